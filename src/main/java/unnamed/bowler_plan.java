/*
 * Animates the bowler from the top of his run-up to the release, then moves the ball he bowls
 * until a hit ball has finished its travel. setAnimation picks a row of deliveries, and that row's
 * run-up stage count sets how far down the screen the bowler starts. update steps runUpStage down
 * every second tick and releases the ball at stage 0. After that it forwards each tick to the ball
 * until a hit ball has flown HIT_TIME updates. hitBall is the batsman's entry into the hit state,
 * and draw paints the current frame, mirrored for arm 1, with the ball only while it is in flight
 * or hit. frames is shared by every instance and must be filled by loadTeam before any draw.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The bowler: his run-up, the delivery and the ball. Type 0 bowls spin (spinType 0 off, 1 leg),
 * type 1 fast; arm 1 is drawn mirrored. ballState is 0 in the run-up, 1 while the ball is in
 * flight, 2 once it is hit and 3 when the ball is done.
 */
public class bowler_plan
{
    /** Frames of the slow and of the fast bowler. */
    static int[] frameCounts = {10, 12};
    /**
     * Per delivery: ball offset x and y for the hit test, hit frame, run-up stages, the ball's x
     * at the hit frame, its turn per frame after it, bowled when missed (1), keeper animation.
     * 0-5 off spin, 6-11 leg spin, 12-21 fast, 22-24 the extras, 25 the pose after the match.
     */
    static int[][] deliveries = {
        {0, 0, 12, 8, 122, 1, 1, 4}, {0, 0, 12, 8, 130, 2, 0, 2}, {0, 0, 12, 8, 138, 2, 0, 2},
        {0, 0, 13, 8, 120, 1, 1, 4}, {0, 0, 13, 8, 145, 2, 0, 3}, {0, 0, 12, 8, 134, 2, 0, 2},
        {0, 0, 12, 8, 118, -1, 1, 4}, {0, 0, 12, 8, 128, -2, 0, 8}, {0, 0, 12, 8, 140, -2, 0, 8},
        {0, 0, 13, 8, 124, -1, 1, 4}, {0, 0, 13, 8, 150, -2, 0, 9}, {0, 0, 12, 8, 132, -2, 0, 8},
        {0, 0, 12, 10, 120, 0, 1, 4}, {0, 0, 12, 10, 128, 0, 0, 2}, {0, 0, 12, 10, 136, 1, 0, 2},
        {0, 0, 12, 10, 142, 1, 0, 3}, {0, 0, 13, 10, 124, 0, 1, 4}, {0, 0, 13, 10, 132, -1, 0, 8},
        {0, 0, 12, 10, 146, 1, 0, 3}, {0, 0, 12, 10, 116, 0, 1, 4}, {0, 0, 13, 10, 138, -1, 0, 8},
        {0, 0, 12, 10, 154, 1, 0, 9}, {0, 0, 11, 8, 175, 2, 0, 3}, {0, 0, 11, 8, 96, -2, 0, 9},
        {0, 0, 11, 10, 172, 1, 0, 3}, {0, 0, 12, 0, 130, 0, 0, 0}
    };
    /** y of the bowler at the crease, and pixels per run-up stage. */
    private static final int CREASE_Y = 120;
    /**
     * With CREASE_Y 120, a fast row's 10 stages start the bowler at y 220 and a spin row's 8 at y
     * 200; he is back at y 120 on release.
     */
    private static final int STRIDE = 10;
    /** Updates a hit ball travels before it is done. */
    private static final int HIT_TIME = 12;
    /**
     * Indexed by type, then frame, and shared by all bowlers; null until loadTeam runs.
     */
    private static Image[][] frames;
    byte arm;
    byte type;
    byte spinType;
    int frame;
    int runUpStage;
    int ballState;
    ball ball = new ball();
    /**
     * Counts updates since setAnimation or onWicket; its parity paces the run-up, and in the
     * wicket jump it sets the lift.
     */
    private int ticks;

    /** Loads both bowlers' frames in the colours of the team. */
    static void loadTeam (int team)
    {
        // The sheet order matches type 0 (slow) and 1 (fast), and so matches frameCounts.
        String[] sheets = {"/bowling/slowBowler", "/bowling/fastBowler"};
        frames = new Image[2][];
        ImageBuilder builder = new ImageBuilder();
        for (int t = 0; t < 2; t++)
        {
            builder.load(sheets[t]);
            // The one builder is reloaded for each sheet and recoloured before its frames are cut,
            // so every frame carries the team's colour in place of colorList[0].
            builder.recolor(CricketScreen.colorList[0], CricketScreen.colorList[team], false);
            frames[t] = new Image[frameCounts[t]];
            for (int i = 0; i < frameCounts[t]; i++)
            {
                frames[t][i] = builder.getImage(i);
            }
        }
    }

    public bowler_plan (byte arm, byte type, byte spinType)
    {
        this.arm = arm;
        this.type = type;
        this.spinType = spinType;
        // Runs after the fields are set, because setAnimation reads type.
        reset();
    }

    /** Stands at the top of the run-up with no ball bowled. */
    void reset ()
    {
        // Row 0 is the first off-spin row and row 12 the first fast row; spinType plays no part
        // here.
        setAnimation((byte) (type == 0 ? 0 : 12));
        ball.reset();
    }

    /** Starts delivery d: the run-up, then the ball. */
    void setAnimation (byte delivery)
    {
        // The ball keeps the row, and the match code reads the hit frame and the path from it.
        ball.delivery = delivery;
        // Column 3 gives 8 stages for spin rows and 10 for fast rows.
        runUpStage = deliveries[delivery][3];
        ballState = 0;
        frame = 0;
        // Resetting ticks restarts the even-tick pacing, so every delivery's run-up lasts the same
        // number of updates.
        ticks = 0;
    }

    private int x ()
    {
        // The bowler never moves sideways: x is 100 for arm 0 and 110 for arm 1.
        return arm == 0 ? 100 : 110;
    }

    private int y ()
    {
        return CREASE_Y + runUpStage * STRIDE;
    }

    /** One run-up stage every second update; then the ball flies, and a hit ball travels on. */
    void update ()
    {
        ticks++;
        // During the run-up the frame advances every second update, and once the ball is out it
        // advances every update; it stops on the last frame.
        if (frame < frameCounts[type] - 1 && (ballState > 0 || ticks % 2 == 0))
        {
            frame++;
        }
        if (ballState == 0)
        {
            // The stage drops on even ticks, so an 8-stage run-up releases on tick 16; the test
            // "<= 0" also releases a row with 0 stages.
            if (ticks % 2 == 0 && --runUpStage <= 0)
            {
                // Clamped so that y() is exactly CREASE_Y from the release on.
                runUpStage = 0;
                ballState = 1;
                // Released 20 px right of and below the frame's top-left corner, which is (120,
                // 140) for arm 0.
                ball.release(x() + 20, y() + 20);
            }
        }
        else if (ballState == 1 || ballState == 2)
        {
            ball.update();
            // Only a hit ball ends by itself; a ball in state 1 keeps updating until hitBall or
            // outside code changes the state.
            if (ballState == 2 && ball.flown() >= HIT_TIME)
            {
                ballState = 3;
            }
        }
    }

    /** The batsman's stroke sends the ball dx, dy per update, mirrored for hand 1. */
    void hitBall (int dx, int dy, int hand)
    {
        // The direction is mirrored for a left hander, so dx 3 with hand 1 sends the ball at -3
        // per update.
        ball.hit(hand == 0 ? dx : -dx, dy);
        ballState = 2;
    }

    void onWicket ()
    {
        // Restarting the count makes the jump begin on the ground.
        ticks = 0;
    }

    /** The bowler jumps after taking a wicket. */
    void updateWicket ()
    {
        ticks++;
    }

    void drawWicket (Graphics g)
    {
        // The lift repeats every 6 updates: ticks 0-2 are drawn on the ground and ticks 3-5 are
        // drawn 8 px higher.
        drawAt(g, (ticks / 3) % 2 == 0 ? 0 : -8);
    }

    void draw (Graphics g)
    {
        drawAt(g, 0);
        if (ballState == 1 || ballState == 2)
        {
            // The ball is drawn after the bowler, so it appears on top of him.
            ball.draw(g);
        }
    }

    private void drawAt (Graphics g, int lift)
    {
        Image image = frames[type][frame];
        // Draws the whole frame anchored at its top-left corner; a negative lift raises it.
        g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(),
                     arm == 0 ? Sprite.TRANS_NONE : Sprite.TRANS_MIRROR, x(), y() + lift,
                     Graphics.TOP | Graphics.LEFT);
    }
}
