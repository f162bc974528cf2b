/*
 * Stores a view reference and creates a PlaceholderDaoImpl when constructed.
 */
package unnamed;

public class DetectDbHolder {
    private PlaceholderDao daoImpl;
    private BaseView view;

    public DetectDbHolder(BaseView view) {
        this.view = view;
        daoImpl = new PlaceholderDaoImpl();
    }
}
