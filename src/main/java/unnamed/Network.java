package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Image;

import main.GameController;

/**
 * The one connection to the game server. Every request of the client is a Packet sent through
 * send(); a reader thread passes each packet received to MenuFactory.handleEvent.
 * Command bytes: 1 slot command, 2 login, 3 text from the server, 4 player message, -4 welcome.
 */
public class Network implements Runnable {
    private static Network instance;
    private static NetWriter writer = new NetWriter();
    private StreamConnection connection;
    private DataInputStream input;
    private DataOutputStream output;
    /** The address connected last: a sign-in after a log out connects to it again. */
    String address;
    public Session session = new Session();

    /**
     * A Network is also an animal record of GameData.animals: id 50..99, kind 1 herd, 2 pen,
     * 3 special, 4 pond; prices in coins and premium; productId the icon of its product in the
     * bag (-1 none); growMinutes to grow up; the icons of its three growth stages.
     */
    public int id, kind, productId, growMinutes;
    public String name;
    public int[] prices = new int[2], stageSprites = new int[3];
    public Image icon;

    /**
     * One animal line of /farm/data.txt split at ';':
     * a;id;name;kind;price;premium;productId;growMinutes;sprite of stage 0;1;2.
     */
    static Network readAnimal(Vector fields) {
        int[] values = new int[fields.size()];
        for (int i = 3; i < values.length; i++) {
            values[i] = Integer.parseInt(((String) fields.elementAt(i)).trim());
        }
        Network animal = new Network();
        animal.id = Integer.parseInt(((String) fields.elementAt(1)).trim());
        animal.name = (String) fields.elementAt(2);
        animal.kind = values[3];
        animal.prices[0] = values[4];
        animal.prices[1] = values[5];
        animal.productId = values[6];
        animal.growMinutes = values[7];
        for (int i = 0; i < 3; i++) {
            animal.stageSprites[i] = values[8 + i];
        }
        // The icon is the product's icon when there is one, else the sprite of the grown stage.
        animal.icon = IconCache.get(animal.productId >= 0 ? animal.productId : animal.stageSprites[2]).image;
        return animal;
    }

    public static NetWriter getWriter() {
        return writer;
    }

    /**
     * Created on the first call.
     */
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
        // Kept even when the connect fails.
        this.address = address;
        try {
            this.connection = (StreamConnection)Connector.open("socket://" + address);
            this.input = this.connection.openDataInputStream();
            this.output = this.connection.openDataOutputStream();
            // The reader starts only after both streams are open.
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
        // connection is cleared first, so isConnected turns false before the streams close. input
        // and output keep their values.
        StreamConnection open = this.connection;
        this.connection = null;
        try {
            if (open != null) {
                this.input.close();
                this.output.close();
                open.close();
            }
        } catch (IOException e) {
        }
    }

    /**
     * synchronized, so the bytes of two packets never mix on the stream. A failed write drops the
     * connection.
     */
    public final synchronized void send(Packet packet) {
        // Before the first connect, the packet is dropped.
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
        // The reader keeps the streams of the connect that started it.
        DataInputStream in = this.input;
        try {
            while (in != null) {
                Packet packet = Packet.read(in);
                // Each packet is handled holding the GameController class lock, so it never runs
                // alongside other code that takes that lock.
                synchronized (GameController.class) {
                    MenuFactory.handleEvent(packet, this.session);
                }
            }
        } catch (IOException e) {
            // Only the reader of the current streams marks the connection lost; a reader from an
            // earlier connect just ends.
            if (in == this.input) {
                this.connection = null;
            }
        }
    }

    public final void login(String userName) {
        // The name is kept in the session before it is sent.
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

    /**
     * The player's avatars (61); the reply opens AvatarChoiceScreen.
     */
    public final void requestAvatars() {
        this.send(new Packet((byte)61));
    }

    /**
     * The player picks the avatar at index of the list the server sent (62).
     */
    public final void chooseAvatar(GameWorld player, int index) {
        Packet packet = new Packet((byte)62);
        try {
            packet.getOutput().writeInt(player.id);
            packet.getOutput().writeInt(index);
        } catch (IOException e) {
        }
        this.send(packet);
    }

    /**
     * A command with one int: 1 the slot of ServerCallAction, 100 the item menu of a player,
     * 101 where a followed player is.
     */
    public final void sendCommand(int command, int value) {
        // The command is cut to a byte.
        Packet packet = new Packet((byte)command);
        try {
            packet.getOutput().writeInt(value);
        } catch (IOException e) {
        }
        this.send(packet);
    }

    /**
     * The arguments are swapped against sendCommand: id becomes the value.
     */
    public final void request(int id, int command) {
        this.sendCommand(command, id);
    }

    /**
     * Uses a skill (105).
     */
    public final void useItem(short id) {
        Packet packet = new Packet((byte)105);
        try {
            packet.getOutput().writeShort(id);
        } catch (IOException e) {
        }
        this.send(packet);
    }
}
