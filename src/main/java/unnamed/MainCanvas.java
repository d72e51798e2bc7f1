/*
 * Runs a game loop on its own thread that updates the shown screen every 60 milliseconds, repaints
 * and waits for the paint to finish. Paint draws the same screen with the ad panel picture over
 * it, and the key and pointer callbacks reach that screen through shown(). The screen field picks
 * menu or progress for all three paths, and showScreen switches it.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds both screens, runs the update and paint loop and hands key and pointer events to the
 * screen shown: screen 0 is MenuScreen, screen 1 CricketScreen.
 */
public class MainCanvas extends Canvas implements Runnable
{
    /** Frame time in milliseconds. */
    private static final int FRAME_TIME = 60;
    /** The match screen; it also carries the saved tournament. */
    static CricketScreen progress;
    /** The ad panel's picture, drawn over the screen while it is set. */
    static Image adPanelImage;
    static CricketMidlet midlet;
    MenuScreen menu;
    byte screen;
    private volatile boolean running = true;

    public MainCanvas (CricketMidlet midlet)
    {
        MainCanvas.midlet = midlet;
        setFullScreenMode(true);
        // Records the canvas size after full-screen mode is requested and before the screens are
        // built.
        ScoreScreen.setScreenSize(getWidth(), getHeight());
        menu = new MenuScreen(this);
        progress = new CricketScreen(this);
        showScreen((byte) 0, (byte) 0);
        // The thread starts last, so menu and progress already exist when the loop first reads
        // them.
        new Thread(this).start();
    }

    /**
     * Shows screen 0 (MenuScreen) or 1 (CricketScreen) and puts it in the given state.
     */
    public void showScreen (byte screen, byte state)
    {
        // Any other screen number changes nothing.
        if (screen == 0)
        {
            this.screen = 0;
            menu.setState(state);
        }
        else if (screen == 1)
        {
            this.screen = 1;
            progress.setState(state);
        }
    }

    /** Vibrates for the given milliseconds when vibration is on. */
    public static void vibrate (int duration)
    {
        if (ScoreScreen.vibration == 1)
        {
            Display.getDisplay(midlet).vibrate(duration);
        }
    }

    void stop ()
    {
        // running is volatile, so the loop thread sees this on its next check and ends after the
        // frame in progress.
        running = false;
    }

    public void run ()
    {
        while (running)
        {
            long start = System.currentTimeMillis();
            if (screen == 0)
            {
                menu.update();
            }
            else
            {
                progress.update();
            }
            repaint();
            // serviceRepaints blocks until paint has run, so an update never starts while the
            // previous frame is still being drawn.
            serviceRepaints();
            // The sleep fills the rest of the frame: an update and paint taking 45 ms sleep 15 ms,
            // and a frame over 60 ms still sleeps 1 ms.
            long rest = FRAME_TIME - (System.currentTimeMillis() - start);
            try
            {
                Thread.sleep(rest > 0 ? rest : 1);
            }
            catch (InterruptedException e)
            {
                return;
            }
        }
    }

    protected void paint (Graphics g)
    {
        if (screen == 0)
        {
            menu.paint(g);
        }
        else
        {
            progress.paint(g);
        }
        if (adPanelImage != null)
        {
            g.drawImage(adPanelImage, getWidth() >> 1, 60, Graphics.TOP | Graphics.HCENTER);
        }
    }

    private ScoreScreen shown ()
    {
        return screen == 0 ? menu : progress;
    }

    protected void keyPressed (int keyCode)
    {
        shown().onKeyPressed(keyCode);
    }

    protected void keyReleased (int keyCode)
    {
        shown().onKeyReleased(keyCode);
    }

    protected void pointerPressed (int x, int y)
    {
        shown().onPointerPressed(x, y);
    }

    protected void pointerDragged (int x, int y)
    {
        shown().onPointerDragged(x, y);
    }
}
