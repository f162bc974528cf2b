// Stand-in for Easemob EaseUI (com.easemob.easeui): not served by Maven Central; no Easemob server can be reached.
package com.easemob.easeui.widget.chatrow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.easemob.chat.EMMessage;

/**
 * One message row: the subclass inflates its layout, finds its views and fills them; a tap on the
 * row is a bubble click.
 */
public abstract class EaseChatRow extends LinearLayout {

    protected final Context context;
    protected final Activity activity;
    protected final LayoutInflater inflater;
    protected final EMMessage message;
    protected final int position;
    protected final BaseAdapter adapter;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.activity = (Activity) context;
        this.inflater = LayoutInflater.from(context);
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        onInflatView();
        onFindViewById();
        onSetUpView();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBubbleClick();
            }
        });
    }

    public abstract void onInflatView();

    public abstract void onFindViewById();

    /** The message's status changed (sent, failed, read). */
    public abstract void onUpdateView();

    public abstract void onSetUpView();

    public abstract void onBubbleClick();
}
