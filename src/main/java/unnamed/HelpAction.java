package unnamed;

/**
 * The help entry: asks the server for the help text (120), which it answers as a text (3).
 */
final class HelpAction implements Action {
    public final void perform() {
        Network.getInstance().send(new Packet((byte)120));
    }
}
