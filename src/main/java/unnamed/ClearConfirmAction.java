package unnamed;

/**
 * Clears the plot, asking first when its crop is alive.
 */
final class ClearConfirmAction implements Action {
    private final FarmScreen screen;
    private final Plot plot;

    ClearConfirmAction(FarmScreen screen, Plot plot) {
        this.screen = screen;
        this.plot = plot;
    }

    public final void perform() {
        // Only forwards the screen and plot this action was built with.
        FarmScreen.confirmClear(screen, plot);
    }
}
