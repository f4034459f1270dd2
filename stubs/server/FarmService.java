package server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.Packet;

/**
 * STAND-IN for the game server's farm part: each player's plots (crop, soil, when planted and
 * watered, weeds, pests, fertility), seeds, bag, stock, wares, expansions and storage; the money is
 * the player's (World.Player: premium is never credited). It answers the farm (20 -> 20), plant (21 -> 21, -1
 * clears quietly), harvest of a ripe plot (22 -> 22), plot items (23 -> 23, 100 waters), land
 * (24), buying (25 -> 25), an offer for stored goods and the sale (26 -> 26, 27 -> 27), soil (29)
 * and the field, pen, storage and pond expansions (30..33: step 0 -> the choice 28, step 1 buys);
 * refusals are a text (3). Crops, items and prices come from the client's /farm/data.txt; the
 * rest is fixed below.
 */
public final class FarmService implements Service {
    static final int HARVEST = 10, LAND_PRICE = 100, SOIL_PRICE = 300, EXPANSION_PRICE = 1000, DRY_MINUTES = 60;
    /** Per expansion 30..33: the onCommand ids of paying with coins and premium, and its option of premium. */
    static final int[][] CHOICES = {{3, 4, 1}, {5, 6, 1}, {9, 10, 2}, {13, 14, 2}};
    static Hashtable farms;
    /** Rows of data.txt by id: c crop, i item, o building, fields after the id and name as ints. */
    static Hashtable data = new Hashtable();

    static {
        String[] lines = lines("/farm/data.txt");
        for (int i = 0; i < lines.length; i++) {
            String[] f = lines[i].trim().split(";");
            if (f.length > 3 && !f[0].startsWith("#")) {
                int[] row = new int[f.length - 3];
                for (int j = 0; j < row.length; j++) {
                    row[j] = Integer.parseInt(f[j + 3].trim());
                }
                data.put(f[0] + f[1], row);
            }
        }
    }

    /** The lines of one of the client's data files (a resource on the class path). */
    static String[] lines(String path) {
        try {
            java.io.InputStream in = FarmService.class.getResourceAsStream(path);
            java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) {
                all.write(buf, 0, n);
            }
            return new String(all.toByteArray(), "UTF-8").split("\n");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A row of data.txt (table c, i or o) or null. */
    static int[] row(String table, int id) {
        return (int[]) data.get(table + id);
    }

    public static final class Plot {
        public int crop = -1, soil = 1, fertility = 100, wither;
        public long planted, watered;
        public boolean weedy, infested;

        int minutes() {
            return crop == -1 ? 0 : (int) ((System.currentTimeMillis() - planted) / 60000);
        }
    }

    public static final class Farm {
        public Vector plots = new Vector();
        /** seeds, bag, stock, wares: int[]{id, count}. */
        public Vector[] items = {new Vector(), new Vector(), new Vector(), new Vector()};
        public int shopLevel = 1, maxStock = 100;
        public int[] levels = new int[4];
        int saleItem = -1, saleProfit;
    }

    public static void reset() {
        farms = new Hashtable();
    }

    public static Farm farm(int id) {
        Farm f = (Farm) farms.get(new Integer(id));
        if (f == null) {
            f = new Farm();
            for (int i = 0; i < 6; i++) {
                f.plots.addElement(new Plot());
            }
            add(f.items[0], 1, 5);
            add(f.items[0], 2, 3);
            add(f.items[2], 111, 2);
            add(f.items[2], 113, 1);
            add(f.items[2], 114, 1);
            add(f.items[2], 115, 5);
            add(f.items[2], 117, 3);
            add(f.items[2], 118, 2);
            add(f.items[2], 120, 1);
            farms.put(new Integer(id), f);
        }
        return f;
    }

    static int[] find(Vector list, int id) {
        for (int i = 0; i < list.size(); i++) {
            if (((int[]) list.elementAt(i))[0] == id) {
                return (int[]) list.elementAt(i);
            }
        }
        return null;
    }

    static void add(Vector list, int id, int count) {
        int[] e = find(list, id);
        if (e == null) {
            list.addElement(new int[]{id, count});
        } else {
            e[1] += count;
        }
    }

    public final boolean handle(Packet request, Client client) throws IOException {
        int command = request.command;
        if (command < 20 || command > 33 || command == 28) {
            return false;
        }
        DataInputStream in = request.getInput();
        int me = client.player.id;
        Farm own = farm(me);
        if (command == 20) {
            int id = in.readInt();
            if (id != me) {
                client.player.coins -= client.player.bite;
                client.player.bite = 0;
            }
            client.send(farmPacket(id, id == me ? client.player : null));
        } else if (command == 21) {
            Farm f = farm(in.readInt());
            int index = in.readInt(), id = in.readInt();
            Plot p = (Plot) f.plots.elementAt(index);
            int[] seed = find(f.items[0], id);
            if (id == -1) {
                p.crop = -1;
                p.wither = 0;
                p.weedy = p.infested = false;
            } else if (p.crop == -1 && seed != null && seed[1] > 0) {
                take(f.items[0], seed);
                p.crop = id;
                p.planted = p.watered = System.currentTimeMillis();
                p.fertility = 100;
                p.wither = 0;
                p.weedy = p.infested = false;
                client.send(packet(21, new int[]{index, id}));
            } else {
                text(client, "Không gieo được");
            }
        } else if (command == 22) {
            Farm f = farm(in.readInt());
            int index = in.readInt();
            Plot p = (Plot) f.plots.elementAt(index);
            int[] crop = row("c", p.crop);
            if (crop == null || p.wither == 100 || p.minutes() < crop[0] * 60 || dead(p, crop)) {
                text(client, "Chưa thu hoạch được");
            } else {
                p.wither = 100;
                p.weedy = p.infested = false;
                add(crop[5] != -1 ? own.items[3] : own.items[1], crop[5] != -1 ? crop[5] : crop[4], HARVEST);
                client.send(packet(22, new int[]{index, HARVEST}));
            }
        } else if (command == 23) {
            Farm f = farm(in.readInt());
            int index = in.readInt(), id = in.readInt();
            Plot p = (Plot) f.plots.elementAt(index);
            int[] stock = find(own.items[2], id);
            int[] item = row("i", id);
            if (id == 100) {
                p.watered = System.currentTimeMillis();
            } else if (stock == null || item == null) {
                text(client, "Hết vật phẩm");
                return true;
            } else {
                take(own.items[2], stock);
                p.fertility = item[0] == 2 ? 100 : p.fertility;
                p.infested &= item[0] != 3;
                p.weedy &= item[0] != 7;
            }
            Packet reply = new Packet((byte) 23);
            DataOutputStream o = reply.getOutput();
            o.writeInt(index);
            o.writeShort(id);
            o.writeInt(stock != null ? stock[1] : 0);
            o.writeBoolean(dry(p));
            o.writeBoolean(p.weedy);
            o.writeBoolean(p.infested);
            o.writeByte(p.fertility);
            client.send(reply);
        } else if (command == 24) {
            in.readInt();
            int price = LAND_PRICE * own.plots.size();
            if (own.plots.size() < 48 && pay(client, 1, price)) {
                own.plots.addElement(new Plot());
                client.send(farmPacket(me, client.player));
            }
        } else if (command == 25) {
            int id = in.readInt(), amount = in.readInt(), currency = in.readInt();
            int unit = price(id, currency);
            if (unit <= 0 || amount <= 0) {
                text(client, "Không bán món này");
            } else if (pay(client, currency, unit * amount)) {
                if (id < 50) {
                    add(own.items[0], id, amount);
                } else if (id > 110) {
                    add(own.items[2], id, amount);
                }
                Packet reply = new Packet((byte) 25);
                reply.getOutput().writeShort(id);
                reply.getOutput().writeInt(amount);
                reply.getOutput().writeInt(currency == 1 ? client.player.coins : client.player.premium);
                reply.getOutput().writeByte(currency);
                client.send(reply);
            }
        } else if (command == 26) {
            int id = in.readInt();
            int[] goods = find(own.items[1], id);
            goods = goods != null ? goods : find(own.items[3], id);
            if (goods != null) {
                own.saleItem = id;
                own.saleProfit = goods[1] * Math.max(1, price(sourceCrop(id), 1));
                Packet reply = new Packet((byte) 26);
                reply.getOutput().writeInt(own.saleProfit);
                reply.getOutput().writeUTF("Thương lái");
                client.send(reply);
            }
        } else if (command == 27) {
            int profit = in.readInt();
            if (own.saleItem != -1 && profit == own.saleProfit) {
                int[] goods = find(own.items[1], own.saleItem);
                own.items[goods != null ? 1 : 3].removeElement(goods != null ? goods : find(own.items[3], own.saleItem));
                client.player.coins += profit;
                Packet reply = new Packet((byte) 27);
                reply.getOutput().writeInt(profit);
                reply.getOutput().writeInt(client.player.coins);
                reply.getOutput().writeShort(own.saleItem);
                own.saleItem = -1;
                client.send(reply);
            }
        } else if (command == 29) {
            in.readInt();
            int index = in.readInt();
            Plot p = index >= 0 && index < own.plots.size() ? (Plot) own.plots.elementAt(index) : null;
            if (p != null && p.soil < 2 && pay(client, 1, SOIL_PRICE)) {
                p.soil++;
                client.send(farmPacket(me, client.player));
            }
        } else if (command >= 30) {
            int expansion = command - 30, step = in.readInt(), option = in.readInt();
            int price = EXPANSION_PRICE * (own.levels[expansion] + 1);
            if (step == 0) {
                Packet reply = new Packet((byte) 28);
                DataOutputStream o = reply.getOutput();
                o.writeUTF("Nâng cấp: " + price + " xu");
                o.writeByte(2);
                o.writeUTF(price + " xu");
                o.writeByte(CHOICES[expansion][0]);
                o.writeUTF(price + " gói");
                o.writeByte(CHOICES[expansion][1]);
                client.send(reply);
            } else if (pay(client, option == CHOICES[expansion][2] ? 0 : 1, price)) {
                own.levels[expansion]++;
                if (expansion == 2) {
                    own.shopLevel++;
                    own.maxStock += 50;
                }
                client.send(farmPacket(me, client.player));
            }
        }
        return true;
    }

    /**
     * Takes the price from coins (1) or premium (0); without enough the player is told so.
     */
    static boolean pay(Client client, int currency, int price) throws IOException {
        World.Player p = client.player;
        if ((currency == 1 ? p.coins : p.premium) < price) {
            text(client, "Không đủ tiền");
            return false;
        }
        if (currency == 1) {
            p.coins -= price;
        } else {
            p.premium -= price;
        }
        return true;
    }

    /**
     * For the animal part: a product into the bag, a ware, and one use of a stocked item (the
     * count left, -1 when there is none).
     */
    static void addBag(int playerId, int id, int count) {
        add(farm(playerId).items[1], id, count);
    }

    static void addWare(int playerId, int id, int count) {
        add(farm(playerId).items[3], id, count);
    }

    static int useStock(int playerId, int id) {
        Vector stock = farm(playerId).items[2];
        int[] e = find(stock, id);
        if (e == null) {
            return -1;
        }
        take(stock, e);
        return e[1];
    }

    static void take(Vector list, int[] entry) {
        if (--entry[1] <= 0) {
            list.removeElement(entry);
        }
    }

    /**
     * The unit price of a seed, building or item in coins (currency 1) or premium (0); 0 when
     * it is not sold.
     */
    static int price(int id, int currency) {
        int k = currency == 1 ? 0 : 1;
        int[] r = row("c", id);
        if (r != null) {
            return r[2 + k];
        }
        r = row("o", id);
        if (r != null) {
            return r[k];
        }
        r = row("i", id);
        return r == null ? 0 : r[2 + k];
    }

    /**
     * The crop a stored harvest or product comes from; its seed price is what a buyer pays.
     */
    static int sourceCrop(int id) {
        for (int c = 1; c < 50; c++) {
            int[] crop = row("c", c);
            if (crop != null && (crop[4] == id || crop[5] == id)) {
                return c;
            }
        }
        return id;
    }

    static boolean dead(Plot p, int[] crop) {
        return crop[1] != -1 && p.minutes() - crop[0] * 60 > crop[1] * 60;
    }

    /**
     * A growing crop dries out DRY_MINUTES after it was planted or watered.
     */
    static boolean dry(Plot p) {
        return p.crop != -1 && System.currentTimeMillis() - p.watered > DRY_MINUTES * 60000L;
    }

    /**
     * The farm of player id; with its owner (the asker) also the inventories and the money.
     */
    static Packet farmPacket(int id, World.Player owner) throws IOException {
        Farm f = farm(id);
        Packet reply = new Packet((byte) 20);
        DataOutputStream o = reply.getOutput();
        o.writeInt(id);
        o.writeByte(f.levels[1]);
        o.writeByte(f.levels[0]);
        o.writeShort(FriendService.giftCoins(id));
        o.writeInt(FriendService.giftSeconds(id));
        o.writeInt(f.plots.size());
        for (int i = 0; i < f.plots.size(); i++) {
            Plot p = (Plot) f.plots.elementAt(i);
            o.writeShort(p.crop);
            o.writeByte(p.soil);
            o.writeInt(p.minutes());
            o.writeBoolean(dry(p));
            o.writeBoolean(p.weedy);
            o.writeBoolean(p.infested);
            o.writeByte(p.fertility);
            o.writeByte(p.wither);
        }
        AnimalService.writeFarm(id, o);
        o.writeBoolean(owner != null);
        if (owner != null) {
            for (int k = 0; k < 4; k++) {
                o.writeInt(f.items[k].size());
                for (int i = 0; i < f.items[k].size(); i++) {
                    int[] e = (int[]) f.items[k].elementAt(i);
                    o.writeShort(e[0]);
                    o.writeInt(e[1]);
                }
            }
            o.writeByte(f.shopLevel);
            o.writeInt(f.maxStock);
            o.writeInt(owner.premium);
            o.writeInt(owner.coins);
        }
        return reply;
    }

    static Packet packet(int command, int[] values) throws IOException {
        Packet p = new Packet((byte) command);
        for (int i = 0; i < values.length; i++) {
            p.getOutput().writeInt(values[i]);
        }
        return p;
    }

    static void text(Client client, String text) throws IOException {
        Packet p = new Packet((byte) 3);
        p.getOutput().writeUTF(text);
        client.send(p);
    }
}
