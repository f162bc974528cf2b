/*
 * Lets the user choose an image quality mode from a radio group. onResume checks the button that
 * matches the stored mode, and PictureModeListener handles changes to the selection.
 */
package com.rennevel.aldalor.netauction.ui.auction.individualcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import unnamed.PictureModeListener;
import unnamed.AppSettings;

/**
 * 图片质量选择
 */
public class PictureModeActivity extends BaseActionBarActivity implements View.OnClickListener {

    private RadioGroup modeRadioGroup;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_mode);
        setTitleBar("选择图片质量", 0, "", 0);
        bindViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stored modes 1, 2 and 3 map to big, smart and none; any other value leaves the current
        // selection unchanged. The listener is attached in onCreate, so a check call here that
        // changes the selection also triggers it.
        switch (AppSettings.getPictureMode(this)) {
            case 1:
                modeRadioGroup.check(R.id.radio_big);
                break;
            case 2:
                modeRadioGroup.check(R.id.radio_smart);
                break;
            case 3:
                modeRadioGroup.check(R.id.radio_none);
                break;
            default:
                break;
        }
    }

    private void bindViews() {
        modeRadioGroup = (RadioGroup) findViewById(R.id.radiogroup_mode);
        modeRadioGroup.setOnCheckedChangeListener(new PictureModeListener(this));
    }

    @Override
    public void onClick(View v) {
        // No view is handled here; the click is only reported to the tracing agent.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            default:
                break;
        }
    }
}
