/*
 * Drives an online dealer sign-up form: the user fills text fields, picks city, sales scale,
 * business mode, channel and market from bottom popups, attaches front and back ID card photos,
 * requests an SMS code and submits. Each text field's watcher copies its trimmed text into the
 * shared registerParam object, and pickers and image handlers fill the rest of it. Server calls go
 * through BuyerApi with callback objects that receive this activity. Form contents are written to
 * the "register_info" preferences in onStop and read back in onCreate, so an unfinished form
 * survives leaving the screen.
 */
package com.aldalor.netauction.account.register;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.core.model.Market;
import com.aldalor.netauction.core.model.RegisterParamter;
import com.aldalor.netauction.core.utils.Toast;
import com.aldalor.netauction.core.widget.ClearEditText;
import com.aldalor.netauction.core.widget.CustomDialog;
import com.aldalor.netauction.core.widget.LoadingDialog;
import com.aldalor.netauction.core.widget.TimeButton;
import com.aldalor.netauction.core.widget.ToggleImageButton;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.RegisterHandler;
import unnamed.ManagerVerifyCallback;
import unnamed.SubmitCallback;
import unnamed.DialogConfirmListener;
import unnamed.FileOpener;
import unnamed.MarketsCallback;
import unnamed.MarketSelectListener;
import unnamed.LoadingThread;
import unnamed.ValidateCodeCallback;
import unnamed.MarketFocusListener;
import unnamed.MarketTouchListener;
import unnamed.BackCallback;
import unnamed.LayoutListener;
import unnamed.CityPickListener;
import unnamed.ScalePickListener;
import unnamed.OperateTypePickListener;
import unnamed.ChannelPickListener;
import unnamed.PicSourcePopup;
import unnamed.RegionPopupWindow;
import unnamed.SingleWheelPopup;
import unnamed.BuyerApi;
import unnamed.StatConstants;
import unnamed.AppUtils;
import unnamed.ImageUtils;
import unnamed.PairWheelAdapter;

/**
 * Handles clicks for the form rows, buttons and the photo-source popup, and focus changes that
 * trigger the identity check.
 */
public class RegisterActivity extends BaseActionBarActivity implements
		View.OnClickListener, View.OnFocusChangeListener {

	private TextView descriptionText;
	private TextView regionText;

	/**
	 * Public, together with the other public fields below, so that the picker, verify and submit
	 * callbacks, which live outside this class, can read and update the form.
	 */
	public TextView channelSourceText;

	private LinearLayout cityLayout;
	private LinearLayout scaleLayout;
	private LinearLayout operateTypeLayout;
	private LinearLayout channelSourceLayout;

	/* popups */
	private RegionPopupWindow cityPopup;
	private SingleWheelPopup marketPopup;
	private SingleWheelPopup scalePopup;
	private SingleWheelPopup operateTypePopup;
	private SingleWheelPopup channelSourcePopup;

	public String regionName;
	public String scaleName;
	public String operateTypeName;
	public String channelSourceName;

	private ClearEditText storeNameEdit;
	private ClearEditText cwEdit;
	public ClearEditText marketNameEdit;
	private ClearEditText addressEdit;
	private ClearEditText marketNoEdit;
	public ClearEditText managerNameEdit;
	public ClearEditText cardNumEdit;
	private ClearEditText managerPhoneEdit;
	private ClearEditText validateEdit;

	private ImageView clearIccardButton1;
	private ImageView clearIccardButton2;
	public ImageButton iccardButton1;
	private ImageButton iccardButton2;
	private TimeButton validateButton;
	private ImageButton clearMobileButton;
	private ToggleImageButton agreementCheck;
	private Button submitButton;

	private TextView scaleText;
	public TextView operateTypeText;
	private TextView iccardText1;
	private TextView iccardText2;

	/**
	 * Handler bound to this activity; onDestroy clears every pending message and callback on it.
	 */
	private Handler handler = new RegisterHandler(this);

	/**
	 * Request body sent by submitRegister; kept current field by field as the user types, picks or
	 * attaches images.
	 */
	public RegisterParamter registerParam = new RegisterParamter();
	/**
	 * Whether the last identity check for the manager name and ID number succeeded; verifyManager
	 * resets it to false whenever its local checks fail.
	 */
	public boolean verified;
	public boolean submitted;
	/**
	 * cityId is the key of the chosen city; validateInput and the market row both treat an empty
	 * value as no city chosen.
	 */
	private String selectedCity;
	private String cityId;

	/* id card pictures */
	private String iccardPath;
	/**
	 * Hold the original source path of each photo; registerParam instead points at the resized
	 * copies in the upload files.
	 */
	private String iccard2Path;
	private Bitmap frontBitmap;
	private Bitmap reverseBitmap;
	public List<Market> markets;
	private SharedPreferences prefs;
	private PicSourcePopup iccardPicker;
	/**
	 * Target size for the preview bitmaps shown on the ID card buttons.
	 */
	public int imageWidth;
	public int imageHeight;
	public LoadingDialog loadingDialog;
	/**
	 * When true, onStop does not write the form to preferences.
	 */
	private boolean skipSave;
	/**
	 * Kept in a field so restoreSavedState can detach it while restoring the market name.
	 */
	private FieldTextWatcher marketWatcher;
	/**
	 * Latest trimmed text of the market field, stored in onStop whether it was picked or typed.
	 */
	private String marketName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: preferences and registerParam must exist before restore, views must
		// be found before they are set up, and listeners are bound before restore so that setting
		// the saved text runs the watchers and copies it into registerParam.
		setContentView(R.layout.activity_register_layout);
		loadIntentData();
		findViews();
		initViews();
		bindListeners();
		setTitleBar("在线签约", 0, null, 0);
		restoreSavedState();
		// Runs last so the fields start without clear icons even after restored text has been set.
		hideClearIcons();
	}

	private void hideClearIcons() {
		storeNameEdit.setClearIconVisible(false);
		cwEdit.setClearIconVisible(false);
		marketNameEdit.setClearIconVisible(false);
		addressEdit.setClearIconVisible(false);
		marketNoEdit.setClearIconVisible(false);
		validateEdit.setClearIconVisible(false);
		managerNameEdit.setClearIconVisible(false);
		cardNumEdit.setClearIconVisible(false);
		managerPhoneEdit.setClearIconVisible(false);
	}

	private void loadIntentData() {
		// Private preferences file that onStop writes and restoreSavedState reads; the clear and
		// image handlers also write the photo keys to it directly.
		prefs = getSharedPreferences("register_info", Context.MODE_PRIVATE);

		// Replaces the default instance with the one passed in the intent under the class's simple
		// name.
		registerParam = (RegisterParamter) getIntent().getSerializableExtra(
				RegisterParamter.class.getSimpleName());
	}

	private void bindListeners() {
		// All rows and buttons route to onClick, which tells them apart by view id.
		cityLayout.setOnClickListener(this);
		scaleLayout.setOnClickListener(this);
		channelSourceLayout.setOnClickListener(this);
		operateTypeLayout.setOnClickListener(this);

		storeNameEdit.addTextChangedListener(new FieldTextWatcher(
				storeNameEdit));
		cwEdit.addTextChangedListener(new FieldTextWatcher(cwEdit));
		addressEdit.addTextChangedListener(new FieldTextWatcher(addressEdit));
		marketNoEdit.addTextChangedListener(new FieldTextWatcher(marketNoEdit));

		validateEdit.addTextChangedListener(new FieldTextWatcher(validateEdit));
		managerNameEdit.addTextChangedListener(new FieldTextWatcher(
				managerNameEdit));
		// Losing focus on the name or ID number field starts a silent identity check through
		// onFocusChange.
		managerNameEdit.setOnFocusChangeListener(this);
		// The market watcher is the only one kept in a field, because restoreSavedState must
		// remove and re-add it.
		marketWatcher = new FieldTextWatcher(marketNameEdit);
		marketNameEdit.addTextChangedListener(marketWatcher);
		cardNumEdit.addTextChangedListener(new FieldTextWatcher(cardNumEdit));
		cardNumEdit.setOnFocusChangeListener(this);

		managerPhoneEdit.addTextChangedListener(new FieldTextWatcher(
				managerPhoneEdit));

		submitButton.setOnClickListener(this);
		marketNameEdit.setOnClickListener(this);
		validateButton.setOnClickListener(this);

		iccardButton1.setOnClickListener(this);
		iccardButton2.setOnClickListener(this);
		clearIccardButton1.setOnClickListener(this);
		clearIccardButton2.setOnClickListener(this);
		clearMobileButton.setOnClickListener(this);
		// The market field stays focusable; its focus and touch listeners decide how a tap
		// behaves, and restoreSavedState sets its input type.
		marketNameEdit.setFocusable(true);
		marketNameEdit.setFocusableInTouchMode(true);
		marketNameEdit.setOnFocusChangeListener(new MarketFocusListener(this));
		marketNameEdit.setOnTouchListener(new MarketTouchListener(this));
		// Back presses are passed to BackCallback with this activity.
		setBackClickListener(new BackCallback(this));
	}

	private void findViews() {

		descriptionText = (TextView) findViewById(R.id.registerdesc);
		regionText = (TextView) findViewById(R.id.select_region);
		storeNameEdit = (ClearEditText) findViewById(R.id.storeName);
		cwEdit = (ClearEditText) findViewById(R.id.cw);
		scaleText = (TextView) findViewById(R.id.scale);
		scaleLayout = (LinearLayout) findViewById(R.id.register_scale_ll);
		cityLayout = (LinearLayout) findViewById(R.id.register_city_ll);

		operateTypeLayout = (LinearLayout) findViewById(R.id.register_operateType_ll);
		channelSourceLayout = (LinearLayout) findViewById(R.id.register_channalsource_ll);

		operateTypeText = (TextView) findViewById(R.id.operateType);
		marketNameEdit = (ClearEditText) findViewById(R.id.marketName);
		addressEdit = (ClearEditText) findViewById(R.id.address);

		marketNoEdit = (ClearEditText) findViewById(R.id.marketNo);

		managerNameEdit = (ClearEditText) findViewById(R.id.managerName);
		managerPhoneEdit = (ClearEditText) findViewById(R.id.managerPhone);
		cardNumEdit = (ClearEditText) findViewById(R.id.cardNum);
		validateEdit = (ClearEditText) findViewById(R.id.validateEt);
		validateButton = (TimeButton) findViewById(R.id.validateBtn);
		iccardButton1 = (ImageButton) findViewById(R.id.iccardbtn1);
		iccardButton2 = (ImageButton) findViewById(R.id.iccardbtn2);
		clearIccardButton1 = (ImageView) findViewById(R.id.clear_iccardbtn1);
		clearIccardButton2 = (ImageView) findViewById(R.id.clear_iccardbtn2);
		clearMobileButton = (ImageButton) findViewById(R.id.clear_mobile_btn);

		iccardText1 = (TextView) findViewById(R.id.iccardTv1);
		iccardText2 = (TextView) findViewById(R.id.iccardTv2);
		agreementCheck = (ToggleImageButton) findViewById(R.id.registerCb);
		submitButton = (Button) findViewById(R.id.submit);
		channelSourceText = (TextView) findViewById(R.id.tv_channal_source);
	}

	private void initViews() {

		// The clear icons stay hidden until a photo is attached.
		clearIccardButton1.setVisibility(View.INVISIBLE);
		clearIccardButton2.setVisibility(View.INVISIBLE);

		// Disabled until the phone field holds text, see the managerPhone case in
		// FieldTextWatcher; the countdown runs for 60000 ms, which is 60 seconds.
		validateButton.setEnabled(false);
		validateButton.setTextAfter("秒重发").setTextBefore("发送验证码").setLength(60000L);
		// The layout listener on the first ID card button receives this activity once the view
		// tree has been laid out.
		iccardButton1.getViewTreeObserver().addOnGlobalLayoutListener(
				new LayoutListener(this));

		loadingDialog = new LoadingDialog(this,
				R.style.CustomProgressDialog, null);

		cityPopup = new RegionPopupWindow(this, new CityPickListener(this));
		// Fixed option lists; the row a user picks is handed to the matching pick listener.
		String[] allScales = new String[] { "特大型（60以上）", "大型一档（40-60）",
				"大型二档（20-40）", "中一型（10-20）", "中二型（5-10）", "小型（0-5）", "其他" };
		List<String> scales = Arrays.asList(allScales);
		scalePopup = new SingleWheelPopup(this, new PairWheelAdapter(scales,
				8), new ScalePickListener(this));

		String[] allOperateTypes = new String[] { "交易市场零售", "交易市场批发",
				"其他渠道零售", "其他渠道批发", "网络销售", "其他" };
		List<String> operateTypes = Arrays.asList(allOperateTypes);
		operateTypePopup = new SingleWheelPopup(this, new PairWheelAdapter(
				operateTypes, 0),
				new OperateTypePickListener(this));

		String[] allChannels = new String[] { "工作人员拜访", "朋友介绍", "广告或单页宣传",
				"电话推广", "网络搜索" };
		List<String> channelSources = Arrays.asList(allChannels);
		channelSourcePopup = new SingleWheelPopup(this, new PairWheelAdapter(
				channelSources, 0),
				new ChannelPickListener(this));

		// Html.fromHtml turns the anchor into a link span; the text is then passed to
		// AppUtils.setClickableSpans with a ContractSpan, and the returned builder is shown, so a
		// tap opens the contract page instead of following the '/' href.
		descriptionText
				.setText(Html
						.fromHtml("注册前请阅读<a href='/'>《经销商合同》</a>，勾选即默认你已认可合同中的全部条款"));
		// Without the link movement method the spans in this TextView would not react to taps.
		descriptionText.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text = descriptionText.getText();
		if (text instanceof Spannable) {
			SpannableStringBuilder ssb = AppUtils.setClickableSpans(text,
					new ClickableSpan[] { new ContractSpan() });
			descriptionText.setText(ssb);
		}

		// The popup gets this activity as its click listener, so its take-photo and pick-photo
		// buttons arrive in onClick as btn_take_photo and btn_pick_photo.
		iccardPicker = new PicSourcePopup(this, this);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.managerName:
		case R.id.cardNum:
			// Checks only on blur, and without a loading dialog, so typing is not interrupted.
			if (!hasFocus) {
				verifyManager(false);
			}
			break;
		}
	}

	/**
	 * Sends the name and ID number to the server check only when the name is non-empty and the
	 * number passes AppUtils.isIdCardNumber; the result goes to ManagerVerifyCallback together
	 * with the showLoading flag. Otherwise the check is not made, verified drops to false, and
	 * both fields turn red.
	 */
	private void verifyManager(boolean showLoading) {

		String managerName = managerNameEdit.getText().toString().trim();
		String card = cardNumEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(managerName)
				    && AppUtils.isIdCardNumber(card)) {

			BuyerApi.getInstance().checkIdentity(
					RegisterActivity.class.getName(), managerName,
					card, new ManagerVerifyCallback(this, showLoading));
		} else {
			verified = false;
			cardNumEdit.setTextColor(getResources().getColor(
					R.color.register_first_hint_red));
			managerNameEdit.setTextColor(getResources().getColor(
					R.color.register_first_hint_red));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			StatService.onEvent(this, "login_clicked",
					StatConstants.Label.REGISTER);
			// validateInput runs first and marks every missing field; a verified form is submitted
			// at once, otherwise the identity check is run again with a loading dialog.
			if (validateInput()) {
				if (verified) {
					submitRegister();
				} else {
					verifyManager(true);
				}
			}
			break;
		case R.id.validateBtn:
			String phone = managerPhoneEdit.getText().toString().trim();
			// The phone number is checked before the countdown starts, so an invalid number does
			// not lock the button for 60 seconds.
			if (!AppUtils.isPhoneNumber(phone)) {
				Toast.showMessage("请输入正确的手机号", getApplicationContext());
				return;
			}
			validateButton.startCountdown();
			requestValidateCode(managerPhoneEdit.getText().toString().trim());
			break;
		case R.id.register_city_ll:
			AppUtils.hideSoftInput(this);
			cityPopup.showAtLocation(getWindow().getDecorView(),
					Gravity.BOTTOM, 0, 0);
			break;
		case R.id.iccardbtn1:
			AppUtils.hideSoftInput(this);
			// The index tells the shared photo-source popup which side it serves: 0 is the front,
			// 1 is the back.
			iccardPicker.setIndex(0);
			iccardPicker.showAtLocation(getWindow().getDecorView(),
					Gravity.BOTTOM, 0, 0);
			break;
		case R.id.clear_iccardbtn1:
			// Clears every trace of the front photo: preview, request field, path and saved
			// preference. onActivityResult also calls this branch when reading a picked image
			// fails.
			clearIccardButton1.setVisibility(View.INVISIBLE);
			iccardButton1.setImageBitmap(null);
			registerParam.setBuyerCardFront(null);
			iccardPath = null;
			// Writing null through putString removes the key, so restoreSavedState will find no
			// front photo.
			prefs.edit().putString("iccardPath", null).commit();
			break;
		case R.id.iccardbtn2:
			AppUtils.hideSoftInput(this);
			iccardPicker.setIndex(1);
			iccardPicker.showAtLocation(getWindow().getDecorView(),
					Gravity.BOTTOM, 0, 0);
			break;
		case R.id.clear_iccardbtn2:
			clearIccardButton2.setVisibility(View.INVISIBLE);
			iccardButton2.setImageBitmap(null);
			registerParam.setBuyerCardReverse(null);
			iccard2Path = null;
			prefs.edit().putString("iccard2Path", null).commit();
			break;
		case R.id.clear_mobile_btn:
			managerPhoneEdit.getText().clear();
			break;
		case R.id.register_scale_ll:
			AppUtils.hideSoftInput(this);
			scalePopup.showAtLocation(getWindow().getDecorView(),
					Gravity.BOTTOM, 0, 0);
			break;
		case R.id.register_operateType_ll:
			AppUtils.hideSoftInput(this);
			operateTypePopup.showAtLocation(getWindow().getDecorView(),
					Gravity.BOTTOM, 0, 0);
			break;
		// The market field acts as a picker; markets are fetched per city, so a city must be
		// chosen first.
		case R.id.marketName:
			AppUtils.hideSoftInput(this);
			if (TextUtils.isEmpty(cityId)) {
				Toast.showMessage("请先输入所在的城市", getApplicationContext());
				return;
			}
			loadMarkets(cityId);
			break;
		case R.id.register_channalsource_ll:
			AppUtils.hideSoftInput(this);
			channelSourcePopup.showAtLocation(getWindow().getDecorView(),
					Gravity.BOTTOM, 0, 0);
			break;
		case R.id.btn_pick_photo:
			// Request codes encode side and source: 1001 and 2001 pick the front and back from the
			// gallery, and 1002 and 2002 take them with the camera.
			if (iccardPicker.getIndex() == 0) {
				Intent intent = new Intent().setType("image/*").setAction(
						Intent.ACTION_PICK);
				startActivityForResult(intent, 1001);
			} else {
				Intent intent = new Intent().setType("image/*").setAction(
						Intent.ACTION_PICK);
				startActivityForResult(intent, 2001);
			}
			break;
		case R.id.btn_take_photo:
			if (iccardPicker.getIndex() == 0) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes straight into iccard1.png or iccard2.png through a content URI
				// from FileOpener; onActivityResult reads the same path back.
				File file = new File(getIccardFilePath("iccard1.png"));
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						FileOpener.getUriForFile(this, file));
				startActivityForResult(intent, 1002);
			} else {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File file = new File(getIccardFilePath("iccard2.png"));
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						FileOpener.getUriForFile(this, file));
				startActivityForResult(intent, 2002);
			}
			break;
		}

	}

	/**
	 * Sends the current registerParam; the response goes to SubmitCallback.
	 */
	private void submitRegister() {
		BuyerApi.getInstance().register(getClass().getName(),
				registerParam, new SubmitCallback(this));
	}

	// Bridge for CityPickListener
	public static void setRegion(RegisterActivity activity, String cityId, String regionName) {
		// Static so that code outside the class can set the private cityId and region text; the
		// city key goes into the request, and the text turns black to undo the red mark set by
		// validateInput.
		activity.cityId = cityId;
		activity.regionName = regionName;
		activity.registerParam.setBuyerRegion(cityId);
		activity.regionText.setText(regionName);
		activity.regionText.setTextColor(activity.getResources().getColor(
				R.color.register_content_black));
	}

	/**
	 * The dialog cannot be cancelled, so it closes only through its confirm button and
	 * DialogConfirmListener.
	 */
	public void showSubmittedDialog() {
		CustomDialog.Builder dBuilder = new CustomDialog.Builder(this);
		dBuilder.setMessage("您的信息已提交，我们会在<font color=red>24小时</font>审核并告知您结果，请耐心等待！");
		dBuilder.setTitle("提示");
		dBuilder.setPositiveButton("确 认", new DialogConfirmListener(this));
		CustomDialog dialog = dBuilder.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Checks every required field instead of stopping at the first failure, so all gaps are marked
	 * in one pass. Required are city, scale, business mode, store name, SMS code, both ID photos,
	 * manager name, a valid ID number, a valid phone number and the agreement check. Stall number,
	 * address, booth number, market and channel are not checked.
	 */
	private boolean validateInput() {

		boolean valid = true;

		if (TextUtils.isEmpty(cityId)) {
			// Pickers show the failure by replacing the row label with red text.
			regionText.setText(Html
					.fromHtml("<font color=#fd0123>所在城市</font>"));
			valid = false;
		}
		if (TextUtils.isEmpty(registerParam.getBuyerScale())) {
			scaleText.setText(Html
					.fromHtml("<font color=#fd0123>月销售量（辆）</font>"));
			valid = false;
		}
		if (TextUtils.isEmpty(registerParam.getBuyerMainCar())) {
			operateTypeText.setText(Html
					.fromHtml("<font color=#fd0123>经营模式</font>"));
			valid = false;
		}
		if (TextUtils.isEmpty(storeNameEdit.getText().toString().trim())) {
			// Setting the text to empty clears whitespace-only input, so the hint, now red,
			// becomes visible; the watcher turns it gray again once the user types.
			storeNameEdit.setText("");
			storeNameEdit.setHintTextColor(getResources().getColor(
					R.color.register_first_hint_red));
			valid = false;
		}

		if (TextUtils.isEmpty(validateEdit.getText().toString().trim())) {
			validateEdit.setText("");
			validateEdit.setHintTextColor(getResources().getColor(
					R.color.register_first_hint_red));
			valid = false;
		}
		// The photos are checked by their stored source paths, which are set only after an image
		// was handled or restored.
		if (TextUtils.isEmpty(iccardPath)) {
			iccardText1.setTextColor(getResources().getColor(
					R.color.register_first_hint_red));
			valid = false;
		}
		if (TextUtils.isEmpty(iccard2Path)) {
			iccardText2.setTextColor(getResources().getColor(
					R.color.register_first_hint_red));
			valid = false;
		}
		if (TextUtils.isEmpty(managerNameEdit.getText().toString().trim())) {
			managerNameEdit.setText("");
			managerNameEdit.setHintTextColor(getResources().getColor(
					R.color.register_first_hint_red));
			valid = false;
		}
		if (TextUtils.isEmpty(cardNumEdit.getText().toString().trim())) {
			cardNumEdit.setText("");
			cardNumEdit.setHintTextColor(getResources().getColor(
					R.color.register_first_hint_red));
			valid = false;
		} else if (!AppUtils.isIdCardNumber(cardNumEdit.getText().toString()
				.trim())) {
			Toast.showMessage("请输入正确的身份证号", getApplicationContext());
			valid = false;
		}
		if (TextUtils.isEmpty(managerPhoneEdit.getText().toString()
				.trim())) {
			managerPhoneEdit.setText("");
			managerPhoneEdit.setHintTextColor(getResources().getColor(
					R.color.register_first_hint_red));
			valid = false;
		} else if (!AppUtils.isPhoneNumber(managerPhoneEdit.getText()
				.toString().trim())) {
			Toast.showMessage("请输入正确的手机号", getApplicationContext());
			valid = false;
		}

		if (!agreementCheck.isChecked()) {
			Toast.showMessage("请勾选同意合同条款", getApplicationContext());
			valid = false;
		}

		return valid;
	}

	/**
	 * MarketsCallback receives the server answer for this city together with this activity.
	 */
	private void loadMarkets(String cityId) {
		BuyerApi.getInstance().getMarketList(getClass().getName(), cityId,
				new MarketsCallback(this));
	}

	/**
	 * Builds the wheel from the market names and always appends one more entry, "其他". With two
	 * markets, for example, the wheel has three rows and index 2 is the extra entry; a null list
	 * gives that entry alone. A new popup is built on each call.
	 */
	public void showMarketPicker(List<Market> markets) {
		List<String> marketNames = new ArrayList<String>();
		if (markets != null) {
			for (Market market : markets) {
				marketNames.add(market.name);
			}
		}
		marketNames.add("其他");
		marketPopup = new SingleWheelPopup(this, new PairWheelAdapter(marketNames,
				8), new MarketSelectListener(this));
		marketPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,
				0, 0);

	}

	class ContractSpan extends ClickableSpan {
		@Override
		public void onClick(View widget) {

			// Opens the contract in WebActivity, passing a title and the key "REGISTER_CONTRACT"
			// under the simple name of java.net.URL.
			Intent intent = new Intent(RegisterActivity.this,
					WebActivity.class);
			intent.putExtra("title", "经销商合同说明");

			intent.putExtra(URL.class.getSimpleName(),
					"REGISTER_CONTRACT");
			startActivity(intent);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			// Draws the link in the app's link color without an underline.
			ds.setColor(getResources().getColor(R.color.linkcolor));
			ds.setUnderlineText(false);
		}

	}

	/** Copies the watched field's text into the register parameters. */
	class FieldTextWatcher implements TextWatcher {
		/**
		 * The field whose id selects which request value afterTextChanged updates.
		 */
		private View view;

		public FieldTextWatcher(View view) {
			this.view = view;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Each case trims the text before storing it; for the required fields, empty text also
			// resets the hint to gray and so undoes the red mark from validateInput.
			if (s != null) {
				switch (view.getId()) {
				case R.id.storeName:
					registerParam.setBuyerName(s.toString().trim());
					if (TextUtils.isEmpty(s.toString().trim())) {
						storeNameEdit.setHintTextColor(getResources().getColor(
								R.color.register_first_hint_gray));
					}
					break;
				case R.id.cw:
					// The stall count is stored untrimmed, unlike the other fields.
					registerParam.setBuyerNum(s.toString());
					break;
				case R.id.marketName:
					// The typed text becomes the free-form market name only in text input mode; in
					// TYPE_NULL mode, which restoreSavedState chooses when no free-form name was
					// saved, only marketName is updated.
					if (InputType.TYPE_CLASS_TEXT == marketNameEdit
							.getInputType()) {
						registerParam.setBuyerMarketBak(s.toString().trim());
					}
					marketName = s.toString().trim();
					break;
				case R.id.address:
					registerParam.setBuyerAddress(s.toString().trim());
					break;
				case R.id.marketNo:
					registerParam.setBuyerBoothNo(s.toString().trim());
					break;
				case R.id.validateEt:
					registerParam.setBuyerAuthCode(s.toString().trim());
					if (TextUtils.isEmpty(s.toString().trim())) {
						validateEdit.setHintTextColor(getResources().getColor(
								R.color.register_first_hint_gray));
					}
					break;
				case R.id.managerName:
					registerParam.setBuyerContacts(s.toString().trim());
					if (TextUtils.isEmpty(s.toString().trim())) {
						managerNameEdit.setHintTextColor(getResources()
								.getColor(R.color.register_first_hint_gray));
					}
					break;
				case R.id.cardNum:
					// Stored in upper case, so a number ending in a lowercase 'x' is sent with
					// 'X'.
					registerParam.setBuyerContactCard(s
							.toString().trim().toUpperCase());
					if (TextUtils.isEmpty(s.toString().trim())) {
						cardNumEdit.setHintTextColor(getResources().getColor(
								R.color.register_first_hint_gray));
					}
					break;
				case R.id.managerPhone:
					registerParam.setBuyerMobile(s.toString().trim());

					// The send-code button follows the phone field: enabled when it holds text,
					// disabled when it is empty.
					if (TextUtils.isEmpty(s.toString().trim())) {
						validateButton.setEnabled(false);
						managerPhoneEdit.setHintTextColor(getResources()
								.getColor(R.color.register_first_hint_gray));
					} else {
						validateButton.setEnabled(true);
					}
					break;
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the loading dialog, stops the countdown timer and drops queued handler
		// messages, so nothing runs against the destroyed activity.
		loadingDialog.dismiss();
		validateButton.stopCountdown();
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Writes the whole form, both the shown names and the codes behind them, so
		// restoreSavedState can rebuild the pickers and the request. The ID number is saved in
		// upper case, the same as the request value.
		if (!skipSave) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("cityId", cityId);
			editor.putString("selectRegion", regionName);
			editor.putString("scale", registerParam.getBuyerScale());
			editor.putString("scaleName", scaleName);
			editor.putString("storeName", storeNameEdit.getText().toString()
					.trim());
			editor.putString("operateType", registerParam.getBuyerMainCar());
			editor.putString("operateTypeName", operateTypeName);
			editor.putString("cw", cwEdit.getText().toString().trim());
			editor.putString("marketName", marketName);
			editor.putString("marketBaKName", registerParam.getBuyerMarketBak());
			editor.putString("marketCode", registerParam.getBuyerMarket());
			editor.putString("address", addressEdit.getText().toString()
					.trim());
			editor.putString("marketNo", marketNoEdit.getText().toString()
					.trim());
			editor.putString("managerPhone", managerPhoneEdit.getText()
					.toString().trim());
			editor.putString("validateEt", validateEdit.getText().toString()
					.trim());
			editor.putString("etManagerName", managerNameEdit.getText()
					.toString().trim());
			editor.putString("etCardNum", cardNumEdit.getText().toString()
					.trim().toUpperCase());
			editor.putString("channalSourceVal",
					registerParam.getBuyerChannelSource());
			editor.putString("channalSourceName", channelSourceName);
			// commit writes synchronously, so the data is on disk before the activity stops.
			editor.commit();
		}
	}

	/**
	 * Restores each picker only when its saved display name is non-empty, setting the label, the
	 * request code and black text together. If the code key itself is missing, the defaults "-1"
	 * or "0" are used instead.
	 */
	private void restoreSavedState() {

		if (!TextUtils.isEmpty(prefs.getString("selectRegion", ""))) {
			regionText.setText(prefs.getString("selectRegion", ""));
			cityId = prefs.getString("cityId", "-1");
			registerParam.setBuyerRegion(cityId);
			regionText.setTextColor(getResources().getColor(
					R.color.register_content_black));
			regionName = prefs.getString("selectRegion", "");
		}
		if (!TextUtils.isEmpty(prefs.getString("scaleName", ""))) {
			scaleText.setText(prefs.getString("scaleName", ""));
			registerParam.setBuyerScale(prefs.getString("scale", "-1"));
			scaleText.setTextColor(getResources().getColor(
					R.color.register_content_black));
			scaleName = prefs.getString("scaleName", "");
		}

		if (!TextUtils.isEmpty(prefs.getString("operateTypeName", ""))) {
			operateTypeText.setText(prefs.getString("operateTypeName", ""));
			registerParam.setBuyerMainCar(prefs.getString("operateType", "-1"));
			operateTypeText.setTextColor(getResources().getColor(
					R.color.register_content_black));
			operateTypeName = prefs.getString("operateTypeName", "");
		}

		if (!TextUtils.isEmpty(prefs.getString("marketName", ""))) {
			// The market watcher is removed during setText so the restored text is not handled by
			// it while the field's input type is not yet set; marketName is assigned by hand
			// instead.
			marketNameEdit.removeTextChangedListener(marketWatcher);
			marketNameEdit.setText(prefs.getString("marketName", ""));
			marketName = prefs.getString("marketName", "");
			marketNameEdit.addTextChangedListener(marketWatcher);
		}
		if (!TextUtils.isEmpty(prefs.getString("marketCode", ""))) {
			registerParam.setBuyerMarket(prefs.getString("marketCode", ""));
		}
		if (!TextUtils.isEmpty(prefs.getString("marketBaKName", ""))) {
			registerParam.setBuyerMarketBak(prefs
					.getString("marketBaKName", ""));
		}
		if (!TextUtils.isEmpty(prefs.getString("channalSourceName", ""))) {

			channelSourceName = prefs.getString("channalSourceName", "");
			channelSourceText.setText(channelSourceName);
			registerParam.setBuyerChannelSource(prefs.getString(
					"channalSourceVal", "0"));
			channelSourceText.setTextColor(getResources().getColor(
					R.color.register_content_black));
		}
		// These setText calls run the bound watchers, which copy the restored values into
		// registerParam.
		storeNameEdit.setText(prefs.getString("storeName", ""));
		cwEdit.setText(prefs.getString("cw", ""));

		addressEdit.setText(prefs.getString("address", ""));
		marketNoEdit.setText(prefs.getString("marketNo", ""));
		managerNameEdit.setText(prefs.getString("etManagerName", ""));
		cardNumEdit.setText(prefs.getString("etCardNum", ""));
		validateEdit.setText(prefs.getString("validateEt", ""));
		managerPhoneEdit.setText(prefs.getString("managerPhone", ""));
		// A photo comes back only if a source path was saved and the resized upload copy still
		// exists; the request and the preview both use the copy.
		String savedFront = prefs.getString("iccardPath", "");
		if (!TextUtils.isEmpty(savedFront)) {
			File frontFile = new File(getIccardFilePath("upload_front.png"));
			if (frontFile.exists()) {
				iccardPath = savedFront;
				registerParam.setBuyerCardFront(frontFile.getPath());
				frontBitmap = ImageUtils.decodeSampledBitmap(frontFile.getPath(), 400, 300);
				iccardButton1.setImageBitmap(frontBitmap);
				clearIccardButton1.setVisibility(View.VISIBLE);
			}
		}
		String savedReverse = prefs.getString("iccard2Path", "");
		if (!TextUtils.isEmpty(savedReverse)) {
			File reverseFile = new File(getIccardFilePath("upload_reverse.png"));
			if (reverseFile.exists()) {
				iccard2Path = savedReverse;
				registerParam.setBuyerCardReverse(reverseFile.getPath());
				reverseBitmap = ImageUtils.decodeSampledBitmap(reverseFile.getPath(), 400, 300);
				iccardButton2.setImageBitmap(reverseBitmap);
				clearIccardButton2.setVisibility(View.VISIBLE);
			}
		}
		// A saved free-form market name puts the field into editable text mode; otherwise it
		// becomes a non-typing field that opens the market picker on tap.
		if (!TextUtils.isEmpty(registerParam.getBuyerMarketBak())) {
			marketNameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
			marketNameEdit.setClickable(false);
			marketNameEdit.setLongClickable(false);
		} else {
			marketNameEdit.setInputType(InputType.TYPE_NULL);
			marketNameEdit.setClickable(true);
			marketNameEdit.setLongClickable(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results leave the form unchanged.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case 1001:
				Uri iccardUri = data.getData();
				try {
					handleFrontImage(getPathFromUri(iccardUri));
				} catch (Exception e) {
					e.printStackTrace();
					// A failed gallery read resets that side through the same branch as its clear
					// button, then asks the user to pick again.
					onClick(clearIccardButton1);
					Toast.showMessage("图片读取失败，请重新选择", getApplicationContext());
				}
				break;
			case 2001:
				Uri iccardUri2 = data.getData();
				try {
					handleReverseImage(getPathFromUri(iccardUri2));
				} catch (Exception e) {
					e.printStackTrace();
					onClick(clearIccardButton2);
					Toast.showMessage("图片读取失败，请重新选择", getApplicationContext());
				}
				break;
			case 1002:
				String path = getIccardFilePath("iccard1.png");
				try {
					// Camera results are read from the fixed file handed to the camera; a failure
					// here is only logged and the previous photo state is kept.
					handleFrontImage(path);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2002:
				String path2 = getIccardFilePath("iccard2.png");
				try {
					handleReverseImage(path2);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Decodes the chosen image with the bounds 400 and 300, saves that bitmap as
	 * upload_reverse.png and points the request at the copy, then shows a preview scaled to
	 * imageWidth by imageHeight. The source path is saved to preferences immediately, not in
	 * onStop, so restore can tell a back photo was attached.
	 */
	private void handleReverseImage(String path) {
		iccard2Path = path;
		reverseBitmap = ImageUtils.decodeSampledBitmap(iccard2Path,
				400, 300);
		File file = new File(getIccardFilePath("upload_reverse.png"));
		AppUtils.saveBitmap(reverseBitmap, file);
		registerParam.setBuyerCardReverse(file.getPath());
		iccardButton2.setImageBitmap(ImageUtils.scaleBitmap(reverseBitmap,
				imageWidth, imageHeight, true));
		clearIccardButton2.setVisibility(View.VISIBLE);

		iccardText2
				.setTextColor(getResources().getColor(
						R.color.register_iccard_gray));
		prefs.edit().putString("iccard2Path", iccard2Path).commit();
	}

	/**
	 * Same steps as handleReverseImage for the front side, using upload_front.png and the
	 * iccardPath key.
	 */
	private void handleFrontImage(String path) {
		iccardPath = path;
		frontBitmap = ImageUtils.decodeSampledBitmap(iccardPath,
				400, 300);
		File file = new File(getIccardFilePath("upload_front.png"));
		AppUtils.saveBitmap(frontBitmap, file);
		registerParam.setBuyerCardFront(file.getPath());
		iccardButton1.setImageBitmap(ImageUtils.scaleBitmap(frontBitmap,
				imageWidth, imageHeight, true));
		clearIccardButton1.setVisibility(View.VISIBLE);
		iccardText1
				.setTextColor(getResources().getColor(
						R.color.register_iccard_gray));
		prefs.edit().putString("iccardPath", iccardPath).commit();
	}

	private void showLoading() {
		loadingDialog.show();
		new LoadingThread(this).start();
	}

	/**
	 * A file-scheme URI yields its path directly. Any other URI is looked up in the media store's
	 * DATA column, taking the first row. No row, or an exception during the query, gives null,
	 * which handleFrontImage or handleReverseImage then receives.
	 */
	private String getPathFromUri(Uri uri) {
		String pathFromUri = null;
		if (uri == null) {
			pathFromUri = null;
		} else {
			if (uri != null) {
				String scheme = uri.getScheme();
				if (scheme.startsWith("file")) {
					pathFromUri = uri.getPath();
					return pathFromUri;
				} else {
					String[] pro = { MediaStore.Images.Media.DATA };
					try {
						Cursor cursor = getContentResolver()
								.query(uri, pro, null, null, null);
						if (cursor != null && cursor.moveToFirst()) {
							// Throws if the provider returned no DATA column; the surrounding
							// catch turns that into a null result.
							int index = cursor
									.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							cursor.moveToFirst();
							pathFromUri = cursor.getString(index);
						} else {
							pathFromUri = null;
						}
						if (cursor != null) {
							cursor.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					return pathFromUri;
				}
			}
		}
		return pathFromUri;
	}

	/**
	 * The code goes to the trimmed phone number; the response goes to ValidateCodeCallback.
	 */
	private void requestValidateCode(String phone) {
		BuyerApi.getInstance().sendValidateCode(getClass().getName(), phone,
				new ValidateCodeCallback(this));

	}

	/**
	 * Returns the path of the given file in the app's own id card folder on
	 * external storage, or in the cache folder if no storage is mounted.
	 */
	private String getIccardFilePath(String name) {
		String parent = "";
		// The folder is created on first use so the camera and saveBitmap can write into it.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			parent = getExternalFilesDir("iccard") + File.separator;

			File dir = new File(parent);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		} else {
			Toast.showMessage("sd卡不存在", getApplicationContext());
			// Without mounted storage the file goes straight into the cache directory, not into an
			// iccard subfolder.
			parent = getCacheDir().getAbsolutePath();
		}

		// For example, the name "upload_front.png" with mounted storage gives the absolute path of
		// upload_front.png inside the app's external "iccard" files folder.
		File pathFile = new File(parent, name);
		return pathFile.getAbsolutePath();
	}
}
