/*
 * Process-wide chat entry point that reports logged in whenever EMChatManager holds a current
 * user.
 */
package com.easemob.chat;

/**
 * Entry of the chat client.
 */
public class EMChat {

    private static final EMChat INSTANCE = new EMChat();

    public static EMChat getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return EMChatManager.getInstance().getCurrentUser() != null;
    }
}
