package unnamed;

import java.util.Vector;

import main.GameMidlet;

/**
 * The stalls of the farm: one per animal type with a product, in a row from origin (kind 1) or
 * PenAnimal.penOrigin (kind 2), kept by FarmScreen as Points in fieldItems and sellItems. By a
 * stall or the pest house the farm offers a centre command that uses it.
 */
public final class Stable implements Action {
    public static Point origin = new Point(84, 240, 0);
    /**
     * One shared entry; offer rewrites its label for each nearby object.
     */
    private static final MenuEntry command = new MenuEntry(Strings.COLLECT, new Stable());
    /**
     * Set by offer each frame and read by perform.
     */
    private static MapObject near;

    /**
     * After each frame of the farm: finds the stall (decoration -8 or -7) or pest house (849)
     * within 30 pixels of the player, keeps the pests at their house, and offers or takes back
     * the command when the screen's centre is free.
     */
    public static void offer(BaseScreen screen) {
        // Cleared first so the command goes away once the player walks off.
        near = null;
        for (int i = 0; i < GameMap.objects.size(); i++) {
            MapObject object = (MapObject) GameMap.objects.elementAt(i);
            if (object.type == 849 && FarmScreen.pestState != null) {
                FarmScreen.pestState.x = object.x;
                FarmScreen.pestState.y = object.y;
            }
            if ((object.type == -8 || object.type == -7 || object.type == 849) && MathUtil.distance(object.x, object.y, GameMidlet.player.x, GameMidlet.player.y) < 30) {
                // The last match in list order wins, not the nearest one.
                near = object;
            }
        }
        // Never replaces another centre command, and only removes its own.
        if (near != null && screen.centerCommand == null) {
            command.label = near.type == 849 ? Strings.ACTION : Strings.COLLECT;
            screen.centerCommand = command;
        } else if (near == null && screen.centerCommand == command) {
            screen.centerCommand = null;
        }
    }

    /**
     * A stall collects the products of its type; the pest house opens the pest menu.
     */
    public final void perform() {
        if (near == null) {
            return;
        }
        if (near.type == 849) {
            FarmScreen.getInstance().openPestMenu();
            return;
        }
        // -8 stalls are listed in fieldItems and -7 in sellItems. The matching list index is
        // passed on.
        Vector stalls = near.type == -8 ? FarmScreen.fieldItems : FarmScreen.sellItems;
        for (int i = 0; i < stalls.size(); i++) {
            Point stall = (Point) stalls.elementAt(i);
            // Matched by exact position; every stall at that spot is collected.
            if (stall.x == near.x && stall.y == near.y) {
                FarmScreen.collectProducts(near.type == -8 ? 1 : 2, i, stalls);
            }
        }
    }
}
