/*
 * Fills the base event's fields with event type "9", the tag and the cost as a decimal string,
 * then defers to BaseEvent.build.
 */
package unnamed;

/**
 * 耗时数据实体类：标签和耗时（毫秒）。
 */
public class TimingEvent extends BaseEvent {

    public String tag;
    public long cost;

    public TimingEvent(String tag, long cost) {
        this.tag = tag;
        this.cost = cost;
    }

    @Override
    public BaseEvent build() {
        put("EvenType", "9");
        put("tag", tag);
        put("costTime", "" + cost);
        return super.build();
    }
}
