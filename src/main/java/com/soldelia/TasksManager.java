/*
 * Process-wide registry of RRHAsyncTask instances, created lazily by the holder class, that lets
 * callers cancel tasks by MessageSequenceId.
 */
package com.soldelia;

import com.zallario.MessageSequenceId;

import java.util.ArrayList;
import java.util.List;

public class TasksManager {
    private TasksManager() {

    }

    /**
     * A plain ArrayList with no locking; tasks add and remove themselves only through the
     * package-private methods below.
     */
    private List<RRHAsyncTask<?, ?, ?>> tasks = new ArrayList<RRHAsyncTask<?, ?, ?>>();

    static class InstanceHolder {
        private static TasksManager manager = new TasksManager();

        private InstanceHolder() {
        }
    }

    public static TasksManager getInst() {
        return InstanceHolder.manager;
    }

    public void cancelTask(MessageSequenceId id) {
        for (int i = 0; i < tasks.size(); i++) {
            RRHAsyncTask<?, ?, ?> task = tasks.get(i);
            if (task != null) {
                if (task.isIdMatch(id)) {
                    // Every matching task is cancelled, not only the first, and cancel(true) may
                    // interrupt one that is running. Tasks remove themselves later in onCancelled,
                    // not in this loop.
                    task.cancel(true);
                }
            }
        }
    }

    void addTask(RRHAsyncTask<?, ?, ?> task) {
        tasks.add(task);
    }

    boolean removeTask(RRHAsyncTask<?, ?, ?> task) {
        return tasks.remove(task);
    }
}
