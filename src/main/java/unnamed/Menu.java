/*
 * A single tabbed grid screen. Its selection, quantity and detail lines are static, so entries
 * reach them through describe and getQuantity. showTabs or setTabs opens it and remembers the
 * screen to return to, and setCommand and setTitle adjust it. onInput moves the selection, changes
 * tab or quantity, handles taps, then activates every entry so the selected one writes its lines.
 * close goes back and runs onClose.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameController;

/**
 * The tabbed item menu screen: each tab a grid of square cells holding entries, which paint
 * themselves and write the selected one's detail lines when activated; a title, a command per
 * tab on the left soft key, the selected entry on fire, back on the right soft key. Keys 4, 6, 2
 * and 8 move the selection, 1 and 3 change the tab, 7 and 9 the quantity to buy.
 */
public final class Menu extends BaseScreen {
    private static Menu instance;
    public static Menu current;
    /**
     * True from showTabs or reopen until close; while it is set, describe may write lines and
     * showTabs keeps the screen it first came from.
     */
    public static boolean open;
    public static int itemSize = 32, selectedIndex, selectedTab, width, height;
    private static Vector lines = new Vector();
    private static int quantity = 1;
    public boolean showExtra;
    private String title;
    private String[] tabs = new String[0];
    private Vector[] lists = new Vector[0];
    private Vector extra;
    private MenuItem[] commands = new MenuItem[0];
    private Listener onClose;
    private BaseScreen previous;
    private int columns = 1;

    public static Menu getInstance() {
        if (instance == null) {
            instance = new Menu();
        }
        return instance;
    }

    public final void reset() {
        title = null;
        extra = null;
        onClose = null;
        showExtra = false;
        selectedTab = selectedIndex = 0;
        quantity = 1;
        clear();
    }

    /**
     * Shows the tabs; a tab whose list is null shows the extra entries when showExtra is on.
     */
    public final void setTabs(String[] names, Vector[] lists, Vector extra) {
        // Any onClose from an earlier showTabs is dropped, since null is passed on.
        this.extra = extra;
        showTabs(names, lists, null);
    }

    /**
     * Shows the tabs; onClose (may be null) runs when the menu is left.
     */
    public final void showTabs(String[] names, Vector[] lists, Listener onClose) {
        tabs = names;
        this.lists = lists;
        this.onClose = onClose;
        // A new, empty command array each time, so setCommand has to come afterwards.
        commands = new MenuItem[names.length];
        // Showing tabs while the menu is already up keeps the first return screen instead of
        // recording the menu itself.
        if (!open) {
            previous = GameController.currentScreen;
        }
        open = true;
        current = this;
        layout();
        show();
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setCommand(MenuItem command, int tab) {
        commands[tab] = command;
        layout();
    }

    public final void selectTab(int tab) {
        selectedTab = tab;
        selectedIndex = 0;
        clear();
        layout();
        refresh();
    }

    public final void layout() {
        width = GameController.screenWidth;
        height = GameController.fullHeight - GameController.bottomBarHeight;
        itemSize = 32 * scale;
        // Example: width 176, padding 4, scale 1 gives (176 - 8) / 32 = 5 columns; a screen
        // narrower than one cell still gets 1.
        columns = Math.max(1, (width - 2 * padding) / itemSize);
        // Fire triggers the selected entry, so this is recomputed whenever the selection or tab
        // changes.
        centerCommand = selected();
        leftCommand = selectedTab < commands.length ? commands[selectedTab] : null;
        // Id 1 comes back through onMenuAction, which closes the menu.
        rightCommand = new MenuItem(Texts.backLabel, 1);
    }

    /**
     * Back to the screen the menu was opened from.
     */
    public final void close() {
        // State is cleared before the previous screen is shown, and onClose is nulled before it
        // runs, so a listener that reopens the menu starts from a closed state.
        open = false;
        current = null;
        clear();
        BaseScreen back = previous != null ? previous : MainScreen.getInstance();
        previous = null;
        back.show();
        Listener then = onClose;
        onClose = null;
        if (then != null) {
            then.perform();
        }
    }

    /**
     * Keeps tab, selection, lists and return screen as they were, unlike showTabs.
     */
    public static void reopen() {
        open = true;
        current = getInstance();
        current.layout();
        current.show();
    }

    public static boolean hasSelection() {
        return getInstance().selected() != null;
    }

    public static int getQuantity() {
        return quantity;
    }

    public static void clear() {
        lines.removeAllElements();
    }

    public static void addLine(String line) {
        lines.addElement(line);
    }

    private Vector items() {
        if (selectedTab < lists.length && lists[selectedTab] != null) {
            return lists[selectedTab];
        }
        // A null list falls back to the extra entries only while showExtra is on; otherwise the
        // tab has nothing.
        return showExtra ? extra : null;
    }

    private MenuItem selected() {
        Vector items = items();
        return items != null && selectedIndex < items.size() ? (MenuItem) items.elementAt(selectedIndex) : null;
    }

    public final void onMenuAction(int command, int value) {
        if (command == 1) {
            close();
        }
    }

    public final void onInput() {
        Vector items = items();
        int count = items == null ? 0 : items.size();
        int old = selectedIndex, oldTab = selectedTab;
        // Only one direction counts per input, in the order 4, 6, 2, 8; with 5 columns, index 2
        // and key 8 reach 7 only when count exceeds 7.
        int step = GameController.isKeyPressed(4) ? -1 : GameController.isKeyPressed(6) ? 1
                : GameController.isKeyPressed(2) ? -columns : GameController.isKeyPressed(8) ? columns : 0;
        if (step != 0 && selectedIndex + step >= 0 && selectedIndex + step < count) {
            selectedIndex += step;
        }
        if (GameController.isKeyPressed(1) || GameController.isKeyPressed(3)) {
            // Adding tabs.length - 1 and taking the remainder steps back one tab with wrap-around:
            // with 4 tabs, key 1 on tab 0 gives tab 3.
            selectTab((selectedTab + (GameController.isKeyPressed(1) ? tabs.length - 1 : 1)) % tabs.length);
        }
        if (GameController.isKeyPressed(7) && quantity > 1) {
            quantity--;
        } else if (GameController.isKeyPressed(9) && quantity < 99) {
            quantity++;
        }
        if (GameController.pointerPressed && GameController.currentScreen == this) {
            int x = GameController.pointerX, y = GameController.pointerY;
            // A tap on the tab strip picks the tab by x: width 240, 4 tabs and x 130 give 130 * 4
            // / 240 = 2.
            if (y < lineHeight + 4 && tabs.length > 0) {
                selectTab(x * tabs.length / width);
            } else if (y < height) {
                // Row times columns plus column; tapping the cell already selected triggers it,
                // while any other valid cell inside the grid's width is only selected.
                int cell = (y - gridTop()) / itemSize * columns + (x - padding) / itemSize;
                if (cell == selectedIndex && selected() != null) {
                    selected().trigger();
                } else if (cell >= 0 && cell < count && x - padding < columns * itemSize) {
                    selectedIndex = cell;
                }
            }
        }
        if (old != selectedIndex || oldTab != selectedTab) {
            // A changed selection drops the old detail lines and recomputes the soft commands.
            clear();
            layout();
        }
        items = items();
        // Every entry is activated, but describe writes only for the one at selectedIndex, so the
        // detail lines end up describing the selection.
        for (int i = 0; items != null && i < items.size(); i++) {
            if (items.elementAt(i) != null) {
                ((MenuItem) items.elementAt(i)).activate();
            }
        }
    }

    private int gridTop() {
        return (title != null ? 2 : 1) * (lineHeight + 4) + padding;
    }

    public final void paint(Graphics g) {
        GameController.setupGraphics(g);
        g.setColor(0xf0e0b0);
        g.fillRect(0, 0, width, height);
        int tabHeight = lineHeight + 4;
        for (int i = 0; i < tabs.length; i++) {
            int tabWidth = width / tabs.length;
            g.setColor(i == selectedTab ? 0xc08040 : 0x806040);
            g.fillRect(i * tabWidth, 0, tabWidth - 1, tabHeight);
            g.setColor(0xffffff);
            GameController.font.drawString(g, tabs[i], i * tabWidth + tabWidth / 2, 2, 2);
        }
        g.setColor(0);
        if (title != null) {
            GameController.font.drawString(g, title, width / 2, tabHeight + 2, 2);
        }
        Vector items = items();
        int top = gridTop();
        for (int i = 0; items != null && i < items.size(); i++) {
            MenuItem item = (MenuItem) items.elementAt(i);
            int x = padding + i % columns * itemSize, y = top + i / columns * itemSize;
            GameController.setupGraphics(g);
            if (i == selectedIndex) {
                Highlighter.draw(g, x, y, itemSize, itemSize);
            }
            if (item != null) {
                // Entries without a label (the stats panel and lines) draw over the whole menu.
                if (item.label != null) {
                    g.setClip(x, y, itemSize, itemSize);
                }
                item.paint(g, x, y);
            }
        }
        GameController.setupGraphics(g);
        g.setColor(0);
        for (int i = 0; i < lines.size(); i++) {
            // Lines stack up from the bottom: with 2 lines, lineHeight 12, height 300 and padding
            // 4, they are drawn at y 272 and 284.
            GameController.font.drawString(g, (String) lines.elementAt(i), padding, height - (lines.size() - i) * lineHeight - padding, 0);
        }
        paintBase(g);
    }

    /**
     * The detail lines of the entry at index while it is the selected one.
     */
    static void describe(int index, String name, String detail) {
        // Clears before adding, so the calls made on each input leave just the name and the
        // detail.
        if (open && index == selectedIndex) {
            clear();
            addLine(name);
            addLine(detail);
        }
    }

    /**
     * What a cell of an item shows: its icon and a short text under it.
     */
    static void paintCell(Graphics g, int x, int y, Image icon, String text) {
        if (icon != null) {
            g.drawImage(icon, x + itemSize / 2, y + itemSize / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
        g.setColor(0);
        GameController.font.drawString(g, text, x + itemSize / 2, y + itemSize - lineHeight, 2);
    }
}
