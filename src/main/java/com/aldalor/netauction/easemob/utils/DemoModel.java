/*
 * Stores the context, passes it to ChatManager.a on construction, and routes login and logout
 * names to calls on ChatManager.a().
 */
package com.aldalor.netauction.easemob.utils;

import android.content.Context;

import unnamed.ChatManager;

public class DemoModel{
    protected Context context = null;
    public DemoModel(Context ctx){
        context = ctx;
        ChatManager.a(context);
    }

    public void login(String name){
        ChatManager.a().a(name);
    }

    public void logout(String name){
        ChatManager.a().b(name);
    }
}
