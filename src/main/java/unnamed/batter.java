/*
 * loadTeam must run first: it recolours the shared frames from team 0's colours to the given
 * team's and cuts shotTable.length times six frames, so the sheet needs at least 96 frames. A
 * batter then plays a shot by stepping frame in update, draws frames[shot * 6 + frame], mirrored
 * for hand 1, and reports its bat box from shotTable, mirrored the same way.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The batsman at the crease: his shot animation, his sideways steps and his bat box. Shot 0 is
 * the stance, 10 a step, 11 the ready pose after each ball, the others strokes (12 to 15 lofted).
 * Hand 1 is drawn mirrored.
 */
public class batter
{
    /** Frames of a shot in the sheet: shot * FRAMES_PER_SHOT onward. */
    private static final int FRAMES_PER_SHOT = 6;
    private static final int BAT_HEIGHT = 16;
    /** Pixels of one step, and how far the batsman may step away from his place. */
    private static final int STEP = 3;
    private static final int REACH = 30;
    /**
     * Per shot: frame count, bat box x and y offsets, bat box width, hit frame (-1: the pose
     * cannot hit).
     */
    static int[][] shotTable = {
        {1, 4, 36, 32, -1}, {5, 4, 36, 32, 2}, {5, 8, 40, 24, 2}, {5, 0, 36, 32, 2},
        {5, 8, 34, 32, 2}, {5, 6, 36, 34, 2}, {5, 2, 38, 32, 2}, {5, 4, 40, 32, 2},
        {5, 6, 40, 32, 2}, {5, 8, 38, 32, 2}, {2, 4, 36, 32, -1}, {4, 4, 36, 32, -1},
        {5, 6, 32, 34, 3}, {5, 0, 34, 34, 3}, {5, 2, 36, 34, 3}, {5, 8, 36, 34, 3}
    };
    private static Image[] frames;
    int shot;
    int frame;
    int hand;
    int runs;
    private int x;
    private int y;
    private int homeX;

    /** Loads the batsman's frames in the colours of the team. */
    static void loadTeam (int team)
    {
        ImageBuilder builder = new ImageBuilder();
        builder.load("/batting/batsman");
        builder.recolor(CricketScreen.colorList[0], CricketScreen.colorList[team], false);
        frames = new Image[shotTable.length * FRAMES_PER_SHOT];
        for (int i = 0; i < frames.length; i++)
        {
            frames[i] = builder.getImage(i);
        }
    }

    public batter (int x, int y, int hand)
    {
        this.hand = hand;
        setPosition(x, y);
    }

    void setPosition (int x, int y)
    {
        this.x = x;
        this.y = y;
        homeX = x;
    }

    void setHand (int hand)
    {
        this.hand = hand;
    }

    /** Starts a shot from its first frame. */
    void setShot (int shot)
    {
        this.shot = shot;
        frame = 0;
    }

    /** Ends a step: moves one step left (direction 0) or right (1) and stands again. */
    void setShot (byte direction)
    {
        // Only a byte argument reaches this overload; setShot(0) with an int literal, as below,
        // calls setShot(int).
        x += direction == 0 ? -STEP : STEP;
        // The position is clamped within REACH of home: at home 50, stepping right from 79 gives
        // 82, which is clamped to 80.
        x = Math.max(homeX - REACH, Math.min(homeX + REACH, x));
        setShot(0);
    }

    /** Plays the shot on; a stroke holds its last frame, a step or the ready pose ends in the stance. */
    void update ()
    {
        // Frames run from 0 to count minus one: shot 10 has two frames, so the update after frame
        // 1 returns to the stance.
        if (frame < shotTable[shot][0] - 1)
        {
            frame++;
        }
        else if (shot == 10 || shot == 11)
        {
            setShot(0);
        }
    }

    int boundsX ()
    {
        // For hand 1 the box is mirrored inside the frame width: x 10, frame width 48, offset 4
        // and width 32 give 22.
        return hand == 0 ? x + shotTable[shot][1]
               : x + frames[0].getWidth() - shotTable[shot][1] - shotTable[shot][3];
    }

    int boundsY ()
    {
        return y + shotTable[shot][2];
    }

    int boundsWidth ()
    {
        return shotTable[shot][3];
    }

    int boundsHeight ()
    {
        return BAT_HEIGHT;
    }

    void draw (Graphics g)
    {
        // Shot 12 at frame 3 uses image 75.
        Image image = frames[shot * FRAMES_PER_SHOT + frame];
        g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(),
                     hand == 0 ? Sprite.TRANS_NONE : Sprite.TRANS_MIRROR, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
