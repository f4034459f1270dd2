package unnamed;

/**
 * A stocked item in the bag (FarmScreen.stockItems at itemIndex); choosing it goes back to the
 * farm to use it.
 */
final class BagItemEntry extends StockEntry {
    BagItemEntry(String label, int itemIndex, int index) {
        // itemIndex must be a valid index into FarmScreen.stockItems when the entry is built.
        super(label, itemIndex, (SkillInfo) FarmScreen.stockItems.elementAt(itemIndex), index);
    }

    /** A stocked item has no name of its own: it is its item type's. */
    public final void activate() {
        Menu.describe(index, FarmScreen.findItemType(item.id).name, Strings.QUANTITY + item.count);
    }

    public final void perform() {
        // Closing the menu returns to the farm, where the item is used.
        Menu.getInstance().close();
    }
}
