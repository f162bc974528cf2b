/*
 * Consumer loop run by each of TaskQueue's workers: it takes the next Task2 from the shared queue,
 * runs it on this thread, and hands the result to CallbackDispatcher.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;

public class WorkerThread extends Thread {

    private final BlockingQueue<Task2> queue;
    private final CallbackDispatcher dispatcher;

    public WorkerThread(BlockingQueue<Task2> queue,
                        CallbackDispatcher dispatcher) {
        super();
        this.queue = queue;
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        super.run();
        while (true) {
            try {
                Task2 task;
                // Blocks until a task is available, so an idle worker waits without spinning.
                task = queue.take();
                TaskResult result = task.doInBackground();
                dispatcher.postResult(result, task);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag before leaving, so an interrupt during the wait ends
                // this thread.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
