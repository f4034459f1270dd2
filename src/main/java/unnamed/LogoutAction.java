package unnamed;

final class LogoutAction implements Listener {
    /**
     * Resumes the main screen before disconnecting from the server.
     */
    public final void perform() {
        main.instance.resume();
        ServerApi.getInstance().disconnect();
    }
}
