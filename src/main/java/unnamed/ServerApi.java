package unnamed;

import java.io.IOException;

/**
 * Requests to the game server, sent through the one connection.
 */
public final class ServerApi {
    private static ServerApi instance;

    public static ServerApi getInstance() {
        if (instance == null) {
            instance = new ServerApi();
        }
        return instance;
    }

    /**
     * Asks for the bytes of a sound track (60); the reply reaches MusicPlayer.addTrack.
     */
    public final void requestSound(byte trackId) {
        Packet packet = new Packet((byte)60);
        try {
            // On a failed write the packet is still sent with whatever it holds.
            packet.getOutput().writeByte(trackId);
        } catch (IOException e) {
        }
        Network.getInstance().send(packet);
    }

    /**
     * Closes the connection to the server (the account menu's log out).
     */
    public final void disconnect() {
        Network.getInstance().disconnect();
    }

    /**
     * Buys (mode 1) or combines (mode 0) count of an item (103).
     */
    public final void send(int mode, int count, int id) {
        Packet packet = new Packet((byte)103);
        try {
            // Body: mode as one byte, then count and id as four-byte ints.
            packet.getOutput().writeByte(mode);
            packet.getOutput().writeInt(count);
            packet.getOutput().writeInt(id);
        } catch (IOException e) {
        }
        Network.getInstance().send(packet);
    }

    /**
     * Uses (kind 0) or sells (kind 1) an item (104).
     */
    public final void send(int id, byte kind) {
        Packet packet = new Packet((byte)104);
        try {
            // Body: id as a four-byte int, then the kind byte, the reverse of the order in request
            // 103.
            packet.getOutput().writeInt(id);
            packet.getOutput().writeByte(kind);
        } catch (IOException e) {
        }
        Network.getInstance().send(packet);
    }
}
