/*
 * Holds one order card and turns it to and from JSON, nesting the fields under an "order" key with
 * snake_case names such as order_title and img_url.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderItem {

    /**
     * id is the only field stored as a number; all the others, price included, are strings.
     */
    private int id;
    private String title;
    private String orderTitle;
    private String price;
    private String desc;
    private String imgUrl;
    private java.lang.String itemUrl;

    public OrderItem(int id, String title, String orderTitle, String price, String desc, String imgUrl, java.lang.String itemUrl) {
        this.id = id;
        this.title = title;
        this.orderTitle = orderTitle;
        this.price = price;
        this.desc = desc;
        this.imgUrl = imgUrl;
        this.itemUrl = itemUrl;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public String getPrice() {
        return price;
    }

    public String getDesc() {
        return desc;
    }

    public int getId() {
        return id;
    }

    /**
     * A put that throws leaves the remaining keys unset but still returns the outer object;
     * org.json drops a key whose value is null, so a null field is missing from the output.
     */
    public JSONObject toJson() {
        JSONObject article = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            article.put("id", id);
            article.put("title", title);
            article.put("order_title", orderTitle);
            article.put("price", price);
            article.put("desc", desc);
            article.put("img_url", imgUrl);
            article.put("item_url", itemUrl);
            json.put("order", article);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * All seven keys are required, and any missing key or an id that cannot be read as an int
     * makes this return null; as a result, a null field written by toJson does not read back.
     */
    public static OrderItem fromJson(JSONObject json) {
        try {
            JSONObject obj = json.getJSONObject("order");
            int id = obj.getInt("id");
            String title = obj.getString("title");
            String orderTitle = obj.getString("order_title");
            String price = obj.getString("price");
            String desc = obj.getString("desc");
            String imgUrl = obj.getString("img_url");
            String itemUrl = obj.getString("item_url");
            return new OrderItem(id, title, orderTitle, price, desc, imgUrl, itemUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
