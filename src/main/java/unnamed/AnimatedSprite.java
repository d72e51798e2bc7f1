/*
 * Loads a frame list either from a single image or from a .sqa description, then draws any frame
 * as a region of the one sheet, plain or flipped. The frame field is only storage for callers that
 * step through an animation with getFrame and setFrame; the draw methods take the frame
 * explicitly.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Frames of one image. A ".sqa" description names the image on its first line and lists one frame
 * per line as "x,y,w,h"; any other path is one image and a single frame.
 */
public class AnimatedSprite
{
    Image sheet;
    /** {x, y, width, height} of each frame. */
    int[][] frames;
    /** The frame shown, for sprites played as an animation. */
    private int frame;

    public AnimatedSprite (String path) throws IOException
    {
        if (!path.endsWith(".sqa"))
        {
            sheet = Image.createImage(Resources.absolute(path));
            frames = new int[][] {{0, 0, sheet.getWidth(), sheet.getHeight()}};
            return;
        }
        // Only the first group of the description, up to its first blank line, is read; the image
        // name on its first line is resolved from the resource root, not from the .sqa file's
        // folder.
        String[] lines = Resources.loadTexts(path)[0];
        sheet = Resources.loadImage(lines[0].trim());
        frames = new int[lines.length - 1][];
        for (int i = 0; i < frames.length; i++)
        {
            // Each frame line must hold exactly four numbers, since draw reads indexes 0 to 3.
            frames[i] = Resources.parseInts(lines[i + 1]);
        }
    }

    public int getWidth (int frame)
    {
        return frames[frame][2];
    }

    public int getHeight (int frame)
    {
        return frames[frame][3];
    }

    public int getFrame ()
    {
        return frame;
    }

    public void setFrame (int frame)
    {
        this.frame = frame;
    }

    public int getFrameCount ()
    {
        return frames.length;
    }

    public void draw (Graphics g, int frame, int x, int y, int anchor)
    {
        g.drawRegion(sheet, frames[frame][0], frames[frame][1], frames[frame][2], frames[frame][3],
                     Sprite.TRANS_NONE, x, y, anchor);
    }

    /**
     * Draws the frame flipped: flip 0 mirrors it left to right, 1 top to bottom, 2 both ways.
     */
    public void draw (Graphics g, int frame, int x, int y, int anchor, int flip)
    {
        // Any flip other than 0 or 1 rotates by 180 degrees.
        int transform = flip == 0 ? Sprite.TRANS_MIRROR
                        : flip == 1 ? Sprite.TRANS_MIRROR_ROT180 : Sprite.TRANS_ROT180;
        g.drawRegion(sheet, frames[frame][0], frames[frame][1], frames[frame][2], frames[frame][3],
                     transform, x, y, anchor);
    }
}
