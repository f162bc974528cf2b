/*
 * Keeps one user's messages in an in-memory list in the order they were added, and removes them by
 * message id.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The messages exchanged with one user, oldest first.
 */
public class EMConversation {

    private final String userName;
    private final List<EMMessage> messages = new ArrayList<>();

    public EMConversation(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public List<EMMessage> getAllMessages() {
        // Returns the live list, so changes made through it change the conversation.
        return messages;
    }

    public void addMessage(EMMessage message) {
        messages.add(message);
    }

    public void removeMessage(String msgId) {
        Iterator<EMMessage> it = messages.iterator();
        while (it.hasNext()) {
            EMMessage message = it.next();
            // A null id removes nothing, and every message with a matching id is removed. The
            // iterator's remove avoids a concurrent modification error.
            if (msgId != null && msgId.equals(message.getMsgId())) {
                it.remove();
            }
        }
    }
}
