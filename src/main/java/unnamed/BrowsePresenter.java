package unnamed;

/**
 * Follows and unfollows cars for a car list.
 */
public interface BrowsePresenter extends FollowAction {

    /** Drops every follow. */
    void clearAll();

    /** Cancels the running requests made with this tag. */
    void cancelRequest(String tag);

    default void cancelRequests(String tag) {
        cancelRequest(tag);
    }
}
