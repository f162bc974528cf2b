/*
 * Turns push messages delivered by the Umeng service into notifications built here. onMessage
 * parses the body extra as JSON into a UMessage and passes it to showNotification.
 * showNotification builds the notification with a tap intent and a dismiss intent, and both
 * broadcast the raw message to NotificationReceiver with an action extra. The notification manager
 * is fetched in onCreate, and onMessage relies on it being set.
 */
package com.aldalor.netauction.message.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rennevel.aldalor.netauction.R;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import java.util.Random;

import org.json.JSONObject;

import unnamed.NotificationReceiver;

/**
 * 消息处理，自定义通知栏样式
 */

public class MyPushIntentService extends UmengMessageService {

    private static final String TAG = MyPushIntentService.class.getName();

    private NotificationManager notificationManager;


    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onMessage(Context context, Intent intent) {
        // Any exception from reading, parsing or notifying is caught and dropped, so a bad body
        // produces neither a notification nor a log line.
        try {
            String message = intent.getStringExtra("body");
            UMessage msg = new UMessage(new JSONObject(message));
            Log.d(TAG, "message=" + message); //消息体
            String action = msg.extra.get("action");

            showNotification(msg);

        } catch (Exception e) {
        }
    }

    /**
     * 自己在PushIntentService，处理了数据显示部分的代码
     */
    private void showNotification(UMessage msg) {
        // A random id keeps each message as its own notification instead of replacing the previous
        // one.
        int id = new Random(System.nanoTime()).nextInt();

        Notification.Builder builder = new Notification.Builder(this);
        builder.setContentTitle(msg.title).setContentText(msg.text).setTicker(msg.ticker).
                setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true);
        Notification	notification = builder.getNotification();
        PendingIntent pIntentClick = createClickIntent(this, msg);
        notification.deleteIntent = createDismissIntent(this, msg);
        notification.contentIntent = pIntentClick;
        // DEFAULT_ALL turns on the default sound, vibration and lights together.
        notification.defaults = Notification.DEFAULT_ALL; // 声音提示 震动提示
        notificationManager.notify(id, notification);
    }

    /**
     * 用户点击通知，打开app时，接收该消息。
     */
    public PendingIntent createClickIntent(Context context, UMessage msg) {
        Intent clickIntent = new Intent();
        clickIntent.setClass(context, NotificationReceiver.class);
        clickIntent.putExtra("extra_key_msg",msg.getRaw().toString());
        clickIntent.putExtra("extra_key_action", "action_click");
        // The request code is the current time in milliseconds cut to an int. FLAG_CANCEL_CURRENT
        // cancels any earlier matching PendingIntent before this one is created.
        return PendingIntent.getBroadcast(context,  (int)System.currentTimeMillis(), clickIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * 用户清理通知，接收该消息。
     */
    public PendingIntent createDismissIntent(Context context, UMessage msg) {
        Intent deleteIntent = new Intent();
        deleteIntent.setClass(context, NotificationReceiver.class);
        deleteIntent.putExtra("extra_key_msg",msg.getRaw().toString());
        deleteIntent.putExtra("extra_key_action", "action_dismiss");
        // The +1 keeps this request code different from the click intent's code. The click intent
        // is created first in showNotification, so its time t is at most this time t′, and t′ + 1
        // > t. Without the difference, FLAG_CANCEL_CURRENT would cancel the click intent, because
        // extras are not compared.
        return PendingIntent.getBroadcast(context,  (int)(System.currentTimeMillis()+1), deleteIntent,  PendingIntent.FLAG_CANCEL_CURRENT);
    }
}
