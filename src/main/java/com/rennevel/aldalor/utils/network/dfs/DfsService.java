/*
 * A started service that offers no binding. onCreate keeps the service itself as its Context and
 * looks up the NotificationManager. When the network is available, onStartCommand reads the
 * isAbortAuto, DID, fileName and rangeProgress extras; otherwise it shows a no-network toast. It
 * returns START_NOT_STICKY, so the system does not recreate it after it is killed unless start
 * requests are pending.
 */
package com.rennevel.aldalor.utils.network.dfs;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import unnamed.AppGlobals;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.ToastUtil;

public class DfsService extends Service{

    private Context context;
    private NotificationManager notificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.e("DFS Service onCreate()>>>>>>>>>");
        context = this;
        notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding yields no IBinder, so the service works only through onStartCommand.
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        Logger.e("DFS Service onStartCommand()>>>>>>>>>"+((context == null)?" context-->null": context.getClass().getName()));
        // context is set in onCreate, which runs before the first onStartCommand, so it is
        // non-null here.
        if(NetworkUtil.isNetworkAvailable(context)){
            // 读取参数，结果暂未使用
            intent.getBooleanExtra("isAbortAuto",false);
            intent.getIntExtra("DID",-1);
            intent.getStringExtra("fileName");
            intent.getDoubleExtra("rangeProgress",0);
        }else {
            ToastUtil.show("当前无网络",AppGlobals.getContext());
        }
        return Service.START_NOT_STICKY;
    }



    @Override
    public void onDestroy() {
        Log.e("DFSservice ", "onDestroy");
        super.onDestroy();
    }

}
