package unnamed;

public class Actor {
    public int x, y;
    public int side;
}
