/*
 * Runs a form screen for a borrower's personal details: education, living situation, current
 * address, marriage and partner data, children, housing, a requested amount, and front and back
 * pictures of the partner's ID card. On creation it binds every view, then loads one record,
 * either from the server or from a per-user draft, and pushes it into the widgets through fillForm
 * and checkOptionByKey. Radio groups show or hide dependent sections, and validateForm reads those
 * visibilities to decide which fields are required. saveInfo reads the widgets back into the
 * shared personalInfo object and writes the local draft. When asked, it also posts to the server
 * and moves on to OperaterInfoActivity. Card pictures come from the gallery or from a scanning
 * activity, and both return through onActivityResult.
 */
package com.aldalor.netauction.zhichedai.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.welvarex.idcard.LFIDCard;

import com.rennevel.aldalor.netauction.R;
import com.welvarex.idcard.IDCardActivity;
import com.welvarex.utils.LFIntentTransportData;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.City;
import com.aldalor.netauction.core.model.LoanCounty;
import com.aldalor.netauction.core.model.Province;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.User;
import com.aldalor.netauction.zhichedai.data.IDCardViewData;
import com.aldalor.netauction.zhichedai.data.PersonalInfoData;
import com.aldalor.netauction.zhichedai.data.PersonalInfoVO;

import java.io.File;

import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.CardRecognitionMapper;
import unnamed.DialogUtils;
import unnamed.ErrorHandler;
import unnamed.BuyerApi;
import unnamed.ImageLoader2;
import unnamed.ImageUtils;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.PreferenceStore;
import unnamed.RegionPickerPopup;
import unnamed.RequestCallback;
import unnamed.ScanSettings;
import unnamed.StatService2;
import unnamed.ToastHelper;
import unnamed.TimingTracker;

/***
 * 个人页面
 */
public class PersonalInfoActivity extends BaseActionBarActivity implements
		View.OnClickListener {
	
	/**
	 * Request codes for choosing the front or back picture. They go to the gallery pick, and
	 * showPhotoPicker's camera action also uses them to decide which scan side to launch.
	 */
	private static final int CHOOSE_FRONT_PIC_REQUEST = 151;
	private static final int CHOOSE_BACK_PIC_REQUEST = 152;
	/**
	 * Request codes for the scanning activity. onActivityResult compares against these only when
	 * the result code is 1, so they must stay distinct from the two gallery codes above.
	 */
	private static final int TAG_SCAN_FRONT_REQUEST = 100;// 扫描身份证正面
	private static final int TAG_SCAN_BACK_REQUEST = 101;// 扫描身份证反面

	/** 正面图片扫描结果 */
	private LFIDCard frontScanResult;
	/** 反面图片扫描结果 */
	private LFIDCard backScanResult;
	/** 正在申请的标记*/
	private boolean isApplyMode = false;

	/**
	 * TextView that the region picker writes into. It is set just before the picker is shown, and
	 * the picker's listener does nothing while it is null.
	 */
	private TextView selectedAddressView;
	/**
	 * Shared record. It is loaded in getPageKey, read by fillForm and overwritten field by field
	 * in saveInfo. It stays null when nothing was loaded, until the first save creates it.
	 */
	private PersonalInfoData personalInfo;
	private TextView frontCardTips, backCardTips;
	private ImageView frontCardView, backCardView;
	private EditText marrowNameEdit, marrowIdEdit, marrowPhoneEdit;
	/**
	 * Draft store. Entries are keyed by "personalInfo" plus the user id, so each logged-in user
	 * keeps a separate draft.
	 */
	private PreferenceStore localStore;
	private User currentUser;
	private Context context;
	/** 随学历选择而变化*/
	private RadioGroup educationGroup;
	/** 随工作与生活状态而变化*/
	private RadioGroup liveGroup;
	/** 随婚姻状态而变化*/
	private RadioGroup marryGroup;
	/** 伴侣信息*/
	private View marrowInfoLayout;
	/** 子女信息*/
	private View childInfoLayout;
	/** 有房还是无房*/
	private RadioGroup houseConditionGroup;
	/** 是否有子女*/
	private RadioGroup childNumGroup;
	private RadioButton localHouseButton;
	private RadioButton otherHouseButton;
	private RadioButton noHouseButton;
	private RadioButton hasChildrenButton;
	private RadioButton noChildrenButton;
	private RadioButton hasLoanButton;
	private RadioButton noLoanButton;
	private RadioButton educationButton1;
	private RadioButton educationButton2;
	private RadioButton educationButton3;
	private RadioButton educationButton4;
	private RadioButton educationButton5;
	private RadioButton liveButton1;
	private RadioButton liveButton2;
	private RadioButton liveButton3;
	private RadioButton liveButton4;
	private RadioButton liveButton5;
	private RadioButton liveButton6;
	private RadioButton liveButton7;
	private RadioButton marryButton1;
	private RadioButton marryButton2;
	private RadioButton marryButton3;
	private RadioButton marryButton4;
	/** 房屋信息*/
	private View houseDetailLayout;
	/** 现居地址对话框*/
	private RegionPickerPopup addressPicker;
	/** 当前登录用户是否处于补充信息状态*/
	private boolean isSupplementary = false; 
	private TextView liveAddressView;
	/** 补充信息提示*/
	private View creditSupplementTips; 
	private View liveAddressLayout;
	/**
	 * Rebuilt on every validateForm call, holding only the text fields whose sections are
	 * currently shown.
	 */
	private EditText[] formEditTexts;
	private Button plusButton, minusButton, saveButton;
	/** 子女数量布局*/
	private View childNumLayout;
	private EditText liveAddressDetailEdit, livePhoneEdit;
	private EditText childNumEdit, housePriceEdit, loanPriceEdit,
			houseAddressEdit;
	/**
	 * Last recognition result. showCardSide reads it on the UI thread after the recognition
	 * callback has stored it.
	 */
	private IDCardViewData idCardData;
	private CardRecognitionMapper idCardScanner;
	private LoadingDialog loadingDialog;
	/** 正面图片或反面图片重扫*/
	private View frontRescanLayout, backRescanLayout;
	/**
	 * Working value of the child counter. increaseChildNum and decreaseChildNum reparse it from
	 * the text field on each click, so it follows whatever the field shows.
	 */
	private int childNum;

	/**
	 * Creation order matters: the layout, title bar and scanner mapper come first, then view
	 * binding, then loading, so that loading can touch every widget.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		TimingTracker.startActivityTiming(this, "onCreate");
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_personal_info);
		initTitleBar("个人信息");
		idCardScanner = new CardRecognitionMapper();
		// Views must be bound before getPageKey, because loading may immediately lock the widgets,
		// show the supplement tips or fill the form from the local draft.
		applyRedTheme();
		getPageKey();
		TimingTracker.stopActivityTiming(this, "onCreate");
	}

	private void initTitleBar(String string) {
		setTitleBar(string, 0, "", 0);
		// Routing the title bar's back button to this activity's onClick sends its clicks into
		// notifyActivityFinished, the same path the hardware back key takes.
		setBackClickListener(this);

	}

	private void applyRedTheme() {
		// 3 is passed as the depth argument. The listener reads up to three items (province, city,
		// county), and saveInfo fills three address slots from them.
		addressPicker = createAddressPicker(3);
		liveAddressLayout = findViewById(R.id.live_address_layout);
		liveAddressLayout.setOnClickListener(this);
		liveAddressView = (TextView) findViewById(R.id.live_address);
		childNumEdit = (EditText) findViewById(R.id.child_num_et);
		plusButton = (Button) findViewById(R.id.plus_btn);
		minusButton = (Button) findViewById(R.id.minus_btn);
		plusButton.setOnClickListener(this);
		minusButton.setOnClickListener(this);
		// A rescan overlay appears once a card picture is set. Tapping it restores the placeholder
		// and re-enables the card view for another pick.
		frontRescanLayout = (FrameLayout) findViewById(R.id.front_rescan);
		backRescanLayout = (FrameLayout) findViewById(R.id.back_rescan);
		frontRescanLayout.setOnClickListener(this);
		backRescanLayout.setOnClickListener(this);

		marrowNameEdit = (EditText) findViewById(R.id.marrow_name);
		marrowIdEdit = (EditText) findViewById(R.id.marrow_id);
		marrowPhoneEdit = (EditText) findViewById(R.id.marrow_phone);
		frontCardTips = (TextView) findViewById(R.id.scan_front_tips);
		backCardTips = (TextView) findViewById(R.id.scan_back_tips);

		frontCardView = (ImageView) findViewById(R.id.scan_front_card);
		backCardView = (ImageView) findViewById(R.id.scan_back_card);
		frontCardView.setOnClickListener(this);
		backCardView.setOnClickListener(this);

		marrowInfoLayout = findViewById(R.id.marrow_info);
		childInfoLayout = findViewById(R.id.child_info);
		childNumLayout = findViewById(R.id.child_num_layout);
		educationGroup = (RadioGroup) findViewById(R.id.education_group);
		educationButton1 = (RadioButton) findViewById(R.id.education_btn1);
		educationButton2 = (RadioButton) findViewById(R.id.education_btn2);
		educationButton3 = (RadioButton) findViewById(R.id.education_btn3);
		educationButton4 = (RadioButton) findViewById(R.id.education_btn4);
		educationButton5 = (RadioButton) findViewById(R.id.education_btn5);

		liveGroup = (RadioGroup) findViewById(R.id.live_group);
		liveButton1 = (RadioButton) findViewById(R.id.live_condition1);
		liveButton2 = (RadioButton) findViewById(R.id.live_condition2);
		liveButton3 = (RadioButton) findViewById(R.id.live_condition3);
		liveButton4 = (RadioButton) findViewById(R.id.live_condition4);
		liveButton5 = (RadioButton) findViewById(R.id.live_condition5);
		liveButton6 = (RadioButton) findViewById(R.id.live_condition6);
		liveButton7 = (RadioButton) findViewById(R.id.live_condition7);

		marryGroup = (RadioGroup) findViewById(R.id.marrow_info_group);
		marryButton1 = (RadioButton) findViewById(R.id.marry_condion1);
		marryButton2 = (RadioButton) findViewById(R.id.marry_condion2);
		marryButton3 = (RadioButton) findViewById(R.id.marry_condion3);
		marryButton4 = (RadioButton) findViewById(R.id.marry_condion4);
		// Each of the three groups gets its own SectionVisibilityListener instance. The listener
		// switches on the checked button id, so one class serves all of them.
		marryGroup.setOnCheckedChangeListener(new SectionVisibilityListener());

		hasChildrenButton = (RadioButton) findViewById(R.id.hava_children);
		noChildrenButton = (RadioButton) findViewById(R.id.no_children);
		childNumGroup = (RadioGroup) findViewById(R.id.child_num_group);
		childNumGroup.setOnCheckedChangeListener(new SectionVisibilityListener());

		hasLoanButton = (RadioButton) findViewById(R.id.hava_loan);
		noLoanButton = (RadioButton) findViewById(R.id.no_loan);

		houseDetailLayout = findViewById(R.id.house_detail_house);
		housePriceEdit = (EditText) findViewById(R.id.house_price);
		// Limits the house price to two decimal places; the filter's return value replaces the
		// typed text, or keeps it when null.
		housePriceEdit.setFilters(new InputFilter[] { new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				// A dot typed into an empty field is turned into "0.", so the value never starts
				// with the dot.
				if (source.equals(".") && dest.toString().length() == 0) {
					return "0.";
				}
				// Once the existing text holds a dot and the part from the dot onward is three
				// characters long, any insertion is replaced by an empty string and dropped. For
				// example, "12.34" has ".34" of length 3, so a fifth character is refused.
				if (dest.toString().contains(".")) {
					int index = dest.toString().indexOf(".");
					int intdeciond = dest.toString().substring(index).length();
					if (intdeciond == 3) {
						return "";
					}
				}
				return null;
			}
		} });
		houseAddressEdit = (EditText) findViewById(R.id.house_address);
		loanPriceEdit = (EditText) findViewById(R.id.loan_price);
		// Caps the requested amount at 150 and rejects zero while typing. Every setText here
		// re-enters onTextChanged, and the loop ends because the new text is either empty or no
		// more than 150.
		loanPriceEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!TextUtils.isEmpty(s.toString())) {
					int val = Integer.parseInt(s.toString());
					if (val > 150) {
						// start minus before picks how to trim. Typing "151" one digit at a time
						// gives start 2, so the text is replaced with "150". Typing a fourth digit
						// onto "150" gives start 3, so the last character is cut off, which also
						// yields "150". The cursor is then moved to the end.
						if (start - before > 2) {
							int len = loanPriceEdit.getText().toString()
									.length();
							loanPriceEdit.setText(loanPriceEdit.getText()
									.toString().substring(0, len - 1));
							loanPriceEdit.setSelection(len - 1);
						} else {
							loanPriceEdit.setText("150");
							loanPriceEdit.setSelection(3);
						}
						ToastHelper.showToast("最多只能申请150万", context);
					} else if (val <= 0) {
						loanPriceEdit.setText("");
						ToastHelper.showToast("请输入大于0的整数", context);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});

		houseConditionGroup = (RadioGroup) findViewById(R.id.house_condition_group);
		localHouseButton = (RadioButton) findViewById(R.id.local_house);
		otherHouseButton = (RadioButton) findViewById(R.id.other_house);
		noHouseButton = (RadioButton) findViewById(R.id.no_house);
		houseConditionGroup.setOnCheckedChangeListener(new SectionVisibilityListener());

		saveButton = (Button) findViewById(R.id.personal_info_save_button);
		saveButton.setOnClickListener(this);

		liveAddressDetailEdit = (EditText) findViewById(R.id.live_address_detail);
		livePhoneEdit = (EditText) findViewById(R.id.live_phone);
		// This one dialog is shared by the fetch in getPageKey and the save request in saveInfo,
		// so both dismiss the same instance.
		loadingDialog = new LoadingDialog(this,
				R.style.CustomProgressDialog,null);
		creditSupplementTips = findViewById(R.id.credit_supplement_tips);
	}

	private void getPageKey() {
		// Supplementary mode is on when the app-wide pre-credit info reports 1. The tips are shown
		// only when the personal section status is also 0.
		isSupplementary = AppContext.getInstance().getCreditPreInfo().getIsSupplementaryInfo() == 1;
		if (isSupplementary &&
				AppContext.getInstance().getCreditStatus().getPersonalStatus() == 0) {
			creditSupplementTips.setVisibility(View.VISIBLE);
		}
		currentUser = AppContext.getInstance().getUser();
		localStore = new PreferenceStore(context);
		// The local draft is read first. It is filled into the form only when no server fetch is
		// made below; otherwise it stays in personalInfo unshown until a successful fetch replaces
		// it.
		personalInfo = localStore.get("personalInfo"+ currentUser.getUserId(), null);
		Intent intent = getIntent();
		if (intent != null) {
			isApplyMode = intent.getBooleanExtra("applyStatus", false);
			// Locking happens before any fill. That way checkOptionByKey, which runs later in
			// apply mode, can give only the checked options their normal text color back over the
			// gray.
			if (isApplyMode) {
				lockFormFields();
			}
			// The server is asked when the caller passes creditStatus or the user is in
			// supplementary mode. Otherwise the draft is shown together with the locally saved
			// card pictures.
			if (intent.getBooleanExtra("creditStatus", false) || isSupplementary) {
				BuyerApi.getInstance().getPersonalInformation(getClass().getName(), new RequestCallback<Result<Result<PersonalInfoVO>>>() {

					@Override
					public void onStart() {
						loadingDialog.show();
					}

					@Override
					public void onFailure(Throwable e, int what, String method) {
						ErrorHandler.showError(e, what, method);
						DialogUtils.dismissSafely(loadingDialog);
					}

					@Override
					public void onSuccess(Result<Result<PersonalInfoVO>> resp) {
						DialogUtils.dismissSafely(loadingDialog);
						if (resp.getResultData() != null && resp.getResultData().getResultCode() == 0) {
							if (resp.getResultData().getResultData() == null) {
								return;
							}
							personalInfo = resp.getResultData().getResultData().getPersonalInfoVO();
							if (personalInfo != null) {
								// false makes fillForm load the card pictures from the URLs in the
								// server record instead of from local files.
								fillForm(false);
							}
						} else {
							AppUtils.handleResultError(resp, context);
						}	
					}

				});
			} else {
				if (personalInfo != null) {
					// true makes fillForm read the card pictures from the files saved after
					// earlier picks or scans.
					fillForm(true);
				}
			}
		}
	}

	/**
	 * Closes at once in supplementary or apply mode, or when hasUnsavedInput finds nothing
	 * changed. Otherwise a save dialog is shown. Its confirm action shows a success toast, stores
	 * the form only to the local draft with saveInfo(false), and finishes.
	 */
	private void notifyActivityFinished() {
		if (isSupplementary || !hasUnsavedInput() || isApplyMode) {
			PersonalInfoActivity.this.finish();
			return;
		}
		DialogUtils.showSaveDialog(context, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatService2.logViewClick(v);
				ToastHelper.showToast("保存成功", context);
				saveInfo(false);
				PersonalInfoActivity.this.finish();

			}

		});
	}

	/**
	 * Returns true at the first widget that differs from the baseline this check assumes. The
	 * baseline is: first option checked in the education, living and marriage groups; "has
	 * children" and "has loan" checked; child count "0"; local house checked; and the listed text
	 * fields empty. For example, picking any other education option returns true without looking
	 * further.
	 */
	private boolean hasUnsavedInput() {
		if (!educationButton1.isChecked()) {
			return true;
		}
		if (!liveButton1.isChecked()) {
			return true;
		}
		if (!TextUtils.isEmpty(liveAddressView.getText().toString())) {
			return true;
		}
		if (!TextUtils.isEmpty(liveAddressDetailEdit.getText().toString())) {
			return true;
		}
		if (!marryButton1.isChecked()) {
			return true;
		}
		if (!TextUtils.isEmpty(marrowNameEdit.getText().toString())) {
			return true;
		}
		if (!TextUtils.isEmpty(marrowIdEdit.getText().toString())) {
			return true;
		}
		if (!TextUtils.isEmpty(marrowPhoneEdit.getText().toString())) {
			return true;
		}
		if (!hasChildrenButton.isChecked()) {
			return true;
		}
		if (!TextUtils.equals(childNumEdit.getText().toString(), "0")) {
			return true;
		}
		if (!localHouseButton.isChecked()) {
			return true;
		}
		if (!TextUtils.isEmpty(housePriceEdit.getText().toString())) {
			return true;
		}
		if (!hasLoanButton.isChecked()) {
			return true;
		}
		if (!TextUtils.isEmpty(houseAddressEdit.getText().toString())) {
			return true;
		}
		if (!TextUtils.isEmpty(loanPriceEdit.getText().toString())) {
			return true;
		}
		return false;
	}

	/**
	 * Copies the widgets into personalInfo, creating it if nothing was loaded. Fields belonging to
	 * hidden choices are not written, so values from a loaded record survive. With marriage code 0
	 * the partner and child fields stay as they were, and with estate code 2 the price, loan flag
	 * and house address are kept.
	 */
	private void saveInfo(boolean isSave) {

		if (personalInfo == null) {
			personalInfo = new PersonalInfoData();
		}
		personalInfo.setEduExp(getEducationText());

		personalInfo.setRegisterStatus(getLiveCondition());

		// The address text and its tag are parallel space-separated lists set by the picker
		// listener. For text "A B C" with tag "11 22 33", the three name/id pairs go into slots 1
		// to 3. A shorter list fills only the leading slots, and an empty text leaves all three
		// untouched.
		String address = liveAddressView.getText().toString();
		if (!TextUtils.isEmpty(address)) {
			String addressID = liveAddressView.getTag().toString();
			if (!TextUtils.isEmpty(addressID)) {
				String[] addressArr = address.split(" ");
				String[] addressIDArr = addressID.split(" ");
				if (addressArr.length >= 1 && addressIDArr.length >= 1) {
					personalInfo.setJzAddress1(addressArr[0]);
					personalInfo.setJzAddressID1(addressIDArr[0]);
				}
				if (addressArr.length >= 2 && addressIDArr.length >= 2) {
					personalInfo.setJzAddress2(addressArr[1]);
					personalInfo.setJzAddressID2(addressIDArr[1]);
				}
				if (addressArr.length >= 3 && addressIDArr.length >= 3) {
					personalInfo.setJzAddress3(addressArr[2]);
					personalInfo.setJzAddressID3(addressIDArr[2]);
				}
			}
		}
		
		personalInfo.setJzAddress4(liveAddressDetailEdit.getText().toString());
		personalInfo.setTelephone(livePhoneEdit.getText().toString());
		personalInfo.setMarryStatus(getMarryCondition());
		// Code 1 comes from marryButton1, the only choice whose partner section is visible. Codes
		// 2 and 3 keep only the child section, matching SectionVisibilityListener.
		if (getMarryCondition() == 1) {
			personalInfo.setCpPaperName(marrowNameEdit.getText().toString());
			personalInfo.setCpPaperId(marrowIdEdit.getText().toString());
			personalInfo.setMobileP(marrowPhoneEdit.getText().toString());
			// Any state other than "no children" checked is stored as 1. The count is written only
			// when "has children" is checked and the field is not empty.
			personalInfo.setHasChild(noChildrenButton.isChecked() ? 0 : 1);
			if (hasChildrenButton.isChecked() && !TextUtils.isEmpty(childNumEdit.getText().toString())) {
				personalInfo.setChildNum(childNumEdit.getText().toString());
			}
		} else if (getMarryCondition() == 2 || getMarryCondition() == 3) {
			personalInfo.setHasChild(noChildrenButton.isChecked() ? 0 : 1);
			if (hasChildrenButton.isChecked() && !TextUtils.isEmpty(childNumEdit.getText().toString())) {
				personalInfo.setChildNum(childNumEdit.getText().toString());
			}
		}
		personalInfo.setEstateInformation(getEstateType());
		// Codes 0 and 1 are the two house options that show the detail section. The price is
		// parsed as a double only when the field has text.
		if (getEstateType() != 2) {
			String price = housePriceEdit.getText().toString();
			if (!TextUtils.isEmpty(price)) {
				personalInfo.setEstatePrices(Double.parseDouble(price));
			}
			personalInfo.setHasLoan(noLoanButton.isChecked() ? 0 : 1);
			personalInfo.setEstateAddress(houseAddressEdit.getText().toString());
		}
		String imt = loanPriceEdit.getText().toString();
		if (!TextUtils.isEmpty(imt)) {
			// The amount is stored as an int. While typing, the loan field's watcher keeps it
			// within 1 to 150.
			personalInfo.setCreditImt(Integer.parseInt(imt));
		}
		if (isSave) {
			// Network save. On code 0, OperaterInfoActivity is started with the apply flag and
			// nextFlag set, and this screen finishes. The loading dialog is dismissed after either
			// outcome.
			BuyerApi.getInstance().savePersonalInformation(getClass().getName(), personalInfo, new RequestCallback<Result>() {

				@Override
				public void onStart() {
					loadingDialog.show();
				}

				@Override
				public void onFailure(Throwable e, int what, String method) {
					DialogUtils.dismissSafely(loadingDialog);
					ErrorHandler.showError(e, what, method);
				}

				@Override
				public void onSuccess(Result resp) {
					if (resp.getResultCode() == 0) {
						Intent intent = new Intent(PersonalInfoActivity.this, OperaterInfoActivity.class);
						intent = new Intent(intent);
						intent.putExtra("applyStatus", isApplyMode);
						intent.putExtra("nextFlag", true);
						startActivity(intent);
						finish();
					} else {
						AppUtils.handleResultError(resp, context);
					}
					DialogUtils.dismissSafely(loadingDialog);
				}

			});
		}
		// Runs as soon as the request call returns, without waiting for its callbacks. The draft
		// therefore mirrors the form even when isSave is false or the server save does not
		// succeed.
		localStore.put("personalInfo" + currentUser.getUserId(), personalInfo);// 每次保存都更新本地存储
	}

	/**
	 * Returns the label of the checked education button, or an empty string when none is checked.
	 * The label text itself is stored, and checkOptionByKey matches it against its Chinese case
	 * labels.
	 */
	private String getEducationText() {
		String educationText = "";
		if (educationButton1.isChecked()) {
			educationText = educationButton1.getText().toString();
		}
		if (educationButton2.isChecked()) {
			educationText = educationButton2.getText().toString();
		} else if (educationButton3.isChecked()) {
			educationText = educationButton3.getText().toString();
		} else if (educationButton4.isChecked()) {
			educationText = educationButton4.getText().toString();
		} else if (educationButton5.isChecked()) {
			educationText = educationButton5.getText().toString();
		}
		return educationText;
	}

	/**
	 * Maps the checked living button to a code: button 2 gives 1, and so on up to button 7 giving
	 * 6. Button 1 or no choice gives 0. checkOptionByKey reverses this with the keys "live0" to
	 * "live6".
	 */
	private int getLiveCondition() {
		if (liveButton2.isChecked()) {
			return 1;
		} else if (liveButton3.isChecked()) {
			return 2;
		} else if (liveButton4.isChecked()) {
			return 3;
		} else if (liveButton5.isChecked()) {
			return 4;
		} else if (liveButton6.isChecked()) {
			return 5;
		} else if (liveButton7.isChecked()) {
			return 6;
		}
		return 0;
	}

	/**
	 * Marriage codes are not in button order: button 2 gives 0, button 3 gives 2, button 4 gives
	 * 3, and button 1 or none gives 1. The "marry" cases in checkOptionByKey use the same mapping,
	 * so the two must change together.
	 */
	private int getMarryCondition() {
		if (marryButton2.isChecked()) {
			return 0;
		} else if (marryButton3.isChecked()) {
			return 2;
		} else if (marryButton4.isChecked()) {
			return 3;
		}
		return 1;
	}

	/**
	 * Estate codes: other house gives 1, no house gives 2, and local house or none gives 0. These
	 * match the "estate" keys in checkOptionByKey.
	 */
	private int getEstateType() {
		if (otherHouseButton.isChecked()) {
			return 1;
		} else if (noHouseButton.isChecked()) {
			return 2;
		}
		return 0;
	}

	/** 填充表单数据*/
	@SuppressWarnings("deprecation")
	private void fillForm(boolean hasLocalData) {
		// Pushes personalInfo into the widgets and skips values that are empty or zero.
		// String.valueOf turns a null object field into the text "null". That text passes the
		// isEmpty guards and produces keys such as "livenull", which checkOptionByKey ignores.
		String eduExp = String.valueOf(personalInfo.getEduExp());
		if (!TextUtils.isEmpty(eduExp)) {
			checkOptionByKey(eduExp);
		}
		String registerStatus = String.valueOf(personalInfo.getRegisterStatus());
		if (!TextUtils.isEmpty(registerStatus)) {
			checkOptionByKey("live" + registerStatus);
		}
		if (!TextUtils.isEmpty(personalInfo.getJzAddress1())) {
			DialogUtils.bindInfoText(
					personalInfo.getJzAddress1(), personalInfo.getJzAddress2(), personalInfo.getJzAddress3(), personalInfo.getJzAddress4(), 
					personalInfo.getJzAddress1(), personalInfo.getJzAddress2(), personalInfo.getJzAddress3(), 
					liveAddressView, liveAddressDetailEdit);
		}
		String phone = personalInfo.getTelephone();
		if (!TextUtils.isEmpty(phone)) {
			livePhoneEdit.setText(phone);
		}
		String marryStatus = String.valueOf(personalInfo.getMarryStatus());
		if (!TextUtils.isEmpty(marryStatus)) {
			checkOptionByKey("marry" + marryStatus);
		}
		// Local mode reads the pictures saved under these file names by onActivityResult and
		// handlePickedImage, while server mode loads the record's picture URLs. Either way, a
		// found picture disables its card view, hides its tip and shows the rescan overlay;
		// validateForm treats a hidden tip as the picture being present.
		if (hasLocalData) {
			if (new File(AppUtils.getFilePath("buyerCP_card_front.jpg", context)).exists()) {
				Bitmap compressedBitmap = BitmapFactory.decodeFile(AppUtils.getFilePath(
						"buyerCP_card_front.jpg", context));
				frontCardView.setImageBitmap(compressedBitmap);
				frontCardView.setEnabled(false);
				frontCardTips.setVisibility(View.GONE);
				frontRescanLayout.setVisibility(View.VISIBLE);
			}
			if (new File(AppUtils.getFilePath("buyerCP_card_back.jpg", context)).exists()) {
				Bitmap compressedBitmap = BitmapFactory.decodeFile(AppUtils.getFilePath(
						"buyerCP_card_back.jpg", context));
				backCardView.setImageBitmap(compressedBitmap);
				backCardView.setEnabled(false);
				backCardTips.setVisibility(View.GONE);
				backRescanLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (!TextUtils.isEmpty(personalInfo.getCardFrontCP())) {
				ImageLoader2.create(this).loadImage(personalInfo.getCardFrontCP(),
						frontCardView, R.drawable.default_item,
						R.drawable.default_item);
				frontCardView.setEnabled(false);
				frontCardTips.setVisibility(View.GONE);
				frontRescanLayout.setVisibility(View.VISIBLE);
			}
			if (!TextUtils.isEmpty(personalInfo.getCardReverseCP())) {
				ImageLoader2.create(this).loadImage(personalInfo.getCardReverseCP(),
						backCardView, R.drawable.default_item,
						R.drawable.default_item);
				backCardView.setEnabled(false);
				backCardTips.setVisibility(View.GONE);
				backRescanLayout.setVisibility(View.VISIBLE);
			}
		}
		String cpName = personalInfo.getCpPaperName();
		if (!TextUtils.isEmpty(cpName)) {
			marrowNameEdit.setText(cpName);
		}
		String cpPaperId = personalInfo.getCpPaperId();
		if (!TextUtils.isEmpty(cpPaperId)) {
			// In apply mode, an 18-character partner ID and an 11-character phone number are shown
			// through the DialogUtils masking helpers. Other lengths are shown exactly as stored.
			if (isApplyMode && cpPaperId.length() == 18) {
				marrowIdEdit.setText(DialogUtils.maskFromSecondChar(cpPaperId));
			} else {
				marrowIdEdit.setText(cpPaperId);
			}
		}
		String marrowPhone = personalInfo.getMobileP();
		if (!TextUtils.isEmpty(marrowPhone)) {
			if (isApplyMode && marrowPhone.length() == 11) {
				marrowPhoneEdit.setText(DialogUtils.maskCardNumber(marrowPhone));
			} else {
				marrowPhoneEdit.setText(marrowPhone);
			}
		}
		String hasChild = String.valueOf(personalInfo.getHasChild());
		if (!TextUtils.isEmpty(hasChild)) {
			checkOptionByKey("child" + hasChild);
		}
		String childNum = String.valueOf(personalInfo.getChildNum());
		// The child count is compared with the text "null" directly, so a missing count leaves the
		// field untouched.
		if (!TextUtils.equals(childNum, "null")) {
			childNumEdit.setText(childNum);
		}
		String estateType = String.valueOf(personalInfo.getEstateInformation());
		if (!TextUtils.isEmpty(estateType)) {
			checkOptionByKey("estate" + estateType);
		}
		String price = String.valueOf(personalInfo.getEstatePrices());
		if (!TextUtils.isEmpty(price)) {
			// Both "0" and "0.0" are skipped, so a zero price leaves the field empty with its hint
			// showing, whether the getter yields an integer or a double.
			if (!TextUtils.equals(price, "0") && !TextUtils.equals(price, "0.0")){
				housePriceEdit.setText(price);
			}
		}
		String hasLoan = String.valueOf(personalInfo.getHasLoan());
		if (!TextUtils.isEmpty(hasLoan)) {
			checkOptionByKey("loan" + hasLoan);
		}
		String estateAddress = personalInfo.getEstateAddress();
		if (!TextUtils.isEmpty(estateAddress)) {
			houseAddressEdit.setText(estateAddress);
		}
		String creditImt = String.valueOf(personalInfo.getCreditImt());
		if (!TextUtils.isEmpty(creditImt)) {
			// A zero amount also leaves the field empty, the same result the loan watcher gives
			// for a typed zero.
			if (!TextUtils.equals(creditImt, "0")) {
				loanPriceEdit.setText(creditImt);
			}
		}
	}

	/** 将数据回填到UI选项上*/
	private void checkOptionByKey(String value) {
		// Keys are either a group prefix plus a stored code, or a bare education label. In apply
		// mode the checked button gets the selector color back over the gray set by
		// lockFormFields, so only the saved choice stands out. Unknown keys do nothing.
		switch (value) {
		case "live0":
			liveButton1.setChecked(true);
			if (isApplyMode) {
				liveButton1.setTextColor(getResources().getColor(R.color.radio_button_text_selector));
			}
			break;
		case "live1":
			liveButton2.setChecked(true);
			if (isApplyMode) {
				liveButton2.setTextColor(getResources().getColor(R.color.radio_button_text_selector));
			}
			liveButton1.setChecked(false);
			break;
		case "live2":
			liveButton3.setChecked(true);
			if (isApplyMode) {
				liveButton3.setTextColor(getResources().getColor(R.color.radio_button_text_selector));
			}
			liveButton1.setChecked(false);
			break;
		case "live3":
			liveButton4.setChecked(true);
			if (isApplyMode) {
				liveButton4.setTextColor(getResources().getColor(R.color.radio_button_text_selector));
			}
			liveButton1.setChecked(false);
			break;
		case "live4":
			liveButton5.setChecked(true);
			if (isApplyMode) {
				liveButton5.setTextColor(getResources().getColor(R.color.radio_button_text_selector));
			}
			liveButton1.setChecked(false);
			break;
		case "live5":
			liveButton6.setChecked(true);
			if (isApplyMode) {
				liveButton6.setTextColor(getResources().getColor(R.color.radio_button_text_selector));
			}
			liveButton1.setChecked(false);
			break;
		case "live6":
			liveButton7.setChecked(true);
			if (isApplyMode) {
				liveButton7.setTextColor(getResources().getColor(R.color.radio_button_text_selector));
			}
			break;
		case "marry0":
			marryButton2.setChecked(true);
			if (isApplyMode) {
				marryButton2.setTextColor(getResources().getColor(R.color.radio_button_text_selector));
			}
			break;
		case "marry1":
			marryButton1.setChecked(true);
			if (isApplyMode) {
				marryButton1.setTextColor(getResources().getColor(R.color.radio_button_text_selector));
			}
			break;
		case "marry2":
			marryButton3.setChecked(true);
			if (isApplyMode) {
				marryButton3.setTextColor(getResources().getColor(R.color.radio_button_text_selector));
			}
			break;
		case "marry3":
			marryButton4.setChecked(true);
			if (isApplyMode) {
				marryButton4.setTextColor(getResources().getColor(R.color.radio_button_text_selector));
			}
			break;
		case "child0":
			noChildrenButton.setChecked(true);
			if (isApplyMode) {
				noChildrenButton.setTextColor(getResources().getColor(R.color.radio_button_text_selector));
			}
			// Only the no-children case resets childNum. The plus and minus handlers reparse the
			// count from the text field anyway.
			childNum = 0;
			break;
		case "child1":
			if (isApplyMode) {
				hasChildrenButton.setTextColor(getResources().getColor(R.color.radio_button_text_selector));
			}
			hasChildrenButton.setChecked(true);
			break;
		case "estate0":
			localHouseButton.setChecked(true);
			if (isApplyMode) {
				localHouseButton.setTextColor(getResources().getColor(R.color.radio_button_text_selector));
			}
			break;
		case "estate1":
			otherHouseButton.setChecked(true);
			if (isApplyMode) {
				otherHouseButton.setTextColor(getResources().getColor(R.color.radio_button_text_selector));
			}
			break;
		case "estate2":
			noHouseButton.setChecked(true);
			if (isApplyMode) {
				noHouseButton.setTextColor(getResources().getColor(R.color.radio_button_text_selector));
			}
			break;
		case "loan0":
			noLoanButton.setChecked(true);
			if (isApplyMode) {
				noLoanButton.setTextColor(getResources().getColor(R.color.radio_button_text_selector));
			}
			break;
		case "loan1":
			hasLoanButton.setChecked(true);
			if (isApplyMode) {
				hasLoanButton.setTextColor(getResources().getColor(R.color.radio_button_text_selector));
			}
			break;
		// These education cases must equal the button labels that getEducationText stores. If a
		// label is renamed in the layout, values saved earlier under the old label no longer match
		// any case.
		case "初高中":
			educationButton1.setChecked(true);
			if (isApplyMode) {
				educationButton1.setTextColor(getResources().getColor(R.color.radio_button_text_selector));
			}
			break;
		case "大专":
			educationButton2.setChecked(true);
			if (isApplyMode) {
				educationButton2.setTextColor(getResources()
						.getColor(R.color.radio_button_text_selector));
			}
			educationButton1.setChecked(false);
			break;
		case "本科":
			educationButton3.setChecked(true);
			if (isApplyMode) {
				educationButton3.setTextColor(getResources()
						.getColor(R.color.radio_button_text_selector));
			}
			educationButton1.setChecked(false);
			break;
		case "本科以上":
			educationButton4.setChecked(true);
			if (isApplyMode) {
				educationButton4.setTextColor(getResources()
						.getColor(R.color.radio_button_text_selector));
			}
			educationButton1.setChecked(false);
			break;
		case "其他":
			educationButton5.setChecked(true);
			if (isApplyMode) {
				educationButton5.setTextColor(getResources()
						.getColor(R.color.radio_button_text_selector));
			}
			educationButton1.setChecked(false);
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the current text, treating empty as 0, and lowers it by one without going below 0. For
	 * example, "2" becomes "1" and "0" stays "0".
	 */
	private void decreaseChildNum() {
		String numText = childNumEdit.getText().toString();
		childNum = TextUtils.isEmpty(numText) ? 0 : Integer.parseInt(numText);
		if (childNum > 0) {
			childNum -= 1;
		}
		childNumEdit.setText(Integer.toString(childNum));
	}

	/**
	 * Shows or hides dependent sections from the checked id. Marriage option 1 shows partner and
	 * children, option 2 hides both, and options 3 and 4 hide the partner but show children. The
	 * child and house groups toggle the count and house detail sections. validateForm reads these
	 * visibilities to choose the required fields.
	 */
	class SectionVisibilityListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.marry_condion1:
				marrowInfoLayout.setVisibility(View.VISIBLE);
				childInfoLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.marry_condion2:
				marrowInfoLayout.setVisibility(View.GONE);
				childInfoLayout.setVisibility(View.GONE);
				break;
			case R.id.marry_condion3:
			case R.id.marry_condion4:
				marrowInfoLayout.setVisibility(View.GONE);
				childInfoLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.hava_children:
				childNumLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.no_children:
				childNumLayout.setVisibility(View.GONE);
				break;
			case R.id.local_house:
			case R.id.other_house:
				houseDetailLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.no_house:
				houseDetailLayout.setVisibility(View.GONE);
				break;
			}
		}

	}

	/**
	 * Same parse as decreaseChildNum, then adds one with no upper bound. For example, an empty
	 * field becomes "1".
	 */
	public void increaseChildNum() {
		String numText = childNumEdit.getText().toString();
		childNum = TextUtils.isEmpty(numText) ? 0 : Integer.parseInt(numText);
		childNum += 1;
		childNumEdit.setText(Integer.toString(childNum));
	}

	@Override
	public void onClick(View v) {
		// Every click is logged before dispatch. The back button id comes from a different R class
		// than the other ids in this switch.
		StatService2.logViewClick(v);
		switch (v.getId()) {
		case com.rennevel.aldalor.R.id.ib_action_back:
			notifyActivityFinished();
			break;
		// Both card views open the same source chooser. Only the request code differs, and it
		// later decides which side is filled.
		case R.id.scan_front_card:
			showPhotoPicker(CHOOSE_FRONT_PIC_REQUEST);
			break;
		case R.id.scan_back_card:
			showPhotoPicker(CHOOSE_BACK_PIC_REQUEST);
			break;
		case R.id.live_address_layout:
			selectedAddressView = liveAddressView;
			addressPicker.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.plus_btn:
			increaseChildNum();
			break;
		case R.id.minus_btn:
			decreaseChildNum();
			break;
		// Rescan resets one side to its placeholder drawable, re-enables the view and shows the
		// tip again. validateForm then counts that side as missing.
		case R.id.back_rescan:
			backCardView.setImageResource(R.drawable.credit_card_back);
			backCardView.setEnabled(true);
			backCardTips.setVisibility(View.VISIBLE);
			backRescanLayout.setVisibility(View.GONE);
			break;
		case R.id.front_rescan:
			frontCardView.setImageResource(R.drawable.credit_card_front);
			frontCardView.setEnabled(true);
			frontCardTips.setVisibility(View.VISIBLE);
			frontRescanLayout.setVisibility(View.GONE);
			break;
		case R.id.personal_info_save_button:
			// validateForm returns true when something required is missing, and it may already
			// have shown a more specific toast. Only a form that passes is saved with a server
			// request.
			if (validateForm()) {
				ToastHelper.showToast("\u5fc5\u586b\u4fe1\u606f\u8bf7\u586b\u5199\u5b8c\u6574", context);
			} else {
				saveInfo(true);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key is consumed and sent through the same unsaved-input check as the
		// title bar back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			notifyActivityFinished();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("mira", "onActivityResultresultCode   " + resultCode);
		// The result code is checked before the request code. A successful gallery pick returns
		// Activity.RESULT_OK, which is -1, so it reaches the default branch. A cancelled gallery
		// pick returns RESULT_CANCELED, which is 0, and shows the same cancel toast as a cancelled
		// scan. Codes 1 to 4 otherwise come from the scanning activity.
		switch (resultCode) {
		case 0:
			ToastHelper.showToast("扫描被取消", context);

			break;
		case 2:
			ToastHelper.showToast("相机权限获取失败或权限被拒绝", context);

			break;
		case 3:
			ToastHelper
					.showToast(
							"算法SDK初始化失败：可能是模型路径错误，SDK权限过期，包名绑定错误",
							context);

			break;
		case 4:
			ToastHelper.showToast("扫描被取消", context);

			break;
		case 1:// 扫描成功

			// The scanning activity hands its data over through a shared transport singleton
			// rather than the Intent. The picture is shown, the overlay swapped and recognition
			// started. Finally the bitmap is saved under the file name that fillForm(true) reads
			// on a later visit.
			if (requestCode == TAG_SCAN_FRONT_REQUEST) {// 身份证正面

				frontScanResult = (LFIDCard) takeTransferData("com.welvarex.card.scanResult");// 身份证的信息

				byte[] img = (byte[]) takeTransferData("com.welvarex.card.image");// 身份证的图片

				Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
				frontCardView.setImageBitmap(bitmap);
				frontCardView.setEnabled(false);
				frontCardTips.setVisibility(View.GONE);
				frontRescanLayout.setVisibility(View.VISIBLE);
				handleScanResult();
				AppUtils.saveBitmap(bitmap, new File(AppUtils.getFilePath("buyerCP_card_front.jpg", context)));
			} else if (requestCode == TAG_SCAN_BACK_REQUEST) {
				backScanResult = (LFIDCard) takeTransferData("com.welvarex.card.scanResult");// 身份证的信息
				byte[] img = (byte[]) takeTransferData("com.welvarex.card.image");// 身份证的图片
				Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
				backCardView.setImageBitmap(bitmap);
				backCardView.setEnabled(false);
				backCardTips.setVisibility(View.GONE);
				backRescanLayout.setVisibility(View.VISIBLE);
				// A back scan also calls handleScanResult, which acts only on a held front result.
				// If a front result is held, recognition of it runs again.
				handleScanResult();
				AppUtils.saveBitmap(bitmap, new File(AppUtils.getFilePath("buyerCP_card_back.jpg", context)));
			}

			break;

		// Any other result code that carries data is treated as a gallery pick. handlePickedImage
		// then picks the side by request code and ignores any other code.
		default:// 选中某一张图片
			if (data == null) {
				ToastHelper.showToast("未知结果", context);
				return;
			}
			handlePickedImage(requestCode, data);

			break;

		}
	}

	/** 获取选中的正面或反面图片对应的bitmap  */
	private void handlePickedImage(int requestCode, Intent data) {
		// Resolves the picked URI to a file path and decodes it sampled to fit 1920 by 1080. A
		// non-null bitmap is saved under the side's file name. The card view is updated and locked
		// even when decoding returns null.
		if (data == null) {
			return;
		}
		if (requestCode == CHOOSE_FRONT_PIC_REQUEST) {
			
			Bitmap bitmap = ImageUtils.decodeSampledBitmap(AppUtils.getPathFromUri(data.getData(), context), 1920, 1080);
			if (bitmap != null) {
				AppUtils.saveBitmap(bitmap, new File(AppUtils.getFilePath("buyerCP_card_front.jpg", context)));
			}
			frontCardView.setImageBitmap(bitmap);
			frontCardView.setEnabled(false);
			frontCardTips.setVisibility(View.GONE);
			frontRescanLayout.setVisibility(View.VISIBLE);
			
		} else if (requestCode == CHOOSE_BACK_PIC_REQUEST) {
			
			Bitmap bitmap = ImageUtils.decodeSampledBitmap(AppUtils.getPathFromUri(data.getData(), context), 1920, 1080);
			if (bitmap != null) {
				AppUtils.saveBitmap(bitmap, new File(AppUtils.getFilePath("buyerCP_card_back.jpg", context)));
			}
			backCardView.setImageBitmap(bitmap);
			backCardView.setEnabled(false);
			backCardTips.setVisibility(View.GONE);
			backRescanLayout.setVisibility(View.VISIBLE);
			
		}
	}

	/**
	 * Reads one entry and removes it immediately, so a later scan never picks up data left from an
	 * earlier one.
	 */
	private Object takeTransferData(String key) {
		Object object = LFIntentTransportData.getInstance().getData(key);
		// 取数据后清空数据
		LFIntentTransportData.getInstance().removeData(key);
		return object;
	}

	/** 创建地址选择对话框的逻辑  */
	private RegionPickerPopup createAddressPicker(int depth) {
		// Selections with fewer than two items are ignored. Otherwise the non-null province, city
		// and county names are joined with spaces into the text, and their ids in the same order
		// into the tag. For example, names "P C X" get the tag "1 2 3", which saveInfo splits back
		// into address slots. The text color then marks the value as chosen.
		return new RegionPickerPopup(this, depth, 2, new RegionPickerPopup.OnRegionSelectListener() {

			@Override
			public void onRegionSelected(Object data[]) {
				if (data == null || data.length < 2) {
					return ;
				}
					Province province = (Province) data[0];
					City city = (City) data[1];
					LoanCounty county = (LoanCounty) data[2];
					
					StringBuilder sb = new StringBuilder();
					StringBuilder idsb = new StringBuilder();
					if (province != null) {
						sb.append(province.getName());
						idsb.append(province.getId());
					}
					if (city != null) {
						sb.append(" ").append(city.getName());
						idsb.append(" ").append(city.getId());
					}
					if (county != null) {
						sb.append(" ").append(county.getName());
						idsb.append(" ").append(county.getId());
					}
					if (selectedAddressView != null) {
						selectedAddressView.setText(sb);
						selectedAddressView.setTag(idsb);
						selectedAddressView.setTextColor(getResources().getColor(R.color.apply_credit_value_select));
					}
			}

		 });
	}


	/************************************************** 身份证扫描相关的功能 *******************************************************/
	/** 是否自动识别*/
	private boolean isAutoRecognize() {
		// Read from ScanSettings each time, so a changed setting applies to the next scan intent.
		return ScanSettings.isAutoRecognizeEnabled(this);
	}

	/** 横屏和竖屏的模式*/
	private int getScanOrientation() {
		// Maps the stored orientation setting to the value passed to the scanner: 2 stays 2, 1
		// becomes 4, and anything else, including the default 0 when unset, becomes 1.
		switch (ScanSettings.getOrientation(this, 0)) {
			case 2:
				return 2;
			case 1:
				return 4;
			default:
				return 1;
		}
	}

	/** 是否允许在拍照时对焦  */
	private boolean isAutoFocus() {
		return ScanSettings.isAutoFocusEnabled(this);
	}


	/** 拍摄超时提示间隔  */
	private int getScanTimeout() {
		// 30 is the fallback when no timeout has been stored.
		return ScanSettings.getScanTimeout(this, 30);
	}

	/**
	 * Both callers pass image as false, so the auto-recognize extra is always sent. The title is
	 * added only when auto-recognize is on, and the stored scan-line setting is used only when it
	 * is off. Returning the card picture is always requested, and onActivityResult relies on that
	 * to decode and show the image.
	 */
	private Intent buildScanIntent(int scanSide, String tips,
	                               boolean image) {
		Intent intent = new Intent(this, IDCardActivity.class);
		intent.putExtra("com.welvarex.card.backDrawable", R.mipmap.icon_scan_back);
		intent.putExtra("com.welvarex.idcard.recognizeMode", scanSide);
		intent.putExtra("com.welvarex.card.scanTips", tips);
		if (isAutoRecognize() && !image) {
			intent.putExtra("com.welvarex.card.title", "请拍摄身份证");
		}
		intent.putExtra("com.welvarex.card.orientation", getScanOrientation());
		intent.putExtra("com.welvarex.card.image", true);
		intent.putExtra("key_standard_card_bitmap", true);
		intent.putExtra("key_face_card_bitmap", false);
		intent.putExtra("com.welvarex.card.guideColor", Color.parseColor("#78FFFFFF"));
		intent.putExtra("com.welvarex.card.scan.time.out", getScanTimeout());
		intent.putExtra("com.welvarex.card.scan.auto.focus", isAutoFocus());
		if (!image) {
			boolean autoRecognize = isAutoRecognize();
			intent.putExtra("com.welvarex.card.scan.auto.recognize", autoRecognize);
			if (!autoRecognize) {
				intent.putExtra("com.welvarex.card.scan.line.status", ScanSettings.isScanLineEnabled(this));
			} else {
				intent.putExtra("com.welvarex.card.scan.line.status", false);
			}
		}
		return intent;
	}

	/** 识别身份证正面扫描结果  */
	private void handleScanResult() {
		// Only a front-side scan result is recognized. The callback stores the mapped data and
		// hands its side to showCardSide.
		if (frontScanResult != null) {
			idCardScanner.recognizeIdCard(frontScanResult,
					new CardRecognitionMapper.IdCardCallback() {
						@Override
						public void onIdCardRecognized(IDCardViewData data) {
							idCardData = data;
							showCardSide(idCardData.getSide().toString());
						}
					});
		}
	}

	/**
	 * Widget updates are posted with runOnUiThread so they run on the UI thread whichever thread
	 * delivers the callback. Only a "FRONT" side fills the partner name and ID fields, replacing
	 * anything typed there.
	 */
	private void showCardSide(final String side) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if ("FRONT".equals(side)) {
					marrowNameEdit.setText(idCardData.getStrName());
					marrowIdEdit.setText(idCardData.getStrID());
				}
			}
		});
	}

	/**
	 * Returns true when the form is incomplete. isShown needs the view and every ancestor visible,
	 * so hidden sections drop out. With the partner section shown, a visible tip means that side
	 * has no picture. With no partner and no house details, the required texts are the address
	 * detail, phone and amount. Every empty one gets a red hint, but only the first problem gets a
	 * toast.
	 */
	private boolean validateForm() {
		boolean isMarrowInfoShow = marrowInfoLayout.isShown();// 伴侣信息项是否显示
		boolean hasInvalidInput = false;
		if (isMarrowInfoShow) {
			if (frontCardTips.isShown()) {
				ToastHelper.showToast("请扫描身份证人像面", context);
				hasInvalidInput = true;
			} else if (backCardTips.isShown()) {
				ToastHelper.showToast("请扫描身份证国徽面", context);
				hasInvalidInput = true;
			}
			if (houseDetailLayout.isShown()) {
				formEditTexts = new EditText[]{liveAddressDetailEdit,
						livePhoneEdit, marrowNameEdit, marrowIdEdit,
						marrowPhoneEdit, housePriceEdit, houseAddressEdit,
						loanPriceEdit};
			} else {
				formEditTexts = new EditText[]{liveAddressDetailEdit,
						livePhoneEdit, marrowNameEdit, marrowIdEdit,
						marrowPhoneEdit, loanPriceEdit};
			}

		} else {
			if (houseDetailLayout.isShown()) {
				formEditTexts = new EditText[]{liveAddressDetailEdit,
						livePhoneEdit, housePriceEdit, houseAddressEdit,
						loanPriceEdit};
			} else {
				formEditTexts = new EditText[]{liveAddressDetailEdit,
						livePhoneEdit, loanPriceEdit};
			}
		}
		for (int i = 0; i < formEditTexts.length; i++) {
			if (TextUtils.isEmpty(formEditTexts[i].getText().toString().trim())) {
				formEditTexts[i]
						.setHintTextColor(getResources().getColor(R.color.register_first_hint_red));
				if (!hasInvalidInput) {
					ToastHelper.showToast(formEditTexts[i].getHint().toString(), context);
					hasInvalidInput = true;
				}
			}
		}
		// Missing education, living choice or address marks the form incomplete without a toast of
		// its own; the caller's general toast covers these.
		if (!educationButton1.isChecked() && !educationButton2.isChecked()
				&& !educationButton3.isChecked()
				&& !educationButton4.isChecked()
				&& !educationButton5.isChecked()) {
			hasInvalidInput = true;
		}
		if (!liveButton1.isChecked() && !liveButton2.isChecked()
				&& !liveButton3.isChecked() && !liveButton4.isChecked()
				&& !liveButton5.isChecked() && !liveButton6.isChecked()
				&& !liveButton7.isChecked()) {
			hasInvalidInput = true;
		}
		if (TextUtils.isEmpty(liveAddressView.getText().toString())) {
			hasInvalidInput = true;
		}
		return hasInvalidInput;
	}

	/**
	 * Disables every input for apply mode and grays its text. The save button is made INVISIBLE
	 * rather than GONE, so it keeps its space in the layout.
	 */
	private void lockFormFields() {
		educationButton1.setEnabled(false);
		educationButton2.setEnabled(false);
		educationButton3.setEnabled(false);
		educationButton4.setEnabled(false);
		educationButton5.setEnabled(false);
		educationButton1.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
		educationButton2.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
		educationButton3.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
		educationButton4.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
		educationButton5.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
		liveButton1.setEnabled(false);
		liveButton2.setEnabled(false);
		liveButton3.setEnabled(false);
		liveButton4.setEnabled(false);
		liveButton5.setEnabled(false);
		liveButton6.setEnabled(false);
		liveButton7.setEnabled(false);
		liveButton1.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
		liveButton2.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
		liveButton3.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
		liveButton4.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
		liveButton5.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
		liveButton6.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
		liveButton7.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
		marryButton1.setEnabled(false);
		marryButton2.setEnabled(false);
		marryButton3.setEnabled(false);
		marryButton4.setEnabled(false);
		marryButton1.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
		marryButton2.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
		marryButton3.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
		marryButton4.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
		localHouseButton.setEnabled(false);
		otherHouseButton.setEnabled(false);
		noHouseButton.setEnabled(false);
		localHouseButton.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
		otherHouseButton.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
		noHouseButton.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
		hasChildrenButton.setEnabled(false);
		noChildrenButton.setEnabled(false);
		hasChildrenButton.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
		noChildrenButton.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
		hasLoanButton.setEnabled(false);
		noLoanButton.setEnabled(false);
		hasLoanButton.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
		noLoanButton.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));

		minusButton.setEnabled(false);
		minusButton.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
		plusButton.setEnabled(false);
		plusButton.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));

		lockEditText(childNumEdit);
		liveAddressLayout.setEnabled(false);
		frontCardView.setEnabled(false);
		backCardView.setEnabled(false);
		frontRescanLayout.setEnabled(false);
		backRescanLayout.setEnabled(false);
		saveButton.setVisibility(View.INVISIBLE);// 如果当前是审核状态，则保存按钮应该隐藏
		lockEditText(liveAddressDetailEdit);
		lockEditText(livePhoneEdit);
		lockEditText(marrowNameEdit);
		lockEditText(marrowIdEdit);
		lockEditText(marrowPhoneEdit);
		lockEditText(housePriceEdit);
		lockEditText(houseAddressEdit);
		lockEditText(loanPriceEdit);
		liveAddressView.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
		liveAddressDetailEdit.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
		livePhoneEdit.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
		marrowNameEdit.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
		marrowIdEdit.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
		marrowPhoneEdit.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
		loanPriceEdit.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
		childNumEdit.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
		housePriceEdit.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
		houseAddressEdit.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
	}

	/**
	 * Clears the enabled state, focusability and key listener together, so the field can neither
	 * gain focus nor accept typed input.
	 */
	private void lockEditText(EditText editText) {
		editText.setEnabled(false);
		editText.setFocusable(false);
		editText.setKeyListener(null);
	}

	/**
	 * 选择图片来源
	 *
	 */
	private void showPhotoPicker(final int requestCode) {
		// Shows a focusable popup at the bottom of the window with album, camera and cancel
		// actions. The album action launches a gallery pick under the card request code. The
		// camera action launches a side-0 scan under the front scan code or a side-1 scan under
		// the back scan code.
		View phonePickerView = View.inflate(this, R.layout.activity_check_photo_pop_layout, null);
		TextView pop_album = (TextView) phonePickerView.findViewById(R.id.btn_pop_album);
		TextView pop_camera = (TextView) phonePickerView.findViewById(R.id.btn_pop_camera);
		TextView pop_cancel = (TextView) phonePickerView.findViewById(R.id.btn_pop_cancel);
		pop_camera.setText("拍照");
		pop_album.setText("从相册选择");
		final PopupWindow popupWindow = new PopupWindow(phonePickerView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set so that touches outside the popup can dismiss it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.setAnimationStyle(R.style.showPopupAnimation);
		pop_album.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatService2.logViewClick(v);
				// ACTION_PICK on external images. The result comes back with the same gallery
				// request code, which handlePickedImage uses to choose the side.
				Intent intent = new Intent("android.intent.action.PICK", null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent, requestCode);
				popupWindow.dismiss();
			}
		});
		pop_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService2.logViewClick(v);
				if (requestCode == CHOOSE_FRONT_PIC_REQUEST) {
					Intent intent = buildScanIntent(0, "请将身份证正面放入扫描框内", false);
					startActivityForResult(intent, TAG_SCAN_FRONT_REQUEST);
				} else if (requestCode == CHOOSE_BACK_PIC_REQUEST) {
					Intent intent = buildScanIntent(1, "请将身份证反面放入扫描框内", false);
					startActivityForResult(intent, TAG_SCAN_BACK_REQUEST);
				}
				popupWindow.dismiss();
			}
		});
		pop_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService2.logViewClick(v);
				popupWindow.dismiss();
			}
		});
		popupWindow.showAtLocation(phonePickerView, Gravity.BOTTOM, 0, 0);
	}
}
