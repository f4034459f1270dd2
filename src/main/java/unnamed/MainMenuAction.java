package unnamed;

import main.GameMidlet;

/**
 * Opens the main menu.
 */
final class MainMenuAction implements Action {
    public final void perform() {
        // Keeps no state, so one instance can serve several commands.
        GameMidlet.openMainMenu();
    }
}
