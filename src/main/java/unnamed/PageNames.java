/*
 * Constant strings used as page names for page statistics and as labels of the filter sort event;
 * the nested classes only group them.
 */
package unnamed;

/**
 * 页面统计用的页面名，以及筛选排序统计的标签。
 */
public class PageNames {

    public static class Page {
        public static final String HALL = "收车页面";
        public static final String CHE_YUN_BAO = "车云宝";
        public static final String TRANSACTION = "交易记录";
    }

    public static class Account {
        public static final String MY_FOLLOWS = "我的关注页";
    }

    /**
     * Kept apart from Page, so HALL and AUCTION_HALL remain separate names with different values.
     */
    public static class Stat {
        public static final String AUCTION_HALL = "拍卖大厅页面";
    }

    /** 事件 filter_sort_clicked 的标签：所选的排序方式 */
    public static class FilterSort {
        public static final String SORT_SMART = "智能排序";
        public static final String SORT_AGE = "车龄最短";
        public static final String SORT_MILEAGE = "里程最少";
        public static final String SORT_SCORE = "评分最高";
        public static final String SORT_PUBLISH_TIME = "最新发布";
    }
}
