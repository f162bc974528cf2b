/*
 * Singleton wrapper around the customer-service chat library. It passes through the notifier and
 * its message listener. It also classifies messages by their JSON extension attributes: "msgtype"
 * with a choice key, or with order or track keys, and "weichat" with a ctrlType value matched
 * against two names.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.easemob.chat.EMMessage;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.model.EaseNotifier;

import org.json.JSONObject;

/**
 * 环信客服：登录账号、未读消息提醒，以及按消息扩展属性区分的自定义消息行
 * （msgtype.choice 机器人菜单，msgtype.order/track 图文卡片，weichat.ctrlType 满意度评价与转人工）。
 */
public class ChatRowTypeHelper {

    private static ChatRowTypeHelper instance;

    private Context context;
    private String username;
    private String password;

    public static synchronized ChatRowTypeHelper getInstance() {
        if (instance == null) {
            instance = new ChatRowTypeHelper();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is stored rather than the caller's, so the singleton keeps no
        // screen alive.
        this.context = context.getApplicationContext();
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** 未读消息数（在线顾问角标） */
    public EaseNotifier getNotificationInfo() {
        return EaseUI.getInstance().getNotifier();
    }

    public void setMsgListener(EaseNotifier.EaseMsgListener listener) {
        EaseUI.getInstance().getNotifier().setMsgListener(listener);
    }

    public boolean isRobotMenuMessage(EMMessage message) {
        // A missing attribute, or one that is not a JSON object, becomes null through
        // jsonAttribute, so the check returns false instead of throwing.
        JSONObject msgtype = jsonAttribute(message, "msgtype");
        return msgtype != null && msgtype.has("choice");
    }

    public boolean isPictureTextMessage(EMMessage message) {
        JSONObject msgtype = jsonAttribute(message, "msgtype");
        return msgtype != null && (msgtype.has("order") || msgtype.has("track"));
    }

    /**
     * Same answer as isPictureTextMessage under another name.
     */
    public boolean isPictureText(EMMessage message) {
        return isPictureTextMessage(message);
    }

    public boolean isEvaluationMessage(EMMessage message) {
        // The literal is the receiver, so a null ctrlType just gives false. Case is ignored, so
        // "INVITEENQUIRY" matches too.
        return "inviteEnquiry".equalsIgnoreCase(ctrlType(message));
    }

    public boolean isTransferToKefuMessage(EMMessage message) {
        return "TransferToKfHint".equalsIgnoreCase(ctrlType(message));
    }

    private String ctrlType(EMMessage message) {
        JSONObject weichat = jsonAttribute(message, "weichat");
        // optString gives an empty string for a missing key. It is turned into null below, so
        // callers see just one "no type" value.
        String type = weichat == null ? null : weichat.optString("ctrlType");
        return TextUtils.isEmpty(type) ? null : type;
    }

    private JSONObject jsonAttribute(EMMessage message, String key) {
        try {
            // Any exception from the lookup, including a missing or malformed attribute, is caught
            // and becomes null.
            return message.getJSONObjectAttribute(key);
        } catch (Exception e) {
            return null;
        }
    }
}
