/*
 * Renders a robot reply as a single TextView: the message's text body first, then the "label" from
 * the "weichat.ctrlArgs" attribute on its own line in 【】 brackets. onInflatView must have created
 * contentView before onSetUpView writes to it.
 */
package com.aldalor.netauction.easemob.widget.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.widget.chatrow.EaseChatRow;
import com.easemob.exceptions.EaseMobException;

import org.json.JSONObject;

/**
 * 机器人回复中的“转人工客服”提示：正文加按钮文字（属性weichat.ctrlArgs.label）
 */
public class ChatRowTransferToKefu extends EaseChatRow {

    private TextView contentView;

    public ChatRowTransferToKefu(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    public void onInflatView() {
        contentView = new TextView(getContext());
        // 10 dp converted to whole pixels and used as the same padding on all four sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        contentView.setPadding(padding, padding, padding, padding);
        contentView.setTextColor(Color.parseColor("#333333"));
        addView(contentView);
    }

    @Override
    public void onFindViewById() {
    }

    @Override
    public void onUpdateView() {
    }

    @Override
    public void onBubbleClick() {
    }

    @Override
    public void onSetUpView() {
        StringBuilder text = new StringBuilder();
        if (message.getBody() instanceof TextMessageBody) {
            text.append(((TextMessageBody) message.getBody()).getMessage());
        }
        String label = null;
        try {
            JSONObject weichat = message.getJSONObjectAttribute("weichat");
            JSONObject ctrlArgs = weichat == null ? null : weichat.optJSONObject("ctrlArgs");
            // optString yields "" when "label" is missing, and label stays null when the attribute
            // lookup throws or either object is absent; the isEmpty check below skips all of
            // these.
            label = ctrlArgs == null ? null : ctrlArgs.optString("label");
        } catch (EaseMobException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(label)) {
            // Example: body "Hi" with label "Go" gives "Hi\n【Go】"; a non-text body gives just
            // "\n【Go】", starting with a line break.
            text.append("\n【").append(label).append('】');
        }
        contentView.setText(text);
    }
}
