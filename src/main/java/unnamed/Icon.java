package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A strip of square icons; the stats panel shows a monster's icon frame from it.
 */
public final class Icon {
    private final Image image;
    private final int size;

    public Icon(Image image, int size) {
        this.image = image;
        this.size = size;
    }

    /**
     * Draws the frame with its left side at x, centred on y; a frame past the strip's end is not
     * drawn.
     */
    public final void draw(Graphics g, int x, int y, int frame) {
        // Frame 3 of 16-pixel icons needs a strip at least 64 wide and 16 high; otherwise nothing
        // is drawn.
        if ((frame + 1) * this.size <= this.image.getWidth() && this.size <= this.image.getHeight()) {
            g.drawRegion(this.image, frame * this.size, 0, this.size, this.size, 0, x, y, Graphics.LEFT | Graphics.VCENTER);
        }
    }
}
