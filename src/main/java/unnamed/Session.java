package unnamed;

/**
 * The signed-in session: the client whose handler takes every packet the server sends.
 */
public final class Session {
    public GameClient client = GameClient.getInstance();
    public String userName;
    /**
     * -1 until a sign-in answer sets the id.
     */
    public int playerId = -1;
}
