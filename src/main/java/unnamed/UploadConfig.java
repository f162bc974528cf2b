/*
 * Holds the upload settings LogUploader reads: the app key and secret for Statio, and whether
 * uploading happens when the app starts or at a set time. The two timing flags cannot both be
 * true, since each setter throws when asked to turn its flag on while the other is already on.
 */
package unnamed;

import java.util.Date;

public class UploadConfig {

    private boolean enabled;
    private boolean uploadOnStart;
    private boolean uploadAtTime;
    private Date scheduledTime;
    private String appKey;
    private String appSecret;

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public boolean isUploadOnStart() {
        return uploadOnStart;
    }

    public void setUploadOnStart(boolean uploadOnStart) {
        // Turning the flag off never throws, so clearing uploadAtTime first and then setting this
        // to true succeeds.
        if (this.uploadAtTime && uploadOnStart) {
            throw new IllegalStateException("APP 打开时上传和具体时间上传只能设定一个");
        }
        this.uploadOnStart = uploadOnStart;
    }

    public boolean isUploadAtTime() {
        return uploadAtTime;
    }

    public void setUploadAtTime(boolean uploadAtTime) {
        // Example: new Builder().uploadOnStart(true).uploadAtTime(true) throws
        // IllegalStateException at the second call.
        if (this.uploadOnStart && uploadAtTime) {
            throw new IllegalStateException("APP 打开时上传和具体时间上传只能设定一个");
        }
        this.uploadAtTime = uploadAtTime;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Date getScheduledTime() {
        return scheduledTime;
    }

    /**
     * Fluent builder over one UploadConfig. Setters run immediately, so the exclusive-flag check
     * fires while building, not in build().
     */
    public static class Builder {
        private UploadConfig config;

        public Builder() {
            this.config = new UploadConfig();
        }

        public Builder appKey(String appKey) {
            this.config.setAppKey(appKey);
            return this;
        }

        public Builder appSecret(String appSecret) {
            this.config.setAppSecret(appSecret);
            return this;
        }

        public Builder uploadAtTime(boolean uploadAtTime) {
            this.config.setUploadAtTime(uploadAtTime);
            return this;
        }

        public Builder enabled(boolean enabled) {
            this.config.setEnabled(enabled);
            return this;
        }

        public Builder uploadOnStart(boolean uploadOnStart) {
            this.config.setUploadOnStart(uploadOnStart);
            return this;
        }

        /**
         * Returns the same instance each time, so calls on the builder after build() still change
         * the returned config.
         */
        public UploadConfig build() {
            return this.config;
        }
    }
}
