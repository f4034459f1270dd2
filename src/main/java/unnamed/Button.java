package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A cell of an icon panel: a label (shown above the strip while the cell is selected) with its
 * action, drawn as its icon or, without one, as its label.
 */
public class Button extends MenuItem {
    private final Image icon;

    public Button(String text, Listener action, Image icon) {
        super(text, action);
        this.icon = icon;
    }

    public void paint(Graphics g, int x, int y) {
        // Without an icon, MenuItem draws the label at the same point.
        if (this.icon != null) {
            // The icon is centred on (x, y).
            g.drawImage(this.icon, x, y, Graphics.HCENTER | Graphics.VCENTER);
        } else {
            super.paint(g, x, y);
        }
    }
}
