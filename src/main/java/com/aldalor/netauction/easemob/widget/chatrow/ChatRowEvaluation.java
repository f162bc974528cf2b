/*
 * Chat row that shows a text prompt for a service evaluation. onInflatView builds a padded
 * TextView in code instead of inflating a layout, and onSetUpView fills it from the message's text
 * body.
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

/**
 * 客服发来的满意度评价邀请
 */
public class ChatRowEvaluation extends EaseChatRow {

    private TextView contentView;

    public ChatRowEvaluation(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    public void onInflatView() {
        contentView = new TextView(getContext());
        // 10dp in pixels, applied on all four sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        contentView.setPadding(padding, padding, padding, padding);
        contentView.setTextColor(Color.parseColor("#333333"));
        addView(contentView);
    }

    /**
     * Nothing to look up, since contentView was created in onInflatView.
     */
    @Override
    public void onFindViewById() {
    }

    @Override
    public void onUpdateView() {
    }

    /**
     * Tapping the bubble does nothing.
     */
    @Override
    public void onBubbleClick() {
    }

    @Override
    public void onSetUpView() {
        // Non-text bodies and empty texts fall back to the default prompt.
        String text = message.getBody() instanceof TextMessageBody ? ((TextMessageBody) message.getBody()).getMessage() : null;
        contentView.setText(TextUtils.isEmpty(text) ? "请对本次服务进行评价" : text);
    }
}
