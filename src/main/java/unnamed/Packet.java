package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One message: a command byte and its data, written through getOutput() or read through
 * getInput(). On the wire a packet is the command byte, the data length as an int, then the data.
 */
public final class Packet {
    public byte command;
    private ByteArrayOutputStream bytes;
    private DataOutputStream output;
    private DataInputStream input;
    /**
     * Set only for a received packet; a built packet has bytes and output instead.
     */
    private byte[] data;

    public Packet(byte command) {
        this.command = command;
        this.bytes = new ByteArrayOutputStream();
        this.output = new DataOutputStream(this.bytes);
    }

    public Packet(byte command, byte[] data) {
        this.command = command;
        this.data = data;
        this.input = new DataInputStream(new ByteArrayInputStream(data));
    }

    /**
     * Null for a received packet, and getInput is null for a built one.
     */
    public final DataOutputStream getOutput() {
        return this.output;
    }

    public final DataInputStream getInput() {
        return this.input;
    }

    public final byte[] toByteArray() {
        // A built packet returns a new copy of what was written; a received one returns its own
        // array.
        return this.bytes != null ? this.bytes.toByteArray() : this.data;
    }

    public final void write(DataOutputStream out) throws IOException {
        byte[] body = this.toByteArray();
        out.writeByte(this.command);
        // The length goes as an int so that read() on the other end knows how much to take.
        out.writeInt(body.length);
        out.write(body);
        out.flush();
    }

    public static Packet read(DataInputStream in) throws IOException {
        byte command = in.readByte();
        // readFully blocks until the whole body has come, and throws at the end of the stream.
        byte[] body = new byte[in.readInt()];
        in.readFully(body);
        return new Packet(command, body);
    }
}
