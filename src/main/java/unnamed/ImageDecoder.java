package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class ImageDecoder {
    /**
     * An image the server sent as PNG bytes; bytes that are no image give a blank 16x16 one.
     */
    public static Image decode(byte[] data) {
        try {
            // Data that cannot be decoded makes createImage throw IllegalArgumentException, and
            // that is caught.
            return Image.createImage(data, 0, data.length);
        } catch (IllegalArgumentException e) {
            return Image.createImage(16, 16);
        }
    }

    /**
     * Stores data as the one record of the record store called name, replacing what was there.
     */
    public static void saveRecord(String name, byte[] data) throws Exception {
        // The true argument creates the store if it does not exist.
        RecordStore store = RecordStore.openRecordStore(name, true);
        try {
            if (store.getNumRecords() > 0) {
                // Overwrites the first record the enumeration yields; any other records stay as
                // they are.
                store.setRecord(store.enumerateRecords(null, null, false).nextRecordId(), data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
        } finally {
            // The store is closed even when a write throws.
            store.closeRecordStore();
        }
    }
}
