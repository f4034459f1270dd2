/*
 * Fills a rectangle in the given colour, which stays set on the Graphics.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Draw {
    public static void fillRect(int x, int y, int width, int height, int color, Graphics g) {
        g.setColor(color);
        g.fillRect(x, y, width, height);
    }
}
