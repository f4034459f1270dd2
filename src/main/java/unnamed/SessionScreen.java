package unnamed;

import java.util.Hashtable;

public final class SessionScreen extends BaseScreen {
    public static SessionScreen instance;

    public static SessionScreen getInstance() {
        if (instance == null) {
            instance = new SessionScreen();
        }
        return instance;
    }

    public final void open(Hashtable values, String name, String value, byte mode) {
    }
}
