// Stand-in for the Umeng push SDK (com.umeng.message): not served by Maven Central.
package com.umeng.message;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

/**
 * No push channel exists here, and onAppStart (the SDK's launch statistics) passes through.
 * deliver(String) plays the part of the push server: it hands one message JSON to
 * the app's own UmengMessageService (the one its manifest declares), as the SDK does when a
 * message arrives.
 */
public class PushAgent {

    private static PushAgent instance;

    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void onAppStart() {
    }

    /**
     * Starts the app's push service with the message JSON in the "body" extra.
     *
     * @return the intent sent, or null when the manifest declares no UmengMessageService
     */
    public Intent deliver(String messageJson) {
        ComponentName service = findMessageService();
        if (service == null) {
            return null;
        }
        Intent intent = new Intent().setComponent(service).putExtra("body", messageJson);
        context.startService(intent);
        return intent;
    }

    private ComponentName findMessageService() {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            if (info.services == null) {
                return null;
            }
            for (ServiceInfo service : info.services) {
                try {
                    if (UmengMessageService.class.isAssignableFrom(Class.forName(service.name))) {
                        return new ComponentName(context.getPackageName(), service.name);
                    }
                } catch (ClassNotFoundException ignored) {
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return null;
    }
}
