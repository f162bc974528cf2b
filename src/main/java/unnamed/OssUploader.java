/*
 * Uploads one file to OSS and records each step in the DFS row for its did. upload picks a plain
 * put for files under 100 KB and a resumable upload otherwise. Both paths wrap an UploadCallback
 * that, on progress, success and failure, writes a status through DfsBeanManager (0 while
 * uploading, 1 on success, 2 on failure) and forwards the event to the optional
 * UploadProgressListener. After success it asks VisNotifier to notify VIS. The OSSAsyncTask from
 * the upload client is returned so the caller can keep a handle on the running transfer.
 */
package unnamed;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.rennevel.aldalor.core.model.DFSBean;

import java.io.File;

/**
 * OSS上传器
 */
public class OssUploader {

    /**
     * Passed as the tag argument when VisNotifier reports a finished upload.
     */
    public static final String TAG = "are";
    /**
     * May be null; each use is null-checked.
     */
    private UploadProgressListener callback;
    private DfsBeanManager dbHelper;
    private VisNotifier visNotifier;

    public OssUploader(UploadProgressListener listener, UploadNotifyListener notifyListener) {
        this.callback = listener;
        this.dbHelper = new DfsBeanManager();
        this.visNotifier = new VisNotifier(notifyListener);
    }

    /**
     * The threshold is 100 * 1024 = 102400 bytes: a 50 KB file goes through normalUpload and a 2
     * MB file through resumableUpload. A path with no file gives File.length() 0, so it takes the
     * plain branch.
     */
    public OSSAsyncTask upload(final int did, final String objectKey, final int isModify, final String uploadPath) {

        OSSAsyncTask task;
        if (new File(uploadPath).length() < 100 * 1024)
            //用普通上传
        {
            Logger.log("使用普通上传--->" + objectKey);
            task = normalUpload(did, objectKey, isModify, uploadPath);
        } else
            // 用断点上传
        {
            Logger.log("使用断点上传--->" + objectKey);
            task = resumableUpload(did, objectKey, isModify, uploadPath);
        }

        return task;
    }

    /**
     * On success, bucket and key are read from the ResumableUploadResult, while normalUpload reads
     * them from its request.
     */
    private OSSAsyncTask resumableUpload(final int did, final String objectKey, final int isModify, String uploadPath) {
        UploadCallback<ResumableUploadRequest, ResumableUploadResult> resumeCallback =
                new UploadCallback<ResumableUploadRequest, ResumableUploadResult>() {
                    @Override
                    public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
                        // Percentage computed in float: 512 of 2048 bytes gives 0.25 * 100 = 25,
                        // truncated to an int.
                        int progress = (int) (currentSize * 1.0f / totalSize * 100.0f);
                        // Both callers pass 0 as the range count. Each progress event rewrites the
                        // row with status 0 and the new percentage.
                        markUploading(did, 0, progress);
                        if (callback != null) {
                            callback.onProgress(request.getObjectKey(), progress, totalSize);
                        }
                    }

                    @Override
                    public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                        markUploaded(did, result.getBucketName(), result.getObjectKey());
                        if (callback != null) {
                            callback.onUploadComplete(result.getObjectKey());
                        }
                        // VIS is notified only after the row is marked uploaded, so VisNotifier's
                        // later result (6 or 9) overwrites status 1.
                        visNotifier.notifyVis(TAG, did, result.getBucketName(), result.getObjectKey(), isModify);
                    }

                    @Override
                    public void onFailure(ResumableUploadRequest request, ClientException e, ServiceException error) {
                        markFailed(did);
                        if (callback != null) {
                            callback.onUploadError(request.getObjectKey(), " resume 上传异常");
                        }
                    }
                };
        return OssUploadClient.getInstance().resumableUpload(objectKey, uploadPath, resumeCallback);
    }

    /**
     * Same flow as resumableUpload, but driven by a PutObjectRequest for the smaller files.
     */
    private OSSAsyncTask normalUpload(final int did, final String objectKey, final int isModify, String uploadPath) {
        UploadCallback<PutObjectRequest, PutObjectResult> normalCallback = new UploadCallback<PutObjectRequest, PutObjectResult>() {

            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                int progress = (int) (currentSize * 1.0f / totalSize * 100.0f);
                markUploading(did, 0, progress);
                if (callback != null) {
                    callback.onProgress(request.getObjectKey(), progress, totalSize);
                }
            }

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Bucket and key come from the PutObjectRequest here, since the put result is not
                // read for them.
                markUploaded(did, request.getBucketName(), request.getObjectKey());
                if (callback != null) {
                    callback.onUploadComplete(request.getObjectKey());
                }
                visNotifier.notifyVis(TAG, did, request.getBucketName(), request.getObjectKey(), isModify);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException e, ServiceException error) {
                markFailed(did);
                if (callback != null) {
                    callback.onUploadError(request.getObjectKey(), " normal 上传异常");
                }
            }
        };
        return OssUploadClient.getInstance().normalUpload(objectKey, uploadPath, normalCallback);
    }

    /**
     * Upsert pattern shared by the three mark methods: look the row up by did, then insert a new
     * one if it is absent or update it in place. Status 2 is one of the values
     * UploadRecoveryManager selects for a re-upload.
     */
    private void markFailed(int did) {
        DFSBean item1 = dbHelper.findByDid(did);
        if (item1 == null) {
            item1 = new DFSBean();
            item1.setDid(did);
            item1.setStatus(2);
            dbHelper.insert(item1);
        } else {
            item1.setStatus(2);
            dbHelper.update(item1);
        }
    }

    /**
     * rangeProgress is stored as a double even though callers pass the integer percentage.
     */
    private void markUploading(int did, int rangeCount, double rangeProgress) {
        DFSBean item1 = dbHelper.findByDid(did);
        if (item1 == null) {
            item1 = new DFSBean();
            item1.setDid(did);
            item1.setStatus(0);
            item1.setRangeCount(rangeCount);
            item1.setRangeProgress(rangeProgress);
            dbHelper.insert(item1);
        } else {
            item1.setStatus(0);
            item1.setRangeCount(rangeCount);
            item1.setRangeProgress(rangeProgress);
            dbHelper.update(item1);
        }
    }

    /**
     * Sets status 1 and progress 100, and sets isVideoUpload to 1, which notifyVisIfUploaded in
     * UploadRecoveryManager requires before it notifies VIS again. fileName and objectKey both
     * receive the object key.
     */
    private void markUploaded(int did, String bucket, String objectKey) {
        DFSBean item1 = dbHelper.findByDid(did);
        if (item1 == null) {
            item1 = new DFSBean();
            item1.setDid(did);
            item1.setFileName(objectKey);
            item1.setBucketName(bucket);
            item1.setObjectKey(objectKey);
            item1.setStatus(1);
            item1.setRangeProgress(100);
            item1.setIsVideoUpload(1);
            dbHelper.insert(item1);
        } else {
            item1.setFileName(objectKey);
            item1.setBucketName(bucket);
            item1.setObjectKey(objectKey);
            item1.setStatus(1);
            item1.setRangeProgress(100);
            item1.setIsVideoUpload(1);
            dbHelper.update(item1);
        }
    }
}
