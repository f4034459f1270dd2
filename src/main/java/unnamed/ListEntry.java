/*
 * A menu cell for a catalog seed: it draws the name with no icon and, while its index is the
 * menu's selected index, fills the detail lines with the name and the first two prices.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A catalog seed (Catalog.seeds at index) of the lists screen, with its price.
 */
class ListEntry extends MenuEntry {
    private final int index;
    private final String name;
    private final int[] prices;

    ListEntry(String label, Listener action, int index) {
        // Name and prices come from Catalog.seeds[index], so index must be a valid catalog index.
        this(label, action, index, Catalog.seeds[index].name, Catalog.seeds[index].prices);
    }

    ListEntry(String label, Listener action, int index, String name, int[] prices) {
        super(label, action);
        this.index = index;
        this.name = name;
        this.prices = prices;
    }

    public final void paint(Graphics g, int x, int y) {
        Menu.paintCell(g, x, y, null, name);
    }

    public final void activate() {
        Menu.describe(index, name, Strings.priceLine(prices[0], prices[1]));
    }
}
