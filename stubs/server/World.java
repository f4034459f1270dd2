package server;

import java.util.Hashtable;

/**
 * The server stand-in's in-memory state. Each part of the game keeps its own state beside its
 * Service; this holds the players, found by name.
 */
public final class World {
    public static Hashtable players;
    private static int nextId;

    public static final class Player {
        public int id;
        public String name;
        /** The money of the farm: coins, and the premium currency that only real money buys. */
        public int coins = 2000, premium;
        /** A dog's bite (AnimalService.steal), taken at the next visit (FarmService, 20). */
        public int bite;
    }

    public static void reset() {
        players = new Hashtable();
        nextId = 1;
        FarmService.reset();
        AnimalService.reset();
        FriendService.reset();
        ItemService.reset();
        MinigameService.reset();
        MediaService.reset();
        AccountService.reset();
    }

    public static Player signIn(String name) {
        Player player = (Player)players.get(name);
        if (player == null) {
            player = new Player();
            player.id = nextId++;
            player.name = name;
            players.put(name, player);
        }
        return player;
    }
}
