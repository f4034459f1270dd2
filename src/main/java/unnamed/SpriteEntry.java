/*
 * Menu entry that paints one frame of the shared sprite sheet, picked by its id, at the cell
 * position; MenuEntry handles the label and action.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class SpriteEntry extends MenuEntry
{
    private final int spriteId;
    
    SpriteEntry(final String label, final Action action, final int spriteId) {
        super(label, action);
        this.spriteId = spriteId;
    }
    
    public final void paint(final Graphics graphics, final int x, final int y) {
        SpriteSheet.frames.drawFrame(this.spriteId, x, y, 0, 3, graphics);
    }
}
