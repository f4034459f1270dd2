package unnamed;

import java.io.IOException;

/**
 * Builds one request of the minigame and sends it through the connection: begin(command), then
 * send(). Commands: 80 join, 82 start, 83 the player's sequence, 84 the round's state, 86 a place
 * at the board.
 */
public final class NetWriter {
    /**
     * Holds only the request being built. begin replaces it, so one request has to be sent before
     * the next begins.
     */
    private Packet packet;

    public final void begin(byte command) {
        this.packet = new Packet(command);
    }

    public final void send() {
        Network.getInstance().send(this.packet);
    }

    public final void requestState() {
        this.begin((byte)84);
        this.send();
    }

    public final void sendSequence(byte[] sequence) {
        this.begin((byte)83);
        try {
            // The length goes as one byte, before the bytes.
            this.packet.getOutput().writeByte(sequence.length);
            this.packet.getOutput().write(sequence);
        } catch (IOException e) {
        }
        this.send();
    }
}
