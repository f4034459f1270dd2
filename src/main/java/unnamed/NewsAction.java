package unnamed;

/**
 * The news icon: asks the server for the news (125), which it answers as a text (3).
 */
final class NewsAction implements Action {
    public final void perform() {
        // A packet with no data: the command byte and a length of 0.
        Network.getInstance().send(new Packet((byte)125));
    }
}
