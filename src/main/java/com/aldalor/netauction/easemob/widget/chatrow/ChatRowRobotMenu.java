/*
 * Renders a chat-robot menu message as one plain block of text. onInflatView creates and styles a
 * single TextView, and onSetUpView fills it from the message's "msgtype" JSON attribute: first the
 * menu title, then numbered options taken from "items" objects or, when those are absent, from the
 * "list" string array. If the attribute is missing or its lookup throws, the row shows the text
 * body instead, or nothing when the body is not text.
 */
package com.aldalor.netauction.easemob.widget.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.widget.chatrow.EaseChatRow;
import com.easemob.exceptions.EaseMobException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 机器人菜单消息：显示菜单标题和各选项（属性msgtype.choice：title、items[].name，或旧格式list[]）
 */
public class ChatRowRobotMenu extends EaseChatRow {

    /**
     * Created in onInflatView and written in onSetUpView, which would throw a NullPointerException
     * if it ran before the view existed.
     */
    private TextView contentView;

    public ChatRowRobotMenu(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    public void onInflatView() {
        contentView = new TextView(getContext());
        // Converts 10 dp to pixels for the current screen and truncates the result: at density
        // 2.625 that is 26.25, so 26 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        contentView.setPadding(padding, padding, padding, padding);
        contentView.setTextColor(Color.parseColor("#333333"));
        contentView.setLineSpacing(0, 1.3f);
        addView(contentView);
    }

    /**
     * Nothing to look up, because contentView is built in code in onInflatView rather than found
     * in a layout.
     */
    @Override
    public void onFindViewById() {
    }

    @Override
    public void onUpdateView() {
    }

    /**
     * Taps do nothing, since the options are plain numbered text and not separate clickable views.
     */
    @Override
    public void onBubbleClick() {
    }

    @Override
    public void onSetUpView() {
        StringBuilder text = new StringBuilder();
        JSONObject choice = null;
        try {
            JSONObject msgtype = message.getJSONObjectAttribute("msgtype");
            choice = msgtype == null ? null : msgtype.optJSONObject("choice");
        } catch (EaseMobException e) {
            e.printStackTrace();
        }
        if (choice != null) {
            text.append(choice.optString("title"));
            JSONArray items = choice.optJSONArray("items");
            JSONArray list = choice.optJSONArray("list");
            // items wins over list when both are present; with neither, count is 0 and only the
            // title is shown.
            int count = items != null ? items.length() : list != null ? list.length() : 0;
            for (int i = 0; i < count; i++) {
                // An items entry that is not an object gives an empty name, so its line still
                // appears with only its number, e.g. "3. ".
                String name = items != null ? items.optJSONObject(i) == null ? "" : items.optJSONObject(i).optString("name")
                        : list.optString(i);
                // Numbering starts at 1: title "Menu" with items [{"name":"A"},{"name":"B"}]
                // renders "Menu\n1. A\n2. B".
                text.append('\n').append(i + 1).append(". ").append(name);
            }
        } else if (message.getBody() instanceof TextMessageBody) {
            text.append(((TextMessageBody) message.getBody()).getMessage());
        }
        contentView.setText(text);
    }
}
