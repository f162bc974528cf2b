/*
 * Holds one tracked item and converts it to and from JSON under a "track" key, using the same
 * layout as OrderItem but without order_title.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackItem {
    private int id;
    private String title;
    private String price;
    private String desc;
    private String imgUrl;
    private String itemUrl;

    public TrackItem(int id, String title, String price, String desc, String imgUrl, String itemUrl) {
        this.id = id;
        this.title = title;
        this.price = price;
        this.desc = desc;
        this.imgUrl = imgUrl;
        this.itemUrl = itemUrl;
    }

    public int getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * If a put throws, the fields written so far remain and the outer object is still returned;
     * org.json leaves out a field whose value is null.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        JSONObject article = new JSONObject();
        try {
            article.put("id", id);
            article.put("title", title);
            article.put("price", price);
            article.put("desc", desc);
            article.put("img_url", imgUrl);
            article.put("item_url", itemUrl);
            json.put("track", article);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Needs all six keys under "track"; a missing key or an id that cannot be read as an int
     * returns null instead of throwing.
     */
    public static TrackItem fromJson(JSONObject json) {
        try {
            JSONObject obj = json.getJSONObject("track");
            int id = obj.getInt("id");
            String title = obj.getString("title");
            String price = obj.getString("price");
            String desc = obj.getString("desc");
            String imgUrl = obj.getString("img_url");
            String itemUrl = obj.getString("item_url");
            return new TrackItem(id, title, price, desc, imgUrl, itemUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
