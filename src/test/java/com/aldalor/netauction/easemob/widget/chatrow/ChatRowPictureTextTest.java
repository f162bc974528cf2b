/*
 * Checks two sides of ChatRowPictureText. A sent message fills its order card from the message's
 * msgtype attribute. A received message shows plain text, and a long press starts the context
 * menu. orderCard builds one sent text message that carries an order JSON under msgtype. Each test
 * hands the message to the row inside a bare Robolectric Activity. The received case flips the
 * message's direct field before the row is built.
 */
package com.aldalor.netauction.easemob.widget.chatrow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.rennevel.aldalor.netauction.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import com.aldalor.netauction.easemob.ui.ContextMenuActivity;

/** The chat's picture-text row: a sent order card, and a received text with its long-press menu. */
@RunWith(RobolectricTestRunner.class)
public class ChatRowPictureTextTest {

    /**
     * Builds the message both tests share: a sent text whose body is 订单, with an order object in
     * its msgtype attribute. img_url and item_url are left empty.
     */
    private static EMMessage orderCard() throws Exception {
        JSONObject order = new JSONObject().put("id", 1).put("title", "订单").put("order_title", "订单号：T1001")
                .put("price", "￥68000").put("desc", "大众 朗逸 2016款").put("img_url", "").put("item_url", "");
        EMMessage message = EMMessage.createTxtSendMessage("订单", "kefu");
        // The order sits one level down, under an order key inside msgtype. The sent-case
        // assertions read the card fields from there.
        message.setAttribute("msgtype", new JSONObject().put("order", order));
        return message;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aSentOrderShowsItsCard() throws Exception {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();

        // Built with position 0 and a null last argument. The card fields are asserted right after
        // construction, with no separate bind call.
        ChatRowPictureText row = new ChatRowPictureText(chat, orderCard(), 0, null);

        assertEquals("大众 朗逸 2016款", text(row, R.id.tv_send_desc));
        assertEquals("￥68000", text(row, R.id.tv_send_price_new));
        assertEquals("订单号：T1001", text(row, R.id.tv_order));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_order).getVisibility());
    }

    @Test
    public void aReceivedOneShowsItsTextAndALongPressOpensTheMenu() throws Exception {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        EMMessage message = orderCard();
        // Set before the row is built, so the row is created for a received message and shows
        // tv_chatcontent instead of the card.
        message.direct = EMMessage.Direct.RECEIVE;

        ChatRowPictureText row = new ChatRowPictureText(chat, message, 3, null);
        assertEquals("订单", text(row, R.id.tv_chatcontent));
        row.findViewById(R.id.tv_chatcontent).performLongClick();

        ShadowActivity.IntentForResult menu = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(ContextMenuActivity.class.getName(), menu.intent.getComponent().getClassName());
        // The menu must be started for result with request code 14. The position 3 given to the
        // constructor comes back as the position extra.
        assertEquals(14, menu.requestCode);
        assertEquals(3, menu.intent.getIntExtra("position", -1));
    }
}
