/*
 * Listener for logging out: it resumes the controller, clears the current account and the session
 * user name, and disconnects from the server.
 */
package unnamed;

import main.GameController;

final class LogoutAction implements Listener {
    public final void perform() {
        GameController.resume();
        Account.current = null;
        Network.getInstance().session.userName = null;
        ServerApi.getInstance().disconnect();
    }
}
