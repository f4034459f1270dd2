package server;

import java.io.IOException;

import unnamed.Packet;

/**
 * One part of the server stand-in: answers the commands it knows and returns true for them.
 */
public interface Service {
    boolean handle(Packet request, Client client) throws IOException;
}
