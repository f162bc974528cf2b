/*
 * Holds analytics event names as string constants grouped in the nested Event class, so call sites
 * use a constant instead of a literal. The class has no behavior; each value is the exact name
 * that must stay equal to its registered counterpart, so editing a value breaks that match while
 * renaming a constant only touches Java callers. Values start with a screen prefix such as pay_,
 * home_, ah_, brand_, city_, profile_, b2c_, order_, maintain_query_, car_detail_ or detect_,
 * followed by the action. Shared action parts like guess_list_car recur under several screen
 * prefixes, so the prefix is what tells those events apart. Every value in the list is distinct.
 */
package unnamed;

/**
 * 统计事件名，与 PageEventConfig.EventRegistry 里登记的名称一致。
 */
public class PreferenceKeys {

    /**
     * Static holder so callers write PreferenceKeys.Event.NAME. All fields are public static final
     * String compile-time constants, so Java inlines their values into callers, and a changed
     * value only takes effect in callers after they are recompiled. Constant names do not always
     * match their value: BID_INPUT holds car_detail_bid, BID_BUTTON holds car_detail_recharge, and
     * MANAGE_VEHICLE_TAB holds b2c_list_car. Go by the value and its comment, not the constant
     * name, when matching events.
     */
    public static class Event {
        /** 选择支付方式 */
        public static final String PAY_METHOD = "pay_select_type";
        /** 支付成功 */
        public static final String PAY_SUCCESS = "pay_result_success";
        /** 支付失败 */
        public static final String PAY_FAIL = "pay_result_fail";
        /** 上传转账凭证-上传结果（成功/失败） */
        public static final String UPLOAD_VOUCHER_RESULT = "voucher_result";
        /** 注册-点击注册 */
        public static final String REGISTER_CLICK = "register_register_submit";
        /** 首页-点击轮播图 */
        public static final String EVENT_BANNER = "home_banner";
        /** 首页-点击热点公告（最新拍卖动态） */
        public static final String EVENT_MESSAGE = "home_notice";
        /** 首页-点击搜索 */
        public static final String EVENT_SEARCH = "home_search";
        /** 首页-去拍卖 */
        public static final String EVENT_TO_AUCTION = "home_auction_house";
        /** 首页-我想卖车（EventRegistry 无此项） */
        public static final String EVENT_SELL_CAR = "home_sell_car";
        /** 首页-我的订阅 */
        public static final String EVENT_SUBSCRIPTION = "home_subscribe";
        /** 首页-我的关注 */
        public static final String EVENT_MY_FOLLOW = "home_follow";
        /** 首页-更多喜欢的车源 */
        public static final String EVENT_MORE_LIKE = "home_guess_more";
        /** 我的页面-推荐车辆点击 */
        public static final String RECOMMEND_CAR_PERSONAL_CENTER = "profile_guess_list_car";
        /** 车辆详情（检测报告）-推荐车辆点击 */
        public static final String RECOMMEND_CAR_DETECTION_REPORT = "car_detail_guess_list_car";
        /** 维修保养查询-点击查询 */
        public static final String CLICK_START_INQUIRE = "maintain_query_submit";
        /** 维修保养查询-点击购买券 */
        public static final String CLICK_BUY_TICKETS = "maintain_query_buy_coupon";
        /** 车辆详情-分享渠道 */
        public static final String SHARE_CAR_DETAIL = "car_detail_share";
        /** 维修保养查询-点击扫一扫 */
        public static final String CLICK_VIN_RECOGNITION = "maintain_query_vin";
        /** 收车大厅-点击搜索 */
        public static final String SEARCH_CLICK = "ah_search";
        /** 收车大厅-切换场次 */
        public static final String SCREEN_TAB = "ah_screen";
        /** 收车大厅-选择城市 */
        public static final String CITY_SELECT = "ah_select_city";
        /** 收车大厅-选择排序 */
        public static final String SORT_SELECT = "ah_sort_selected";
        /** 收车大厅-点击筛选 */
        public static final String FILTER_CLICK = "ah_filter";
        /** 收车大厅-点击价格按钮 */
        public static final String PRICE_SELECT = "ah_price_onclick";
        /** 收车大厅-拖动价格滑块 */
        public static final String PRICE_RANGE_CHANGE = "ah_price_slider";
        /** 收车大厅-点击车龄按钮 */
        public static final String AGE_SELECT = "ah_age_onclick";
        /** 收车大厅-拖动车龄滑块 */
        public static final String AGE_RANGE_CHANGE = "ah_age_slider";
        /** 收车大厅-点击车辆 */
        public static final String AUCTION_CLICK = "ah_list_car";
        /** 首页-猜你喜欢车辆点击 */
        public static final String HOME_CAR_CLICK = "home_guess_list_car";
        /** 选择品牌-点击品牌 */
        public static final String BRAND_CLICK = "brand_brand_onclick";
        /** 选择品牌-查看结果 */
        public static final String SEE_RESULT_CLICK = "brand_submit_onclick";
        /** 选择品牌-仅看有车/查看全部 */
        public static final String ONLY_SEE_EXIST_CARS_CLICK = "brand_brand_set_change";
        /** 选择品牌-重置 */
        public static final String RESET_CLICK = "brand_reset";
        /** 选择城市-切换当前城市 */
        public static final String CITY_SWITCH_EVENT = "city_change_current";
        /** 选择城市-点击城市 */
        public static final String CITY_ITEM_CLICK_EVENT = "city_city_onclick";
        /** 选择城市-确定 */
        public static final String CONFIRM_SELECT_EVENT = "city_submit_onclick";
        /** 选择城市-重置 */
        public static final String CLEAR_SELECT_EVENT = "city_reset";
        /** 出价成功-修改价格 */
        public static final String MODIFY_PRICE_EVENT = "bid_success_edit_price";
        /** 出价成功-推荐车辆点击 */
        public static final String RECOMMEND_CLICK_EVENT = "bid_success_guess_list_car";
        /** 我的-点击消息 */
        public static final String MESSAGE_CLICK = "profile_notice";
        /** 我的-点击顶部设置 */
        public static final String SETTINGS_CLICK = "profile_setting_top";
        /** 我的-点击账户信息 */
        public static final String ACCOUNT_DETAIL_CLICK = "profile_account_info";
        /** 我的-点击会员中心 */
        public static final String MEMBER_CENTER = "profile_vip";
        /** 我的-点击超级会员 */
        public static final String SUPER_VIP_CLICK = "profile_super_vip";
        /** 我的-点击置车贷 */
        public static final String LOAN_CLICK = "profile_credit";
        /** 我的-点击保证金 */
        public static final String DEPOSIT_CLICK = "profile_bond";
        /** 我的-点击积分 */
        public static final String POINTS_DETAIL_CLICK = "profile_integral";
        /** 卖车-切换列表tab */
        public static final String MANAGE_VEHICLE_TAB = "b2c_list_car";
        /** 卖车-添加车辆 */
        public static final String ADD_VEHICLE_CLICK = "b2c_add_car";
        /** 我的订单-选择城市 */
        public static final String MY_ORDER_SWITCH_CITY = "order_select_city";
        /** 我的订单-点击订单 */
        public static final String TRANSACTION_ITEM_CLICK = "order_list_order";
        /** 我的订单-推荐车辆点击（序号从1开始） */
        public static final String RECOMMEND_POSITION = "order_recommend_car";
        /** 车辆详情-车况等级说明更新提示，去查看 */
        public static final String CAR_RATING_NOTICE = "car_detail_grade";
        /** 车辆详情-点击维修保养 */
        public static final String MAINTENANCE_RECORD = "car_detail_maintenance";
        /** 车辆详情-去查询维保记录（购买保养券） */
        public static final String MAINTENANCE_QUERY = "car_detail_maintenance_buy";
        /** 车辆详情-点击查看全部视频 */
        public static final String VIDEO_MORE = "car_detail_video_all";
        /** 车辆详情-点击具体某个视频 */
        public static final String VIDEO_PLAY = "car_detail_video_play";
        /** 车辆详情-点击原厂配置 */
        public static final String PLANT_CONFIGURATION = "car_detail_origin_config";
        /** 车辆详情-点击过户政策 */
        public static final String TRANSFER_POLICY = "car_detail_transfer_policy";
        /** 车辆详情-点击车辆历史价 */
        public static final String HISTORY_BID_PRICE = "car_detail_history_price";
        /** 车辆详情-点击车险 */
        public static final String INSURANCE_BANNER = "car_detail_insurance";
        /** 车辆详情-点击底部出价 */
        public static final String BID_INPUT = "car_detail_bid";
        /** 车辆详情-点击充值保证金 */
        public static final String BID_BUTTON = "car_detail_recharge";
        /** 车辆详情-点击检测报告中某个部位 */
        public static final String DETECT_CLASSIFY = "car_detail_report";
        /** 车辆详情-点击检测报告中某个部位配图 */
        public static final String DETECT_IMAGE = "car_detail_report_photo";
        /** 车辆详情-关注或取消关注 */
        public static final String FOLLOW = "car_detail_follow";
        /** 检测报告-点击顶部出价 */
        public static final String REPORT_BID_CLICK = "detect_report_bid";
        /** 检测报告-点击充值保证金 */
        public static final String REPORT_BTN_CLICK = "detect_report_recharge";
        /** 检测报告-点击各部位tab */
        public static final String REPORT_TAB_SELECTED = "detect_report_tab_changed";
        /** 车辆详情-点击头部车辆图片 */
        public static final String DETAIL_IMAGE_CLICK = "car_detail_header_photo";
        /** 检测报告-点击某个缺陷点 */
        public static final String DEFECT_MARKER_TAP = "detect_report_bitmap_point";
        /** 检测报告-点击某个缺陷点照片 */
        public static final String DEFECT_ITEM_CLICK = "detect_defect_photo";
    }
}
