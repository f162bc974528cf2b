/*
 * Collects three emergency contacts, each with a name, a mobile number and a relation, and submits
 * them in one request. A row can be filled by picking a phone contact: its button uses request
 * code 100, 101 or 102, and onActivityResult reads that code to choose the row to fill after
 * cleaning the number. Relations come from three wheel popups built from paired label and code
 * lists, and each shown label is turned back into a code on submit. Submitting checks the rows in
 * order, sends them with a log record through BuyerApi, and on result code 0 marks the app context
 * initialized and closes.
 */
package com.aldalor.netauction.credit.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.Contact;
import com.aldalor.netauction.core.model.EmergencyContactInfo;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.RiskBuyerLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.BuyerApi;
import unnamed.DialogUtils;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.PairWheelAdapter;
import unnamed.RequestCallback;
import unnamed.SingleWheelPopup;
import unnamed.StatService2;
import unnamed.TimingTracker;
import unnamed.ToastHelper;

public class SelectContactActivity extends BaseActionBarActivity implements View.OnClickListener {

    /**
     * Uses plain startActivity, so no result is returned to the caller.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SelectContactActivity.class);
        context.startActivity(intent);
    }

    /**
     * The annotated views below are filled by ButterKnife.bind in onCreate; the relation row for
     * contact 1 is not bound and is looked up by id instead.
     */
    @BindView(R.id.error_icon) ImageView errorIcon;
    @BindView(R.id.apply_error_desc) TextView applyErrorDesc;
    @BindView(R.id.apply_error_layout) LinearLayout applyErrorLayout;
    @BindView(R.id.more_info_top_divider) View moreInfoTopDivider;

    @BindView(R.id.et_name1) EditText etName1;
    @BindView(R.id.ib_name1) ImageButton ibName1;
    @BindView(R.id.et_phone1) EditText etPhone1;
    @BindView(R.id.tv_relation1) TextView tvRelation1;

    @BindView(R.id.et_name2) EditText etName2;
    @BindView(R.id.ib_name2) ImageButton ibName2;
    @BindView(R.id.et_phone2) EditText etPhone2;
    @BindView(R.id.tv_relation2) TextView tvRelation2;

    @BindView(R.id.ll_contact_relation2) LinearLayout llContactRelation2;

    @BindView(R.id.et_name3) EditText etName3;
    @BindView(R.id.ib_name3) ImageButton ibName3;
    @BindView(R.id.et_phone3) EditText etPhone3;
    @BindView(R.id.tv_relation3) TextView tvRelation3;
    @BindView(R.id.ll_contact_relation3) LinearLayout llContactRelation3;
    @BindView(R.id.btn_last_step) Button btnLastStep;
    @BindView(R.id.btn_apply_credit) Button btnApplyCredit;
    private LoadingDialog progressDialog;
    /**
     * Holds the relation TextView of the row whose picker was opened last; the pickers themselves
     * write to the view they were given at creation.
     */
    private TextView selectedRelationView;
    /**
     * Holds the latest error dialog shown for an invalid picked number; dismissHandler cancels
     * whatever dialog this holds when its delayed message arrives.
     */
    private Dialog errorDialog;
    SingleWheelPopup relationPicker1;
    SingleWheelPopup relationPicker2;
    SingleWheelPopup relationPicker3;

    /**
     * Each label list and its code list go into one PairWheelAdapter together and line up by
     * index, for example 配偶 at 0 with SPOUSE at 0. Keep their sizes and order matched when editing
     * them.
     */
    List<String> relationLabels1 = Arrays.asList("配偶", "子女", "父母");
    List<String> relationCodes1 = Arrays.asList("SPOUSE", "CHILDREN", "PARENT");

    List<String> relationLabels2 = Arrays.asList("同学", "同事", "朋友");
    List<String> relationCodes2 = Arrays.asList("CLASSMATE",  "COLLEAGUE", "FRIEND");

    List<String> relationLabels3 = Arrays.asList("亲属", "同学", "同事", "朋友");
    List<String> relationCodes3 = Arrays.asList("DIRECT","CLASSMATE",  "COLLEAGUE", "FRIEND");
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so
     * handleMessage runs there. Any message cancels the current errorDialog, whatever its what
     * value, and the null check covers the case where no dialog was ever shown.
     */
    private Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (errorDialog != null) {
                errorDialog.cancel();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectcontact);
        // Must follow setContentView, because binding looks up the annotated views in the inflated
        // layout.
        ButterKnife.bind(this);

        setTitleBar("请选择联系人", 0, null, 0);
        ibName1.setOnClickListener(this);
        ibName2.setOnClickListener(this);
        ibName3.setOnClickListener(this);
        findViewById(R.id.ll_contact_relation1).setOnClickListener(this);
        llContactRelation2.setOnClickListener(this);
        llContactRelation3.setOnClickListener(this);
        btnApplyCredit.setOnClickListener(this);
        btnLastStep.setOnClickListener(this);

        // Each picker writes the chosen label into its own row's relation TextView; the last
        // argument is false for all three.
        relationPicker1 = createRelationPicker(relationLabels1, relationCodes1, tvRelation1, false);
        relationPicker2 = createRelationPicker(relationLabels2, relationCodes2, tvRelation2, false);
        relationPicker3 = createRelationPicker(relationLabels3, relationCodes3, tvRelation3, false);

        // A single dialog is reused for every submit: the request's onStart shows it, and success
        // or failure dismisses it.
        progressDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);
        progressDialog.setMessage("数据提交中");
        TimingTracker.stopActivityTiming(this, "onCreate");
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 100 to 102 are the same row codes the pick buttons use. The contact screen is
        // relaunched with that same code only when the first requested permission is granted, so
        // onActivityResult still fills the right row. An empty grantResults array does nothing.
        switch (requestCode) {
            case 100:
            case 101:
            case 102:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ContactsActivity.launchForResult(this, requestCode);
                }
                break;
        }
    };
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // With no data Intent there is no contact to read, so every row stays unchanged.
        if (data == null) {
            return;
        }
        Contact contact;
        switch (requestCode) {
            case 100:
                contact = data.getParcelableExtra("contact");
                // Spaces and dashes are removed and a leading +86 is dropped: "+86 123-4567-8901"
                // becomes "+8612345678901" and then "12345678901". The cleaned number is stored
                // back on the contact before it is checked.
                String phoneStr = contact.getUserPhone().replace(" ", "").replace("-", "");
                contact.setUserPhone(phoneStr.startsWith("+86") ? phoneStr.substring(3) : phoneStr);
                if (!AppUtils.isPhoneValid(contact.getUserPhone())) {
                    // An invalid number leaves the row untouched, shows an error dialog and has
                    // dismissHandler cancel it 3000 ms later.
                    errorDialog = DialogUtils.showErrorDialog(this);
                    dismissHandler.sendEmptyMessageDelayed(1, 3000);
                } else {
                    // A valid contact fills the row's name and phone fields and re-enables the
                    // name field.
                    etName1.setText(contact.getName());
                    etName1.setEnabled(true);
                    etPhone1.setText(contact.getUserPhone());
                }

                break;
            // Rows 2 and 3 repeat the same cleaning and checks, each with its own fields.
            case 101:
                contact = data.getParcelableExtra("contact");
                String phoneStr2 = contact.getUserPhone().replace(" ", "").replace("-", "");
                contact.setUserPhone(phoneStr2.startsWith("+86") ? phoneStr2.substring(3) : phoneStr2);
                if (!AppUtils.isPhoneValid(contact.getUserPhone())) {
                    errorDialog = DialogUtils.showErrorDialog(this);
                    dismissHandler.sendEmptyMessageDelayed(1, 3000);
                } else {
                    etName2.setText(contact.getName());
                    etName2.setEnabled(true);
                    etPhone2.setText(contact.getUserPhone());
                }

                break;
            case 102:
                contact = data.getParcelableExtra("contact");
                String phoneStr3 = contact.getUserPhone().replace(" ", "").replace("-", "");
                contact.setUserPhone(phoneStr3.startsWith("+86") ? phoneStr3.substring(3) : phoneStr3);

                if (!AppUtils.isPhoneValid(contact.getUserPhone())) {
                    errorDialog = DialogUtils.showErrorDialog(this);
                    dismissHandler.sendEmptyMessageDelayed(1, 3000);
                } else {
                    etName3.setText(contact.getName());
                    etName3.setEnabled(true);
                    etPhone3.setText(contact.getUserPhone());
                }

                break;
        }
    }

    @Override
    public void onClick(View v) {
        StatService2.logViewClick(v);
        switch (v.getId()) {
            case R.id.ll_contact_relation1:
                AppUtils.hideKeyboard(this);
                // Hides the keyboard, records the row, then shows row 1's picker at the bottom of
                // the window's decor view.
                selectedRelationView = tvRelation1;
               relationPicker1.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ll_contact_relation2:
                AppUtils.hideKeyboard(this);
                selectedRelationView = tvRelation2;
                relationPicker2.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ll_contact_relation3:
                AppUtils.hideKeyboard(this);
                selectedRelationView = tvRelation3;
                relationPicker3.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ib_name1:
                // Request codes 100, 101 and 102 identify rows 1, 2 and 3 in onActivityResult and
                // onRequestPermissionsResult.
                ContactsActivity.pickForResult(this, 100);
                break;
            case R.id.ib_name2:
                ContactsActivity.pickForResult(this, 101);
                break;
            case R.id.ib_name3:
                ContactsActivity.pickForResult(this, 102);
                break;
            case R.id.btn_apply_credit:

                List<EmergencyContactInfo> contactInfos = new ArrayList<>();
                EmergencyContactInfo contactInfo1 = new EmergencyContactInfo();
                // Checks run row by row, each in the order name, phone present, phone valid,
                // relation. The first failure shows a toast and returns before anything is built
                // or sent.
                if (TextUtils.isEmpty(etName1.getText().toString())) {
                    ToastHelper.showToast("请输入第一紧急联系人姓名",this);
                    return;
                }
                if (TextUtils.isEmpty(etPhone1.getText().toString())) {
                    ToastHelper.showToast("请输入第一紧急联系人手机号码",this);
                    return;
                }
                if (!AppUtils.isPhoneValid(etPhone1.getText().toString())) {
                    ToastHelper.showToast("请输入正确的第一紧急联系人手机号码",this);
                    return;
                }
                // A relation counts as chosen only when the row's displayed text maps to a code;
                // TextUtils.isEmpty treats a null code and an empty code alike.
                if (TextUtils.isEmpty(getRelationCode(relationPicker1,tvRelation1.getText().toString()))) {
                    ToastHelper.showToast("请输入第一紧急联系人关系",this);
                    return;
                }
                if (TextUtils.isEmpty(etName2.getText().toString())) {
                    ToastHelper.showToast("请输入第二紧急联系人姓名",this);
                    return;
                }
                if (TextUtils.isEmpty(etPhone2.getText().toString())) {
                    ToastHelper.showToast("请输入第二紧急联系人手机号码",this);
                    return;
                }
                if (!AppUtils.isPhoneValid(etPhone2.getText().toString())) {
                    ToastHelper.showToast("请输入正确的第二紧急联系人手机号码",this);
                    return;
                }
                if (TextUtils.isEmpty(getRelationCode(relationPicker2,tvRelation2.getText().toString()))) {
                    ToastHelper.showToast("请输入第二紧急联系人关系",this);
                    return;
                }
                if (TextUtils.isEmpty(etName3.getText().toString())) {
                    ToastHelper.showToast("请输入第三紧急联系人姓名",this);
                    return;
                }
                if (TextUtils.isEmpty(etPhone3.getText().toString())) {
                    ToastHelper.showToast("请输入第三紧急联系人手机号码",this);
                    return;
                }
                if (!AppUtils.isPhoneValid(etPhone3.getText().toString())) {
                    ToastHelper.showToast("请输入正确的第三紧急联系人手机号码",this);
                    return;
                }
                if (TextUtils.isEmpty(getRelationCode(relationPicker3,tvRelation3.getText().toString()))) {
                    ToastHelper.showToast("请输入第三紧急联系人关系",this);
                    return;
                }

                // All three entries get status "1" and are added to the list in row order.
                contactInfo1.setName(etName1.getText().toString());
                contactInfo1.setMobile(etPhone1.getText().toString());
                contactInfo1.setRelation(getRelationCode(relationPicker1,tvRelation1.getText().toString()));
                contactInfo1.setStatus("1");
                contactInfos.add(contactInfo1);

                EmergencyContactInfo contactInfo2 = new EmergencyContactInfo();
                contactInfo2.setName(etName2.getText().toString());
                contactInfo2.setMobile(etPhone2.getText().toString());
                contactInfo2.setRelation(getRelationCode(relationPicker2,tvRelation2.getText().toString()));
                contactInfo2.setStatus("1");
                contactInfos.add(contactInfo2);

                EmergencyContactInfo contactInfo3 = new EmergencyContactInfo();
                contactInfo3.setName(etName3.getText().toString());
                contactInfo3.setMobile(etPhone3.getText().toString());
                contactInfo3.setRelation(getRelationCode(relationPicker3,tvRelation3.getText().toString()));
                contactInfo3.setStatus("1");
                contactInfos.add(contactInfo3);

                // A log record with fixed values is sent along with the contacts.
                RiskBuyerLog riskBuyerLog = new RiskBuyerLog();
                riskBuyerLog.setReason("成功");
                riskBuyerLog.setType(1);
                riskBuyerLog.setStatus(1);
                // The request carries the activity's simple class name and the current user id
                // from AppContext.
                BuyerApi.getInstance().addEmergencyContact(getClass().getSimpleName(), AppContext.getInstance().getUserId(), contactInfos,  riskBuyerLog, new RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // The untyped result is cast to Result<Object> before it is handled.
                        handleResult((Result<Object>) result);
                    }

                    public void handleResult(Result<Object> result) {
                        progressDialog.dismiss();
                        // Result code 0 counts as success: the app context is flagged initialized
                        // and the screen closes. Any other code is shown through
                        // AppUtils.showResultError, and the form stays open with its input.
                        if (result.getResultCode() == 0) {
                            AppContext.getInstance().setInitialized(true);
                            finish();
                        } else {
                            AppUtils.showResultError(result, SelectContactActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int statusCode, String headerInfo) {
                        // Runs the base failure handling, then hides the progress dialog; the
                        // entered rows are kept.
                        super.onFailure(error, statusCode, headerInfo);
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        progressDialog.show();
                    }

                });
                break;
            case R.id.btn_last_step:
                // Going back a step only closes this screen; nothing is submitted.
                finish();
                break;
        }
    }

    private List<String> contactList = new ArrayList<>();

    /**
     * Builds a popup from the paired label and code lists. On selection it sets the chosen label
     * on targetView and switches that view to the selected-value color.
     */
    private SingleWheelPopup createRelationPicker(List<String> labels, List<String> choices, final TextView targetView, final boolean persistGender) {
        return new SingleWheelPopup(this, new PairWheelAdapter(labels, choices, 8), new SingleWheelPopup.OnWheelSelectListener() {
            @Override
            public void onWheelSelected(String label, int index) {
                targetView.setText(label);
                targetView.setTextColor(getResources().getColor(R.color.apply_credit_value_select));
            }
        });
    }
    /**
     * Maps a label shown in a relation TextView back to a code through the picker's adapter. For
     * example, row 2's 同事 sits at index 1 beside COLLEAGUE. Submission fails whenever this returns
     * null or an empty string.
     */
    private String getRelationCode(SingleWheelPopup relationPicker, String s) {
        return relationPicker.getAdapter().getSubDataForData(s);
    }

}
