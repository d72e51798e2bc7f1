/*
 * Stacks ScoreScreen.tileImage at x 0 once per whole tileHeight of the screen, so a leftover strip
 * shorter than one tile stays unshaded.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Shades the whole screen with the tint strip, for the overlay state 127.
 */
public final class ScreenOverlay
{
    private ScreenOverlay ()
    {
    }

    public static void draw (Graphics g)
    {
        for (int i = 0; i < ScoreScreen.screenHeight / ScoreScreen.tileHeight; i++)
        {
            g.drawImage(ScoreScreen.tileImage, 0, i * ScoreScreen.tileHeight, Graphics.TOP | Graphics.LEFT);
        }
    }
}
