package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An animal of the farm shop, after the seeds of the shop tab; choosing it asks how to pay
 * (FarmScreen.buyAnimal).
 */
public final class AnimalShopEntry extends MenuEntry implements Action {
    private final Network animal;
    private final int position;

    public AnimalShopEntry(String label, int index, Network animal, int position) {
        super(label, null);
        // The entry is its own action, so choosing it runs perform().
        action = this;
        this.animal = animal;
        // Animal positions follow the seeds: with 5 shop seeds, animal 0 is at position 5.
        this.position = GameData.shopSeeds.length + position;
    }

    public final void paint(Graphics g, int x, int y) {
        Menu.paintCell(g, x, y, animal.icon, animal.name);
    }

    public final void activate() {
        Menu.describe(position, animal.name, Strings.priceLine(animal.prices[0], animal.prices[1]));
    }

    public final void perform() {
        FarmScreen.getInstance().buyAnimal(animal);
    }
}
