package unnamed;

/**
 * Sharing with the game's social page: open(channel) shares the farm on screen there; the
 * server answers with a text.
 */
public final class SocialManager {
    private static SocialManager instance;

    public static SocialManager getInstance() {
        if (instance == null) {
            instance = new SocialManager();
        }
        return instance;
    }

    /**
     * Shares with the current FarmScreen.shopId; channel is passed on unchanged.
     */
    public final void open(int channel) {
        GameView.getInstance().share(channel, FarmScreen.shopId);
    }
}
