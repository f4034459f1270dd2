package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;

/**
 * An image cut into equal frames, rows of frames for the directions. A farm animal is a sprite
 * sheet that walks (FarmScreen.farmAnimals, GameMap.animals): typeId names its record in
 * GameData.animals, and the server sends its age, hunger, health, diseases and pending produce.
 * frames is the shared sheet of the menu sprites (SpriteEntry).
 */
public class SpriteSheet extends Player {
    /**
     * Built when the class loads, from icon 0, with 16 x 16 frames scaled by Units.scale.
     */
    public static SpriteSheet frames = new SpriteSheet(IconCache.get(0).image, 16 * Units.scale, 16 * Units.scale);

    public Image image;
    public int frameWidth, frameHeight;
    /**
     * stage indexes the record's stageSprites when painting.
     */
    public int typeId, age, stage, health, produce;
    public boolean hungry;
    /** diseases[0] sick, diseases[1] infected. */
    public boolean[] diseases = new boolean[2];
    public SpeechBubble bubble;
    public boolean active = true;
    protected int homeX, homeY;
    /**
     * Counts walking steps only. paint shows frame animTick / 4, so each frame holds for 4 steps.
     */
    private int animTick;

    public SpriteSheet() {
    }

    public SpriteSheet(Image image, int frameWidth, int frameHeight) {
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    /**
     * Draws frame number frame of the given row at (x, y); frames past the image draw nothing.
     */
    public final void drawFrame(int frame, int x, int y, int row, int anchor, Graphics g) {
        // Frame numbers wrap by the column count: with 96 px width and 32 px frames, frame 4 draws
        // column 1. A zero column count or a row below the image draws nothing.
        int columns = image.getWidth() / frameWidth;
        if (columns == 0 || (row + 1) * frameHeight > image.getHeight()) {
            return;
        }
        g.drawRegion(image, frame % columns * frameWidth, row * frameHeight, frameWidth, frameHeight, 0, x, y, anchor);
    }

    /**
     * One animal as the server sends it; the class follows the kind of its record: 1 herd, 2 pen,
     * 3 special, others (the pond's fish) plain.
     */
    public static SpriteSheet read(DataInputStream in) throws IOException {
        int id = in.readInt();
        int typeId = in.readShort();
        // The record must exist. Its kind picks the subclass before any field is read into it.
        Network record = GameData.findAnimal(typeId);
        SpriteSheet animal = record.kind == 1 ? new HerdAnimal() : record.kind == 2 ? new PenAnimal()
                : record.kind == 3 ? new SpecialAnimal() : new SpriteSheet();
        animal.id = id;
        animal.typeId = typeId;
        // Field order must match the server's: id, type, age, care state, then produce.
        animal.age = in.readInt();
        animal.readState(in);
        animal.produce = in.readShort();
        return animal;
    }

    /**
     * The care state: hunger, health and the two diseases.
     */
    public final void readState(DataInputStream in) throws IOException {
        // Order: hunger, health, then the two disease flags.
        hungry = in.readBoolean();
        health = in.readByte();
        diseases[0] = in.readBoolean();
        diseases[1] = in.readBoolean();
    }

    /**
     * Places the animal at a random spot of its home area and stands it there.
     */
    public void spawn() {
        Point home = home();
        homeX = home.x;
        homeY = home.y;
        // The destination is set to the spawn spot itself.
        destX = x = homeX + MathUtil.random(48);
        destY = y = homeY + MathUtil.random(24);
    }

    /**
     * The pond: the first water tile (14) of the map.
     */
    protected Point home() {
        for (int i = 0; i < GameMap.tiles.length; i++) {
            if (GameMap.tiles[i] == 14) {
                // Index to pixel position: with width 20 and tileSize 16, index 45 gives (80, 32).
                return new Point(i % GameMap.width * GameMap.tileSize, i / GameMap.width * GameMap.tileSize, 0);
            }
        }
        // Falls back to the farm spawn point when the map has no water tile.
        return new Point(FarmScreen.spawnX, FarmScreen.spawnY, 0);
    }

    /**
     * The next spot of a walk; animals wander in their home area.
     */
    protected void pickDestination() {
        destX = homeX + MathUtil.random(48);
        destY = homeY + MathUtil.random(24);
    }

    public void update() {
        // The animation advances only while walking. When standing still, a new spot is picked
        // whenever random(40) returns 0.
        if (walk(1)) {
            animTick++;
        } else if (MathUtil.random(40) == 0) {
            pickDestination();
        }
        // The bubble counts down here and is dropped when its life ends.
        if (bubble != null && !bubble.update()) {
            bubble = null;
        }
    }

    public void paint(Graphics g) {
        // The sheet follows the growth stage. The frame size is reset only when the sheet changes.
        Image sheet = IconCache.get(GameData.findAnimal(typeId).stageSprites[stage]).image;
        if (image != sheet) {
            image = sheet;
            // Square frames of half the sheet's height: two rows of frames.
            frameHeight = frameWidth = sheet.getHeight() / 2;
        }
        // The row follows direction; each animation frame holds for 4 walk steps.
        drawFrame(animTick / 4, x * Units.scale, y * Units.scale, direction, Graphics.HCENTER | Graphics.BOTTOM, g);
        if (bubble != null) {
            bubble.paint(g);
        }
    }

    /**
     * Moves every animal of the map and selects the one nearest the player within 30 pixels, or
     * none, for the animal menu; the care walk-through keeps its own selection.
     */
    public static void updateAll() {
        SpriteSheet nearest = null;
        // Starts at 30, so only animals closer than 30 px count. On a tie the earlier one stays.
        int best = 30;
        for (int i = 0; i < GameMap.animals.size(); i++) {
            SpriteSheet animal = (SpriteSheet) GameMap.animals.elementAt(i);
            // Inactive animals are neither moved nor selectable, but paintAll still draws them.
            if (!animal.active) {
                continue;
            }
            animal.update();
            int d = MathUtil.distance(animal.x, animal.y, GameMidlet.player.x, GameMidlet.player.y);
            if (d < best) {
                best = d;
                nearest = animal;
            }
        }
        if (!FarmScreen.inCommandMode && !FarmScreen.visiting) {
            GameMap.selectedObject = nearest;
        }
    }

    /**
     * The right command over a selected animal: sell it after a question.
     */
    public static MenuItem sellCommand() {
        // A fresh entry on each call.
        return new MenuEntry(Strings.SELL, new ConfirmAction((byte) -2, Strings.SELL_QUESTION));
    }

    public static void paintAll(Graphics g) {
        for (int i = 0; i < GameMap.animals.size(); i++) {
            ((SpriteSheet) GameMap.animals.elementAt(i)).paint(g);
        }
    }
}
