package unnamed;

/**
 * A menu item of the farm and of the item menus; entries that draw themselves override paint.
 */
public class MenuEntry extends MenuItem {
    /**
     * Entries that draw themselves override paint and keep these constructors.
     */
    public MenuEntry(String label, Listener action) {
        super(label, action);
    }

    public MenuEntry(String label, int actionId) {
        super(label, actionId);
    }

    /**
     * The id goes to handler.onCommand, not to the command handler; see MenuItem.trigger.
     */
    public MenuEntry(String label, int actionId, FarmScreen handler) {
        super(label, actionId, handler);
    }
}
