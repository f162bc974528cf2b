package unnamed;

/**
 * Older name of the session: the same AppContext.
 */
public class AccountManager {

    public static AppContext getInstance() {
        return AppContext.getInstance();
    }
}
