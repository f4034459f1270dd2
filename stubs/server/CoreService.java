package server;

import java.io.IOException;

import unnamed.Packet;

/**
 * Login (2): answers the player's id and name (2), then the welcome packet (-4).
 */
final class CoreService implements Service {
    public final boolean handle(Packet request, Client client) throws IOException {
        switch (request.command) {
        case 2:
            client.player = World.signIn(request.getInput().readUTF());
            Packet reply = new Packet((byte)2);
            reply.getOutput().writeInt(client.player.id);
            reply.getOutput().writeUTF(client.player.name);
            client.send(reply);
            client.send(new Packet((byte)-4));
            return true;
        default:
            return false;
        }
    }
}
