/*
 * Mutable recording settings with chained setters; each setter returns this, so the settings can
 * be built in one expression.
 */
package unnamed;

import java.io.File;

/**
 * 短视频录制参数：最长总时长、片段缓存目录、输出文件，是否变速录制。
 */
public class RecordSetting {

    /**
     * 10000L when the setter is never called; the setter does no range check, so zero or negative
     * values are stored as given.
     */
    private long maxRecordDuration = 10000L;
    /**
     * Null until set; no default directory is chosen here.
     */
    private File videoCacheDir;
    private String videoFilepath;
    /**
     * false unless setVariableSpeed(true) is called.
     */
    private boolean variableSpeed;

    public long getMaxRecordDuration() {
        return maxRecordDuration;
    }

    public RecordSetting setMaxRecordDuration(long maxRecordDuration) {
        this.maxRecordDuration = maxRecordDuration;
        return this;
    }

    public File getVideoCacheDir() {
        return videoCacheDir;
    }

    public RecordSetting setVideoCacheDir(File videoCacheDir) {
        this.videoCacheDir = videoCacheDir;
        return this;
    }

    public String getVideoFilepath() {
        return videoFilepath;
    }

    public RecordSetting setVideoFilepath(String videoFilepath) {
        this.videoFilepath = videoFilepath;
        return this;
    }

    public boolean isVariableSpeed() {
        return variableSpeed;
    }

    public RecordSetting setVariableSpeed(boolean variableSpeed) {
        this.variableSpeed = variableSpeed;
        return this;
    }
}
