/*
 * Drives a mobile-carrier authorization screen with two panels: one submits the phone's service
 * password, the other resets that password through an SMS code. Both flows first fetch a token
 * from BuyerApi, start a collection request, then poll a query endpoint and branch on the returned
 * process code, polling again on code 0. A shared 120-second CountDownTimer sets timedOut, which
 * each poll checks before it sends. The shared progressDialog stays up across chained requests
 * until a terminal code dismisses it. The token, website and the captcha, query password and
 * submit type entered in dialogs live in fields, so later polls reuse them, and apply attempts are
 * counted per user in SharedPreferences.
 */
package com.aldalor.netauction.zhichedai.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.ApplyCollectJson;
import com.aldalor.netauction.core.model.ApplyCollectResponseJson;
import com.aldalor.netauction.core.model.ApplyResponseJson;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.User;
import com.aldalor.netauction.core.widget.TimeButton;
import com.aldalor.netauction.zhichedai.data.MobileCreditData;

import unnamed.TimingTracker;
import unnamed.ResponseCallback;
import unnamed.Logger;
import unnamed.ErrorHandler;
import unnamed.BuyerApi;
import unnamed.TextFormatter;
import unnamed.ToastUtils2;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.ClickTracker;
import unnamed.CaptchaInputDialog;

/**
 * Registers itself as the click listener for the apply, reset, forget-password and captcha buttons
 * and for the default back button, and onClick dispatches on the view id.
 */
public class MobileCreditActivity extends BaseActionBarActivity implements View.OnClickListener {

	// 运营商授权布局
	private View creditLayout;
	// 密码重置布局
	private View passwordLayout;
	// 手机号码
	private TextView phoneNum;
	// 手机的服务密码
	private EditText phonePwdEdit;
	// 输入验证码
	private EditText verifyCodeEdit;
	// 手机新的密码
	private EditText newPwdEdit;
	// 申请授权按钮
	private Button applyButton;
	// 密码错误提示
	private TextView passwordErrorTips;
	// 手机号码
	private TextView phoneNumTv;
	// 获取手机验证码按钮
	private TimeButton captchaButton;
	// 密码重置按钮
	private Button resetButton;

	// 是否超时
	private boolean timedOut = false;
	// 当前用户
	private User user;
	// 全局上下文
	private Context activityContext;
	// 加载框
	private LoadingDialog progressDialog;
	// 输入验证码框
	private CaptchaInputDialog captchaDialog;
	// 运营商
	private String website;
	// 本地存储
	private SharedPreferences prefs;
	// 从那里入口进行手机认证
	private int sourceId;
	// 计时器，超时后停止采集
	private CountDownTimer timeoutTimer = new CountDownTimer(120 * 1000L, 1000L) {

		// Fires 120000 ms after the last start, and onTick does nothing; each submission path
		// calls cancel and then start, so every new submission gets a fresh 120-second window.
		@Override
		public void onFinish() {
			timedOut = true;
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	};

	/**
	 * A one-element final array, so the anonymous callback in requestCaptcha can store the token
	 * that resetPassword later reads; it stays null until a captcha request has returned a
	 * non-empty token.
	 */
	final String[] tokenHolder = new String[1];
	// 验证码
	private String captchaCode;
	// 查询密码
	private String queryPwd;
	// 提交类型
	private String submitType;
	// 申请次数
	private int applyCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		TimingTracker.startActivityTiming(this, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grant_mobile_credit_layout);
		activityContext = this;

		setPlainTitleBarAndBack("手机认证");

		// getPageKey must run before applyRedTheme, because applyRedTheme calls user.getPhone()
		// and the user field is null until getPageKey loads it.
		getPageKey();
		applyRedTheme();
		TimingTracker.stopActivityTiming(this, "onCreate");
	}

	/**
	 * 设置标题文字
	 */
	private void setPlainTitleBarAndBack(String title) {
		// Passes zero and an empty string for the other title-bar slots and routes the back button
		// to this activity's onClick, which handles the ib_action_back id; the forget-password
		// panel temporarily replaces this listener.
		setTitleBar(title, 0, "", 0);
		setBackClickListener(this);
	}

	/**
	 * 初始化控件
	 */
	private void applyRedTheme() {
		creditLayout = findViewById(R.id.credit_layout);
		passwordLayout = findViewById(R.id.password_layout);

		phoneNum = (TextView) findViewById(R.id.phone_num);
		// Both panels show the same phone number from the user; the reset flow later sends
		// phoneNumTv's text when it requests the SMS code.
		phoneNum.setText(user.getPhone());

		findViewById(R.id.forget_pwd).setOnClickListener(this);

		phonePwdEdit = (EditText) findViewById(R.id.phone_pwd);
		applyButton = (Button) findViewById(R.id.apply_button);
		applyButton.setOnClickListener(this);

		// One watcher class is attached to all three inputs, and each change re-evaluates both
		// buttons, so typing in any field can enable or disable either one.
		phonePwdEdit.addTextChangedListener(new ButtonStateWatcher());

		progressDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);

		verifyCodeEdit = (EditText) findViewById(R.id.verify_code);
		newPwdEdit = (EditText) findViewById(R.id.new_phone_pwd);
		verifyCodeEdit.addTextChangedListener(new ButtonStateWatcher());
		newPwdEdit.addTextChangedListener(new ButtonStateWatcher());

		resetButton = (Button) findViewById(R.id.reset_button);
		resetButton.setOnClickListener(this);

		phoneNumTv = (TextView) findViewById(R.id.phone_num_tv);
		phoneNumTv.setText(user.getPhone());

		captchaButton = (TimeButton) findViewById(R.id.get_captchar);
		captchaButton.setEnabled(true);
		captchaButton.setOnClickListener(this);
		// Sets the countdown labels and a length of 60000; the countdown starts only when the
		// reset query returns code 10002, and it is stopped when a reset is submitted and in
		// onDestroy.
		captchaButton.setTextAfter("s后重发").setTextBefore(getString(R.string.get_captcha))
				.setTextRetry(getString(R.string.get_captcha)).setLength(60000L);

		passwordErrorTips = (TextView) findViewById(R.id.password_error_tips);

	}

	private void getPageKey() {
		user = TextFormatter.getUser(this);
		prefs = getSharedPreferences("credit", Context.MODE_PRIVATE);
		// The key includes the user id, so each account on the device keeps its own attempt count,
		// which defaults to 0 when nothing is stored.
		applyCount = prefs.getInt("mobileApplyNum" + user.getUserId(), 0);
		Intent intent = getIntent();
		if (intent != null) {
			// Defaults to 0 when the launching intent carries no "id" extra.
			sourceId = intent.getIntExtra("id", 0);
		}
	}

	@Override
	public void onClick(View v) {
		ClickTracker.logViewClick(v);
		switch (v.getId()) {
			case R.id.apply_button:
				// The trimmed check rejects a password made only of spaces, even though the
				// watcher enables the button for it.
				if (TextUtils.isEmpty(phonePwdEdit.getText().toString().trim())) {
					ToastUtils2.showToast("密码不能为空", activityContext);
					break;
				}
				// The count is incremented and committed right after the request starts, whether
				// or not the request later succeeds; for example, a user's third tap stores 3.
				initViews();
				// 记录申请次数
				applyCount++;
				SharedPreferences.Editor mEditor = prefs.edit();
				mEditor.putInt("mobileApplyNum" + user.getUserId(), applyCount);
				mEditor.commit();
				break;
			case com.rennevel.aldalor.R.id.ib_action_back:
				// With three or more recorded attempts, the count goes back in the result intent
				// before finishing, so the caller sees for example mobileApplyNum=3; below three,
				// no result is set here.
				if (applyCount >= 3) {
					setResultWithCount();
				}
				finish();
				break;
			case R.id.reset_button:
				resetPassword();
				break;
			case R.id.forget_pwd:
				// 进入忘记密码页面
				creditLayout.setVisibility(View.GONE);
				passwordLayout.setVisibility(View.VISIBLE);

				setPlainTitleBarAndBack("找回运营商服务密码");
				// While the reset panel shows, back swaps the panels and title instead of
				// finishing, and this listener then passes null to setBackClickListener in its own
				// place.
				setBackClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ClickTracker.logViewClick(v);
						creditLayout.setVisibility(View.VISIBLE);
						passwordLayout.setVisibility(View.GONE);
						setPlainTitleBarAndBack("运营商授权");
						setBackClickListener(null);
					}
				});
				break;
			case R.id.get_captchar:
				requestCaptcha();
				break;
			default:
				break;
		}
	}

	/**
	 * 申请认证，输入手机密码
	 */
	public void initViews() {
		// 请求Token
		BuyerApi.getInstance().requestApplyToken("", user.getContactCard(), user.getPhone(),
				new ResponseCallback() {

					@Override
					public void onSuccess(Object rsp) {
						handleApplyResponse((ApplyResponseJson) rsp);
					}

					@Override
					public void onStart() {
						// The progress dialog opened here stays open through submitPassword and
						// submitCaptcha; only a failure or a terminal process code dismisses it.
						progressDialog.show();
					}

					@Override
					public void onFailure(Throwable e, int errorCode, String errorMessage) {
						dismissDialog(progressDialog);
						ErrorHandler.showError(e, errorCode, errorMessage);
					}

					// The token request sends the user's contact card and phone. On success the
					// token and the carrier website are kept, and a non-empty token starts
					// collection with an empty captcha, query password and submit type.
					private void handleApplyResponse(ApplyResponseJson resp) {
						if (resp.isSuccess()) {
							String token = resp.getData().getToken();
							website = resp.getData().getDatasource().getWebsite();
							if (!TextUtils.isEmpty(token)) {
								submitPassword(token, "", "", "");
							}
						} else {
							ToastUtils2.showToast(resp.getMessage(), activityContext);
							dismissDialog(progressDialog);
						}
					}
				});
	}

	/**
	 * 手机密码提交
	 * @param token token
	 * @param captcha 验证码
	 * @param phonePwd 查询密码
	 * @param submitType 提交类型
	 */
	private void submitPassword(final String token, final String captcha, final String phonePwd,
			final String submitType) {
		// Clears the timeout flag and restarts the 120-second window on every submission,
		// including re-submissions from the captcha and query-password dialogs; after onDestroy
		// the timer is null, so the restart is skipped.
		timedOut = false;
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
			timeoutTimer.start();
		}
		BuyerApi.getInstance().submitMobileCollect("", token, user.getPhone(),
				phonePwdEdit.getText().toString(), captcha, phonePwd, submitType, website,
				new ResponseCallback() {

					@Override
					public void onSuccess(Object rsp) {
						handleCollectResponse((ApplyCollectJson) rsp);
					}

					@Override
					public void onStart() {
						// Guarded because the chain usually arrives here with the dialog already
						// shown by the token request.
						if (!progressDialog.isShowing()) {
							progressDialog.show();
						}
					}

					@Override
					public void onFailure(Throwable e, int errorCode, String errorMessage) {
						dismissDialog(progressDialog);
						ErrorHandler.showError(e, errorCode, errorMessage);
					}

					private void handleCollectResponse(ApplyCollectJson resp) {
						Logger.debug("ding", "collect successdata=" + resp.isData() + ",success="
								+ resp.isSuccess());
						// Only a response with both success and a true data flag moves on to
						// querying; anything else shows the server message and ends the chain.
						if (resp.isSuccess() && resp.isData()) {
							submitCaptcha(token, captcha, phonePwd, submitType);
						} else {
							ToastUtils2.showToast(resp.getMessage(), activityContext);
							dismissDialog(progressDialog);
						}
					}

				});
	}

	private void submitCaptcha(final String token, final String captcha, final String phonePwd,
			String submitType) {
		// Checked before every query, so a loop driven by code 0 stops at the first poll after the
		// 120-second window ends; a request already in flight still completes.
		if (timedOut) {
			Logger.debug("ding", "超时");
			dismissDialog(progressDialog);
			dismissDialog(captchaDialog);
			ToastUtils2.showToast("请求超时", activityContext);
			return;
		}
		BuyerApi.getInstance().queryMobileCollect("", token, user.getPhone(),
				phonePwdEdit.getText().toString(), captcha, phonePwd, submitType, website,
				new ResponseCallback() {

					@Override
					public void onSuccess(Object rsp) {
						handleCaptchaResponse((ApplyCollectResponseJson) rsp);

					}

					@Override
					public void onStart() {
						if (!progressDialog.isShowing()) {
							progressDialog.show();
						}
					}

					@Override
					public void onFailure(Throwable e, int errorCode, String errorMessage) {
						dismissDialog(progressDialog);
						ErrorHandler.showError(e, errorCode, errorMessage);
					}

					private void handleCaptchaResponse(ApplyCollectResponseJson resp) {
						if (resp.isSuccess()) {
							handleResultCode(resp.getData().getProcess_code(), resp.getData().getContent(),
									token);
						} else {
							dismissDialog(captchaDialog);
							dismissDialog(progressDialog);
							ToastUtils2.showToast(resp.getMessage(), activityContext);
						}
					}
				});
	}

	/**
	 * 处理采集接口返回的流程码
	 */
	private void handleResultCode(int resultCode, String content, String token) {
		// Cases that ask for input (10002, 10004, 10006, 10022) hide the progress dialog and show
		// a CaptchaInputDialog. Its confirm restarts the chain through submitPassword rather than
		// submitCaptcha, so a fresh collect request and timeout window come before the next poll.
		// Case 10001 does nothing.
		switch (resultCode) {
			case 10001:
				break;
			case 10002:// 需要输入验证码
				dismissDialog(progressDialog);
				captchaDialog = new CaptchaInputDialog(activityContext,
						getString(R.string.verify_code), getString(R.string.input_captcha_tips),
						getResources().getString(R.string.input_verify_code), new CaptchaInputDialog.ConfirmListener() {

					@Override
					public void onClick(View v, String result) {
						if (TextUtils.isEmpty(result)) {
							ToastUtils2.showToast(getString(R.string.verify_code_not_null),
									activityContext);
						} else {
							// The captcha and submit type go into fields as well as into the call,
							// because a later code 0 or 10022 reads them from the fields.
							captchaCode = result;
							submitType = "SUBMIT_CAPTCHA";
							submitPassword(token, result, "",	"SUBMIT_CAPTCHA");
							dismissDialog(captchaDialog);
						}
					}
				});
				// Avoids showing a dialog over an activity that is already finishing.
				if (!isFinishing()) {
					captchaDialog.show();
				}
				break;
			case 10003:// 密码错误
				ToastUtils2.showToast(getString(R.string.pwd_error), activityContext);
				// The inline password error stays visible until a successful reset (code 11000)
				// hides it.
				passwordErrorTips.setVisibility(View.VISIBLE);
				dismissDialog(progressDialog);
				break;
			case 10004:// 验证码错误
				captchaDialog = new CaptchaInputDialog(
						activityContext,
						getString(R.string.verify_code),
						"验证码错误，请重新输入",
						getResources().getString(R.string.input_verify_code),
						new CaptchaInputDialog.ConfirmListener() {

							@Override
							public void onClick(View v, String result) {
								if (TextUtils.isEmpty(result)) {
									ToastUtils2.showToast(
											getString(R.string.verify_code_not_null),
											activityContext);
								} else {
									captchaCode = result;
									submitType = "SUBMIT_CAPTCHA";
									submitPassword(token, result, "", "SUBMIT_CAPTCHA");
									dismissDialog(captchaDialog);
								}
							}
						});
				captchaDialog.show();

				dismissDialog(progressDialog);
				ToastUtils2.showToast(getString(R.string.verify_code_error), activityContext);
				break;
			case 10006:// 验证码过期
				captchaDialog = new CaptchaInputDialog(activityContext, getString(R.string.verify_code), "",
						getResources().getString(R.string.input_new_verify_code), new CaptchaInputDialog.ConfirmListener() {

					@Override
					public void onClick(View v, String result) {
						if (TextUtils.isEmpty(result)) {
							ToastUtils2.showToast(getString(R.string.verify_code_not_null),
									activityContext);
						} else {
							captchaCode = result;
							submitType = "SUBMIT_CAPTCHA";
							submitPassword(token, result, "", "SUBMIT_CAPTCHA");
							dismissDialog(captchaDialog);
						}
					}
				});
				captchaDialog.show();
				dismissDialog(progressDialog);
				ToastUtils2.showToast(getString(R.string.verify_code_invalid), activityContext);
				break;
			case 10007:// 密码太简单
				ToastUtils2.showToast(getString(R.string.pwd_too_simple), activityContext);
				dismissDialog(progressDialog);
				break;
			case 10008:
			// Codes 10008 and 20000 both close any dialogs and report success to the server
			// through notifyActivityFinished.
			case 20000:// 认证成功
				dismissDialog(captchaDialog);
				dismissDialog(progressDialog);
				notifyActivityFinished();
				break;
			case 30000:
				// Shows the content text from the response as a toast.
				ToastUtils2.showToast(content, activityContext);
				dismissDialog(captchaDialog);
				dismissDialog(progressDialog);
				break;
			case 10022:// 需要输入查询密码
				captchaDialog = new CaptchaInputDialog(activityContext, getString(R.string.query_password),
						getString(R.string.input_query_code_tips), getString(R.string.input_query_password),
						new CaptchaInputDialog.ConfirmListener() {
							@Override
							public void onClick(View v, String result) {
								if (TextUtils.isEmpty(result)) {
									ToastUtils2.showToast(getString(R.string.query_password_not_null),
											activityContext);
								} else {
									queryPwd = result;
									submitType = "SUBMIT_QUERY_PWD";
									// The captcha from an earlier dialog is sent along with the
									// query password; if no captcha dialog was confirmed in this
									// activity, captchaCode is still null.
									submitPassword(token, captchaCode, result,
											"SUBMIT_QUERY_PWD");
									dismissDialog(captchaDialog);
								}
							}
						});
				captchaDialog.show();
				dismissDialog(progressDialog);
				break;
			case 10023:// 查询密码错误
				ToastUtils2.showToast(getString(R.string.query_password_error), activityContext);
				dismissDialog(progressDialog);
				// Shows again the dialog object last assigned to captchaDialog instead of building
				// a new one.
				captchaDialog.show();
				break;
			case 0:
				// Code 0 means keep polling with the captchaCode, queryPwd and submitType fields,
				// so after a dialog confirm they carry the entered values; the progress dialog
				// stays up meanwhile.
				submitCaptcha(token, captchaCode, queryPwd, submitType);
				break;
			default:
				// Any code not listed ends the chain silently by closing both dialogs.
				dismissDialog(captchaDialog);
				dismissDialog(progressDialog);
				break;
		}
	}

	/**
	 * 提交运营商授权结果
	 */
	private void notifyActivityFinished() {
		BuyerApi.getInstance().updateMobileCredit("",
				new ResponseCallback() {
					@Override
					public void onSuccess(Object rsp) {
						handleResult((Result<MobileCreditData>) rsp);
					}

					private void handleResult(Result<MobileCreditData> rsp) {
						// Only a result code of 0 together with a successful payload sets
						// RESULT_OK and finishes; otherwise the screen stays open and shows a
						// failure toast.
						if (rsp.getResultCode() == 0 && rsp.getResultData().isSuccess()) {
							ToastUtils2.showToast("运营商授权成功", activityContext);
							setResult(RESULT_OK);
							finish();
						} else {
							ToastUtils2.showToast(getString(R.string.credit_apply_failture), activityContext);
						}
					}
				});
	}

	private void dismissDialog(Dialog dialog) {
		// Accepts null and already-hidden dialogs, which lets callers dismiss captchaDialog before
		// any has been created.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 请求运营商手机验证码
	 */
	private void requestCaptcha() {
		// 先请求token，然后再请求获得运营商验证码，然后提交运营商密码的验证码，即重置验证码和重置密码公用一个提交验证码的方法
		BuyerApi.getInstance().requestApplyToken("", user.getCard(), user.getPhone(),
				new ResponseCallback() {

					@Override
					public void onSuccess(Object rsp) {
						handleApplyResponse((ApplyResponseJson) rsp);
					}

					@Override
					public void onStart() {
						progressDialog.show();
					}

					@Override
					public void onFailure(Throwable e, int errorCode, String errorMessage) {
						dismissDialog(progressDialog);
						ErrorHandler.showError(e, errorCode, errorMessage);
					}

					// Unlike the apply flow, this token request sends user.getCard(); the timeout
					// window starts as soon as the token arrives, before the SMS request is made.
					private void handleApplyResponse(ApplyResponseJson resp) {
						if (resp.isSuccess()) {
							final String token = resp.getData().getToken();
							website = resp.getData().getDatasource().getWebsite();
							timedOut = false;
							if (timeoutTimer != null) {
								timeoutTimer.cancel();
								timeoutTimer.start();
							}
							if (!TextUtils.isEmpty(token)) {
								// Stored for resetPassword, which submits the new password with
								// this token after the user types the SMS code.
								tokenHolder[0] = token;

								// 请求获取短信验证码
								BuyerApi.getInstance().submitResetPwdCollect("", token,
										phoneNumTv.getText().toString(), newPwdEdit.getText().toString(), "", "",
										website,
										new ResponseCallback() {

											@Override
											public void onSuccess(Object rsp) {
												handleCollectResponse((ApplyCollectJson) rsp);
											}

											private void handleCollectResponse(ApplyCollectJson resp) {
												Logger.debug("ding", "collect successdata=" + resp.isData() +
														",success=" + resp.isSuccess());
												if (resp.isSuccess() && resp.isData()) {
													// Starts polling with an empty captcha and submit
													// type; the captcha button's countdown begins only
													// if this poll returns 10002.
													submitResetCode(token, "", "");
												} else {
													dismissDialog(progressDialog);
													ToastUtils2.showToast(resp.getMessage(),
															activityContext);
												}
											}
										});
							}
						} else {
							ToastUtils2.showToast(resp.getMessage(), activityContext);
							dismissDialog(progressDialog);
						}
					}
				});
	}

	/**
	 * 重置密码
	 */
	private void resetPassword() {
		// Reads the token saved by requestCaptcha. Without an earlier successful captcha request
		// it is null, and after the input checks and stopping the countdown nothing is submitted.
		final String token = tokenHolder[0];
		if (TextUtils.isEmpty(newPwdEdit.getText().toString())) {
			ToastUtils2.showToastRes(R.string.input_passowrd, this);
			return;
		}
		if (TextUtils.isEmpty(verifyCodeEdit.getText().toString())) {
			ToastUtils2.showToast(getString(R.string.input_verify_code), this);
			return;
		}
		if (captchaButton != null) {
			// Stops the resend countdown as soon as a reset is submitted.
			captchaButton.stopCountdown();
		}
		// 提交重置密码
		if (!TextUtils.isEmpty(token)) {
			timedOut = false;
			if (timeoutTimer != null) {
				timeoutTimer.cancel();
				timeoutTimer.start();
			}
			BuyerApi.getInstance().submitResetPwdCollect("", token,
					user.getPhone(),
					newPwdEdit.getText().toString(),
					verifyCodeEdit.getText().toString(),
					"SUBMIT_RESET_PWD", website,
					new ResponseCallback() {

						@Override
						public void onSuccess(Object rsp) {
							handleCollectResponse((ApplyCollectJson) rsp);
						}

						@Override
						public void onStart() {
							progressDialog.show();
						}

						@Override
						public void onFailure(Throwable e, int errorCode, String errorMessage) {
							dismissDialog(progressDialog);
							ErrorHandler.showError(e, errorCode, errorMessage);
						}

						private void handleCollectResponse(ApplyCollectJson resp) {
							Logger.debug("ding", "collect successdata=" + resp.isData() + ",success=" + resp.isSuccess());
							if (resp.isSuccess() && resp.isData()) {
								// The SMS code is read from the field again, so the typed code and
								// SUBMIT_RESET_PWD go along with every poll.
								submitResetCode(token, verifyCodeEdit.getText().toString(),
										"SUBMIT_RESET_PWD");
							} else {
								dismissDialog(progressDialog);
								ToastUtils2.showToast(resp.getMessage(), activityContext);
							}
						}
					});
		}
	}

	/**
	 * 提交重置验证码
	 * @param token 身份
	 * @param captcha 验证码
	 * @param submitType 提交类型
	 */
	private void submitResetCode(final String token, final String captcha, final String submitType) {
		// Uses the same 120-second cutoff as the credit flow, checked once per poll.
		if (timedOut) {
			ToastUtils2.showToast(getString(R.string.collect_timeout), activityContext);
			dismissDialog(progressDialog);
			return;
		}
		BuyerApi.getInstance().queryResetPwdCollect("", token, user.getPhone(),
				newPwdEdit.getText().toString(), captcha, submitType, website, new ResponseCallback() {
					@Override
					public void onSuccess(Object rsp) {
						handleResetResponse((ApplyCollectResponseJson) rsp);
					}

					@Override
					public void onFailure(Throwable e, int errorCode, String errorMessage) {
						dismissDialog(progressDialog);
						ErrorHandler.showError(e, errorCode, errorMessage);
					}

					private void handleResetResponse(ApplyCollectResponseJson resp) {
						if (resp.isSuccess()) {
							int process_code = resp.getData().getProcess_code();
							if (process_code == 0) { // 继续查询
								// On code 0 the query repeats with the current SMS field text and
								// the same submit type; during the first captcha request that text
								// may still be empty.
								submitResetCode(token, verifyCodeEdit.getText().toString(), submitType);
							} else if (process_code == 10002) { // 验证码已发送
								if (captchaButton != null) {
									captchaButton.startCountdown();
								}
								ToastUtils2.showToast(getString(R.string.verify_code_sended), activityContext);
							} else if (process_code == 11000) { // 业务密码重置成功
								ToastUtils2.showToast(getString(R.string.pwd_reset_success), activityContext);
								// On success the panels swap back and the earlier password error
								// is hidden; the title and back listener are then set the same way
								// the forget-password back button sets them.
								creditLayout.setVisibility(View.VISIBLE);
								passwordErrorTips.setVisibility(View.GONE);
								passwordLayout.setVisibility(View.GONE);
								setPlainTitleBarAndBack("运营商授权");
								setBackClickListener(null);
							} else if (process_code == 31000) { // 业务密码重置失败
								ToastUtils2.showToast(getString(R.string.pwd_reset_failure), activityContext);
							} else if (process_code == 10010) { // 业务密码格式不对
								ToastUtils2.showToast(getString(R.string.pwd_format_error), activityContext);
							} else if (process_code == 10007) { // 密码太简单
								ToastUtils2.showToast(getString(R.string.pwd_too_simple), activityContext);
							} else if (process_code == 10004) { // 验证码错误
								ToastUtils2.showToast(getString(R.string.verify_code_error), activityContext);
							} else if (process_code == 10006) {// 验证码过期
								ToastUtils2.showToast(getString(R.string.verify_code_invalid), activityContext);
							}
							// Any non-zero code, including ones not listed, ends polling and hides
							// the progress dialog; code 0 keeps it shown while the next poll runs.
							if (process_code != 0) {
								dismissDialog(progressDialog);
							}
						} else {
							dismissDialog(progressDialog);
							ToastUtils2.showToast(resp.getMessage(), activityContext);
						}
					}
				});
	}

	private void setResultWithCount() {
		Intent intent = new Intent();
		// The caller reads the attempt count from the mobileApplyNum extra.
		intent.putExtra("mobileApplyNum", applyCount);
		setResult(RESULT_OK, intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Runs on any key press, not only back, and always falls through to the default handling
		// afterwards.
		if (applyCount >= 3) {
			setResultWithCount();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
			// Nulling the timer makes the null checks in the submit methods skip restarting it if
			// a callback arrives after destruction.
			timeoutTimer = null;
		}
		if (captchaButton != null) {
			captchaButton.stopCountdown(); // onDestroy时销毁计时器
		}
	}

	class ButtonStateWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The apply button depends only on the service password field.
			if (!TextUtils.isEmpty(phonePwdEdit.getText().toString())) {
				applyButton.setBackgroundColor(getResources().getColor(R.color.credit_goto_fill));
				applyButton.setEnabled(true);
			} else {
				applyButton.setBackground(getResources().getDrawable(R.drawable.button_gray_background));
				applyButton.setEnabled(false);
			}

			// The reset button needs both a new password and a verification code.
			if (!TextUtils.isEmpty(newPwdEdit.getText().toString())
					&& !TextUtils.isEmpty(verifyCodeEdit.getText().toString())) {
				resetButton.setBackgroundColor(getResources().getColor(R.color.credit_goto_fill));
				resetButton.setEnabled(true);
			} else {
				resetButton.setBackground(getResources().getDrawable(R.drawable.button_gray_background));
				resetButton.setEnabled(false);
			}
		}

	}

}
