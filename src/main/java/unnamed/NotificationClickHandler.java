/*
 * Handles taps on push notifications. It reads the action type and related ids from the message's
 * extra map. For a recognized action it starts MainActivity in a new task, passing the action,
 * buyer id, DAUID, path, URL and an Ids bundle of the car, order, auction-car and inspection ids.
 * A missing or unrecognized action is only logged, and no screen opens.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rennevel.aldalor.App;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.core.model.Ids;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

public class NotificationClickHandler extends UmengNotificationClickHandler {

    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        Logger.debug(
                "UmengNotifyListener",
                "dealWithCustomAction==" + msg.getRaw()
        );

        // Every field below comes from this map; an absent key yields null and is passed on as a
        // null extra.
        Map<String, String> extra = msg.extra;

        // The value of "action" decides whether anything launches, and is forwarded under the
        // extra key "notifyTpye".
        String type = extra.get("action");//通知类型
        String buyerId = extra.get("buyerId");//买家ID
        String carId = extra.get("carId");//车辆ID
        String orderId = extra.get("orderId");//订单ID
        String DAUID = extra.get("DAUID");
        String detectionId = extra.get("detectId");//验车ID
        String auctionCarId = extra.get("auctionCarId");

        String path = extra.get("path");

        Intent intent = new Intent ();
        //通知类型合乎规范的处理
        if (isKnownNotificationType(type)) {
            intent.setClass (App.getApp(), MainActivity.class);
            // The incoming context may not be an Activity, for example when called from a
            // broadcast receiver, and starting an activity from such a context requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("notifyTpye", type);
            intent.putExtra("buyerId", buyerId);
            intent.putExtra("DAUID", DAUID);
            intent.putExtra("path", path);
            intent.putExtra("url", extra.get("url"));
            // Groups the four ids into one object so MainActivity receives them as a single "ids"
            // extra.
            Ids ids = new Ids();
            ids.setCarId(carId);
            ids.setOrderId(orderId);
            ids.setAuctionCarId(auctionCarId);
            ids.setDetectionId(detectionId);
            intent.putExtra("ids", ids);
            // Started with the caller's context, although the target class was set using the
            // application context.
            context.startActivity(intent);
        } else {//通知类型为空或者不合乎规范
            Log.e("UmengNotifyListener", "Unknown notification type!");
        }
    }


    /**
     * 远程通知类型判定
     */
    private boolean isKnownNotificationType(String type) {
        // Exact, case-sensitive match against the fixed list. "purchase", "carDetail",
        // "maintenanceQuery" and "webpage" are accepted as well as the numeric codes.
        return type != null && (type.equals("1")
                || type.equals("2")
                || type.equals("3")
                || type.equals("4")
                || type.equals("5")
                || type.equals("6")
                || type.equals("100")
                || type.equals("102")
                || type.equals("101")
                || type.equals("103")
                || type.equals("200")
                || type.equals("1100")
                || type.equals("carDetail")
                || type.equals("300")
                || type.equals("106")
                || type.equals("400")
                || type.equals("purchase")
                || type.equals("maintenanceQuery")
                || type.equals("webpage"));

    }
}
