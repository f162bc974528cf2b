/*
 * Runs a started service that broadcasts the action refresh_m_auction_list at once and then every
 * 5000 ms, so receivers can reload the auction list. onCreate makes the first Timer. Each
 * onStartCommand cancels that timer and schedules a new RefreshTask on a fresh one, so repeated
 * starts never stack schedules. onDestroy cancels the timer.
 */
package com.rennevel.aldalor.netauction.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

public class AuctionService extends Service {


    private Timer timer;
    private TimerTask refreshTask;

    @Override
    public void onCreate() {
        super.onCreate();
        timer=new Timer();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service is driven only through start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopTimer();
        // a cancelled Timer cannot schedule again
        timer=new Timer();
        refreshTask=new RefreshTask();
        timer.schedule(refreshTask, 0, 5000);
        return super.onStartCommand(intent, flags, startId);
    }

    private void stopTimer()
    {
        timer.cancel();
        timer.purge();
        refreshTask=null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimer();
    }
    
    class RefreshTask extends TimerTask
    {

        @Override
        public void run() {
            Intent intent=new Intent("refresh_m_auction_list");
            sendBroadcast(intent);
            
        }
        
    }
}
