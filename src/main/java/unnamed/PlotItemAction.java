package unnamed;

/**
 * Uses a stocked plot item (weed killer, pesticide) on a plot, as the plot menu does: the tool
 * animation of its kind (7 plays as 3) and the use request.
 */
final class PlotItemAction implements Action {
    private final FarmScreen screen;
    private final FieldItem item;
    private final int plotIndex;

    PlotItemAction(FarmScreen screen, FieldItem item, int plotIndex) {
        this.screen = screen;
        this.item = item;
        this.plotIndex = plotIndex;
    }

    public final void perform() {
        Plot plot = (Plot) FarmScreen.plots.elementAt(plotIndex);
        // The selected cell is moved to the plot before the animation starts, as the plot menu
        // would leave it.
        FarmScreen.selectedCell.x = plot.col;
        FarmScreen.selectedCell.y = plot.row;
        // Kind 7 uses kind 3's animation; every other kind plays its own.
        FarmScreen.accessStartAction(screen, item.kind == 7 ? 3 : item.kind, item.id);
        GameView.getInstance().useItem(FarmScreen.shopId, plotIndex, item.id);
    }
}
