package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * Item icons, each drawn from an image set that is loaded from the resource pack the first time it
 * is needed.
 */
public final class ResourceTable {
    /**
     * The item icons: each item names a frame, each frame a rectangle of an image set of the
     * resource pack (the sheet "items" of 64x16, the catches of the minigame, items 1 to 4).
     */
    public static SpriteFrame[] frames = {
        new SpriteFrame(0, 0, 0, 16, 16), new SpriteFrame(0, 16, 0, 16, 16),
        new SpriteFrame(0, 32, 0, 16, 16), new SpriteFrame(0, 48, 0, 16, 16)};
    /**
     * Maps item id to frame index: items 1 to 4 use frames 0 to 3.
     */
    private static Item[] items = {new Item(1, 0), new Item(2, 1), new Item(3, 2), new Item(4, 3)};
    private static String[] imageSetNames = {"items"};
    private static int[][] imageSetSizes = {{64, 16}};
    /**
     * Filled lazily by getImageSet, one slot per entry of imageSetNames.
     */
    private static TileMap[] imageSets = new TileMap[1];

    public static Item getItem(short id) {
        for (int i = 0; i < items.length; ++i) {
            if (items[i].id == id) {
                // The icon width is set again on every lookup, so it follows Units.scale: a
                // 16-pixel frame at scale 2 gives 32.
                items[i].iconWidth = (short)(frames[items[i].frameId].width * Units.scale);
                return items[i];
            }
        }
        // Unknown ids give null, and draw then draws nothing.
        return null;
    }

    public static Item lookup(short id) {
        return getItem(id);
    }

    public static TileMap getImageSet(int id) {
        if (imageSets[id] == null) {
            // The pack is opened only for the first load of a set and closed right after it.
            GameScreen.openPack(Texts.resourcePack);
            imageSets[id] = TileMap.load(imageSetNames[id], imageSetSizes[id][0] * Units.scale, imageSetSizes[id][1] * Units.scale);
            GameScreen.closePack();
        }
        return imageSets[id];
    }

    /**
     * Draws the icon of item id.
     */
    public static void draw(Graphics g, short id, int x, int y, int anchor) {
        Item item = getItem(id);
        if (item != null) {
            SpriteFrame frame = frames[item.frameId];
            g.drawRegion(getImageSet(frame.imageId).image, frame.x * Units.scale, frame.y * Units.scale, frame.width * Units.scale, frame.height * Units.scale, 0, x, y, anchor);
        }
    }

    /**
     * The one record that ImageDecoder.saveRecord stored under name, or null when there is none.
     */
    public static DataInputStream openRecord(String name) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, false);
            try {
                // Only the first record the enumeration yields is read; the store is closed even
                // when the read fails.
                return new DataInputStream(new ByteArrayInputStream(store.getRecord(store.enumerateRecords(null, null, false).nextRecordId())));
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            // A missing store, or one with no records, gives null.
            return null;
        }
    }

    public static void deleteRecord(String name) {
        try {
            // A store that does not exist is passed over without error.
            RecordStore.deleteRecordStore(name);
        } catch (Exception e) {
        }
    }
}
