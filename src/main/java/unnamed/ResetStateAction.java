package unnamed;

/**
 * Listener that sets the player state to 0, so later queueTrack calls do nothing.
 */
final class ResetStateAction implements Listener {
    private MusicPlayer player;

    ResetStateAction(MusicPlayer player) {
        super();
        this.player = player;
    }

    public final void perform() {
        this.player.state = 0;
    }
}
