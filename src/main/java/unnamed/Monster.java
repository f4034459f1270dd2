package unnamed;

public class Monster extends Actor {
    public int id;
    public int ownerId;
    public String name = "";
}
