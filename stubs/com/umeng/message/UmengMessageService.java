// Stand-in for the Umeng push SDK (com.umeng.message): not served by Maven Central.
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * The app's push service: each pushed message arrives as an intent whose "body" extra holds the
 * message JSON, and is handed to onMessage on the service's worker thread.
 */
public abstract class UmengMessageService extends IntentService {

    public UmengMessageService() {
        super("UmengMessageService");
    }

    public abstract void onMessage(Context context, Intent intent);

    @Override
    protected void onHandleIntent(Intent intent) {
        onMessage(this, intent);
    }
}
