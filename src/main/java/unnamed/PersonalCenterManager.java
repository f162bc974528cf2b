/*
 * Holds one process-wide instance that loads the personal center. It fetches a latest-message
 * marker into newMaxMsgId and the buyer profile into myCenter. It then saves server switches,
 * copies profile fields into the stored user and refreshes the member row of PersonalFragment2.
 * hasNewMaxMsg compares the fetched marker with the per-user value that saveMaxPubTime writes. The
 * instance is built from the first Activity given to getInstance and kept until clearInstance
 * drops it.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.PersonalFragment2;
import com.aldalor.netauction.account.mycenter.activity.VipWebActivity;
import com.aldalor.netauction.account.mycenter.model.MyCenter;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.User;

/**
 * Personal Center Manager
 * a. provide personal centre data loading
 * b. check new messages count
 */
public class PersonalCenterManager extends BaseUserContext {

    /**
     * Created lazily by getInstance and reset to null by clearInstance; later getInstance calls
     * ignore their Activity argument.
     */
    private static PersonalCenterManager instance;

    private MyCenter myCenter;
    //for message center new message
    private long newMaxMsgId = 0;
    private SharedPreferences settingPrefs;
    private ImageLoader2 imageLoader;

    private PersonalCenterManager(Context context, Activity activity) {
        super(context, activity);
        // Read by getStoredMaxPubTime under a key built from the current user name.
        settingPrefs = activity.getSharedPreferences("setting", Context.MODE_PRIVATE);
        imageLoader = ImageLoader2.create(context);
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized PersonalCenterManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new PersonalCenterManager(activity, activity);
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }

    /**
     * load personal center data
     */
    public void loadPersonalCenter(final RequestCallback callback) {

        // load new messages count first
        BuyerApi.getInstance().newNotice(context.getClass().getName(), 20, new RequestCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onError(Throwable error, int resultCode, String exceptionMsg) {
            }

            @Override
            public void onSuccess(Object data) {
                handleResult((Result) data);
            }

            public void handleResult(Result<Long> result) {
                if (result == null) {
                    return;
                }

                if (result.getResultCode() == 0) {
                    // Only a zero result code updates newMaxMsgId; errors and null results keep
                    // the previous value.
                    newMaxMsgId = result.getResultData();
                } else {
                    AppUtils.handleResultError(result, context, false);
                }
            }
        });
        //然后再加载个人信息
        BuyerApi.getInstance().getBuyerInfo(context.getClass().getName(), new RequestCallback() {
            @Override
            public void onStart() {
                // The caller's callback mirrors start and error of this request only, not of the
                // notice request.
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onError(Throwable error, int resultCode, String exceptionMsg) {
                if (callback != null) {
                    callback.onError(error, resultCode, exceptionMsg);
                }
            }

            @Override
            public void onSuccess(Object data) {
                handleResult((Result) data);
            }

            public void handleResult(Result<MyCenter> result) {

                if (result.getResultCode() == 0) {
                    myCenter = result.getResultData();

                    // A successful result without data returns early, so the caller's onSuccess is
                    // not called in that case.
                    if (myCenter == null) {
                        return;
                    }

                    //update app env
                    if (!TextUtils.isEmpty(myCenter.getEnvswitch())) {
                        AppUtils.saveEnvSwitch(context, myCenter.getEnvswitch());
                    }

                    if (!TextUtils.isEmpty(myCenter.getAuctionPushswitch())) {
                        AppUtils.saveAuctionPushSwitch(context, myCenter.getAuctionPushswitch());
                    }

                    if (!TextUtils.isEmpty(myCenter.getSubscriptionSwitch())) {
                        AppUtils.saveSubscriptionSwitch(context, myCenter.getSubscriptionSwitch());
                    }

                    if (!TextUtils.isEmpty(myCenter.getH5ReportSwitch())) {
                        String switchStr = myCenter.getH5ReportSwitch();
                        // Only "1" enables the H5 report switch; any other non-empty value
                        // disables it.
                        AppUtils.saveH5ReportSwitch(context, "1".equals(switchStr));
                    }

                    boolean updateMemberInfo = false;
                    // Checked before saveUserInfo, because saveUserInfo copies memberSwitch into
                    // the user. Checking afterwards would see the freshly copied value.
                    if (AppContext.getInstance().getUser().getMemberSwitch() == null) {
                        updateMemberInfo = true;
                    }

                    //重新保存用户信息
                    saveUserInfo();

                    if (updateMemberInfo) {
                        // The member row is rebuilt only when the stored user had no member switch
                        // before this load.
                        updateMemberEntry((User) myCenter);
                    }

                    // onSuccess receives the whole Result, after the user data has been saved.
                    if (callback != null) {
                        callback.onSuccess(result);
                    }

                } else {
                    // Non-zero result codes go to the shared error handler, and the caller's
                    // callback is not notified.
                    AppUtils.handleResultError(result, context, false);
                }
            }
        });
    }

    /**
     * Copies the personal center data into the stored user.
     */
    private void saveUserInfo() {

        if (myCenter == null) {
            return;
        }

        if (TextUtils.isEmpty(myCenter.getStatus() + "")) {
            return;
        }

        // The stored user is reloaded and overwritten field by field, so fields not listed here
        // keep their saved values.
        user = AppUtils.loadUser(activity);
        user.setUserId(myCenter.getUserId());
        // The buyer id is filled from the same userId as the user id.
        user.setBuyerId(myCenter.getUserId());
        user.setStatus(myCenter.getStatus());
        user.setName(myCenter.getName());
        // The city is stored as its string form.
        user.setCity(myCenter.getCity() + "");
        user.setCityName(myCenter.getCityName());
        user.setUserName(myCenter.getUserName());
        user.setBuyerGrade(myCenter.getBuyerGrade());
        user.setPhone(myCenter.getPhone());
        user.setContacts(myCenter.getContacts());
        user.setContactCard(myCenter.getContactCard());
        user.setMarket(myCenter.getMarket());
        user.setKind(myCenter.getKind());
        user.setInfoHasCompleted(myCenter.getInfoHasCompleted());
        //是否有营业执照
        user.setHasBusinessLicensePhoto(myCenter.getHasBusinessLicensePhoto());
        user.setIdCardFrontUrl(myCenter.getIdCardFrontUrl());
        user.setIdCardBackUrl(myCenter.getIdCardBackUrl());


        //会员等级入口信息
        user.setMemberSwitch(myCenter.getMemberSwitch());
        user.setMemberLevel(myCenter.getMemberLevel());
        user.setMemberIconUrl(myCenter.getMemberIconUrl());
        user.setMemberLevelStr(myCenter.getMemberLevelStr());
        user.setMemberPointsDetailUrl(myCenter.getMemberPointsDetailUrl());
        user.setMemberLevelRuleUrl(myCenter.getMemberLevelRuleUrl());
        user.setMemberPointsRuleUrl(myCenter.getMemberPointsRuleUrl());
        user.setMemberCenterUrl(myCenter.getMemberCenterUrl());
        user.setMemberTaskUrl(myCenter.getMemberTaskUrl());
        user.setCouponCenterUrl(myCenter.getCouponCenterUrl());
        user.setGetTicketCenterUrl(myCenter.getGetTicketCenterUrl());


        // The in-memory user is replaced first, then the same object is saved.
        AppContext.getInstance().setUser(user);
        AppUtils.saveUser(user, activity);
    }

    public void updateMemberEntry(final User user) {

        // Requires activity to be a MainActivity. Nothing happens unless its current page is
        // PersonalFragment2.
        Fragment pageFragment = ((MainActivity) activity).getCurrentFragment();
        if (pageFragment instanceof PersonalFragment2) {
            PersonalFragment2 personalFragment = (PersonalFragment2) pageFragment;
            // A null user or a member switch other than "1" hides the row with INVISIBLE, which
            // keeps its layout space.
            if (user == null || !TextUtils.equals(user.getMemberSwitch(), "1")) {
                personalFragment.rlMember.setVisibility(View.INVISIBLE);
                return;
            }
            personalFragment.rlMember.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(user.getMemberIconUrl())) {
                imageLoader.loadImage(user.getMemberIconUrl(), personalFragment.ivMemberIcon,
                        R.drawable.default_item, R.drawable.default_item);
            }

            if (!TextUtils.isEmpty(user.getMemberLevelStr())) {
                personalFragment.tvMemberLevel.setText(user.getMemberLevelStr());
            }

            personalFragment.tvMemberCenter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    String memberCenterUrl = user.getMemberCenterUrl();
                    if (!TextUtils.isEmpty(memberCenterUrl)) {
                        // All spaces are removed from the URL before opening it; an empty URL is
                        // passed on as is.
                        memberCenterUrl = memberCenterUrl.replaceAll(" ", "");
                    }

                    VipWebActivity.startWithWebTitle(getContext(), memberCenterUrl, "", true);
                    AppUtils.trackEvent(PreferenceKeys.Event.MEMBER_CENTER);
                }
            });
        }
    }

    public MyCenter getMyCenter() {
        return myCenter;
    }

    public void setMyCenter(MyCenter myCenter) {
        this.myCenter = myCenter;
    }

    /**
     * Stores the latest message publish time for the current user.
     */
    public void saveMaxPubTime(long maxPubTime) {
        // Stored under the user name followed by "max_pub_time", the same key getStoredMaxPubTime
        // reads.
        AppUtils.putLong(activity, user.getUserName() + "max_pub_time", maxPubTime);
    }

    public boolean hasNewMaxMsg() {
        long storedMaxMsgId = getStoredMaxPubTime();
        Logger.log("PersonalCenterManager", "storedMaxMsgId=" + storedMaxMsgId);
        Logger.log("PersonalCenterManager", "newMaxMsgId=" + newMaxMsgId);
        // Strictly greater: stored 100 and new 120 give true, but equal values give false. With
        // nothing stored, the default 0 makes any positive id count as new.
        return newMaxMsgId > storedMaxMsgId;
    }

    public long getStoredMaxPubTime() {
        return settingPrefs.getLong(user.getUserName() + "max_pub_time", 0L);
    }

    public void setNewMaxMsgId(long newMaxMsgId) {
        this.newMaxMsgId = newMaxMsgId;
    }
}
