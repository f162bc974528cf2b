/*
 * Sends follow, unfollow and clear requests through BuyerApi under the tag Follow, and reports
 * results to whichever target the constructor set. With a BrowseView, a successful unfollow
 * removes that row, a clear calls onItemRemoved(-1), and progress is shown. With a hall list
 * fragment, a successful follow or unfollow only calls that fragment's toggle method and no
 * progress appears. Failed codes go to AppUtils.handleResultError; transport errors go to
 * ErrorHandler.
 */
package unnamed;

import com.aldalor.netauction.auctionhall.AuctionListFragment;
import com.aldalor.netauction.cheyunbao.CheYunBaoListFragment;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.receivecar.ReceiveCarListFragment;

import java.util.function.IntConsumer;

/**
 * Follow requests of a car list. On a followed/browsed list (BrowseView) an unfollowed car leaves the
 * list; on a hall list the car's follow mark flips.
 */
public class BrowsePresenterImpl implements BrowsePresenter {

    private static final String TAG = "Follow";

    /**
     * Set only by the BrowseView constructor and null for hall lists. Each use is guarded by a
     * null check or reached only when followToggled is null.
     */
    private BrowseView view;
    /** Flips the follow mark of a hall list's car. */
    private IntConsumer followToggled;

    public BrowsePresenterImpl(BrowseView view) {
        this.view = view;
    }

    public BrowsePresenterImpl(AuctionListFragment hallList) {
        this.followToggled = hallList::toggleFollow;
    }

    public BrowsePresenterImpl(ReceiveCarListFragment hallList) {
        this.followToggled = hallList::toggleFollow;
    }

    public BrowsePresenterImpl(CheYunBaoListFragment hallList) {
        // This fragment's method is onFollowToggled rather than toggleFollow; it receives the same
        // single position.
        this.followToggled = hallList::onFollowToggled;
    }

    /** logical: "1" follow, "0" unfollow. */
    @Override
    public void follow(String auctionCarId, final int position, final String logical) {
        // The final position and logical values are captured by the anonymous callback, which
        // needs them when the reply arrives.
        BuyerApi.getInstance().follow(TAG, logical, auctionCarId, new RequestCallback<Result<Object>>() {
            @Override
            public void onStart() {
                showProgress(true);
            }

            @Override
            protected void onSuccess(Result<Object> result) {
                // Order of checks: a failed code comes first. Hall lists then toggle on both
                // follow and unfollow. Only a BrowseView drops the row, and only on unfollow
                // ("0").
                if (result.getResultCode() != 0) {
                    AppUtils.handleResultError(result, AppGlobals.getContext());
                } else if (followToggled != null) {
                    followToggled.accept(position);
                } else if ("0".equals(logical)) {
                    view.onItemRemoved(position);
                }
            }

            @Override
            public void onError(Throwable error, int code, String msg) {
                ErrorHandler.handleError(error, code, msg);
            }

            @Override
            public void onFinish() {
                showProgress(false);
            }
        });
    }

    @Override
    public void clearFollow() {
        BuyerApi.getInstance().dropFollow(TAG, new RequestCallback<Result<Object>>() {
            @Override
            public void onStart() {
                showProgress(true);
            }

            @Override
            protected void onSuccess(Result<Object> result) {
                if (result.getResultCode() != 0) {
                    AppUtils.handleResultError(result, AppGlobals.getContext());
                } else if (view != null) {
                    // A clear passes -1 as the position, whereas follow passes a row index.
                    view.onItemRemoved(-1);
                }
            }

            @Override
            public void onError(Throwable error, int code, String msg) {
                ErrorHandler.handleError(error, code, msg);
            }

            @Override
            public void onFinish() {
                showProgress(false);
            }
        });
    }

    @Override
    public void clearAll() {
        // clearAll sends exactly the same request as clearFollow.
        clearFollow();
    }

    @Override
    public void cancelRequest(String tag) {
        // Calls BuyerApi.sendBatch with the given tag. onInput routes its tag here as well.
        BuyerApi.getInstance().sendBatch(tag);
    }

    /** The tag of requests to cancel. */
    @Override
    public void onInput(String tag) {
        cancelRequest(tag);
    }

    /**
     * Hall-list presenters have no view, so these progress calls do nothing for them.
     */
    private void showProgress(boolean show) {
        if (view != null) {
            view.showProgress(show);
        }
    }
}
