package unnamed;

import main.GameController;

/**
 * The yes of a farm question. An action of 0 and above is the server's question
 * (FarmScreen.confirmAction): yes sends the farm's request of that number (FarmScreen.onCommand).
 * A negative action is the farm's own callback -action (FarmScreen.onAction), asked first when a
 * question is given.
 */
public final class ConfirmAction implements Action {
    private final byte action;
    private final String question;

    public ConfirmAction(byte action) {
        this(action, null);
    }

    public ConfirmAction(byte action, String question) {
        this.action = action;
        this.question = question;
    }

    public final void perform() {
        if (question != null) {
            // The new action carries no question, so a yes runs the action instead of asking
            // again.
            GameController.showConfirm(question, new ConfirmAction(action));
        } else if (action >= 0) {
            FarmScreen.getInstance().onCommand(action);
        } else {
            // Negated back: -3 runs farm callback 3 with no index (-1).
            FarmScreen.getInstance().onAction(-action, -1);
        }
    }
}
