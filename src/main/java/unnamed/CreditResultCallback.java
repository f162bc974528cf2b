package unnamed;

/**
 * 授信结果回调：type 为结果页地址（带 status 参数），jsonResult 为结果数据。
 */
public interface CreditResultCallback {

    void onResult(String type, String jsonResult);
}
