/*
 * Shows and controls the upload of one inspection file, identified by the "DID" and "OBJECT_KEY"
 * intent extras. initData loads the order record and the DFSBean for that did, and initViews fills
 * the header text. refreshUi re-reads the DFSBean on each call and maps its status code to the
 * progress bar, percentage and status label. Tapping the status label moves the record between
 * statuses 0 and 2 or retries the server notification. OSSUploadService's static uploadTasks map,
 * keyed by objectKey, tells this screen whether an upload is running, and the service calls
 * refreshUi on the UI thread for events whose did equals getDid().
 */
package com.rennevel.aldalor.thridlib.oss.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennevel.aldalor.R;
import com.rennevel.aldalor.core.baseui.BaseActivity;
import com.rennevel.aldalor.core.model.DFSBean;
import com.rennevel.aldalor.core.model.DetectOrderBean;
import com.rennevel.aldalor.thridlib.oss.service.OSSUploadService;

import unnamed.AppContext;
import unnamed.ViewUtils;
import unnamed.ClickTracker;
import unnamed.DetectOrderRepository;
import unnamed.DfsBeanManager;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.ToastUtil;
import unnamed.UploadStarter;
import unnamed.UploadNotifyListener;
import unnamed.UploadTask;
import unnamed.VisNotifier;

/**
 * Oss上传管理
 */

public class OSSUploadManagerActivity extends BaseActivity implements View.OnClickListener, UploadNotifyListener {
    private DetectOrderBean detectOrder;
    private DfsBeanManager dfsManager;
    private DetectOrderRepository detectOrderManager;
    private TextView progressText;
    private ProgressBar progressBar;
    private DFSBean dfsBean;
    private String objectKey;
    private TextView statusText;
    private TextView didText;
    /**
     * Read from the "DID" extra; both records are looked up by it and the title shows it.
     */
    private int did;
    /**
     * Created in initData and used only by the status 9 branch of onClick.
     */
    private VisNotifier resumeHelper;
    private static final String TAG = OSSUploadManagerActivity.class.getSimpleName();

    /**
     * OSSUploadService.notifyUploadActivity compares this with each event's did so that only the
     * screen for the same did is refreshed.
     */
    public int getDid() {
        return did;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oss_upload_manager_layout);
        // refreshUi dereferences dfsManager and the views, which are assigned only in initData and
        // initViews, so both must already have run when this line executes.
        refreshUi();
    }

    @Override
    public void initListeners() {
        statusText.setOnClickListener(this);
        // The title uses did, so initData must have run before the listeners are set.
        showTitle("上传管理" + did);
        setActionClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                // Closing the screen does not stop the upload; the service's notifyUploadActivity
                // only logs when this screen is not on the stack.
                finish();
            }
        }, null);
    }

    @Override
    public void initViews() {
        progressText = (TextView) findViewById(R.id.tv_oss_upload_progress);
        didText = (TextView) findViewById(R.id.tv_oss_upload_did);
        progressBar = (ProgressBar) findViewById(R.id.progress_oss_upload);
        statusText = (TextView) findViewById(R.id.tv_oss_upload_stauts);

        // Uses objectKey and detectOrder, so initData must have run before initViews.
        didText.setText("文件名：" + objectKey + " \n检测单号：" + detectOrder.getDid() + "\n品牌：" + detectOrder.getCarBrand() + "\n车系：" + detectOrder.getCarModel() + "\n车型：" + detectOrder.getCarType());
        progressText.setText("上传进度 0%");
    }

    @Override
    public void initData() {
        // getExtras() is dereferenced directly, so the launching intent must carry extras; a
        // missing "DID" reads as 0 from getInt.
        objectKey = getIntent().getExtras().getString("OBJECT_KEY");
        did = getIntent().getExtras().getInt("DID");
        resumeHelper = new VisNotifier(this);
        detectOrderManager = new DetectOrderRepository();
        dfsManager = new DfsBeanManager();
        detectOrder = detectOrderManager.findByDid(did);
        dfsBean = dfsManager.findByDid(did);

        if (detectOrder == null || dfsBean == null) {
            Logger.e(TAG + " taskModel or dfsBean is null " + did);
            finish();
        }
    }

    /**
     * Re-reads the record on every call rather than trusting the cached dfsBean, so status changes
     * written by onClick or elsewhere are picked up, and it stores the result back into dfsBean
     * for onClick to read. A status not listed below, such as -1, leaves the views unchanged.
     */
    public void refreshUi() {
        dfsBean = dfsManager.findByDid(did);
        if (dfsBean != null) {
            switch (dfsBean.getStatus()) {
                // 等待上传
                case 0:
                    // The progress is truncated to an int here, so 42.7 shows as "上传进度 42%", while
                    // the status 2 branch prints the raw value, "42.7%".
                    progressBar.setProgress((int) dfsBean.getRangeProgress());
                    progressText.setText("上传进度 " + (int) dfsBean.getRangeProgress() + "%");
                    // An entry in the service's map means this file is already registered, so only
                    // the label changes; with no entry, an upload is started from the saved
                    // rangeProgress, which is how a status 0 set in onClick resumes.
                    if (OSSUploadService.uploadTasks.containsKey(objectKey)) {
                        statusText.setText("上传中");
                        statusText.setClickable(true);
                    } else {
                        UploadStarter.startUpload(getApplicationContext(), did, dfsBean.getIsModify(), dfsBean.getFileName(), dfsBean.getRangeProgress());
                    }
                    break;

                // 上传完成，等待服务器处理
                case 1:
                    Logger.e(TAG + " 上传完成,等待服务器处理中");
                    progressBar.setProgress(100);
                    progressText.setText("上传进度 100.0%");
                    statusText.setText("上传完成等待服务器处理中");
                    // Disabled because for statuses 1 and 6 a tap would only reach onClick's final
                    // refreshUi branch.
                    statusText.setClickable(false);
                    break;

                // 已完成
                case 6:
                    Logger.e(TAG + " 已完成");
                    progressBar.setProgress(100);
                    progressText.setText("上传进度 100.0%");
                    statusText.setText("已完成");
                    statusText.setClickable(false);
                    break;

                // 上传中断
                case 2:
                    Logger.e(TAG + " 上传中断，点击重新上传");
                    progressBar.setProgress((int) dfsBean.getRangeProgress());
                    progressText.setText("上传进度 " + dfsBean.getRangeProgress() + "%");
                    statusText.setText("上传中断，点击重新上传");
                    statusText.setClickable(true);
                    break;

                // 上传完成，通知服务器失败
                case 9:
                    Logger.e(TAG + " 上传完成，通知服务器失败");
                    progressBar.setProgress(100);
                    progressText.setText("上传进度 100.0%");
                    statusText.setText("上传完成，通知服务器失败");
                    // Stays clickable so a tap can retry the server notification through
                    // resumeHelper.
                    statusText.setClickable(true);
                    break;
            }

        } else {
            Logger.e("DfsManagerActivity 中查询的DFSBean is null");
        }
    }

    @Override
    public void onClick(final View v) {
        ClickTracker.logViewClick(v);
        // Dropping quick repeat taps keeps a double tap from pausing (0 to 2) and then at once
        // resuming (2 to 0).
        if (ViewUtils.isFastClick())
            return;

        switch (v.getId()) {
            case R.id.tv_oss_upload_stauts:
                if (NetworkUtil.isConnected(AppContext.getContext())) {
                    // dfsBean is the copy last loaded by initData or refreshUi, so the branch
                    // follows the status currently shown.
                    if (dfsBean.getStatus() == 0) {
                        if (OSSUploadService.uploadTasks.containsKey(objectKey)) {
                            UploadTask task = OSSUploadService.uploadTasks.get(objectKey);
                            // The service sets isPaused true when it hands the file to OssUploader
                            // and false on completion or error, so only an in-flight upload has
                            // its OSS task cancelled here.
                            if (task.isPaused()) {
                                if (task.getTask() != null && !task.getTask().isCanceled()) {
                                    task.getTask().cancel();
                                    Logger.e(TAG + " 文件名:" + objectKey + " 被手动暂停");
                                }
                            }
                            // The entry is removed even when nothing was cancelled, so a later
                            // status 0 refresh starts a new upload instead of only showing "上传中".
                            OSSUploadService.uploadTasks.remove(objectKey);
                            // Status 2 is persisted before refreshing so the label switches to the
                            // interrupted, tap-to-retry state.
                            dfsBean.setStatus(2);
                            dfsManager.update(dfsBean);
                            refreshUi();
                        } else {
                            Logger.e(TAG + " 队列中没有上传任务 无需暂停");
                        }
                    } else if (dfsBean.getStatus() == 2) {
                        //修改状态为等待上传
                        dfsBean.setStatus(0);
                        // Persisting status 0 and refreshing resumes the upload: refreshUi finds
                        // no entry in uploadTasks and calls UploadStarter.
                        dfsManager.update(dfsBean);
                        refreshUi();
                    } else if (dfsBean.getStatus() == 9) {
                        // Retries the notification with the record's own did, bucket, key and
                        // isModify; the status is not changed here, and onNotifySuccess redraws
                        // from the stored record.
                        resumeHelper.notifyVis(TAG, dfsBean.getDid(), dfsBean.getBucketName(), dfsBean.getObjectKey(), dfsBean.getIsModify());
                    } else if (dfsBean.getStatus() == -1) {
                        //修改状态为等待上传
                        dfsBean.setStatus(0);
                        // Status -1 takes the same path as 2: reset to waiting, so refreshUi
                        // starts the upload.
                        dfsManager.update(dfsBean);
                        refreshUi();
                    } else {
                        // Any other status just redraws from the stored record.
                        refreshUi();
                    }
                } else {
                    // Without a network nothing is changed or persisted.
                    ToastUtil.show("当前无网络!", AppContext.getContext());
                }
                break;
        }
    }

    @Override
    public void onNotifySuccess(int did, String objectKey) {
        // Success is reflected only by re-reading the record, not by setting a status here.
        refreshUi();
    }

    @Override
    public void onNotifyFailure(int did, String objectKey, int status, String resultMsg) {
        // Failure only shows a toast; the views keep their previous state.
        ToastUtil.show("上传完成,通知服务器失败，请检查网络状态！", AppContext.getContext());
    }
}
