package unnamed;

/**
 * A stored product (wares); sold like a harvest.
 */
final class WareEntry extends StockEntry {
    WareEntry(String label, int itemIndex, FieldItem kind, int index, SkillInfo item) {
        super(label, itemIndex, item, index);
        // A null kind leaves the item's own name. Otherwise the given item object itself is
        // renamed.
        if (kind != null) {
            item.name = kind.name;
        }
    }
}
