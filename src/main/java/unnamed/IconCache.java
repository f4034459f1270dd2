package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * The icons and sprite sheets named by number (product icons, animal stage sprites), each loaded
 * once from /zing4u/i<id>.png; a missing one is a blank image of 24 by 48 scaled pixels, two
 * rows of square frames. Negative ids name no icon.
 */
public final class IconCache {
    private static Hashtable icons = new Hashtable();
    public Image image;

    private IconCache(Image image) {
        this.image = image;
    }

    public static IconCache get(int id) {
        // Callers must handle the null returned for a negative id.
        if (id < 0) {
            return null;
        }
        Integer key = new Integer(id);
        // Entries are never removed, so each id is loaded at most once.
        IconCache icon = (IconCache) icons.get(key);
        if (icon == null) {
            Image image;
            try {
                image = Image.createImage("/zing4u/i" + id + ".png");
            } catch (IOException e) {
                // Two 24-pixel square frames stacked, scaled. The blank is cached too, so a
                // missing file is not retried.
                image = Image.createImage(24 * Units.scale, 48 * Units.scale);
            }
            icon = new IconCache(image);
            icons.put(key, icon);
        }
        return icon;
    }
}
