/*
 * Turns an ad stream into a Vector of Image, String and AdPanel parts in stream order. The loop
 * has no exit of its own: an EOFException ends it, and any other IOException ends it too.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Reads an ad: records until the end of the stream, each a type byte then 1 an image (int length
 * and PNG bytes), 2 a text (UTF) or 3 a panel (its caption, UTF).
 */
public class AdParser
{
    public Vector parse (InputStream stream)
    {
        Vector parts = new Vector();
        DataInputStream in = new DataInputStream(stream);
        try
        {
            while (true)
            {
                // Other type bytes are skipped with no payload read, so the next byte is read as a
                // type.
                int type = in.readByte();
                if (type == 1)
                {
                    byte[] png = new byte[in.readInt()];
                    in.readFully(png);
                    parts.addElement(Image.createImage(png, 0, png.length));
                }
                else if (type == 2)
                {
                    parts.addElement(in.readUTF());
                }
                else if (type == 3)
                {
                    parts.addElement(new AdPanel(in.readUTF()));
                }
            }
        }
        catch (EOFException e)
        {
            // the end of the ad
        }
        catch (IOException e)
        {
            System.out.println("AdParser " + e);
        }
        // Parts read before a failure are kept, while a record cut short by the end of the stream
        // is dropped.
        return parts;
    }
}
