/*
 * Wraps BuyerApi requests for the loan application screen. Every request is tagged with the host
 * activity's class name. The bank list is cached in loanBanks, and only loadConfig fills it, so
 * getBankName and getBankId return null until it succeeds. Saved data from the API model is
 * converted to the older bean by a JSON round trip. User-dependent calls read the current user
 * from AppSettings at call time.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.aldalor.netauction.core.model.Bank;
import com.aldalor.netauction.core.model.ListData;
import com.aldalor.netauction.core.model.Result;
import com.google.gson.Gson;
import com.rennevel.aldalor.netauction.bean.ApplyCreditInfo;
import com.rennevel.aldalor.netauction.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧版置车贷申请页的接口调用：身份验证码、资料的读取/保存/提交、授权协议、申请状态，以及开户行名称与编号的对照
 * （loadConfig 加载的 "loan" 开户行列表）。旧版资料（bean.ApplyCreditInfo）与接口使用的资料按同名字段互转。
 */
public class CreditPresenter {

    /**
     * A single shared Gson is reused for every conversion.
     */
    private static final Gson GSON = new Gson();

    private final Context context;
    private final String tag;
    /**
     * Filled only by loadConfig; it keeps its previous contents when a load fails or returns no
     * list.
     */
    private final List<Bank> loanBanks = new ArrayList<Bank>();

    public CreditPresenter(Context context, Activity host) {
        this.context = context;
        // The host's class name is passed as the tag on every request this presenter makes.
        this.tag = host.getClass().getName();
    }

    /** 加载开户行列表，成功后 getBankName/getBankId 可用；结果同时交给 callback */
    public void loadConfig(final RequestCallback callback) {
        BuyerApi.getInstance().queryOpenBanks(tag, new RequestCallback<Result<ListData<Bank>>>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            protected void onSuccess(Result<ListData<Bank>> result) {
                if (result != null && result.getResultCode() == 0 && result.getResultData() != null
                        && result.getResultData().getList() != null) {
                    // Cleared and refilled only when code is 0 and the list is non-null, so a bad
                    // response never empties a good cache.
                    loanBanks.clear();
                    loanBanks.addAll(result.getResultData().getList());
                }
                // Forwarded even when the code is non-zero, so the caller must check the result
                // itself.
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable error, int code, String msg) {
                callback.onError(error, code, msg);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }

    /** 开户行编号对应的名称；找不到时为 null */
    public String getBankName(String kind, String bankId) {
        // A linear scan that returns the first match; duplicate codes resolve to the first bank in
        // list order.
        for (Bank bank : banksOf(kind)) {
            if (TextUtils.equals(bank.getBankcode(), bankId)) {
                return bank.getName();
            }
        }
        return null;
    }

    /** 开户行名称对应的编号；找不到时为 null */
    public String getBankId(String kind, String bankName) {
        for (Bank bank : banksOf(kind)) {
            if (TextUtils.equals(bank.getName(), bankName)) {
                return bank.getBankcode();
            }
        }
        return null;
    }

    private List<Bank> banksOf(String kind) {
        // Only "loan" has banks. Any other kind, including null, gets a fresh empty list, so
        // lookups return null.
        return "loan".equals(kind) ? loanBanks : new ArrayList<Bank>();
    }

    /** 向登录用户的手机发送身份验证码 */
    public void requestVerifyCode(RequestCallback callback) {
        BuyerApi.getInstance().accreditAuthCode(tag, getPhone(), callback);
    }

    public void verifyCode(String validateCode, RequestCallback callback) {
        BuyerApi.getInstance().verifyAccreditAuthCode(tag, getPhone(), validateCode, callback);
    }

    public void applyCredit(ApplyCreditInfo info, RequestCallback callback) {
        BuyerApi.getInstance().submitApplyCreditInfo(tag, info, callback);
    }

    public void saveCreditInfo(ApplyCreditInfo info, RequestCallback callback) {
        BuyerApi.getInstance().saveApplyCreditInfo(tag, info, callback);
    }

    /** 读取已保存的资料；成功时 callback 收到旧版资料，失败或接口返回错误码时收到 onError */
    public void loadCreditInfo(final RequestCallback<ApplyCreditInfo> callback) {
        BuyerApi.getInstance().getApplyCreditInfo(tag,
                new RequestCallback<Result<com.aldalor.netauction.credit.model.ApplyCreditInfo>>() {
                    @Override
                    public void onStart() {
                        callback.onStart();
                    }

                    @Override
                    protected void onSuccess(Result<com.aldalor.netauction.credit.model.ApplyCreditInfo> result) {
                        // A non-zero code goes to onError with a null throwable. A null result
                        // reports code −1 and a null message.
                        if (result == null || result.getResultCode() != 0) {
                            callback.onError(null, result == null ? -1 : result.getResultCode(),
                                    result == null ? null : result.getResultMessage());
                            return;
                        }
                        // Serializes the API model to JSON and parses it as the old bean, so only
                        // fields with matching JSON names carry over. Null data is passed on as
                        // null.
                        ApplyCreditInfo info = result.getResultData() == null ? null
                                : GSON.fromJson(GSON.toJson(result.getResultData()), ApplyCreditInfo.class);
                        callback.onSuccess(info);
                    }

                    @Override
                    public void onError(Throwable error, int code, String msg) {
                        callback.onError(error, code, msg);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }
                });
    }

    /** 协议地址，例如 "grant"（授权协议） */
    public void requestAgreement(String agreementType, RequestCallback callback) {
        // The third argument is always sent as an empty string.
        BuyerApi.getInstance().getAgreementUrl(tag, agreementType, "", callback);
    }

    /** 重新获取置车贷的预授信状态 */
    public void refreshApplyState(RequestCallback callback) {
        User user = AppSettings.getUser(context);
        // With no logged-in user, an empty buyer id is sent rather than skipping the request.
        BuyerApi.getInstance().getCreditPreInfo(tag, user != null ? user.getBuyerId() : "", callback);
    }

    private String getPhone() {
        User user = AppSettings.getUser(context);
        // An empty phone is used when no user is stored, so the request is still sent.
        return user != null ? user.getPhone() : "";
    }
}
