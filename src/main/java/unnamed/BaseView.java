package unnamed;

/**
 * View side of a presenter: a loading state and errors.
 */
public interface BaseView {

    void showLoading(String message);

    void hideLoading();

    void showError(int code, String message);
}
