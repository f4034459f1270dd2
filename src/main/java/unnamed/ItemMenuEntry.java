/*
 * Menu entry for an item: paint draws the item's card centred in the cell with a progress bar
 * along its bottom. When the menu is open and this entry's index is selected, activate fills the
 * menu with the chance, a kind-prefixed name, an optional note and either a description or a
 * level. The card is looked up by item id on every call.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ItemMenuEntry extends MenuEntry {
    private final ItemInfo item;
    private final int index;
    private final int mode;

    ItemMenuEntry(final String text, final Action action, final ItemInfo item, final int index, final int mode) {
        super(text, action);
        this.item = item;
        this.index = index;
        this.mode = mode;
    }

    public final void paint(final Graphics graphics, final int x, final int y) {
        final Card card = Database.findCard(this.item.id);
        card.draw(graphics, x + Menu.itemSize / 2, y + Menu.itemSize / 2, 3);
        // The first fill is the full-width bar background, 3 scaled pixels above the cell's
        // bottom; the second, in the same place, shows what progress leaves.
        Draw.fillRect(x + 3, y + Menu.itemSize - 3 * Units.scale, Menu.itemSize - 5, 2 * Units.scale, 1, graphics);
        // Width is (itemSize-5) minus progress percent of it, in integer math; e.g. itemSize 45
        // and progress 25 give 40 - 10 = 30.
        Draw.fillRect(x + 3, y + Menu.itemSize - 3 * Units.scale, Menu.itemSize - 5 - this.item.progress * (Menu.itemSize - 5) / 100, 2 * Units.scale, 11907085, graphics);
    }

    public final void activate() {
        if (Menu.open && this.index == Menu.selectedIndex) {
            final Card card = Database.findCard(this.item.id);
            Menu.clear();
            // The chance is the complement of progress, so progress 30 shows 70%.
            Menu.addLine(new StringBuffer(String.valueOf(Strings.chancePrefix)).append(100 - this.item.progress).append("%").toString());
            String prefix = "";
            if (card.kind == 20) {
                prefix = Strings.kindLabelA;
            }
            else if (card.kind == 10) {
                prefix = Strings.kindLabelB;
            }
            Menu.addLine(new StringBuffer(String.valueOf(prefix)).append(Database.cardName(card)).toString());
            // A note that is null or empty adds no line.
            if (this.item.note != null && !this.item.note.equals("")) {
                Menu.addLine(this.item.note);
            }
            // Mode 0 shows the card's description. Other modes show a level: from the linked
            // template when linkedId is non-negative, from the card itself for other negatives,
            // and none for -2. Both level paths require a MonsterTemplate.
            if (mode == 0) {
                Menu.addLine(new StringBuffer(String.valueOf(Strings.effectLabels[2])).append(": ").append(Database.describe(card)).toString());
            }
            else if (card.linkedId != -2) {
                byte level;
                if (card.linkedId >= 0) {
                    level = ((MonsterTemplate)Database.findCard(card.linkedId)).level;
                }
                else {
                    level = ((MonsterTemplate)card).level;
                }
                Menu.addLine(new StringBuffer(String.valueOf(Strings.effectLabels[2])).append(": ").append(level).toString());
            }
        }
    }
}
