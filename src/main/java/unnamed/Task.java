/*
 * Base for collection tasks. TaskManager starts the subclasses whose enabled flag is true, and
 * report forwards events to Analytics.report and returns false.
 */
package unnamed;

/**
 * 统计Task
 */
public abstract class Task {



    protected boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 开始事件采集
     */
    public abstract void start();

    /**
     * 上报事件
     */
    public boolean report(BaseEvent data) {
        Analytics.report(data);
        return false;
    }

}
