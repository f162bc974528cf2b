/*
 * Global flag that OssUploader2 reads before logging each file deletion.
 */
package unnamed;

/**
 * <p/>
 * 所有程序Debug日志开关
 */
public class LogSwitch {

    public static boolean enabled = true;

}
