package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameController;

/**
 * The prompt dialog (GameController.promptDialog): a message over the screen it opened on and a
 * line the player types into with the keypad (or the keyboard). The left soft key confirms and runs
 * the listener, which reads text; the right one deletes the last character, or closes the dialog
 * when the line is empty. Mode 2 shows the line as stars (a password).
 */
public final class PromptDialog extends BaseScreen {
    public String text = "";
    private String message;
    private Listener listener;
    private int mode;
    private BaseScreen parent;

    public final void open(String message, Listener listener, int mode) {
        this.message = message;
        this.listener = listener;
        this.mode = mode;
        this.text = "";
        // Reopening from inside the dialog keeps the earlier parent, so the dialog never becomes
        // its own parent.
        this.parent = GameController.currentScreen != this ? GameController.currentScreen : this.parent;
        // Command 0 confirms; command 1 deletes or goes back, as updateCommands labels it.
        this.leftCommand = new MenuItem(Texts.okLabel, 0);
        this.updateCommands();
        GameController.activePopup = this;
        this.show();
    }

    private void updateCommands() {
        // Called after every edit so the right key's label matches what command 1 will do.
        this.rightCommand = new MenuItem(this.text.length() > 0 ? Texts.deleteLabel : Texts.backLabel, 1);
    }

    /**
     * The parent screen comes back before the listener runs, so the listener may open another
     * screen or prompt.
     */
    public final void onMenuAction(int command, int value) {
        // Command 1 with text only removes the last character, and the dialog stays open.
        if (command == 1 && this.text.length() > 0) {
            this.text = this.text.substring(0, this.text.length() - 1);
            this.updateCommands();
            return;
        }
        // Every other case closes the dialog: the popup is cleared before the parent shows.
        GameController.activePopup = null;
        if (this.parent != null) {
            this.parent.show();
        }
        // Only confirm runs the listener; back on an empty line just closes.
        if (command == 0 && this.listener != null) {
            this.listener.perform();
        }
    }

    /**
     * Printable key codes are characters: the digit keys give digits, a keyboard gives letters.
     */
    public final void onKeyPressed(int keyCode) {
        // Control codes, DEL (127) and negative key codes add nothing.
        if (keyCode >= 32 && keyCode != 127) {
            this.text += (char)keyCode;
            this.updateCommands();
        }
    }

    /**
     * The digit 5 is text here, so only the soft keys and the command bar run the commands.
     */
    public final void update() {
        GameController.keyStates[5] = false;
        this.updateBase();
    }

    public final void paint(Graphics g) {
        if (this.parent != null) {
            this.parent.paintBody(g);
        }
        GameController.setupGraphics(g);
        int w = GameController.screenWidth - 20;
        int y = GameController.centerY - 2 * lineHeight;
        GameController.font.drawFrame(g, 10, y, w, 4 * lineHeight);
        g.setColor(0);
        GameController.font.drawString(g, this.message, GameController.centerX, y + lineHeight / 2, 2);
        g.setColor(0xffffff);
        // The white field fills the third and fourth lines of the four-line frame.
        g.fillRect(20, y + 2 * lineHeight, w - 20, lineHeight + 2);
        g.setColor(0);
        String shown = this.text;
        if (this.mode == 2) {
            // One star per character is drawn; text itself stays plain for the listener.
            shown = "";
            for (int i = 0; i < this.text.length(); ++i) {
                shown += "*";
            }
        }
        // The bar marks the caret at the end of the line.
        GameController.font.drawString(g, shown + "|", 22, y + 2 * lineHeight + 1, 0);
        this.paintBase(g);
    }
}
