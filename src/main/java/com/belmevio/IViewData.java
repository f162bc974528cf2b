package com.belmevio;

/**
 * Layout and resources of one look of the liveness screen.
 */
public interface IViewData {

    int getLayoutId();

    /** 动作提示动画，-1 表示没有 */
    int getNoticeAnimationId(int type);

    /** 动作提示文字，-1 表示没有 */
    int getNoticeStringId(int type);

    /** 动作提示音的 assets 文件名 */
    String getMediaSource(String detectAction);

    int getSoundBtnBackground(boolean soundOn);

    boolean isSupportStepIcon();
}
