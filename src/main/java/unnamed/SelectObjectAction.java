package unnamed;

/**
 * Buys a catalog object (a building): asks how to pay for the quantity picked.
 */
final class SelectObjectAction implements Action {
    private final FarmObject object;

    SelectObjectAction(FarmObject object) {
        this.object = object;
    }

    public final void perform() {
        // Mode 2 marks an object purchase; seeds use 0.
        FarmScreen.getInstance().showQuantity(object.id, 2);
    }
}
