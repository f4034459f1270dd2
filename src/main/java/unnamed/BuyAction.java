package unnamed;

import main.GameController;
import main.GameMidlet;

/**
 * Buys amount of an item at a unit price in coins (currency 1); without the coins the player is
 * told so and nothing is asked.
 */
class BuyAction implements Action {
    /**
     * currency indexes GameMidlet.player.currencies, so it must be a valid index there.
     */
    private final int id, amount, price, currency;

    BuyAction(int id, int amount, int price) {
        this(id, amount, price, 1);
    }

    BuyAction(int id, int amount, int price, int currency) {
        this.id = id;
        this.amount = amount;
        this.price = price;
        this.currency = currency;
    }

    public final void perform() {
        // The whole cost is checked before asking the server: e.g. 3 at 50 needs 150 of the
        // currency.
        if (GameMidlet.player.currencies[currency] < price * amount) {
            GameController.showMessage(Strings.NOT_ENOUGH);
        } else {
            GameView.getInstance().buy(id, amount, currency);
        }
    }
}
