package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

import main.GameController;

/**
 * The one connection to the game server. Every request of the client is a Packet sent through
 * send(); a reader thread passes each packet received to MenuFactory.handleEvent.
 * Command bytes: 1 slot command, 2 login, 3 text from the server, 4 player message, -4 welcome.
 */
public class Network implements Runnable {
    private static Network instance;
    private StreamConnection connection;
    private DataInputStream input;
    private DataOutputStream output;
    public Session session = new Session();

    public static Network getInstance() {
        if (instance == null) {
            instance = new Network();
        }
        return instance;
    }

    /**
     * Opens socket://address and starts the reader; false when the server cannot be reached.
     */
    public final boolean connect(String address) {
        try {
            this.connection = (StreamConnection)Connector.open(new StringBuffer("socket://").append(address).toString());
            this.input = this.connection.openDataInputStream();
            this.output = this.connection.openDataOutputStream();
            new Thread(this).start();
            return true;
        } catch (IOException e) {
            this.connection = null;
            return false;
        }
    }

    public final boolean isConnected() {
        return this.connection != null;
    }

    public final void disconnect() {
        try {
            if (this.connection != null) {
                this.input.close();
                this.output.close();
                this.connection.close();
            }
        } catch (IOException e) {
        }
        this.connection = null;
    }

    public final synchronized void send(Packet packet) {
        if (this.output == null) {
            return;
        }
        try {
            packet.write(this.output);
        } catch (IOException e) {
            this.disconnect();
        }
    }

    public final void run() {
        DataInputStream in = this.input;
        try {
            while (in != null) {
                Packet packet = Packet.read(in);
                synchronized (GameController.class) {
                    MenuFactory.handleEvent(packet, this.session);
                }
            }
        } catch (IOException e) {
            if (in == this.input) {
                this.connection = null;
            }
        }
    }

    public final void login(String userName) {
        this.session.userName = userName;
        Packet packet = new Packet((byte)2);
        try {
            packet.getOutput().writeUTF(userName);
        } catch (IOException e) {
        }
        this.send(packet);
    }

    public final void sendMessage(String message) {
        Packet packet = new Packet((byte)4);
        try {
            packet.getOutput().writeUTF(message);
        } catch (IOException e) {
        }
        this.send(packet);
    }
}
