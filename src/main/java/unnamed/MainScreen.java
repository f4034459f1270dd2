/*
 * Draws a green home screen with the player's name and sets three soft commands: the left reopens
 * the main menu, the centre sends command id 120, and the right opens settings.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameController;
import main.GameMidlet;

/**
 * The home screen under the main menu; its menu command opens the main menu again.
 */
public final class MainScreen extends BaseScreen {
    private static MainScreen instance;
    /**
     * A blank 8 by 8 mutable image.
     */
    public static Image cursorImage = Image.createImage(8, 8);
    public MenuEntry menuCommand;

    public static MainScreen getInstance() {
        if (instance == null) {
            instance = new MainScreen();
        }
        return instance;
    }

    public MainScreen() {
        this.menuCommand = new MenuEntry(Texts.menuLabel, new MainMenuAction());
        this.leftCommand = this.menuCommand;
        // With no action or handler, MenuItem.trigger dispatches id 120 through
        // GameController.commandHandler.
        this.centerCommand = new MenuItem(Labels.iconLabels[8], 120);
        this.rightCommand = new MenuItem(Labels.accountMenu[3], new SettingsAction());
    }

    public final void paint(Graphics g) {
        // The body is drawn first so that whatever super.paint draws lands on top of the green
        // fill.
        this.paintBody(g);
        super.paint(g);
    }

    public final void paintBody(Graphics g) {
        GameController.setupGraphics(g);
        g.setColor(0x78c850);
        g.fillRect(0, 0, GameController.screenWidth, GameController.fullHeight);
        g.setColor(0);
        GameController.font.drawString(g, GameMidlet.player.name, GameController.centerX, lineHeight, 2);
    }

    /**
     * The centre command (120) opens the utilities icon panel.
     */
    public final void onMenuAction(int command, int value) {
        if (command == 120) {
            MenuFactory.buildUtilitiesMenu();
        }
    }
}
