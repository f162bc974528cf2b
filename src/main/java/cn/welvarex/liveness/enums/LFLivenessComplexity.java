package cn.welvarex.liveness.enums;

/**
 * How strict the check is; {@link #getMotion()} is the name stored in the settings.
 */
public enum LFLivenessComplexity {
    EASY("easy", 15), NORMAL("normal", 10), HARD("hard", 8), HELL("hell", 5);

    private final String motion;
    private final int secondsPerMotion;

    LFLivenessComplexity(String motion, int secondsPerMotion) {
        this.motion = motion;
        this.secondsPerMotion = secondsPerMotion;
    }

    public String getMotion() {
        return motion;
    }

    /**
     * Time the user has for one action.
     */
    public int getSecondsPerMotion() {
        return secondsPerMotion;
    }
}
