package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image of the open pack (GameScreen.openPack) cut into frames of one size, row by row. An image missing from the pack (smaller than
 * one frame) is replaced by a blank frame-sized one.
 */
public final class TileMap {
    public Image image;
    public int frameWidth, frameHeight;

    public static TileMap load(String name, int frameWidth, int frameHeight) {
        TileMap map = new TileMap();
        map.image = GameScreen.loadImage(name);
        map.frameWidth = frameWidth;
        map.frameHeight = frameHeight;
        // An image narrower or lower than one frame counts as missing. A blank frame-sized image
        // keeps drawFrame's divisions above zero.
        if (map.image.getWidth() < frameWidth || map.image.getHeight() < frameHeight) {
            map.image = Image.createImage(frameWidth, frameHeight);
        }
        return map;
    }

    public final void drawFrame(int frame, int x, int y, int transform, int anchor, Graphics g) {
        // Leftover pixels past the last whole frame are ignored. Example: a 64-wide image with
        // 16×16 frames has 4 frames per row, so frame 5 is cut at (16, 16).
        int perRow = this.image.getWidth() / this.frameWidth;
        // A frame index beyond the last whole row draws nothing rather than reading outside the
        // image.
        if (frame / perRow < this.image.getHeight() / this.frameHeight) {
            g.drawRegion(this.image, frame % perRow * this.frameWidth, frame / perRow * this.frameHeight, this.frameWidth, this.frameHeight, transform, x, y, anchor);
        }
    }
}
