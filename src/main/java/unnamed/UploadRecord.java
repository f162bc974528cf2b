/*
 * Plain holder for a tag with its retry count and retry limit. The setters store values unchecked,
 * so nothing here keeps the count within the limit.
 */
package unnamed;

public class UploadRecord {

    private int retryCount;
    private int maxRetries;
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }
}
