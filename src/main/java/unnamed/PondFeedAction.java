package unnamed;

import main.GameController;

/**
 * A pond feed of FarmScreen.showPondFeedMenu: thrown into the pond (feed buffer 1).
 */
public final class PondFeedAction implements Action {
    private final FarmScreen screen;
    private final SkillInfo stockItem;

    public PondFeedAction(FarmScreen screen, SkillInfo stockItem) {
        this.screen = screen;
        this.stockItem = stockItem;
    }

    public final void perform() {
        GameController.closePopup();
        // Buffer 1 is the pond's feed buffer; the popup is already closed when the feed is thrown.
        screen.throwFeed(stockItem, 1);
    }
}
