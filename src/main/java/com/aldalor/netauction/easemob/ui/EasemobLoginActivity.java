/*
 * Forwards to ChatActivity with this Intent's extras only when the chat client is already logged
 * in, and otherwise shows a toast. It finishes either way, so it never stays on screen.
 */
package com.aldalor.netauction.easemob.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.easemob.chat.EMChat;

import unnamed.ToastHelper;

/**
 * 客服聊天入口：已登录环信时带着原有参数（如message_to）进入聊天页，否则提示后关闭
 */
public class EasemobLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (EMChat.getInstance().isLoggedIn()) {
            Intent intent = new Intent(this, ChatActivity.class);
            // Copies all extras, so any chat parameters pass through unchanged.
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            startActivity(intent);
        } else {
            ToastHelper.showToast("客服连接失败，请稍后重试", getApplicationContext());
        }
        finish();
    }
}
