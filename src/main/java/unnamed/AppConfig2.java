package unnamed;

public class AppConfig2 {

    /** Page names reported to the statistics on page start/end. */
    public static class PageNames {
        public static final String PAYMENT_METHOD_PAGE = "支付方式";
        public static final String ORDER_DETAIL_PAGE = "订单详情";
        public static final String FILTER_PAGE = "筛选";
    }
}
