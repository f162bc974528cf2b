package cn.welvarex.liveness.enums;

/**
 * The actions a liveness check asks for.
 */
public enum LFLivenessMotion {
    BLINK, OPEN_MOUTH, NOD_HEAD, SHAKE_HEAD
}
