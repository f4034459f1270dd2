package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A stored harvest: choosing it asks the server what a buyer offers for all of it.
 */
class StockEntry extends MenuEntry implements Listener {
    protected final SkillInfo item;
    protected final int index;

    StockEntry(String label, int itemIndex, SkillInfo item, int index) {
        super(label, null);
        // Acts as its own listener, so choosing it calls perform.
        action = this;
        this.item = item;
        this.index = index;
    }

    public final void paint(Graphics g, int x, int y) {
        // The cell shows the count as text.
        Menu.paintCell(g, x, y, item.icons[0], item.count + "");
    }

    public void activate() {
        Menu.describe(index, item.name, Strings.QUANTITY + item.count);
    }

    public void perform() {
        GameView.getInstance().askOffer(item.id);
    }
}
