/*
 * Forwards each request to the BuyerApi singleton, passing the caller's callback through
 * unchanged; only requestPage sends this class's own TAG, while the other methods pass the
 * caller-supplied name as the first argument.
 */
package unnamed;

public class RequestSender {

    public static final String TAG = "azd";

    public void requestPage(int userId, int status, int startPage, RequestCallback callback) {
        BuyerApi.getInstance().logisticsOrderList(TAG, userId, status, startPage, callback);
    }

    public void requestByName(String name, String value, RequestCallback callback) {
        BuyerApi.getInstance().receiveCar(name, value, callback);
    }

    public void requestDetail(String name, String value, RequestCallback callback) {
        BuyerApi.getInstance().auctionCustomerService(name, value, callback);
    }

    public void requestById(String name, int id, RequestCallback callback) {
        BuyerApi.getInstance().cancelLogisticsOrder(name, id, callback);
    }
}
