package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A seed of the shop; choosing it asks how to pay for the quantity picked.
 */
final class SeedShopEntry extends MenuEntry implements Listener {
    private final CropInfo crop;
    private final int index;

    SeedShopEntry(String label, int itemId, int index) {
        super(label, null);
        action = this;
        // Looked up once; paint and activate expect the crop to be found.
        crop = GameData.findCrop(itemId);
        this.index = index;
    }

    public final void paint(Graphics g, int x, int y) {
        Menu.paintCell(g, x, y, crop.icon, crop.name);
    }

    public final void activate() {
        // Both prices of the crop go into the description line.
        Menu.describe(index, crop.name, Strings.priceLine(crop.prices[0], crop.prices[1]));
    }

    public final void perform() {
        FarmScreen.getInstance().showQuantity(crop.itemId, 0);
    }
}
