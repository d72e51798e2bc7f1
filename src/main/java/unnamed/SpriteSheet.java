/*
 * Downloads the body at url over HTTP on a thread that load starts, copying it in 1024-byte
 * chunks; the caller polls getData, where null means still loading and an empty array means
 * failure.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Data fetched from a URL in the background.
 */
public class SpriteSheet implements Runnable
{
    private String url;
    private byte[] data;

    public SpriteSheet (String url)
    {
        this.url = url;
    }

    public void load ()
    {
        // Each call starts another download thread writing the same data field.
        new Thread(this).start();
    }

    /** The data once it has arrived, empty when the download failed, null until then. */
    public byte[] getData ()
    {
        return data;
    }

    public void run ()
    {
        try
        {
            HttpConnection connection = (HttpConnection) Connector.open(url);
            InputStream in = connection.openInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1)
            {
                bytes.write(buffer, 0, read);
            }
            in.close();
            connection.close();
            data = bytes.toByteArray();
        }
        catch (Exception e)
        {
            System.out.println("SpriteSheet " + url + ": " + e);
            // A failure anywhere, even after bytes arrived, leaves an empty array rather than
            // partial data.
            data = new byte[0];
        }
    }
}
