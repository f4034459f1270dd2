/*
 * Polls the server from a background thread, pausing with Threads.sleep(4000) between requests,
 * until the hero's area equals the area of GameScreen.selected or polling is stopped. A starting
 * perform sets the shared flag, spawns the thread and shows the first message. A stopping perform
 * clears the flag, so the loop ends after its current pause. On exit the thread shows the second
 * message.
 */
package unnamed;

import main.GameController;
import main.GameMidlet;

final class LoopingTask implements Action, Runnable
{
    /**
     * Static, so a stopping task ends a poller started by any other instance.
     */
    public static boolean running;
    private boolean starts;
    
    static {
        LoopingTask.running = false;
    }
    
    public LoopingTask(final boolean starts) {
        this.starts = starts;
    }
    
    public final void perform() {
        // A task built with starts false only stops the poller; a second start while running is
        // ignored.
        if (!this.starts) {
            LoopingTask.running = false;
            return;
        }
        if (LoopingTask.running) {
            return;
        }
        LoopingTask.running = true;
        new Thread(this).start();
        GameController.showMessage(Messages.threadMessages[0]);
    }
    
    public final void run() {
        while (LoopingTask.running) {
            if (GameMidlet.hero.areaId == GameScreen.selected.areaId) {
                this.starts = false;
                LoopingTask.running = false;
                GameController.showMessage(Messages.threadMessages[1]);
                return;
            }
            Network.getInstance().request(GameScreen.selected.ownerId, 101);
            Threads.sleep(4000);
        }
        GameController.showMessage(Messages.threadMessages[1]);
        return;
    }
}
