package main;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Camera;
import unnamed.FarmScreen;
import unnamed.GameMap;
import unnamed.Plot;
import unnamed.Units;

/**
 * The farm on a phone 320 pixels wide, where the UI scale is 2.
 */
public class FarmScaleTest {
    @BeforeClass
    public static void start() throws Exception {
        // This must be set before start. At 320 pixels wide the UI scale is 2.
        Harness.device = new String[]{"--resizableDevice", "320", "400"};
        Harness.start();
        // FarmTest's helpers read FarmTest.me, which its own BeforeClass sets, and that does not
        // run in this class.
        FarmTest.me = GameMidlet.player.id;
    }

    /** Picking plots to harvest, a tap on a growing plot: the hero walks to its left and stops there. */
    @Test
    public void aTapPicksThePlotAndTheHeroWalksToIt() {
        assertEquals(2, Units.scale);
        FarmTest.fresh();
        FarmTest.plot(1, 1, 10, 0, 0, 0, 100);
        FarmTest.enter();
        FarmTest.standAt(5);
        Harness.press(-6);
        FarmTest.choose(1);
        FarmTest.choose(3);
        Plot plot = (Plot) FarmScreen.plots.elementAt(1);
        // Map coordinates become screen ones: times scale, minus the camera. Six map pixels above
        // the plot's y lands the tap on the plot.
        Harness.tap(plot.x * Units.scale - Camera.getInstance().x, (plot.y - 6) * Units.scale - Camera.getInstance().y);
        // The hero must stop one tile left of the plot's column, on the same row line that
        // FarmTest.standAt uses.
        FarmTest.until(() -> GameMidlet.player.x == plot.col * GameMap.tileSize - GameMap.tileSize && GameMidlet.player.y == plot.row * GameMap.tileSize + 12);
    }
}
