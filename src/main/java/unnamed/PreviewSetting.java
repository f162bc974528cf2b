package unnamed;

/**
 * 短视频录制的预览配置，取默认值。
 */
public class PreviewSetting {
}
