package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A feed of the animal menu, drawn like a care item; the count leaves out feed in the air.
 */
public final class FeedEntry extends MenuEntry {
    private final FieldItem item;

    public FeedEntry(String label, ThrowFeedAction action, FieldItem item) {
        super(label, action);
        this.item = item;
    }

    public final void paint(Graphics g, int x, int y) {
        // Uses CareEntry's layout: icon and label centred on x.
        CareEntry.paintItem(g, item, label, x, y);
    }
}
