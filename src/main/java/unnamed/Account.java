package unnamed;

/**
 * The account signed in through SessionScreen: Account.current.
 */
public final class Account {
    /**
     * Null until a sign-in; until then the account list is titled with the session's user name.
     */
    public static Account current;
    private final String userName;

    public Account(String userName) {
        this.userName = userName;
    }

    public final String getUserName() {
        return this.userName;
    }
}
