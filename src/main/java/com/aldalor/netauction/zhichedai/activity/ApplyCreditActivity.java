/*
 * Drives a step-by-step credit application screen. Each form section (personal, operate, aptitude,
 * contact, bank card, mobile data) is opened for a result, and each completed step unlocks the
 * next one in a fixed chain. On every resume, getPageKey fetches per-section status from BuyerApi
 * and repaints the chain through markFilled and updateStatus. The screen then shows either the
 * apply button or the supplement button, and notifyActivityFinished submits the application.
 * Whether a section counts as done is read back from its entry TextView's text. Per-user flags in
 * the "credit" SharedPreferences carry the applying and supplement-submitted state across
 * launches.
 */
package com.aldalor.netauction.zhichedai.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.User;
import com.aldalor.netauction.credit.model.CreditPreInfo;
import com.aldalor.netauction.zhichedai.data.AccreditInfo;
import com.aldalor.netauction.zhichedai.data.CreditStatusDO;
import com.aldalor.netauction.zhichedai.data.CreditStatusData;

import unnamed.AccountManager;
import unnamed.BuyerApi;
import unnamed.ClickTracker;
import unnamed.DialogUtils;
import unnamed.ErrorHandler;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.ResponseCallback;
import unnamed.TextFormatter;
import unnamed.TimingTracker;
import unnamed.ToastUtils2;

/**
 * Holds two groups of views: entry TextViews whose text marks a section as filled, and status
 * views and icons that show progress along the chain.
 */
public class ApplyCreditActivity extends BaseActionBarActivity {
    /**
     * Created at the end of applyRedTheme and shown by both network calls in onStart, so it must
     * exist before onResume triggers getPageKey.
     */
    private LoadingDialog loadingDialog;
    private TextView personalInfoTv;
    private TextView operateInfoEntry;
    private TextView contactInfoTv;
    private TextView bankInfoTv;
    private TextView dataInfoTv;
    private TextView aptitudeInfoTv;
    private TextView idAuthorityTv;
    private Button applyButton;

    private Button supplementButton;

    private View applyLayout;
    private View supplementLayout;
    private TextView operateInfoTv;
    private TextView aptitudeInfoLabelTv;
    private TextView contactInfoLabelTv;
    private TextView bankInfoLabelTv;
    private TextView dataInfoLabelTv;
    private View operateStatusView;
    private View aptitudeStatusView;
    private View contactStatusView;
    private View bankStatusView;
    private View dataStatusView;

    /**
     * Progress icons. The current step gets a blue point and a completed step gets a check mark.
     */
    private ImageView personalStatusIv, operateStatusIv, aptitudeStatusIv, contactStatusIv, bankStatusIv, dataStatusIv;
    private Context activityContext;

    /**
     * The "credit" preferences file. Keys are suffixed with the user id, so the flags are kept per
     * account.
     */
    private SharedPreferences creditPrefs;
    /**
     * True once an application has been submitted: from type "3", the stored applyingStatus flag,
     * a successful submit or a supplement confirmation. A server isRepeatPreCredit of 1 clears it.
     */
    private boolean applying;
    /**
     * Read from preferences in initViews and replaced by the value MobileCreditActivity returns.
     * In apply mode with all sections filled, a value of 3 or more makes the apply button visible
     * at startup.
     */
    private int mobileApplyNum;
    private User currentUser;
    private CreditPreInfo creditPreInfo;
    /**
     * Chooses between the supplement layout with supplementButton and the apply layout with
     * applyButton. Only the button for the current mode is looked up, so code touching a button
     * checks this flag first.
     */
    private boolean supplementMode = false;
    /**
     * Last server status. It stays null until getPageKey succeeds with a non-null payload, and
     * updateStatus uses it to decide whether the next entry may be enabled.
     */
    private CreditStatusData creditStatusData;

    /**
     * Adds the status object as an intent extra only when it is non-null.
     */
    public static void start(Activity activity, boolean isSupplement, CreditStatusData creditStatusData) {
        Intent intent = new Intent(activity, ApplyCreditActivity.class);
        if (creditStatusData != null) {
            intent.putExtra("creditStatusData", creditStatusData);
        }

        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The timing span brackets the whole of onCreate, including layout inflation and view
        // binding.
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        CreditPreInfo preInfo = AccountManager.getInstance().getCreditPreInfo();
        if (preInfo == null) {
            supplementMode = false;
        } else {
            // Supplement mode applies when isSupplementaryInfo is 1, 2, 4, 5 or 6. Any other
            // value, such as 0 or 3, shows the normal apply layout.
            supplementMode = preInfo.getIsSupplementaryInfo() == 1 || preInfo.getIsSupplementaryInfo() == 2 || preInfo.getIsSupplementaryInfo() == 4 || preInfo.getIsSupplementaryInfo() == 5 || preInfo.getIsSupplementaryInfo() == 6;
        }
        if (supplementMode) {
            setContentView(R.layout.activity_supplement_info);
            setActionBarTitle("我的授信资料");
        } else {
            setContentView(R.layout.apply_credit_layout);
            setActionBarTitle(getString(R.string.apply_zhichedai));
        }
        activityContext = this;
        // initViews must run before applyRedTheme, because applyRedTheme reads applying and
        // mobileApplyNum to set up the apply button.
        initViews();
        applyRedTheme();
        TimingTracker.stopActivityTiming(this, "onCreate");

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, including returns from the section screens, so the page is
        // rebuilt from server state after each step.
        getPageKey();
    }

    private void initViews() {

        currentUser = AccountManager.getInstance().getUser();
        creditPreInfo = AccountManager.getInstance().getCreditPreInfo();
        creditPrefs = getSharedPreferences("credit", 0);
        // A preinfo type of "3" forces the applying state. Otherwise the per-user flag is used;
        // for user id 42, the key is "applyingStatus42".
        if (creditPreInfo != null && "3".equals(creditPreInfo.getType())) {
            applying = true;
        } else {
            applying = creditPrefs.getBoolean("applyingStatus" + currentUser.getUserId(), false);
        }
        // Defaults to 0 when no value is stored, which keeps the apply button hidden at startup
        // unless applying is true.
        mobileApplyNum = creditPrefs.getInt("mobileApplyNum" + currentUser.getUserId(), 0);
        applyLayout = findViewById(R.id.credit_apply_layout);
        supplementLayout = findViewById(R.id.credit_supplement_layout);
    }

    /**
     * Binds the entry, label and status views of every section, then sets up the single commit
     * button for the current mode.
     */
    private void applyRedTheme() {
        personalInfoTv = (TextView) findViewById(R.id.goto_personal_info);
        operateInfoEntry = (TextView) findViewById(R.id.goto_operate_info);
        contactInfoTv = (TextView) findViewById(R.id.goto_contact_info);
        bankInfoTv = (TextView) findViewById(R.id.goto_bank_info);
        dataInfoTv = (TextView) findViewById(R.id.goto_data_info);
        aptitudeInfoTv = (TextView) findViewById(R.id.goto_aptitude_info);
        idAuthorityTv = (TextView) findViewById(R.id.goto_id_authority);
        operateStatusView = findViewById(R.id.operate_credit_status_view);
        aptitudeStatusView = findViewById(R.id.aptitude_credit_status_view);
        contactStatusView = findViewById(R.id.contact_credit_status_view);
        bankStatusView = findViewById(R.id.bank_credit_status_view);
        dataStatusView = findViewById(R.id.data_credit_status_view);

        personalStatusIv = (ImageView) findViewById(R.id.personal_credit_status_IV);
        operateStatusIv = (ImageView) findViewById(R.id.operate_credit_status_iv);
        aptitudeStatusIv = (ImageView) findViewById(R.id.aptitude_credit_status_iv);
        contactStatusIv = (ImageView) findViewById(R.id.contact_credit_status_iv);
        bankStatusIv = (ImageView) findViewById(R.id.bank_credit_status_iv);
        dataStatusIv = (ImageView) findViewById(R.id.data_credit_status_iv);

        operateInfoTv = (TextView) findViewById(R.id.operate_info_tv);
        aptitudeInfoLabelTv = (TextView) findViewById(R.id.aptitude_info_tv);
        contactInfoLabelTv = (TextView) findViewById(R.id.contact_info_tv);
        bankInfoLabelTv = (TextView) findViewById(R.id.bank_info_tv);
        dataInfoLabelTv = (TextView) findViewById(R.id.data_info_tv);
        if (supplementMode) {
            supplementButton = (Button) findViewById(R.id.commit_supplement);
        } else {
            applyButton = (Button) findViewById(R.id.commit_apply);
            // At this point the entries still hold their layout text. The button is revealed here
            // only if all five entries already read has_filled and at least three mobile
            // applications are recorded.
            if (isAllInfoFilled()) {
                if (mobileApplyNum >= 3) {
                    applyButton.setVisibility(View.VISIBLE);
                }
            }
            // An application already in progress shows a gray button with the is_applying text.
            // onApplyClick later compares against that text.
            if (applying) {
                applyButton.setText(getResources().getString(R.string.is_applying));
                applyButton.setVisibility(View.VISIBLE);
                applyButton.setBackground(getResources().getDrawable(R.drawable.button_gray_background));
            }
        }
        loadingDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);
    }

    /**
     * The source names the step being unlocked, not the one just completed. For example,
     * "aptitude" checks off the operate section and highlights the aptitude section.
     */
    private void updateStatus(String source) {
        // Reads creditStatusData. Until a successful getPageKey has set it, nothing is updated
        // here and the resume refresh rebuilds the page.
        if (creditStatusData == null) {
            return;
        }
        switch (source) {
            case "operator":
                // The operate entry is enabled only once the server reports personal status 1. A
                // local result alone only moves the highlight.
                if (creditStatusData.getPersonalStatus() == 1) {
                    operateInfoEntry.setText(getString(R.string.goto_fill));
                    operateInfoEntry.setTextColor(getResources().getColor(R.color.credit_goto_fill));
                    operateInfoEntry.setEnabled(true);
                }
                operateStatusView.setBackgroundColor(getResources().getColor(R.color.credit_goto_fill));
                operateStatusIv.setImageResource(R.drawable.credit_blue_point);
                personalStatusIv.setImageResource(R.drawable.credit_duigou);
                personalInfoTv.setText(R.string.has_filled);
                personalInfoTv.setTextColor(getResources().getColor(R.color.credit_has_filled));
                break;

            case "aptitude":
                // Each later case requires every earlier status to be 1 before enabling its entry,
                // which keeps the sections in a strict order.
                if (creditStatusData.getPersonalStatus() == 1 && creditStatusData.getBusinessStatus() == 1) {
                    aptitudeInfoTv.setText(getString(R.string.goto_fill));
                    aptitudeInfoTv.setEnabled(true);
                    aptitudeInfoTv.setTextColor(getResources().getColor(R.color.credit_goto_fill));
                }
                aptitudeStatusView.setBackgroundColor(getResources().getColor(R.color.credit_goto_fill));
                aptitudeStatusIv.setImageResource(R.drawable.credit_blue_point);
                operateStatusIv.setImageResource(R.drawable.credit_duigou);
                operateInfoEntry.setText(R.string.has_filled);
                operateInfoEntry.setTextColor(getResources().getColor(R.color.credit_has_filled));
                operateInfoTv.setTextColor(getResources().getColor(R.color.credit_title_color));
                break;

            case "contact":
                if (creditStatusData.getPersonalStatus() == 1 && creditStatusData.getBusinessStatus() == 1 && creditStatusData.getQualificationStatus() == 1) {
                    contactInfoTv.setText(getString(R.string.goto_fill));
                    contactInfoTv.setEnabled(true);
                    contactInfoTv.setTextColor(getResources().getColor(R.color.credit_goto_fill));
                }
                contactStatusView.setBackgroundColor(getResources().getColor(R.color.credit_goto_fill));
                contactStatusIv.setImageResource(R.drawable.credit_blue_point);
                aptitudeStatusIv.setImageResource(R.drawable.credit_duigou);
                aptitudeInfoTv.setText(R.string.has_filled);
                aptitudeInfoTv.setTextColor(getResources().getColor(R.color.credit_has_filled));
                aptitudeInfoLabelTv.setTextColor(getResources().getColor(R.color.credit_title_color));
                break;

            case "bank":
                if (creditStatusData.getPersonalStatus() == 1 && creditStatusData.getBusinessStatus() == 1 && creditStatusData.getQualificationStatus() == 1 && creditStatusData.getContactStatus() == 1) {
                    bankInfoTv.setText(getString(R.string.goto_fill));
                    bankInfoTv.setEnabled(true);
                    bankInfoTv.setTextColor(getResources().getColor(R.color.credit_goto_fill));
                }
                bankStatusView.setBackgroundColor(getResources().getColor(R.color.credit_goto_fill));
                bankStatusIv.setImageResource(R.drawable.credit_blue_point);
                contactStatusIv.setImageResource(R.drawable.credit_duigou);
                contactInfoTv.setText(R.string.has_filled);
                contactInfoTv.setTextColor(getResources().getColor(R.color.credit_has_filled));
                contactInfoLabelTv.setTextColor(getResources().getColor(R.color.credit_title_color));
                break;

            case "data":
                // The data section is labelled as optional, not "go fill", once all five earlier
                // statuses are 1.
                if (creditStatusData.getPersonalStatus() == 1 && creditStatusData.getBusinessStatus() == 1 && creditStatusData.getQualificationStatus() == 1 && creditStatusData.getContactStatus() == 1 && creditStatusData.getBankCardStatus() == 1) {
                    dataInfoTv.setText("可选填>");
                    dataInfoTv.setEnabled(true);
                    dataInfoTv.setTextColor(getResources().getColor(R.color.credit_goto_fill));
                }
                dataStatusView.setBackgroundColor(getResources().getColor(R.color.credit_goto_fill));
                dataStatusIv.setImageResource(R.drawable.credit_blue_point);
                bankStatusIv.setImageResource(R.drawable.credit_duigou);
                bankInfoTv.setText(R.string.has_filled);
                bankInfoTv.setTextColor(getResources().getColor(R.color.credit_has_filled));
                bankInfoLabelTv.setTextColor(getResources().getColor(R.color.credit_title_color));
                // The commit button appears only when ID validation and all five required sections
                // are 1. Mobile data is not part of this condition.
                if (creditStatusData.getValidationStatus() == 1 && creditStatusData.getPersonalStatus() == 1 && creditStatusData.getBusinessStatus() == 1 && creditStatusData.getQualificationStatus() == 1 && creditStatusData.getContactStatus() == 1 && creditStatusData.getBankCardStatus() == 1) {
                    if (supplementMode) {
                        supplementButton.setVisibility(View.VISIBLE);
                    } else {
                        applyButton.setVisibility(View.VISIBLE);
                    }
                }
                break;

            // Marks the mobile data section itself complete and repeats the same six-status button
            // check.
            case "finish":
                dataStatusIv.setImageResource(R.drawable.credit_duigou);
                dataInfoTv.setText(R.string.has_filled);
                dataInfoTv.setTextColor(getResources().getColor(R.color.credit_has_filled));
                dataInfoLabelTv.setTextColor(getResources().getColor(R.color.credit_title_color));
                if (creditStatusData.getValidationStatus() == 1 && creditStatusData.getPersonalStatus() == 1 && creditStatusData.getBusinessStatus() == 1 && creditStatusData.getQualificationStatus() == 1 && creditStatusData.getContactStatus() == 1 && creditStatusData.getBankCardStatus() == 1) {
                    if (supplementMode) {
                        supplementButton.setVisibility(View.VISIBLE);
                    } else {
                        applyButton.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    private void setActionBarTitle(String title) {
        setTitleBar(title, 0, "", 0);
    }

    /**
     * Click handler for the commit buttons and every section entry. Each entry opens its screen
     * with a request code from 101 to 107, which onActivityResult maps back to the section.
     */
    public void onApplyClick(View view) {
       Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.commit_apply:
                if (!isAllInfoFilled()) {
                    DialogUtils.showApplyTipsDialog(activityContext, "", getString(R.string.apply_info_not_complete), null);
                    return;
                }
                // The text check and the flag must both agree that an application is in progress;
                // then a thank-you dialog is shown instead of submitting again. In any other state
                // the application is submitted.
                if (applyButton.getText().toString().equals(getResources().getString(R.string.is_applying)) && applying) {
                    String title = "感谢您申请“置车贷”";
                    String message = "开通结果将在72小时内通过短信或电话通知您。";
                    DialogUtils.showApplyTipsDialog(activityContext, title, message, null);
                } else {
                    notifyActivityFinished();
                }
                break;

            case R.id.commit_supplement:
                if (!isAllInfoFilled()) {
                    DialogUtils.showApplyTipsDialog(activityContext, "", getString(R.string.apply_info_not_complete), null);
                    return;
                }
                DialogUtils.showApplyTipsDialog(activityContext, "温馨提示", "您的资料已经提交完成", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.logViewClick(v);
                        // Runs only when the user confirms the dialog. The commitSupplement flag
                        // is committed synchronously so getPageKey can restore the disabled button
                        // on later visits.
                        applying = true;
                        SharedPreferences.Editor editor = creditPrefs.edit();
                        editor.putBoolean("commitSupplement" + currentUser.getUserId(), true);
                        editor.commit();
                        supplementButton.setEnabled(false);
                        supplementButton.setText("提交完成");
                        supplementButton.setBackground(getResources().getDrawable(R.drawable.button_gray_background));
                    }
                });
                break;


            case R.id.goto_id_authority:
                Intent authIntent = new Intent(ApplyCreditActivity.this, IDCardAuthActivity.class);
                startActivityForResult(authIntent, 101);
                break;

            case R.id.goto_personal_info:
                // creditStatus tells the section screen whether this entry already reads
                // has_filled; applyStatus passes the current applying flag.
                intent.putExtra("creditStatus", personalInfoTv.getText().toString().equals(getResources().getString(R.string.has_filled)));
                intent.putExtra("applyStatus", applying);
                intent.setClass(this, PersonalInfoActivity.class);
                startActivityForResult(intent, 102);
                break;

            case R.id.goto_operate_info:
                intent.putExtra("creditStatus", operateInfoEntry.getText().toString().equals(getResources().getString(R.string.has_filled)));
                intent.putExtra("applyStatus", applying);
                intent.setClass(this, OperaterInfoActivity.class);
                startActivityForResult(intent, 103);
                break;

            case R.id.goto_contact_info:
                intent.putExtra("creditStatus", contactInfoTv.getText().toString().equals(getResources().getString(R.string.has_filled)));
                intent.putExtra("applyStatus", applying);
                intent.setClass(this, ContactsInfoActivity.class);
                startActivityForResult(intent, 104);
                break;

            case R.id.goto_bank_info:
                intent.putExtra("creditStatus", bankInfoTv.getText().toString().equals(getResources().getString(R.string.has_filled)));
                intent.putExtra("applyStatus", applying);
                intent.setClass(this, BankCardInfoActivity.class);
                startActivityForResult(intent, 105);
                break;

            case R.id.goto_data_info:
                // The mobile data screen receives no extras, unlike the other sections.
                intent.setClass(this, MobileCreditActivity.class);
                startActivityForResult(intent, 106);
                break;

            case R.id.goto_aptitude_info:
                intent.putExtra("creditStatus", aptitudeInfoTv.getText().toString().equals(getResources().getString(R.string.has_filled)));
                intent.putExtra("applyStatus", applying);
                intent.setClass(this, AptitudeInfoActivity.class);
                startActivityForResult(intent, 107);
                break;
        }
    }

    private void getPageKey() {
        // The response wraps the status in two Result layers. The outer result data carries the
        // result code, and 0 means success.
        BuyerApi.getInstance().getCreditBranchStatus(getClass().getName(), new ResponseCallback<Result<Result<CreditStatusDO>>>() {
            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onError(Throwable error, int errorCode, String errorMessage) {
                DialogUtils.dismissSafely(loadingDialog);
                ErrorHandler.showError(error, errorCode, errorMessage);
            }

            @Override
            public void onSuccess(Result<Result<CreditStatusDO>> creditResult) {
                DialogUtils.dismissSafely(loadingDialog);
                if (creditResult.getResultData() != null && creditResult.getResultData().getResultCode() == 0) {
                    // A successful reply without a status object leaves the page unchanged.
                    if(creditResult.getResultData().getResultData() == null || creditResult.getResultData().getResultData().getCreditStatusDO() == null){
                        return;
                    }
                    // Assigned before the section updates below, so the updateStatus guard passes
                    // for every call in this pass.
                    creditStatusData = creditResult.getResultData().getResultData().getCreditStatusDO();
                    AccountManager.getInstance().setCreditStatus(creditStatusData);
                    // A repeat pre-credit resets the page to a fresh submission: applying is
                    // cleared and the blue submit button is shown. The null check covers
                    // supplement mode, where applyButton is never looked up.
                    if (creditStatusData.getIsRepeatPreCredit() == 1) {
                        applying = false;
                        if (applyButton != null) {
                            applyButton.setVisibility(View.VISIBLE);
                            applyButton.setBackground(getResources().getDrawable(R.drawable.button_blue_bg));
                            applyButton.setText("提交申请");
                        }

                    }

                    if (creditStatusData.getValidationStatus() == 1) {
                        idAuthorityTv.setText(getResources().getString(R.string.has_auth));
                        idAuthorityTv.setTextColor(getResources().getColor(R.color.credit_has_filled));
                        idAuthorityTv.setEnabled(false);
                    }

                    // Each completed section is marked filled and unlocks the next. Since every
                    // status is tested on its own, a gap in the chain, such as personal 0 but
                    // business 1, still marks the later section.
                    if (creditStatusData.getPersonalStatus() == 1) {
                        markFilled(personalInfoTv);
                        updateStatus("operator");
                    }

                    if (creditStatusData.getBusinessStatus() == 1) {
                        markFilled(operateInfoEntry);
                        updateStatus("aptitude");
                    }

                    if (creditStatusData.getQualificationStatus() == 1) {
                        markFilled(aptitudeInfoTv);
                        updateStatus("contact");
                    }

                    if (creditStatusData.getContactStatus() == 1) {
                        markFilled(contactInfoTv);
                        updateStatus("bank");
                    }

                    if (creditStatusData.getBankCardStatus() == 1) {
                        markFilled(bankInfoTv);
                        updateStatus("data");
                    }

                    // The mobile section gets a literal filled label and is disabled, then
                    // "finish" adds its check mark.
                    if (creditStatusData.getMobileOperator_authentication_status() == 1) {
                        dataInfoTv.setText("已填写");
                        dataInfoTv.setTextColor(getResources().getColor(com.rennevel.aldalor.R.color.blue));
                        dataInfoTv.setEnabled(false);
                        updateStatus("finish");
                    }

                    // In supplement mode, a complete set of six statuses shows the supplement
                    // button. It is locked as submitted if this session or a stored flag says the
                    // supplement was already confirmed.
                    if (creditStatusData.getValidationStatus() == 1 && creditStatusData.getPersonalStatus() == 1 && creditStatusData.getBusinessStatus() == 1 && creditStatusData.getQualificationStatus() == 1 && creditStatusData.getContactStatus() == 1 && creditStatusData.getBankCardStatus() == 1) {
                        if (supplementMode) {
                            supplementButton.setVisibility(View.VISIBLE);
                            if (applying || creditPrefs.getBoolean("commitSupplement" + currentUser.getUserId(), false)) {
                                applying = true;
                                supplementButton.setEnabled(false);
                                supplementButton.setText("提交完成");
                                supplementButton.setVisibility(View.VISIBLE);
                                supplementButton.setBackground(getResources().getDrawable(R.drawable.button_gray_background));
                            }
                        }

                    }
                } else {
                    // Any non-zero result code, or a missing inner result, is passed to the shared
                    // result-error handler.
                    TextFormatter.handleResultError(creditResult, activityContext);
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_OK) {
            // ID verification result needs no update here

        } else if (requestCode == 102 && resultCode == RESULT_OK) {
            markFilled(personalInfoTv);
            updateStatus("operator");

        } else if (requestCode == 103 && resultCode == RESULT_OK) {
            markFilled(operateInfoEntry);
            updateStatus("aptitude");

        } else if (requestCode == 104 && resultCode == RESULT_OK) {
            markFilled(contactInfoTv);
            updateStatus("bank");

        } else if (requestCode == 105 && resultCode == RESULT_OK) {
            markFilled(bankInfoTv);
            updateStatus("data");
            if (supplementMode) {
                // A finished bank card section shows the commit button for the current mode
                // directly, without the six-status check used elsewhere.
                supplementButton.setVisibility(View.VISIBLE);
            } else {
                applyButton.setVisibility(View.VISIBLE);
            }

        } else if (requestCode == 106 && resultCode == RESULT_OK) {
            if (data != null) {
                // A missing extra gives 0, which still passes the non-negative test, so any
                // returned intent reveals the button. The value is kept only in the field, not
                // written to preferences.
                mobileApplyNum = data.getIntExtra("mobileApplyNum", 0);
                if (mobileApplyNum >= 0) {
                    if (supplementMode) {
                        supplementButton.setVisibility(View.VISIBLE);
                    } else {
                        applyButton.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // With no returned data, the mobile section is marked done using a literal label
                // rather than markFilled.
                dataInfoTv.setText("已填写");
                updateStatus("finish");
            }
        } else if (requestCode == 107 && resultCode == RESULT_OK) {
            markFilled(aptitudeInfoTv);
            updateStatus("contact");
        }

    }

    /**
     * Sets the has_filled text that isAllInfoFilled and the creditStatus extras compare against;
     * the blue color is only visual.
     */
    private void markFilled(TextView tv) {
        tv.setText(getResources().getString(R.string.has_filled));
        tv.setTextColor(getResources().getColor(com.rennevel.aldalor.R.color.blue));
    }

    private void notifyActivityFinished() {
        // Submits the application. The loading dialog is dismissed on every path: error, rejected
        // result, success and failed status.
        BuyerApi.getInstance().submitCreditApply(getClass().getName(), new ResponseCallback<Result<AccreditInfo>>() {
            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onError(Throwable error, int errorCode, String errorMessage) {
                DialogUtils.dismissSafely(loadingDialog);
                ErrorHandler.showError(error, errorCode, errorMessage);
            }

            @Override
            public void onSuccess(Result<AccreditInfo> accreditInfoResult) {
                if (accreditInfoResult.getResultData() == null || accreditInfoResult.getResultData().getResultCode() != 0) {
                    TextFormatter.handleResultError(accreditInfoResult, activityContext);
                    DialogUtils.dismissSafely(loadingDialog);
                    return;
                }
                // A result status of 1 means the application was accepted. Any other value keeps
                // the button as it is and asks the user to resubmit.
                int result = accreditInfoResult.getResultData().getResultStatus();
                if (result == 1) {
                    DialogUtils.showApplySuccessDialog(activityContext, null);
                    applyButton.setBackground(getResources().getDrawable(R.drawable.button_gray_background));
                    applyButton.setText(getString(R.string.is_applying));
                    applying = true;
                    SharedPreferences.Editor editor = creditPrefs.edit();
                    // Persisting applyingStatus lets initViews restore the in-progress button on
                    // the next launch, unless the server later reports a repeat pre-credit.
                    editor.putBoolean("applyingStatus" + currentUser.getUserId(), true);
                    editor.commit();
                } else {
                    ToastUtils2.showToast("提交申请失败，请重新提交", activityContext);
                }
                DialogUtils.dismissSafely(loadingDialog);

            }
        });

    }

    /**
     * Compares each entry's text with has_filled and returns false at the first mismatch. Only
     * these five sections are required; the ID and mobile data entries are not checked.
     */
    private boolean isAllInfoFilled() {
        TextView[] tvs = new TextView[]{personalInfoTv, operateInfoEntry, contactInfoTv, bankInfoTv, aptitudeInfoTv};
        for (TextView tv : tvs) {
            if (!tv.getText().toString().equals(getResources().getString(R.string.has_filled)))
                return false;
        }
        return true;

    }

}
