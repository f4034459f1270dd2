package javax.wireless.messaging;

/**
 * STAND-IN for the Wireless Messaging API (JSR 120): a text message, only the member that
 * main.SmsSendTask calls.
 */
public interface TextMessage extends Message {
    void setPayloadText(String text);
}
