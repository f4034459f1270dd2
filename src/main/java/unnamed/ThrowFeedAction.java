package unnamed;

import main.GameController;

/**
 * A feed entry of the animal menu: throws the feed for the selected animal (FarmScreen.onAction 3).
 */
public final class ThrowFeedAction implements Action {
    private final FarmScreen screen;
    private final SkillInfo stockItem;

    /**
     * The animal argument is not kept. Only the feed item matters, and it is found again by its
     * index.
     */
    public ThrowFeedAction(FarmScreen screen, SkillInfo stockItem, Network animal) {
        this.screen = screen;
        this.stockItem = stockItem;
    }

    public final void perform() {
        GameController.closePopup();
        // indexOf gives -1 when the item is no longer in FarmScreen.stockItems, and that -1 is
        // passed on as it is.
        screen.onAction(3, FarmScreen.stockItems.indexOf(stockItem));
    }
}
