/*
 * Holds a level number and sends it with a second byte derived from LevelTable.
 */
package unnamed;

final class ServerRequest {
    private int level;

    public ServerRequest(int level) {
        super();
        this.level = level;
    }

    public final void send() {
        // The second value is 99 minus the table entry for the level. For example, an entry of 4
        // sends 95.
        GameClient.getInstance().sendLevel((short)level, (byte)(99 - LevelTable.lookup(level)), 1);
    }
}
