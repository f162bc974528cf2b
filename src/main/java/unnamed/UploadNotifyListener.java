/*
 * Called by VisNotifier after VIS is notified; the bucket argument actually receives the object
 * key.
 */
package unnamed;

public interface UploadNotifyListener {

    void onNotifySuccess(int did, String bucket);

    void onNotifyFailure(int did, String bucket, int errorCode, String errorMessage);
}
