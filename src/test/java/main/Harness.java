package main;

import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;

import server.GameServer;

/**
 * Starts the server stand-in in-process and the program as a user starts it (GameMidlet in
 * MicroEmulator's headless device), then drives it with key presses and taps.
 */
public final class Harness {
    public static GameServer server;
    /** The sound prompt's option that start() picks (2: off); -1 leaves the prompt open. */
    public static int soundAnswer = 2;

    public static void start() throws Exception {
        server = GameServer.start(0);
        System.setProperty("server.address", "localhost:" + server.getPort());
        Thread thread = new Thread(new Runnable() {
            public void run() {
                Headless.main(new String[]{"--usesystemclassloader", "--rms", "memory", "main.GameMidlet"});
            }
        });
        thread.setDaemon(true);
        thread.start();
        if (!waitFor(() -> GameController.popupMenu != null && GameController.popupMenu.active, 15000)) {
            throw new IllegalStateException("the main menu did not open");
        }
        // The welcome packet asks about sound over the main menu (BackgroundTask); the answer
        // brings the main menu back.
        if (soundAnswer >= 0 && waitFor(() -> unnamed.Texts.soundPrompt.equals(GameController.getDialogText()), 5000)) {
            for (int i = 0; i < soundAnswer; ++i) {
                press('8');
            }
            press('5');
            waitFor(() -> GameController.popupMenu.active && GameController.getDialogText() == null, 5000);
        }
    }

    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            synchronized (GameController.class) {
                if (condition.getAsBoolean()) {
                    return true;
                }
            }
            sleep(20);
        }
        return false;
    }

    /**
     * Waits until the frame loop has run n more frames.
     */
    public static void frames(int n) {
        int target = GameController.frameCount + n;
        long end = System.currentTimeMillis() + 5000 + 100 * n;
        while (GameController.frameCount < target) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the frame loop stopped");
            }
            sleep(10);
        }
    }

    public static void press(int keyCode) {
        GameController.instance.keyPressed(keyCode);
        GameController.instance.keyReleased(keyCode);
        frames(2);
    }

    public static void tap(int x, int y) {
        GameController.instance.pointerPressed(x, y);
        frames(2);
        GameController.instance.pointerReleased(x, y);
        frames(2);
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }
}
