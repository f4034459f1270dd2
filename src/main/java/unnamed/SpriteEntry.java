package unnamed;

import javax.microedition.lcdui.Graphics;

final class SpriteEntry extends MenuEntry
{
    private final int spriteId;
    
    SpriteEntry(final String s, final Action action, final int spriteId) {
        super(s, action);
        this.spriteId = spriteId;
    }
    
    public final void paint(final Graphics graphics, final int n, final int n2) {
        // Draws the frame from the shared sheet, centred on the given point.
        SpriteSheet.frames.drawFrame(this.spriteId, n, n2, 0, 0x3 << 0, graphics);
    }
}
