/*
 * Listener that saves a volume setting of 100, which gives music level 10, then runs the wrapped
 * action.
 */
package unnamed;

final class LoudPlayAction implements Listener {
    private final Listener next;

    LoudPlayAction(Listener next) {
        super();
        this.next = next;
    }

    public final void perform() {
        SettingsScreen.getInstance().saveSettings(100);
        this.next.perform();
    }
}
