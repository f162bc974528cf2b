/*
 * Plain mutable holder for one upload: the task id used for reporting, the target bucket and
 * object key, and the local file path. toString omits the bucket.
 */
package unnamed;

public class UploadParams {

    public String taskId;
    public String bucketName;
    public String objectKey;
    public String filePath;

    @Override
    public String toString() {
        return "UploadParams{" +
                "id='" + taskId + '\'' +
                ", objectKey='" + objectKey + '\'' +
                ", uploadFilePath='" + filePath + '\'' +
                '}';
    }
}
