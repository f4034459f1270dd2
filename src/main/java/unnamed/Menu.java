package unnamed;

/**
 * The tabbed item menu screen.
 */
public final class Menu extends BaseScreen {
    private static Menu instance;

    public static Menu getInstance() {
        if (instance == null) {
            instance = new Menu();
        }
        return instance;
    }

    public final void close() {
    }
}
