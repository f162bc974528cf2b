/*
 * Resets the current page to 1 and reloads it with showProgress true, so the progress view and the
 * error page are used again.
 */
package unnamed;

import android.view.View;

import com.rennevel.aldalor.netauction.ui.auction.individualcenter.MessageActivity;

/**
 * 出错页点“重新加载”：从第 1 页重新加载消息。
 */
public class MessageProgressRefreshListener implements View.OnClickListener {

    private final MessageActivity activity;

    public MessageProgressRefreshListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MessageActivity.setCurrentPage(activity, 1);
        MessageActivity.loadMessages(activity, 1, true);
    }
}
