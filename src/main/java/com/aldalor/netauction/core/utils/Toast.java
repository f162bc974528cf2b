/*
 * Shows short messages through one process-wide Android toast that later calls reuse, so a new
 * message replaces the text shown instead of queuing another toast. Messages are parsed as HTML.
 * Every entry point returns early on a null Context, and the instance method uses the Context
 * given to the constructor.
 */
package com.aldalor.netauction.core.utils;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class Toast {
    /**
     * Created on the first call with that call's duration; later calls only change the text, so
     * their duration argument is ignored.
     */
    private static android.widget.Toast toast;
    private static TextView messageView;

    private Context context;

    public Toast(Context context) {
        this.context = context;
    }

    public static void showMessage(String message, Context ctx) {
        if (ctx == null) {
            return;
        }
        showMessageWithDuration(message, ctx,
                android.widget.Toast.LENGTH_SHORT);
    }

    public static void showMessageRes(int messageRes, Context ctx) {
        if (ctx != null) {
            showMessageResWithDuration(messageRes, ctx,
                    android.widget.Toast.LENGTH_SHORT);
        }
    }

    public static void showMessageWithDuration(String message, Context ctx,
                                               int duration) {
        if (ctx == null) {
            return;
        }
        if (toast == null) {
            // Uses the application context, so the shared toast does not hold on to the calling
            // activity.
            toast = android.widget.Toast.makeText(ctx.getApplicationContext(),
                    message, duration);
            View root = toast.getView();
            // The first child of the default toast view is taken as the message text. Text toasts
            // have no view from Android 11 on; their text is set on the toast itself.
            if (root instanceof ViewGroup) {
                messageView = (TextView) ((ViewGroup) root).getChildAt(0);
            }
        }
        // Concatenation turns a null message into the text "null" rather than failing.
        String mess = "" + message;

        if (messageView != null) {
            messageView.setText(Html.fromHtml(mess));
        } else {
            toast.setText(Html.fromHtml(mess));
        }
        toast.show();
    }

    public static void showMessageResWithDuration(int messageRes, Context ctx,
                                                  int duration) {
        if (ctx == null) {
            return;
        }
        // Resolves the string resource and then follows the same path as a plain string message.
        showMessageWithDuration(ctx.getResources().getString(messageRes), ctx,
                duration);
    }

    public void showMessageHere(String message) {
        showMessageWithDuration(message, this.context,
                android.widget.Toast.LENGTH_SHORT);
    }

}
