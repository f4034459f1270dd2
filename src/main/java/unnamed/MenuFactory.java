/*
 * Static helpers that build menus and icon panels, pass incoming packets on, and wrap dialog and
 * message calls on GameController. Menu builders fill Vectors of MenuItem or ImageWidget, each
 * tied to its own Listener. A new entry's position follows the order it was added or inserted.
 * handleEvent is the only method with state: a flag that starts the background task once. The two
 * text fields are decoded when the class loads.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import main.GameController;

public final class MenuFactory {
    private static int[] encodedText = new int[]{115, 273, 147, 80, 146, 7889, 158, 80, 321, 145, 158, 151, 80, 147, 152, 465, 153, 80, 160, 152, 153, 282, 158, 80, 146, 7891, 158, 80, 113, 166, 145, 164, 145, 162, 80, 128, 162, 149, 157, 153, 165, 157, 80, 166, 149, 162, 80, 100, 80, 146, 169, 80, 135, 145, 160, 100, 133, 94, 125, 159, 146, 153, 94, 115, 273, 147, 80, 160, 152, 153, 282, 158, 80, 146, 7891, 158, 80, 164, 7963, 80, 158, 151, 165, 7939, 158, 80, 155, 152, 273, 147, 80, 147, 291, 80, 164, 152, 7923, 80, 155, 152, 292, 158, 151, 80, 145, 158, 80, 164, 159, 272, 158, 94, 128, 152, 153, 282, 158, 80, 146, 7891, 158, 80, 321, 480, 7955, 147, 80, 157, 159, 148, 80, 164, 7963, 80, 147, 159, 148, 149, 80, 128, 162, 149, 157, 153, 165, 157, 80, 146, 169, 80, 132, 152, 145, 158, 114, 145, 153, 123, 131};
    private static int[] encodedExtraText = new int[]{133, 160, 148, 145, 164, 149, 80, 113, 166, 145, 164, 145, 162, 80, 128, 162, 149, 157, 153, 165, 157, 80, 166, 149, 162, 80, 100, 106, 58, 93, 80, 130, 298, 164, 80, 164, 153, 7921, 158, 80, 155, 152, 292, 158, 151, 80, 147, 7895, 158, 80, 158, 152, 7901, 160, 80, 157, 275, 80, 160, 153, 158, 58, 93, 80, 134, 272, 159, 80, 118, 145, 162, 157, 80, 152, 7919, 164, 80, 163, 7961, 147, 80, 155, 152, 7935, 149, 80, 163, 7917, 80, 164, 7969, 80, 321, 7945, 158, 151, 80, 152, 7935, 153, 80, 157, 165, 145, 80, 146, 273, 158, 152, 80, 157, 7971, 58, 93, 80, 134, 272, 159, 80, 150, 145, 162, 157, 80, 152, 7919, 164, 80, 166, 165, 153, 80, 166, 7915, 80, 163, 7917, 80, 164, 7969, 80, 321, 7945, 158, 151, 80, 152, 7935, 153, 92, 80, 147, 152, 165, 169, 7923, 158, 80, 321, 7919, 158, 80, 155, 152, 165, 80, 307, 158, 80, 168, 153, 158};
    /**
     * Set by handleEvent after it starts the background task, so that task is started at most
     * once.
     */
    private static boolean soundStarted = false;
    /**
     * Both strings are produced by StringCodec.decode from the int arrays above when the class is
     * first loaded.
     */
    public static String text = StringCodec.decode(encodedText);
    public static String extraText = StringCodec.decode(encodedExtraText);

    /**
     * Clears the shared screen instance before fetching it, then stores that same instance on
     * GameController.
     */
    public static void openSession(String name, String value) {
        SessionScreen.instance = null;
        SessionScreen.getInstance().open(new Hashtable(), name, value, (byte)-1);
        GameController.sessionScreen = SessionScreen.getInstance();
    }

    /**
     * Eight entries that follow Labels.mainMenu indexes 0 to 7. Index 4 uses a TimedAction with
     * 10000 as its argument.
     */
    public static Vector buildMainMenu() {
        Vector items;
        (items = new Vector()).addElement(new MenuItem(Labels.mainMenu[0], new PlayAction()));
        items.addElement(new MenuItem(Labels.mainMenu[1], new FarmAction()));
        items.addElement(new MenuItem(Labels.mainMenu[2], new FriendsAction()));
        items.addElement(new MenuItem(Labels.mainMenu[3], new ReloadListsAction()));
        items.addElement(new MenuItem(Labels.mainMenu[4], new TimedAction(10000)));
        items.addElement(new MenuItem(Labels.mainMenu[5], new HelpAction()));
        items.addElement(new MenuItem(Labels.mainMenu[6], new AboutAction()));
        items.addElement(new MenuItem(Labels.mainMenu[7], new PageAction(8)));
        return items;
    }

    /**
     * Inserts six entries at positions 0 to 5, ahead of whatever the vector already holds, in this
     * order: profile, account, invite, ranking, help, about. Existing items move down six places.
     */
    public static void addMenuItems(Vector items) {
        items.insertElementAt(new MenuItem(Labels.accountMenu[1], new ProfileAction()), 0);
        items.insertElementAt(new MenuItem(Labels.accountMenu[0], new AccountAction()), 1);
        items.insertElementAt(new MenuItem(Labels.accountMenu[2], new InviteAction()), 2);
        items.insertElementAt(new MenuItem(Labels.accountMenu[4], new RankingAction()), 3);
        items.insertElementAt(new MenuItem(Labels.mainMenu[5], new HelpAction()), 4);
        items.insertElementAt(new MenuItem(Labels.mainMenu[6], new AboutAction()), 5);
    }

    /**
     * A header with a close action, then icons 0 to 3, all handed to ImageWidget.addToPanel.
     */
    public static void buildUtilitiesMenu() {
        Vector widgets;
        (widgets = new Vector()).addElement(new PanelHeader(Labels.iconLabels[8], new CloseAction()));
        widgets.addElement(new ImageWidget(Labels.iconNames[0], Labels.iconLabels[0], new ShopAction()));
        widgets.addElement(new ImageWidget(Labels.iconNames[1], Labels.iconLabels[1], new ItemListAction(-1)));
        widgets.addElement(new ImageWidget(Labels.iconNames[2], Labels.iconLabels[2], new SyncAction()));
        widgets.addElement(new ImageWidget(Labels.iconNames[3], Labels.iconLabels[3], new RefreshAction()));
        ImageWidget.addToPanel(widgets);
    }

    /**
     * Uses icon indexes 4 to 7 and has no header widget, unlike buildUtilitiesMenu.
     */
    public static void buildExtraMenu() {
        Vector widgets;
        (widgets = new Vector()).addElement(new ImageWidget(Labels.iconNames[4], Labels.iconLabels[4], new GiftAction()));
        widgets.addElement(new ImageWidget(Labels.iconNames[5], Labels.iconLabels[5], new MailAction()));
        widgets.addElement(new ImageWidget(Labels.iconNames[6], Labels.iconLabels[6], new NewsAction()));
        widgets.addElement(new ImageWidget(Labels.iconNames[7], Labels.iconLabels[7], new MenuBuilder()));
        ImageWidget.addToPanel(widgets);
    }

    public static void showMenu(Vector items) {
        // The popup always opens with index 0 as its starting item.
        GameController.popupMenu.showItems(items, 0);
    }

    /**
     * Command -4 starts the background task once. Every packet except command -27 is then passed
     * to the session client's handler, including -4 itself.
     */
    public static void handleEvent(Packet packet, Session session) {
        switch(packet.command) {
        case -4:
            if (!soundStarted) {
                (new Thread(new BackgroundTask())).start();
                soundStarted = true;
            }
            break;
        default:
            break;
        }

        if(packet.command != -27) {
            session.client.handler.handle(packet);
        }

    }

    public static void sendMessage(String message) {
        Network.getInstance().sendMessage(message);
    }

    /**
     * Opens the shared prompt dialog with 1 as its mode argument, then makes it the active popup
     * so it receives input.
     */
    public static void showDialog(String message, Listener listener, int mode) {
        GameController.promptDialog.open(message, listener, 1);
        GameController.activePopup = GameController.promptDialog;
    }

    public static String currentUserName() {
        // Needs a logged-in account, because LogoutAction sets Account.current to null.
        return Account.current.getUserName();
    }

    public static void showInfo(String message) {
        GameController.showInfo(message);
    }
}
