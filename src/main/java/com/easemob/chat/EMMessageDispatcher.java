/*
 * Runs posted tasks on a shared pool of five threads, reached through one lazily created instance;
 * the lifecycle hooks do nothing.
 */
package com.easemob.chat;

import com.easemob.chat.core.ChatComponent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EMMessageDispatcher implements ChatComponent{
    private static final String TAG = "EMMessageDispatcher";
    private static EMMessageDispatcher instance = null;
    ExecutorService sendThreadPool = Executors.newFixedThreadPool(5);

    private EMMessageDispatcher(){

    }

    /**
     * Builds the instance on the first call and returns that same object on later calls.
     */
    static EMMessageDispatcher getInstance(){
        if(instance == null){
            instance = new EMMessageDispatcher();
        }

        return instance;
    }

    /**
     * Queues the task; at most five run at once and the rest wait in arrival order.
     */
    void postRunnable(Runnable run){
        sendThreadPool.execute(run);
    }

    @Override
    public void onInit() {

    }

    @Override
    public void onDestroy() {

    }

}
