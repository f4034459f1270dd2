package unnamed;

final class DelayedAction50 implements Listener {
    private final Listener next;

    DelayedAction50(Listener next) {
        super();
        this.next = next;
    }

    /**
     * Saves setting 50, which sets volume level 5, then runs the wrapped action.
     */
    public final void perform() {
        AvatarEditor.getInstance().saveAvatar(50);
        this.next.perform();
    }
}
