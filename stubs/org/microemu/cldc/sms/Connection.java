package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

/**
 * STAND-IN for a phone's SMS device: MicroEmulator opens Connector.open("sms://...") through this
 * class. It sends NOTHING anywhere: each message it is asked to send is recorded in SENT (as
 * {address, text}) for the tests, and printed as one "sms stand-in:" line for a person. A message
 * without a number after "sms://" is refused with an IOException, as a phone refuses it.
 */
public final class Connection implements ConnectionImplementation, MessageConnection {
    public static final Vector SENT = new Vector();

    public final javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
        return new Connection();
    }

    /**
     * Ignores the type and always gives a text message; JSR 120 gives a binary one for "binary".
     */
    public final Message newMessage(String type) {
        return new Text();
    }

    public final void send(Message message) throws IOException {
        Text text = (Text)message;
        if (text.address == null || text.address.length() <= "sms://".length()) {
            throw new IOException("no number: " + text.address);
        }
        SENT.addElement(new String[]{text.address, text.payload});
        System.out.println("sms stand-in: to " + text.address + ": " + text.payload);
    }

    public final void close() {
    }

    private static final class Text implements TextMessage {
        String address, payload;

        public final void setAddress(String address) {
            this.address = address;
        }

        public final void setPayloadText(String text) {
            this.payload = text;
        }
    }
}
