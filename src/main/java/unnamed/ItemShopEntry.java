package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An item of the shop; choosing it asks how to pay for the quantity picked.
 */
final class ItemShopEntry extends MenuEntry implements Listener {
    private final FieldItem item;
    /**
     * For describe to write lines, index must equal this entry's position in its tab.
     */
    private final int index;

    ItemShopEntry(String label, int itemIndex, FieldItem item, int index) {
        super(label, null);
        action = this;
        this.item = item;
        this.index = index;
    }

    public final void paint(Graphics g, int x, int y) {
        Menu.paintCell(g, x, y, item.icon, item.name);
    }

    /**
     * Menu.describe writes the lines only while index is the selected cell.
     */
    public final void activate() {
        Menu.describe(index, item.name, Strings.priceLine(item.price, item.premiumPrice));
    }

    public final void perform() {
        // Opens the quantity picker for this item's id in mode 4.
        FarmScreen.getInstance().showQuantity(item.id, 4);
    }
}
