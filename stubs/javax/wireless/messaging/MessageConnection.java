package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * STAND-IN for the Wireless Messaging API (JSR 120): the connection that Connector.open("sms://...")
 * gives, only the members that main.SmsSendTask and com.AvatarConnector call.
 */
public interface MessageConnection extends Connection {
    Message newMessage(String type);

    void send(Message message) throws IOException;
}
