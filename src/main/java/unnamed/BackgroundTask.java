package unnamed;

import main.GameController;
import main.GameMidlet;

/**
 * Started by the first welcome packet (-4): loads the stored settings (volume and options), asks
 * the player about sound for the program's background track, and once the question is answered
 * opens the main menu again, which the question replaced.
 */
final class BackgroundTask implements Runnable {
    static final byte TRACK = 1;

    public final void run() {
        synchronized (GameController.class) {
            SettingsScreen.getInstance().loadSettings();
            MusicPlayer.instance.queueTrack(Texts.soundPrompt, TRACK);
        }
        // Polls every 100 ms outside the lock, so frames and input can answer the dialog. The
        // check is by identity, so any other dialog text also ends the wait.
        while (GameController.getDialogText() == Texts.soundPrompt) {
            Threads.sleep(100);
        }
        synchronized (GameController.class) {
            // The menu comes back only when the main screen is showing with no ItemList open over
            // it.
            if (GameController.currentScreen == MainScreen.getInstance() && !GameController.popupMenu.active) {
                GameMidlet.openMainMenu();
            }
        }
    }
}
