package server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import unnamed.Packet;

/**
 * STAND-IN for the game's server, which can't be had: a small TCP server on loopback that speaks
 * the client's packet format (unnamed.Packet) and answers each request from the in-memory World.
 * Run: java -cp <classes> server.GameServer [port] (19000 by default). Each part of the game has
 * its Service in SERVICES; the first that takes a command answers it.
 */
public final class GameServer implements Runnable {
    public static final Service[] SERVICES = {
        new CoreService(),
        new FarmService(),
        new AnimalService(),
        new FriendService(),
        new MinigameService(),
        new MediaService(),
        new AccountService(),
        new ItemService()
    };
    private final ServerSocket socket;

    private GameServer(int port) throws IOException {
        this.socket = new ServerSocket(port, 10, InetAddress.getByName("127.0.0.1"));
    }

    /**
     * Starts a server with a fresh World on its own thread, as the tests do.
     */
    public static GameServer start(int port) throws IOException {
        World.reset();
        GameServer server = new GameServer(port);
        Thread thread = new Thread(server);
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    public final int getPort() {
        return this.socket.getLocalPort();
    }

    public final void stop() {
        try {
            this.socket.close();
        } catch (IOException e) {
        }
    }

    public final void run() {
        try {
            while (true) {
                Socket connection = this.socket.accept();
                Thread thread = new Thread(new Client(connection));
                thread.setDaemon(true);
                thread.start();
            }
        } catch (IOException e) {
            return;
        }
    }

    static void dispatch(Packet request, Client client) throws IOException {
        for (int i = 0; i < SERVICES.length; ++i) {
            if (SERVICES[i].handle(request, client)) {
                return;
            }
        }
        System.out.println("server: no service for command " + request.command);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("server.port", 19000).intValue();
        World.reset();
        System.out.println("server: listening on 127.0.0.1:" + port);
        new GameServer(port).run();
    }
}
