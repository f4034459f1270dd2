package unnamed;

/**
 * The farm scene: GameController.scene.
 */
public final class Scene {
}
