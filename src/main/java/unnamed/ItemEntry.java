package unnamed;

/**
 * A stocked item in a plot or animal menu: with an index it is used on the selected plot,
 * otherwise the given action runs.
 */
final class ItemEntry extends MenuEntry implements Listener {
    ItemEntry(String label, int index, FieldItem item) {
        super(label, null);
        action = this;
        // extra holds the plot index that perform passes to command 6.
        extra = index;
    }

    ItemEntry(String label, Listener action, FieldItem item) {
        // With this constructor the given action runs instead of perform below.
        super(label, action);
    }

    public final void perform() {
        // Passes the stored extra as the value of FarmScreen command 6.
        FarmScreen.getInstance().onAction(6, extra);
    }
}
