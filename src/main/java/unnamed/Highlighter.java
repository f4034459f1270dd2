package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The selection highlight of lists.
 */
public final class Highlighter {
    public static void draw(Graphics g, int x, int y, int width, int height) {
        g.setColor(0xf5b041);
        g.fillRoundRect(x, y, width, height, 6, 6);
    }
}
