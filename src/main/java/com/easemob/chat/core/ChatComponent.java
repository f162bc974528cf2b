package com.easemob.chat.core;

/**
 * A part of the chat client that is set up at login and torn down at logout.
 */
public interface ChatComponent {

    void onInit();

    void onDestroy();
}
