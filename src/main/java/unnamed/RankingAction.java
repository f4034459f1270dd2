package unnamed;

/**
 * The ranking entry: asks the server for the ranking (14), which it answers as a text (3).
 */
final class RankingAction implements Action {
    public final void perform() {
        Network.getInstance().send(new Packet((byte)14));
    }
}
