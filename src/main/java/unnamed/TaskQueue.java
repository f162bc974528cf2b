/*
 * Process-wide queue of Task2 jobs, served by two WorkerThreads that share one
 * PriorityBlockingQueue and one CallbackDispatcher bound to the main looper. Tasks can be added at
 * any time but run only after start() has created the workers.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.PriorityBlockingQueue;

public class TaskQueue {

    private static volatile TaskQueue instance;
    private final PriorityBlockingQueue<Task2> queue = new PriorityBlockingQueue<Task2>();
    private final CallbackDispatcher dispatcher;
    private int threadCount;
    private WorkerThread[] workers;
    private boolean started = false;

    private TaskQueue(int threadCount) {
        this.started = false;
        this.threadCount = threadCount;
        workers = new WorkerThread[this.threadCount];
        // A Handler on the main looper can be created from any thread, so the first getInstance
        // call need not happen on the UI thread.
        dispatcher = new CallbackDispatcher(new Handler(Looper.getMainLooper()));
    }

    public static TaskQueue getInstance() {
        if (instance == null) {
            synchronized (TaskQueue.class) {
                if (instance == null) {
                    instance = new TaskQueue(2);
                }
            }
        }
        return instance;
    }

    /**
     * Once started is set, later calls return at once.
     */
    public void start() {
        if (this.started) {
            return;
        }
        this.started = true;
        for (int i = 0; i < this.threadCount; i++) {
            workers[i] = new WorkerThread(queue, dispatcher);
            workers[i].start();
        }
    }

    public void enqueue(Task2 task) {
        // Does not block, because the priority queue is unbounded.
        this.queue.add(task);
    }
}
