package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.imageio.ImageIO;

import unnamed.Packet;

/**
 * STAND-IN for the minigame part of the game's server: the players at the board and their
 * rounds. Join (80) answers 80 (joined, message), refused when the board is full; a place (86)
 * answers 86. A place or a start from a player not at the board takes a place first, as the join
 * does, and is refused the same way. Start (82) sends the player (81, status 2) to everyone at
 * the board, then after the bite delay the round (83: player, catch, time per key, one arrow
 * image per value: 1 left, 2 up, 3 right, 4 down). The answer (83) is compared with the round: the result (84) is the catch,
 * or -1. The state request (84) ends the round: 85 to everyone; without an answered round the player
 * leaves the board, and so does a player whose connection ends.
 */
public final class MinigameService implements Service {
    public static final int CAPACITY = 4, BITE_DELAY = 9000;
    public static Vector joined;
    public static Hashtable rounds;
    private static Timer timer = new Timer(true);
    private static Random random = new Random();
    private static byte[][] arrows;

    public static final class Round {
        public byte[] sequence = new byte[4];
        public int catchId = 1 + random.nextInt(4);
        boolean answered;
    }

    public static void reset() {
        joined = new Vector();
        rounds = new Hashtable();
    }

    public final boolean handle(Packet request, Client client) throws IOException {
        int id = client.player == null ? 0 : client.player.id;
        switch (request.command) {
        case 86:
            take(client, new Packet((byte)86));
            return true;
        case 80:
            take(client, joinReply(true, ""));
            return true;
        case 82: {
            if (!take(client, null)) {
                return true;
            }
            final Round round = new Round();
            for (int i = 0; i < round.sequence.length; ++i) {
                round.sequence[i] = (byte)(1 + random.nextInt(4));
            }
            rounds.put(new Integer(id), round);
            broadcast(playerMessage(client));
            final Packet playback = new Packet((byte)83);
            playback.getOutput().writeInt(id);
            playback.getOutput().writeInt(round.catchId);
            playback.getOutput().writeShort(5000);
            playback.getOutput().writeByte(round.sequence.length);
            for (int i = 0; i < round.sequence.length; ++i) {
                byte[] image = arrow(round.sequence[i]);
                playback.getOutput().writeShort(image.length);
                playback.getOutput().write(image);
            }
            final Integer key = new Integer(id);
            timer.schedule(new TimerTask() {
                public void run() {
                    synchronized (World.class) {
                        if (rounds.get(key) == round) {
                            broadcast(playback);
                        }
                    }
                }
            }, BITE_DELAY);
            return true;
        }
        case 83: {
            Round round = (Round)rounds.get(new Integer(id));
            if (round != null) {
                round.answered = true;
            }
            byte[] answer = new byte[request.getInput().readByte()];
            request.getInput().readFully(answer);
            Packet result = new Packet((byte)84);
            result.getOutput().writeInt(id);
            result.getOutput().writeInt(round != null && Arrays.equals(answer, round.sequence) ? round.catchId : -1);
            broadcast(result);
            return true;
        }
        case 84: {
            Round round = (Round)rounds.remove(new Integer(id));
            boolean leaving = round == null || !round.answered;
            Packet removal = new Packet((byte)85);
            removal.getOutput().writeInt(id);
            broadcast(removal);
            if (leaving) {
                joined.removeElement(client);
            }
            return true;
        }
        default:
            return false;
        }
    }

    /**
     * Sends the reply (if any) to a player at the board, or to one that takes a place there, who
     * is then sent the rounds there; with the board full, sends the join's refusal and gives false.
     */
    private static boolean take(Client client, Packet reply) throws IOException {
        if (!joined.contains(client) && joined.size() >= CAPACITY) {
            client.send(joinReply(false, "Hồ câu đã đủ người"));
            return false;
        }
        if (reply != null) {
            client.send(reply);
        }
        if (joined.contains(client)) {
            return true;
        }
        joined.addElement(client);
        for (int i = 0; i < joined.size(); ++i) {
            Client other = (Client)joined.elementAt(i);
            if (rounds.get(new Integer(other.player.id)) != null) {
                client.send(playerMessage(other));
            }
        }
        return true;
    }

    /**
     * The client's connection ended: its place and round are free.
     */
    static void leave(Client client) {
        joined.removeElement(client);
        if (client.player != null) {
            rounds.remove(new Integer(client.player.id));
        }
    }

    private static Packet joinReply(boolean joinedNow, String message) throws IOException {
        Packet reply = new Packet((byte)80);
        reply.getOutput().writeBoolean(joinedNow);
        reply.getOutput().writeUTF(message);
        return reply;
    }

    /**
     * A player at the board (81): id, status 2 (fishing), template (0: the default), name, spot.
     */
    private static Packet playerMessage(Client client) throws IOException {
        Packet message = new Packet((byte)81);
        message.getOutput().writeInt(client.player.id);
        message.getOutput().writeByte(2);
        message.getOutput().writeShort(0);
        message.getOutput().writeUTF(client.player.name);
        message.getOutput().writeByte(joined.indexOf(client));
        return message;
    }

    private static void broadcast(Packet packet) {
        for (int i = joined.size() - 1; i >= 0; --i) {
            try {
                ((Client)joined.elementAt(i)).send(packet);
            } catch (IOException e) {
                joined.removeElementAt(i);
            }
        }
    }

    /**
     * A 16x16 PNG of a white arrow pointing the value's way, made once.
     */
    private static byte[] arrow(int value) throws IOException {
        if (arrows == null) {
            arrows = new byte[5][];
        }
        if (arrows[value] == null) {
            BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.WHITE);
            g.rotate(Math.PI / 2 * (value - 2), 8, 8);
            g.fillPolygon(new int[]{8, 14, 2}, new int[]{2, 14, 14}, 3);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            arrows[value] = out.toByteArray();
        }
        return arrows[value];
    }
}
