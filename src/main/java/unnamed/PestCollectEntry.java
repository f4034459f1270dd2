package unnamed;

import main.GameController;

/**
 * Collects the pests waiting at the pest house (FarmScreen.onAction 12).
 */
public final class PestCollectEntry extends MenuEntry implements Action {
    public PestCollectEntry(String label) {
        super(label, null);
        // this cannot be passed to super, so the action is set afterwards. trigger then runs
        // perform.
        action = this;
    }

    public final void perform() {
        GameController.closePopup();
        FarmScreen.getInstance().onAction(12, -1);
    }
}
