package unnamed;

/**
 * Clears a plot (action 0): the plot is selected first, since a queued action may run after the
 * player has moved on.
 */
class ClearPlotAction implements Action {
    private final FarmScreen screen;
    private final Plot plot;
    private final byte action;

    ClearPlotAction(FarmScreen screen, Plot plot) {
        // Action 0 is the clear; other bytes use the same select-then-start steps.
        this(screen, plot, (byte) 0);
    }

    ClearPlotAction(FarmScreen screen, Plot plot, byte action) {
        this.screen = screen;
        this.plot = plot;
        this.action = action;
    }

    public final void perform() {
        // The plot's cell is selected again at run time, not when the action was made.
        FarmScreen.selectedCell.x = plot.col;
        FarmScreen.selectedCell.y = plot.row;
        FarmScreen.accessStartAction(screen, action, -1);
    }
}
