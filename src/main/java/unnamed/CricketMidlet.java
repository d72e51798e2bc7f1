/*
 * Creates MainCanvas only on the first startApp, so a resume after pauseApp reuses the running
 * canvas; pausing silences the sound, and exiting stops the canvas loop.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: creates MainCanvas on the first start and shows it.
 */
public class CricketMidlet extends MIDlet
{
    private MainCanvas canvas;

    protected void startApp ()
    {
        if (canvas == null)
        {
            canvas = new MainCanvas(this);
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp ()
    {
        MenuScreen.silenceSound();
    }

    protected void destroyApp (boolean unconditional)
    {
        canvas.stop();
    }

    public void exitMidlet (boolean unconditional)
    {
        // notifyDestroyed does not call destroyApp, so it is called here first.
        destroyApp(unconditional);
        notifyDestroyed();
    }
}
