package cn.welvarex.liveness.enums;

/**
 * What a passed check returns: one image of the face, or one image per action as well.
 */
public enum LFLivenessOutputType {
    SINGLE_IMAGE, MULTI_IMAGE
}
