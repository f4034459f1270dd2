/*
 * Fetches a player's tabbed item menu and builds it from the reply. perform shows the waiting
 * indicator and sends request 100 with the owner id. open runs on the reply: it hides the
 * indicator, reads profile, stats, items, skills and player list in one fixed order, and fills
 * Menu. readItems and entries turn the item part of the reply into menu entries. Each listed
 * player's entry holds a new ItemListAction, so choosing one starts the same round trip for that
 * player.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameController;
import main.GameMidlet;

/**
 * The utilities panel's items icon: asks the server for the item menu of a player (100; -1 is the
 * hero). The reply opens the menu: for the hero its items, skills, stats and the other players,
 * with the level and slot commands; for another player its items and stats, with the follow
 * commands. The player shown becomes GameScreen.selected.
 */
final class ItemListAction implements Action {
    private final int ownerId;

    ItemListAction(int ownerId) {
        this.ownerId = ownerId;
    }

    public final void perform() {
        GameController.showWaiting();
        Network.getInstance().request(this.ownerId, 100);
    }

    static void open(DataInputStream in) throws IOException {
        GameController.hideWaiting();
        int ownerId = in.readInt();
        // The hero's own Monster is reused and overwritten in place, so every holder of
        // GameMidlet.hero sees the new values; any other owner gets a fresh Monster.
        boolean own = ownerId == GameMidlet.hero.ownerId;
        Monster monster = own ? GameMidlet.hero : new Monster();
        monster.ownerId = ownerId;
        monster.name = in.readUTF();
        monster.level = in.readInt();
        monster.areaId = in.readInt();
        monster.templateId = in.readInt();
        monster.attack = in.readInt();
        monster.attackPercent = in.readInt();
        monster.defense = in.readInt();
        monster.defensePercent = in.readInt();
        monster.iconFrame = in.readInt();
        monster.slots = new int[in.readByte()];
        for (int i = 0; i < monster.slots.length; ++i) {
            monster.slots[i] = in.readInt();
        }
        // Stats are read into the shared heroStats object whichever player the reply is for.
        Stats stats = GameMidlet.heroStats;
        stats.bonus = in.readInt();
        stats.bonusPercent = in.readInt();
        stats.strength = in.readInt();
        stats.agility = in.readInt();
        stats.wisdom = in.readInt();
        stats.vitality = in.readInt();
        stats.luck = in.readInt();
        GameScreen.selected = monster;
        // The read order from here on must match the server's: items, then skills, then players.
        Vector items = entries(readItems(in), ownerId, 0, 0);
        Vector skills = new Vector();
        for (int i = 0, n = in.readByte(); i < n; ++i) {
            SkillInfo skill = new SkillInfo(in.readShort(), 1);
            skill.spriteIndex = in.readShort();
            skill.description = in.readUTF();
            skill.params = new int[]{in.readInt()};
            skills.addElement(new ItemInfoEntry(Texts.selectLabel, new SelectAction(GameScreen.getInstance(), skill), skill, i));
        }
        Vector panel = new Vector();
        panel.addElement(new StatsPanelEntry(new NoOpAction(), monster, new Icon(GameScreen.loadImage("icons"), 12 * Units.scale), new ProgressBar(Strings.levelPrefix + monster.level, GameController.screenWidth)));
        panel.addElement(new StatsLinesEntry(new NoOpAction(), stats));
        Vector players = new Vector();
        for (int n = in.readByte(); n > 0; --n) {
            int id = in.readInt();
            // Each player entry paints only its name and, when chosen, asks the server for that
            // player's menu.
            players.addElement(new MenuEntry(in.readUTF(), new ItemListAction(id)) {
                public void paint(Graphics g, int x, int y) {
                    Menu.paintCell(g, x, y, null, this.label);
                }
            });
        }
        Menu menu = Menu.getInstance();
        // Clears title, selection, quantity and detail lines left from the menu's previous use.
        menu.reset();
        if (own) {
            // setCommand must follow showTabs, which replaces the commands array with one sized to
            // the tabs; the hero gets HeroAction(1) on the items tab and HeroAction(0) on the
            // stats tab.
            menu.showTabs(Strings.heroTabs, new Vector[]{items, skills, panel, players}, null);
            menu.setCommand(new MenuEntry(Strings.heroCommands[1], new HeroAction(1)), 0);
            menu.setCommand(new MenuEntry(Strings.heroCommands[0], new HeroAction(0)), 2);
        } else {
            menu.showTabs(new String[]{Strings.heroTabs[0], Strings.heroTabs[2]}, new Vector[]{items, panel}, null);
            // Other players have two tabs, so index 1 is the stats panel; its command starts or
            // stops LoopingTask, labelled from the current running flag.
            menu.setCommand(LoopingTask.running ? new MenuEntry(Strings.heroCommands[3], new LoopingTask(false)) : new MenuEntry(Strings.heroCommands[2], new LoopingTask(true)), 1);
        }
    }

    /**
     * Items as the server sends them: a count, then each card id, progress and note.
     */
    static ItemInfo[] readItems(DataInputStream in) throws IOException {
        // The count is a signed byte, so a value above 127 reads negative and the array creation
        // throws NegativeArraySizeException.
        ItemInfo[] items = new ItemInfo[in.readByte()];
        for (int i = 0; i < items.length; ++i) {
            items[i] = new ItemInfo();
            items[i].id = in.readInt();
            items[i].progress = in.readByte();
            items[i].note = in.readUTF();
        }
        return items;
    }

    /**
     * One entry per item; choosing it asks to confirm confirmTexts[arg] and sends that request.
     */
    static Vector entries(ItemInfo[] items, int ownerId, int arg, int mode) {
        Vector entries = new Vector();
        for (int i = 0; i < items.length; ++i) {
            // Each entry also gets its position i, with the shared owner id, arg and mode.
            entries.addElement(new ItemMenuEntry(Texts.selectLabel, new ConditionalAction(items[i], ownerId, arg, 1), items[i], i, mode));
        }
        return entries;
    }
}
