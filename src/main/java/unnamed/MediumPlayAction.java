package unnamed;

/**
 * Listener that saves a volume setting of 50, which gives music level 5, then runs the wrapped
 * action.
 */
final class MediumPlayAction implements Listener {
    private final Listener next;

    MediumPlayAction(Listener next) {
        super();
        this.next = next;
    }

    public final void perform() {
        SettingsScreen.getInstance().saveSettings(50);
        this.next.perform();
    }
}
