/*
 * Receives notification broadcasts that carry a push message as JSON text under "extra_key_msg". A
 * dismiss action records the dismissal. Any other action records a click and passes the message to
 * NotificationClickHandler to open the app. Text that fails to parse as JSON only prints a stack
 * trace.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationReceiver extends BroadcastReceiver {

    /**
     * One handler instance per receiver; it keeps no state between calls.
     */
    private final NotificationClickHandler handler = new NotificationClickHandler();

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra("extra_key_msg");
        try {
            UMessage msg = new UMessage(new JSONObject(message));
            // Only the exact string "action_dismiss" counts as a dismissal; a missing or different
            // action is treated as a click.
            if ("action_dismiss".equals(
                    intent.getStringExtra("extra_key_action"))
                    ) {
                UTrack.getInstance(context.getApplicationContext()).trackMsgDismissed(msg);
            } else {
                // Launch app or open custom activity
                UTrack.getInstance(context.getApplicationContext()).trackMsgClick(msg);
                // The click is tracked before the handler starts any activity.
                handler.dealWithCustomAction(context, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
