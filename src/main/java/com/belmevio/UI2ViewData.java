/*
 * Supplies the resources for the second liveness screen style: its layout, one action animation
 * per detector motion and the sound button icon, with step icons turned off.
 */
package com.belmevio;

import android.app.Activity;

import com.sensetime.stlivenesslibrary.LivenessDetector;

import com.rennevel.aldalor.netauction.R;

public class UI2ViewData extends DefaultViewData {
    public UI2ViewData(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.welvarex_activity_liveness_ui2;
    }

    @Override
    public int getNoticeAnimationId(int livenessType) {
        if (livenessType == LivenessDetector.Motion.BLINK.getValue()) {
            return R.drawable.welvarex_action_ui2_blink;
        } else if (livenessType == LivenessDetector.Motion.MOUTH.getValue()) {
            return R.drawable.welvarex_action_ui2_mouth;
        } else if (livenessType == LivenessDetector.Motion.NOD.getValue()) {
            return R.drawable.welvarex_action_ui2_nod;
        } else if (livenessType == LivenessDetector.Motion.YAW.getValue()) {
            return R.drawable.welvarex_action_ui2_yaw;
        }
        // Any value other than blink, mouth, nod or yaw yields -1 instead of a drawable id.
        return -1;
    }

    //声音按钮背景图
    @Override
    public int getSoundBtnBackground(boolean isPlayVoice) {
        return isPlayVoice ? R.drawable.welvarex_icon_voice_ui2 : R.drawable.welvarex_icon_novoice_ui2;
    }

    //图标步骤
    @Override
    public boolean isSupportStepIcon() {
        // StepIconViewHolder checks this flag in every public method, so with this view data its
        // icon row is never built or changed.
        return false;
    }
}
