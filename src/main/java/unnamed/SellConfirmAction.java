package unnamed;

/**
 * Takes the server's offer for the stored item asked about.
 */
final class SellConfirmAction implements Action {
    private final int profit;

    SellConfirmAction(int profit) {
        this.profit = profit;
    }

    public final void perform() {
        // The offered profit goes back with the confirmation.
        GameView.getInstance().confirmSale(profit);
    }
}
