/*
 * Shows a three-choice rating screen for a car source and submits the chosen score and its text to
 * BuyerApi.evaluateLogistics. start() passes the car source id as an intent extra, and onCreate
 * reads it, binds the views and preselects the top rating. onViewClicked either changes the
 * selection, repainting all three choices through refreshSelection, or submits. selectedLevel and
 * evaluation are shared state that the click handler writes and the submit request reads, and the
 * screen closes only after a successful response.
 */
package com.aldalor.netauction.logistics.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.Result;

import unnamed.ProgressResultCallback;
import unnamed.BuyerApi;
import unnamed.StatService2;
import unnamed.TimingTracker;

public class ConfirmClosedcarActivity extends BaseActionBarActivity {
    /**
     * Read from the "carSourceId" extra in initViews; it is null if the activity was launched
     * without that extra.
     */
    private String carSourceId;
    @BindView(R.id.btn_very_good)
    TextView btnVeryGood;
    @BindView(R.id.btn_soso)
    TextView btnSoso;
    @BindView(R.id.btn_displeasure)
    TextView btnDispleasure;
    @BindView(R.id.submit)
    Button submit;
    /**
     * Score sent on submit; it holds 5, 3 or 1, and each value also picks which choice
     * refreshSelection highlights.
     */
    private int selectedLevel;
    /**
     * Text sent alongside selectedLevel; every write sets it together with the level so the pair
     * stays consistent.
     */
    private String evaluation;


    /**
     * The extra key must match the one initViews reads.
     */
    public static void start(Context context, String carSourceId) {
        Intent starter = new Intent(context, ConfirmClosedcarActivity.class);
        starter.putExtra("carSourceId", carSourceId);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_confirm_closedcarl);
        setTitleBar("确认收车", 0, "", 0, false);
        ButterKnife.bind(this);
        initViews();
        // Must run after ButterKnife.bind, because it writes to btnVeryGood, which is null until
        // binding assigns it.
        getPageKey();
        applyRedTheme();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initViews() {
        carSourceId = getIntent().getStringExtra("carSourceId");
    }

    /**
     * Sets the default selection to level 5 and paints the first choice with the same selected
     * color and background that refreshSelection would give it.
     */
    private void getPageKey() {
        selectedLevel = 5;
        evaluation = "很满意";
        btnVeryGood.setTextColor(0xFF00A7EA);
        btnVeryGood.setBackground(getResources().getDrawable(R.drawable.bg_rect_selected));
    }


    private void applyRedTheme() {

    }

    @OnClick({R.id.btn_very_good, R.id.btn_soso, R.id.btn_displeasure, R.id.submit})
    public void onViewClicked(View view) {
        StatService2.logViewClick(view);
        // Each rating case writes both score and text before repainting; for example, tapping
        // btn_soso gives level 3 and leaves btnSoso as the only highlighted choice.
        switch (view.getId()) {
            case R.id.btn_very_good:
                selectedLevel = 5;
                evaluation = "很满意";
                refreshSelection();
                break;
            case R.id.btn_soso:
                selectedLevel = 3;
                evaluation = "一般般";
                refreshSelection();
                break;
            case R.id.btn_displeasure:
                selectedLevel = 1;
                evaluation = "不满意";
                refreshSelection();
                break;
            case R.id.submit:
                notifyActivityFinished();
                break;
        }

    }

    private void notifyActivityFinished() {
        // Sends the class name, car source id, level and text. Only onSuccess is overridden here,
        // so finish() runs only on a successful result, and otherwise the screen stays open.
        BuyerApi.getInstance().evaluateLogistics(getClass().getName(), carSourceId, selectedLevel, evaluation, new ProgressResultCallback<Result<Object>>(this) {
            @Override
            public void onSuccess(Result<Object> result) {
                finish();
            }
        });
    }

    /**
     * Exactly one choice ends up highlighted, because each button compares selectedLevel with a
     * distinct value (5, 3, 1); the others get the plain color and the gray background.
     */
    private void refreshSelection() {
        btnVeryGood.setTextColor(selectedLevel == 5 ? 0xFF00A7EA : 0xFF333333);
        btnVeryGood.setBackground(getResources().getDrawable(selectedLevel == 5 ? R.drawable.bg_rect_selected : R.drawable.bg_rect_gray));
        btnSoso.setTextColor(selectedLevel == 3 ? 0xFF00A7EA : 0xFF333333);
        btnSoso.setBackground(getResources().getDrawable(selectedLevel == 3 ? R.drawable.bg_rect_selected : R.drawable.bg_rect_gray));
        btnDispleasure.setTextColor(selectedLevel == 1 ? 0xFF00A7EA : 0xFF333333);
        btnDispleasure.setBackground(getResources().getDrawable(selectedLevel == 1 ? R.drawable.bg_rect_selected : R.drawable.bg_rect_gray));
    }
}
