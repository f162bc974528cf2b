/*
 * Holds the identifiers of statistics events as constants, grouped by screen. Some are plain
 * strings and some are Event objects whose toString yields the same kind of id.
 */
package unnamed;

/**
 * 统计事件的 id。
 */
public class Constants {

    /** 一个统计事件，toString() 为事件 id */
    public static class Event {
        /**
         * The id string is exactly what toString returns, so an Event can be used anywhere string
         * concatenation or String.valueOf is applied.
         */
        private final String id;

        /**
         * The package-private constructor means only classes in this package can create new
         * events.
         */
        Event(String id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return id;
        }
    }

    /** 出价页的事件 */
    public static class Events {
        public static final String BID_SUBMIT = "出价提交";
        public static final String BID_RESULT = "出价结果";
        public static final String CANCEL_BID_SUBMIT = "取消出价提交";
        public static final String CANCEL_BID_RESULT = "取消出价结果";
    }

    /** 筛选、查价、检测报告等页面的事件 */
    public static class PreferenceKeys {
        public static final Event RESET_FILTER = new Event("筛选_重置");
        public static final Event CONFIRM_FILTER = new Event("筛选_确定");
        public static final Event MILEAGE_RANGE_CHANGE = new Event("筛选_里程区间");
        public static final Event MILEAGE_FILTER = new Event("筛选_行驶里程");
        public static final Event ENV_FILTER = new Event("筛选_排放标准");
        public static final Event GRADE_FILTER = new Event("筛选_轿车级别");
        public static final Event SERIES_FILTER = new Event("筛选_车系");
        public static final Event CAR_NUM_FILTER = new Event("筛选_车牌号");
        public static final Event LABEL_FILTER = new Event("筛选_其他筛选");
        public static final String PRICE_HISTORY_EVENT = "查价_历史记录";
        public static final String ACCIDENT_CONFIRM = "检测报告_事故确认";
    }
}
