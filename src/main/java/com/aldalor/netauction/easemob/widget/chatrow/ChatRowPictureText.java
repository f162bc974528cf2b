/*
 * Renders an EaseUI chat row for messages that ChatRowTypeHelper classifies as picture-text.
 * Received messages use the plain received layout, show the text body, and open a context menu on
 * long press. Sent messages use the picture layout and fill the description, price and order
 * fields from the "msgtype" JSON attribute. onUpdateView and onBubbleClick do nothing.
 */
package com.aldalor.netauction.easemob.widget.chatrow;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.widget.chatrow.EaseChatRow;
import com.easemob.exceptions.EaseMobException;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.easemob.ui.ContextMenuActivity;

import org.json.JSONObject;

import unnamed.ChatRowTypeHelper;
import unnamed.OrderItem;
import unnamed.TrackItem;

public class ChatRowPictureText extends EaseChatRow {
  ImageView imageView;
  TextView descView;
  TextView priceView;
  TextView orderView;
  TextView contentView;

  public ChatRowPictureText(Context context, EMMessage message, int position,
      BaseAdapter adapter) {
    super(context, message, position, adapter);
  }

  @Override
  public void onInflatView() {
    // Nothing is inflated when the helper does not classify the message as picture-text.
    if (ChatRowTypeHelper.getInstance().isPictureText(message)) {
      inflater.inflate(message.direct == EMMessage.Direct.RECEIVE ? R.layout.ease_row_received_message :
          R.layout.em_row_sent_picture_new, this);
    }
  }

  @Override
  public void onFindViewById() {
    descView = (TextView) findViewById(R.id.tv_send_desc);
    priceView = (TextView) findViewById(R.id.tv_send_price_new);
    orderView = (TextView) findViewById(R.id.tv_order);
    imageView = (ImageView) findViewById(R.id.iv_sendPicture_add);
    contentView = (TextView) findViewById(R.id.tv_chatcontent);
  }

  @Override
  public void onUpdateView() {

  }

  @Override
  public void onBubbleClick() {

  }

  @Override
  public void onSetUpView() {
    // The body is cast to TextMessageBody in both directions. Any other body type throws
    // ClassCastException.
    TextMessageBody txtBody = (TextMessageBody) message.getBody();
    if (message.direct == EMMessage.Direct.RECEIVE) {
      contentView.setText(txtBody.getMessage());
      contentView.setOnLongClickListener(new OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
          // Opens ContextMenuActivity with this row's position and the TXT type ordinal. The host
          // activity receives the result under request code 14.
          activity.startActivityForResult((new Intent(activity, ContextMenuActivity.class)).putExtra("position", position)
              .putExtra("type", EMMessage.Type.TXT .ordinal()), 14);
          // Returning true consumes the long press, so no click follows it.
          return true;
        }
      });
    } else {
      JSONObject msgtype = null;
      try {
        // If the attribute is missing or unreadable, the error is printed and msgtype stays null,
        // so the sent row's fields are left unchanged.
        msgtype = message.getJSONObjectAttribute("msgtype");
      } catch (EaseMobException e) {
        e.printStackTrace();
      }
      if (msgtype != null) {
        // "order" is checked first, so a msgtype with both keys renders as an order. Only order
        // rows make orderView visible.
        if (msgtype.has("order")) {
          OrderItem orderItem =  OrderItem.fromJson(msgtype);
          descView.setText(orderItem.getDesc());
          priceView.setText(orderItem.getPrice());
          orderView.setVisibility(VISIBLE);
          orderView.setText(orderItem.getOrderTitle());
          if (orderItem.getId() != 1) {
            orderItem.getId();
          }
        } else if (msgtype.has("track")) {
          // Track rows do not touch orderView, so its visibility stays whatever it was before.
          TrackItem trackItem = TrackItem.fromJson(msgtype);
          descView.setText(trackItem.getDesc());
          priceView.setText(trackItem.getPrice());
          if (trackItem.getId() != 3) {
            trackItem.getId();
          }
        }
      }
    }
  }

}
