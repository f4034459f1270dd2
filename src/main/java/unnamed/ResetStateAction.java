package unnamed;

final class ResetStateAction implements Listener {
    private MusicPlayer state;

    ResetStateAction(MusicPlayer player) {
        super();
        this.state = player;
    }

    /**
     * With state 0, queueTrack ignores every later request.
     */
    public final void perform() {
        this.state.state = 0;
    }
}
