package main;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;

import unnamed.Packet;

/**
 * Starts the server stand-in in its own process (ServerProcess) and the program as a user starts
 * it (GameMidlet in MicroEmulator's headless device), then drives it with key presses and taps.
 */
public final class Harness {
    /**
     * Set by start() from the first line the server process prints.
     */
    public static int port;
    private static PrintStream serverInput;
    /** The stand-in's answers ("port N", then "= result" lines); its other output is passed on. */
    private static final BlockingQueue<String> answers = new LinkedBlockingQueue<String>();
    /** The sound prompt's option that start() picks (2: off); -1 leaves the prompt open. */
    public static int soundAnswer = 2;
    /** MicroEmulator's options for the phone (none: its default phone, 176 pixels wide). */
    public static String[] device = {};

    public static void start() throws Exception {
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                "target/classes:target/test-classes", "main.ServerProcess").redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // Without this hook, the server process would outlive the test JVM.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        BufferedReader output = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8"));
        // Strips the prefix; for example, "= null" gives "null" and "port 40000" gives "40000".
        // Every other line is echoed.
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = output.readLine()) != null; ) {
                    if (line.startsWith("= ") || line.startsWith("port ")) {
                        answers.add(line.substring(line.indexOf(' ') + 1));
                    } else {
                        System.out.println(line);
                    }
                }
            } catch (IOException e) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        // Autoflush, so each call line reaches the server at once instead of waiting in a buffer
        // until onServer times out.
        serverInput = new PrintStream(server.getOutputStream(), true, "UTF-8");
        // After 10 s, poll gives null, and parseInt(null) throws, which fails start().
        port = Integer.parseInt(answers.poll(10, TimeUnit.SECONDS));
        // Set before the program starts; AccountTest also reads it to reconnect.
        System.setProperty("server.address", "localhost:" + port);
        Thread thread = new Thread(new Runnable() {
            public void run() {
                // The system class loader makes the program's statics the same ones the tests
                // read. With --rms memory, the record store lasts only for this JVM.
                java.util.List<String> args = new java.util.ArrayList<String>(java.util.Arrays.asList("--usesystemclassloader", "--rms", "memory"));
                args.addAll(java.util.Arrays.asList(device));
                args.add("main.GameMidlet");
                Headless.main(args.toArray(new String[0]));
            }
        });
        thread.setDaemon(true);
        thread.start();
        // The program's start-up, connection and sign-in get up to 15 s.
        if (!waitFor(() -> GameController.popupMenu != null && GameController.popupMenu.active, 15000)) {
            throw new IllegalStateException("the main menu did not open");
        }
        // The welcome packet asks about sound over the main menu (BackgroundTask); the answer
        // brings the main menu back.
        if (soundAnswer >= 0 && waitFor(() -> unnamed.Texts.soundPrompt.equals(GameController.getDialogText()), 5000)) {
            // For example, soundAnswer 2 gives two presses of key 8, then OK on the third option.
            for (int i = 0; i < soundAnswer; ++i) {
                press('8');
            }
            press('5');
            // The result is not checked. If the menu has not come back, the first test's own waits
            // fail.
            waitFor(() -> GameController.popupMenu.active && GameController.getDialogText() == null, 5000);
        }
    }

    /**
     * Runs a static method in the stand-in's process (ServerProcess) with int or text arguments,
     * and gives what it returned as text.
     */
    public static String onServer(String className, String method, Object... args) {
        // Arguments are joined with spaces, and ServerProcess splits on spaces, so text arguments
        // must not contain any.
        StringBuffer line = new StringBuffer(className).append(' ').append(method);
        for (int i = 0; i < args.length; ++i) {
            line.append(' ').append(args[i]);
        }
        serverInput.println(line);
        try {
            // Gives null (not the text "null") if no answer comes within 10 s.
            return answers.poll(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Another player on a socket of its own, signed in as name when this returns.
     */
    public static Socket otherPlayer(String name) throws IOException {
        Socket socket = new Socket("localhost", port);
        Packet login = new Packet((byte)2);
        login.getOutput().writeUTF(name);
        login.write(new DataOutputStream(socket.getOutputStream()));
        // Blocks until the server's first reply, so the player is signed in when this returns.
        Packet.read(new DataInputStream(socket.getInputStream()));
        return socket;
    }

    /**
     * A wait of 0 ms never checks the condition and gives false.
     */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // The condition is checked under the lock the tests take around resume() and
            // openMainMenu().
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
        // Allows 5 s plus 100 ms per frame; for example, 2 frames may take up to 5.2 s before this
        // fails.
        long end = System.currentTimeMillis() + 5000 + 100 * n;
        while (GameController.frameCount < target) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the frame loop stopped");
            }
            sleep(10);
        }
    }

    public static void press(int keyCode) {
        // Press and release are sent in one go. The two frames after them let the frame loop
        // handle both.
        GameController.instance.keyPressed(keyCode);
        GameController.instance.keyReleased(keyCode);
        frames(2);
    }

    public static void tap(int x, int y) {
        GameController.instance.pointerPressed(x, y);
        // Frames pass between press and release, so the list sees a real touch rather than an
        // instant tap.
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
