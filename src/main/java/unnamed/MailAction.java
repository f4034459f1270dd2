package unnamed;

import java.util.Vector;

import main.GameController;

/**
 * The mail icon: asks the server for the player's letters (121) and shows them with "write",
 * which asks for a text with the prompt dialog and sends it as a player message
 * (MenuFactory.sendMessage); the server's answer to it is shown.
 */
final class MailAction implements Action {
    /**
     * Step 0 requests the letters, 1 opens the write prompt, and any other value sends the prompt
     * text.
     */
    private final int step;

    MailAction() {
        this(0);
    }

    private MailAction(int step) {
        this.step = step;
    }

    public final void perform() {
        switch (this.step) {
        case 0:
            Network.getInstance().send(new Packet((byte)121));
            break;
        case 1:
            // Confirming the dialog runs step 2, which reads the text the prompt dialog holds
            // then.
            MenuFactory.showDialog(Texts.mailPrompt, new MailAction(2), 1);
            break;
        default:
            MenuFactory.sendMessage(GameController.promptDialog.text);
            break;
        }
    }

    /**
     * The server's answer (121): the letters, one a line.
     */
    static void onMail(String letters) {
        Vector items = new Vector();
        // "Write" leads to step 1, the prompt. OK carries no action.
        items.addElement(new MenuItem(Texts.writeLabel, new MailAction(1)));
        items.addElement(new MenuItem(Texts.okLabel, null));
        GameController.showChoice(letters, items);
    }
}
