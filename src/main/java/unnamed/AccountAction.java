package unnamed;

import java.util.Vector;

import main.GameController;

/**
 * The account entry: lists the saved accounts (RecordStorage's name/value pairs) under the name
 * signed in now. A saved account signs in (MenuFactory.openSession) or is removed; "add" asks for
 * a name and a value with the prompt dialog and saves them; "log out" runs LogoutAction. One class
 * serves every step, told apart by step.
 */
final class AccountAction implements Action {
    /**
     * SAVE is handled by the default case.
     */
    private static final int LIST = 0, CHOOSE = 1, SIGN_IN = 2, REMOVE = 3, ADD = 4, ADD_VALUE = 5, SAVE = 6;
    /**
     * Static, so the name typed at ADD_VALUE is still there at SAVE, when the dialog holds the
     * value.
     */
    private static String newName;
    private final int step;
    private final int index;

    AccountAction() {
        this(LIST, -1);
    }

    private AccountAction(int step, int index) {
        this.step = step;
        this.index = index;
    }

    public final void perform() {
        Vector items = new Vector();
        // The entry is read from storage again by its index, which is right only while the stored
        // list has not changed since the menu was built.
        String[] entry = this.index >= 0 ? (String[])RecordStorage.getEntries().elementAt(this.index) : null;
        switch (this.step) {
        case LIST:
            Vector entries = RecordStorage.getEntries();
            for (int i = 0; i < entries.size(); ++i) {
                items.addElement(new MenuItem(((String[])entries.elementAt(i))[0], new AccountAction(CHOOSE, i)));
            }
            items.addElement(new MenuItem(Texts.addAccountLabel, new AccountAction(ADD, -1)));
            items.addElement(new MenuItem(Texts.logoutLabel, new LogoutAction()));
            GameController.showChoice(Account.current != null ? MenuFactory.currentUserName() : Network.getInstance().session.userName, items);
            break;
        case CHOOSE:
            items.addElement(new MenuItem(Texts.signInLabel, new AccountAction(SIGN_IN, this.index)));
            items.addElement(new MenuItem(Texts.deleteLabel, new AccountAction(REMOVE, this.index)));
            items.addElement(GameController.cancelEntry);
            GameController.showChoice(entry[0], items);
            break;
        case SIGN_IN:
            MenuFactory.openSession(entry[0], entry[1]);
            break;
        case REMOVE:
            RecordStorage.removeEntry(this.index);
            // The list is rebuilt after a removal, as the later entries now have new indexes.
            new AccountAction().perform();
            break;
        case ADD:
            MenuFactory.showDialog(Texts.namePrompt, new AccountAction(ADD_VALUE, -1), 1);
            break;
        case ADD_VALUE:
            // The name is taken before the same dialog opens again for the value.
            newName = GameController.promptDialog.text;
            GameController.promptDialog.open(Texts.valuePrompt, new AccountAction(SAVE, -1), 2);
            break;
        default:
            RecordStorage.addEntry(newName, GameController.promptDialog.text);
            new AccountAction().perform();
            break;
        }
    }
}
