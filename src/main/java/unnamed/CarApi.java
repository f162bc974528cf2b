package unnamed;

/**
 * The detection screens' hold on their running requests: BaseActivity hands its class name over
 * when the screen is destroyed, and every request still running under that tag is cancelled.
 */
public class CarApi {
    private static CarApi instance;

    public static synchronized CarApi getInstance() {
        if (instance == null) {
            instance = new CarApi();
        }
        return instance;
    }

    public void setHeaders(String tag) {
        ApiManager.getInstance().cancelByTags(tag);
    }
}
