/*
 * Lazily creates one shared instance on the first getInstance call. The method is synchronized, so
 * two threads cannot create two instances.
 */
package unnamed;

/**
 * 车系选择页共用的单例。
 */
public class CarModelManager {

    private static CarModelManager instance;

    private CarModelManager() {
    }

    public static synchronized CarModelManager getInstance() {
        if (instance == null) {
            instance = new CarModelManager();
        }
        return instance;
    }
}
