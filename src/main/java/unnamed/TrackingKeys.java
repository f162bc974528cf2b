/*
 * Holds string constants used as tracking labels and event ids. PageNames gives a readable Chinese
 * name per screen. CollectCarEvents gives labels and ASCII event ids for clicks on the
 * car-collection and auction-hall screens. The classes only hold values; nothing here sends or
 * reads them. Every field is public static and not final, so any code can reassign one at runtime,
 * and every later reader sees the new value.
 */
package unnamed;

public class TrackingKeys {

    /**
     * Changing a field name only affects source that refers to it. Changing a string changes the
     * page name that callers pass on.
     */
    public static class PageNames {

        public static String CAR_DETAIL_GUESS_LIKE_PAGE = "车辆详情页-猜您喜欢";
        public static String IMAGE_SET_PAGE = "图片集页面";
        public static String DEFECT_IMAGE_SET_PAGE = "缺陷图片集页面";
        public static String BASIC_INFO_PAGE = "基础信息页";
        public static String CERTIFICATE_INFO_PAGE = "证件信息页";
        public static String INSPECTION_REPORT_PAGE = "检测报告页面";
        public static String CAR_IMAGE_PAGE = "车辆图片页面";
        public static String BID_PAGE = "出价页面";
        public static String OPEN_BID_PAGE = "明拍出价页";
        public static String BID_SUCCESS_PAGE = "出价成功页面";
        public static String BROWSE_HISTORY_PAGE = "浏览记录页面";
        public static String CITY_SELECT_PAGE = "选择城市页面";//城市选择页面
        public static String BRAND_SELECT_PAGE = "选择品牌页面";
        /**
         * FILTER_SCREEN_PAGE below holds the same text, so the two fields cannot be told apart by
         * value.
         */
        public static String FILTER_PAGE = "筛选页面";
        public static String HISTORY_PRICE_RESULT_PAGE = "查询历史价结果页面";
        public static String ACCIDENT_ITEMS_PAGE = "事故项与特定项页面";//事故项与特定项页面
        public static String INSPECTION_VIDEO_PAGE = "检测视频页面";//检测视频页面
        public static String DEPOSIT_GUARANTEE_PAGE = "充值保证金页面";//充值保证金页面
        public static String PAYMENT_METHOD_PAGE = "选择支付方式页面";
        public static String MY_ORDERS_PAGE = "我的订单页面";
        public static String ORDER_DETAIL_PAGE = "订单详情页面";
        public static String TRANSFER_ACCOUNT_PAGE = "转账账户信息页面";
        public static String LOGIN_PAGE = "登陆页面";
        public static String FILTER_SCREEN_PAGE = "筛选页面";//筛选页页面
        public static String HOME_PAGE = "首页页面";
        /**
         * COLLECT_CAR further down is a separate value: the same label without the page suffix.
         */
        public static String COLLECT_CAR_PAGE = "收车页面";
        public static String SELL_CAR_PAGE = "卖车页面";
        public static String COLLECT_CAR = "收车";
        public static String CAR_YUNBAO = "车云宝";
        public static String MY_FOLLOW_PAGE = "我的关注页";
        /**
         * Unlike most entries, this and the deposit, rebate and reserve detail names below carry
         * no page suffix.
         */
        public static String TRADE_RECORD = "交易记录";// 查看 交易记录
        public static String COMPLETED_TRADE_PAGE = "已完成交易页";
        public static String PENDING_TRADE_PAGE = "未完成交易页";
        public static String MY_PAGE = "我的页面";//我的页面
        public static String ACCOUNT_INFO_PAGE = "账户信息页";
        public static String MESSAGE_PAGE = "消息页面";
        public static String DEPOSIT_DETAIL = "保证金明细";
        public static String REBATE_DETAIL = "返点金明细";
        public static String RESERVE_DETAIL = "置金明细";
        public static String BID_RECORD_PAGE = "出价记录页";//出价记录页
        public static String LOAN_NOT_APPLIED_PAGE = "置车贷（未申请）";
        public static String LOAN_CONTRACT_PAGE = "贷款合同页面";
        public static String LOAN_BANK_PAGE = "贷款支持银行页面";
        public static String LOAN_DETAIL_PAGE = "贷款详情页面";
        public static String REPAYMENT_DETAIL_PAGE = "还款详情页面";
        public static String LOAN_ORDER_PAGE = "贷款订单页面";
        public static String CAR_DETAIL_PAGE = "车辆详情页面";

        /**
         * Stands apart from CAR_DETAIL_PAGE and INSPECTION_REPORT_PAGE and has its own wording.
         */
        public static String NEW_INSPECTION_DETAIL_PAGE = "新检测详情页";
    }

    /**
     * Most 收车页 clicks come as pairs: a Chinese label in the form page-element-click and an ASCII
     * id ending in _onclick, such as SEARCH_BOX_CLICK with SEARCH_CLICK_EVENT. The option labels
     * for a click follow its pair.
     */
    public static class CollectCarEvents {


        public static String SEARCH_BOX_CLICK = "收车页-搜索框-点击";
        public static String SEARCH_CLICK_EVENT = "collectcar_search_onclick";

        public static String SESSION_SWITCH_CLICK = "收车页-场次切换-点击";
        public static String SWITCH_CLICK_EVENT = "collectcar_switch_onclick";

        /**
         * 竞拍大厅筛选项点击事件参数常量
         * ———————————————————————————————
         * | 常用筛选     |   环保标准筛选      |
         * | 车况等级筛选 |   国别筛选          |
         * | 车辆类型筛选 |  变速箱筛选         |
         * | 生产方式筛选 |   座位数筛选        |
         * | 车牌归属地筛选|   历史浏览城市     |
         * | 周边城市     |   选择区域/省份     |
         * | 选择城市     |   按字母选择城市    |
         * | 在字母下选择城市|                |
         */
        public static String COMMON_FILTER_CLICK = "竞拍大厅-常用筛选";
        /**
         * This and the following auction-hall labels all start with 竞拍大厅-. Unlike the 收车页 clicks,
         * none of them has a paired ASCII id.
         */
        public static String ENVIRONMENT_FILTER_CLICK = "竞拍大厅-环保标准筛选";
        public static String CONDITION_FILTER_CLICK = "竞拍大厅-车况等级筛选";
        public static String COUNTRY_FILTER_CLICK = "竞拍大厅-国别筛选";
        public static String VEHICLE_TYPE_FILTER_CLICK = "竞拍大厅-车辆类型筛选";
        public static String GEARBOX_FILTER_CLICK = "竞拍大厅-变速箱筛选";
        public static String PRODUCTION_FILTER_CLICK = "竞拍大厅-生产方式筛选";
        public static String SEATS_FILTER_CLICK = "竞拍大厅-座位数筛选";
        public static String PLATE_FILTER_CLICK = "竞拍大厅-车牌归属地筛选";
        public static String HISTORY_CITY_CLICK = "竞拍大厅-历史浏览城市";
        public static String NEARBY_CITY_CLICK = "竞拍大厅-周边城市";
        public static String REGION_PROVINCE_CLICK = "竞拍大厅-选择区域/省份";
        public static String CITY_SELECT_CLICK = "竞拍大厅-选择城市";
        public static String LETTER_CITY_SELECT_CLICK = "竞拍大厅-按字母选择城市";
        public static String CITY_SELECT_UNDER_LETTER = "竞拍大厅-在字母下选择城市";

        public static String DEFAULT_SORT_CLICK = "收车页-默认排序-点击";
        public static String ORDER_CLICK_EVENT = "collectcar_order_onclick";
        /**
         * The sort options from here through PUBLISH_TIME_SORT are bare labels with no page
         * prefix. They belong with ORDER_CLICK_EVENT above.
         */
        public static String AGE_SORT = "车龄排序";
        public static String MILEAGE_SORT = "里程排序";
        public static String SCORE_SORT = "评分排序";

        public static String PUBLISH_TIME_SORT = "发布时间排序";


        public static String FILTER_CLICK = "收车页-筛选-点击";
        public static String SCREEN_CLICK_EVENT = "collectcar_screen_onclick";
        /**
         * The filter options from here through VEHICLE_TYPE_FILTER are bare names that go with
         * SCREEN_CLICK_EVENT. Some share wording with auction-hall labels, such as GEARBOX_FILTER
         * with GEARBOX_FILTER_CLICK, but the full strings differ.
         */
        public static String SERIES_FILTER = "车系筛选";
        public static String MILEAGE_FILTER = "里程筛选";
        public static String AGE_FILTER = "车龄筛选";
        public static String PRICE_FILTER = "价格筛选";
        public static String ENVIRONMENT_FILTER = "环保筛选";
        public static String LEVEL_FILTER = "等级筛选";
        public static String SEAT_COUNT_FILTER = "座位数筛选";
        public static String GEARBOX_FILTER = "变速箱筛选";

        public static String ATTRIBUTE_FILTER = "属性筛选";
        public static String BRAND_FILTER = "品牌筛选";
        public static String VEHICLE_TYPE_FILTER = "车辆类型筛选";


        public static String BRAND_CLICK = "收车页-品牌-点击";
        public static String BRAND_CLICK_EVENT = "collectcar_brand_onclick";


        public static String PRICE_CLICK = "收车页-价格-点击";
        public static String PRICE_CLICK_EVENT = "collectcar_price_onclick";


        public static String AGE_CLICK = "收车页-车龄-点击";
        /**
         * The id spells vage while the label says 车龄. The string itself is the id, so editing it
         * changes the event name callers send.
         */
        public static String AGE_CLICK_EVENT = "collectcar_vage_onclick";

    }


}
