/*
 * Holds one lazily created MIDI Player per index of the current file list, all static. play(list,
 * level) stops the old players and replaces list, players and volume; play(index, loops) creates
 * and realizes a player on first use and restarts it; the volume methods apply a level to every
 * player made so far.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Plays the game's sounds by index in the list given to play(files, volume), through MMAPI.
 */
public final class SoundPlayer
{
    private static String[] files = new String[0];
    private static Player[] players = new Player[0];
    private static int volume = 100;

    private SoundPlayer ()
    {
    }

    /** Takes the list of sounds and the volume, and plays the first sound once. */
    public static void play (String[] list, int level)
    {
        stop();
        files = list;
        players = new Player[list.length];
        volume = level;
        play(0, 1);
    }

    /** Plays sound index loops times, -1 for ever; an index the list lacks plays nothing. */
    public static void play (int index, int loops)
    {
        if (index >= files.length)
        {
            return;
        }
        try
        {
            // Players are cached, so each file is read and realized only once per list.
            if (players[index] == null)
            {
                players[index] = Manager.createPlayer(
                        SoundPlayer.class.getResourceAsStream(files[index]), "audio/midi");
                players[index].realize();
            }
            Player player = players[index];
            // The player is stopped first because MMAPI refuses setLoopCount on a started player.
            player.stop();
            player.setLoopCount(loops);
            // The stored volume is applied every time, so a level from setMuted lasts only until
            // the next play.
            applyVolume(player, volume);
            player.start();
        }
        catch (Exception e)
        {
            System.out.println("SoundPlayer " + files[index] + ": " + e);
        }
    }

    public static void stop ()
    {
        for (int i = 0; i < players.length; i++)
        {
            stop(i);
        }
    }

    public static void stop (int index)
    {
        try
        {
            if (index < players.length && players[index] != null)
            {
                players[index].stop();
            }
        }
        catch (Exception e)
        {
            System.out.println("SoundPlayer.stop " + e);
        }
    }

    public static int getVolume ()
    {
        return volume;
    }

    public static void setVolume (int level)
    {
        volume = level;
        setMuted(level);
    }

    /** Plays every sound at the given level without changing the volume setting; 0 silences. */
    public static void setMuted (int level)
    {
        // Players not created yet get the stored volume when first played.
        for (int i = 0; i < players.length; i++)
        {
            if (players[i] != null)
            {
                applyVolume(players[i], level);
            }
        }
    }

    private static void applyVolume (Player player, int level)
    {
        // VolumeControl levels run from 0 to 100; a player without the control keeps its own
        // level.
        VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
        if (control != null)
        {
            control.setLevel(level);
        }
    }
}
