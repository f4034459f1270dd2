package unnamed;

import java.io.IOException;

/**
 * The invite entry: asks for a friend's phone number with the prompt dialog and sends it to the
 * server (12). The server answers with the text to send to that number (13), which the player
 * confirms before it goes out as an SMS (GameMidlet.askSms).
 */
final class InviteAction implements Action {
    private final boolean send;

    InviteAction() {
        this(false);
    }

    /**
     * The public constructor gives send false. The copy made with send true is the dialog's
     * confirm action.
     */
    private InviteAction(boolean send) {
        this.send = send;
    }

    public final void perform() {
        // The first run only opens the prompt. Sending happens when the dialog confirms.
        if (!this.send) {
            MenuFactory.showDialog(Texts.invitePrompt, new InviteAction(true), 1);
            return;
        }
        // Request 12 carries the prompt dialog's text as a single UTF string.
        Packet packet = new Packet((byte)12);
        try {
            packet.getOutput().writeUTF(main.GameController.promptDialog.text);
        } catch (IOException e) {
        }
        Network.getInstance().send(packet);
    }
}
