/*
 * Keeps one Hero per player id in a static table that reset() must create before any request
 * arrives. hero() builds a player's Hero the first time it is asked for, with four starting items.
 * handle() reads each request's fields in order, changes the asker's Hero and then answers in one
 * of two ways: it sends a reply under the request's own command, or, for the commands that end in
 * break, it sends a single text packet under command 3.
 */
package server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.Packet;

/**
 * STAND-IN for the game server's items, skills and stats part. Each player starts with the items,
 * skills, slots and stats below, in an area of its own (its id). Item menu (100: player id, -1 the
 * asker) answers 100 with that player's monster, the asker's stats, the items, and for the asker
 * also its skills and the other players. Shop (102) answers 102 with the goods and the asker's
 * items. Use/sell (104: id, kind 0/1) and combine (103 mode 0) take the item out, buy (103 mode
 * 1) adds count of a good; the skill use (105), the level (106, kept), the slot (1: emptied) and
 * these answer a text (3). Follow (101: player id) moves the asker into that player's area and
 * answers 101: the player, its area and the asker's area.
 */
final class ItemService implements Service {
    static final int[][] GOODS = {{1, 0}, {2, 40}, {4, 20}};
    static Hashtable heroes;

    static final class Hero {
        int area, level = 5, levelValue;
        int[] monster = {70, 12, 0, 8, 5, 1};
        int[] stats = {2, 10, 5, 4, 3, 6, 1};
        int[] slots = {0, 2, -1};
        Vector items = new Vector();
        String[][] skills = {{"1", "3", "Cầu lửa", "120"}, {"2", "3", "Băng giá", "80"}};
    }

    static final class Item {
        int id, progress;
        String note;

        Item(int id, int progress, String note) {
            this.id = id;
            this.progress = progress;
            this.note = note;
        }
    }

    static void reset() {
        heroes = new Hashtable();
    }

    static Hero hero(int id) {
        Hero hero = (Hero)heroes.get(new Integer(id));
        if (hero == null) {
            hero = new Hero();
            hero.area = id;
            hero.items.addElement(new Item(1, 0, ""));
            hero.items.addElement(new Item(2, 40, "Hết hạn sau 3 ngày"));
            hero.items.addElement(new Item(4, 20, ""));
            hero.items.addElement(new Item(3, 50, ""));
            heroes.put(new Integer(id), hero);
        }
        return hero;
    }

    public final boolean handle(Packet request, Client client) throws IOException {
        DataInputStream in = request.getInput();
        Hero hero = client.player == null ? null : hero(client.player.id);
        Packet reply = new Packet(request.command);
        DataOutputStream out = reply.getOutput();
        String text;
        switch (request.command) {
        case 100: {
            int id = in.readInt();
            World.Player owner = id == -1 ? client.player : find(id);
            Hero ownerHero = hero(owner.id);
            out.writeInt(owner.id);
            out.writeUTF(owner.name);
            out.writeInt(ownerHero.level);
            out.writeInt(ownerHero.area);
            for (int i = 0; i < ownerHero.monster.length; ++i) {
                out.writeInt(ownerHero.monster[i]);
            }
            writeInts(out, ownerHero.slots);
            for (int i = 0; i < hero.stats.length; ++i) {
                out.writeInt(hero.stats[i]);
            }
            writeItems(out, ownerHero.items);
            boolean own = owner == client.player;
            out.writeByte(own ? hero.skills.length : 0);
            for (int i = 0; own && i < hero.skills.length; ++i) {
                out.writeShort(Integer.parseInt(hero.skills[i][0]));
                out.writeShort(Integer.parseInt(hero.skills[i][1]));
                out.writeUTF(hero.skills[i][2]);
                out.writeInt(Integer.parseInt(hero.skills[i][3]));
            }
            Vector others = new Vector();
            for (Enumeration e = World.players.elements(); own && e.hasMoreElements();) {
                Object player = e.nextElement();
                if (player != client.player) {
                    others.addElement(player);
                }
            }
            out.writeByte(others.size());
            for (int i = 0; i < others.size(); ++i) {
                out.writeInt(((World.Player)others.elementAt(i)).id);
                out.writeUTF(((World.Player)others.elementAt(i)).name);
            }
            client.send(reply);
            return true;
        }
        case 101: {
            World.Player target = find(in.readInt());
            hero.area = hero(target.id).area;
            out.writeInt(target.id);
            out.writeInt(hero.area);
            out.writeInt(hero.area);
            client.send(reply);
            return true;
        }
        case 102: {
            Vector goods = new Vector();
            for (int i = 0; i < GOODS.length; ++i) {
                goods.addElement(new Item(GOODS[i][0], GOODS[i][1], ""));
            }
            writeItems(out, goods);
            writeItems(out, hero.items);
            client.send(reply);
            return true;
        }
        case 103: {
            int mode = in.readByte();
            int count = in.readInt();
            int id = in.readInt();
            if (mode == 1) {
                for (int i = 0; i < count; ++i) {
                    hero.items.addElement(new Item(id, 0, ""));
                }
                text = "Đã mua " + count + " " + name(id);
            } else {
                text = take(hero, id) ? "Đã ghép " + name(id) : "Không có vật phẩm này";
            }
            break;
        }
        case 104: {
            int id = in.readInt();
            int kind = in.readByte();
            text = !take(hero, id) ? "Không có vật phẩm này" : (kind == 0 ? "Đã dùng " : "Đã bán ") + name(id);
            break;
        }
        case 105: {
            int id = in.readShort();
            text = "Không có kỹ năng này";
            for (int i = 0; i < hero.skills.length; ++i) {
                if (Integer.parseInt(hero.skills[i][0]) == id) {
                    text = "Đã dùng kỹ năng " + hero.skills[i][2];
                }
            }
            break;
        }
        case 106:
            hero.level = in.readShort();
            hero.levelValue = in.readByte();
            in.readInt();
            text = "Đã ghi cấp " + hero.level + " (" + hero.levelValue + ")";
            break;
        case 1: {
            int slot = in.readInt();
            hero.slots[slot] = -1;
            text = "Đã tháo ô " + (slot + 1);
            break;
        }
        default:
            return false;
        }
        reply = new Packet((byte)3);
        reply.getOutput().writeUTF(text);
        client.send(reply);
        return true;
    }

    static World.Player find(int id) {
        for (Enumeration e = World.players.elements(); e.hasMoreElements();) {
            World.Player player = (World.Player)e.nextElement();
            if (player.id == id) {
                return player;
            }
        }
        return null;
    }

    /** A card's or monster's name from the client's /unnamed/cards.txt (C and M lines: type;id;kind;linkedId;sprite;name). */
    static String name(int id) {
        String[] lines = FarmService.lines("/unnamed/cards.txt");
        for (int i = 0; i < lines.length; ++i) {
            String[] f = lines[i].trim().split(";");
            if ((f[0].equals("C") || f[0].equals("M")) && f[1].equals(String.valueOf(id))) {
                return f[5];
            }
        }
        return null;
    }

    static boolean take(Hero hero, int id) {
        for (int i = 0; i < hero.items.size(); ++i) {
            if (((Item)hero.items.elementAt(i)).id == id) {
                hero.items.removeElementAt(i);
                return true;
            }
        }
        return false;
    }

    static void writeInts(DataOutputStream out, int[] values) throws IOException {
        out.writeByte(values.length);
        for (int i = 0; i < values.length; ++i) {
            out.writeInt(values[i]);
        }
    }

    static void writeItems(DataOutputStream out, Vector items) throws IOException {
        out.writeByte(items.size());
        for (int i = 0; i < items.size(); ++i) {
            Item item = (Item)items.elementAt(i);
            out.writeInt(item.id);
            out.writeByte(item.progress);
            out.writeUTF(item.note);
        }
    }
}
