package unnamed;

import main.GameController;
import main.GameMidlet;

/**
 * The main menu's play entry: the hero comes to the minigame board and asks the server to join
 * (80); the answer opens SequenceGameScreen (MessageHandler). The screen's left command is the
 * main menu's.
 */
final class PlayAction implements Action {
    public final void perform() {
        GameMidlet.player.x = GameController.screenWidth / 3;
        GameMidlet.player.y = Board.top + 44;
        GameMidlet.player.stopMoving();
        // Set before the join request so the screen the answer opens already carries the main
        // menu's command.
        SequenceGameScreen.getInstance().leftCommand = MainScreen.getInstance().menuCommand;
        Network.getWriter().begin((byte)80);
        Network.getWriter().send();
        GameController.showWaiting();
    }
}
