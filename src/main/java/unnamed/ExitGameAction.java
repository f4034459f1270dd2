package unnamed;

import main.GameController;

/**
 * Listener that leaves a running game: it resets effects, removes the game's scene object, then
 * resumes the controller.
 */
final class ExitGameAction implements Listener {
    private final SceneObject game;

    ExitGameAction(SceneObject game) {
        super();
        this.game = game;
    }

    public final void perform() {
        Effects.reset();
        SceneManager.getInstance().removeObject(this.game);
        GameController.resume();
    }
}
