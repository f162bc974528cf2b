/*
 * OssUploader forwards upload events here. bucket receives the object key, uploaded carries a
 * percentage and total carries bytes.
 */
package unnamed;

/**
 * 上传进度回调接口
 */
public interface UploadProgressListener {

    void onUploadComplete(String bucket);

    void onUploadError(String bucket, String message);

    void onProgress(String bucket, long uploaded, long total);
}
