/*
 * On each broadcast it logs, then checks through App whether the push monitor service is running
 * and restarts it if it is not.
 */
package com.aldalor.netauction.message.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rennevel.aldalor.App;
import com.aldalor.netauction.message.push.service.PushMonitorService;

import unnamed.AppConfig;
import unnamed.Logger;

public class PushReceiver extends BroadcastReceiver {
    /**
     * Must match PushMonitorService's fully qualified name, because the running check compares
     * against this string while the restart uses the class literal.
     */
    private final String serviceClassName = "com.aldalor.netauction.message.push.service.PushMonitorService";


    @Override
    public void onReceive(Context context, Intent intent) {

        Logger.i(PushReceiver.class.getSimpleName(), "接收到了系统广播");
        // Nothing beyond the log happens unless AppConfig.keepPushServiceAlive is true.
        if (AppConfig.keepPushServiceAlive){
            if (App.getInstance().isServiceRunning(App.getInstance().getApplicationContext(), serviceClassName)) {
                Logger.i(PushReceiver.class.getSimpleName(), "接收到了系统广播，推送服务正常运行");
            } else {
                Logger.i(PushReceiver.class.getSimpleName(), "接收到了系统广播，推送服务已被杀死，正在重新启动……");
                Intent serviceIntent = new Intent(App.getInstance().getApplicationContext(), PushMonitorService.class);
                serviceIntent.putExtra("pushMonitorServiceState", true);
                // Started from the application context rather than the receiver's context, with
                // the extra set to true on every restart.
                App.getInstance().getApplicationContext().startService(serviceIntent);
            }
        }
    }
}
