package unnamed;

/**
 * Listener that places an avatar on the map at the map's current tile, then sets the map status to
 * the given name.
 */
final class PlaceAvatarAction implements Listener {
    private MapView mapView;
    private final ObjectInfo avatarInfo;
    private final String name;

    PlaceAvatarAction(MapView mapView, ObjectInfo avatarInfo, String name) {
        super();
        this.mapView = mapView;
        this.avatarInfo = avatarInfo;
        this.name = name;
    }

    public final void perform() {
        // Tile coordinates are multiplied by 24 to get pixels, so tile (3, 2) becomes (72, 48).
        SceneObject object = new SceneObject(1, MapView.getTileX(this.mapView) * 24, MapView.getTileY(this.mapView) * 24, 1, this.avatarInfo.typeId);
        SceneManager.getInstance().addObject(object);
        MapView.setStatus(this.mapView, this.name);
    }
}
