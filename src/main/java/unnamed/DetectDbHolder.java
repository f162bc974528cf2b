package unnamed;

public class DetectDbHolder {
    private PlaceholderDao daoImpl;
    private BaseView dbManager;

    /**
     * Keeps the given view and creates its own DAO.
     */
    public DetectDbHolder(BaseView view) {
        dbManager = view;
        daoImpl = new PlaceholderDaoImpl();
    }
}
