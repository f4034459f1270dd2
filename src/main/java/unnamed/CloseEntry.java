package unnamed;

import main.GameController;

/**
 * Closes the menu it is in.
 */
public final class CloseEntry extends MenuEntry implements Action {
    public CloseEntry(String label) {
        super(label, null);
        // this can't be passed to super, so the entry becomes its own action afterwards.
        action = this;
    }

    public final void perform() {
        GameController.closePopup();
    }
}
