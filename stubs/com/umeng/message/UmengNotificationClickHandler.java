// Stand-in for the Umeng push SDK (com.umeng.message): not served by Maven Central.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Handles the tap on a push notification; apps override the action they route themselves.
 */
public class UmengNotificationClickHandler {

    /** A message whose after_open is "go_custom": nothing to do unless the app overrides it. */
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
