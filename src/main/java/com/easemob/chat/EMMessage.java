/*
 * Builds chat messages, holds their body, sender, recipient and attributes, and flattens them into
 * a Parcel and back. createTxtSendMessage takes the sender from EMChatManager's current user at
 * creation time. writeToParcel and CREATOR must write and read the same fields in the same order.
 * Attributes are held as strings, and JSON values are parsed again on each read.
 */
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.easemob.exceptions.EaseMobException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * One chat message: a body, a direction and extension attributes (kept as JSON text).
 */
public class EMMessage implements Parcelable {

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
    }

    public enum Direct {
        SEND, RECEIVE
    }

    /**
     * Public and mutable; writeToParcel calls name() on it, so it must not be null when the
     * message is parceled.
     */
    public Direct direct;

    private final Type type;
    private final String msgId;
    private final Map<String, String> attributes = new HashMap<String, String>();
    private MessageBody body;
    private String from;
    private String to;

    private EMMessage(Type type, Direct direct) {
        // Each new message gets a random UUID as its id.
        this(type, direct, UUID.randomUUID().toString());
    }

    /**
     * The parcel reader uses this form so a message keeps the id it was written with.
     */
    private EMMessage(Type type, Direct direct, String msgId) {
        this.type = type;
        this.direct = direct;
        this.msgId = msgId;
    }

    /**
     * A text message from the logged-in user to the given user.
     */
    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = new EMMessage(Type.TXT, Direct.SEND);
        message.body = new TextMessageBody(content);
        // This is null when no user is logged in at creation, and a later login does not update
        // it.
        message.from = EMChatManager.getInstance().getCurrentUser();
        message.to = username;
        return message;
    }

    public String getMsgId() {
        return msgId;
    }

    public Type getType() {
        return type;
    }

    public MessageBody getBody() {
        return body;
    }

    public String getTo() {
        return to;
    }

    public void setAttribute(String key, JSONObject value) {
        // The value is stored as text, so later edits to the JSONObject do not reach the message;
        // a null value throws here.
        attributes.put(key, value.toString());
    }

    public String getStringAttribute(String key, String defaultValue) {
        String value = attributes.get(key);
        return value != null ? value : defaultValue;
    }

    public JSONObject getJSONObjectAttribute(String key) throws EaseMobException {
        String value = attributes.get(key);
        if (value == null) {
            // A missing key is an error here, whereas getStringAttribute falls back to a default.
            throw new EaseMobException("attribute " + key + " not found");
        }
        try {
            // Each call parses a new object, so edits to the returned JSONObject are not kept.
            return new JSONObject(value);
        } catch (JSONException e) {
            throw new EaseMobException("attribute " + key + " is no JSON object");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(type.name());
        out.writeString(direct.name());
        out.writeString(msgId);
        out.writeString(from);
        out.writeString(to);
        // Only a TextMessageBody's text is written. Any other body, or none, goes as null and
        // comes back as no body.
        out.writeString(body instanceof TextMessageBody ? ((TextMessageBody) body).getMessage() : null);
        out.writeMap(attributes);
    }

    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
        @Override
        public EMMessage createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads match the write order of type,
            // direct and id. An unknown name makes valueOf throw.
            EMMessage message = new EMMessage(Type.valueOf(in.readString()), Direct.valueOf(in.readString()), in.readString());
            message.from = in.readString();
            message.to = in.readString();
            String text = in.readString();
            if (text != null) {
                message.body = new TextMessageBody(text);
            }
            in.readMap(message.attributes, EMMessage.class.getClassLoader());
            return message;
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };
}
