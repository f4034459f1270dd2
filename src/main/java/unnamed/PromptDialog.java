package unnamed;

/**
 * The prompt dialog: GameController.promptDialog.
 */
public final class PromptDialog {
    public final void open(String message, Listener listener, int mode) {
    }
}
