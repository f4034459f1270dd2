package unnamed;

public final class Stats {
}
