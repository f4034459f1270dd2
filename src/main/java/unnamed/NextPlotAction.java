package unnamed;

/**
 * Walks on to the next picked plot once the one reached is done.
 */
final class NextPlotAction implements Action {
    private final FarmScreen screen;

    NextPlotAction(FarmScreen screen, Point reached) {
        this.screen = screen;
    }

    public final void perform() {
        // Uses the screen given at construction, through FarmScreen.accessOpenFieldMenu.
        FarmScreen.accessOpenFieldMenu(screen);
    }
}
