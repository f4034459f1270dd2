package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameController;

/**
 * The game screen. Its image loading reads the pack opened last: a folder of PNG images on the
 * class path; a missing image is a blank one of a scaled tile. It holds the monster the player
 * looks at (selected), takes the skill chosen in the skill list and draws the stat lines.
 */
public class GameScreen extends BaseScreen {
    /**
     * Always starts and ends with "/", so an image name is appended directly.
     */
    private static String pack = "/";

    public static void openPack(String name) {
        // For example, "farm" makes loadImage read "/farm/<name>.png".
        pack = "/" + name + "/";
    }

    public static Image loadImage(String name) {
        try {
            return Image.createImage(pack + name + ".png");
        } catch (IOException e) {
            // Only IOException gives the blank image; any other failure propagates.
            return Image.createImage(GameMap.tileSize * Units.scale, GameMap.tileSize * Units.scale);
        }
    }

    public static void closePack() {
        pack = "/";
    }

    private static GameScreen instance;
    /** The monster the player looks at: the owner of the item menu shown last. */
    public static Monster selected;
    /** The plate under each stat line. */
    public static Image titleImage = Image.createImage(64, 16);
    public static byte mode;
    /** Lines drawn between monsters; the hero's cast clears them. */
    public static Vector links = new Vector();

    public static GameScreen getInstance() {
        if (instance == null) {
            instance = new GameScreen();
        }
        return instance;
    }

    /**
     * The skill chosen in the skill list: asks whether to use it.
     */
    public void selectSkill(SkillInfo skill) {
        GameController.showConfirm(Strings.skillQuestion, new UseItemAction(skill));
    }

    /**
     * A stat line: the label on the plate with its top-left at (x, y), the value right of it.
     */
    public static void drawText(Graphics g, String label, int x, int y, int value) {
        g.drawImage(titleImage, x, y, Graphics.LEFT | Graphics.TOP);
        g.setColor(0);
        // Centres the text on the plate: a 16-high plate with a 12-high line starts the text 2
        // pixels down.
        int textY = y + (titleImage.getHeight() - Units.lineHeight) / 2;
        GameController.font.drawString(g, label, x + Units.padding, textY, 0);
        // The value starts past the plate's right edge, padded like the label.
        GameController.font.drawString(g, String.valueOf(value), x + titleImage.getWidth() + Units.padding, textY, 0);
    }

    /**
     * The stats panel's line for a monster whose second slot holds something.
     */
    public static String label() {
        return Strings.slotLabel;
    }

    public static void clearLinks() {
        links.removeAllElements();
    }

    public static void setMode(byte newMode) {
        mode = newMode;
    }
}
