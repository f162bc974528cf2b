/*
 * Unit of work for TaskQueue: doInBackground runs on a worker thread, and CallbackDispatcher hands
 * its result to onPostExecute on the main thread.
 */
package unnamed;

import android.text.TextUtils;

public abstract class Task2 implements Comparable {

    private String key;

    @Override
    public int compareTo(Object another) {
        Task2 task = (Task2) another;
        if (task == null) {
            return 0;
        }
        String key2 = this.key;
        if (TextUtils.isEmpty(key2)) {
            return 0;
        }
        if (key2.equals(task.key)) {
            return 0;
        }
        return 0;
    }

    /**
     * WorkerThread calls this with no arguments. Returning null makes onPostExecute receive no
     * arguments.
     */
    public abstract TaskResult doInBackground(Object... params);

    public abstract void onPostExecute(Object... params);
}
