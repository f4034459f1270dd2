package unnamed;

import main.GameController;

/**
 * The account menu's profile entry: asks the server for the player's avatars; the reply opens the
 * avatar choice over the current screen.
 */
final class ProfileAction implements Listener {
    public final void perform() {
        // Shown first, so the indicator is already up when the avatar reply arrives.
        GameController.showWaiting();
        Network.getInstance().requestAvatars();
    }
}
