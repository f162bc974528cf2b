/*
 * Receives a result code, a string and an orientation once image processing completes.
 */
package unnamed;

public interface ImageProcessCallback {
    void onImageProcessed(int requestCode, String outPutPath, int cameraOrientation);
}
