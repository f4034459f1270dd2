package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The gift of the friend menu's gifts tab: requests it, or asks friends for help while it is
 * not ready (FarmScreen.onCommand 2).
 */
public final class GiftEntry extends MenuEntry implements Action {
    private final FarmScreen screen;

    public GiftEntry(String label, FarmScreen screen) {
        super(label, null);
        this.screen = screen;
        // The entry is its own action, so choosing it runs perform.
        action = this;
    }

    public final void paint(Graphics g, int x, int y) {
        // Drawn with no icon, label only.
        Menu.paintCell(g, x, y, null, label);
    }

    public final void perform() {
        screen.onCommand(2);
    }
}
