package unnamed;

import main.GameController;

/**
 * The event entry: asks the server for the current event (122) at most once in interval ms; in
 * between, the last answer is shown again without asking.
 */
final class TimedAction implements Action {
    /**
     * These two are static, so every instance shares the cached answer and the time it was asked,
     * whatever its own interval.
     */
    private static String lastText;
    private static long askedAt;
    private final int interval;

    TimedAction(int interval) {
        this.interval = interval;
    }

    public final void perform() {
        long now = System.currentTimeMillis();
        // Before any answer has arrived, every press asks again, because lastText is still null.
        if (lastText != null && now - askedAt < this.interval) {
            GameController.showInfo(lastText);
            return;
        }
        // The time is taken when asking, not when the answer comes, so a slow reply shortens the
        // quiet period.
        askedAt = now;
        Network.getInstance().send(new Packet((byte)122));
    }

    /**
     * The server's answer (122).
     */
    static void onEvent(String text) {
        lastText = text;
        GameController.showInfo(text);
    }
}
