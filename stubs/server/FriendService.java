package server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import unnamed.Packet;

/**
 * STAND-IN for the game server's friends: every player has the same two friends, Lan and Minh,
 * players with farms of their own (made when first asked). Each player has a gift of coins
 * that gets ready after a wait, and a history of what visitors stole. Requests: 51 a name,
 * 52 share, 55 the friend list, 56 the farms with something to steal, 57 help with the gift
 * (0 asks, 1 does), 58 ask friends for gifts (-1), 59 a visit (0 arrival, 1 help, 2 mischief),
 * 92 take the gift, 98 the stealing history.
 */
final class FriendService implements Service {
    private static final String[] FRIENDS = {"Lan", "Minh"};
    private static final int[] LEVELS = {5, 3};
    /** playerId -> {coins of the gift, time it is ready}; playerId -> history text. */
    private static Hashtable gifts, thefts;

    static void reset() {
        gifts = new Hashtable();
        thefts = new Hashtable();
    }

    private static long[] gift(int playerId) {
        long[] gift = (long[]) gifts.get(new Integer(playerId));
        if (gift == null) {
            gift = new long[]{50, System.currentTimeMillis() + 120000};
            gifts.put(new Integer(playerId), gift);
        }
        return gift;
    }

    static int giftCoins(int playerId) {
        return (int) gift(playerId)[0];
    }

    static int giftSeconds(int playerId) {
        return (int) Math.max(0, (gift(playerId)[1] - System.currentTimeMillis() + 999) / 1000);
    }

    static void recordSteal(int ownerId, String thief, int amount) {
        String old = (String) thefts.get(new Integer(ownerId));
        thefts.put(new Integer(ownerId), (old == null ? "" : old + "\n") + thief + ": " + amount);
    }

    private static World.Player find(int id) {
        for (Enumeration e = World.players.elements(); e.hasMoreElements(); ) {
            World.Player p = (World.Player) e.nextElement();
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    private static boolean isFriend(int id) {
        World.Player p = find(id);
        return p != null && (p.name.equals(FRIENDS[0]) || p.name.equals(FRIENDS[1]));
    }

    public final boolean handle(Packet request, Client client) throws IOException {
        int command = request.command;
        if (command != 51 && command != 52 && (command < 55 || command > 59) && command != 92 && command != 98) {
            return false;
        }
        DataInputStream in = request.getInput();
        World.Player player = client.player;
        Packet reply = new Packet((byte) command);
        DataOutputStream out = reply.getOutput();
        switch (command) {
        case 51: {
            World.Player p = find(in.readInt());
            if (p == null) {
                return true;
            }
            out.writeInt(p.id);
            out.writeUTF(p.name);
            break;
        }
        case 52: {
            int channel = in.readInt();
            World.Player p = find(in.readInt());
            AnimalService.text(client, "Đã chia sẻ nông trại của " + (p != null ? p.name : player.name) + " lên trang " + channel);
            return true;
        }
        case 55:
        case 56: {
            reply = new Packet((byte) 55);
            out = reply.getOutput();
            out.writeByte(command - 55);
            int count = 0;
            World.Player[] list = new World.Player[FRIENDS.length];
            for (int i = 0; i < FRIENDS.length; i++) {
                World.Player p = World.signIn(FRIENDS[i]);
                if (command == 55 || AnimalService.hasProduce(p.id)) {
                    list[count++] = p;
                }
            }
            out.writeShort(count);
            for (int i = 0; i < count; i++) {
                out.writeInt(list[i].id);
                out.writeUTF(list[i].name);
                out.writeByte(LEVELS[list[i].name.equals(FRIENDS[0]) ? 0 : 1]);
            }
            break;
        }
        case 57:
            if (in.readInt() == 0) {
                AnimalService.question(client, 11, "Nhờ bạn bè giúp để nhận quà ngay?");
                return true;
            }
            gift(player.id)[1] = System.currentTimeMillis();
            return giftState(client, "Bạn bè đã giúp, quà đã sẵn sàng");
        case 58:
            in.readInt();
            AnimalService.text(client, "Đã gửi lời xin quà tới " + FRIENDS.length + " bạn bè");
            return true;
        case 59: {
            int farmId = in.readInt();
            int choice = in.readInt();
            if (!isFriend(farmId)) {
                return true;
            }
            String name = find(farmId).name;
            if (choice == 1 || choice == 2) {
                java.util.Vector animals = AnimalService.farm(farmId).animals;
                for (int i = 0; i < animals.size(); i++) {
                    ((AnimalService.Animal) animals.elementAt(i)).hungry = choice == 2;
                }
            }
            out.writeByte(choice);
            out.writeUTF(choice == 0 ? "Bạn muốn làm gì ở nông trại của " + name + "?"
                    : choice == 1 ? "Bạn đã cho vật nuôi của " + name + " ăn" : "Vật nuôi của " + name + " bị đói rồi");
            break;
        }
        case 92: {
            long[] gift = gift(player.id);
            if (gift[0] == 0 || gift[1] > System.currentTimeMillis()) {
                return giftState(client, "Chưa đến lúc nhận quà");
            }
            player.coins += (int) gift[0];
            String text = "Bạn nhận được " + gift[0] + " vàng";
            gift[1] = System.currentTimeMillis() + 3600000;
            return giftState(client, text);
        }
        default: {
            String history = (String) thefts.get(new Integer(player.id));
            AnimalService.text(client, history == null ? "Chưa ai trộm của bạn" : history);
            return true;
        }
        }
        client.send(reply);
        return true;
    }

    /**
     * The gift as the client shows it (92): coins, seconds left, the player's coins and a text.
     */
    private static boolean giftState(Client client, String text) throws IOException {
        Packet reply = new Packet((byte) 92);
        reply.getOutput().writeShort(giftCoins(client.player.id));
        reply.getOutput().writeInt(giftSeconds(client.player.id));
        reply.getOutput().writeInt(client.player.coins);
        reply.getOutput().writeUTF(text);
        client.send(reply);
        return true;
    }
}
