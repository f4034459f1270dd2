package unnamed;

/**
 * Waters a picked plot (action 1).
 */
final class WaterPlotAction extends ClearPlotAction {
    WaterPlotAction(FarmScreen screen, Plot plot) {
        // Action 1 is passed explicitly. TendPlotAction relies on the parent's default.
        super(screen, plot, (byte) 1);
    }
}
