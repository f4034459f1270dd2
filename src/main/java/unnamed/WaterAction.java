/*
 * Starts action 1 on the selected plot through FarmScreen.accessStartAction, with the held screen
 * and -1.
 */
package unnamed;

/**
 * Waters the selected plot (action 1).
 */
final class WaterAction implements Action {
    private final FarmScreen screen;

    WaterAction(FarmScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        FarmScreen.accessStartAction(screen, (byte) 1, -1);
    }
}
