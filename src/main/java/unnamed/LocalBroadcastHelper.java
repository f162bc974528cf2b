/*
 * A thin wrapper over LocalBroadcastManager. Each getInstance call builds a new wrapper, but all
 * wrappers use the manager for the application context, so a receiver registered through one
 * receives sends made through another. register, unregister and send only forward to the longer
 * names, and send drops the boolean result.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * 应用内广播：收发都经过同一个 LocalBroadcastManager，广播不出本进程。
 */
public class LocalBroadcastHelper {

    private final LocalBroadcastManager manager;

    private LocalBroadcastHelper(Context context) {
        // Using the application context keeps the wrapper from holding on to an activity passed
        // in.
        manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    public static LocalBroadcastHelper getInstance(Context context) {
        return new LocalBroadcastHelper(context);
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void register(BroadcastReceiver receiver, IntentFilter filter) {
        registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }

    public void unregister(BroadcastReceiver receiver) {
        unregisterReceiver(receiver);
    }

    public boolean sendBroadcast(Intent intent) {
        // Returns true only when at least one registered receiver matched the intent.
        return manager.sendBroadcast(intent);
    }

    public void send(Intent intent) {
        sendBroadcast(intent);
    }
}
