package unnamed;

import main.GameController;

/**
 * The farm's first steps: while GameController.tutorialActive, each step's hint is shown over the
 * screen it is attached to, and the farm moves it on (nextStep) as the player clears, plants and
 * shops. finished once the last hint was passed.
 */
public final class Tutorial {
    private static final String[] HINTS = {"Chọn ô đất trống để dọn cỏ", "Chọn hạt giống để gieo", "Mua thêm hạt giống ở cửa hàng"};
    /**
     * Both flags start true, so no hint is due until other code resets them.
     */
    public static boolean finished = true;
    public static boolean shown = true;
    public static int step;
    private BaseScreen screen;

    public final void attach(BaseScreen screen) {
        this.screen = screen;
        shown = true;
        // A hint is shown on attach only while steps remain and a screen is given. Passing null
        // just detaches.
        if (step < HINTS.length && screen != null) {
            GameController.showMessage(HINTS[step]);
        }
    }

    public static void nextStep() {
        step++;
        // Once step reaches HINTS.length, any further call leaves finished set and tutorialActive
        // off.
        if (step >= HINTS.length) {
            finished = true;
            GameController.tutorialActive = false;
        } else if (GameController.tutorial != null && GameController.tutorial.screen == GameController.currentScreen) {
            GameController.showMessage(HINTS[step]);
        }
    }
}
