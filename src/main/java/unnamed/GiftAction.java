package unnamed;

/**
 * The gift icon: asks the server for the player's gifts (124), which it answers as a text (3).
 */
final class GiftAction implements Action {
    public final void perform() {
        // Command 124 with no values.
        Network.getInstance().send(new Packet((byte)124));
    }
}
