package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import unnamed.Packet;

/**
 * STAND-IN for the game server's sound and avatar part. Sound (60: track id) answers 60 with the
 * track id and the bytes of a small standard MIDI file built here, one per track id. Avatars:
 * the list (61) answers 61 with the ids of the avatars the player owns, 0 for a locked one; the
 * choice (62: player id, index in that list) records the avatar and answers 62 with its id, or 0
 * when the index is locked, out of the list or the id is not the signed-in player's.
 */
final class MediaService implements Service {
    static final int[] STARTING_AVATARS = {1, 2, 3, 0, 5, 6, 0, 8, 9, 10, 0, 12};
    static Hashtable tracks, avatars, chosen;

    static void reset() {
        tracks = new Hashtable();
        avatars = new Hashtable();
        chosen = new Hashtable();
    }

    public final boolean handle(Packet request, Client client) throws IOException {
        Packet reply = new Packet(request.command);
        switch (request.command) {
        case 60: {
            byte id = request.getInput().readByte();
            byte[] midi = track(id);
            reply.getOutput().writeByte(id);
            reply.getOutput().writeInt(midi.length);
            reply.getOutput().write(midi);
            break;
        }
        case 61: {
            int[] ids = owned(client);
            reply.getOutput().writeInt(ids.length);
            for (int i = 0; i < ids.length; ++i) {
                reply.getOutput().writeInt(ids[i]);
            }
            break;
        }
        case 62: {
            int player = request.getInput().readInt();
            int index = request.getInput().readInt();
            int[] ids = owned(client);
            int id = player == client.player.id && index >= 0 && index < ids.length ? ids[index] : 0;
            if (id != 0) {
                chosen.put(new Integer(player), new Integer(id));
            }
            reply.getOutput().writeInt(id);
            break;
        }
        default:
            return false;
        }
        client.send(reply);
        return true;
    }

    private static int[] owned(Client client) {
        Integer key = new Integer(client.player.id);
        if (!avatars.containsKey(key)) {
            avatars.put(key, STARTING_AVATARS.clone());
        }
        return (int[])avatars.get(key);
    }

    /**
     * A format 0 MIDI file, 96 ticks a beat: eight notes of a scale starting at a pitch set by the
     * track id.
     */
    static byte[] track(byte id) throws IOException {
        byte[] midi = (byte[])tracks.get(new Byte(id));
        if (midi != null) {
            return midi;
        }
        ByteArrayOutputStream events = new ByteArrayOutputStream();
        events.write(new byte[]{0, (byte)0xC0, 0});
        int[] steps = {0, 2, 4, 5, 7, 9, 11, 12};
        for (int i = 0; i < steps.length; ++i) {
            int note = 60 + (id & 7) + steps[i];
            events.write(new byte[]{0, (byte)0x90, (byte)note, 100, 96, (byte)0x80, (byte)note, 0});
        }
        events.write(new byte[]{0, (byte)0xFF, 0x2F, 0});
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeBytes("MThd");
        out.writeInt(6);
        out.writeShort(0);
        out.writeShort(1);
        out.writeShort(96);
        out.writeBytes("MTrk");
        out.writeInt(events.size());
        out.write(events.toByteArray());
        midi = bytes.toByteArray();
        tracks.put(new Byte(id), midi);
        return midi;
    }
}
