/*
 * Runs one canvas as the game's frame loop: a thread calls frame() about every 60 ms and then asks
 * for a repaint. Key and pointer events arrive on the system's event thread and are only stored as
 * pending flags. frame() copies those flags into keyStates and the pointer flags, so screens see
 * each press for one frame only. frame(), paint() and most event handlers lock
 * GameController.class, so screen state never changes halfway through a paint. A dialog is
 * dialogText drawn over popupMenu; while popupMenu is active it takes each update in place of the
 * screen and blocks the screen's event callbacks.
 */
package main;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.BaseScreen;
import unnamed.Effects;
import unnamed.FarmScreen;
import unnamed.GridView;
import unnamed.IconPanel;
import unnamed.ItemList;
import unnamed.Layout;
import unnamed.Listener;
import unnamed.MainScreen;
import unnamed.Menu;
import unnamed.MenuEntry;
import unnamed.MenuItem;
import unnamed.Painter;
import unnamed.PromptDialog;
import unnamed.Scene;
import unnamed.ScreenAction;
import unnamed.SessionScreen;
import unnamed.Texts;
import unnamed.Tutorial;
import unnamed.Units;

/**
 * The canvas and the controller of the whole client: screen size and UI scale, key and pointer
 * state as the screens read them, the frame loop that updates and paints the current screen and
 * the ItemList, the message, choice and confirm dialogs, the waiting sign and the floating texts.
 * Every member is static: there is one canvas.
 */
public final class GameController extends Canvas implements Runnable {
    /**
     * Soft keys use slots 11 and 12 of the 16-entry key arrays, after the digit slots 0 to 9.
     */
    public static final int SOFT_LEFT = 11, SOFT_RIGHT = 12;

    /**
     * The constructor sets both to the one canvas; ActionId sends its ids through
     * commandHandler.dispatch.
     */
    public static GameController instance;
    public static GameController commandHandler;

    /**
     * refreshLayout sets all of these; screenHeight always equals fullHeight there, and viewWidth
     * always equals screenWidth.
     */
    public static int screenWidth, screenHeight, fullHeight, centerX, centerY, viewWidth;
    public static int bottomBarHeight;
    public static int menuMode = 0;
    public static int zoomLevel = 0;
    public static int inputMode = 0;
    public static int popupStyle = 2;
    public static int panelX;
    public static boolean largeScreen, wideLayout, needsLayout;
    public static boolean extraOptionEnabled = false;

    public static int tick, frameCount;
    /**
     * keyStates is true only during the frame after a press; keyHeld stays true from press until
     * release; pendingKeys gathers presses between frames.
     */
    public static boolean[] keyStates = new boolean[16];
    public static boolean[] keyHeld = new boolean[16];
    private static boolean[] pendingKeys = new boolean[16];
    public static int pointerX, pointerY, pointerStartX, pointerStartY, lastPointerX;
    public static boolean pointerPressed, pointerReleased, dragActive;
    private static boolean pendingPress, pendingRelease;

    public static Painter font;
    public static BaseScreen currentScreen;
    public static ItemList popupMenu;
    public static MenuItem cancelEntry;
    public static GridView gridView = new GridView();
    public static IconPanel scroller = new IconPanel();
    public static PromptDialog promptDialog = new PromptDialog();
    public static PromptDialog activePopup;
    public static SessionScreen sessionScreen;
    public static Scene scene;
    public static Tutorial tutorial;
    public static boolean tutorialActive = false;
    public static int loadingState;

    private static String dialogText;
    private static boolean waiting;
    private static boolean running;

    /**
     * font must exist before refreshLayout, which reads font.lineHeight() and the canvas size
     * through instance. start() must come after this constructor, because frame() uses popupMenu.
     */
    public GameController() {
        instance = this;
        commandHandler = this;
        this.setFullScreenMode(true);
        font = new Painter();
        refreshLayout();
        popupMenu = new ItemList();
        cancelEntry = new MenuItem(Texts.cancelLabel, null);
        scene = new Scene();
    }

    /**
     * Sizes come from the canvas; wider screens than 320 px draw at scale 2.
     */
    public static void refreshLayout() {
        screenWidth = instance.getWidth();
        fullHeight = instance.getHeight();
        // For example, a 320 px wide screen gives scale 2 and padding 6, while a 240 px screen
        // gives scale 1 and padding 3 but still counts as largeScreen.
        Units.scale = screenWidth >= 320 ? 2 : 1;
        Units.lineHeight = font.lineHeight();
        Units.padding = 3 * Units.scale;
        // With a line height of 12, the bottom bar is 16 px and a layout row is 18 px.
        bottomBarHeight = Units.lineHeight + 4;
        Layout.rowHeight = Units.lineHeight + 6;
        Layout.panelHeight = 30;
        screenHeight = fullHeight;
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
        viewWidth = screenWidth;
        largeScreen = screenWidth >= 240;
        wideLayout = screenWidth > fullHeight;
        panelX = screenWidth / 2;
        needsLayout = false;
    }

    public final void start() {
        running = true;
        new Thread(this).start();
    }

    public final void stop() {
        running = false;
    }

    /**
     * An interrupt ends the loop at once, as stop() does once the current frame is done.
     */
    public final void run() {
        while (running) {
            long start = System.currentTimeMillis();
            frame();
            this.repaint();
            // Sleeps for whatever is left of 60 ms, with a floor of 5 ms: a 20 ms frame sleeps 40
            // ms, and a 58 ms frame still sleeps 5 ms so other threads get time.
            long left = 60 - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(left > 5 ? left : 5);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * One frame: input taken from the events since the last frame, the screen ticked, then the
     * ItemList or the screen updated, the effects moved, and the input cleared.
     */
    public static synchronized void frame() {
        ++tick;
        ++frameCount;
        // Clearing the pending flags here means a press made while this frame runs lands in the
        // next frame and is not lost.
        for (int i = 0; i < keyStates.length; ++i) {
            keyStates[i] = pendingKeys[i];
            pendingKeys[i] = false;
        }
        pointerPressed = pendingPress;
        pointerReleased = pendingRelease;
        pendingPress = pendingRelease = false;
        // tick() runs even while a popup is open; only update() is held back.
        if (currentScreen != null) {
            currentScreen.tick();
        }
        popupMenu.animate();
        if (popupMenu.active) {
            popupMenu.update();
        } else if (currentScreen != null) {
            currentScreen.update();
        }
        // Whatever closes the list also drops its text, so a chosen dialog entry removes the whole
        // dialog by the next frame.
        if (!popupMenu.active) {
            dialogText = null;
        }
        Effects.update();
        // Presses are cleared after use, so a screen that reads keys outside frame() sees nothing
        // pressed.
        for (int i = 0; i < keyStates.length; ++i) {
            keyStates[i] = false;
        }
        pointerPressed = pointerReleased = false;
    }

    /**
     * The same lock as frame(), so the screen is never painted halfway through an update.
     */
    protected final void paint(Graphics g) {
        synchronized (GameController.class) {
            setupGraphics(g);
            g.setColor(0x78c850);
            g.fillRect(0, 0, screenWidth, fullHeight);
            if (currentScreen != null) {
                currentScreen.paint(g);
            }
            // Screens may leave a translation or a clip behind, so both are reset before the
            // overlays are drawn.
            setupGraphics(g);
            if (dialogText != null) {
                // The box is one line taller than the text: two lines at a line height of 12 give
                // a 36 px frame.
                Vector lines = wrap(dialogText, screenWidth - 30);
                font.drawFrame(g, 10, 20, screenWidth - 20, (lines.size() + 1) * Units.lineHeight);
                g.setColor(0);
                for (int i = 0; i < lines.size(); ++i) {
                    font.drawString(g, (String)lines.elementAt(i), centerX, 20 + Units.lineHeight / 2 + i * Units.lineHeight, 2);
                }
            }
            if (popupMenu.active) {
                popupMenu.paintItems(g);
            }
            setupGraphics(g);
            // The waiting sign is drawn last, so it sits above any dialog.
            if (waiting) {
                font.drawFrame(g, centerX - 40, centerY - Units.lineHeight, 80, 2 * Units.lineHeight);
                g.setColor(0);
                font.drawString(g, Texts.waitingText, centerX, centerY - Units.lineHeight / 2, 2);
            }
        }
    }

    /**
     * Breaks a text into lines no wider than width, at spaces where it can.
     */
    private static Vector wrap(String text, int width) {
        // Each pass cuts the text back to its last space before end, or by one character when
        // there is none, until the rest fits. For example, with "grow corn" too wide, the cut goes
        // to the space at 4, giving "grow"; the remainder " corn" is trimmed to "corn". Because
        // end stops at 1, each line keeps at least one character even if that character is wider
        // than width. Empty text gives no lines.
        Vector lines = new Vector();
        while (text.length() > 0) {
            int end = text.length();
            while (end > 1 && font.stringWidth(text.substring(0, end)) > width) {
                int space = text.lastIndexOf(' ', end - 1);
                end = space > 0 ? space : end - 1;
            }
            lines.addElement(text.substring(0, end));
            text = text.substring(end).trim();
        }
        return lines;
    }

    /**
     * Digits give their number; the arrows and fire give 2, 8, 4, 6 and 5; the soft keys their
     * own slots.
     */
    private static int keyIndex(int keyCode) {
        // KEY_NUM0 to KEY_NUM9 are the codes of the characters '0' to '9', so the key 5 gives slot
        // 5.
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            return keyCode - Canvas.KEY_NUM0;
        }
        // Key codes -6 and -7 are checked before the game action mapping and take the two soft
        // slots.
        if (keyCode == -6) {
            return SOFT_LEFT;
        }
        if (keyCode == -7) {
            return SOFT_RIGHT;
        }
        // Arrows and fire map to the keypad slots of the same direction, so UP and the digit 2 set
        // the same flag. getGameAction throws IllegalArgumentException on a code that is not a
        // valid key; such a key gets no slot, as any unmapped key does.
        try {
            switch (instance.getGameAction(keyCode)) {
            case Canvas.UP:
                return 2;
            case Canvas.DOWN:
                return 8;
            case Canvas.LEFT:
                return 4;
            case Canvas.RIGHT:
                return 6;
            case Canvas.FIRE:
                return 5;
            }
        } catch (IllegalArgumentException e) {
        }
        return -1;
    }

    protected final void keyPressed(int keyCode) {
        synchronized (GameController.class) {
            int index = keyIndex(keyCode);
            // The screen gets the raw key code even for keys without a slot, but not while a popup
            // is open.
            if (index >= 0) {
                pendingKeys[index] = true;
                keyHeld[index] = true;
            }
            if (currentScreen != null && !popupMenu.active) {
                currentScreen.onKeyPressed(keyCode);
            }
        }
    }

    protected final void keyReleased(int keyCode) {
        int index = keyIndex(keyCode);
        if (index >= 0) {
            keyHeld[index] = false;
        }
    }

    protected final void pointerPressed(int x, int y) {
        synchronized (GameController.class) {
            // The start point is kept for pointerDeltaX and pointerDeltaY until the next press.
            pointerX = pointerStartX = lastPointerX = x;
            pointerY = pointerStartY = y;
            pendingPress = true;
            dragActive = true;
            if (currentScreen != null && !popupMenu.active) {
                currentScreen.onPointerPressed(x, y);
            }
        }
    }

    protected final void pointerDragged(int x, int y) {
        synchronized (GameController.class) {
            pointerX = x;
            pointerY = y;
            if (currentScreen != null && !popupMenu.active) {
                currentScreen.onPointerDragged(x, y);
            }
        }
    }

    /**
     * Release is not passed to the screen; screens see it through pointerReleased in the next
     * frame.
     */
    protected final void pointerReleased(int x, int y) {
        synchronized (GameController.class) {
            pointerX = x;
            pointerY = y;
            pendingRelease = true;
            dragActive = false;
        }
    }

    public static boolean isKeyPressed(int key) {
        return keyStates[key];
    }

    /**
     * The rectangle is half-open: x 10 with width 20 covers 10 to 29.
     */
    public static boolean isPointerIn(int x, int y, int width, int height) {
        return pointerX >= x && pointerX < x + width && pointerY >= y && pointerY < y + height;
    }

    /**
     * The delta is positive when the pointer moved left or up: a start of 100 and a current 80
     * give 20.
     */
    public static int pointerDeltaX() {
        return pointerStartX - pointerX;
    }

    public static int pointerDeltaY() {
        return pointerStartY - pointerY;
    }

    /**
     * Ids without an action go to the current screen.
     */
    public final void dispatch(int id, int extra) {
        if (currentScreen != null) {
            currentScreen.onMenuAction(id, extra);
        }
    }

    public static void setupGraphics(Graphics g) {
        // Translations add up, so undoing the current one returns to the canvas origin before the
        // clip is set.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, screenWidth, fullHeight);
    }

    public static void requestRepaint() {
        if (instance != null) {
            instance.repaint();
        }
    }

    public static void refresh() {
        if (currentScreen != null) {
            currentScreen.refresh();
        }
    }

    /**
     * Back to the main screen, with every popup closed.
     */
    public static synchronized void resume() {
        // Any waiting sign is hidden too, so the main screen is fully usable again.
        closePopup();
        hideWaiting();
        MainScreen.getInstance().show();
    }

    public static synchronized void closePopup() {
        popupMenu.active = false;
        popupMenu.popupMode = false;
        dialogText = null;
    }

    /**
     * Closes the popup and the item menu, back to the screen under it.
     */
    public static synchronized void popMenu() {
        closePopup();
        if (currentScreen == Menu.getInstance()) {
            Menu.getInstance().close();
        }
    }

    public static synchronized void showWaiting() {
        waiting = true;
        requestRepaint();
    }

    public static synchronized void hideWaiting() {
        waiting = false;
        requestRepaint();
    }

    public static boolean isWaiting() {
        return waiting;
    }

    public static String getDialogText() {
        return dialogText;
    }

    /**
     * Every dialog is a text over the ItemList that holds its choices.
     */
    public static synchronized void showChoice(String text, Vector items) {
        popupMenu.showItems(items, 2);
        dialogText = text;
        requestRepaint();
    }

    public static void showMessage(String text) {
        showMessageThen(text, null);
    }

    public static void showInfo(String text) {
        showMessage(text);
    }

    public static void showMessageThen(String text, Listener then) {
        Vector items = new Vector();
        items.addElement(new MenuItem(Texts.okLabel, then));
        showChoice(text, items);
    }

    public static void showConfirm(String text, Listener yes) {
        Vector items = new Vector();
        items.addElement(new MenuItem(Texts.yesLabel, yes));
        // The one shared cancelEntry serves every confirm and question dialog.
        items.addElement(cancelEntry);
        showChoice(text, items);
    }

    /**
     * Yes sends the id to the farm's onCommand, or to the current screen when no screen is given.
     */
    public static void showQuestion(String text, int id, FarmScreen handler) {
        Vector items = new Vector();
        items.addElement(new MenuEntry(Texts.yesLabel, id, handler));
        items.addElement(cancelEntry);
        showChoice(text, items);
    }

    /**
     * The screen's onAction gets the id when the player closes the dialog.
     */
    public static void showDialog(String text, int id, BaseScreen screen) {
        showMessageThen(text, new ScreenAction(screen, id));
    }

    public static void addFloatingText(String text, int x, int y, int kind, int life) {
        Effects.add(text, null, x, y, kind, life);
    }

    public static void addFloatingImage(int kind, int x, int y, Image image, int life) {
        Effects.add(null, image, x, y, kind, life);
    }

    /**
     * The same with an icon given by number (unnamed.IconCache).
     */
    public static void addItemEffect(int amount, int x, int y, int icon, int life) {
        unnamed.IconCache entry = unnamed.IconCache.get(icon);
        // When the cache has no entry, a null image is passed, so only the number shows.
        addItemEffect(amount, x, y, entry != null ? entry.image : null, life);
    }

    /**
     * How to pay: coins, premium when it has a price, or cancel (cancel runs when given).
     */
    public static void showQuantityDialog(int coins, int premium, Listener buy, Listener premiumBuy, Listener cancel) {
        Vector items = new Vector();
        items.addElement(new MenuItem(coins + unnamed.Strings.COINS, buy));
        // The premium entry appears only for a premium price above zero.
        if (premium > 0) {
            items.addElement(new MenuItem(premium + unnamed.Strings.PREMIUM, premiumBuy));
        }
        // A cancel listener that is given replaces the shared cancelEntry, so it runs on cancel.
        items.addElement(cancel != null ? new MenuItem(Texts.cancelLabel, cancel) : cancelEntry);
        showChoice(unnamed.Strings.BUY_QUESTION, items);
    }

    public static void addItemEffect(int amount, int x, int y, Image image, int life) {
        // Positive amounts get a plus sign: 5 gives "+5" and -3 gives "-3". Zero gives no text, so
        // only the image floats.
        Effects.add(amount > 0 ? "+" + amount : amount < 0 ? String.valueOf(amount) : null, image, x, y, 0, life);
    }

    public static void addNumberEffect(int amount, int x, int y, int life) {
        // Unlike the image form, zero still shows as "0".
        Effects.add(amount > 0 ? "+" + amount : String.valueOf(amount), null, x, y, 0, life);
    }

    public static void paintEffects(Graphics g) {
        Effects.paint(g);
    }

    /**
     * The settings panel's options (SettingsScreen.slots, 0 off, 1 on): slot 0 touch-style lists,
     * slot 1 touch control of the farm (no key cursor). Volume and hat are applied by the panel.
     */
    public static void applySettings() {
        int[] slots = unnamed.SettingsScreen.getInstance().slots;
        // Slot 0 must be exactly 1 for touch mode, while slot 1 is copied into inputMode as it is.
        unnamed.Settings.touchMode = slots[0] == 1;
        inputMode = slots[1];
    }

    /**
     * Groups thousands with dots: 1234567 gives 1.234.567.
     */
    public static String formatValue(int value) {
        // Tracing 1234567: the digit string has length 7, so dots go before index 1 (6 digits
        // left) and index 4 (3 left). The sign is put back at the end, so -1500 gives "-1.500".
        String digits = String.valueOf(Math.abs(value));
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < digits.length(); ++i) {
            if (i > 0 && (digits.length() - i) % 3 == 0) {
                out.append('.');
            }
            out.append(digits.charAt(i));
        }
        return value < 0 ? "-" + out.toString() : out.toString();
    }
}
