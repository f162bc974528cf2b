package unnamed;

/**
 * Sound settings of the short-video recorder: whether sound is recorded and on how many channels.
 */
public class AudioSetting {

    private boolean enabled;
    private int channelCount = 1;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }
}
