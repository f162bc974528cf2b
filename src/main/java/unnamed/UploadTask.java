/*
 * Holds the state of one upload: its id, its name, the Notification shown for it, a paused flag,
 * and the OSSAsyncTask once the transfer starts. Only paused and task can be changed after
 * construction, and name has no getter.
 */
package unnamed;

import android.app.Notification;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;

public class UploadTask {
    private int id;
    private String name;
    private boolean paused = false;
    private Notification notification;
    /**
     * Null until setTask is called, for example with the value returned by OssUploader.upload.
     */
    private OSSAsyncTask task;

    public UploadTask() {
    }

    public UploadTask(int id, String name, Notification notification) {
        this.id = id;
        this.name = name;
        this.notification = notification;
    }

    public int getId() {
        return id;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public Notification getNotification() {
        return notification;
    }

    public OSSAsyncTask getTask() {
        return task;
    }

    public void setTask(OSSAsyncTask task) {
        this.task = task;
    }
}
