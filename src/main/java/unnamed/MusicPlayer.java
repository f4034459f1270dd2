/*
 * Plays MIDI tracks that are kept in memory by track id, and asks the user for a sound level
 * before the first play. queueTrack checks state: 0 means off and ignores requests, 1 plays
 * straight away, and any other value offers a choice of levels. Tracks arrive through addTrack,
 * which stores the bytes under the id's string and plays them. play replaces any current player.
 * Volume is a level multiplied by 20 for the VolumeControl.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import main.GameController;

public final class MusicPlayer {
    /**
     * Level last given to setVolume, where 0 is silent. play only starts when it is above 0.
     */
    private int volume;
    private Player player;
    public static MusicPlayer instance = new MusicPlayer();
    /**
     * midiData and midiNames are parallel lists: entry i of midiNames is the id string for the
     * bytes at entry i of midiData.
     */
    private Vector midiData;
    private Vector midiNames;
    /**
     * Starts at -1, so the first queueTrack shows the level choice. PlaySoundAction sets it to 1
     * and ResetStateAction sets it to 0.
     */
    int state = -1;

    public final void queueTrack(String prompt, byte trackId) {
        if(this.state != 0) {
            // Each choice saves a level, then runs the same play action, except for the off
            // choice.
            Listener action = new PlaySoundAction(this, trackId);
            if(this.state == 1) {
                action.perform();
            } else {
                Vector items;
                (items = new Vector()).addElement(new MenuItem(Texts.soundOptions[1], new MediumPlayAction(action)));
                items.addElement(new MenuItem(Texts.soundOptions[2], new LoudPlayAction(action)));
                items.addElement(new MenuItem(Texts.offLabel, new ResetStateAction(this)));
                items.addElement(new MenuItem(Texts.soundOptions[0], new SilentPlayAction(action)));
                GameController.showChoice(prompt, items);
            }
        }
    }

    /**
     * Compares against String.valueOf of a track id, so id 7 is found under "7". Returns -1 when
     * the id is absent.
     */
    public final int indexOfTrack(String name) {
        if(this.midiNames == null) {
            this.midiNames = new Vector();
        }

        for(int i = 0; i < this.midiNames.size(); ++i) {
            if(this.midiNames.elementAt(i).equals(name)) {
                return i;
            }
        }

        return -1;
    }

    public final void addTrack(byte[] data, byte trackId) {
        if(this.midiData == null) {
            this.midiData = new Vector();
            this.midiNames = new Vector();
        }

        try {
            // Name and data are added together, which keeps the indexes of both lists matched.
            this.midiNames.addElement(String.valueOf(trackId));
            this.midiData.addElement(data);
            instance.play(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void stop() {
        if(this.player != null) {
            // A running player is stopped before it is closed.
            if(this.player.getState() == Player.STARTED) {
                try {
                    this.player.stop();
                } catch (MediaException e) {
                    e.printStackTrace();
                }
            }

            this.player.close();
        }
    }

    /**
     * Any current player is stopped and closed first. The track plays once. It is only started,
     * and its level set, when volume is above 0. For example, volume 5 gives level 100.
     */
    public final void play(byte[] data) {
        this.stop();

        try {
            ByteArrayInputStream stream = new ByteArrayInputStream(data);
            this.player = Manager.createPlayer(stream, "audio/midi");
            this.player.setLoopCount(1);
            // The player was created from this stream before it is closed.
            stream.close();
            if(this.volume > 0) {
                this.player.start();
                ((VolumeControl)this.player.getControl("VolumeControl")).setLevel(this.volume * 20);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void setVolume(int level) {
        // A closed player is not touched, but the volume is still stored for
        // the next play. Level 0 stops playback.
        if(this.player != null && this.player.getState() != Player.CLOSED) {
            try {
                if(level > 0) {
                    this.player.start();
                    ((VolumeControl)this.player.getControl("VolumeControl")).setLevel(level * 20);
                } else {
                    this.player.stop();
                }
            } catch (MediaException e) {
                e.printStackTrace();
            }
        }

        // Stored even when no player is open, so the next play uses it.
        this.volume = level;
    }

    /**
     * Gives PlaySoundAction the data list that matches indexOfTrack.
     */
    static Vector getMidiData(MusicPlayer player) {
        return player.midiData;
    }
}
