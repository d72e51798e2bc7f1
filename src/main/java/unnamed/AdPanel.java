/*
 * Renders the caption once into an off-screen picture, 40 pixels narrower than the screen and 30
 * high, and publishes it in MainCanvas.adPanelImage, which MainCanvas.paint draws over whichever
 * screen is shown; close clears that shared field.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A small panel of an ad with its caption, which MainCanvas draws over the screen while it is
 * open.
 */
public class AdPanel
{
    private String caption;

    public AdPanel (String caption)
    {
        this.caption = caption;
    }

    /** Puts the panel's picture up over the screen. */
    public void draw ()
    {
        // Builds nothing while a picture is already set, so another panel's picture stays until
        // close.
        if (MainCanvas.adPanelImage == null)
        {
            Image panel = Image.createImage(ScoreScreen.screenWidth - 40, 30);
            Graphics g = panel.getGraphics();
            g.setColor(0x383838);
            g.fillRect(0, 0, panel.getWidth(), panel.getHeight());
            g.setColor(0xc3af43);
            g.drawRect(0, 0, panel.getWidth() - 1, panel.getHeight() - 1);
            g.setFont(Resources.font);
            g.drawString(caption, panel.getWidth() >> 1, 8, Graphics.TOP | Graphics.HCENTER);
            MainCanvas.adPanelImage = panel;
        }
    }

    public void close ()
    {
        MainCanvas.adPanelImage = null;
    }
}
