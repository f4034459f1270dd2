package unnamed;

/**
 * Tends a picked empty or dead plot: clears it for sowing (action 0).
 */
final class TendPlotAction extends ClearPlotAction {
    /**
     * The two-argument parent constructor is used here. WaterPlotAction passes action 1 explicitly
     * instead.
     */
    TendPlotAction(FarmScreen screen, Plot plot) {
        super(screen, plot);
    }
}
