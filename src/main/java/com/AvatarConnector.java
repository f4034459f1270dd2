package com;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;

/**
 * Sends one message through a messaging connection and closes the connection, also when the
 * send fails.
 */
public final class AvatarConnector {
    /**
     * The connection is closed in finally, so it is released even when send throws; that exception
     * still reaches the caller.
     */
    public static void send(MessageConnection connection, Message message) throws IOException {
        try {
            connection.send(message);
        } finally {
            connection.close();
        }
    }
}
