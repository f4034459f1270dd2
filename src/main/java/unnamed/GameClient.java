package unnamed;

/**
 * The client side of the session: its handler reads every server message.
 */
public final class GameClient {
    private static GameClient instance;
    public MessageHandler handler = new MessageHandler();

    public static GameClient getInstance() {
        if (instance == null) {
            instance = new GameClient();
        }
        return instance;
    }
}
