/*
 * Sends a purchase request for an item to the server and then closes the current menu.
 */
package unnamed;

import main.GameController;

final class PurchaseAction implements Action
{
    private final int kind;
    private final int arg;
    private final ItemInfo item;
    
    PurchaseAction(final int kind, final int arg, final ItemInfo item) {
        this.kind = kind;
        this.arg = arg;
        this.item = item;
    }
    
    public final void perform() {
        // Kinds 2 and 3 send code 1 or 0 with arg and the item id; any other kind sends the item
        // id with the kind cast to a byte.
        if (this.kind == 2) {
            ServerApi.getInstance().send(1, this.arg, this.item.id);
        }
        else if (this.kind == 3) {
            ServerApi.getInstance().send(0, this.arg, this.item.id);
        }
        else {
            ServerApi.getInstance().send(this.item.id, (byte)this.kind);
        }
        GameController.popMenu();
    }
}
