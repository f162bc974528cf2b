package com.aldalor.netauction.zhichedai.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.Contact;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.User;
import com.aldalor.netauction.core.service.ScheduleService;
import com.aldalor.netauction.credit.activity.ContactsActivity;
import com.aldalor.netauction.zhichedai.data.ContactInfoVO;
import com.aldalor.netauction.zhichedai.data.ContactsInfoData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppUtils;
import unnamed.BuyerApi;
import unnamed.AppContext;
import unnamed.SingleWheelPopup;
import unnamed.ErrorHandler;
import unnamed.PreferenceStore;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.PairWheelAdapter;
import unnamed.DialogUtils;
import unnamed.StatService2;
import unnamed.PermissionChecker2;
import unnamed.RequestCallback;
import unnamed.TimingTracker;

public class ContactsInfoActivity extends BaseActionBarActivity implements View.OnClickListener {

    private Button saveButton;
    private ContactsInfoData contactsInfo;
    private User currentUser;
    private ImageButton pickButton1;
    private ImageButton pickButton2;
    private ImageButton pickButton3;
    private EditText nameInput1, nameInput2, nameInput3;
    private EditText phoneInput1, phoneInput2, phoneInput3;
    private TextView relationView1, relationView2, relationView3;
    private LinearLayout relationLayout2, relationLayout3;
    private List<String> relationLabels1 = Arrays.asList("亲属", "同学", "同事", "朋友");
    private List<String> relationCodes1 = Arrays.asList("DIRECT", "CLASSMATE", "COLLEAGUE", "FRIEND");
    private List<String> relationLabels2 = Arrays.asList("亲属", "同学", "同事", "朋友");
    private List<String> relationCodes2 = Arrays.asList("DIRECT", "CLASSMATE", "COLLEAGUE", "FRIEND");
    private LoadingDialog progressDialog;
    private SingleWheelPopup relationPopup2;
    private SingleWheelPopup relationPopup3;
    private boolean isApplied = false;
    private boolean isSupplementary = false;
    private Dialog tipDialog;
    private TextView[] relationViews;
    private EditText[] nameInputs;
    private TextView[] phoneInputs;
    private View creditTipsView;
    private String[] locationPermissions ={Manifest.permission.ACCESS_FINE_LOCATION};
    private PreferenceStore contactsStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        TimingTracker.startActivityTiming(this, "onCreate");
        // setContentView must run before initViews, and initViews before applyRedTheme, because
        // applyRedTheme may call disableEditing and getPageKey, which both write to the views
        // found there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_info);
        initActionBar("联系人");
        requestLocationPermission();
        initViews();
        applyRedTheme();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initActionBar(String actionTitle) {
        setTitleBar(actionTitle, 0, "", 0);
        setBackClickListener(this);
    }

    private void initViews() {
        saveButton = (Button) findViewById(R.id.contacts_info_save_button);
        saveButton.setOnClickListener(this);
        nameInput1 = (EditText) findViewById(R.id.et_name1);
        phoneInput1 = (EditText) findViewById(R.id.et_phone1);
        relationView1 = (TextView) findViewById(R.id.tv_relation1);
        nameInput2 = (EditText) findViewById(R.id.et_name2);
        phoneInput2 = (EditText) findViewById(R.id.et_phone2);
        relationView2 = (TextView) findViewById(R.id.tv_relation2);
        nameInput3 = (EditText) findViewById(R.id.et_name3);
        phoneInput3 = (EditText) findViewById(R.id.et_phone3);
        relationView3 = (TextView) findViewById(R.id.tv_relation3);
        relationViews = new TextView[]{relationView2, relationView3};
        nameInputs = new EditText[]{nameInput1, nameInput2, nameInput3};
        phoneInputs = new TextView[]{phoneInput1, phoneInput2, phoneInput3};
        relationLayout2 = (LinearLayout) findViewById(R.id.ll_contact_relation2);
        relationLayout2.setOnClickListener(this);
        relationLayout3 = (LinearLayout) findViewById(R.id.ll_contact_relation3);
        relationLayout3.setOnClickListener(this);
        pickButton1 = (ImageButton) findViewById(R.id.ib_name1);
        pickButton1.setOnClickListener(this);
        pickButton2 = (ImageButton) findViewById(R.id.ib_name2);
        pickButton3 = (ImageButton) findViewById(R.id.ib_name3);
        pickButton2.setOnClickListener(this);
        pickButton3.setOnClickListener(this);
        relationPopup2 = createRelationPopup(relationLabels1, relationCodes1, relationView2);
        relationPopup3 = createRelationPopup(relationLabels1, relationCodes1, relationView3);

        progressDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);
        creditTipsView = findViewById(R.id.credit_supplement_tips);
    }

    private void applyRedTheme() {
        // Supplementary mode is on only when the flag equals 1. The tip is shown only in that mode
        // and when the contact status is 0.
        isSupplementary = (AppContext.getInstance().getSupplementInfo().getIsSupplementaryInfo() == 1);
        if (isSupplementary && AppContext.getInstance().getCreditStatusInfo().getContactStatus() ==0){
            creditTipsView.setVisibility(View.VISIBLE);
        }
        currentUser = AppContext.getInstance().getUser();
        contactsStore = new PreferenceStore(this);
        // The local draft is keyed per user as "contactsInfo" plus the user id, the same key
        // saveContacts writes, so one user's draft is never shown to another. It is only an
        // initial value: the server fetch below replaces it when it runs.
        contactsInfo = contactsStore.get("contactsInfo" + currentUser.getUserId(),null);

        Intent intent = getIntent();
        boolean creditStatus = false;

        if (intent != null) {
            isApplied = intent.getBooleanExtra("applyStatus", false);
            if (isApplied){
                // This runs before the data is filled in, so fields loaded later also stay
                // read-only.
                disableEditing();
            }
            creditStatus = intent.getBooleanExtra("creditStatus",false);
            intent.getBooleanExtra("nextFlag", false);

            // Any of these three conditions makes the server copy win over the local draft.
            // Otherwise the cached draft, if any, fills the form. When the intent is null neither
            // path runs and the form stays empty.
            if(creditStatus || isSupplementary || AppContext.getInstance().getCreditStatusInfo().getIsRepeatPreCredit() == 1) {
                BuyerApi.getInstance().fetchContactsInfo(getClass().getName(), new RequestCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleContactsResult((Result) o);
                    }

                    @Override
                    public void onStart() {
                        progressDialog.show();
                    }

                    @Override
                    public void onError(Throwable error, int resultCode, String message) {
                        ErrorHandler.showError(error, resultCode, message);
                        DialogUtils.dismissSafely(progressDialog);
                    }

                    // The payload is a Result nested in a Result. The inner result code decides
                    // success, and a null inner payload returns quietly with no error shown.
                    public void handleContactsResult(Result<Result<ContactInfoVO>> result) {
                        // The dialog is dismissed before any early return, so it never stays open.
                        DialogUtils.dismissSafely(progressDialog);
                        if (result.getResultData() != null && result.getResultData().getResultCode() == 0) {
                            if (result.getResultData().getResultData() == null) {
                                return;
                            }
                            // This overwrites the draft loaded in applyRedTheme. If the server
                            // sends no ContactInfoVO, contactsInfo becomes null and the form is
                            // not filled.
                            contactsInfo = result.getResultData().getResultData().getContactInfoVO();
                            if (contactsInfo != null) {
                                getPageKey();
                            }
                        } else {
                            AppUtils.showResultError(result, ContactsInfoActivity.this);
                        }
                    }
                });
            } else {
                if (contactsInfo!=null) {
                    getPageKey();
                }
            }
        }

    }
    @Override
    public void onClick(View view) {
        StatService2.logViewClick(view);
        switch (view.getId()) {
            case com.rennevel.aldalor.R.id.ib_action_back:
                confirmExit();
                break;
            case R.id.contacts_info_save_button:
                // The save runs only when every required field is filled. Otherwise the empty ones
                // are highlighted and nothing is stored.
                if(!notifyActivityFinished()){
                    saveContacts(true);
                }
                break;
            case R.id.ll_contact_relation2:
                AppUtils.hideKeyboard(this);
                relationPopup2.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ll_contact_relation3:
                AppUtils.hideKeyboard(this);
                relationPopup3.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ib_name1:
                ContactsActivity.pickForResult(this, 100);
                break;
            case R.id.ib_name2:
                ContactsActivity.pickForResult(this, 101);
                break;
            case R.id.ib_name3:
                ContactsActivity.pickForResult(this, 102);
                break;
            default:
                break;
        }
    }

    /**
     * The labels and codes lists are paired by index, so both must keep the same length and order.
     * A selection writes the label into the view and recolours it.
     */
    private SingleWheelPopup createRelationPopup(List<String> labels, List<String> codes, final TextView relationView) {
        return new SingleWheelPopup(this, new PairWheelAdapter(labels, codes, 8), new SingleWheelPopup.OnWheelSelectListener() {
            @Override
            public void onWheelSelected(String data, int position) {
                relationView.setText(data);
                relationView.setTextColor(getResources().getColor(R.color.apply_credit_value_select));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        Contact contact;
        String relation;
        switch (requestCode) {
            // Request codes 100, 101 and 102 stand for contact slots 1, 2 and 3. They are the same
            // codes onRequestPermissionsResult passes to ContactsActivity.launchForResult.
            case 100:
                if (null == data) {
                    return;
                }
                contact = data.getParcelableExtra("contact");
                // The picked number is normalised before validation. For example, "+86
                // 138-0000-0000" becomes "13800000000": first spaces and dashes are removed, then
                // a leading "+86" is dropped.
                relation = contact.getUserPhone().replace(" ", "");
                relation = relation.replace("-", "");
                if (relation.startsWith("+86")) {
                    relation = relation.substring(3);
                }
                contact.setUserPhone(relation);
                if (AppUtils.isPhoneNumber(contact.getUserPhone())) {
                    phoneInput1.setText(contact.getUserPhone());
                    // The name field is cleared rather than filled, so picking a contact replaces
                    // only the phone. Slots 2 and 3 also clear their relation.
                    nameInput1.setText("");
                } else {
                    tipDialog = DialogUtils.showErrorDialog(this);
                    // Message 1 is handled by dismissHandler, which cancels tipDialog after 3000
                    // ms.
                    dismissHandler.sendEmptyMessageDelayed(1, 3000);
                }
                break;
            case 101:
                if (null == data) {
                    return;
                }
                contact = data.getParcelableExtra("contact");
                relation = contact.getUserPhone().replace(" ", "");
                relation = relation.replace("-", "");
                if (relation.startsWith("+86")) {
                    relation = relation.substring(3);
                }
                contact.setUserPhone(relation);

                if (AppUtils.isPhoneNumber(contact.getUserPhone())) {
                    phoneInput2.setText(contact.getUserPhone());
                    nameInput2.setText("");
                    relationView2.setText("");
                } else {
                    tipDialog = DialogUtils.showErrorDialog(this);
                    dismissHandler.sendEmptyMessageDelayed(1, 3000);
                }
                break;
            case 102:
                if (null == data) {
                    return;
                }
                contact = data.getParcelableExtra("contact");
                relation = contact.getUserPhone().replace(" ", "");
                relation = relation.replace("-", "");
                if (relation.startsWith("+86")) {
                    relation = relation.substring(3);
                }
                contact.setUserPhone(relation);

                if (AppUtils.isPhoneNumber(contact.getUserPhone())) {
                    phoneInput3.setText(contact.getUserPhone());
                    nameInput3.setText("");
                    relationView3.setText("");
                } else {
                    tipDialog = DialogUtils.showErrorDialog(this);
                    dismissHandler.sendEmptyMessageDelayed(1, 3000);
                }
                break;
            default:
                break;
        }
    }
    private Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (tipDialog != null) {
                tipDialog.cancel();
            }
        }
    };

    /**
     * Fills the form from contactsInfo and leaves any field whose stored value is null unchanged.
     * In applied mode the phone numbers are shown masked, but nothing writes them back, because
     * the save button is hidden and confirmExit skips saving when isApplied.
     */
    private void getPageKey() {

        if (contactsInfo.getTelName1() != null) {
            nameInput1.setText(contactsInfo.getTelName1());
        }
        if (contactsInfo.getEmergencyContact1() != null) {
            if (isApplied) {
                phoneInput1.setText(DialogUtils.maskCardNumber(contactsInfo.getEmergencyContact1()));
            } else {
                phoneInput1.setText(contactsInfo.getEmergencyContact1());
            }
        }
        if (contactsInfo.getTelName2() != null) {
            nameInput2.setText(contactsInfo.getTelName2());
        }
        if (contactsInfo.getEmergencyContact2() != null) {
            if (isApplied) {
                phoneInput2.setText(DialogUtils.maskCardNumber(contactsInfo.getEmergencyContact2()));
            } else {
                phoneInput2.setText(contactsInfo.getEmergencyContact2());
            }
        }
        if (!TextUtils.isEmpty(contactsInfo.getTelRelation2())) {
            // Stored relations are codes such as "COLLEAGUE", and the popup adapter turns them
            // back into display labels. A code it does not know leaves the view as it was.
            // Relation 1 is not shown because saveContacts always stores "DIRECT" for it.
            String label2 = relationPopup2.getAdapter().getDataForSubData(contactsInfo.getTelRelation2());
            if (!TextUtils.isEmpty(label2)) {
                relationView2.setText(label2);
            }
        }
        if (contactsInfo.getTelName3() != null) {
            nameInput3.setText(contactsInfo.getTelName3());
        }
        if (contactsInfo.getEmergencyContact3() != null) {
            if (isApplied) {
                phoneInput3.setText(DialogUtils.maskCardNumber(contactsInfo.getEmergencyContact3()));
            } else {
                phoneInput3.setText(contactsInfo.getEmergencyContact3());
            }
        }
        if (!TextUtils.isEmpty(contactsInfo.getTelRelation3())) {
            String label3 = relationPopup3.getAdapter().getDataForSubData(contactsInfo.getTelRelation3());
            if (!TextUtils.isEmpty(label3)) {
                relationView3.setText(label3);
            }
        }
    }


    /**
     * Despite its name, this returns true when any required field is missing, and that blocks the
     * save. It checks every field before returning, so all missing fields are turned red together,
     * not just the first.
     */
    private boolean notifyActivityFinished() {
        boolean flag = false ;
        // Only relations 2 and 3 are checked. A relation counts as unset while its view still
        // shows the relation_hint text.
        for (int i=0; i<relationViews.length; i++){
            if (getString(R.string.relation_hint).equals(relationViews[i].getText().toString().trim())){
                relationViews[i].setTextColor(getResources().getColor(R.color.register_first_hint_red));
                flag = true;
            }
        }

        for (int i=0; i<nameInputs.length; i++){
            if (TextUtils.isEmpty(nameInputs[i].getText().toString().trim())){
                nameInputs[i].setHintTextColor(getResources().getColor(R.color.register_first_hint_red));
                flag = true;
            }
        }

        for (int i=0; i<phoneInputs.length; i++){
            if (TextUtils.isEmpty(phoneInputs[i].getText().toString().trim())){
                phoneInputs[i].setHintTextColor(getResources().getColor(R.color.register_first_hint_red));
                flag = true;
            }
        }

        return flag;
    }
    /**
     * Read-only mode: it disables every input and pick button, greys the text and hides the save
     * button, so the page can only be viewed.
     */
    private void disableEditing(){
        nameInput1.setEnabled(false);
        phoneInput1.setEnabled(false);
        nameInput2.setEnabled(false);
        phoneInput2.setEnabled(false);
        nameInput3.setEnabled(false);
        phoneInput3.setEnabled(false);
        relationLayout2.setEnabled(false);
        relationLayout3.setEnabled(false);
        saveButton.setVisibility(View.GONE);
        pickButton1.setEnabled(false);
        pickButton2.setEnabled(false);
        pickButton3.setEnabled(false);
        nameInput1.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
        nameInput2.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
        nameInput3.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
        phoneInput1.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
        phoneInput2.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
        phoneInput3.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
        relationView2.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
        relationView3.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode){
            case 100:
            case 101:
            case 102:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ContactsActivity.launchForResult(this, requestCode);
                }
                break;
            case 10001:
                // The index passed on is the position in the requested array. With the single
                // location permission this is 0, the same value requestLocationPermission passes
                // when the permission is already granted.
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)){
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            startLocationService(i);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void startLocationService(int i) {
        //开启定位服务
        Intent intent = new Intent(this , ScheduleService.class);
        // ACTION carries the permission's array index, not an action name.
        intent.putExtra("ACTION",i);
        startService(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void confirmExit(){
        // The save prompt appears only for a normal, not yet applied form that has some input. In
        // every other case the screen closes at once without saving.
        if(!isSupplementary && hasInput() && !isApplied) {
            DialogUtils.showSaveDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatService2.logViewClick(view);
                    // false means the draft is stored locally only and nothing is sent to the
                    // server.
                    saveContacts(false);
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Builds a new ContactsInfoData from the current field text, discarding whatever was loaded.
     * Relation 1 is always "DIRECT". Relations 2 and 3 pass the shown label through getCreditLabel
     * with their popup before being stored.
     */
    private void saveContacts(final boolean isSubmit){

        contactsInfo = new ContactsInfoData();
        contactsInfo.setTelName1(nameInput1.getText().toString());
        contactsInfo.setEmergencyContact1(phoneInput1.getText().toString());
        contactsInfo.setTelRelation1("DIRECT");
        contactsInfo.setTelName2(nameInput2.getText().toString());
        contactsInfo.setEmergencyContact2(phoneInput2.getText().toString());
        String label2 = relationView2.getText().toString();
        label2 = DialogUtils.getCreditLabel(relationPopup2, label2);
        contactsInfo.setTelRelation2(label2);
        contactsInfo.setTelName3(nameInput3.getText().toString());
        contactsInfo.setEmergencyContact3(phoneInput3.getText().toString());
        String label3 = relationView3.getText().toString();
        label3 = DialogUtils.getCreditLabel(relationPopup3, label3);
        contactsInfo.setTelRelation3(label3);
        if (isSubmit) {
            // The server call runs asynchronously. The local write at the end of this method
            // therefore happens before its result arrives, and happens even if the submit fails.
            BuyerApi.getInstance().submitContactsInfo(getClass().getName(),contactsInfo, new RequestCallback() {
                @Override
                public void onSuccess(Object o) {
                    handleSubmitResult((Result) o);
                }
                @Override
                public void onStart() {
                    progressDialog.show();
                }
                @Override
                public void onError(Throwable error, int resultCode, String message) {
                    DialogUtils.dismissSafely(progressDialog);
                    ErrorHandler.showError(error, resultCode, message);
                }

                public void handleSubmitResult(Result result) {
                    // Only result code 0 moves on to BankCardInfoActivity. applyStatus is passed
                    // along so that screen opens in the same mode.
                    if (result.getResultCode() == 0) {
                        Intent toNextIntent = new Intent(new Intent(ContactsInfoActivity.this, BankCardInfoActivity.class));
                        toNextIntent.putExtra("applyStatus", isApplied);
                        startActivity(toNextIntent);
                        finish();
                    } else {
                        AppUtils.showResultError(result, ContactsInfoActivity.this);
                    }
                    DialogUtils.dismissSafely(progressDialog);
                }
            });
        }
        //提交费提交都保存到本地
        contactsStore.put("contactsInfo" + currentUser.getUserId(),contactsInfo);
    }

    /**
     * One non-empty field is enough to count as input. Text is not trimmed here, so a field
     * holding only spaces counts. Relation 1 is not checked because it has no view to fill.
     */
    private boolean hasInput(){
        if (!TextUtils.isEmpty(nameInput1.getText().toString())) {
            return true;
        }
        if (!TextUtils.isEmpty(phoneInput1.getText().toString())) {
            return true;
        }
        if (!TextUtils.isEmpty(nameInput2.getText().toString())) {
            return true;
        }
        if (!TextUtils.isEmpty(phoneInput2.getText().toString())) {
            return true;
        }
        if (!TextUtils.isEmpty(relationView2.getText().toString())) {
            return true;
        }
        if (!TextUtils.isEmpty(nameInput3.getText().toString())) {
            return true;
        }
        if (!TextUtils.isEmpty(phoneInput3.getText().toString())) {
            return true;
        }
        if (!TextUtils.isEmpty(relationView3.getText().toString())) {
            return true;
        }
        return false;
    }

    /**
     * Permissions already granted start the location service right away. The rest are requested
     * together under code 10001, which onRequestPermissionsResult handles.
     */
    private void requestLocationPermission() {

        List<String> permission = new ArrayList<>();
        for (int i = 0; i<locationPermissions.length; i++) {
            if (PermissionChecker2.checkSelfPermission(this, locationPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                permission.add(locationPermissions[i]);
            } else {
                startLocationService(i);
            }
        }
        if (permission.size() > 0) {
            PermissionChecker2.requestPermissions(this, permission.toArray(new String[permission.size()]), 10001);
        }
    }
}
