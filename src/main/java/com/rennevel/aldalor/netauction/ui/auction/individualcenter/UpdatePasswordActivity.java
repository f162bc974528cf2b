/*
 * Password change screen. It shows the current user's phone number partly masked, checks the three
 * password fields in order on the update button, and sends a valid request to LoanRepository with
 * PasswordUpdateCallback. Each failed check shows one toast and stops.
 */
package com.rennevel.aldalor.netauction.ui.auction.individualcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.rennevel.aldalor.netauction.utils.Toast;
import com.aldalor.netauction.core.widget.LoadingDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.regex.Pattern;

import unnamed.LoanRepository;
import unnamed.PasswordUpdateCallback;

/**
 * 修改密码
 */
public class UpdatePasswordActivity extends BaseActionBarActivity implements
        View.OnClickListener {

    private TextView phoneText;
    private EditText oldPwdEdit, newPwdEdit, confirmPwdEdit;
    private Button updateButton;
    /**
     * Built in bindViews with its message already set; the static getter exposes it to code
     * outside the class.
     */
    private LoadingDialog loadingDialog;

    /**
     * Static access to the private loading dialog for code that holds only an instance.
     */
    public static LoadingDialog getLoadingDialog(UpdatePasswordActivity updatePasswordActivity) {
        return updatePasswordActivity.loadingDialog;
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        setTitleBar("修改密码", 0, "", 0);
        bindViews();
    }

    private void bindViews() {
        phoneText = (TextView) findViewById(R.id.text_phone);
        oldPwdEdit = (EditText) findViewById(R.id.edit_oldPwd);
        newPwdEdit = (EditText) findViewById(R.id.edit_newPwd);
        confirmPwdEdit = (EditText) findViewById(R.id.edit_confirmPwd);
        updateButton = (Button) findViewById(R.id.btn_update);
        updateButton.setOnClickListener(this);
        loadingDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);
        loadingDialog.setMessage("正在修改密码...");
        // The phone number is read from PersonalActivity's static user. For an 11-digit number
        // such as 13812345678, the first 4 and last 3 digits are kept, giving 1381XXXX678. Numbers
        // of 9 characters or fewer leave the text unchanged.
        String phoneNumber = PersonalActivity.currentUser.getPhone();
        if (phoneNumber.length() > 9) {
            phoneText.setText(phoneNumber.substring(0, 4) + "XXXX"
                    + phoneNumber.substring(phoneNumber.length() - 3, phoneNumber.length()));
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_update:
                // The checks run in order: old password, new password and confirmation must each
                // be non-empty, then the new and confirm values must match, then the format is
                // checked.
                if (oldPwdEdit.length() > 0) {
                    if (newPwdEdit.length() > 0) {
                        if (confirmPwdEdit.length() > 0) {
                            String oldPwd = oldPwdEdit.getText().toString();
                            String newPwd = newPwdEdit.getText().toString();
                            String confirmPwd = confirmPwdEdit.getText().toString();
                            // If the two values differ, both new-password fields are cleared. The
                            // old password is kept.
                            if (newPwd.equals(confirmPwd)) {
                                // Only the new password is checked against the pattern; the
                                // confirmation already equals it. It must be 6 to 18 ASCII letters
                                // or digits, so "abc12" fails and "abc123" passes.
                                String regex = "^[a-zA-Z0-9]{6,18}$";
                                if (Pattern.matches(regex, newPwd)) {
                                    // Old, new and confirm values are sent together. The outcome
                                    // is handled by PasswordUpdateCallback, which is given this
                                    // activity.
                                    LoanRepository.getInstance().updatePassword(
                                            oldPwd, newPwd, confirmPwd,
                                            new PasswordUpdateCallback(this));
                                } else {
                                    Toast.showToast("密码必须为6-18位字母或数字组成",
                                            this);
                                }
                            } else {
                                newPwdEdit.setText("");
                                confirmPwdEdit.setText("");
                                Toast.showToast("两次输入密码不一致,请重新输入",
                                        this);
                            }
                        } else {
                            Toast.showToast("请输入确认密码", this);
                        }
                    } else {
                        Toast.showToast("请输入新密码", this);
                    }
                } else {
                    Toast.showToast("请输入原密码", this);
                }

                break;

            default:
                break;
        }
    }
}
