/*
 * Carries one stall record: duration, stack text and the process name captured at construction.
 * build writes them as string fields tagged EvenType 7.
 */
package unnamed;

/**
 * 卡顿数据实体类
 */
public class BlockEvent extends BaseEvent {

    /* 卡顿耗时 */
    public int blockTime;

    private final String tag = "BlockInfo";

    /* 堆栈信息 */
    public String stack;
    /* 进程名 */
    public String processName;

    public BlockEvent() {
        processName = ProcessUtils.getProcessName();
    }

    @Override
    public BaseEvent build() {
        put("EvenType", "7");
        put("blockTime", "" + blockTime);
        put("stack", stack);
        put("processName", processName);
        return super.build();
    }
}
