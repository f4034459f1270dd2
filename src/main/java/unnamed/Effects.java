/*
 * Keeps one shared list of effects. add appends to it, update ages every effect once a frame, and
 * paint draws each one at its map position scaled to screen pixels.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameController;

/**
 * The floating texts and images: each rises a pixel a frame and goes after its life, 30 frames
 * when the caller gives -1.
 */
public final class Effects {
    private static Vector effects = new Vector();

    public static void add(String text, Image image, int x, int y, int kind, int life) {
        // Each entry is {text, image, int[]{x, y, kind, frames left}}, with either text or image
        // null. A life of 0 is removed on the first update.
        effects.addElement(new Object[]{text, image, new int[]{x, y, kind, life < 0 ? 30 : life}});
    }

    public static void update() {
        // The loop walks backwards so that removing an entry does not skip the one after it.
        for (int i = effects.size() - 1; i >= 0; --i) {
            int[] values = (int[])((Object[])effects.elementAt(i))[2];
            --values[1];
            if (--values[3] <= 0) {
                effects.removeElementAt(i);
            }
        }
    }

    public static void paint(Graphics g) {
        for (int i = 0; i < effects.size(); ++i) {
            Object[] effect = (Object[])effects.elementAt(i);
            int[] values = (int[])effect[2];
            int x = values[0] * Units.scale;
            int y = values[1] * Units.scale;
            if (effect[1] != null) {
                g.drawImage((Image)effect[1], x, y, Graphics.HCENTER | Graphics.BOTTOM);
                // With an image, the text starts 2 pixels right of the image's right edge and uses
                // alignment 0 instead of 2.
                x += ((Image)effect[1]).getWidth() / 2 + 2;
            }
            if (effect[0] != null) {
                // Kind 1 draws yellow text and every other kind white.
                g.setColor(values[2] == 1 ? 0xffff00 : 0xffffff);
                GameController.font.drawString(g, (String)effect[0], x, y - BaseScreen.lineHeight, effect[1] != null ? 0 : 2);
            }
        }
    }

    public static int count() {
        return effects.size();
    }

    public static void reset() {
        effects.removeAllElements();
    }
}
