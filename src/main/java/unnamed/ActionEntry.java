package unnamed;

/**
 * A plot menu entry that runs its action.
 */
final class ActionEntry extends MenuEntry {
    ActionEntry(String label, Listener action) {
        // Adds nothing to MenuEntry's label-and-listener form; only the type sets it apart.
        super(label, action);
    }
}
