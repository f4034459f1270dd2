package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A character of the game: its ids, name, the template card it is drawn from, its status
 * (0 standing, 13 line cast, 2 playing a round) and the way it walks (0 right, 1 left).
 */
public class Monster extends Actor {
    public int id;
    public int ownerId;
    public String name = "";
    public int templateId;
    public int status;
    public int direction;
    public int level, areaId, iconFrame;
    public int attack, attackPercent, defense, defensePercent;
    /** What each slot holds (a frame of SpriteSheet.frames), -1 when empty. */
    public int[] slots = {-1, -1};
    /** The player id of a friend (FriendInfo). */
    public int userId;

    /**
     * Asks the server for the name of the user (51); FriendManager.setName takes the answer.
     */
    public final void requestName(int userId) {
        // Sent through GameView; the answer comes back as message 51.
        GameView.getInstance().requestName(userId);
    }

    /**
     * Draws the template's card with its feet at (x, y); a card linked to a template draws that.
     */
    public void draw(Graphics g, int x, int y) {
        // The template's card is found with 70. A linked card replaces it, and only one link is
        // followed.
        Card card = Database.findCard(this.templateId, 70);
        if (card.linkedId >= 0) {
            card = Database.findCard(card.linkedId);
        }
        // HCENTER | BOTTOM puts the card's feet at (x, y).
        card.draw(g, x, y, Graphics.HCENTER | Graphics.BOTTOM);
    }
}
