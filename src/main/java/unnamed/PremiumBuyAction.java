package unnamed;

/**
 * Buys amount of an item at a unit price in premium currency (0).
 */
final class PremiumBuyAction extends BuyAction {
    PremiumBuyAction(int id, int amount, int price) {
        // The last argument 0 makes BuyAction charge premium currency.
        super(id, amount, price, 0);
    }
}
