/*
 * Stores the short-video recorder's camera choices in three enum fields with plain getters and
 * setters. A new instance starts with the back camera, a 16:9 preview and 720p. Each setter
 * replaces one field as given, with no checking.
 */
package unnamed;

/**
 * 短视频录制的相机配置：用前置还是后置摄像头、预览画面比例和预览分辨率档位。
 */
public class CameraSetting {

    public enum CameraFacing {
        CAMERA_FACING_BACK,
        CAMERA_FACING_FRONT
    }

    public enum PreviewRatio {
        RATIO_4_3,
        RATIO_16_9
    }

    /**
     * Levels are declared from lowest to highest, so ordinal() follows resolution: 480P is 0 and
     * 1080P is 2.
     */
    public enum PreviewSizeLevel {
        PREVIEW_SIZE_LEVEL_480P,
        PREVIEW_SIZE_LEVEL_720P,
        PREVIEW_SIZE_LEVEL_1080P
    }

    private CameraFacing cameraFacing = CameraFacing.CAMERA_FACING_BACK;
    private PreviewRatio previewRatio = PreviewRatio.RATIO_16_9;
    private PreviewSizeLevel previewSizeLevel = PreviewSizeLevel.PREVIEW_SIZE_LEVEL_720P;

    public CameraFacing getCameraFacing() {
        return cameraFacing;
    }

    public void setCameraFacing(CameraFacing cameraFacing) {
        this.cameraFacing = cameraFacing;
    }

    public PreviewRatio getPreviewRatio() {
        return previewRatio;
    }

    public void setPreviewRatio(PreviewRatio previewRatio) {
        this.previewRatio = previewRatio;
    }

    public PreviewSizeLevel getPreviewSizeLevel() {
        return previewSizeLevel;
    }

    public void setPreviewSizeLevel(PreviewSizeLevel previewSizeLevel) {
        this.previewSizeLevel = previewSizeLevel;
    }
}
