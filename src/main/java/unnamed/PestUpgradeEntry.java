package unnamed;

import main.GameController;

/**
 * Builds or upgrades the pest house: the server is asked the price first (FarmScreen.onAction 13).
 */
public final class PestUpgradeEntry extends MenuEntry implements Action {
    public PestUpgradeEntry(String label) {
        super(label, null);
        // The entry is its own action, so choosing it runs perform below.
        action = this;
    }

    public final void perform() {
        GameController.closePopup();
        FarmScreen.getInstance().onAction(13, -1);
    }
}
