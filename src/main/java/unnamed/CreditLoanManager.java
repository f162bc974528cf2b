/*
 * Keeps the state of one car-loan application and runs the credit flows around it: it shows the
 * user's credit status, offers the credit-limit dialogs at most once each, routes a credit
 * application to the right screen, and submits the loan. The application page sets the
 * transaction, product and terms, then calls requestInterestRate. Its async reply stores the rate
 * and the price difference in shared fields and notifies the page on the UI thread, and submitLoan
 * later reads those same fields. Branches are chosen by the type code of the app-wide credit
 * pre-info, and follow-up screens or dialogs open from BuyerApi callbacks.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.jsbridge.JSBridgeActivity;
import com.aldalor.netauction.core.model.CreditDetail;
import com.aldalor.netauction.core.model.OrderDetail;
import com.aldalor.netauction.core.model.PayOrderRequest;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.Transaction;
import com.aldalor.netauction.core.model.User;
import com.aldalor.netauction.core.service.ScheduleService;
import com.aldalor.netauction.credit.activity.ApplyCreditFailedActivity;
import com.aldalor.netauction.credit.activity.ApplyForLoanActivity;
import com.aldalor.netauction.credit.activity.ApplyIouActivity;
import com.aldalor.netauction.credit.activity.LicenesActivity;
import com.aldalor.netauction.credit.activity.MyLoanActivity;
import com.aldalor.netauction.credit.activity.SelectContactActivity;
import com.aldalor.netauction.credit.model.ApplyCreditInfo;
import com.aldalor.netauction.credit.model.CreditPreInfo;
import com.aldalor.netauction.credit.model.DealQuota;
import com.aldalor.netauction.zhichedai.activity.ApplyCreditActivity;
import com.aldalor.netauction.zhichedai.activity.IDCardAuthActivity;
import com.aldalor.netauction.zhichedai.data.CreditAvaliableProductItem;
import com.aldalor.netauction.zhichedai.data.CreditStatusDO;
import com.aldalor.netauction.zhichedai.data.CreditStatusData;
import com.aldalor.netauction.zhichedai.data.InterestData;

import java.sql.Date;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 置车贷申请Manager
 */
public class CreditLoanManager extends BaseUserContext {

	private static final long serialVersionUID = 1L;
	/**
	 * Loaded once at construction. submitLoan, handleCreditApply and openCreditApply read its id
	 * and contact fields without a null check.
	 */
	private User currentUser;

	/**
	 * Only read through its getter here; nothing in this class assigns it.
	 */
	private DealQuota dealQuota;

	/**
	 * 置车贷申请单编号
	 */
	private PayOrderRequest payOrderRequest;

	/**
	 * The user is loaded right after the base context is set, so every later call sees the same
	 * user object even if the logged-in user changes.
	 */
	public CreditLoanManager(Context context, Activity activity) {
		super(context, activity);
		initUser(context);
	}

	private void initUser(Context context) {
		currentUser = AppUtils.getCurrentUser(context);
	}

	/**
	 * 构造置车贷申请单编号
	 * 
	 * @param payOrderRequest
	 */
	public void setPayOrderRequest(PayOrderRequest payOrderRequest) {
		this.payOrderRequest = payOrderRequest;
	}

	/**
	 * 借款费率
	 */
	private double interestRate;

	/**
	 * 一次性手续费
	 */
	double fee;

	/**
	 * 成交价减去借款金额后的差额
	 */
	double deduction;

	/**
	 * 申请借款的金额
	 */
	double loanAmount;
	/**
	 * 贷款申请流程的步骤
	 */
	int step;

	/**
	 * Source of prices, ids and the loan product type. It may be null for an own-car loan, which
	 * only fetchInterestRate allows for; submitLoan and showFeeTips need it set.
	 */
	private Transaction transaction;

	/**
	 * Its comma-separated duration feeds getLoanPeriods. It is only read here.
	 */
	private CreditDetail creditDetail;

	/**
	 * 可用授信额度
	 */
	private double availableAmount;

	/**
	 * term and repayType are passed unchanged to submitLoan.
	 */
	private int term;
	private int repayType;
	private double surcharge;
	private String productCode;
	/**
	 * Returned by reference, so callers can add contacts to this same list.
	 */
	List<String> contactList = new ArrayList<String>();
	/**
	 * 借款期限单位
	 */
	String periodUnit = "DAY";

	/**
	 * 申请页面，费率和首付款变化时通知它
	 */
	private transient ActionCallback callback;

	/**
	 * Stored here, but submitLoan takes its own productCode argument.
	 */
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public void setCallback(ActionCallback callback) {
		this.callback = callback;
	}

	/**
	 * 绑定申请页面：上下文和页面都不随序列化传递，经 Intent 传入后由页面重新设置
	 */
	public void attachActivity(Activity activity) {
		setContext(activity);
		setActivity(activity);
	}

	/**
	 * 首付款：成交价减去借款金额的差额，加上首付时一并支付的一次性手续费
	 */
	public double getFirstPayment() {
		// For example, a deduction of 2000 and a fee of 150 give a first payment of 2150.
		return deduction + fee;
	}

	/**
	 * 可选的借款期限，如"30天"，取自授信详情的期限（逗号分隔的天数）；没有授信详情时为空
	 */
	public List<String> getLoanPeriods() {
		// For example, a duration of "30, 60" yields ["30天", "60天"], because each part is trimmed
		// before the unit is added.
		List<String> periods = new ArrayList<String>();
		if (creditDetail != null && !TextUtils.isEmpty(creditDetail.getDuration())) {
			for (String days : creditDetail.getDuration().split(",")) {
				periods.add(days.trim() + "天");
			}
		}
		return periods;
	}

	/**
	 * Writes both text and tag. Callers can branch on the tag, which stays "已开通" while the text
	 * shows the balance. Nothing happens when no pre-info is loaded or the type is unlisted.
	 */
	public void showCreditStatus(TextView tv_value) {
		CreditPreInfo info = AppContext.getInstance().getCreditPreInfo();
		if (info != null) {
			if (info.getType().equals("2")) {
				// 已开通
				tv_value.setTag("已开通");

				if (!TextUtils.isEmpty(AppContext.getInstance().getCreditBalance())) {
					// Only the integer part of the cached balance string is kept: "12345.67" gives
					// index 5 and parses "12345", while "800" has no dot, so the index becomes its
					// length 3.
					int index = AppContext.getInstance().getCreditBalance().indexOf(".");
					if (index < 0) {
						index = AppContext.getInstance().getCreditBalance().length();
					}
					tv_value.setText(AppUtils.formatBalance(Long.parseLong(AppContext.getInstance().getCreditBalance().substring(0, index))));
				} else if (info.getAvailableBal() != null) {
					// Falls back to the pre-info balance, divided by 100 before formatting, when
					// no cached balance string exists.
					tv_value.setText(AppUtils.formatBalance(info.getAvailableBal() / 100));
				}
			} else if (info.getType().equals("3") || info.getType().equals("4")) {
				// 开通中
				tv_value.setText("开通中");
				tv_value.setTag("开通中");
			} else if (info.getType().equals("5") || info.getType().equals("1") || info.getType().equals("6")) {
				// 未开通
				tv_value.setText("申请开通");
				tv_value.setTag("申请开通");
			} else if (info.getType().equals("7")) {
				tv_value.setText("未通过");
				tv_value.setTag("未通过");
			}
		}
	}

	/**
	 * Needs transaction, currentUser and item to be non-null. It sends the amount, deduction and
	 * fee that the last rate reply left in the fields, so requestInterestRate must have completed
	 * first.
	 */
	public void submitLoan(String productCode, String loanAmountText, String downPayRatio, String sourceContext,
						   String creditType, CreditAvaliableProductItem item, RequestCallback requestCallback) {

		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String now = dateformat.format(new Date(System.currentTimeMillis()));
		// The rate is sent with exactly four decimals, for example 0.05 becomes "0.0500".
		DecimalFormat myFormat = new DecimalFormat("0.0000");
		String deviceId1 = AppUtils.getDeviceHardId(context);
		String deviceId2 = AppUtils.getDeviceId(context);
		String deviceId3 = AppUtils.getDevicePhysicalId(context);
		String deviceId4 = AppUtils.getDeviceSoftId(context);
		// The difference is truncated to a whole number. Order amounts are divided by 100 with
		// integer division: a final price of 120000 and a transaction price of 100000 give 20000,
		// then 200 for an order.
		long priceDiff = (long) (transaction.getFinalPrice() - transaction.getTransactionPrice());
		// 如果是订单的话，除以100
		long borrowDueDate = transaction instanceof OrderDetail ? priceDiff / 100L : priceDiff;
		BuyerApi.getInstance().submitCreditLoanNew(context.getClass().getSimpleName(), transaction.getOrderId() + "",
				currentUser.getUserId() + "", transaction.getAuctionCarId() + "", creditType, transaction.getCarId(),
				loanAmount, AppUtils.formatDecimal(deduction, 2), now, item.getDuration(), periodUnit,
				AppUtils.formatDecimal(fee, 2), String.valueOf(myFormat.format(getInterestRate())),
				"DAY_SELF_RETURNING", deviceId1, deviceId2, "", deviceId3, deviceId4, "WIRELESS_DEVICE",
				"SUBMIT_ORDER", transaction.getLoanProductType(), borrowDueDate, "C2R", term, payOrderRequest,
				repayType, sourceContext, item.getProductType(), item.getFundSourceType(), requestCallback);
	}

	public double getInterestRate() {
		return interestRate;
	}

	public void setInterestRate(double interestRate) {
		this.interestRate = interestRate;
	}

	/**
	 * Both product checks compare the transaction's loan product type and need a non-null
	 * transaction.
	 */
	private boolean isTypeSixProduct() {
		return TextUtils.equals(transaction.getLoanProductType(), "6");
	}

	private boolean isTypeFourProduct() {
		return TextUtils.equals(transaction.getLoanProductType(), "4");
	}

	/**
	 * 获取费率
	 *
	 */
	public void requestInterestRate(final ActionCallback callback, double paidAmount, String productId) {
		// A non-positive amount or a missing callback skips the request and leaves every field as
		// it was.
		if (paidAmount <= 0 || callback == null) {
			return;
		}
		// Stored before the reply arrives, so getLoanAmount shows the new amount even if the
		// request fails.
		loanAmount = paidAmount;
		fetchInterestRate(callback, paidAmount, productId);
	}

	private void fetchInterestRate(final ActionCallback callback, final double paidAmount, String productId) {
		// The reply arrives through the callback, so the fields below change asynchronously.
		BuyerApi.getInstance().queryInterestRate(context.getClass().getSimpleName(), productId, paidAmount, new RequestCallback() {
			@Override
			public void onSuccess(Object obj) {
				handleResult((Result) obj);
			}

			@Override
			public void onProgress(long total, long current) {
				super.onProgress(total, current);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(Throwable exception, int errorNo, String strMsg) {
				super.onFailure(exception, errorNo, strMsg);
			}

			public void handleResult(Result<InterestData> result) {
				if (result.getResultCode() == 0) {
					InterestData interestData = result.getResultData();
					if (interestData != null) {
						// A rate that is zero or negative keeps the previous rate instead of
						// overwriting it.
						if (Double.parseDouble(interestData.getInterestRate()) > 0) {
							interestRate = Double.parseDouble(interestData.getInterestRate());
						}
						// An own-car loan (OutApplyForLoanActivity) has no deal, so nothing is left to pay.
						double pay = transaction != null ? transaction.getFinalPrice() : paidAmount;
						// 如果是订单的话，除以100
						if (transaction instanceof OrderDetail) {
							pay = pay / 100;
						}
						// For example, an order with a final price of 500000 becomes 5000 after
						// the division; a paid amount of 3000 leaves a deduction of 2000. Paying
						// 5000 or more gives a value below 0.001, which is clamped to 0.
						double deduction = pay - paidAmount;
						if (deduction < 0.001) {
							deduction = 0;
						}
						setFee(fee);
						setDeduction(deduction);
						// The local deduction above shadows the field, so the setters are what
						// store the results for getFirstPayment and submitLoan.
						CreditLoanManager.this.setInterestRate(interestRate);
						// Only these two application pages are notified. The callback is posted to
						// the UI thread because the network reply may come from another thread.
						if (CreditLoanManager.this.getActivity() instanceof ApplyForLoanActivity && callback != null) {
							((ApplyForLoanActivity) CreditLoanManager.this.getActivity()).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									callback.onComplete();
								}
							});
						} else if (CreditLoanManager.this.getActivity() instanceof ApplyIouActivity && callback != null) {
							((ApplyIouActivity) CreditLoanManager.this.getActivity()).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									callback.onComplete();
								}
							});
						}
					}
				}
			}
		});

	}

	/**
	 * 展示授信额度提示弹窗，已展示时返回true
	 * 
	 * @return
	 */
	public boolean showCreditLimitDialog() {
		// Two stored values are read here: a pending pre-credit limit, used for types "1" and "6",
		// and a pending credit limit, used for type "2". A branch uses its value as a fallback
		// when the pre-info carries no limit.
		long limitNextCount = CreditPreInfo.getPreCreditLimitNextTime(context);
		long limitNext = CreditPreInfo.getCreditLimitNextTime(context);
		final CreditPreInfo info = AppContext.getInstance().getCreditPreInfo();
		// The pre-credit dialog covers type "6" always, and type "1" when a pending limit is
		// stored or the open-window flag is "0".
		if ("6".equals(info.getType()) || ("1".equals(info.getType()) && limitNextCount > 0) || ("1".equals(info.getType()) && "0".equals(info.getIsOpenWindow()))) {
			// This check marks the dialog as shown on its first call, so the dialog appears at
			// most once per stored flag.
			if (!checkPreCreditLimitShown()) {
				if (info.getAccreditLimit() == 0) {
					info.setAccreditLimit(limitNextCount);
				}
				// Converts to units of ten thousand: an accredit limit of 1500000 gives 1500000 /
				// 100 / 10000 = 1.5.
				String params = String.valueOf(AppUtils.formatNumber(info.getAccreditLimit() / 100.0f / 10000f, "#.##"));
				// The pending value is cleared so a later call does not reuse it.
				CreditPreInfo.setPreCreditLimitNextTime(context, 0);
				AppUtils.showPreCreditDialog(context, params, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						StatService2.logViewClick(v);
						BuyerApi.getInstance().getPreliminary(this.getClass().getName(), new RequestCallback() {
							@Override
							public void onSuccess(Object obj) {
								handleResult((Result) obj);
							}

							public void handleResult(Result<ApplyCreditInfo> result) {
								ApplyCreditInfo applyCreditInfo = null;
								if (result.getResultData() != null) {
									applyCreditInfo = result.getResultData();
									applyCreditInfo.setRejectReasons(info.getRejectReasons());
								}
								// The failure check runs after the reject reasons are copied, and
								// the apply flow only starts when the result is not an error.
								if (!AppUtils.checkResultError(result, context, false)) {
									handleCreditApply(applyCreditInfo, false);
								}
							}

							@Override
							public void onStart() {
							}

							// Start is ignored; a failed request shows the error to the user.
							@Override
							public void onFailure(Throwable exception, int errorNo, String strMsg) {
								ErrorHandler.showError(exception, errorNo, strMsg);
							}
						});
					}
				});
				return true;
			}
		} else if ("2".equals(info.getType()) && ("0".equals(info.getIsOpenWindow()) || limitNext > 0)) {
			if (!checkCreditLimitShown()) {
				if (info.getCreditLimit() <= 0) {
					info.setCreditLimit(limitNext);
				}
				String params = AppUtils.formatCreditLimit(info.getCreditLimit() / 100);
				CreditPreInfo.setCreditLimitNextTime(context, 0);
				AppUtils.showCreditAmountDialog(context, params, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						StatService2.logViewClick(v);
						// Without a configured credit web address, the native loan screen opens;
						// otherwise the amount page opens in the web bridge.
						if (TextUtils.isEmpty(ApiUrls.creditWebUrl)) {
							MyLoanActivity.launch(context, info.getOpenType());
						} else {
							JSBridgeActivity.startWithTransaction(context, ApiUrls.creditWebUrl + "/crms/amount", "", false, null);
						}
					}
				});
				return true;
			}
		}
		// False means no dialog was opened, either because the type did not match or because the
		// dialog was already shown.
		return false;
	}

	/**
	 * Returns true, meaning "do not show", when credit info is unavailable. Otherwise it reports
	 * the stored flag and sets it on the first call, so calling it consumes the first showing.
	 */
	public boolean checkPreCreditLimitShown() {
		if (!isCreditInfoAvailable()) {
			return true;
		}
		boolean hasLimit = AppUtils.hasShownPreCreditLimit(context);
		if (!hasLimit) {
			AppUtils.markPreCreditLimitShown(context);
		}
		return hasLimit;
	}

	/**
	 * 处理授信申请
	 */
	public void handleCreditApply(ApplyCreditInfo detail, boolean isBorrowFromCredit) {
		// 联系人信息不完整时提示完善
		if (TextUtils.isEmpty(currentUser.getContactCard()) || TextUtils.isEmpty(currentUser.getContacts()) || TextUtils.isEmpty(currentUser.getPhone())) {
			// All three of contact card, contacts and phone must be filled before any credit
			// screen opens.
			AppUtils.showTipDialog(context, "重要提示", context.getResources().getString(R.string.impove_info_apply_loan));
			return;
		}
		final CreditPreInfo preInfo = AppContext.getInstance().getCreditPreInfo();
		if (preInfo == null) {
			return;
		}
		if (preInfo.getType().equals("2")) {
			// 已开通
			if (isBorrowFromCredit) {
				// Only a borrow-from-credit request checks the branch status again. Otherwise the
				// user goes to the amount page, picked the same way as the credit-amount dialog's
				// button.
				openCreditApply();
			} else {
				if (TextUtils.isEmpty(ApiUrls.creditWebUrl)) {
					MyLoanActivity.launch(context, preInfo.getOpenType());
				} else {
					JSBridgeActivity.startWithTransaction(context, ApiUrls.creditWebUrl + "/crms/amount", "", false, null);
				}
			}

		} else if (preInfo.getType().equals("3")) {
			// 开通中
			openCreditApply();
		} else if (preInfo.getType().equals("4")) {
			// 开通失败
			ApplyCreditFailedActivity.start(activity, preInfo.getRejectReasons(), false);
		} else if (canApplyCredit(preInfo)) {
			// 未开通
			openCreditApply();
		}
	}

	/**
	 * Same consume-on-first-call rule as checkPreCreditLimitShown, but with the credit-limit flag.
	 */
	public boolean checkCreditLimitShown() {
		if (!isCreditInfoAvailable()) {
			return true;
		}
		boolean hasLimit = AppUtils.hasShownCreditLimit(context);
		if (!hasLimit) {
			AppUtils.markCreditLimitShown(context);
		}
		return hasLimit;
	}

	public boolean isCreditInfoAvailable() {
		CreditPreInfo info = AppContext.getInstance().getCreditPreInfo();
		// Type "5" counts as unavailable here, so both shown-checks treat it as already shown.
		if (info != null && !"5".equals(info.getType())) {
			return true;
		}
		return false;
	}

	/**
	 * 跳转到开通
	 */
	private void openCreditApply() {
		BuyerApi.getInstance().getCreditBranchStatus(context.getClass().getSimpleName(), new RequestCallback() {
			@Override
			public void onFailure(Throwable exception, int errorNo, String strMsg) {
				ErrorHandler.showError(exception, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object obj) {
				handleResult((Result) obj);
			}

			@Override
			public void onStart() {
			}

			// The status is nested inside two results, and each level is checked before it is
			// read.
			public void handleResult(Result<Result<CreditStatusDO>> result) {
				if (result.getResultCode() == 0) {
					// 获取数据成功
					if (result.getResultData().getResultData() != null && result.getResultData().getResultData().getCreditStatusDO() != null) {
						// 解析数据成功
						CreditStatusData statusData = result.getResultData().getResultData().getCreditStatusDO();
						// A validation status of 1 goes straight to the credit application with
						// the status. Any other value restarts at identity verification.
						if (statusData.getValidationStatus() == 1) {
							// 身份验证成功
							ApplyCreditActivity.start(activity, true, statusData);
						} else {
							IDCardAuthActivity.start(activity, true, null);
							// The stored aptitude info for this user and the whole "credit"
							// preference file are cleared, so identity verification starts from
							// empty data. commit writes them synchronously.
							new PreferenceStore(context).remove("aptitudeInfo" + currentUser.getUserId());
							SharedPreferences sharedPreferences = context.getSharedPreferences("credit", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.clear();
							editor.commit();
						}
					} else {
						// 获取数据失败
						ToastHelper.showToast("获取数据失败，请重试", context);
					}

				} else {
					AppUtils.showResultError(result, activity);
				}
			}
		});
	}

	/**
	 * 判断是否可以开通置车贷
	 */
	public boolean canApplyCredit(CreditPreInfo info) {
		// Null info gives false. Types "5", "1", "6" and "7" allow opening; showCreditStatus shows
		// "申请开通" or "未通过" for these types.
		if (info != null && (info.getType().equals("5") || info.getType().equals("1") || info.getType().equals("6") || info.getType().equals("7"))) {
			return true;
		}
		return false;
	}

	public void showFeeTips() {
		String tips = "仅需在首付款时支付一次性手续费（即利息），无需任何其他费用。";
		// Product types "4" and "6" get tips saying the service fee is paid with the repayment
		// rather than in the first payment.
		if (isTypeFourProduct()) {
			tips = "首付款不包含支付服务费，支付服务费在还款时一并支付。";
		} else if (isTypeSixProduct()) {
			tips = "首付款不包含贷款服务费，贷款服务费在还款时一并支付。";
		}

		TextView tv = new TextView(activity);
		LinearLayout.LayoutParams textvLp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int margin = AppUtils.dp2px(context.getResources(), 10);
		// The 10dp margin is set on the left, right and bottom only.
		textvLp.setMargins(margin, 0, margin, margin);
		tv.setLayoutParams(textvLp);
		tv.setText(tips);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tv.setTextColor(activity.getResources().getColor(R.color.dialog_content_main_text_color));
		AppDialog.showViewDialog(activity, false, "温馨提示", tv, "我知道了", null);
	}

	public void showLicenseDialog(final String licenesArg) {
		LinearLayout licenseLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.dialog_license_arg,
				null);
		LinearLayout.LayoutParams textvLp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int margin = AppUtils.dp2px(context.getResources(), 10);
		textvLp.setMargins(margin, 0, margin, margin);
		licenseLayout.setLayoutParams(textvLp);
		final CheckBox readCb = (CheckBox) licenseLayout.findViewById(R.id.cb_readed);
		// The checkbox starts checked, so the confirm button starts enabled.
		readCb.setChecked(true);
		TextView licenseTv = (TextView) licenseLayout.findViewById(R.id.tv_readlicense);
		licenseTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService2.logViewClick(v);
				// The agreement screen gets the caller's argument so it can show the matching
				// agreement text.
				LicenesActivity.start(context, LicenesActivity.TYPE_CREDIT_AUTH, null, licenesArg);
			}
		});
		final AppDialog appDialog = AppDialog.showViewDialog(activity, false, "置车贷授权协议", licenseLayout, "同意协议开始使用", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService2.logViewClick(v);
				// This check stops a click that happens while the button is still enabled.
				if (!readCb.isChecked()) {
					ToastHelper.showToast("您还没有阅读协议", activity);
					return;
				}
				String userId = AppUtils.getCurrentUser(activity).getUserId();
				BuyerApi.getInstance().confirmSignAgreement(context.getClass().getSimpleName(), userId, null, null, "3", new RequestCallback() {
					@Override
					public void onSuccess(Object obj) {
						handleResult((Result) obj);
					}

					public void handleResult(Result<Object> result) {
						if (result.getResultCode() == 0) {
							// The schedule service only starts with fine-location permission
							// granted. Contact selection opens either way after a successful
							// signing.
							int hasLocation = PermissionChecker2.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
							if (hasLocation == PackageManager.PERMISSION_GRANTED) {
								Intent intent = new Intent(activity, ScheduleService.class);
								intent.putExtra("ACTION", 0);
								activity.startService(intent);
							}
							SelectContactActivity.start(context);
						} else {
							AppUtils.showResultError(result, activity);
						}
					}

					@Override
					public void onFailure(Throwable exception, int errorNo, String strMsg) {
						// The base handling runs first, then a retry prompt is shown.
						super.onFailure(exception, errorNo, strMsg);
						ToastHelper.showToast("请重试", activity);
					}
				});
			}
		});
		// Registered after the dialog exists because it toggles the dialog's own button, found by
		// R.id.btn.
		readCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					appDialog.findViewById(R.id.btn).setEnabled(true);
				} else {
					appDialog.findViewById(R.id.btn).setEnabled(false);
				}
			}
		});
	}

	public Transaction getTransaction() {
		return transaction;
	}

	public void setTransaction(Transaction transaction) {
		this.transaction = transaction;
	}

	public DealQuota getDealQuota() {
		return dealQuota;
	}

	public CreditDetail getCreditDetail() {
		return creditDetail;
	}

	public List<String> getContactList() {
		return contactList;
	}

	public double getAvailableAmount() {
		return availableAmount;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public double getFee() {
		return fee;
	}

	public void setFee(double fee) {
		this.fee = fee;
	}

	public double getDeduction() {
		return deduction;
	}

	public void setDeduction(double deduction) {
		this.deduction = deduction;
	}

	public double getLoanAmount() {
		return loanAmount;
	}

	public void setTerm(int term) {
		this.term = term;
	}

	public void setRepayType(int repayType) {
		this.repayType = repayType;
	}

	public void setSurcharge(double surcharge) {
		this.surcharge = surcharge;
	}

}
