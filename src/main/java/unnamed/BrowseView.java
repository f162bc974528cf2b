package unnamed;

/**
 * A list of followed or browsed cars driven by a BrowsePresenter.
 */
public interface BrowseView {

    void showProgress(boolean show);

    /** The row at position is gone (unfollowed); -1 when all rows are. */
    void onItemRemoved(int position);
}
