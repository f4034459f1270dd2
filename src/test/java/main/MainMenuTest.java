package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.ItemList;
import unnamed.Labels;
import unnamed.MenuItem;

public class MainMenuTest {
    @BeforeClass
    public static void start() throws Exception {
        Harness.start();
    }

    static Object field(String name) throws Exception {
        Field field = ItemList.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(GameController.popupMenu);
    }

    @Test
    public void startOpensTheMainMenuWithItsFourteenEntries() throws Exception {
        assertTrue(GameMidlet.player.id > 0);
        Vector items = (Vector)field("items");
        String[] expected = {Labels.accountMenu[1], Labels.accountMenu[0], Labels.accountMenu[2], Labels.accountMenu[4],
            Labels.mainMenu[5], Labels.mainMenu[6], Labels.mainMenu[0], Labels.mainMenu[1], Labels.mainMenu[2],
            Labels.mainMenu[3], Labels.mainMenu[4], Labels.mainMenu[5], Labels.mainMenu[6], Labels.mainMenu[7]};
        assertEquals(expected.length, items.size());
        for (int i = 0; i < expected.length; ++i) {
            assertEquals(expected[i], ((MenuItem)items.elementAt(i)).label);
        }
    }

    @Test
    public void keysMoveTheSelectionAndWrap() throws Exception {
        assertEquals(0, field("selected"));
        Harness.press('8');
        assertEquals(1, field("selected"));
        Harness.press(-2);
        assertEquals(2, field("selected"));
        Harness.press('2');
        Harness.press('2');
        Harness.press('2');
        assertEquals(13, field("selected"));
        Harness.press('8');
        assertEquals(0, field("selected"));
    }
}
