package unnamed;

import org.json.JSONObject;

/**
 * 客服图文混排消息的内容（msgtype 属性）。
 */
public class WeichatMessageUtils {

    /**
     * The "msgtype" JSON ({"order": {...}} or {"track": {...}}, see OrderItem/TrackItem.toJson) of
     * the item card picked on the chat entry (fragment argument "img_selected"). The app holds no
     * item cards to pick, so no index has one and null is returned: nothing is sent.
     */
    public static JSONObject getItemMessageJson(int selectedImage) {
        return null;
    }
}
