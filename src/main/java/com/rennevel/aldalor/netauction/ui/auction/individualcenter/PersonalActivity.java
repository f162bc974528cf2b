/*
 * Shows the logged-in buyer's personal center: account figures, buyer grade, daily bid allowance,
 * a message icon and rows that open other screens. onCreate reads the stored user, builds the loan
 * helper and the shared MyCenterLoader, fills the views from that user record and registers a
 * receiver for the pay_success broadcast. Each onResume then shows the loader's cached MyCenter,
 * or asks the loader to fetch one through MyCenterCallback. showMyCenter replaces the user-based
 * figures with the fetched values and keeps the bean for the bond screen. The static helpers give
 * code outside the class, holding only an instance, a way to reach the loader and the refresh and
 * display methods.
 */
package com.rennevel.aldalor.netauction.ui.auction.individualcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.rennevel.aldalor.App;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.MyCenter;
import com.rennevel.aldalor.netauction.bean.User;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.rennevel.aldalor.netauction.ui.account.LoginActivity;
import com.rennevel.aldalor.netauction.ui.auction.MainAuctionActivity;
import com.rennevel.aldalor.netauction.ui.common.WebActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.net.URL;

import unnamed.LoanRepository;
import unnamed.LoanHelper;
import unnamed.MyCenterLoader;
import unnamed.PayResultReceiver;
import unnamed.LogoutCallback;
import unnamed.MyCenterCallback;
import unnamed.StatConstants;
import unnamed.AppSettings;

/**
 * 个人中心
 */
public class PersonalActivity extends BaseActionBarActivity implements View.OnClickListener {
    private LinearLayout accountInfoLayout, zhijinLayout, bondLayout, followLayout, carSourceSettingLayout, biddenHistoryLayout,
            transactionHistoryLayout, attentionLayout, settingLayout, helpCenterLayout, aboutUsLayout, loanLayout;
    private TextView userNameText, buyerGradeText, phoneText, bondText, zhijinText, followText, attentionSumText, maxBidPriceText;
    private Button logoutButton;
    /**
     * Public and static so other screens can read it; UpdatePasswordActivity takes the phone
     * number from it. It is assigned from AppSettings in onCreate and again at the start of
     * bindViews.
     */
    public static User currentUser;
    BroadcastReceiver payReceiver;
    /**
     * A single Intent reused for most navigations in onClick. It starts as the launching Intent,
     * so that Intent's extras travel along. Extras added for one target, such as bargincount or
     * index, also stay on it for every later target.
     */
    private Intent intent;
    private View attentionDividerLine;
    private LoanHelper loanHelper;
    private MyCenterLoader myCenterLoader;

    /**
     * The last MyCenter passed to showMyCenter. It stays null until data has been shown, and while
     * it is null the bond row does nothing.
     */
    private MyCenter myCenter;
    /**
     * Private "setting" preferences, read to find the last message id seen by each user name.
     */
    SharedPreferences preferences;

    /**
     * The daily bid count from the last MyCenter shown. It stays 0 until one is shown and is
     * passed to the account info screen as bargincount.
     */
    private int bidCount;


    /**
     * Static access to the private loader, for code that holds only a PersonalActivity reference.
     */
    public static MyCenterLoader getCenterLoader(PersonalActivity personalActivity) {
        return personalActivity.myCenterLoader;
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        preferences = getSharedPreferences("setting", Context.MODE_PRIVATE);
        intent = getIntent() != null ? getIntent() : new Intent();
        currentUser = AppSettings.getUser(this);
        // The loan helper must exist before bindViews, because bindViews asks it whether to show
        // the loan row.
        loanHelper = new LoanHelper(this, currentUser);
        myCenterLoader = MyCenterLoader.getInstance(this, currentUser);
        // Without the page flag, the loader's cached MyCenter is dropped, so the first onResume
        // fetches fresh data. With the flag, the cache is kept for this one creation and the flag
        // is cleared, so the next creation fetches again.
        if (!AppSettings.hasPageFlag(this, PersonalActivity.class.getSimpleName())) {
            myCenterLoader.setMyCenter(null);
        } else {
            AppSettings.clearPageFlag(this, PersonalActivity.class.getSimpleName());
        }
        setTitleBar("个人中心", R.drawable.personal_message_none, "", 0);
        bindViews();
        // Registered once here and unregistered in onDestroy, so the receiver lives exactly as
        // long as the activity.
        registerPayReceiver();

        setActionButtonListeners(this, null, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen. Cached data is shown at once; without it, a fetch is
        // started.
        loadMyCenter();
        // Page statistics start here and end in onPause, so only the visible time is counted.
        StatService.onPageStart(this, StatConstants.PageId.PERSONAL_CENTER);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, StatConstants.PageId.PERSONAL_CENTER);
    }

    private void registerPayReceiver() {
        payReceiver = new PayResultReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("pay_success");
        // Only the pay_success action is delivered to this receiver.
        registerReceiver(payReceiver, filter);

    }

    private void bindViews() {
        currentUser = AppSettings.getUser(this);
        logoutButton = (Button) findViewById(R.id.btn_logout);
        logoutButton.setOnClickListener(this);
        accountInfoLayout = (LinearLayout) findViewById(R.id.lin_accountInfo);
        accountInfoLayout.setOnClickListener(this);
        zhijinLayout = (LinearLayout) findViewById(R.id.lin_zhijin);
        zhijinLayout.setOnClickListener(this);
        bondLayout = (LinearLayout) findViewById(R.id.lin_baozhengjin);
        bondLayout.setOnClickListener(this);
        followLayout = (LinearLayout) findViewById(R.id.lin_guanzhu);
        followLayout.setOnClickListener(this);
        carSourceSettingLayout = (LinearLayout) findViewById(R.id.lin_carSourceSetting);
        carSourceSettingLayout.setOnClickListener(this);
        biddenHistoryLayout = (LinearLayout) findViewById(R.id.lin_biddenHistory);
        biddenHistoryLayout.setOnClickListener(this);
        transactionHistoryLayout = (LinearLayout) findViewById(R.id.lin_transactionHistory);
        transactionHistoryLayout.setOnClickListener(this);
        attentionLayout = (LinearLayout) findViewById(R.id.lin_attention);
        attentionLayout.setOnClickListener(this);
        settingLayout = (LinearLayout) findViewById(R.id.lin_setting);
        settingLayout.setOnClickListener(this);
        helpCenterLayout = (LinearLayout) findViewById(R.id.lin_helpCenter);
        helpCenterLayout.setOnClickListener(this);
        aboutUsLayout = (LinearLayout) findViewById(R.id.lin_aboutUs);
        aboutUsLayout.setOnClickListener(this);
        loanLayout = (LinearLayout) findViewById(R.id.lin_loan);
        loanLayout.setOnClickListener(this);
        buyerGradeText = (TextView) findViewById(R.id.text_buyergrade);
        userNameText = (TextView) findViewById(R.id.text_userName);
        phoneText = (TextView) findViewById(R.id.text_phone);
        bondText = (TextView) findViewById(R.id.text_baozhengjin);
        zhijinText = (TextView) findViewById(R.id.text_zhijin);
        followText = (TextView) findViewById(R.id.text_guanzhu);
        maxBidPriceText = (TextView) findViewById(R.id.text_maxbidPrice);
        // These starting values come from the stored User. showMyCenter later replaces the bond,
        // zhijin, follow and bid texts with server values, formatted for money where needed.
        userNameText.setText(currentUser.getName());
        phoneText.setText(currentUser.getPhone());
        bondText.setText(currentUser.getBond() + "");
        zhijinText.setText(currentUser.getIntegral() + "");
        followText.setText(currentUser.getCollection());
        attentionSumText = (TextView) findViewById(R.id.attention_sum);
        attentionSumText.setText(currentUser.getCollection() + "辆");
        maxBidPriceText.setText(currentUser.getMaxBidPrice());
        attentionDividerLine = findViewById(R.id.attention_above_line);

        // When loans are enabled, the horizontal row is rearranged. Otherwise the visibilities
        // defined in the layout stay as they are.
        if (loanHelper.isLoanEnabled()) {
            showLoanLayout();
        }

    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.lin_accountInfo:// 账户信息
                intent.setClass(PersonalActivity.this, AccountInformationActivity.class);
                // This is 0 if no MyCenter has been shown yet.
                intent.putExtra("bargincount",bidCount);
                startActivity(intent);
                break;
            case R.id.lin_baozhengjin:// 保证金
                StatService.onEvent(PersonalActivity.this, "profile_clicked",
                        StatConstants.EventId.BOND);
                // Does nothing until a MyCenter has been loaded, because the bond amount comes
                // from it.
                openBondDetail();
                break;
            case R.id.lin_zhijin:// 智金
                intent.setClass(PersonalActivity.this, MyZhiJinActivity.class);
                startActivity(intent);
                break;
            case R.id.lin_guanzhu:// 我的关注
            // Both follow rows open the auction main screen at tab index 2. Once showLoanLayout
            // has run, only lin_attention is visible.
            case R.id.lin_attention:
                intent.setClass(PersonalActivity.this, MainAuctionActivity.class);
                intent.putExtra("index", 2);
                startActivity(intent);
                break;
            case R.id.btn_logout:// 注销
                // The login screen is started first. Then local login state is cleared and the
                // server logout is sent. finish removes this screen so that back cannot return to
                // it.
                startActivity(new Intent(PersonalActivity.this, LoginActivity.class));
                App.getInstance().clearLoginState();
                LoanRepository.getInstance().logout(new LogoutCallback(this));
                finish();
                break;
            case R.id.actionbar_btn1:// message
                intent.setClass(PersonalActivity.this, MessageActivity.class);
                startActivity(intent);
                break;
            case R.id.lin_loan:// 我的贷款
                loanHelper.openLoan();
                break;
            case R.id.lin_carSourceSetting:// 车源设置
                intent.setClass(PersonalActivity.this, CarSourceSettingListActivity.class);
                startActivity(intent);
                break;
            case R.id.lin_biddenHistory:// 竞拍历史
                intent.setClass(PersonalActivity.this, BiddenActivity.class);
                startActivity(intent);
                break;
            case R.id.lin_transactionHistory:// 成交记录
                intent.setClass(PersonalActivity.this, MainAuctionActivity.class);
                intent.putExtra("index", 3);
                startActivity(intent);
                break;
            case R.id.lin_setting:// 系统设置
                intent.setClass(PersonalActivity.this, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.lin_helpCenter:// 帮助中心
                // WebActivity gets a fresh Intent with a title and, under the extra key "URL", a
                // page key string instead of a full address.
                startActivity(new Intent(PersonalActivity.this, WebActivity.class)
                        .putExtra("title", "帮助中心").putExtra(URL.class.getSimpleName(), "HELPER_CENTER"));
                break;
            case R.id.lin_aboutUs:// 关于我们
                startActivity(new Intent(PersonalActivity.this, WebActivity.class)
                        .putExtra("title", "关于示例应用").putExtra(URL.class.getSimpleName(), "ABOUT_US"));
                break;
            default:
                break;
        }
    }

    /**
     * Static entry that reloads the center, using the cache when present; it is used when only an
     * instance reference is available.
     */
    public static void refreshMyCenter(PersonalActivity personalActivity) {
        personalActivity.loadMyCenter();
    }

    private void loadMyCenter() {
        // A cached bean is shown at once. Otherwise MyCenterCallback is handed to the loader,
        // which gets the result back to this screen.
        if (myCenterLoader.getMyCenter() != null) {
            showMyCenter(myCenterLoader.getMyCenter());
        } else {
            myCenterLoader.load(new MyCenterCallback(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(payReceiver);
    }

    /**
     * Static entry that lets outside code display a bean it already holds.
     */
    public static void pushMyCenter(PersonalActivity personalActivity, MyCenter bean) {
        personalActivity.showMyCenter(bean);
    }

    private void showMyCenter(MyCenter bean) {
        // Saved first so that the bond row can open its detail from this bean.
        myCenter = bean;
        setBuyerGrade(bean.getBuyergrade());
        bondText.setText(AppSettings.formatMoney(bean.getCurrentmargin()));
        zhijinText.setText(AppSettings.formatMoney(bean.getCurrentbalance()));
        followText.setText(bean.getFollownum() + "");
        attentionSumText.setText(bean.getFollownum() + "辆");
        bidCount = bean.getBargincount();
        // The bid text has three ranges. For example, 0 or less gives "cannot bid", 25 gives "25
        // times a day" with 25 in red, and 41 or more gives "unlimited bids".
        String bidCountText = bidCount <= 0 ? "您不可参与出价" :
                bidCount <= 40 ? "每日可拍车<font color=#DA4643>" + bidCount + "</font>次" :
                        "每日不限出价次数";
        // Html.fromHtml is needed so that the font tag is shown as red colour and not as literal
        // text.
        maxBidPriceText.setText(Html.fromHtml(bidCountText));

        // The key is the user name followed by "maxid", with a default of 0. For example, a stored
        // 10 and a server maxid of 12 show the alert icon, while equal values show the plain icon.
        // Nothing in this class writes the key.
        int preMaxId = preferences.getInt(currentUser.getUsername() + "maxid", 0);
        if (bean.getMaxid() > preMaxId) {
            setTitleBar("个人中心", R.drawable.personal_message_alert, "", 0);
        } else {
            setTitleBar("个人中心", R.drawable.personal_message_none, "", 0);
        }
    }

    private void showLoanLayout() {
        loanLayout.setVisibility(View.VISIBLE);
        // With loans shown, lin_guanzhu is hidden and lin_attention takes its role, together with
        // its divider line.
        followLayout.setVisibility(View.GONE);
        attentionLayout.setVisibility(View.VISIBLE);
        attentionDividerLine.setVisibility(View.VISIBLE);
        // The array must hold at least three weights. They are applied in order to the bond,
        // zhijin and loan rows.
        int[] weights = getResources().getIntArray(R.array.personal_horizontal_item_with_loan_weights);
        if (weights.length < 3) {
            throw new IllegalStateException("Wrong resources," +
                    " name=personal_horizontal_item_with_loan_gravities");
        }
        // The layout params are changed in place and then set back, so the new weight takes
        // effect.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bondLayout.getLayoutParams();
        params.weight = weights[0];
        bondLayout.setLayoutParams(params);
        params = (LinearLayout.LayoutParams) zhijinLayout.getLayoutParams();
        params.weight = weights[1];
        zhijinLayout.setLayoutParams(params);
        params = (LinearLayout.LayoutParams) loanLayout.getLayoutParams();
        params.weight = weights[2];
        loanLayout.setLayoutParams(params);
    }

    private void openBondDetail() {
        if (myCenter != null) {
            MyBaoZhengJinActivity.start(this, myCenter.getCurrentmargin());
        }
    }

    private void setBuyerGrade(String grade) {
        buyerGradeText.setText(grade);
        // Only these three grade strings change the badge. Any other grade keeps the background
        // the view already had, although its text is still updated.
        if ("演示".equals(grade)) {
            buyerGradeText.setBackgroundResource(R.drawable.icon_level_yanshi);
        } else if ("试用".equals(grade)) {
            buyerGradeText.setBackgroundResource(R.drawable.icon_level_shiyong);
        } else if ("签约".equals(grade)) {
            buyerGradeText.setBackgroundResource(R.drawable.icon_level_qianyue);
        }
    }
}
