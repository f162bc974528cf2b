/*
 * Shows why a loan application was rejected, using a reason string and a flag that the static
 * start method puts in the Intent. onCreate reads both extras before findViews, because findViews
 * ends by calling showFailedReason, which reads those fields. The reason is shown either as a
 * numbered blue HTML list under a fixed header or as plain text. The single button always just
 * finishes the activity, whatever label it shows.
 */
package com.aldalor.netauction.credit.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;

import unnamed.StatService2;
import unnamed.TimingTracker;

/**
 * 放贷失败展示界面
 */
public class ApplyCreditFailedActivity extends BaseActionBarActivity implements
        View.OnClickListener {
    // 拒绝原因
    private String failedReason = null;
    private ImageView stateImage;
    private TextView messageText;
    private Button okButton;

    // 是否显示“修改申请”按钮，否则显示“我知道了”
    private boolean showModifyButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this,"onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applying_credit);
        setTitleBar("置车贷开通中", 0, "", 0);
        readIntentExtras();
        findViews();
        TimingTracker.stopActivityTiming(this,"onCreate");
    }

    /**
     * The extra keys written here must match the ones readIntentExtras reads. A null or empty
     * reason leaves the message, image and button exactly as the layout defines them.
     */
    public static void start(Activity activity, String failedReason, boolean showMofityBtn) {
        Intent intent = new Intent(activity, ApplyCreditFailedActivity.class);
        intent.putExtra("key_apply_credit_failed_reason", failedReason);
        intent.putExtra("modiyf_btn",showMofityBtn);
        activity.startActivity(intent);
    }

    /**
     * 初始化UI控件
     */
    private void findViews() {
        messageText = (TextView) findViewById(R.id.mApplyingCreditTV);
        stateImage = (ImageView) findViewById(R.id.mStateIV);
        okButton = (Button) findViewById(R.id.mOkBtn);
        okButton.setOnClickListener(this);

        showFailedReason();
    }

    private void showFailedReason() {
        // Nothing is rendered on an empty reason, so the failure image and the button label are
        // also left unset.
        if(TextUtils.isEmpty(failedReason)) return;

        if(showModifyButton){
            String reason="<font color=blue>";
            if(failedReason.contains("|")){
                // The pipe is escaped because split takes a regex. For "a||b" the parts are "a",
                // "" and "b". The empty part is skipped, but numbering uses the original index,
                // giving "1、a<br>3、b<br>". Trailing empty parts are dropped by split itself.
                String [] temp=failedReason.split("\\|");
                for(int i=0;i<temp.length;i++){
                    if(!TextUtils.isEmpty(temp[i])){
                        reason+=(i+1)+"、"+temp[i]+"<br>";
                    }
                }
            } else {
                reason+=failedReason;
            }
            reason+="</font>";
            messageText.setText(Html.fromHtml("您提交的以下信息有误，请重新填写：<br>"+reason));
            okButton.setText("修改申请");
        } else {
            messageText.setText(failedReason);
            okButton.setText("我知道了");
        }

        stateImage.setImageResource(R.drawable.apply_loan_failed);
    }

    private void readIntentExtras() {
        Intent rootIntent = getIntent();
        if (rootIntent != null) {
            failedReason = rootIntent.getStringExtra("key_apply_credit_failed_reason");
            // A missing flag defaults to false, which selects the plain-text branch with the
            // "我知道了" label.
            showModifyButton = rootIntent.getBooleanExtra("modiyf_btn",false);
        }
    }

    @Override
    public void onClick(View v) {
        StatService2.logViewClick(v);
        // Only the OK button is wired here, and it closes the screen in both modes.
        switch (v.getId()) {
            case R.id.mOkBtn:
                finish();
                break;
        }
    }
}
