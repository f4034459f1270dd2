package unnamed;

/**
 * Hands a dialog's answer to the screen that opened it.
 */
public final class ScreenAction implements Listener {
    private final BaseScreen screen;
    private final int action;

    public ScreenAction(BaseScreen screen, int action) {
        this.screen = screen;
        this.action = action;
    }

    public final void perform() {
        // The action code is the one the dialog was opened with.
        this.screen.onAction(this.action);
    }
}
