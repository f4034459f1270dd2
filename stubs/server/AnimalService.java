package server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.Packet;

/**
 * STAND-IN for the game server's farm animals and pest houses. Each farm (keyed by its player's
 * id) starts with a few animals and a pest house; the animal and item tables come from the
 * client's /farm/data.txt. Requests: 34/35 build or upgrade the pest house (step 0 asks, 1 does),
 * 40 sell, 41 collect a product, 42 use an item on an animal, 43 buy an animal, 44 collect the
 * pests. Replies: the same numbers, 3 texts, 47 pest house, 48 a question, 49 money, 50 damage.
 */
final class AnimalService implements Service {
    static final class Animal {
        int id, typeId, age, health = 100, produce;
        boolean hungry, sick, infected;
    }

    static final class Farm {
        Vector animals = new Vector();
        int owner, pestLevel = 1, pestCount = 3, nextId;
        long pestTime = System.currentTimeMillis();
    }

    /** The id of the ware that collected pests give. */
    static final int PEST_WARE = 151;
    private static Hashtable farms;
    static void reset() {
        farms = new Hashtable();
    }

    /**
     * The farm of a player, made on first use: two hens (one grown with two eggs, one young and
     * hungry), a sick grown pig with one product, a fish and a dog.
     */
    static Farm farm(int playerId) {
        Farm farm = (Farm) farms.get(new Integer(playerId));
        if (farm == null) {
            farm = new Farm();
            farm.owner = playerId;
            farms.put(new Integer(playerId), farm);
            add(farm, playerId, 50, 1800).produce = 2;
            add(farm, playerId, 50, 60).hungry = true;
            Animal pig = add(farm, playerId, 52, 3600);
            pig.sick = true;
            pig.health = 40;
            pig.produce = 1;
            add(farm, playerId, 55, 0);
            add(farm, playerId, 54, 0);
        }
        return farm;
    }

    private static Animal add(Farm farm, int playerId, int typeId, int age) {
        Animal a = new Animal();
        a.id = playerId * 100 + farm.nextId++;
        a.typeId = typeId;
        a.age = age;
        farm.animals.addElement(a);
        return a;
    }

    /** The animal's data.txt row: kind, price, premium, productId, growMinutes. */
    static int[] type(int typeId) {
        return FarmService.row("a", typeId);
    }

    private static Animal find(Farm farm, int id) {
        for (int i = 0; i < farm.animals.size(); i++) {
            Animal a = (Animal) farm.animals.elementAt(i);
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    static boolean hasProduce(int playerId) {
        Vector animals = farm(playerId).animals;
        for (int i = 0; i < animals.size(); i++) {
            if (((Animal) animals.elementAt(i)).produce > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Growth stage 0..2 from age: growMinutes is split in three; kind 3 does not grow.
     */
    private static int stage(Animal a) {
        int[] t = type(a.typeId);
        int step = t[4] * 60 / 3;
        return t[0] == 3 || step == 0 ? 0 : Math.min(2, a.age / step);
    }

    /**
     * Pests come back to the house, level of them a minute, up to five a level.
     */
    private static void grow(Farm farm) {
        long minutes = (System.currentTimeMillis() - farm.pestTime) / 60000;
        farm.pestTime += minutes * 60000;
        farm.pestCount = (int) Math.min(5 * farm.pestLevel, farm.pestCount + minutes * farm.pestLevel);
    }

    /**
     * The animals and pest house as the farm reply (20) carries them.
     */
    static void writeFarm(int farmId, DataOutputStream out) throws IOException {
        Farm farm = farm(farmId);
        grow(farm);
        out.writeShort(farm.animals.size());
        for (int i = 0; i < farm.animals.size(); i++) {
            Animal a = (Animal) farm.animals.elementAt(i);
            out.writeInt(a.id);
            out.writeShort(a.typeId);
            out.writeInt(a.age);
            writeState(a, out);
            out.writeShort(a.produce);
        }
        out.writeByte(farm.pestLevel);
        out.writeShort(farm.pestCount);
    }

    private static void writeState(Animal a, DataOutputStream out) throws IOException {
        out.writeBoolean(a.hungry);
        out.writeByte(a.health);
        out.writeBoolean(a.sick);
        out.writeBoolean(a.infected);
    }

    static void text(Client client, String text) throws IOException {
        Packet reply = new Packet((byte) 3);
        reply.getOutput().writeUTF(text);
        client.send(reply);
    }

    static void question(Client client, int action, String text) throws IOException {
        Packet reply = new Packet((byte) 48);
        reply.getOutput().writeByte(action);
        reply.getOutput().writeUTF(text);
        client.send(reply);
    }

    public final boolean handle(Packet request, Client client) throws IOException {
        int command = request.command;
        if (command != 34 && command != 35 && (command < 40 || command > 44)) {
            return false;
        }
        DataInputStream in = request.getInput();
        World.Player player = client.player;
        Packet reply = new Packet(request.command);
        DataOutputStream out = reply.getOutput();
        if (command == 34 || command == 35) {
            Farm farm = farm(player.id);
            int step = in.readInt();
            int cost = 300 * (farm.pestLevel + 1);
            if (step == 0) {
                question(client, command == 34 ? 7 : 8, "Nâng tổ sâu lên cấp " + (farm.pestLevel + 1) + " giá " + cost + " vàng?");
            } else if (player.coins < cost) {
                text(client, "Không đủ vàng");
            } else {
                player.coins -= cost;
                farm.pestLevel++;
                Packet state = new Packet((byte) 47);
                state.getOutput().writeByte(farm.pestLevel);
                state.getOutput().writeShort(farm.pestCount);
                client.send(state);
                Packet money = new Packet((byte) 49);
                money.getOutput().writeInt(player.id);
                money.getOutput().writeInt(player.coins);
                money.getOutput().writeByte(1);
                money.getOutput().writeUTF("Tổ sâu đã lên cấp " + farm.pestLevel);
                client.send(money);
            }
            return true;
        }
        if (command == 43) {
            int typeId = in.readInt();
            int currency = in.readInt();
            int[] t = type(typeId);
            int price = t[currency == 1 ? 1 : 2];
            if (currency != 1 && (price == 0 || player.premium < price)) {
                text(client, "Không đủ xu");
            } else if (currency == 1 && player.coins < price) {
                text(client, "Không đủ vàng");
            } else {
                if (currency == 1) {
                    player.coins -= price;
                } else {
                    player.premium -= price;
                }
                Farm farm = farm(player.id);
                Animal a = add(farm, player.id, typeId, 0);
                out.writeInt(player.coins);
                out.writeInt(a.id);
                out.writeShort(a.typeId);
                out.writeInt(a.age);
                writeState(a, out);
                out.writeShort(a.produce);
                client.send(reply);
            }
            return true;
        }
        Farm farm = farm(in.readInt());
        boolean own = farm == farm(player.id);
        if (command == 40) {
            Animal a = find(farm, in.readInt());
            if (!own) {
                text(client, "Đây không phải nông trại của bạn");
                return true;
            }
            if (a != null) {
                farm.animals.removeElement(a);
                player.coins += type(a.typeId)[1] * (stage(a) + 1) / 3;
            }
            out.writeInt(a != null ? a.id : -1);
            out.writeInt(player.coins);
        } else if (command == 41) {
            Animal a = find(farm, in.readInt());
            int amount = a != null ? a.produce : 0;
            if (amount > 0) {
                a.produce = 0;
                FarmService.addBag(player.id, a.typeId, amount);
                if (!own) {
                    steal(client, farm, amount);
                }
            }
            out.writeInt(a != null ? a.id : -1);
            out.writeInt(amount);
        } else if (command == 42) {
            int animalId = in.readInt();
            int itemId = in.readInt();
            int[] item = FarmService.row("i", itemId);
            Animal a = null;
            for (int i = 0; a == null && i < farm.animals.size(); i++) {
                Animal b = (Animal) farm.animals.elementAt(i);
                int kind = type(b.typeId)[0];
                boolean fits = item != null && (item[1] == kind || item[1] == 101 || item[1] == 100 && kind != 4);
                if (fits && (animalId == -1 ? b.hungry && item[0] == 5 : b.id == animalId)) {
                    a = b;
                }
            }
            int left = a != null ? FarmService.useStock(player.id, itemId) : -1;
            if (left < 0) {
                a = null;
            } else if (item[0] == 5) {
                a.hungry = false;
            } else if (item[0] == 3) {
                a.infected = false;
            } else if (item[0] == 6) {
                a.sick = false;
            } else if (item[0] == 8) {
                a.health = Math.min(100, a.health + 30);
            }
            out.writeBoolean(animalId == -1);
            out.writeInt(a != null ? a.id : -1);
            out.writeShort(itemId);
            out.writeInt(left);
            writeState(a != null ? a : new Animal(), out);
        } else {
            grow(farm);
            int amount = farm.pestCount;
            if (amount > 0) {
                farm.pestCount = 0;
                FarmService.addWare(player.id, PEST_WARE, amount);
            }
            out.writeShort(PEST_WARE);
            out.writeShort(amount);
        }
        client.send(reply);
        return true;
    }

    /**
     * A visitor took a product: the owner's history notes it, and a dog on the farm bites the
     * thief for 20 coins (50), which the client and the server take at the next visit.
     */
    private static void steal(Client client, Farm farm, int amount) throws IOException {
        FriendService.recordSteal(farm.owner, client.player.name, amount);
        for (int i = 0; i < farm.animals.size(); i++) {
            if (type(((Animal) farm.animals.elementAt(i)).typeId)[0] == 3) {
                client.player.bite = 20;
                Packet damage = new Packet((byte) 50);
                damage.getOutput().writeInt(20);
                client.send(damage);
                return;
            }
        }
    }
}
