package unnamed;

import java.util.Vector;

/**
 * The objects on the map that MapView shows.
 */
public final class SceneManager {
    private static SceneManager instance;
    public final Vector objects = new Vector();

    public static SceneManager getInstance() {
        if (instance == null) {
            instance = new SceneManager();
        }
        return instance;
    }

    public final void addObject(SceneObject object) {
        this.objects.addElement(object);
    }

    public final void removeObject(SceneObject object) {
        this.objects.removeElement(object);
    }

    /**
     * Goes to map mapId; 25 is the farm's base map, the player's own farm, which is asked from the
     * server. entry 0 is the map's own start point.
     */
    public final void changeMap(int mapId, int entry) {
        GameMap.mapId = mapId;
        if (entry == 0) {
            // -1 in returnX drops any stored return position.
            FarmScreen.returnX = -1;
        }
        // Only map 25 sends a request; any other map only changes mapId.
        if (mapId == 25) {
            // The own farm is asked for by the player's own id.
            FarmScreen.getInstance().sendCommand(main.GameMidlet.player.id, true);
        }
    }
}
