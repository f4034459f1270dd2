package unnamed;

/**
 * The one callback of menus, dialogs and commands.
 */
public interface Listener {
    /**
     * Takes no arguments, so any state an action needs lives in the implementing object.
     */
    void perform();
}
