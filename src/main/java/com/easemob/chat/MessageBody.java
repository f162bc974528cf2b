package com.easemob.chat;

/**
 * Content of an EMMessage.
 */
public abstract class MessageBody {
}
