/*
 * Calls must come in order: load reads the sheet and its frame list into an AnimatedSprite,
 * recolor replaces that sprite's sheet with a recoloured copy, and getImage cuts frames from
 * whichever sheet is current, so frames taken before recolor keep the old colours.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Loads a sheet of frames (base + ".sqa"), recolours it and cuts out single frames.
 */
public class ImageBuilder
{
    private AnimatedSprite sprite;

    public void load (String base)
    {
        try
        {
            sprite = new AnimatedSprite(base + ".sqa");
        }
        catch (IOException e)
        {
            System.out.println(e.toString());
        }
    }

    /**
     * Maps each colour of from to the colour at the same index of to. Alpha is kept; with
     * matchAlpha only pixels of full alpha are mapped.
     */
    public void recolor (int[] from, int[] to, boolean matchAlpha)
    {
        Image sheet = sprite.sheet;
        int[] pixels = new int[sheet.getWidth() * sheet.getHeight()];
        sheet.getRGB(pixels, 0, sheet.getWidth(), 0, 0, sheet.getWidth(), sheet.getHeight());
        for (int p = 0; p < pixels.length; p++)
        {
            // Pixel words are ARGB, so the top byte is alpha; partly transparent pixels are
            // skipped only with matchAlpha.
            if (matchAlpha && (pixels[p] >>> 24) != 0xff)
            {
                continue;
            }
            for (int i = 0; i < from.length; i++)
            {
                // Only the RGB part is compared and the first matching index wins: mapping
                // 0xff0000 to 0x0000ff turns 0x80ff0000 into 0x800000ff.
                if ((pixels[p] & 0xffffff) == (from[i] & 0xffffff))
                {
                    pixels[p] = (pixels[p] & 0xff000000) | (to[i] & 0xffffff);
                    break;
                }
            }
        }
        sprite.sheet = Image.createRGBImage(pixels, sheet.getWidth(), sheet.getHeight(), true);
    }

    public Image getImage (int frame)
    {
        int[] f = sprite.frames[frame];
        return Image.createImage(sprite.sheet, f[0], f[1], f[2], f[3], Sprite.TRANS_NONE);
    }
}
