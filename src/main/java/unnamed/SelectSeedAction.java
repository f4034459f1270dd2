package unnamed;

/**
 * Buys the catalog seed at index: asks how to pay for the quantity picked.
 */
final class SelectSeedAction implements Action {
    private final int index;

    SelectSeedAction(int index) {
        this.index = index;
    }

    public final void perform() {
        // index must be a valid position in Catalog.seeds when the entry is chosen.
        FarmScreen.getInstance().showQuantity(Catalog.seeds[index].itemId, 0);
    }
}
