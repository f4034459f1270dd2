/*
 * Checks the welcome sound question and MusicPlayer afterwards, reading private fields of the
 * MusicPlayer.instance singleton through field(). The answer on the question saves 50 in the
 * record and fetches a MIDI track, which then plays at volume 5. Later track requests either
 * replay the stored track or are ignored, depending on the player's state.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.lang.reflect.Field;

import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import org.junit.BeforeClass;
import org.junit.Test;

import main.GameController;
import main.Harness;

public class SoundTest {
    @BeforeClass
    public static void start() throws Exception {
        Harness.soundAnswer = -1;
        Harness.start();
    }

    /**
     * This reads from MusicPlayer.instance, so the singleton must exist before field() is called.
     */
    private static Object field(String name) throws Exception {
        Field field = MusicPlayer.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(MusicPlayer.instance);
    }

    private static Player player() throws Exception {
        return (Player)field("player");
    }

    /**
     * The welcome packet's question; "medium volume" saves 50, fetches the track from the server
     * and starts it at volume 5 (the emulator's VolumeControl keeps no level); the main menu comes back.
     */
    @Test
    public void welcomeAsksThenPlaysTheServersTrack() throws Exception {
        assertTrue(Harness.waitFor(() -> Texts.soundPrompt.equals(GameController.getDialogText()), 5000));
        Harness.press('5');
        assertTrue(Harness.waitFor(() -> MusicPlayer.getMidiData(MusicPlayer.instance) != null, 5000));
        byte[] track = (byte[])MusicPlayer.getMidiData(MusicPlayer.instance).elementAt(0);
        // "MThd" is the header chunk that opens every standard MIDI file.
        assertEquals("MThd", new String(track, 0, 4));
        Player player = player();
        assertEquals(Player.STARTED, player.getState());
        assertTrue(player.getControl("VolumeControl") instanceof VolumeControl);
        // The player's volume field holds 5, while the record below keeps the answer's value of
        // 50.
        assertEquals(Integer.valueOf(5), field("volume"));
        assertEquals(1, MusicPlayer.instance.state);
        DataInputStream record = ResourceTable.openRecord("avatarShowName");
        assertEquals(50, record.readByte());
        assertTrue(Harness.waitFor(() -> GameController.popupMenu.active && GameController.getDialogText() == null, 3000));

        // State 1 plays the stored track without asking; after "off" (state 0) requests are ignored.
        synchronized (GameController.class) {
            // In state 1, queueing starts a new Player without asking, and the stored track list
            // still holds one track.
            MusicPlayer.instance.queueTrack(Texts.soundPrompt, BackgroundTask.TRACK);
        }
        assertTrue(player() != player && player().getState() == Player.STARTED);
        assertEquals(1, MusicPlayer.getMidiData(MusicPlayer.instance).size());
        // After this action, a request of type 2 leaves the same Player in place and shows no
        // dialog, even after five frames.
        new ResetStateAction(MusicPlayer.instance).perform();
        player = player();
        MusicPlayer.instance.queueTrack(Texts.soundPrompt, (byte)2);
        Harness.frames(5);
        assertTrue(player() == player && GameController.getDialogText() == null);
        assertEquals(1, MusicPlayer.getMidiData(MusicPlayer.instance).size());
    }
}
