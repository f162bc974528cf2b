/*
 * Customer-service chat screen built on the Easemob chat fragment, which acts as its own listener.
 * Each outgoing message passes through onSetMessageAttributes, which merges visitor details into
 * the message's "weichat" JSON attribute. For messageTo 1 or 2 it also adds a queue name.
 * ChatRowProvider supplies custom rows for robot-menu, evaluation, picture-text and
 * transfer-to-agent text messages. On a fresh start the fragment may send one picture-text item
 * message chosen by its arguments, and onActivityResult handles the long-press menu and other
 * picker results.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.ui.EaseChatFragment;
import com.easemob.easeui.widget.chatrow.EaseChatRow;
import com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.aldalor.netauction.core.model.User;
import com.aldalor.netauction.easemob.ui.ContextMenuActivity;
import com.aldalor.netauction.easemob.widget.chatrow.ChatRowEvaluation;
import com.aldalor.netauction.easemob.widget.chatrow.ChatRowPictureText;
import com.aldalor.netauction.easemob.widget.chatrow.ChatRowRobotMenu;
import com.aldalor.netauction.easemob.widget.chatrow.ChatRowTransferToKefu;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天页面fragment
 */
public class CustomerServiceChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentListener {

    protected String currentUsername;
    /**
     * Item to send on first creation; 0 means none, and sendItemMessage resets it to 0.
     */
    private int selectedImage = 0;
    /**
     * Picks the queue: 1 gives "shouqian", 2 gives "shouhou", and any other value adds no queue
     * name.
     */
    protected int messageTo = 0;

    /**
     * Stays null until onActivityCreated assigns it; while it is null, addVisitorInfo attaches an
     * empty visitor object.
     */
    private User currentUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        selectedImage = fragmentArgs.getInt("img_selected", 0);
        messageTo = fragmentArgs.getInt("message_to", 0);

        currentUsername = AppUtils.getCurrentUser(getActivity()).getUserName();

        // Only a fresh creation sends the item message, so restoring saved state does not send it
        // again.
        if (savedInstanceState == null) {
            sendItemMessage(selectedImage);
        }

        messageList.setShowUserNick(true);//显示环信名字

        // Assigned only after sendItemMessage has run, so any visitor info added during that call
        // finds currentUser null.
        currentUser = AppUtils.getUser(getActivity());
    }

    @Override
    public void setUpView() {
        // The listener is set before the base setup runs, so that setup already sees it.
        setChatFragmentListener(this);
        super.setUpView();
    }

    @Override
    public void registerExtendMenuItem() {
        super.registerExtendMenuItem();
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 14 is the context menu opened by onMessageBubbleLongClick: result 1 copies the
        // pressed message's text, and result 2 deletes the message from the conversation and
        // refreshes the list. The switch below still runs for the same result.
        switch (requestCode) {
            case 14:
                switch (resultCode) {
                    case 1:
                        // The body is cast to a text body, so this path expects a text message.
                        clipboard.setText(((TextMessageBody) contextMenuMessage.getBody()).getMessage());
                        break;
                    case 2:
                        conversation.removeMessage(contextMenuMessage.getMsgId());
                        messageList.refresh();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

        // Only RESULT_OK results act here: 26 refreshes the list, 27 puts the returned "content"
        // text in the input box when it is not empty, and 11 sends the picked file when both the
        // intent and its URI are present.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == 26) {
                    messageList.refresh();
                } else if (requestCode == 27) {
                    String content = data.getStringExtra("content");
                    if (!TextUtils.isEmpty(content)) {
                        inputMenu.setInputMessage(content);
                    }
                } else if (requestCode == 11) {
                    if (data != null) {
                        Uri selectedFileUri = data.getData();
                        if (selectedFileUri != null) {
                            sendFileByUri(selectedFileUri);
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onEnterToChatDetails() {

    }

    @Override
    public void onAvatarClick(String username) {

    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        return false;
    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {
        addVisitorInfo(message);

        switch (messageTo) {
            case 1:
                setQueueName(message, "shouqian");
                break;
            case 2:
                setQueueName(message, "shouhou");
                break;
            default:
                break;
        }
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {
        startActivityForResult((new Intent(getActivity(), ContextMenuActivity.class)).putExtra("message",
                message), 14
        );
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        return false;
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return new ChatRowProvider();
    }

    /**
     * Row types come in pairs, with the sent side odd, the received side even and 0 meaning no
     * custom row. Both methods test the kinds in the same order, so a message matching several
     * kinds gets the same kind in both.
     */
    final class ChatRowProvider implements EaseCustomChatRowProvider {
        private ChatRowProvider() {
        }

        @Override
        public int getCustomChatRowTypeCount() {
            //机器人（左/右）自定义消息类型数   //评价（左/右）自定义消息类型数 //图文混排（左/右）自定义消息类型数  //转人工（左/右）自定义消息类型数
            return 8;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {
            if (message.getType() == EMMessage.Type.TXT) {
                if (ChatRowTypeHelper.getInstance().isRobotMenuMessage(message)) {
                    // Example: a received robot-menu message is type 4 and a sent one is 3; a
                    // received evaluation message is 6.
                    return message.direct == EMMessage.Direct.RECEIVE ? 4 : 3;
                } else if (ChatRowTypeHelper.getInstance().isEvaluationMessage(message)) {
                    return message.direct == EMMessage.Direct.RECEIVE ? 6 : 5;
                } else if(ChatRowTypeHelper.getInstance().isPictureTextMessage(message)) {
                    return message.direct == EMMessage.Direct.RECEIVE ? 2 : 1;
                } else if (ChatRowTypeHelper.getInstance().isTransferToKefuMessage(message)) {
                    return message.direct == EMMessage.Direct.RECEIVE ? 8 : 7;
                }
            }
            return 0;
        }

        @Override
        public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
            if (message.getType() == EMMessage.Type.TXT) {
                if (ChatRowTypeHelper.getInstance().isRobotMenuMessage(message)) {
                    return new ChatRowRobotMenu(getActivity(), message, position, adapter);
                } else if (ChatRowTypeHelper.getInstance().isEvaluationMessage(message)) {
                    return new ChatRowEvaluation(getActivity(), message, position, adapter);
                } else if (ChatRowTypeHelper.getInstance().isPictureTextMessage(message)) {
                    return new ChatRowPictureText(getActivity(), message, position, adapter);
                } else if (ChatRowTypeHelper.getInstance().isTransferToKefuMessage(message)) {
                    return new ChatRowTransferToKefu(getActivity(), message, position, adapter);
                }
            }
            // Non-text messages, and text messages of no custom kind, get null here, matching type
            // 0 above.
            return null;
        }
    }

    /**
     * 添加访客信息
     *
     * @param message
     */
    private void addVisitorInfo(EMMessage message) {
        // If the stored user name is empty, the chat manager's current user is used instead.
        if (TextUtils.isEmpty(currentUsername)) {
            currentUsername = EMChatManager.getInstance().getCurrentUser();
        }

        JSONObject ext = getWeichatAttribute(message);
        try {
            JSONObject visitor = new JSONObject();
            // Without a user the visitor object stays empty but is still attached; the contacts
            // value fills both the nickname and the true name.
            if (currentUser != null) {
                visitor.put("userNickname", currentUser.getContacts());
                visitor.put("trueName", currentUser.getContacts());
                visitor.put("phone", currentUser.getPhone());
            }
            ext.put("visitor", visitor);
            message.setAttribute("weichat", ext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new empty object when the message has no "weichat" string, the parsed object when
     * it has one, and null when that string fails to parse.
     */
    private JSONObject getWeichatAttribute(EMMessage message) {
        JSONObject ext = null;
        try {
            String extStr = message.getStringAttribute("weichat", null);
            if (extStr == null) {
                ext = new JSONObject();
            } else {
                ext = new JSONObject(extStr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ext;
    }

    /**
     * Reads, changes and writes back the whole "weichat" object, keeping any keys already on it.
     */
    private void setQueueName(EMMessage message, String queueName) {
        try {
            JSONObject ext = getWeichatAttribute(message);
            ext.put("queueName", queueName);
            message.setAttribute("weichat", ext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends nothing for 0; otherwise the message body is a fixed text and the item's JSON goes
     * under "msgtype".
     */
    private void sendItemMessage(int selectedImage) {
        if (selectedImage == 0) {
            return;
        }

        EMMessage msg = EMMessage.createTxtSendMessage("客服图文混排消息", toChatUsername);
        JSONObject pagesObj = WeichatMessageUtils.getItemMessageJson(selectedImage);
        // The selection is cleared even if no JSON comes back, so a failed item is not tried
        // again.
        this.selectedImage = 0;// clear selection
        if (pagesObj != null) {
            msg.setAttribute("msgtype", pagesObj);
            sendMessage(msg);
        }
    }

    /**
     * Sends menuTitle as text. With a non-empty menuId such as "3", "msgtype" becomes
     * {"choice":{"menuid":"3"}}; a put failure leaves that object partly filled but still
     * attached.
     */
    public void sendMenuMessage(String menuTitle, String menuId) {
        EMMessage msg = EMMessage.createTxtSendMessage(menuTitle, toChatUsername);
        if (!TextUtils.isEmpty(menuId)) {
            JSONObject choiceObj = new JSONObject();
            try {
                JSONObject idObj = new JSONObject();
                idObj.put("menuid", menuId);
                choiceObj.put("choice", idObj);
            } catch (Exception e) {
                // ignore
            }
            msg.setAttribute("msgtype", choiceObj);
        }
        sendMessage(msg);
    }
}
