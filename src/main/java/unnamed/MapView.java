package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameController;

/**
 * The map after a sign-in: SceneManager's objects on 24 px tiles (blank boxes with their type
 * id: the art is missing), the view's tile at the centre of the screen, and the status line over
 * it. Left soft key: the main menu; fire: the extra icon panel; right soft key: ExitGameAction for
 * the avatar on the view's tile.
 */
public final class MapView extends BaseScreen {
    private static MapView instance;
    /**
     * The view's tile, in tile units of 24 map pixels.
     */
    private int tileX, tileY;
    private String status;

    public static MapView getInstance() {
        if (instance == null) {
            instance = new MapView();
        }
        return instance;
    }

    private MapView() {
        this.leftCommand = new MenuEntry(Texts.menuLabel, new MainMenuAction());
        this.centerCommand = new MenuItem(Labels.iconLabels[7], 1);
        this.rightCommand = new MenuItem(Labels.labelText[2], 2);
    }

    /**
     * Shows the map and puts the avatar on the view's tile with the name as the status.
     */
    public final void enter(ObjectInfo avatar, String name) {
        // For example, scale 2 makes a tile 48 px, and centreX 120 gives tileX 2.
        int tile = 24 * Units.scale;
        this.tileX = GameController.centerX / tile;
        this.tileY = GameController.centerY / tile;
        this.show();
        new PlaceAvatarAction(this, avatar, name).perform();
    }

    /**
     * Static accessors for the private tile and status fields.
     */
    static int getTileX(MapView view) {
        return view.tileX;
    }

    static int getTileY(MapView view) {
        return view.tileY;
    }

    static void setStatus(MapView view, String status) {
        view.status = status;
    }

    /**
     * The avatar standing on the view's tile, or null.
     */
    public final SceneObject avatarObject() {
        for (int i = 0; i < SceneManager.getInstance().objects.size(); ++i) {
            SceneObject object = (SceneObject)SceneManager.getInstance().objects.elementAt(i);
            // Objects hold unscaled positions, so the tile is multiplied by 24 without the scale.
            // The first avatar (kind 1) on the tile wins.
            if (object.kind == 1 && object.x == this.tileX * 24 && object.y == this.tileY * 24) {
                return object;
            }
        }
        return null;
    }

    public final void onMenuAction(int command, int value) {
        if (command == 1) {
            MenuFactory.buildExtraMenu();
        } else if (command == 2) {
            // avatarObject() is null when no avatar stands on the tile, and it is passed on as it
            // is.
            new ExitGameAction(this.avatarObject()).perform();
        }
    }

    public final void paint(Graphics g) {
        this.paintBody(g);
        // The base is drawn after the body so the commands show over the map.
        this.paintBase(g);
    }

    public final void paintBody(Graphics g) {
        GameController.setupGraphics(g);
        g.setColor(0x78c850);
        g.fillRect(0, 0, GameController.screenWidth, GameController.fullHeight);
        int tile = 24 * Units.scale;
        for (int i = 0; i < SceneManager.getInstance().objects.size(); ++i) {
            SceneObject object = (SceneObject)SceneManager.getInstance().objects.elementAt(i);
            g.setColor(0xffffff);
            // Every object is a box one scaled tile in size, drawn at its position times the
            // scale.
            g.fillRect(object.x * Units.scale, object.y * Units.scale, tile, tile);
            g.setColor(0);
            g.drawRect(object.x * Units.scale, object.y * Units.scale, tile - 1, tile - 1);
            // The type id is centred across the box and placed half a line above the box's middle.
            GameController.font.drawString(g, String.valueOf(object.typeId), object.x * Units.scale + tile / 2, object.y * Units.scale + (tile - lineHeight) / 2, 2);
        }
        if (this.status != null) {
            // The status is drawn one line above the view's tile, centred on it.
            GameController.font.drawString(g, this.status, this.tileX * tile + tile / 2, this.tileY * tile - lineHeight, 2);
        }
    }
}
