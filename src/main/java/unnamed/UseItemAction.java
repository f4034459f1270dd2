/*
 * Asks the network layer to use the stored item by its id, then pops the current menu.
 */
package unnamed;

import main.GameController;

final class UseItemAction implements Action
{
    private final SkillInfo item;
    
    UseItemAction(final SkillInfo item) {
        this.item = item;
    }
    
    public final void perform() {
        Network.getInstance().useItem(this.item.id);
        GameController.popMenu();
    }
}
