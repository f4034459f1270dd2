/*
 * Sends network command 1 with the stored slot, then pops the current menu, so each send closes
 * it.
 */
package unnamed;

import main.GameController;

final class ServerCallAction implements Action
{
    private final int slot;
    
    ServerCallAction(final int slot) {
        this.slot = slot;
    }
    
    public final void perform() {
        Network.getInstance().sendCommand(1, this.slot);
        GameController.popMenu();
    }
}
