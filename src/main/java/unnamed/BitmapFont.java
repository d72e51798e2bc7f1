/*
 * Measures and draws text glyph by glyph from one sheet, looking each character up in the metrics'
 * character line and cutting its strip at a precomputed x offset. Every character advances its
 * width plus one pixel, and characters missing from the sheet advance spaceWidth plus one without
 * drawing; stringWidth and drawString keep the same rule, so anchoring lines up.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A font drawn from a glyph sheet: one row of glyphs, in the order and with the widths its metrics
 * file lists (line 1 the characters, line 2 their widths).
 */
public class BitmapFont
{
    private Image sheet;
    private String chars;
    private int[] widths;
    private int[] offsets;
    /** Advance of a character the sheet lacks, such as the space. */
    private int spaceWidth;

    public BitmapFont (Image sheet, String metricsPath, int spaceWidth)
    {
        this.sheet = sheet;
        this.spaceWidth = spaceWidth;
        String[] lines = Resources.loadTexts(metricsPath)[0];
        chars = lines[0];
        widths = Resources.parseInts(lines[1]);
        offsets = new int[widths.length];
        // Glyphs sit side by side in the sheet, so each offset is the sum of the widths before it:
        // widths 5, 3, 4 give offsets 0, 5, 8.
        for (int i = 1; i < widths.length; i++)
        {
            offsets[i] = offsets[i - 1] + widths[i - 1];
        }
    }

    public int stringWidth (String text)
    {
        int width = 0;
        for (int i = 0; i < text.length(); i++)
        {
            int glyph = chars.indexOf(text.charAt(i));
            // The one-pixel gap follows every character, the last one included: "ab" with widths 5
            // and 3 measures 10.
            width += (glyph == -1 ? spaceWidth : widths[glyph]) + 1;
        }
        return width;
    }

    public int getHeight ()
    {
        return sheet.getHeight();
    }

    public void drawString (Graphics g, String text, int x, int y, int anchor)
    {
        if ((anchor & Graphics.HCENTER) != 0)
        {
            x -= stringWidth(text) >> 1;
        }
        else if ((anchor & Graphics.RIGHT) != 0)
        {
            x -= stringWidth(text);
        }
        if ((anchor & Graphics.VCENTER) != 0)
        {
            y -= getHeight() >> 1;
        }
        else if ((anchor & (Graphics.BOTTOM | Graphics.BASELINE)) != 0)
        {
            y -= getHeight();
        }
        for (int i = 0; i < text.length(); i++)
        {
            int glyph = chars.indexOf(text.charAt(i));
            if (glyph == -1)
            {
                x += spaceWidth + 1;
                continue;
            }
            g.drawRegion(sheet, offsets[glyph], 0, widths[glyph], getHeight(), Sprite.TRANS_NONE, x, y,
                         Graphics.TOP | Graphics.LEFT);
            x += widths[glyph] + 1;
        }
    }

    /**
     * Draws up to count lines from first, lineHeight apart.
     */
    public static void drawList (Graphics g, BitmapFont font, Vector lines, int count, int lineHeight,
                                 int x, int y, int anchor, int first)
    {
        for (int i = first; i < lines.size() && i < first + count; i++)
        {
            font.drawString(g, (String) lines.elementAt(i), x, y + (i - first) * lineHeight, anchor);
        }
    }

    /** Breaks text into lines no wider than width; '^' marks a line break. */
    public static Vector wrapText (BitmapFont font, String text, int width)
    {
        return Resources.wrap(text, width, null, font);
    }
}
