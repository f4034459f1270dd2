package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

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

    @BeforeClass
    public static void start() throws Exception {
        Harness.start();
        screen = SequenceGameScreen.getInstance();
    }

    /**
     * Main menu (the screen's Menu opens it), Chơi: the 7th entry.
     */
    static void choosePlay() {
        if (!GameController.popupMenu.active) {
            Harness.press(-6);
        }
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
     * A second player on a socket of its own: signs in, then sends the commands.
     */
    static DataOutputStream other(String name, int command) throws IOException {
        DataOutputStream out = new DataOutputStream(new Socket("localhost", Harness.server.getPort()).getOutputStream());
        Packet login = new Packet((byte)2);
        login.getOutput().writeUTF(name);
        login.write(out);
        new Packet((byte)command).write(out);
        return out;
    }

    static int idOf(String name) {
        assertTrue(Harness.waitFor(() -> World.players.get(name) != null, 3000));
        return ((World.Player)World.players.get(name)).id;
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
        // the bank cell left of the water's edge: the hero faces the water and walks there
        int worldX = Board.left() + 2 * 24 + 12;
        Harness.tap(worldX - Camera.getInstance().x, Board.top + 24 + 12);
        assertEquals(0, hero.facing);
        assertEquals(worldX, hero.destX);
        assertEquals(Texts.leaveLabel, screen.rightCommand.label);
        assertTrue(Harness.waitFor(() -> !GameController.isWaiting() && hero.x == hero.destX && hero.y == hero.destY, 5000));

        Harness.press('5');
        assertTrue(Harness.waitFor(() -> SequenceGameScreen.findPlayer(hero.id) != null, 3000));
        Snake line = SequenceGameScreen.findPlayer(hero.id);
        // the line is cast after its flash and settles in the water; it paints all along
        assertTrue(Harness.waitFor(() -> line.flashTimer == -1 && line.state == 1, 5000));
        paint();
        assertTrue(Harness.waitFor(() -> line.active, MinigameService.BITE_DELAY + 3000));
        MinigameService.Round round = (MinigameService.Round)MinigameService.rounds.get(new Integer(hero.id));
        for (int i = 0; i < round.sequence.length; ++i) {
            Harness.press("4268".charAt(round.sequence[i] - 1));
        }
        assertTrue(Harness.waitFor(() -> line.targetId == round.catchId && !GameController.isWaiting(), 3000));
        assertTrue(line.hanging);
        assertEquals(Texts.againLabel, screen.rightCommand.label);
        paint();

        // again: the catch floats over the hero and the line goes; start and leave come back
        assertTrue(Harness.waitFor(() -> Effects.count() == 0, 5000));
        Harness.press(-7);
        assertTrue(Harness.waitFor(() -> !GameView.actors.contains(line) && !GameController.isWaiting(), 3000));
        assertEquals(1, Effects.count());
        assertEquals(Texts.startLabel, screen.centerCommand.label);

        int standX = hero.x;
        Harness.press(-7);
        assertEquals(standX - 18, hero.x);
        assertEquals(0, hero.status);
        assertTrue(Harness.waitFor(() -> !GameController.isWaiting(), 3000));
    }

    @Test
    public void anotherPlayerCastsMissesAndGoes() throws Exception {
        join();
        DataOutputStream out = other("ban", 80);
        new Packet((byte)82).write(out);
        int id = idOf("ban");
        assertTrue(Harness.waitFor(() -> SequenceGameScreen.findPlayer(id) != null, 3000));
        Snake line = SequenceGameScreen.findPlayer(id);
        assertEquals("ban", line.owner.name);
        assertTrue(Harness.waitFor(() -> line.active, MinigameService.BITE_DELAY + 5000));
        Packet answer = new Packet((byte)83);
        answer.getOutput().write(new byte[]{4, 0, 0, 0, 0});
        answer.write(out);
        assertTrue(Harness.waitFor(() -> line.targetId == -1 && line.hanging, 3000));
        new Packet((byte)84).write(out);
        assertTrue(Harness.waitFor(() -> SequenceGameScreen.findPlayer(id) == null, 3000));
    }

    @Test
    public void aFullBoardRefusesTheJoinWithTheServersMessage() throws Exception {
        synchronized (World.class) {
            MinigameService.reset();
        }
        for (int i = 0; i < MinigameService.CAPACITY; ++i) {
            other("f" + i, 80);
        }
        assertTrue(Harness.waitFor(() -> MinigameService.joined.size() == MinigameService.CAPACITY, 3000));
        choosePlay();
        assertTrue(Harness.waitFor(() -> "Hồ câu đã đủ người".equals(GameController.getDialogText()), 3000));
        Harness.press('5');
        assertFalse(GameController.popupMenu.active);
        synchronized (World.class) {
            MinigameService.reset();
        }
    }
}
