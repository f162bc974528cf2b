/*
 * Holder for one more page-name string, separate from StatConstants.
 */
package unnamed;

/**
 * 统计用的页面名称。
 */
public final class StatKeys {

    private StatKeys() {
    }

    public static final class Page {
        public static final String TRANSACTION_LIST = "成交记录页面";
    }
}
