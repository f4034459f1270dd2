package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameController;

/**
 * A care item of the animal menu, drawn with the item's icon before its name and count.
 */
public final class CareEntry extends MenuEntry {
    private final FieldItem item;

    public CareEntry(String label, CareAction action, FieldItem item) {
        super(label, action);
        this.item = item;
    }

    public final void paint(Graphics g, int x, int y) {
        paintItem(g, item, label, x, y);
    }

    static void paintItem(Graphics g, FieldItem item, String label, int x, int y) {
        // The icon, a 2-pixel gap and the label are centred on x together: e.g. 16 + 2 + 40 = 58
        // starts at x - 29.
        int w = item.icon.getWidth() + 2 + GameController.font.stringWidth(label);
        g.drawImage(item.icon, x - w / 2, y, Graphics.LEFT | Graphics.VCENTER);
        // The text is lifted half a line to line up with the icon, which is anchored at its
        // vertical centre.
        GameController.font.drawString(g, label, x - w / 2 + item.icon.getWidth() + 2, y - BaseScreen.lineHeight / 2, 0);
    }
}
