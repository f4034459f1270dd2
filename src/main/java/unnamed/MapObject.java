package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A thing standing on the farm map, drawn by depth (GameMap.objects). type: -2 the player's tool
 * while an action runs, -3 the buy-land marker, -8 and -7 stalls, 100 and up decorations (their
 * icon by number); plots are MapObjects too.
 */
public class MapObject {
    /**
     * x and y are unscaled map pixels. paint multiplies them by the scale.
     */
    public int type, x, y, width;
    public Image image;

    public MapObject(int type, int x, int y, int width) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.width = width;
        // The image is fixed at construction: -3 uses the buy-land icon, 100 and up use the icon
        // cache, and anything else has none.
        this.image = type == -3 ? FarmScreen.buyLandIcon : type >= 100 ? IconCache.get(type).image : null;
    }

    /**
     * Drawn with its foot at (x, y), in map pixels times the scale.
     */
    public void paint(Graphics g) {
        int s = Units.scale;
        if (type == -2) {
            // The tool ignores image and is drawn from the animated button image at the current
            // frame.
            FarmScreen.cutButtonImage.draw(g, x * s, y * s, FarmScreen.animFrame);
        } else if (image != null) {
            // Anchored at bottom centre, so (x, y) is the object's foot.
            g.drawImage(image, x * s, y * s, Graphics.HCENTER | Graphics.BOTTOM);
        }
    }
}
