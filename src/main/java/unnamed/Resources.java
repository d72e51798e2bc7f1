/*
 * Gathers static helpers used across the game: resource paths and loading, line-group text files,
 * comma lists, random numbers, box overlap and word wrapping for either the system font or a
 * BitmapFont. loadTexts builds on readText and supplies the AnimatedSprite and BitmapFont metrics,
 * and wrap backs both wrapText methods.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Resource loading, text layout and small helpers shared by the screens.
 */
public final class Resources
{
    /**
     * Shared system font, also used by AdPanel for its caption.
     */
    static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private static Random random = new Random();

    private Resources ()
    {
    }

    /** The path from the resource root: paths without a leading '/' are taken from it too. */
    static String absolute (String path)
    {
        // For example "a.png" and "/a.png" both become "/a.png".
        return path.startsWith("/") ? path : "/" + path;
    }

    /** Returns null when missing. */
    public static Image loadImage (String path)
    {
        try
        {
            return Image.createImage(absolute(path));
        }
        catch (IOException e)
        {
            System.out.println("Missing image " + path);
            return null;
        }
    }

    /** Reads a whole UTF-8 resource as text. */
    static String readText (String path) throws IOException
    {
        InputStream in = Resources.class.getResourceAsStream(absolute(path));
        if (in == null)
        {
            throw new IOException("Missing " + path);
        }
        InputStreamReader reader = new InputStreamReader(in, "UTF-8");
        StringBuffer text = new StringBuffer();
        int c;
        while ((c = reader.read()) != -1)
        {
            // Carriage returns are dropped, so files with CRLF line ends split into the same
            // lines.
            if (c != '\r')
            {
                text.append((char) c);
            }
        }
        reader.close();
        return text.toString();
    }

    /**
     * Reads groups of lines: one entry per line, a blank line ends a group.
     */
    public static String[][] loadTexts (String path)
    {
        Vector groups = new Vector();
        Vector group = new Vector();
        try
        {
            // Two newlines are appended so the last line and last group are closed even without a
            // trailing blank line, and runs of blank lines make no empty groups: lines a, b, a
            // blank line, then c give groups {a, b} and {c}.
            String text = readText(path) + "\n\n";
            int start = 0;
            for (int end = text.indexOf('\n'); end != -1; end = text.indexOf('\n', start))
            {
                String line = text.substring(start, end);
                start = end + 1;
                if (line.length() > 0)
                {
                    group.addElement(line);
                }
                else if (group.size() > 0)
                {
                    groups.addElement(group);
                    group = new Vector();
                }
            }
        }
        catch (IOException e)
        {
            // A missing or unreadable resource leaves no groups, so the table has length 0.
            System.out.println(e.toString());
        }
        String[][] table = new String[groups.size()][];
        for (int i = 0; i < table.length; i++)
        {
            Vector entries = (Vector) groups.elementAt(i);
            table[i] = new String[entries.size()];
            entries.copyInto(table[i]);
        }
        return table;
    }

    /** The numbers of a comma-separated list. */
    static int[] parseInts (String list)
    {
        Vector numbers = new Vector();
        int start = 0;
        // Looping while start equals the length lets the last entry through, so "1, 2,3" gives 1,
        // 2, 3, while an empty list or a trailing comma yields an empty entry that
        // Integer.parseInt rejects.
        while (start <= list.length())
        {
            int end = list.indexOf(',', start);
            end = end == -1 ? list.length() : end;
            numbers.addElement(list.substring(start, end).trim());
            start = end + 1;
        }
        int[] values = new int[numbers.size()];
        for (int i = 0; i < values.length; i++)
        {
            values[i] = Integer.parseInt((String) numbers.elementAt(i));
        }
        return values;
    }

    /** A random number from min to max, max itself only when inclusive. */
    public static int randomInt (int min, int max, boolean inclusive)
    {
        // randomInt(1, 6, true) is 1 plus nextInt(6), so 1 to 6; Random.nextInt throws when the
        // computed bound is not positive.
        return min + random.nextInt(max - min + (inclusive ? 1 : 0));
    }

    /**
     * Whether two boxes meet. A box of width or height 0 is a point, inside when it lies on the
     * other box's left or top edge or within it.
     */
    public static boolean hitTest (int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2)
    {
        // The right and bottom tests include the edge: box 10,0,5,5 meets box 15,0,5,5 since 15 >=
        // 15 and 10 < 20.
        return x1 + w1 >= x2 && x1 < x2 + w2 && y1 + h1 >= y2 && y1 < y2 + h2;
    }

    /**
     * Breaks text into lines no wider than width; '^' marks a line break.
     */
    public static Vector wrapText (String text, int width, Font font)
    {
        return wrap(text, width, font, null);
    }

    /** Wraps by the width of the system font, or of bitmapFont when font is null. */
    static Vector wrap (String text, int width, Font font, BitmapFont bitmapFont)
    {
        Vector lines = new Vector();
        String line = "";
        int start = 0;
        // Words end at a space or '^'; start may reach the length so the final word is taken.
        while (start <= text.length())
        {
            int end = start;
            while (end < text.length() && text.charAt(end) != ' ' && text.charAt(end) != '^')
            {
                end++;
            }
            String word = text.substring(start, end);
            String joined = line.length() == 0 ? word : line + " " + word;
            // The first word of a line is never broken, even when wider than width; with font
            // null, bitmapFont must be set.
            if (line.length() > 0 && (font != null ? font.stringWidth(joined) : bitmapFont.stringWidth(joined)) > width)
            {
                lines.addElement(line);
                joined = word;
            }
            line = joined;
            // A '^' closes the line even when it is empty, so "a^^b" gives a, an empty line and b,
            // and "a b^c" gives "a b" and "c" when "a b" fits.
            if (end < text.length() && text.charAt(end) == '^')
            {
                lines.addElement(line);
                line = "";
            }
            start = end + 1;
        }
        if (line.length() > 0)
        {
            lines.addElement(line);
        }
        return lines;
    }

    /**
     * Draws up to count lines from first, lineHeight apart, with the system font.
     */
    public static void drawText (Graphics g, Vector lines, int count, int lineHeight, int x, int y,
                                 int anchor, int first, Font font)
    {
        g.setFont(font);
        for (int i = first; i < lines.size() && i < first + count; i++)
        {
            g.drawString((String) lines.elementAt(i), x, y + (i - first) * lineHeight, anchor);
        }
    }
}
