/*
 * Serialises a string array as an int count followed by UTF strings and keeps it as the only
 * record of a record store named after the key; read reverses the same layout. Both methods print
 * and swallow any failure, so write fails silently and read returns null.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Keeps a list of strings under a key in the record store, as one record.
 */
public final class SaveStore
{
    private SaveStore ()
    {
    }

    public static void write (String key, String[] values)
    {
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(values.length);
            for (int i = 0; i < values.length; i++)
            {
                // writeUTF throws for a string over 65535 encoded bytes, and the catch below then
                // drops the whole save.
                out.writeUTF(values[i]);
            }
            byte[] record = bytes.toByteArray();
            // Opening with create true makes the store on first save; its first added record gets
            // id 1, which setRecord and read rely on.
            RecordStore store = RecordStore.openRecordStore(key, true);
            if (store.getNumRecords() == 0)
            {
                store.addRecord(record, 0, record.length);
            }
            else
            {
                store.setRecord(1, record, 0, record.length);
            }
            store.closeRecordStore();
        }
        catch (Exception e)
        {
            System.out.println("SaveStore.write " + e);
        }
    }

    /** The list stored under key, or null when nothing is stored. */
    public static String[] read (String key)
    {
        try
        {
            // Reading also creates an empty store for an unknown key, then returns null.
            RecordStore store = RecordStore.openRecordStore(key, true);
            byte[] record = store.getNumRecords() == 0 ? null : store.getRecord(1);
            store.closeRecordStore();
            if (record == null)
            {
                return null;
            }
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
            String[] values = new String[in.readInt()];
            for (int i = 0; i < values.length; i++)
            {
                values[i] = in.readUTF();
            }
            return values;
        }
        catch (Exception e)
        {
            System.out.println("SaveStore.read " + e);
            return null;
        }
    }
}
