package unnamed;

import android.app.Application;

/**
 * The name of the running process, e.g. "com.rennevel.aldalor.netauction" or
 * "com.rennevel.aldalor.netauction:push".
 */
public class ProcessUtils {

    public static String getProcessName() {
        return Application.getProcessName();
    }
}
