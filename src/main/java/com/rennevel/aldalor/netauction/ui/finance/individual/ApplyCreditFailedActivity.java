/*
 * Screen shown when a loan application fails. start packs a failure reason and a modify flag into
 * the Intent, and onCreate reads them back and renders them. With the flag set, the reason is
 * treated as a '|'-separated list and shown as numbered HTML lines under a prompt, with the button
 * reading 修改申请; otherwise the reason is shown as plain text with 我知道了. Either label, the button
 * only closes the activity.
 */
package com.rennevel.aldalor.netauction.ui.finance.individual;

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

/**
 * 【我要贷款】贷款申请失败启动该界面
 */
public class ApplyCreditFailedActivity extends BaseActionBarActivity implements View.OnClickListener {

    private TextView applyingCreditTV;
    private ImageView stateIV;
    private Button okBtn;
    private boolean modifyBtn;

    private String failedReason = null;
    public static final String KEY_APPLY_CREDIT_FAILED_REASON = "key_apply_credit_failed_reason";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applying_credit);

        //设置标题栏
        setTitleBar("置车贷开通中", 0, "", 0);

        // readIntent must come before initViews, because updateContent, called from initViews,
        // reads failedReason and modifyBtn.
        readIntent();
        initViews();
    }

    /**
     * 启动该界面
     * @param failedReason 申请失败原因描述
     */
    public static void start(Activity activity, final String failedReason,boolean modify) {

        Intent intent = new Intent(activity, ApplyCreditFailedActivity.class);
        intent.putExtra(KEY_APPLY_CREDIT_FAILED_REASON, failedReason);
        // The key literal "modiyf_btn" is repeated in readIntent; both must match or the flag
        // reads back as its default, false.
        intent.putExtra("modiyf_btn", modify);
        activity.startActivity(intent);
    }

    private void initViews() {
        applyingCreditTV = (TextView) findViewById(R.id.mApplyingCreditTV);
        stateIV = (ImageView) findViewById(R.id.mStateIV);
        okBtn = (Button) findViewById(R.id.mOkBtn);
        okBtn.setOnClickListener(this);
        updateContent();
    }

    private void updateContent() {
        // A null or empty reason leaves the text, button label and state image as the layout
        // defines them.
        if (!TextUtils.isEmpty(failedReason)) {

            //需要修改时显示错误列表和修改按钮
            if(modifyBtn){
                String content = "<font color=blue>";
                //将字符串进行分割处理
                if(failedReason.contains("|")){
                    // split drops trailing empty strings but keeps inner ones, and the loop skips
                    // those while still counting their positions. For example, "A||B" gives ["A",
                    // "", "B"] and renders 1、A<br>3、B<br>.
                    String[] all = failedReason.split("\\|");
                    for (int i = 0; i < all.length; i++) {
                        if(!TextUtils.isEmpty(all[i])){
                            int index = i + 1;
                            content = content + index + "、"+ all[i] + "<br>";
                        }

                    }
                }else{
                    content= content + failedReason;
                }
                String color = (content+"</font>");
                applyingCreditTV.setText(Html.fromHtml("您提交的以下信息有误，请重新填写：<br>"+color));
                okBtn.setText("修改申请");
            }else{
                applyingCreditTV.setText(failedReason);
                okBtn.setText("我知道了");
            }

            stateIV.setImageResource(R.drawable.apply_loan_failed);
        }
    }

    private void readIntent() {

        Intent intent = getIntent();
        // Without an Intent, the reason stays null and the flag stays false, so nothing is
        // rendered.
        if (intent != null) {
            failedReason = intent.getStringExtra(KEY_APPLY_CREDIT_FAILED_REASON);
            modifyBtn = intent.getBooleanExtra("modiyf_btn", false);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.mOkBtn:
                finish();
                break;
            default:
                break;

        }
    }
}
