package unnamed;

import java.io.IOException;

/**
 * The page entry: asks the server for page number page (123), which it answers as a text (3).
 */
final class PageAction implements Action {
    private final int page;

    PageAction(int page) {
        this.page = page;
    }

    public final void perform() {
        Packet packet = new Packet((byte)123);
        try {
            // The page number as an int, the request's only data.
            packet.getOutput().writeInt(this.page);
        } catch (IOException e) {
        }
        Network.getInstance().send(packet);
    }
}
