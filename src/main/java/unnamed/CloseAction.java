package unnamed;

import main.GameController;

/**
 * The panel header's entry: closes the icon panel.
 */
final class CloseAction implements Action {
    public final void perform() {
        // Only closes the popup; nothing else changes.
        GameController.closePopup();
    }
}
