/*
 * Runs inspection-file uploads in a started service and mirrors their state in notifications and
 * in the management screen. onStartCommand reads intent extras and calls startUpload, which posts
 * a notification with the did as its id, registers an UploadTask in the static uploadTasks map
 * keyed by objectKey, checks the file exists, then either cancels the running upload or hands the
 * file to OssUploader. The progress, completion and error callbacks update the stored
 * notification, remove finished entries and call notifyUploadActivity, which refreshes
 * OSSUploadManagerActivity on its UI thread when it shows the same did.
 */
package com.rennevel.aldalor.thridlib.oss.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.rennevel.aldalor.R;
import com.rennevel.aldalor.thridlib.oss.activity.OSSUploadManagerActivity;
import com.rennevel.aldalor.utils.network.dfs.DfsJumpBroadcastReceiver;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityStackManager;
import unnamed.AppContext;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.OssUploader;
import unnamed.ToastUtil;
import unnamed.UploadNotifyListener;
import unnamed.UploadProgressListener;
import unnamed.UploadTask;

public class OSSUploadService extends Service implements UploadNotifyListener, UploadProgressListener {
    /**
     * Shared with OSSUploadManagerActivity, which reads and removes entries too; the synchronized
     * wrapper makes each single call atomic across the UI thread and the OSS callback threads.
     */
    public static Map<String, UploadTask> uploadTasks = Collections.synchronizedMap(new HashMap<String, UploadTask>());
    private OssUploader ossUploader;
    private static final String TAG = OSSUploadService.class.getSimpleName();
    private NotificationManager notificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.e(TAG + " onCreate");
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        ossUploader = new OssUploader(OSSUploadService.this, this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started with intents, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.e(TAG + " onStartCommand flags:" + flags + " startId:" + startId);
        // Without a network the request is dropped with a toast; nothing is queued for later.
        if (NetworkUtil.isNetworkAvailable(this)) {
            String objectKey = intent.getStringExtra("upload_filename");
            int did = intent.getIntExtra("DID", -1);
            // When the "upload_abort" extra is true, startUpload cancels the running upload of
            // this file instead of starting one.
            boolean isUploadTaskStarted = intent.getBooleanExtra("upload_abort", false);
            // The double is truncated, so 37.9 becomes 37; it only seeds the notification's
            // progress bar.
            int progress = (int) intent.getDoubleExtra("upload_progress", 0);
            int type = intent.getIntExtra("detect_type", 0);
            startUpload(did, objectKey, type, isUploadTaskStarted, progress);
        } else {
            ToastUtil.show("当前无网络", AppContext.getContext());
        }
        // START_NOT_STICKY means the system does not recreate the service after its process is
        // killed unless start intents are still pending.
        return Service.START_NOT_STICKY;
    }

    public Notification buildNotification(int id, String objectKey) {
        Notification notification = new Notification
                .Builder(OSSUploadService.this).setAutoCancel(true)
                .setContent(new RemoteViews(getPackageName(), R.layout.notification_content_view))
                .setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.ic_launcher_d).
                        setTicker("自主检测")
                .build();
        Intent intent = new Intent(this, DfsJumpBroadcastReceiver.class);
        intent.putExtra("DID", id);
        intent.putExtra("OBJECT_KEY", objectKey);
        intent.putExtra("type", 1);
        // A request code taken from the current time keeps each PendingIntent separate; with one
        // fixed code, FLAG_UPDATE_CURRENT would make earlier notifications carry the newest DID
        // and OBJECT_KEY extras.
        notification.contentIntent = PendingIntent.getBroadcast(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return notification;
    }

    private void startUpload(final int did, final String objectKey, final int type, boolean isUploadTaskStarted, int progress) {
        Notification notification = buildNotification(did, objectKey);
        notification.contentView.setTextViewText(R.id.content_view_text1, "检测单" + did + " 开始上传");
        notification.contentView.setProgressBar(R.id.content_view_progress, 100, progress, false);
        // The did is the notification id, so each later post for this did replaces the same entry
        // instead of adding another.
        notificationManager.notify(did, notification);

        UploadTask uploadTask = new UploadTask(did, objectKey, notification);

        UploadTask existing = uploadTasks.get(objectKey);
        if (existing == null) {
            uploadTasks.put(objectKey, uploadTask);
        } else {
            UploadTask task = existing;
            // A stored entry with isPaused true already has an upload running, so a second start
            // request for the same file is ignored.
            if (task.isPaused() && !isUploadTaskStarted) {
                Logger.e(TAG + " objectKey:" + objectKey + " 已经在上传任务中，取消上传");
                return;
            }
        }
        String path = AppContext.INSPECTION_DIR + objectKey;
        File file = new File(path);
        boolean exists = file.exists();
        // The file must exist under AppContext.INSPECTION_DIR; otherwise any entry for the key is
        // dropped so the screen will not show it as uploading.
        if (!exists) {
            ToastUtil.show(objectKey + "文件不存在", AppContext.getContext());
            uploadTasks.remove(objectKey);
            Logger.e(TAG + " objectKey:" + objectKey + " 文件不存在，取消上传");
            return;
        }

        if (isUploadTaskStarted) {
            UploadTask task = uploadTasks.get(objectKey);
            if (task == null) {
                return;
            }
            OSSAsyncTask ossAsyncTask = task.getTask();
            if (ossAsyncTask != null) {
                // Once the entry is removed, later callbacks for this key find no task and only
                // log.
                ossAsyncTask.cancel();
                uploadTasks.remove(objectKey);
                Logger.e(TAG + " objectKey:" + objectKey + " 被手动暂停");
                return;
            }
        }

        // Marks the task as in flight before the upload begins; onUploadComplete and onUploadError
        // reset it, and the activity's pause branch checks it.
        uploadTask.setPaused(true);
        OSSAsyncTask ossAsyncTask = ossUploader.upload(did, objectKey, type, path);
        Logger.e(TAG + " objectKey:" + objectKey + " 准备上传");
        // The OSS handle is kept so a later abort request or the activity's pause tap can cancel
        // it.
        uploadTask.setTask(ossAsyncTask);
    }

    @Override
    public void onDestroy() {
        Logger.e(TAG + " onDestroy");
        super.onDestroy();
    }

    @Override
    public void onUploadComplete(String objectKey) {
        UploadTask task = uploadTasks.get(objectKey);
        // With no entry (cancelled, removed or never stored) there is no notification or screen
        // update, only the log line.
        if (task != null) {
            task.setPaused(false);
            //添加完成通知栏通知
            Notification notification = task.getNotification();
            if (notification != null) {
                notification.contentView.setTextViewText(R.id.content_view_text1, "检测单" + task.getId() + "上传完成");
                notification.contentView.setProgressBar(R.id.content_view_progress, 100, 100, false);
                notificationManager.notify(task.getId(), notification);
            }
            // Removing the entry lets a later start request for the same key register a new task.
            uploadTasks.remove(objectKey);
            notifyUploadActivity("onUploadSuccess", task.getId());
        }

        Logger.e(TAG + " objectKey:" + objectKey + " 上传完成");
    }

    @Override
    public void onUploadError(String objectKey, String errorCode) {
        UploadTask task = uploadTasks.get(objectKey);
        if (task != null) {
            task.setPaused(false);
            //添加出错通知栏通知
            Notification notification = task.getNotification();
            if (notification != null) {
                notification.contentView.setTextViewText(R.id.content_view_text1, "检测单" + task.getId() + "上传中断");
                // On error only the text changes; the bar stays at the last reported progress.
                notificationManager.notify(task.getId(), notification);
            }
            uploadTasks.remove(objectKey);
            notifyUploadActivity("onUploadFailed", task.getId());
        }

        Logger.e(TAG + " objectKey:" + objectKey + " 上传失败");
    }

    @Override
    public void onProgress(String objectKey, long progress, long total) {
        UploadTask task = uploadTasks.get(objectKey);
        if (task != null) {

            //添加进度通知栏通知
            Notification notification = task.getNotification();
            if (notification != null) {
                // progress is shown as-is against a maximum of 100, so it must already be a
                // percentage; 45 shows "上传进度45%" and a bar filled just under half.
                notification.contentView.setTextViewText(R.id.content_view_text1, "检测单" + task.getId() + "上传进度" + progress + "%");
                notification.contentView.setProgressBar(R.id.content_view_progress, 100, (int) progress, false);
                notificationManager.notify(task.getId(), notification);
            }
            //发通知更新界面
            notifyUploadActivity("onUploadProgress", task.getId());
        }
    }

    /**
     * Looks up the management screen on the activity stack and refreshes it only when it shows the
     * same did; type appears only in log lines.
     */
    private void notifyUploadActivity(String type, int did) {
        final OSSUploadManagerActivity activity = (OSSUploadManagerActivity) ActivityStackManager.getInstance().findActivity(OSSUploadManagerActivity.class);
        if (activity != null) {
            Logger.debug(TAG + " 上传管理界面 存在>>>" + type);
            if (activity.getDid() == did) {
                Logger.debug(TAG + " 是 当前上传管理界面>>>>start update" + type);
                // the OSS SDK reports on its own threads; the screen's views are the UI thread's
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.refreshUi();
                    }
                });
            } else {
                Logger.debug(TAG + " 不是 当前上传管理界面" + type);
            }
        } else {
            Logger.debug(TAG + " 上传管理界面 不存在 >>>" + type);
        }
    }

    @Override
    public void onNotifySuccess(int did, String objectKey) {
        Logger.debug(TAG + " 通知VIS成功>>>" + did);
        // Notification results reach the screen only as a refresh; it decides what to show from
        // the stored status.
        notifyUploadActivity("通知vis成功", did);
    }

    @Override
    public void onNotifyFailure(int did, String objectKey, int type, String resultMsg) {
        Logger.debug(TAG + " 通知VIS失败>>>" + objectKey);
        notifyUploadActivity("通知vis失败", did);
    }
}
