package unnamed;

import main.GameController;

/**
 * The storage entry of the animal menu: opens the farm's storage.
 */
public final class StorageEntry extends MenuEntry implements Action {
    public StorageEntry(String label) {
        super(label, null);
        action = this;
    }

    public final void perform() {
        // Closes the popup first, then opens storage from the farm screen.
        GameController.closePopup();
        FarmScreen.getInstance().openStorage();
    }
}
