/*
 * A ball is released from a point, then each update steps its frame until the last and places it
 * on the line of bowler_plan.deliveries[delivery]; once hit, it stops animating and moves by a
 * fixed step per update while counting those updates in flown. delivery must be set before
 * release, since place reads it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The ball of a delivery. Its animation frame is the step of the flight: it reaches the batsman
 * (y BAT_Y, x of the delivery's line) on the delivery's hit frame, then turns as it goes on.
 */
public class ball
{
    private static final int BAT_Y = 75;
    AnimatedSprite anim;
    byte delivery;
    int x;
    int y;
    private int startX;
    private int startY;
    private int dx;
    private int dy;
    private boolean hit;
    private int flown;

    public ball ()
    {
        try
        {
            anim = new AnimatedSprite("/bowling/ball.sqa");
        }
        catch (Exception e)
        {
            System.out.println("ball " + e);
        }
    }

    /** Back to the bowler's hand, frame 0. */
    void reset ()
    {
        anim.setFrame(0);
        hit = false;
        flown = 0;
    }

    void release (int fromX, int fromY)
    {
        reset();
        startX = fromX;
        startY = fromY;
        place();
    }

    void hit (int dx, int dy)
    {
        this.dx = dx;
        this.dy = dy;
        hit = true;
    }

    /** Updates the ball has travelled since it was hit. */
    int flown ()
    {
        return flown;
    }

    void update ()
    {
        if (hit)
        {
            x += dx;
            y += dy;
            flown++;
            return;
        }
        if (anim.getFrame() < anim.getFrameCount() - 1)
        {
            anim.setFrame(anim.getFrame() + 1);
        }
        place();
    }

    private void place ()
    {
        int[] row = bowler_plan.deliveries[delivery];
        int f = anim.getFrame();
        // Row index 2 is the hit frame, 4 the line's x and 5 the sideways drift per frame after
        // it. Start 60,0, hit frame 10, x 80, drift 2: frame 5 gives 70,37, and frame 12 gives 84
        // plus 4, so 88,90.
        x = startX + (row[4] - startX) * f / row[2] + (f > row[2] ? row[5] * (f - row[2]) : 0);
        y = startY + (BAT_Y - startY) * f / row[2];
    }

    void draw (Graphics g)
    {
        anim.draw(g, anim.getFrame(), x, y, Graphics.TOP | Graphics.LEFT);
    }
}
