/*
 * Keeps one account's sign-in details, sends them when the left command is chosen and handles the
 * reply. open stores the form and shows the screen. onMenuAction connects if needed and writes the
 * sign-in packet. The static onSignIn reads the answer, records the player in Account, the player
 * object and the network session, and then enters the map.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

import main.GameController;
import main.GameMidlet;

/**
 * The sign-in form of an account: its name and value (the password, shown as stars). The left soft
 * key signs in (command 10: the mode, the name, the value and the extra fields); the server's
 * answer (10) makes it Account.current and puts its avatar on the map, or shows why it failed.
 */
public final class SessionScreen extends BaseScreen {
    public static SessionScreen instance;
    private Hashtable fields;
    private String name, value;
    private byte mode;

    /**
     * Made on first use and shared after that.
     */
    public static SessionScreen getInstance() {
        if (instance == null) {
            instance = new SessionScreen();
        }
        return instance;
    }

    /**
     * The values table is kept as given and read only at sign-in. fields and value must be
     * non-null by then.
     */
    public final void open(Hashtable values, String name, String value, byte mode) {
        this.fields = values;
        this.name = name;
        this.value = value;
        this.mode = mode;
        this.leftCommand = new MenuItem(Texts.signInLabel, 0);
        this.rightCommand = new MenuItem(Texts.backLabel, 1);
        this.show();
    }

    /**
     * Command 1 goes back and -1 does nothing. Any other command signs in.
     */
    public final void onMenuAction(int command, int extra) {
        if (command == 1) {
            GameController.resume();
            return;
        }
        if (command == -1) {
            return;
        }
        // A connection is opened only when there is none. If it fails, the message is shown and
        // nothing is sent.
        if (!Network.getInstance().isConnected() && !Network.getInstance().connect(Network.getInstance().address)) {
            GameController.showMessage(Texts.noConnection);
            return;
        }
        Packet packet = new Packet((byte)10);
        DataOutputStream out = packet.getOutput();
        try {
            out.writeByte(this.mode);
            out.writeUTF(this.name);
            out.writeUTF(this.value);
            // The count comes first, so the reader knows how many key and value pairs follow. Each
            // value is cast to String.
            out.writeByte(this.fields.size());
            for (Enumeration keys = this.fields.keys(); keys.hasMoreElements();) {
                String key = (String)keys.nextElement();
                out.writeUTF(key);
                out.writeUTF((String)this.fields.get(key));
            }
        } catch (IOException e) {
        }
        // The waiting screen stays up until onSignIn hides it.
        GameController.showWaiting();
        Network.getInstance().send(packet);
    }

    /**
     * The answer to the sign-in: 1, the player's id, name and avatar type; or 0 and the reason.
     */
    public static void onSignIn(DataInputStream in) throws IOException {
        GameController.hideWaiting();
        // The first byte decides how the rest is read: 0 is followed only by the reason text.
        if (in.readByte() == 0) {
            GameController.showMessage(in.readUTF());
            return;
        }
        // The id, the name and the short avatar type must be read in the order the server writes
        // them.
        int id = in.readInt();
        String name = in.readUTF();
        Account.current = new Account(name);
        GameMidlet.player.id = id;
        GameMidlet.player.ownerId = id;
        GameMidlet.player.name = name;
        Network.getInstance().session.playerId = id;
        Network.getInstance().session.userName = name;
        MapView.getInstance().enter(new ObjectInfo(in.readShort()), name);
    }

    public final void paint(Graphics g) {
        GameController.setupGraphics(g);
        g.setColor(0x78c850);
        g.fillRect(0, 0, GameController.screenWidth, GameController.fullHeight);
        GameController.font.drawFrame(g, 10, 2 * lineHeight, GameController.screenWidth - 20, 4 * lineHeight);
        g.setColor(0);
        GameController.font.drawString(g, Texts.signInLabel, GameController.centerX, 2 * lineHeight + 4, 2);
        GameController.font.drawString(g, Texts.namePrefix + this.name, 20, 3 * lineHeight + 6, 0);
        // One star per character of value: "abc" is drawn as the prefix followed by three stars.
        StringBuffer stars = new StringBuffer(Texts.valuePrefix);
        for (int i = 0; i < this.value.length(); ++i) {
            stars.append('*');
        }
        GameController.font.drawString(g, stars.toString(), 20, 4 * lineHeight + 6, 0);
        this.paintBase(g);
    }
}
