package unnamed;

/**
 * Wraps another listener and saves volume 0 before running it.
 */
final class SilentPlayAction implements Listener {
    private final Listener next;

    SilentPlayAction(Listener next) {
        this.next = next;
    }

    /**
     * Saves setting 0, which sets volume level 0, then runs the wrapped action: the track is
     * fetched and kept but does not start until the volume is raised in the settings.
     */
    public final void perform() {
        SettingsScreen.getInstance().saveSettings(0);
        this.next.perform();
    }
}
