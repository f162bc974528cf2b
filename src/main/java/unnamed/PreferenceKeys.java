package unnamed;

/**
 * 统计事件名，与 PageEventConfig.EventRegistry 里登记的名称一致。
 */
public class PreferenceKeys {

    public static class Event {
        /** 选择支付方式 */
        public static final String PAY_METHOD = "pay_select_type";
        /** 支付成功 */
        public static final String PAY_SUCCESS = "pay_result_success";
        /** 支付失败 */
        public static final String PAY_FAIL = "pay_result_fail";
    }
}
