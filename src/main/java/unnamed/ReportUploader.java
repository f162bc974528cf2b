/*
 * Declares a report upload that takes a token and a files string and reports its outcome to a
 * DataCallback.
 */
package unnamed;

public interface ReportUploader {
    void uploadReport(String token, String files, DataCallback callback);
}
