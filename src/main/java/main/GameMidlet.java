package main;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameWorld;
import unnamed.Listener;
import unnamed.MainScreen;
import unnamed.MenuFactory;
import unnamed.Monster;
import unnamed.Network;
import unnamed.Stats;
import unnamed.Texts;

/**
 * The start of the program: creates the canvas, connects to the game server named by the
 * Server-Address app property or the server.address system property (this machine by default),
 * signs in and opens the main menu.
 */
public final class GameMidlet extends MIDlet {
    public static GameMidlet instance;
    public static GameWorld player = new GameWorld();
    public static Monster hero = player;
    public static Stats heroStats = new Stats();
    private GameController controller;

    public GameMidlet() {
        instance = this;
    }

    protected final void startApp() {
        // startApp can run again after a pause; this keeps one canvas, one frame loop and one
        // connection.
        if (this.controller != null) {
            return;
        }
        this.controller = new GameController();
        Display.getDisplay(this).setCurrent(this.controller);
        // A screen is current before the loop starts, so the first frame already has one to
        // update.
        MainScreen.getInstance().show();
        this.controller.start();
        // The app property comes first, then the system property, then localhost:19000.
        String address = this.getAppProperty("Server-Address");
        if (address == null) {
            address = System.getProperty("server.address");
        }
        if (Network.getInstance().connect(address != null ? address : "localhost:19000")) {
            Network.getInstance().login("nongdan");
        } else {
            // Without a connection, the menu opens at once and the message shows over it; after a
            // login, onLogin opens it instead.
            openMainMenu();
            GameController.showMessage(Texts.noConnection);
        }
    }

    /**
     * The server's answer to the login: the player's id and name, then the main menu.
     */
    public static void onLogin(int id, String name) {
        player.id = id;
        // The own id serves as the owner id and as the session's player id too.
        player.ownerId = id;
        player.name = name;
        Network.getInstance().session.playerId = id;
        openMainMenu();
    }

    public static void openMainMenu() {
        Vector items = MenuFactory.buildMainMenu();
        MenuFactory.addMenuItems(items);
        MenuFactory.showMenu(items);
    }

    /**
     * A server message that asks the player to send a text: after a yes, SmsSendTask sends it on
     * its own thread.
     */
    public static void askSms(String prompt, final String address, final String text) {
        GameController.showConfirm(prompt, new Listener() {
            public void perform() {
                // The send runs on its own thread, so the listener returns and the UI does not
                // wait for it.
                new Thread(new SmsSendTask(address, text)).start();
            }
        });
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
        if (this.controller != null) {
            // The frame loop is stopped before the connection is closed.
            this.controller.stop();
        }
        Network.getInstance().disconnect();
    }
}
