/*
 * Callbacks that NormalUploader delivers on the main thread; onStart is the one it calls on
 * success.
 */
package unnamed;

public interface UploadListener {

    /**
     * 上传成功
     */
    void onStart(UploadParams uploadParams);

    /**
     * 上传过程
     */
    void onProgress(UploadParams uploadParams, long currentSize, long totalSize);

    /**
     * 上传失败
     */
    void onFailure(UploadParams uploadParams, String s);
}
