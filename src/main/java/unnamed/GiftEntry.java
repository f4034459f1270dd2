package unnamed;

/**
 * The gift of the friend menu's gifts tab: requests it, or asks friends for help while it is
 * not ready (FarmScreen.onCommand 2).
 */
public final class GiftEntry extends MenuEntry implements Action {
    private final FarmScreen screen;

    public GiftEntry(String label, FarmScreen screen) {
        super(label, (Listener) null);
        this.screen = screen;
        action = this;
    }

    public final void perform() {
        screen.onCommand(2);
    }
}
