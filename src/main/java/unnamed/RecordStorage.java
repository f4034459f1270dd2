/*
 * Keeps a list of string pairs in a record store as record 1, written as consecutive UTF pairs.
 * The list is read once when the class loads. Each add or remove rewrites the whole record. The
 * store is opened and closed around every read and write.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStorage {
    private static Vector entries = new Vector();
    private static RecordStore recordStore;

    static {
        // Runs before any static method is used, so entries is filled from storage first.
        loadEntries();
    }

    /**
     * Creates the store if it does not exist, then closes it again.
     */
    public RecordStorage() {
        try {
            recordStore = RecordStore.openRecordStore("zing4u", true);
            recordStore.closeRecordStore();
        } catch (RecordStoreException e) {
            throw sneakyThrow(e);
        }
    }

    private static void loadEntries() {
        try {
            if((recordStore = RecordStore.openRecordStore("zing4u", true)).getNumRecords() != 0) {
                byte[] record = recordStore.getRecord(1);

                // Reads UTF pairs until the input is used up. If an exception occurs, the pairs
                // read so far stay in entries.
                for(Packet packet = new Packet((byte)0, record); packet.getInput().available() > 0; entries.addElement(new String[]{packet.getInput().readUTF(), packet.getInput().readUTF()})) {
                    ;
                }
            }
            recordStore.closeRecordStore();
        } catch (Exception e) {
            return;
        }
    }

    public static void removeEntry(int index) {
        // Throws if the index is out of range, and in that case nothing is saved.
        entries.removeElementAt(index);
        saveEntries();
    }

    static void addEntry(String first, String second) {
        entries.addElement(new String[]{first, second});
        saveEntries();
    }

    /**
     * Returns the live list. Changes made through it are only written on the next add or remove.
     */
    public static Vector getEntries() {
        return entries;
    }

    private static void saveEntries() {
        try {
            try {
                recordStore = RecordStore.openRecordStore("zing4u", true);
                Packet packet = new Packet((byte)0);

                for(int i = 0; i < entries.size(); ++i) {
                    String[] entry = (String[])entries.elementAt(i);
                    packet.getOutput().writeUTF(entry[0]);
                    packet.getOutput().writeUTF(entry[1]);
                }

                byte[] data = packet.toByteArray();
                // Record 1 is replaced when it exists. Otherwise it is added, and the first record
                // added gets id 1.
                if(recordStore.getNumRecords() > 0) {
                    recordStore.setRecord(1, data, 0, data.length);
                } else {
                    recordStore.addRecord(data, 0, data.length);
                }

                recordStore.closeRecordStore();
            } catch (RecordStoreException e) {
                // Record store errors give up on the save without a signal. Other failures are
                // rethrown unchecked below.
                return;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
