/*
 * Groups page-name and event strings in nested static holders; the outer class cannot be
 * instantiated. The values are the text recorded for each page or event, so editing one records
 * that page or event under a new name from then on.
 */
package unnamed;

/**
 * 百度统计用到的页面名称和事件标签。
 */
public final class StatConstants {

    private StatConstants() {
    }

    /** StatService.onPageStart/onPageEnd 的页面名称 */
    public static final class PageId {
        public static final String LOGIN = "登录页面";
        public static final String PERSONAL_CENTER = "个人中心页面";
        public static final String ACCOUNT_INFORMATION = "账户信息页面";
        public static final String MY_ATTENTION = "我的关注页面";
        public static final String MY_BAOZHENGJIN = "我的保证金页面";
        public static final String MY_ZHIJIN = "我的质金页面";
        public static final String BIDDEN = "已出价页面";
        public static final String MESSAGE = "消息页面";
        public static final String SETTING = "设置页面";
        /**
         * Same text as PageNames.CAR_SOURCE_SETTING_LIST, so either constant records the same
         * page.
         */
        public static final String CAR_SOURCE_SETTING_LIST = "车源订阅列表页面";
        public static final String WAIT_AUCTION_LIST = "待拍列表页面";
        public static final String AUCTIONING_LIST = "竞拍中列表页面";
        public static final String AUCTION_BID = "竞价页面";
        public static final String CAR_DETAIL = "车辆详情页面";
        public static final String REPORT = "检测报告页面";
        public static final String WEB_PAGE = "网页页面";
        public static final String HELP_CENTER = "帮助中心页面";
        public static final String ABOUT_US = "关于我们页面";
        public static final String BASIC_INFO = "基本信息页面";
        public static final String CERTIFICATE_INFO = "证件信息页面";
        public static final String page = "浏览图片页面";
    }

    /**
     * More page-name strings, kept in a holder separate from PageId.
     */
    public static final class PageNames {
        public static final String BROWSE_RECORD = "浏览记录页面";
        public static final String CAR_SOURCE_SETTING_LIST = "车源订阅列表页面";
    }

    public static final class Page {
        public static final String APPLY_CREDIT = "申请授信页面";
    }

    /** StatService.onEvent 的事件标签 */
    public static final class EventId {
        public static final String LOGIN = "登录";
        public static final String REGISTER = "注册";
        public static final String REGISTER_NEXT = "注册下一步";
        public static final String ADD_COLLECTION = "添加关注";
        public static final String DEL_COLLECTION = "取消关注";
        public static final String ATTENTION_LIST = "关注列表";
        public static final String ATTENTION_CANCEL = "关注列表取消关注";
        public static final String BOND = "保证金";
        public static final String ORDER_CAR_SOURCE = "订阅车源";
        public static final String RESET_CAR_SOURCE = "重置车源订阅";
    }

    /**
     * Label strings; Labels below is a separate holder whose value differs from these.
     */
    public static final class Label {
        public static final String REGISTER = "注册提交";
        public static final String APPLY_CREDIT = "申请授信";
    }

    public static final class Labels {
        public static final String SUBMIT = "提交";
    }

    /**
     * Event strings grouped apart from EventId.
     */
    public static final class MainEvent {
        public static final String PERSONAL_CENTER = "个人中心";
        public static final String SWITCH_CITY = "切换城市";
    }

    /**
     * Two separate event strings, so rotation with a tip and rotation without one are counted
     * apart.
     */
    public static final class CarDetailEvent {
        public static final String ROTATE = "横竖屏切换";
        public static final String ROTATE_WITH_TIP = "提示时横竖屏切换";
    }
}
