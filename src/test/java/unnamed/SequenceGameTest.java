package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import main.GameController;
import main.GameMidlet;
import main.Harness;
import server.MinigameService;
import server.World;

public class SequenceGameTest {
    static SequenceGameScreen screen;
    /**
     * This is the binary name with '$', because onServer finds the nested class by name.
     */
    static final String ON_SERVER = "unnamed.SequenceGameTest$OnServer";

    /** Checks that run in the stand-in's process (Harness.onServer). */
    static final class OnServer {
        static int id(String name) {
            return ((World.Player)World.players.get(name)).id;
        }

        /** The keys that answer the player's round (2 up, 4 left, 6 right, 8 down), then its catch. */
        static String round(int id) {
            // Rounds are keyed by the boxed player id.
            MinigameService.Round round = (MinigameService.Round)MinigameService.rounds.get(new Integer(id));
            StringBuffer keys = new StringBuffer();
            for (int i = 0; i < round.sequence.length; ++i) {
                // Sequence values 1 to 4 index "4268": 1 gives '4', 2 '2', 3 '6', 4 '8'. So {3, 1}
                // gives "64"; any other value throws.
                keys.append("4268".charAt(round.sequence[i] - 1));
            }
            // The space is where the test splits the keys from the catch id.
            return keys.append(' ').append(round.catchId).toString();
        }

        static int joined() {
            return MinigameService.joined.size();
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        Harness.start();
        screen = SequenceGameScreen.getInstance();
    }

    /**
     * Main menu (the screen's Menu opens it), Chơi: the 7th entry.
     */
    static void choosePlay() {
        // -6 is pressed only when the menu is closed; an open menu is used as it is.
        if (!GameController.popupMenu.active) {
            Harness.press(-6);
        }
        // Six presses of '8' move from the first entry to the seventh, Chơi.
        for (int i = 0; i < 6; ++i) {
            Harness.press('8');
        }
        Harness.press('5');
    }

    static void join() {
        choosePlay();
        assertTrue(Harness.waitFor(() -> GameController.currentScreen == screen && !GameController.isWaiting(), 5000));
        assertEquals(Texts.startLabel, screen.centerCommand.label);
    }

    /**
     * Another player on a socket of its own: signs in, then sends the command.
     */
    static DataOutputStream other(String name, int command) throws IOException {
        DataOutputStream out = new DataOutputStream(Harness.otherPlayer(name).getOutputStream());
        new Packet((byte)command).write(out);
        return out;
    }

    static void paint() {
        synchronized (GameController.class) {
            screen.paint(Image.createImage(GameController.screenWidth, GameController.fullHeight).getGraphics());
        }
    }

    @Test
    public void joinTapPlayARoundWithTheKeysAndLeave() throws Exception {
        join();
        GameWorld hero = GameMidlet.player;
        // a bank cell, then the one left of the water's edge: the hero faces the water and walks
        // there, and the view stays
        int worldX = Board.left() + 2 * 24 + 12, cameraX = Camera.getInstance().x;
        // First the bank cell one to the left, which the hero walks onto.
        Harness.tap(worldX - 24 - cameraX, Board.top + 24 + 12);
        assertTrue(Harness.waitFor(() -> !GameController.isWaiting() && hero.x == worldX - 24, 5000));
        // This tap turns the hero to face 0 and sets destX to worldX without moving the camera.
        Harness.tap(worldX - cameraX, Board.top + 24 + 12);
        assertEquals(0, hero.facing);
        assertEquals(worldX, hero.destX);
        assertTrue(Harness.waitFor(() -> !GameController.isWaiting(), 3000));
        assertEquals(cameraX, Camera.getInstance().x);
        assertEquals(Texts.leaveLabel, screen.rightCommand.label);
        assertTrue(Harness.waitFor(() -> !GameController.isWaiting() && hero.x == hero.destX && hero.y == hero.destY, 5000));

        Harness.press('5');
        assertTrue(Harness.waitFor(() -> SequenceGameScreen.findPlayer(hero.id) != null, 3000));
        Snake line = SequenceGameScreen.findPlayer(hero.id);
        // the line is cast after its flash and settles in the water; it paints all along
        assertTrue(Harness.waitFor(() -> line.flashTimer == -1 && line.state == 1, 5000));
        paint();
        // The line activates only after the server's bite delay, so the timeout adds it.
        assertTrue(Harness.waitFor(() -> line.active, MinigameService.BITE_DELAY + 3000));
        // a tap during the round keeps it
        Harness.tap(worldX - cameraX, Board.top + 24 + 12);
        // The answering keys come from the server's own round, followed by the catch id.
        String[] round = Harness.onServer(ON_SERVER, "round", hero.id).split(" ");
        for (int i = 0; i < round[0].length(); ++i) {
            Harness.press(round[0].charAt(i));
        }
        // With the right keys, the line takes the catch as its target.
        assertTrue(Harness.waitFor(() -> line.targetId == Integer.parseInt(round[1]) && !GameController.isWaiting(), 3000));
        assertTrue(line.hanging);
        assertEquals(Texts.againLabel, screen.rightCommand.label);
        paint();

        // again: the catch floats over the hero and the line goes; start and leave come back
        assertTrue(Harness.waitFor(() -> Effects.count() == 0, 5000));
        // -7 is the right command, which is now labelled again.
        Harness.press(-7);
        assertTrue(Harness.waitFor(() -> !GameView.actors.contains(line) && !GameController.isWaiting(), 3000));
        assertEquals(1, Effects.count());
        assertEquals(Texts.startLabel, screen.centerCommand.label);

        int standX = hero.x;
        // Now -7 leaves: the hero steps 18 px left at once and its status becomes 0.
        Harness.press(-7);
        assertEquals(standX - 18, hero.x);
        assertEquals(0, hero.status);
        assertTrue(Harness.waitFor(() -> !GameController.isWaiting(), 3000));
        // a start after leaving takes a place again: the line comes; leave again
        Harness.press('5');
        assertTrue(Harness.waitFor(() -> SequenceGameScreen.findPlayer(hero.id) != null, 3000));
        Harness.press(-7);
        assertTrue(Harness.waitFor(() -> SequenceGameScreen.findPlayer(hero.id) == null && !GameController.isWaiting(), 3000));
    }

    @Test
    public void anotherPlayerCastsMissesAndGoes() throws Exception {
        join();
        // 80 joins the board, as the joined counts in the full board test show; 82 follows on the
        // same socket.
        DataOutputStream out = other("ban", 80);
        new Packet((byte)82).write(out);
        int id = Integer.parseInt(Harness.onServer(ON_SERVER, "id", "ban"));
        assertTrue(Harness.waitFor(() -> SequenceGameScreen.findPlayer(id) != null, 3000));
        Snake line = SequenceGameScreen.findPlayer(id);
        assertEquals("ban", line.owner.name);
        assertTrue(Harness.waitFor(() -> line.active, MinigameService.BITE_DELAY + 5000));
        Packet answer = new Packet((byte)83);
        // This answer leaves the line hanging with no target (-1).
        answer.getOutput().write(new byte[]{4, 0, 0, 0, 0});
        answer.write(out);
        assertTrue(Harness.waitFor(() -> line.targetId == -1 && line.hanging, 3000));
        // 84 takes the player off the board.
        new Packet((byte)84).write(out);
        assertTrue(Harness.waitFor(() -> SequenceGameScreen.findPlayer(id) == null, 3000));
    }

    @Test
    public void aFullBoardRefusesTheJoinUntilAPlayerLeavesOrGoes() throws Exception {
        // The minigame is reset on the server so players from earlier tests do not count.
        Harness.onServer("server.MinigameService", "reset");
        DataOutputStream[] others = new DataOutputStream[MinigameService.CAPACITY];
        for (int i = 0; i < others.length; ++i) {
            // CAPACITY other players take every place before the hero tries.
            others[i] = other("f" + i, 80);
        }
        // onServer answers with text, hence the comparison with a string.
        assertTrue(Harness.waitFor(() -> Harness.onServer(ON_SERVER, "joined").equals("" + others.length), 3000));
        choosePlay();
        assertTrue(Harness.waitFor(() -> "Hồ câu đã đủ người".equals(GameController.getDialogText()), 3000));
        Harness.press('5');
        assertFalse(GameController.popupMenu.active);
        // one player leaves the board and another one's connection ends: their places are free
        new Packet((byte)84).write(others[0]);
        others[1].close();
        // Two places free up out of CAPACITY. The counts "2", "3" and "4" here hold only for a
        // CAPACITY of 4.
        assertTrue(Harness.waitFor(() -> Harness.onServer(ON_SERVER, "joined").equals("2"), 3000));
        // f4 and then the hero fill the board back to 4.
        other("f4", 80);
        join();
        // the player taps the board and leaves, another one takes its place: a start refuses
        Harness.tap(Board.left() + 2 * 24 + 12 - Camera.getInstance().x, Board.top + 24 + 12);
        assertTrue(Harness.waitFor(() -> !GameController.isWaiting(), 3000));
        // The hero leaves, bringing the count to 3. f5 makes it 4 again, so the hero's start is
        // refused.
        Harness.press(-7);
        assertTrue(Harness.waitFor(() -> Harness.onServer(ON_SERVER, "joined").equals("3"), 3000));
        other("f5", 80);
        assertTrue(Harness.waitFor(() -> Harness.onServer(ON_SERVER, "joined").equals("4"), 3000));
        Harness.press('5');
        assertTrue(Harness.waitFor(() -> "Hồ câu đã đủ người".equals(GameController.getDialogText()) && !GameController.isWaiting(), 3000));
        Harness.press('5');
        // Reset again so no full board is left for later tests.
        Harness.onServer("server.MinigameService", "reset");
    }
}
