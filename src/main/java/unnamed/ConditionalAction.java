/*
 * Offers a confirm dialog that leads to a PurchaseAction for an item, but only when kind equals
 * the hero's owner id and the item's card is either not locked or arg is nonzero.
 */
package unnamed;

import main.GameController;
import main.GameMidlet;

final class ConditionalAction implements Action
{
    private final ItemInfo item;
    private final int kind;
    private final int arg;
    private final int count;
    
    ConditionalAction(final ItemInfo item, final int kind, final int arg, final int count) {
        this.item = item;
        this.kind = kind;
        this.arg = arg;
        this.count = count;
    }
    
    public final void perform() {
        final Card card = Database.findCard(this.item.id);
        if (this.kind == GameMidlet.hero.ownerId && (!Database.isLocked(card.kind) || this.arg != 0)) {
            // arg picks the confirm text and becomes the purchase kind, while count becomes the
            // purchase's arg.
            GameController.showConfirm(Strings.confirmTexts[this.arg], new PurchaseAction(this.arg, this.count, this.item));
        }
    }
}
