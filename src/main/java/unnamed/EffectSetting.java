/*
 * Beauty-filter strengths are fixed at construction, and an on/off flag, which starts enabled, can
 * change later. The constructor does not check the 0 to 1 range.
 */
package unnamed;

/**
 * 短视频录制的美颜配置：磨皮、美白、红润三档强度（0~1）。
 */
public class EffectSetting {

    private final float beautyLevel;
    private final float whiten;
    private final float redden;
    /**
     * The only field that can change after construction.
     */
    private boolean enabled = true;

    public EffectSetting(float beautyLevel, float whiten, float redden) {
        this.beautyLevel = beautyLevel;
        this.whiten = whiten;
        this.redden = redden;
    }

    public float getBeautyLevel() {
        return beautyLevel;
    }

    public float getWhiten() {
        return whiten;
    }

    public float getRedden() {
        return redden;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
