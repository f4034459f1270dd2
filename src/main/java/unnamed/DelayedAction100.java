package unnamed;

final class DelayedAction100 implements Listener {
    private final Listener next;

    DelayedAction100(Listener next) {
        super();
        this.next = next;
    }

    /**
     * Saves setting 100, which sets volume level 10, then runs the wrapped action.
     */
    public final void perform() {
        AvatarEditor.getInstance().saveAvatar(100);
        this.next.perform();
    }
}
