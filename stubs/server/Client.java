package server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import unnamed.Packet;

/**
 * One connected client of the server stand-in and the player it signed in as.
 */
public final class Client implements Runnable {
    private final Socket socket;
    private DataOutputStream output;
    public World.Player player;

    Client(Socket socket) {
        this.socket = socket;
    }

    public final synchronized void send(Packet packet) throws IOException {
        packet.write(this.output);
    }

    public final void run() {
        try {
            DataInputStream input = new DataInputStream(this.socket.getInputStream());
            this.output = new DataOutputStream(this.socket.getOutputStream());
            while (true) {
                Packet request = Packet.read(input);
                synchronized (World.class) {
                    GameServer.dispatch(request, this);
                }
            }
        } catch (IOException e) {
            synchronized (World.class) {
                MinigameService.leave(this);
            }
            try {
                this.socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
