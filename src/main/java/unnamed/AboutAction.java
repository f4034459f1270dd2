package unnamed;

import main.GameController;

/**
 * The about entry: shows MenuFactory.text (hidden in the code; StringCodec decodes nothing).
 */
final class AboutAction implements Action {
    public final void perform() {
        // showInfo is showMessage: one OK entry with no listener.
        GameController.showInfo(MenuFactory.text);
    }
}
