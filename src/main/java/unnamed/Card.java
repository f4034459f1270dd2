package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A card of the game data (Database): its kind (20 card, 10 monster), the template it links to
 * (-1 itself, -2 none), its sprite, name and description.
 */
public class Card {
    public int id;
    public int kind;
    public int linkedId;
    public int sprite;
    public String name;
    public String description;

    public final void draw(Graphics g, int x, int y, int anchor) {
        SpriteTemplate template = Database.sprites[this.sprite];
        // Draws the template's top-left width by height region, untransformed, anchored at (x, y).
        g.drawRegion(template.image, 0, 0, template.width, template.height, 0, x, y, anchor);
    }
}
