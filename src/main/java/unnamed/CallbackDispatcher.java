/*
 * Moves task completion callbacks onto the thread of a Handler. TaskQueue passes one bound to the
 * main looper, so WorkerThread results reach onPostExecute on the UI thread.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;

public class CallbackDispatcher {

    private final Executor executor;

    public CallbackDispatcher(final Handler handler) {
        executor = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }

    /**
     * A null result makes onPostExecute run with no arguments, so implementations must check the
     * argument count, as LogUploader does.
     */
    public void postResult(final TaskResult result, final Task2 task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (result == null) {
                    task.onPostExecute();
                } else {
                    task.onPostExecute(result);
                }
            }
        });
    }
}
