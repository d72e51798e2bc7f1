/*
 * Drives the game's menu through the Game test helpers, which press keys, tap points, step frames
 * and finish loading, then checks the static fields of ScoreScreen and the canvas that those
 * inputs change. All tests share one running game, so home() puts the menu back in state 6 before
 * each one, and tests that rely on the top-score table clear it first. Screen text is caught by
 * swapping both ScoreScreen fonts for a Recorder that appends each drawn string to drawn. Methods
 * run in name order so the exit test, which ends the MIDlet, comes last.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** The main menu's jobs, by keys and by touch, and the score and settings rules they rest on. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
    /** The texts the screens draw with the bitmap fonts, since the last clear. */
    static final Vector drawn = new Vector();

    /**
     * Loads a real font file through the BitmapFont constructor but replaces drawing with
     * recording, so a test clears drawn, calls Game.step and reads that frame's strings in the
     * order they were drawn.
     */
    static class Recorder extends BitmapFont {
        Recorder() {
            super(null, "/fonts/descfont.txt", 6);
        }

        /**
         * Draws nothing: the Graphics, position and anchor are ignored and only the text is kept.
         */
        public void drawString(Graphics g, String text, int x, int y, int anchor) {
            drawn.addElement(text);
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        Game.takeOver();
        // One Recorder in both slots puts large and small text into the same list, so an assert
        // such as the high-score one sees headings and rows in a single order.
        ScoreScreen.largeFont = ScoreScreen.smallFont = new Recorder();
        // Starts the record that Game.vibrations exposes, which the settings test clears and
        // counts.
        Game.watchVibrations();
    }

    /** Each test starts at the main menu, reached as the match screen hands back. */
    @Before
    public void home() throws Exception {
        // Skips the reload when a test already ended on the menu; otherwise showScreen(0, 5) and
        // Game.load bring it back, so a test that left the menu, such as one that started a match,
        // doesn't carry its screen into the next test.
        if (Game.canvas.screen != 0 || ScoreScreen.screenState != 6) {
            Game.canvas.showScreen((byte) 0, (byte) 5);
            Game.load();
        }
        assertEquals(6, ScoreScreen.screenState);
    }

    /** A tap on list row i (rows 240 x 60 from y 70, 80 apart). */
    static void row(int i) {
        // Aims at the row's middle, y = 70 + 30 + 80i, so row 2 is tapped at y 260, inside its
        // band from 230 to 290.
        Game.tap(180, 100 + 80 * i);
    }

    /**
     * Reads a field by reflection through Game.field, which reaches fields the test cannot name
     * directly; owner is null for a static field.
     */
    static Object get(Object owner, Class<?> type, String name) throws Exception {
        return Game.field(type, name).get(owner);
    }

    /**
     * Returns the game's own array, not a copy, so writes into it change the table that the
     * screens and insertTopScore use.
     */
    static String[] topScores() throws Exception {
        return (String[]) get(null, ScoreScreen.class, "topScores");
    }

    static void clearTopScores() throws Exception {
        String[] top = topScores();
        for (int i = 0; i < top.length; i++) {
            // Each slot gets the empty entry, a name and a score joined by '^'; such slots draw as
            // blank rows, as the high-score test checks.
            top[i] = "?????^0000";
        }
    }

    @Test
    public void aboutShowsNameVersionAndWrappedText() {
        Game.key(-2, -2, -2, -2, -5);
        assertEquals(11, ScoreScreen.screenState);
        // textLines holds the lines after wrapping, so the check on its toString tests both where
        // the text is split and the order of the lines.
        String text = Game.canvas.menu.textLines.toString();
        assertTrue(text, text.contains("Cricket") && text.contains("v 1.0.0"));
        assertTrue(text, text.contains(", A touch cricket game., Made for MIDP phones., Thanks for playing!]"));
        Game.key(-7);
        assertEquals(6, ScoreScreen.screenState);
    }

    @Test
    public void challengeByTouchPlaysTheRowShown() throws Exception {
        row(0);
        row(1);
        row(1); // challenge
        assertEquals(13, ScoreScreen.screenState);
        row(2);
        row(2); // hard
        assertEquals(2, ScoreScreen.difficulty);
        // The screen shows the runs still needed, target minus the runs already made (shown[0] -
        // shown[2]), which is 36 for hard challenge 2 and reappears below as "TARGET : 36".
        assertEquals(36, ScoreScreen.challenges[2][0] - ScoreScreen.challenges[2][2]);
        row(1);
        row(2); // a second tap on another row only selects it
        assertEquals(14, ScoreScreen.screenState);
        // Holds the challenge row itself, read before the match so that it can be compared with
        // the match screen later; index 0 is the target, 1 the overs, 2 the runs and 3 the
        // wickets, as the final asserts pair them.
        int[] shown = ScoreScreen.challenges[2];
        drawn.removeAllElements();
        Game.step();
        // WICKETS LEFT counts down from 10 by the wickets that the challenge starts with.
        assertTrue(drawn.toString(), drawn.contains("TARGET : 36") && drawn.contains("OVERS LEFT  : 1")
                && drawn.contains("WICKETS LEFT : " + (10 - shown[3])));
        // A tap on the row that is already selected starts that challenge: challengeIndex takes
        // the row number and state 20 follows.
        row(2);
        assertEquals(2, ScoreScreen.challengeIndex);
        assertEquals(20, ScoreScreen.screenState);
        // Game.load finishes the loading screen before the team keys can act.
        Game.load();
        Game.key(-5, -5); // own team, opponent
        assertEquals(25, ScoreScreen.screenState);
        CricketScreen c = MainCanvas.progress;
        // The match begins from the challenge's target, overs, runs and wickets, not from a fresh
        // innings.
        assertEquals(shown[0], get(c, CricketScreen.class, "target"));
        assertEquals(shown[1], get(c, CricketScreen.class, "overs"));
        assertEquals(shown[2], get(c, CricketScreen.class, "runs"));
        assertEquals(shown[3], get(c, CricketScreen.class, "wickets"));
    }

    /** A failed ad download ends as an empty ad does: the left soft key goes on to the sound prompt. */
    @Test
    public void adScreenIsLeftAfterAFailedDownload() throws Exception {
        // adLoaded is cleared by reflection and the download runs on the test thread, so it has
        // already failed against the local port before the key is pressed.
        Game.field(MenuScreen.class, "adLoaded").set(Game.canvas.menu, false);
        Game.canvas.menu.adDownload = new SpriteSheet("http://localhost:1/adWrapServlet");
        Game.canvas.menu.adDownload.run();
        // State 0 is set by hand so that the key is read by the ad screen.
        ScoreScreen.screenState = 0;
        Game.key(-6);
        assertEquals(1, ScoreScreen.screenState);
        ScoreScreen.largeFont = ScoreScreen.smallFont = new Recorder(); // the sound prompt loads the fonts
    }

    @Test
    public void highScoresDrawFiveRowsWithPlaceholdersBlank() throws Exception {
        // Cleared first because the table is shared by every test in the run.
        clearTopScores();
        ScoreScreen.insertTopScore("Kim", 1234);
        ScoreScreen.insertTopScore("Lee", 821);
        Game.key(-2, -2, -2, -5);
        assertEquals(10, ScoreScreen.screenState);
        drawn.removeAllElements();
        Game.step();
        // Names are drawn in lower case and each score as a rate, score / 100 with two decimals:
        // 1234 gives 12.34 and 821 gives 8.21; the three empty slots add no strings at all.
        assertEquals("[High Scores, NAME, RATE, kim, 12.34, lee, 8.21]", drawn.toString());
        Game.key(-7);
        assertEquals(6, ScoreScreen.screenState);
    }

    @Test
    public void instructionsTurnPagesAndGoBack() {
        // Row 2 and then row 1 are only selected, and the repeated tap on row 1 opens the
        // instructions, state 8.
        row(2);
        row(1);
        row(1);
        assertEquals(8, ScoreScreen.screenState);
        drawn.removeAllElements();
        Game.step();
        // Page 1 is checked against the screen's own ScoreScreen.texts[3][1], so the check follows
        // any change to that text.
        assertTrue(drawn.toString(), drawn.contains("1 of 2") && drawn.contains("Instructions")
                && drawn.contains(ScoreScreen.texts[3][1]));
        // -7 turns the page; textLines then holds page 2 wrapped into lines.
        Game.key(-7);
        assertTrue(drawn.toString(), drawn.contains("2 of 2") && drawn.contains("for lofted shot"));
        assertTrue(Game.canvas.menu.textLines.toString().startsWith("[Touch the lofted button"));
        // A further -7 past the last page goes back to page 0 instead of leaving the screen.
        Game.key(-7);
        assertEquals(0, Game.canvas.menu.pageIndex);
        // -6 leaves the instructions for the menu.
        Game.key(-6);
        assertEquals(6, ScoreScreen.screenState);
    }

    @Test
    public void savedTournamentOffersResumeOrNew() throws Exception {
        // A saved tournament past stage 1 makes the tournament entry open the resume-or-new list,
        // state 16.
        ScoreScreen.tournamentActive = 1;
        ScoreScreen.stage = 2; // stage 1 won
        Game.key(-5, -5);
        assertEquals(16, ScoreScreen.screenState);
        Game.key(-5); // RESUME
        // RESUME skips setup and goes straight to the game screen, 1, in state 26.
        assertEquals(1, Game.canvas.screen);
        assertEquals(26, ScoreScreen.screenState);
        // home() is called by hand because the resume has left the menu screen.
        home();
        Game.key(-5, -5, -2, -5); // NEW: the controls popup
        Game.key(-7); // closed, the list stays
        assertEquals(16, ScoreScreen.screenState);
        // From the list, -5 and then -6 get through to the difficulty choice, state 13, as a first
        // tournament does.
        Game.key(-5, -6);
        assertEquals(13, ScoreScreen.screenState);
        Game.key(-5, -5);
        Game.load();
        Game.key(-5);
        assertEquals(26, ScoreScreen.screenState);
        // A new tournament starts again at stage 1 and stays active.
        assertEquals(1, ScoreScreen.stage);
        assertEquals(1, ScoreScreen.tournamentActive);
    }

    @Test
    public void settingsVolumeVibrationAndReset() throws Exception {
        Game.key(-2, -2, -5);
        assertEquals(9, ScoreScreen.screenState);
        // From 90 one press reaches 100 exactly, and the next press wraps to 0.
        SoundPlayer.setVolume(90);
        Game.key(-5);
        assertEquals(100, SoundPlayer.getVolume());
        Game.key(-5);
        assertEquals(0, SoundPlayer.getVolume());
        ScoreScreen.vibration = 0;
        // Vibration is set to off and the record emptied, so the count below covers only the two
        // toggles, which together leave exactly one vibration.
        Game.vibrations.clear();
        Game.key(-2, -5);
        assertEquals(1, ScoreScreen.vibration);
        Game.key(-5);
        assertEquals(0, ScoreScreen.vibration);
        assertEquals(1, Game.vibrations.size());
        clearTopScores();
        ScoreScreen.insertTopScore("kim", 1234);
        Game.key(-2, -5, -7); // no
        assertEquals("kim^1234", topScores()[0]);
        Game.key(-5, -6); // yes
        // Yes puts the empty entry back into the first slot.
        assertEquals("?????^0000", topScores()[0]);
        Game.key(-7);
        assertEquals(6, ScoreScreen.screenState);
    }

    @Test
    public void settingsWrittenComeBackAndTheNextStartReachesTheMenu() throws Exception {
        CricketScreen c = MainCanvas.progress;
        // Each saved value is set away from its default, so a value that is not written or not
        // read back fails its assert.
        ScoreScreen.screenState = 12;
        ScoreScreen.tournamentActive = 1;
        ScoreScreen.stage = 3;
        ScoreScreen.oversPerMatch = 10;
        c.selectedOpponents = new byte[] {1, 2, 3, 4};
        c.stageResults = new byte[] {1, 1, -1, -1};
        c.selectedTeam = 5;
        c.opponentTeam = 3;
        ScoreScreen.totalRuns = 77;
        ScoreScreen.totalBalls = 30;
        clearTopScores();
        ScoreScreen.insertTopScore("kim", 1234);
        // Copied because clearTopScores below writes into the live array.
        String[] top = topScores().clone();
        ScoreScreen.saveSettings();
        // Everything is reset after the save, so the values asserted later can only come from what
        // saveSettings wrote.
        ScoreScreen.tournamentActive = 0;
        ScoreScreen.stage = ScoreScreen.oversPerMatch = 1;
        c.selectedOpponents = new byte[4];
        c.stageResults = new byte[4];
        c.selectedTeam = c.opponentTeam = ScoreScreen.totalRuns = ScoreScreen.totalBalls = 0;
        clearTopScores();
        Game.canvas.showScreen((byte) 0, (byte) 3); // the start's loading, which reads them
        Game.load();
        Game.key(-5); // the splash
        Game.load();
        // The start ends on the menu, state 6, with every saved value back in place.
        assertEquals(6, ScoreScreen.screenState);
        assertEquals(1, ScoreScreen.tournamentActive);
        assertEquals(3, ScoreScreen.stage);
        assertEquals(10, ScoreScreen.oversPerMatch);
        assertArrayEquals(new byte[] {1, 2, 3, 4}, c.selectedOpponents);
        assertArrayEquals(new byte[] {1, 1, -1, -1}, c.stageResults);
        assertEquals(5, c.selectedTeam);
        assertEquals(3, c.opponentTeam);
        assertEquals(77, ScoreScreen.totalRuns);
        assertEquals(30, ScoreScreen.totalBalls);
        assertArrayEquals(top, topScores());
    }

    @Test
    public void silenceSoundMutesWhatPlays() throws Exception {
        // Holds the last level that the VolumeControl proxy was given; -1 means no call was made.
        final int[] level = {-1};
        // Any call on the proxy records its first argument as an int, so it only suits one-int
        // calls such as setLevel.
        final VolumeControl control = (VolumeControl) Proxy.newProxyInstance(VolumeControl.class.getClassLoader(),
                new Class[] {VolumeControl.class}, (p, m, a) -> {
                    level[0] = (Integer) a[0];
                    return 0;
                });
        Player player = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class[] {Player.class},
                (p, m, a) -> m.getName().equals("getControl") ? control : null);
        Field players = Game.field(SoundPlayer.class, "players");
        Object playing = players.get(null);
        // The real players array is kept and swapped for one holding only the proxy player.
        players.set(null, new Player[] {player});
        SoundPlayer.setVolume(80);
        MenuScreen.silenceSound();
        // Put back before the asserts, so a failed check doesn't leave the proxy in place for
        // later tests.
        players.set(null, playing);
        // The player is set to level 0 while the stored volume stays at 80, so muting doesn't
        // change the setting.
        assertEquals(0, level[0]);
        assertEquals(80, SoundPlayer.getVolume());
    }

    @Test
    public void topScoreInsertionRanksATieAboveTheOlderScore() throws Exception {
        clearTopScores();
        // Leading and trailing spaces are dropped from the name.
        ScoreScreen.insertTopScore(" ann ", 500);
        ScoreScreen.insertTopScore("bob", 300);
        ScoreScreen.insertTopScore("cat", 500);
        // The later cat ranks above ann at the same 500, and the unused slots stay at the end.
        assertArrayEquals(new String[] {"cat^500", "ann^500", "bob^300", "?????^0000", "?????^0000"}, topScores());
        // A score of 0 still qualifies while empty slots are left.
        assertTrue(ScoreScreen.qualifiesForTopScore(0));
        for (int i = 0; i < 3; i++) {
            // Each tie at 400 goes above the earlier ones, so d2 comes first among them and bob's
            // 300 drops out of the five.
            ScoreScreen.insertTopScore("d" + i, 400);
        }
        assertArrayEquals(new String[] {"cat^500", "ann^500", "d2^400", "d1^400", "d0^400"}, topScores());
        // With the table full, 399 is below the last 400 and does not qualify, and inserting it
        // anyway changes nothing.
        assertFalse(ScoreScreen.qualifiesForTopScore(399));
        ScoreScreen.insertTopScore("eve", 399);
        assertEquals("d0^400", topScores()[4]);
    }

    @Test
    public void tournamentByKeysPlaysTheDifficultyAndOversChosen() throws Exception {
        // With no saved tournament the entry skips the resume list and goes straight to the
        // difficulty choice, state 13.
        ScoreScreen.tournamentActive = 0;
        Game.key(-5, -5);
        assertEquals(13, ScoreScreen.screenState);
        Game.key(-2, -5);
        assertEquals(1, ScoreScreen.difficulty);
        assertEquals(15, ScoreScreen.screenState);
        Game.key(-2, -2, -5);
        // The third entry in the overs list gives 20 overs and starts the game screen.
        assertEquals(20, ScoreScreen.oversPerMatch);
        assertEquals(1, Game.canvas.screen);
        assertEquals(20, ScoreScreen.screenState);
        Game.load();
        Game.key(-5); // own team
        assertEquals(26, ScoreScreen.screenState);
        // The match screen takes its overs from oversPerMatch.
        assertEquals(20, get(MainCanvas.progress, CricketScreen.class, "overs"));
        assertEquals(1, ScoreScreen.tournamentActive);
    }

    /** Last: "yes" ends the MIDlet. */
    @Test
    public void zExitAsksThenSavesAndEnds() throws Exception {
        // The second tap on row 5 opens the exit prompt, state 12.
        row(5);
        row(5);
        assertEquals(12, ScoreScreen.screenState);
        Game.key(-7); // no
        assertEquals(6, ScoreScreen.screenState);
        // The same prompt is reached by keys: five moves down and then select.
        Game.key(-2, -2, -2, -2, -2, -5);
        assertEquals(12, ScoreScreen.screenState);
        ScoreScreen.oversPerMatch = 5;
        Game.key(-6); // yes
        // On yes the settings are saved first, and field 4 of the saved record holds
        // oversPerMatch, set to 5 just before.
        assertEquals("5", SaveStore.read("Syn_IPL10")[4]);
        // The MIDlet has ended, so MicroEmulator's current MIDlet is no longer the one that
        // Emulator started.
        assertNotSame(Emulator.midlet(), MIDletBridge.getCurrentMIDlet());
    }
}
