package unnamed;

/**
 * The plot menu's clear entry; its action asks first when the crop is alive.
 */
final class ClearEntry extends MenuEntry {
    ClearEntry(String label, Listener action) {
        // Adds nothing to MenuEntry; its type alone marks the plot menu's clear entry.
        super(label, action);
    }
}
