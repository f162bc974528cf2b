/*
 * Supplies the liveness screen's UI resources through IViewData. It maps numeric motion types to
 * animation and text resources, and motion names to notice mp3 file names. Motion types are
 * compared against LivenessDetector.Motion.getValue(). Motion names are matched case-insensitively
 * against the app's own string resources, which it reads through the Activity passed to the
 * constructor.
 */
package com.belmevio;

import android.app.Activity;

import com.sensetime.stlivenesslibrary.LivenessDetector;

import com.rennevel.aldalor.netauction.R;

/**
 * 默认使用的ViewData，主要负责处理UI展示和资源文件的加载
 */
public class DefaultViewData implements IViewData {

    private Activity mActivity;

    public DefaultViewData(Activity activity) {
        mActivity = activity;
    }

    /** 返回界面布局文件的资源ID */
    @Override
    public int getLayoutId() {
        return R.layout.welvarex_activity_liveness;
    }

    /** 根据动作类型获取动作的提示动画图片 */
    @Override
    public int getNoticeAnimationId(int type) {
        // An int that matches none of the four Motion values returns -1.
        if (type == LivenessDetector.Motion.BLINK.getValue()) {
            return R.drawable.welvarex_action_blink;
        } else if (type == LivenessDetector.Motion.MOUTH.getValue()) {
            return R.drawable.welvarex_action_mouth;
        } else if (type == LivenessDetector.Motion.NOD.getValue()) {
            return R.drawable.welvarex_action_nod;
        } else if (type == LivenessDetector.Motion.YAW.getValue()) {
            return R.drawable.welvarex_action_yaw;
        }
        return -1;
    }

    /** 根据动作类型获取动作的提示文字 */
    @Override
    public int getNoticeStringId(int type) {
        if (type == LivenessDetector.Motion.BLINK.getValue()) {
            return R.string.note_blink;
        } else if (type == LivenessDetector.Motion.MOUTH.getValue()) {
            return R.string.note_mouth;
        } else if (type == LivenessDetector.Motion.NOD.getValue()) {
            return R.string.note_nod;
        } else if (type == LivenessDetector.Motion.YAW.getValue()) {
            return R.string.note_yaw;
        }
        return -1;
    }

    /** 根据动作名称获取动作的提示文件路径 */
    @Override
    public String getMediaSource(String detectAction) {
        String file = "";
        // The comparison is against the text of the string resources, so matching follows whatever
        // those resources contain for the current locale. An unmatched name returns "".
        if (getString(R.string.blink).equalsIgnoreCase(detectAction)) {
            file = "welvarex_notice_blink.mp3";
        } else if (getString(R.string.nod).equalsIgnoreCase(detectAction)) {
            file = "welvarex_notice_nod.mp3";
        } else if (getString(R.string.mouth).equalsIgnoreCase(detectAction)) {
            file = "welvarex_notice_mouth.mp3";
        } else if (getString(R.string.yaw).equalsIgnoreCase(detectAction)) {
            file = "welvarex_notice_yaw.mp3";
        }
        return file;
    }

    /** 获取声音按钮的背景 */
    @Override
    public int getSoundBtnBackground(boolean soundOn) {
        // Picks one of two icons depending on whether sound is on.
        return soundOn ? R.drawable.welvarex_icon_voice : R.drawable.welvarex_icon_novoice;
    }

    /** 返回是否显示步骤提示图标 */
    @Override
    public boolean isSupportStepIcon() {
        return true;
    }

    public String getString(int id) {
        // Resolves through the Activity given at construction, so that Activity must be non-null
        // before any name-based lookup.
        return mActivity.getResources().getString(id);
    }

}
