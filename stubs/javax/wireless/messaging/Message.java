package javax.wireless.messaging;

/**
 * STAND-IN for the Wireless Messaging API (JSR 120), which no registry here serves: only the
 * members that main.SmsSendTask and com.AvatarConnector call.
 */
public interface Message {
    void setAddress(String address);
}
