package unnamed;

import main.GameController;

/**
 * Reloads from the server what the current screen shows: the farm on the farm, else a repaint.
 */
final class RefreshAction implements Action {
    public final void perform() {
        GameController.closePopup();
        if (GameController.currentScreen == FarmScreen.instance) {
            FarmScreen.instance.sendCommand(FarmScreen.shopId, true);
        } else {
            GameController.refresh();
        }
    }
}
