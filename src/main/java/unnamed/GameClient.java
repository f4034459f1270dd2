package unnamed;

import java.io.IOException;

/**
 * The client side of the session: its handler reads every server message.
 */
public final class GameClient {
    private static GameClient instance;
    public MessageHandler handler = new MessageHandler();

    public static GameClient getInstance() {
        if (instance == null) {
            instance = new GameClient();
        }
        return instance;
    }

    /**
     * Harvests a plot of a farm, as the farm's harvest does (22).
     */
    public final void harvestPlot(int farmId, int plot) {
        // Only passes the call on to GameView.
        GameView.getInstance().harvest(farmId, plot);
    }

    /**
     * The hero's level, the value the level table gives for it and a count (106).
     */
    public final void sendLevel(short level, byte value, int count) {
        Packet packet = new Packet((byte)106);
        try {
            // Written as short, byte, int, the order the message holds them.
            packet.getOutput().writeShort(level);
            packet.getOutput().writeByte(value);
            packet.getOutput().writeInt(count);
        } catch (IOException e) {
        }
        // Sent even when a write failed.
        Network.getInstance().send(packet);
    }
}
