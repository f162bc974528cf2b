/*
 * Hook that NormalUploader calls with its TAG and the UploadParams after each successful upload.
 */
package unnamed;

public class UploadReporter {

    public static final String TAG = "bdg";

    public void onUploadResult(String moduleName, final UploadParams uploadParams){

    }
}
