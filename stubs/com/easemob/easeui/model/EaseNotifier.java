// Stand-in for Easemob EaseUI (com.easemob.easeui): not served by Maven Central; no Easemob server can be reached.
package com.easemob.easeui.model;

/**
 * Counts the chat messages that arrived while the chat was not in front.
 */
public class EaseNotifier {

    public interface EaseMsgListener {
        void onNewMsg(int unreadMsgCount);
    }

    private int notifyCount;
    private EaseMsgListener msgListener;

    /** Unread messages since the chat was last in front. */
    public int getNotificationNum() {
        return notifyCount;
    }

    /** Told the unread count when a message arrives; no Easemob server delivers any here. */
    public void setMsgListener(EaseMsgListener msgListener) {
        this.msgListener = msgListener;
    }

    /** The chat is in front: nothing is unread any more. */
    public void reset() {
        notifyCount = 0;
    }
}
