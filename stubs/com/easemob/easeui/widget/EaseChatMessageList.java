// Stand-in for Easemob EaseUI (com.easemob.easeui): not served by Maven Central; no Easemob server can be reached.
package com.easemob.easeui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.widget.chatrow.EaseChatRow;
import com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;

/**
 * The conversation's messages, oldest first: the provider's row where it has one, else the text
 * of the message ("我"/"客服" before it when nicks are shown).
 */
public class EaseChatMessageList extends ListView {

    private final MessageAdapter adapter = new MessageAdapter();
    private EMConversation conversation;
    private EaseCustomChatRowProvider provider;
    private boolean showUserNick;

    public EaseChatMessageList(Context context) {
        super(context);
        setDivider(null);
        setTranscriptMode(TRANSCRIPT_MODE_ALWAYS_SCROLL);
    }

    public void init(EMConversation conversation, EaseCustomChatRowProvider provider) {
        this.conversation = conversation;
        this.provider = provider;
        setAdapter(adapter);
    }

    public void setShowUserNick(boolean showUserNick) {
        this.showUserNick = showUserNick;
        adapter.notifyDataSetChanged();
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public EMMessage getItem(int position) {
        return adapter.getItem(position);
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return conversation == null ? 0 : conversation.getAllMessages().size();
        }

        @Override
        public EMMessage getItem(int position) {
            return conversation.getAllMessages().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            if (provider != null) {
                // The provider's getCustomChatRowTypeCount and getCustomChatRowType are never
                // consulted, and convertView is ignored, so a new row is built each time. The
                // library's adapter uses those type methods as view types to pick and recycle
                // rows.
                EaseChatRow row = provider.getCustomChatRow(message, position, this);
                if (row != null) {
                    return row;
                }
            }
            TextView text = new TextView(getContext());
            int pad = (int) (8 * getResources().getDisplayMetrics().density);
            text.setPadding(pad, pad, pad, pad);
            CharSequence body = message.getBody() instanceof TextMessageBody
                    ? ((TextMessageBody) message.getBody()).getMessage() : String.valueOf(message.getBody());
            if (showUserNick) {
                body = (message.direct == EMMessage.Direct.RECEIVE ? "客服: " : "我: ") + body;
            }
            text.setText(body);
            text.setGravity(message.direct == EMMessage.Direct.RECEIVE ? android.view.Gravity.START : android.view.Gravity.END);
            return text;
        }
    }
}
