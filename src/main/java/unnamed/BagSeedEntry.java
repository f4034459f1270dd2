package unnamed;

/**
 * A seed in the bag; choosing it goes back to the farm to sow it.
 */
final class BagSeedEntry extends StockEntry {
    BagSeedEntry(String label, int itemIndex, SkillInfo item, int index) {
        super(label, itemIndex, item, index);
    }

    public final void perform() {
        // Closing the menu returns to the farm, where the seed is sown.
        Menu.getInstance().close();
    }
}
