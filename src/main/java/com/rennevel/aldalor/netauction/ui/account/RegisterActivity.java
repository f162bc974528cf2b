/*
 * Runs the dealer sign-up form: city, monthly sales scale, operating type, market, store and
 * manager details, two ID card photos, an SMS code and contract consent. FieldTextWatcher copies
 * each text field into registerParam as the user types, and photo results write the encoded images
 * into the same object. Submit runs validateInput and, if it passes, hands registerParam to
 * LoanRepository.submitRegister. Form values are written to the "register_info" preferences in
 * onStop unless skipSave is set. They are read back at the end of onCreate, after the watchers are
 * bound, so restored text also flows into registerParam.
 */
package com.rennevel.aldalor.netauction.ui.account;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.rennevel.aldalor.App;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.Market;
import com.rennevel.aldalor.netauction.bean.RegisterParamter;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.rennevel.aldalor.netauction.ui.common.WebActivity;
import com.rennevel.aldalor.netauction.utils.Toast;
import com.rennevel.aldalor.netauction.weight.CustomDialog;
import com.aldalor.netauction.core.widget.LoadingDialog;
import com.aldalor.netauction.core.widget.TimeButton;
import com.rennevel.aldalor.netauction.weight.ToggleImageButton;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppSettings;
import unnamed.ImageUtils;
import unnamed.FileOpener;
import unnamed.CityPickListener;
import unnamed.RegionPopupWindow;
import unnamed.LayoutReadyListener;
import unnamed.LoanRepository;
import unnamed.MarketFocusListener;
import unnamed.MarketPickListener;
import unnamed.MarketQueryCallback;
import unnamed.MarketTouchListener;
import unnamed.OperateTypePickListener;
import unnamed.PicSourcePopup;
import unnamed.PairWheelAdapter;
import unnamed.SingleWheelPopup;
import unnamed.RegisterHandler;
import unnamed.RightButtonListener;
import unnamed.ScalePickListener;
import unnamed.SmsCodeCallback;
import unnamed.StatConstants;
import unnamed.SubmitCallback;
import unnamed.SubmitThread;
import unnamed.SubmittedConfirmListener;

public class RegisterActivity extends BaseActionBarActivity implements View.OnClickListener {

	/**
	 * Name of the private SharedPreferences file. onStop, restorePrefs and the photo methods all
	 * read and write keys such as "cityId", "marketName", "iccardPath" and "iccard2Path" in this
	 * file.
	 */
	private static final String REGISTER = "register_info";
	private RegionPopupWindow cityPicker;
	private SingleWheelPopup marketPicker;
	private SingleWheelPopup scalePicker;
	private SingleWheelPopup operateTypePicker;
	private PicSourcePopup photoPicker;
	private LinearLayout cityLayout, scaleLayout, operateTypeLayout;
	private TextView descText;
	private TextView regionText;// 城市
	private EditText storeNameEt;// 经销商名
	private EditText numberEt;
	private TextView scaleText;// 月销售量
	private TextView operateTypeText;// 经营类型
	private EditText marketNameEt;// 市场名
	private EditText addressEt;
	private EditText marketNoEt;
	private EditText managerNameEt;
	private EditText cardNumEt;
	private EditText managerPhoneEt;// 手机号
	private EditText validateCodeEt;//验证码
	/**
	 * Contract consent box. validateInput rejects the form while it is unchecked.
	 */
	private android.widget.Checkable agreeToggle;// 合同条款
	private TimeButton validateButton;// 获取验证码
	private Button submitButton;
	/**
	 * Selected city id. An empty value blocks both the market lookup and submission.
	 */
	private String cityId; // 省份城市id
	/**
	 * Text of the market field, kept in sync by the market watcher and saved under "marketName" in
	 * onStop.
	 */
	private String marketName;// 市场名字
	/**
	 * Front and back photo paths. A non-empty value is what validateInput treats as "photo
	 * supplied".
	 */
	private String frontCardPath; // 身份证正面path
	private String backCardPath; // 身份证反面path
	private Bitmap frontCardBitmap;// 身份证正面bitmap
	private Bitmap backCardBitmap; // 身份证反面bitmap
	/**
	 * Target size for the card previews in loadFrontCard and loadBackCard. Both values stay 0
	 * until set through setImageWidth and setImageHeight.
	 */
	private int imageWidth; // imageView的宽度
	private int imageHeight; // imageView的高度
	private ImageButton frontCardButton;// 身份证正面图片button
	private ImageButton backCardButton;// 身份证反面图片button
	private ImageView clearFrontButton; // 清除身份证正面
	private ImageView clearBackButton; // 清除身份证反面
	private ImageButton clearMobileButton; // 清除手机
	private TextView frontCardLabel; // 上传身份证文字提示
	private TextView backCardLabel; // 上传身份证文字提示
	private LoadingDialog loadingDialog;

	/**
	 * This default instance is replaced in readIntentAndPrefs by the object passed in the intent.
	 */
	private RegisterParamter registerParam = new RegisterParamter();
	private List<Market> markets;
	/**
	 * Set through setSkipSave. While it is true, onStop writes nothing, so the last saved form
	 * stays as it was.
	 */
	private boolean skipSave;// 为true时onStop不保存输入
	public boolean contractAccepted;
	/**
	 * Display labels for the three pickers, kept apart from the codes in registerParam. onStop
	 * saves them and restorePrefs uses them both to refill the labels and to decide whether to
	 * restore at all.
	 */
	public String regionName;
	public String scaleName;
	public String operateTypeName;
	private SharedPreferences prefs;
	/**
	 * Kept as a field so restorePrefs can detach it while it refills the market name and attach it
	 * again afterwards.
	 */
	private FieldTextWatcher marketNameWatcher;

	/**
	 * Built with this activity. onDestroy clears every callback and message queued on it.
	 */
	private Handler handler = new RegisterHandler(RegisterActivity.this);

	/**
	 * Static accessors that expose private fields and methods to code holding a RegisterActivity.
	 * The listener and callback objects created below are each given this activity at
	 * construction.
	 */
	public static SingleWheelPopup getScalePicker(RegisterActivity registerActivity) {
		return registerActivity.scalePicker;
	}
	public static SingleWheelPopup getOperateTypePicker(RegisterActivity registerActivity) {
		return registerActivity.operateTypePicker;
	}
	public static TextView getRegionText(RegisterActivity registerActivity) {
		return registerActivity.regionText;
	}
	public static TextView getScaleText(RegisterActivity registerActivity) {
		return registerActivity.scaleText;
	}
	public static TextView getOperateTypeText(RegisterActivity registerActivity) {
		return registerActivity.operateTypeText;
	}
	public static EditText getMarketNameEt(RegisterActivity registerActivity) {
		return registerActivity.marketNameEt;
	}
	public static RegisterParamter getRegisterParam(RegisterActivity registerActivity) {
		return registerActivity.registerParam;
	}
	public static void setCityId(RegisterActivity registerActivity, String cityId) {
		registerActivity.cityId = cityId;
	}
	public static String getCityId(RegisterActivity registerActivity) {
		return registerActivity.cityId;
	}
	public static List getMarkets(RegisterActivity registerActivity) {
		return registerActivity.markets;
	}
	public static void setMarkets(RegisterActivity registerActivity, List markets) {
		registerActivity.markets = markets;
	}
	public static void setMarketName(RegisterActivity registerActivity, String marketName) {
		registerActivity.marketName = marketName;
	}
	public static String getFrontCardPath(RegisterActivity activity) {
		return activity.frontCardPath;
	}
	public static void setFrontCardPath(RegisterActivity activity, String s) {
		activity.frontCardPath = s;
	}
	public static String getBackCardPath(RegisterActivity activity) {
		return activity.backCardPath;
	}
	public static void setBackCardPath(RegisterActivity activity, String s) {
		activity.backCardPath = s;
	}
	public static void setFrontCardBitmap(RegisterActivity activity, Bitmap bm) {
		activity.frontCardBitmap = bm;
	}
	public static Bitmap getFrontCardBitmap(RegisterActivity activity) {
		return activity.frontCardBitmap;
	}
	public static void setBackCardBitmap(RegisterActivity activity, Bitmap bm) {
		activity.backCardBitmap = bm;
	}
	public static Bitmap getBackCardBitmap(RegisterActivity activity) {
		return activity.backCardBitmap;
	}
	public static void setImageWidth(RegisterActivity activity, int width) {
		activity.imageWidth = width;
	}
	public static int getImageWidth(RegisterActivity activity) {
		return activity.imageWidth;
	}
	public static void setImageHeight(RegisterActivity activity, int height) {
		activity.imageHeight = height;
	}
	public static int getImageHeight(RegisterActivity activity) {
		return activity.imageHeight;
	}
	public static ImageButton getFrontCardButton(RegisterActivity activity) {
		return activity.frontCardButton;
	}
	public static ImageButton getBackCardButton(RegisterActivity activity) {
		return activity.backCardButton;
	}
	public static ImageView getClearFrontButton(RegisterActivity activity) {
		return activity.clearFrontButton;
	}
	public static ImageView getClearBackButton(RegisterActivity activity) {
		return activity.clearBackButton;
	}
	public static void showSubmitDialog(RegisterActivity activity) {
		activity.showSubmittedDialog();
	}
	public static SharedPreferences getPrefs(RegisterActivity activity) {
		return activity.prefs;
	}
	public static void setSkipSave(RegisterActivity activity, boolean skip) {
		activity.skipSave = skip;
	}
	public static void startRegistration(RegisterActivity activity) {
		activity.submitRegistration();
	}
	public static void setPendingCode(RegisterActivity activity, String code) {
		activity.pendingCode = code;
	}
	public static String getPendingCode(RegisterActivity activity) {
		return activity.pendingCode;
	}
	public static LoadingDialog getLoadingDialog(RegisterActivity activity) {
		return activity.loadingDialog;
	}
	public static Handler getHandler(RegisterActivity activity) {
		return activity.handler;
	}
	/**
	 * Written and read only through setPendingCode and getPendingCode.
	 */
	private String pendingCode;


	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		// Order matters here. prefs must exist before restorePrefs, views before initWidgets and
		// bindListeners, and the watchers must be attached before restorePrefs so that restored
		// text reaches registerParam.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_layout);
		App.getInstance().addActivity(getClass().getSimpleName(), this);
		readIntentAndPrefs();// 读取intent数据
		findViews();// 查找控件
		initWidgets();//初始化控件
		bindListeners();
		setTitleBar("在线签约", 0, null, 0);// 设置标题
		restorePrefs();
	}

	// 读取intent数据
	private void readIntentAndPrefs() {
		// Opened before the views are set up because the clear buttons, the photo loaders, onStop
		// and restorePrefs all use it.
		prefs = getSharedPreferences(REGISTER, MODE_PRIVATE);
		// From here on, the registerParam passed in the intent is the object the form fills and
		// submits.
		this.registerParam = (RegisterParamter) getIntent().getSerializableExtra(RegisterParamter.class.getSimpleName());
	}

	// 查找控件
	private void findViews() {
		descText = (TextView) findViewById(R.id.registerdesc);
		regionText = (TextView) findViewById(R.id.select_region);
		storeNameEt = (EditText) findViewById(R.id.storeName);
		numberEt = (EditText) findViewById(R.id.cw);
		scaleText = (TextView) findViewById(R.id.scale);
		scaleLayout = (LinearLayout) findViewById(R.id.register_scale_ll);
		cityLayout = (LinearLayout) findViewById(R.id.register_city_ll);
		operateTypeLayout = (LinearLayout) findViewById(R.id.register_operateType_ll);
		operateTypeText = (TextView) findViewById(R.id.operateType);
		marketNameEt = (EditText) findViewById(R.id.marketName);
		addressEt = (EditText) findViewById(R.id.address);
		marketNoEt = (EditText) findViewById(R.id.marketNo);
		managerNameEt = (EditText) findViewById(R.id.managerName);
		managerPhoneEt = (EditText) findViewById(R.id.managerPhone);
		cardNumEt=(EditText)findViewById(R.id.cardNum);
		validateCodeEt = (EditText) findViewById(R.id.validateEt);
		validateButton = (TimeButton) findViewById(R.id.validateBtn);
		frontCardButton = (ImageButton) findViewById(R.id.iccardbtn1);
		backCardButton = (ImageButton) findViewById(R.id.iccardbtn2);
		clearFrontButton = (ImageView) findViewById(R.id.clear_iccardbtn1);
		clearBackButton = (ImageView) findViewById(R.id.clear_iccardbtn2);
		clearMobileButton = (ImageButton) findViewById(R.id.clear_mobile_btn);
		frontCardLabel = (TextView) findViewById(R.id.iccardTv1);
		backCardLabel = (TextView) findViewById(R.id.iccardTv2);
		agreeToggle = (android.widget.Checkable) findViewById(R.id.registerCb);
		submitButton = (Button) findViewById(R.id.submit);
	}


	// 初始化控件的属性
	private void initWidgets() {
		// The clear icons only appear once a photo has been loaded.
		clearFrontButton.setVisibility(View.INVISIBLE); // 默认不显示
		clearBackButton.setVisibility(View.INVISIBLE); // 默认不显示
		// Stays disabled until the phone watcher sees non-empty text.
		validateButton.setEnabled(false);
		// 60 * 1000L gives a 60000 ms countdown. The two strings are the labels shown during and
		// before the countdown.
		validateButton.setTextAfter("秒重发").setTextBefore("发送验证码").setLength(60 * 1000L);
		// 监控第一个button的尺寸已改变的事件
		frontCardButton.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
		loadingDialog = new LoadingDialog(RegisterActivity.this, R.style.CustomProgressDialog, null);
		cityPicker = new RegionPopupWindow(this, new CityPickListener(this));// 城市选择菜单
		// Seven fixed labels for the scale picker, ending with "其他".
		List scaleAdapter = Arrays.asList("特大型（60以上）", "大型一档（40-60）", "大型二档（20-40）", "中一型（10-20）",
				"中二型（5-10）", "小型（0-5）", "其他");
		scalePicker = new SingleWheelPopup(this, new PairWheelAdapter(scaleAdapter, 8), new ScalePickListener(this));
		// Six fixed labels for the operating-type picker.
		List operateTypeAdapter = Arrays.asList("交易市场零售", "交易市场批发", "其他渠道零售", "其他渠道批发", "网络销售", "其他");
		operateTypePicker = new SingleWheelPopup(this, new PairWheelAdapter(operateTypeAdapter, 0), new OperateTypePickListener(this));
		// The markup contains one anchor. LinkMovementMethod makes its span respond to taps.
		descText.setText(Html.fromHtml("注册前请阅读<a href='/'><u>" + "<font color=red>《经销商合同》</font>" + "</u></a>，勾选即默认你已认可合同中的全部条款"));// 经销商合同
		descText.setMovementMethod(LinkMovementMethod.getInstance()); // 开始响应点击事件
		CharSequence text = descText.getText();
		// The span is swapped for ContractSpan only when the stored text is Spannable. Otherwise
		// the plain link from the markup remains.
		if (text instanceof Spannable) {
			SpannableStringBuilder ssb = AppSettings.applyClickableSpan(text, new ContractSpan());
			descText.setText(ssb);
		}
		// The activity is passed as the popup's listener, so the pick-photo and take-photo buttons
		// arrive in onClick below.
		photoPicker = new PicSourcePopup(this, this);// 图片获取
	}

	//绑定监听
	private void bindListeners() {
		cityLayout.setOnClickListener(this);
		scaleLayout.setOnClickListener(this);
		operateTypeLayout.setOnClickListener(this);
		// watcher用于把输入内容同步到注册参数
		storeNameEt.addTextChangedListener(new FieldTextWatcher(storeNameEt));
		numberEt.addTextChangedListener(new FieldTextWatcher(numberEt));
		addressEt.addTextChangedListener(new FieldTextWatcher(addressEt));
		marketNoEt.addTextChangedListener(new FieldTextWatcher(marketNoEt));
		validateCodeEt.addTextChangedListener(new FieldTextWatcher(validateCodeEt));
		managerNameEt.addTextChangedListener(new FieldTextWatcher(managerNameEt));
		// The market watcher is kept in a field because restorePrefs has to remove it temporarily.
		marketNameWatcher = new FieldTextWatcher(marketNameEt);
		marketNameEt.addTextChangedListener(marketNameWatcher);
		cardNumEt.addTextChangedListener(new FieldTextWatcher(cardNumEt));
		managerPhoneEt.addTextChangedListener(new FieldTextWatcher(managerPhoneEt));
		submitButton.setOnClickListener(this);
		marketNameEt.setOnClickListener(this);
		validateButton.setOnClickListener(this);
		frontCardButton.setOnClickListener(this);
		backCardButton.setOnClickListener(this);
		clearFrontButton.setOnClickListener(this);
		clearBackButton.setOnClickListener(this);
		clearMobileButton.setOnClickListener(this);//去掉手机号
		// The market field stays focusable even when its input type is TYPE_NULL, so focus and
		// touch can drive the market picker through the two listeners.
		marketNameEt.setFocusable(true);
		marketNameEt.setFocusableInTouchMode(true);
		marketNameEt.setOnFocusChangeListener(new MarketFocusListener(this));
		marketNameEt.setOnTouchListener(new MarketTouchListener(this));
		setBackClickListener(new RightButtonListener(this));// 设置标题栏右侧按钮监听事件
	}

	//处理各个组件的点击事件
	@Override
	public void onClick(View press) {
		// Reports the click to the tracing agent before it is handled.
		NBSEventTrace.onClickEvent(press);
		switch (press.getId()) {
		case R.id.submit:// 提交按钮
			StatService.onEvent(RegisterActivity.this, "login_clicked", StatConstants.Labels.SUBMIT);
			// Data is sent only if every check passes. validateInput checks all fields first so
			// each bad one is marked.
			if (validateInput()) {// 若所有输入符合要求
				LoanRepository.getInstance().submitRegister(registerParam, new SubmitCallback(this)); // 提交数据
			}
			break;
		case R.id.iccardbtn1://点击按钮1
			AppSettings.hideSoftInput(this);
			// Index 0 means the front card, 1 the back. The pick and take branches below read this
			// index to choose request codes and file names.
			photoPicker.setIndex(0);
			photoPicker.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.clear_iccardbtn1://清除身份证正面
			clearFrontButton.setVisibility(View.INVISIBLE);
			// Clearing the image, the encoded data in the parameter and the path together keeps
			// validateInput from treating a removed photo as supplied.
			frontCardButton.setImageBitmap(null);// 清除并显示样图
			registerParam.setBuyerCardFront(null); // 清除图片
			frontCardPath = null;
			// Writes null under "iccardPath" so the stored front path no longer refers to the
			// removed photo.
			prefs.edit().putString("iccardPath", frontCardPath).commit();
			break;
		case R.id.iccardbtn2:
			AppSettings.hideSoftInput(this);
			photoPicker.setIndex(1);
			photoPicker.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.clear_iccardbtn2: // 清除身份证反面
			clearBackButton.setVisibility(View.INVISIBLE); // 不显示图标
			backCardButton.setImageBitmap(null);// 清除并显示样图
			registerParam.setBuyerCardReverse(null);// 清除图片
			backCardPath = null;
			prefs.edit().putString("iccard2Path", backCardPath).commit();
			break;
		case R.id.clear_mobile_btn:
			managerPhoneEt.getText().clear();
			break;
		case R.id.validateBtn: // 发送验证码
			String mobile = managerPhoneEt.getText().toString().trim();
			// The number is checked before the countdown starts, so an invalid number neither
			// locks the button nor sends a request.
			if (!AppSettings.isMobileNumber(mobile)) {
				Toast.showToast("请输入正确的手机号", getApplicationContext());
			} else {
				// The countdown starts before the request and runs regardless of the request's
				// outcome.
				validateButton.startCountdown();
				requestSmsCode(managerPhoneEt.getText().toString().trim());
			}
			break;
		case R.id.register_city_ll:// 所在城市
			AppSettings.hideSoftInput(this);
			cityPicker.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.register_scale_ll:// 月销售量
			AppSettings.hideSoftInput(this);
			scalePicker.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.register_operateType_ll:// 经营类型
			AppSettings.hideSoftInput(this);
			operateTypePicker.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.marketName: // 市场名字
			AppSettings.hideSoftInput(this);
			// The market list depends on a city, so it can only be loaded once cityId is set.
			if (TextUtils.isEmpty(cityId)) {
				Toast.showToast("请先输入所在的城市", getApplicationContext());
			} else {
				queryMarkets(cityId);
			}
			break;
		case R.id.btn_pick_photo:
			// Gallery request codes: 1001 for the front card, 2001 for the back. onActivityResult
			// uses them to route the result.
			if (0 == photoPicker.getIndex()) {
				Intent imageIntent = new Intent().setType("image/*").setAction(Intent.ACTION_PICK);
				startActivityForResult(imageIntent, 1001);
			} else {
				Intent imageIntent = new Intent().setType("image/*").setAction(Intent.ACTION_PICK);
				startActivityForResult(imageIntent, 2001);
			}
			break;
		case R.id.btn_take_photo:
			Intent cameraIntent = null;
			// The camera writes to a fixed file, iccard1.png or iccard2.png, through a content
			// Uri. onActivityResult rebuilds the same path with getIccardFile for codes 1002 and
			// 2002.
			if (0 == photoPicker.getIndex()) {
				// 高清图像
				cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// path用于设置文件保存路径
				String path1 = getIccardFile("iccard1.png");
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileOpener.getUriForFile(this, new File(path1)));
				startActivityForResult(cameraIntent, 1002);
			} else {
				// 高清图像
				cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// path用于设置文件保存路径
				String path1 = getIccardFile("iccard2.png");
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileOpener.getUriForFile(this, new File(path1)));
				startActivityForResult(cameraIntent, 2002);
			}
			break;
		}
	}
	// 提交后的提示对话框
	private void showSubmittedDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("您的信息已提交，我们会在<font color=red>24小时</font>审核并告知您结果，请耐心等待！");
		builder.setTitle("提示");
		//“确 认，”响应
		builder.setPositiveButton("确 认",new SubmittedConfirmListener(this));
		CustomDialog dialog = builder.create();
		// Cannot be dismissed with back, so the positive button's SubmittedConfirmListener is the
		// only way out.
		dialog.setCancelable(false);
		dialog.show();
	}

	//合同条款文字颜色设置
	class ContractSpan extends ClickableSpan {//点击监听
		@Override
		public void onClick(View widget) {
			NBSEventTrace.onClickEvent(widget);
			Intent intent = new Intent(RegisterActivity.this, WebActivity.class);
			intent.putExtra("title", "经销商合同说明");
			intent.putExtra(URL.class.getSimpleName(), "REGISTER_CONTRACT");
			RegisterActivity.this.startActivity(intent);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// The link colour is taken from R.color.linkcolor and the underline is turned off.
			super.updateDrawState(ds);
			ds.setColor(getResources().getColor(R.color.linkcolor));// 设置链接颜色
			ds.setUnderlineText(false);// 不显示下划线
		}
	}

	// 将各输入框的内容同步到注册参数，内容清空时恢复提示文字颜色
	class FieldTextWatcher implements TextWatcher {

		/**
		 * The field this watcher serves. afterTextChanged switches on its id, so one class handles
		 * every field.
		 */
		private View view;

		public FieldTextWatcher(View view) {
			this.view = view;
		}
		
		public void afterTextChanged(Editable editable) {
			// A null Editable is ignored. Every other change is copied into registerParam on each
			// keystroke.
			if (editable == null) {
				return;
			}
			switch (view.getId()) {
			case R.id.storeName:// 商家名称
				RegisterParamter paramter = getRegisterParam(RegisterActivity.this);
				// Values are trimmed before storing, so "  abc " is stored as "abc". When a field
				// is emptied, its hint goes back from the red set by validateInput to gray.
				paramter.setBuyerName(editable.toString().trim());
				if (TextUtils.isEmpty(editable.toString().trim())) {
					storeNameEt.setHintTextColor(getResources().getColor(R.color.register_first_hint_gray));
				}
				break;
			case R.id.managerPhone:// 经理电话
				getRegisterParam(RegisterActivity.this).setBuyerMobile(editable.toString().trim());
				if (TextUtils.isEmpty(editable.toString().trim())) {
					// An empty phone field disables the send-code button, and any text enables it.
					// Format is checked only when the button is pressed.
					validateButton.setEnabled(false);// 把验证按钮禁止掉
					managerPhoneEt.setHintTextColor(getResources().getColor(R.color.register_first_hint_gray));
				} else {
					validateButton.setEnabled(true);
				}
				break;
			case R.id.managerName:// 经理名字
				getRegisterParam(RegisterActivity.this).setBuyerContacts(editable.toString().trim());
				if (TextUtils.isEmpty(editable.toString().trim())) {
					managerNameEt.setHintTextColor(getResources().getColor(R.color.register_first_hint_gray));
				}
				break;
			case R.id.cardNum:// 经理身份证号
				getRegisterParam(RegisterActivity.this).setBuyerContactCard(editable.toString().trim());
				if (TextUtils.isEmpty(editable.toString().trim())) {
					cardNumEt.setHintTextColor(getResources().getColor(R.color.register_first_hint_gray));
				}
				break;
			case R.id.cw:// 车位
				// The only field stored untrimmed.
				getRegisterParam(RegisterActivity.this).setBuyerNum(editable.toString());
				break;
			case R.id.validateEt:// 验证码
				getRegisterParam(RegisterActivity.this).setBuyerAuthCode(editable.toString().trim());
				if (TextUtils.isEmpty(editable.toString().trim())) {
					validateCodeEt.setHintTextColor(getResources().getColor(R.color.register_first_hint_gray));
				}
				break;
			case R.id.marketName:// 市场名字
				// 可输入时记为市场备注名
				if (InputType.TYPE_CLASS_TEXT == getMarketNameEt(RegisterActivity.this)
						.getInputType()) {
					getRegisterParam(RegisterActivity.this).setBuyerMarketBak(editable.toString().trim());
				}
				setMarketName(RegisterActivity.this, editable.toString().trim());
				break;
			case R.id.address:// 地址门牌号
				getRegisterParam(RegisterActivity.this).setBuyerAddress(editable.toString().trim());
				break;
			case R.id.marketNo:// 市场门牌号
				getRegisterParam(RegisterActivity.this).setBuyerBoothNo(editable.toString().trim());
				break;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
	}

	// 判断输入的数据合法性
	private boolean validateInput() {
		// Every check runs even after one fails, so the user sees every missing field marked at
		// once. Picker fields are marked by rewriting their label in red.
		boolean allCorrect = true;
		if (TextUtils.isEmpty(cityId)) {
			regionText.setText(Html.fromHtml("<font color=#fd0123>所在城市</font>"));
			allCorrect = false;
		}
		// Scale and operating type are read from registerParam rather than the labels, because the
		// labels show display names.
		if (TextUtils.isEmpty(getRegisterParam(this).getBuyerScale())) {
			scaleText.setText(Html.fromHtml("<font color=#fd0123>月销售量（辆）</font>"));
			allCorrect = false;
		}
		if (TextUtils.isEmpty(getRegisterParam(this).getBuyerMainCar())) {
			operateTypeText.setText(Html.fromHtml("<font color=#fd0123>经营模式</font>"));
			allCorrect = false;
		}
		if (TextUtils.isEmpty(storeNameEt.getText().toString().trim())) {
			// setText("") fires the watcher, which sets the hint back to gray. The red colour is
			// applied afterwards, so it is the one that stays. For input "   " the field ends up
			// empty with a red hint.
			storeNameEt.setText("");
			storeNameEt.setHintTextColor(getResources().getColor(R.color.register_first_hint_red));
			allCorrect = false;
		}
		if (TextUtils.isEmpty(validateCodeEt.getText().toString().trim())) {
			validateCodeEt.setText("");
			validateCodeEt.setHintTextColor(getResources().getColor(R.color.register_first_hint_red));
			allCorrect = false;
		}
		// Photos are judged by their stored path, not by the bitmap or the encoded data.
		if (TextUtils.isEmpty(frontCardPath)) {
			frontCardLabel.setTextColor(getResources().getColor(R.color.register_first_hint_red));
			allCorrect = false;
		}
		if (TextUtils.isEmpty(backCardPath)) {
			backCardLabel.setTextColor(getResources().getColor(R.color.register_first_hint_red));
			allCorrect = false;
		}
		if (TextUtils.isEmpty(managerNameEt.getText().toString().trim())) {
			managerNameEt.setText("");
			managerNameEt.setHintTextColor(getResources().getColor(R.color.register_first_hint_red));
			allCorrect = false;
		}
		// An empty ID number turns the hint red. A non-empty number that fails
		// AppSettings.isIdCardNumber shows a toast instead.
		if (TextUtils.isEmpty(cardNumEt.getText().toString().trim())) {
			cardNumEt.setText("");
			cardNumEt.setHintTextColor(getResources().getColor(R.color.register_first_hint_red));
			allCorrect = false;
		} else {
			String cardNum = cardNumEt.getText().toString().trim();
			if (!AppSettings.isIdCardNumber(cardNum)) {
				Toast.showToast("请输入正确的身份证号", getApplicationContext());
				allCorrect = false;
			}
		}
		// Same two-step check as the ID number, using AppSettings.isMobileNumber.
		if (TextUtils.isEmpty(managerPhoneEt.getText().toString().trim())) {
			managerPhoneEt.setText("");
			managerPhoneEt.setHintTextColor(getResources().getColor(R.color.register_first_hint_red));
			allCorrect = false;
		} else {
			String phone = managerPhoneEt.getText().toString().trim();
			if (!AppSettings.isMobileNumber(phone)) {
				Toast.showToast("请输入正确的手机号", getApplicationContext());
				allCorrect = false;
			}
		}
		// This toast may follow others from the same pass.
		if (!agreeToggle.isChecked()) {
			allCorrect = false;
			Toast.showToast("请勾选同意合同条款", getApplicationContext());
		}
		return allCorrect;
	}

	//申请市场
	private void queryMarkets(String cityId) {
		// The result comes back through MarketQueryCallback, which is given this activity.
		LoanRepository.getInstance().queryMarkets(cityId, new MarketQueryCallback(this));
	}

	/**
	 * Static entry point that opens the market picker for code holding the activity.
	 */
	public static void showMarketList(RegisterActivity registerActivity, List markets) {
		registerActivity.showMarketPicker(markets);
	}

	/**
	 * "其他" is always appended last. With null or empty markets the picker shows only that item. A
	 * new SingleWheelPopup is built on every call.
	 */
	private void showMarketPicker(List<Market> markets) {
		List<String> marketNames = new ArrayList<String>();
		if (markets != null) {
			for (Market item : markets) {
				// Picker positions 0 to n-1 follow the order of markets, and "其他" ends up at
				// position n.
				marketNames.add(item.marketName);
			}
		}
		marketNames.add("其他");
		marketPicker = new SingleWheelPopup(this, new PairWheelAdapter(marketNames, 8), new MarketPickListener(this));
		marketPicker.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Tears down what was set up for this screen: the loading dialog, the countdown timer,
		// queued handler work and the app-level activity registration.
		loadingDialog.dismiss();
		validateButton.stopCountdown();
		// A null token removes every pending callback and message on this handler.
		handler.removeCallbacksAndMessages(null);
		App.getInstance().removeActivity(getClass().getSimpleName());
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Codes and display labels are saved separately so restorePrefs can refill both. Card
		// paths are not written here; the photo and clear handlers write them immediately.
		if (!skipSave) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("cityId", cityId);
			editor.putString("selectRegion", regionName);
			editor.putString("scale", getRegisterParam(this).getBuyerScale());
			editor.putString("scaleName", scaleName);
			editor.putString("storeName", this.storeNameEt.getText().toString().trim());
			editor.putString("operateType", this.getRegisterParam(this).getBuyerMainCar());
			editor.putString("operateTypeName", this.operateTypeName);
			editor.putString("cw", this.numberEt.getText().toString().trim());
			editor.putString("marketName", this.marketName);
			editor.putString("marketBaKName", this.getRegisterParam(this).getBuyerMarketBak());// 市场备注类型
			editor.putString("marketCode", this.getRegisterParam(this).getBuyerMarket());
			editor.putString("address", this.addressEt.getText().toString().trim());
			editor.putString("marketNo", this.marketNoEt.getText().toString().trim());
			editor.putString("managerPhone", this.managerPhoneEt.getText().toString().trim());
			editor.putString("validateEt", this.validateCodeEt.getText().toString().trim());
			editor.putString("managerName", this.managerNameEt.getText().toString().trim());
			editor.putString("cardNum", this.cardNumEt.getText().toString().trim());
			editor.commit();
		}
	}

	private void restorePrefs() {
		// Each picker field is restored only if its display label was saved. A missing code then
		// falls back to "-1".
		if (!TextUtils.isEmpty(prefs.getString("selectRegion", ""))) {
			regionText.setText(prefs.getString("selectRegion", ""));
			this.cityId = prefs.getString("cityId", "-1");
			// The restored city id is also copied into registerParam as the region.
			this.getRegisterParam(this).setBuyerRegion(this.cityId);
			this.regionText.setTextColor(getResources().getColor(R.color.register_content_black));
			this.regionName = prefs.getString("selectRegion", "");
		}
		if (!TextUtils.isEmpty(prefs.getString("scaleName", ""))) {
			scaleText.setText(prefs.getString("scaleName", ""));
			this.getRegisterParam(this).setBuyerScale(prefs.getString("scale", "-1"));
			this.scaleText.setTextColor(getResources().getColor(R.color.register_content_black));
			this.scaleName = prefs.getString("scaleName", "");
		}
		if (!TextUtils.isEmpty(prefs.getString("operateTypeName", ""))) {
			operateTypeText.setText(prefs.getString("operateTypeName", ""));
			this.getRegisterParam(this).setBuyerMainCar(prefs.getString("operateType", "-1"));
			this.operateTypeText.setTextColor(getResources().getColor(R.color.register_content_black));
			this.operateTypeName = prefs.getString("operateTypeName", "");
		}
		if (!TextUtils.isEmpty(prefs.getString("marketName", ""))) {
			// Detaching the watcher keeps this setText from storing the name as a market note or
			// as marketName through the watcher. marketName is set directly instead.
			marketNameEt.removeTextChangedListener(this.marketNameWatcher);
			marketNameEt.setText(prefs.getString("marketName", ""));
			this.marketName = prefs.getString("marketName", "");
			marketNameEt.addTextChangedListener(this.marketNameWatcher);
		}
		if (!TextUtils.isEmpty(prefs.getString("marketCode", ""))) {
			this.getRegisterParam(this).setBuyerMarket(prefs.getString("marketCode", ""));
		}
		if (!TextUtils.isEmpty(prefs.getString("marketBaKName", ""))) {
			this.getRegisterParam(this).setBuyerMarketBak(prefs.getString("marketBaKName", ""));
		}
		// These setText calls fire the watchers attached in bindListeners, so registerParam is
		// refilled too. Restoring a phone number also enables the send-code button.
		this.storeNameEt.setText(prefs.getString("storeName", ""));
		this.numberEt.setText(prefs.getString("cw", ""));
		this.addressEt.setText(prefs.getString("address", ""));
		this.marketNoEt.setText(prefs.getString("marketNo", ""));
		this.managerNameEt.setText(prefs.getString("managerName", ""));
		this.cardNumEt.setText(prefs.getString("cardNum", ""));
		this.validateCodeEt.setText(prefs.getString("validateEt", ""));
		this.managerPhoneEt.setText(prefs.getString("managerPhone", ""));
		// A saved market note means the user typed a market, so the field accepts text. Otherwise
		// TYPE_NULL makes it a tap target that opens the market picker.
		if (!TextUtils.isEmpty(getRegisterParam(this).getBuyerMarketBak())) {
			getMarketNameEt(this).setInputType(InputType.TYPE_CLASS_TEXT);
		    getMarketNameEt(this).setClickable(false);
		    getMarketNameEt(this).setLongClickable(false);
		} else {
			getMarketNameEt(this).setInputType(InputType.TYPE_NULL);
		    getMarketNameEt(this).setClickable(true);
		    getMarketNameEt(this).setLongClickable(true);
		}
	}

	// 处理选图和拍照的返回结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
		switch (requestCode) {
		case 1001: // 在相册中选择图片的回调函数
			// Cancelled or failed results are ignored, and the previous image stays as it was.
			if (resultCode == RESULT_OK) {
				Uri uri = returnedIntent.getData();
				String iccard1Path = null;
				try {
					// Any exception while resolving or decoding is printed and swallowed.
					iccard1Path = this.getPathFromUri(uri);
					loadFrontCard(iccard1Path);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 1002:// 拍照的回调函数
			if (resultCode == RESULT_OK) {
				// The same name as in the camera request, so this resolves to the file the camera
				// wrote.
				String path = this.getIccardFile("iccard1.png");
				try {
					loadFrontCard(path);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 2001: // 在相册中选择图片的回调函数
			if (resultCode == RESULT_OK) {
				Uri uri = returnedIntent.getData();
				String iccard2Path = null;
				try {
					iccard2Path = this.getPathFromUri(uri);
					loadBackCard(iccard2Path);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 2002:// 拍照的回调函数
			if (resultCode == RESULT_OK) {
				String path1;
				try {
					path1 = this.getIccardFile("iccard2.png");
					loadBackCard(path1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
		// Called for every request code, after the local handling.
		super.onActivityResult(requestCode, resultCode, returnedIntent);
	}

	/**
	 * Steps in order: decode at 400*300, encode the decoded bitmap for upload, record the path,
	 * show a copy scaled to the button size, then persist the path.
	 */
	private void loadBackCard(String path) {
		this.backCardBitmap = ImageUtils.decodeSampledBitmap(path, 400, 300);
		getRegisterParam(this).setBuyerCardReverse(AppSettings.encodeBitmap(backCardBitmap));// 拿到图片编码，设置到参数中
		this.backCardPath = path;
		this.backCardButton.setImageBitmap(ImageUtils.scaleBitmap(backCardBitmap, imageWidth, imageHeight, true)); //预处理图片展示
		this.clearBackButton.setVisibility(View.VISIBLE);
		this.backCardLabel.setTextColor(getResources().getColor(R.color.register_iccard_gray));// 因为图片有值，上传文字变灰色
		prefs.edit().putString("iccard2Path", this.backCardPath).commit();// 记录到本地存储
	}

	/**
	 * Same steps as loadBackCard, applied to the front-card fields and the "iccardPath" key.
	 */
	private void loadFrontCard(String path) {
		frontCardBitmap = ImageUtils.decodeSampledBitmap(path, 400, 300);// 按400*300解析
		getRegisterParam(this).setBuyerCardFront(AppSettings.encodeBitmap(frontCardBitmap));// 拿到图片编码，设置到参数中
		frontCardPath = path;
		// Passing imageWidth and imageHeight sizes the preview to the button, while the encoded
		// upload uses the 400*300 decode.
		frontCardButton.setImageBitmap(ImageUtils.scaleBitmap(frontCardBitmap, imageWidth, imageHeight, true)); //预处理图片展示
		this.clearFrontButton.setVisibility(View.VISIBLE);
		this.frontCardLabel.setTextColor(getResources().getColor(R.color.register_iccard_gray));// 因为图片有值，上传文字变灰色
		prefs.edit().putString("iccardPath", this.frontCardPath).commit();// 记录到本地存储
	}

	private void submitRegistration() {
		// The dialog is shown before the thread starts. It is accessible through getLoadingDialog
		// and is dismissed in onDestroy.
		loadingDialog.show();  
		new SubmitThread(this).start();
	}

	// 通过路径处理
	private String getPathFromUri(Uri uri) {
		// A null Uri gives null.
		if (uri == null) {
			return null;
		}
		// A file-scheme Uri is returned as its encoded path, so percent escapes are left in place.
		if (uri != null && uri.getScheme().startsWith("file")) {
			return uri.getEncodedPath();
		}
		try {
			// Any other Uri is resolved through the content resolver's DATA column.
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
			String path = null;
			try {
				// A null cursor or an empty result leaves path null. The cursor is closed in the
				// finally block whatever happens.
				if (cursor != null && cursor.moveToFirst()) {
					final int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					path = cursor.getString(columnIndex);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return path;
		} catch (Exception e) {
			e.printStackTrace();
		}
			return null;
	}

	// 获取验证码请求
	private void requestSmsCode(String phone) {
		// The response comes back through SmsCodeCallback, which is given this activity.
		LoanRepository.getInstance().sendSmsCode(phone, new SmsCodeCallback(this));
	}

	/**
	 * With external storage mounted, "iccard1.png" gives <the app's external
	 * files folder>/iccard/iccard1.png, and missing directories are created. Otherwise the
	 * file goes under the cache directory. The same name gives the same path, so the camera
	 * request and its result agree as long as the storage state is unchanged.
	 */
	private String getIccardFile(String name) {
		String path = null;
		// The external path ends with a separator, while the cache path does not. new File(path,
		// name) joins either form correctly.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			path = getExternalFilesDir("iccard") + File.separator;
			File file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			}

		} else {
			// Falls back to the internal cache directory after a toast.
			Toast.showToast("sd卡不存在", getApplicationContext());
			path = getCacheDir().getAbsolutePath();
		}
		File file = new File(path, name);
		return file.getAbsolutePath();
	}
}
