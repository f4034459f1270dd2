package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.Packet;

/**
 * STAND-IN for the game server's account part. Sign-in (10: mode, name, value, extra fields)
 * signs the connection in as that account: the first value given for a name becomes its value, a
 * later different one is refused; answers 10 with 1, id, name and avatar type (the one chosen
 * through MediaService, else 0), or 0 and the reason. Player message (4) is kept as the player's
 * letter and answered with a text (3); letters (121) answer 121 with the player's letters. Invite
 * (12: phone number) counts the invite and answers 13: the prompt, the sms:// address and the
 * text to send (the stand-in sends no SMS itself). Ranking (14), help (120), page (123: number),
 * gifts (124: the player's gift in FriendService, its coins and the seconds until it is ready) and
 * news (125) answer a text (3); the event (122) answers 122.
 */
final class AccountService implements Service {
    static final String HELP = "Phím 2/8 chọn, 5 xác nhận, phím mềm mở menu. Trồng cây, nuôi thú, thu hoạch để có vàng.";
    static final String NEWS = "Tin tức: mùa thu hoạch đã đến, hãy ghé thăm nông trại bạn bè!";
    static final String EVENT = "Sự kiện: tuần lễ thu hoạch, mỗi ngày một phần quà.";
    static final String WELCOME = "Ban quản trị: chào mừng bạn đến nông trại!";
    static Hashtable values, letters, invites, pages;

    static void reset() {
        values = new Hashtable();
        letters = new Hashtable();
        invites = new Hashtable();
        pages = new Hashtable();
        pages.put(new Integer(8), "Trang 8: diễn đàn nông trại, nơi chia sẻ kinh nghiệm trồng trọt.");
    }

    public final boolean handle(Packet request, Client client) throws IOException {
        DataInputStream in = request.getInput();
        Packet reply = new Packet((byte)3);
        switch (request.command) {
        case 10: {
            in.readByte();
            String name = in.readUTF();
            String value = in.readUTF();
            for (int i = in.readByte(); i > 0; --i) {
                in.readUTF();
                in.readUTF();
            }
            reply = new Packet((byte)10);
            String known = (String)values.get(name);
            if (name.length() == 0 || known != null && !known.equals(value)) {
                reply.getOutput().writeByte(0);
                reply.getOutput().writeUTF(name.length() == 0 ? "Chưa nhập tên tài khoản" : "Sai mật khẩu");
                break;
            }
            values.put(name, value);
            client.player = World.signIn(name);
            Integer avatar = (Integer)MediaService.chosen.get(new Integer(client.player.id));
            reply.getOutput().writeByte(1);
            reply.getOutput().writeInt(client.player.id);
            reply.getOutput().writeUTF(name);
            reply.getOutput().writeShort(avatar != null ? avatar.intValue() : 0);
            break;
        }
        case 4:
            list(letters, client).addElement("Bạn: " + in.readUTF());
            reply.getOutput().writeUTF("Ban quản trị đã nhận thư của bạn");
            break;
        case 121: {
            StringBuffer text = new StringBuffer(WELCOME);
            Vector mine = list(letters, client);
            for (int i = 0; i < mine.size(); ++i) {
                text.append("; ").append(mine.elementAt(i));
            }
            reply = new Packet((byte)121);
            reply.getOutput().writeUTF(text.toString());
            break;
        }
        case 12: {
            String number = in.readUTF();
            list(invites, client).addElement(number);
            reply = new Packet((byte)13);
            reply.getOutput().writeUTF("Gửi tin nhắn mời tới " + number + "?");
            reply.getOutput().writeUTF("sms://" + number);
            reply.getOutput().writeUTF(client.player.name + " mời bạn chơi Nông trại, mã mời " + client.player.id);
            break;
        }
        case 14:
            reply.getOutput().writeUTF(ranking());
            break;
        case 120:
            reply.getOutput().writeUTF(HELP);
            break;
        case 122:
            reply = new Packet((byte)122);
            reply.getOutput().writeUTF(EVENT);
            break;
        case 123: {
            int page = in.readInt();
            String text = (String)pages.get(new Integer(page));
            reply.getOutput().writeUTF(text != null ? text : "Trang " + page + " chưa có nội dung");
            break;
        }
        case 124: {
            int coins = FriendService.giftCoins(client.player.id), seconds = FriendService.giftSeconds(client.player.id);
            reply.getOutput().writeUTF(coins == 0 ? "Chưa có quà nào" : seconds == 0 ? "Quà " + coins + " vàng: đã sẵn sàng" : "Quà " + coins + " vàng: còn " + seconds + " giây");
            break;
        }
        case 125:
            reply.getOutput().writeUTF(NEWS);
            break;
        default:
            return false;
        }
        client.send(reply);
        return true;
    }

    private static Vector list(Hashtable table, Client client) {
        Integer key = new Integer(client.player.id);
        if (!table.containsKey(key)) {
            table.put(key, new Vector());
        }
        return (Vector)table.get(key);
    }

    /**
     * The players by invites sent, most first: "1. name (n lời mời)".
     */
    private static String ranking() {
        Vector order = new Vector();
        for (Enumeration e = World.players.elements(); e.hasMoreElements();) {
            World.Player player = (World.Player)e.nextElement();
            int i = 0;
            while (i < order.size() && count((World.Player)order.elementAt(i)) >= count(player)) {
                ++i;
            }
            order.insertElementAt(player, i);
        }
        StringBuffer text = new StringBuffer("Xếp hạng:");
        for (int i = 0; i < order.size(); ++i) {
            World.Player player = (World.Player)order.elementAt(i);
            text.append(' ').append(i + 1).append(". ").append(player.name).append(" (").append(count(player)).append(" lời mời)");
        }
        return text.toString();
    }

    private static int count(World.Player player) {
        Vector sent = (Vector)invites.get(new Integer(player.id));
        return sent != null ? sent.size() : 0;
    }
}
