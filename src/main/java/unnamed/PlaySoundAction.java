package unnamed;

/**
 * Listener that plays a cached sound, or asks the server for it, and then marks sound as enabled.
 */
final class PlaySoundAction implements Listener {
    private MusicPlayer player;
    private final byte soundType;

    PlaySoundAction(MusicPlayer player, byte soundType) {
        super();
        this.player = player;
        this.soundType = soundType;
    }

    public final void perform() {
        int index;
        // When the track is not in the cache, only a request goes to the server here.
        if((index = MusicPlayer.instance.indexOfTrack(String.valueOf(this.soundType))) == -1) {
            ServerApi.getInstance().requestSound(this.soundType);
        } else {
            MusicPlayer.instance.play((byte[])MusicPlayer.getMidiData(this.player).elementAt(index));
        }

        // Set whether the track was played or requested, so later queueTrack calls play without
        // asking.
        this.player.state = 1;
    }
}
