package com.aldalor.netauction.othercarsource;

import android.text.TextUtils;
import android.view.View;

import unnamed.ToastUtil2;

class AssessmentFocusListener implements View.OnFocusChangeListener {
    private final CarInfoActivity activity;

    AssessmentFocusListener(CarInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Runs only when the field loses focus with text in it. A value below 2 shows a warning
        // but is kept. Non-numeric text is ignored.
        if (!hasFocus && !TextUtils.isEmpty(activity.etAssessment
                .getText().toString())) {
            try {
                if (Float.parseFloat(activity.etAssessment
                        .getText().toString()) < 2) {
                    ToastUtil2.showToast("您的爱车估值过低", activity);
                }
            } catch (NumberFormatException ignored) {
            }
        }
    }
}
