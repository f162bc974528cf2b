/*
 * Keeps named collection tasks in a map. registerTasks adds the block-detection task under
 * "BlockTask". hasEnabledTask lets Manager skip starting when no task is enabled, and runTasks
 * starts each enabled task from a snapshot list.
 */
package unnamed;

import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class TaskManager {

    private static volatile TaskManager instance = null;
    private final String tag = "TaskManager";
    /**
     * Keyed by task name, so registering the same name again replaces the earlier task; HashMap
     * iteration order decides the start order.
     */
    private Map<String, Task> tasks = new HashMap<String, Task>();


    /**
     * The constructor is public, so instances other than the shared one returned by getInstance
     * can be created.
     */
    public TaskManager() {

    }

    public static TaskManager getInstance() {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    public List<Task> getTasks() {
        // The values are copied into a new list, so callers can change the result without touching
        // the map.
        List<Task> tasks = new ArrayList<Task>();
        if (this.tasks == null) {
            return tasks;
        }
        Iterator<Entry<String, Task>> itr = this.tasks.entrySet().iterator();
        while (itr.hasNext()) {
            Entry<String, Task> entry = itr.next();
            tasks.add(entry.getValue());
        }
        return tasks;
    }

    public boolean hasEnabledTask() {
        if (this.tasks == null) {
            return false;
        }

        for (Task task : this.tasks.values()) {
            if (task.isEnabled()) {
                return true;
            }
        }

        return false;
    }

    public void runTasks() {
        if (this.tasks == null) {
            return;
        }
        // Loops over the copy, so a task that changes the map while starting does not disturb this
        // loop.
        List<Task> tasks = getTasks();
        for (int i = 0; i < tasks.size(); i++) {
            Task task = tasks.get(i);
            if (!task.isEnabled()) {
                continue;
            }
            task.start();
        }
    }

    public void registerTasks() {
        int apiLevel = Build.VERSION.SDK_INT;

        tasks.put("BlockTask", new BlockDetectTask());
    }


}
