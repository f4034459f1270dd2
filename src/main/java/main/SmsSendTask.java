/*
 * Sends one text message on its own thread: opens a message connection at the stored address,
 * builds a text message to that same address with the payload, and passes it to
 * AvatarConnector.send. The player then sees a sent or failed notice through GameController.
 */
package main;

import com.AvatarConnector;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import unnamed.Texts;

final class SmsSendTask implements Runnable {
    private final String address;
    private final String payload;

    SmsSendTask(String address, String payload) {
        this.address = address;
        this.payload = payload;
    }

    public final void run() {
        MessageConnection connection = null;
        try {
            TextMessage message;
            (message = (TextMessage)(connection = (MessageConnection)Connector.open(this.address)).newMessage("text")).setAddress(this.address);
            message.setPayloadText(this.payload);
            AvatarConnector.send(connection, message);
            GameController.showMessage(Texts.smsSent);
        } catch (Exception e) {
            GameController.showMessage(Texts.smsFailed);
        }
        // This runs after both success and failure, so a connection that was opened is closed even
        // when sending threw; close errors are ignored.
        if (connection != null) {
            try {
                connection.close();
            } catch (IOException e) {
            }
        }
    }
}
