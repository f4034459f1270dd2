package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameController;

/**
 * Base of the screens and of the ItemList: the shared layout values (set once by GameController)
 * and the soft command bar with its left, centre and right commands.
 */
public abstract class Units {
    /**
     * Shared layout values for every screen. GameController sets them once, and later changes
     * would reach all screens.
     */
    public static int scale = 1;
    public static int padding = 3;
    public static int lineHeight = 14;
    public static int topOffset = 0;

    public MenuItem leftCommand, centerCommand, rightCommand;
    public boolean hideCursor;

    public abstract void handleCommand(int id, int param);

    /**
     * Left and right soft keys run their commands; fire or 5 runs the centre command, or the left
     * one when there is none. A tap on the bar does the same for its third of the screen.
     */
    public final void updateBase() {
        MenuItem command = null;
        // Soft keys win over fire, and keys win over a tap in the same frame.
        if (GameController.isKeyPressed(GameController.SOFT_LEFT)) {
            command = this.leftCommand;
        } else if (GameController.isKeyPressed(GameController.SOFT_RIGHT)) {
            command = this.rightCommand;
        } else if (GameController.isKeyPressed(5)) {
            command = this.centerCommand != null ? this.centerCommand : this.leftCommand;
        } else if (GameController.pointerPressed && GameController.pointerY >= GameController.screenHeight - GameController.bottomBarHeight) {
            // The tap's third of the bar. Example: at width 240, x 0–79 gives the left command,
            // 80–159 the centre, 160–239 the right.
            int third = GameController.pointerX * 3 / GameController.screenWidth;
            command = third == 0 ? this.leftCommand : third == 2 ? this.rightCommand : this.centerCommand;
            // The pointer is consumed only when that third has a command, so taps on an empty
            // third stay available to the screen.
            if (command != null) {
                GameController.pointerPressed = false;
                GameController.pointerReleased = false;
            }
        }
        if (command != null) {
            // All three keys are cleared so the same press is not handled again by the screen or
            // on the next frame.
            GameController.keyStates[GameController.SOFT_LEFT] = false;
            GameController.keyStates[GameController.SOFT_RIGHT] = false;
            GameController.keyStates[5] = false;
            // A command with neither action nor handler goes to the screen's handleCommand with
            // its actionId and extra.
            if (command.action == null && command.handler == null) {
                this.handleCommand(command.actionId, command.extra);
            } else {
                command.trigger();
            }
        }
    }

    public final void paintBase(Graphics g) {
        // The translation is undone so the bar is drawn in screen coordinates, whatever
        // translation the screen's painting left behind.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameController.screenWidth, GameController.fullHeight);
        int y = GameController.fullHeight - GameController.bottomBarHeight;
        if (this.leftCommand != null || this.centerCommand != null || this.rightCommand != null) {
            g.setColor(0x2b1d0e);
            g.fillRect(0, y, GameController.screenWidth, GameController.bottomBarHeight);
            // Text is centred vertically in the bar. Example: a bar 20 high with lineHeight 14
            // puts the text 3 pixels below the bar's top.
            int textY = y + (GameController.bottomBarHeight - lineHeight) / 2;
            g.setColor(0xffffff);
            if (this.leftCommand != null && this.leftCommand.label != null) {
                GameController.font.drawString(g, this.leftCommand.label, padding, textY, 0);
            }
            if (this.centerCommand != null && this.centerCommand.label != null) {
                GameController.font.drawString(g, this.centerCommand.label, GameController.screenWidth / 2, textY, 2);
            }
            if (this.rightCommand != null && this.rightCommand.label != null) {
                GameController.font.drawString(g, this.rightCommand.label, GameController.screenWidth - padding, textY, 1);
            }
        }
    }
}
