package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import main.GameController;
import main.GameMidlet;

/**
 * Hands each server message to the part of the client that reads it.
 */
public final class MessageHandler {
    public final void handle(Packet packet) {
        DataInputStream in = packet.getInput();
        try {
            switch (packet.command) {
            case 2:
                GameMidlet.onLogin(in.readInt(), in.readUTF());
                break;
            case 3:
                MenuFactory.showScreen(in.readUTF());
                break;
            default:
                break;
            }
        } catch (IOException e) {
            GameController.hideWaiting();
        }
    }
}
