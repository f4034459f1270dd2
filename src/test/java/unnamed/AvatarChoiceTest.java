/*
 * Starts the program inside its one test and, from the main menu, walks the avatar grid with keys
 * and one tap, checking the back key, the refusal of a locked avatar, and a choice that closes the
 * grid.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import main.GameController;
import main.Harness;

public class AvatarChoiceTest {
    private static void openFromMenu() {
        Harness.press('5');
        assertTrue(Harness.waitFor(() -> GameController.currentScreen == AvatarChoiceScreen.instance, 3000));
    }

    /**
     * Main menu "Hồ sơ": back leaves without choosing; a locked avatar is refused; a tap on an
     * owned one closes the grid and the server's answer shows.
     */
    @Test
    public void choosesAnAvatar() throws Exception {
        Harness.start();
        openFromMenu();
        Harness.press(-6);
        assertSame(MainScreen.getInstance(), GameController.currentScreen);
        assertNull(GameController.getDialogText());

        Harness.press(-6);
        openFromMenu();
        for (int i = 0; i < 3; ++i) {
            // Three presses to the right move the focus to index 3, a locked avatar, so -7 shows
            // the locked message instead of choosing it.
            Harness.press('6');
        }
        assertEquals(3, AvatarChoiceScreen.instance.focusIndex);
        Harness.press(-7);
        assertEquals(Texts.lockedMessage, GameController.getDialogText());
        Harness.press('5');
        assertSame(AvatarChoiceScreen.instance, GameController.currentScreen);

        GridView grid = GameController.gridView;
        // The tap lands 5 pixels inside the cell four steps of 20 pixels to the right of the
        // grid's corner, on the top row.
        Harness.tap(grid.x + 4 * 20 + 5, grid.y + 5);
        assertSame(MainScreen.getInstance(), GameController.currentScreen);
        assertTrue(Harness.waitFor(() -> Texts.avatarChosen.equals(GameController.getDialogText()), 3000));
    }
}
