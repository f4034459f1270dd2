package unnamed;

public class GameWorld extends Monster {
}
