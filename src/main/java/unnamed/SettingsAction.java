package unnamed;

/**
 * The home screen's settings command: opens the settings panel over it.
 */
final class SettingsAction implements Listener {
    /**
     * Uses the shared panel instance, so its slots and volume last between openings.
     */
    public final void perform() {
        SettingsScreen.getInstance().show();
    }
}
