/*
 * Runs the deposit top-up screen: it reads a BalanceChargeInfo from the launching intent, shows an
 * amount field and, when the user's rule level is 0, a selectable list of rule levels. onCreate
 * runs getPageKey, applyRedTheme and initViews in that order, and all three share the view fields,
 * levelAdapter and the amount and level state. The amount text carries a "元" suffix while
 * unfocused; the suffix is stripped on focus and again when the amount is parsed. Next validates
 * the amount into rechargeAmount. For level 0 it first posts the chosen level through BuyerApi and
 * only on result code 0 opens PayMethodActivity; for any other level it opens PayMethodActivity
 * directly.
 */
package com.aldalor.netauction.account.mycenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.model.BalanceChargeInfo;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.pay.activity.PayMethodActivity;

import java.util.Collections;
import java.util.List;

import unnamed.AppUtils;
import unnamed.BaseRecyclerAdapter;
import unnamed.AppDialog;
import unnamed.ErrorHandler;
import unnamed.BuyerApi;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.TimingTracker;
import unnamed.TrackingKeys;

public class ChargeBalanceActivity extends BaseActionBarActivity implements View.OnClickListener{

    private Button nextButton;
    private RecyclerView levelRecyclerView;
    private RuleLevelAdapter levelAdapter;
    private TextView levelTextView;

    /**
     * Holds the intent's level list in reversed order, so index 0 is the last entry the server
     * sent; it stays null unless userPayRuleLevel is 0.
     */
    private List<BalanceChargeInfo.RuleLevel> payRuleLevels;
    // 保证金余额
    private int marginsBalance;

    /**
     * A value of 0 means the user must choose a level before paying; any other value hides the
     * list and skips the level request.
     */
    private int userPayRuleLevel;

    /**
     * Index into the reversed payRuleLevels; the adapter compares it with each position to draw
     * the selected icon, and requestCharge posts the level at this index.
     */
    private int selectedIndex = 0;

    private int minPrepayDeposit;
    /**
     * Last value shown in the hint; validation uses the smaller of this and minPrepayDeposit as
     * the floor.
     */
    private int advisedAmount;
    private String adviceHint;

    /**
     * Written only by validateAmount and read by openPayMethod, so a successful validation must
     * come before any payment launch.
     */
    private int rechargeAmount;

    private EditText amountInput;
    private LoadingDialog loadingDialog;
    private String rechargeLabel = "充值";


    /**
     * The data is read back in applyRedTheme with getSerializableExtra under the same key and used
     * without a null check, so callers must always supply it.
     */
    public static void start(Activity activity, BalanceChargeInfo data,int requestCode){
        Intent intent = new Intent(activity,ChargeBalanceActivity.class);
        intent.putExtra("charge_info",data);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baozhengjin_chooser);
        // Order matters: getPageKey finds the views, applyRedTheme fills them and builds
        // levelAdapter, and initViews then attaches listeners to that adapter.
        this.getPageKey();
        this.applyRedTheme();
        this.initViews();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        nextButton.setOnClickListener(this);
        // While the field has focus the "元" suffix is removed so only digits are edited; on blur a
        // non-empty value without it gets it back, so "500" becomes "500元".
        amountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focuse) {
                String inputStr =  amountInput.getText().toString();
                if(focuse){
                    amountInput.setText(inputStr.replace("元",""));
                }else{
                    if(!TextUtils.isEmpty(inputStr) && !inputStr.contains("元"))
                        amountInput.setText(inputStr + "元");
                }
            }
        });

        // levelAdapter exists only in this case, since applyRedTheme creates it just when
        // userPayRuleLevel is 0.
        if(userPayRuleLevel==0) {

            levelAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<BalanceChargeInfo.RuleLevel>() {
                @Override
                public boolean onItemLongClick(View view, int position, BalanceChargeInfo.RuleLevel data) {
                    return false;
                }

                @Override
                public void onItemClick(View view, int position, BalanceChargeInfo.RuleLevel data) {
                    selectedIndex = position;

                    // The chosen level's required money replaces whatever the user typed, for
                    // example "3000元".
                    amountInput.setText(data.getRuleReqMoney() + "元");

                    // Clearing focus keeps the field in its unfocused form, where the focus
                    // listener leaves text that already ends in "元" as it is.
                    amountInput.clearFocus();

                    // The hint, and with it the validation floor min(advisedAmount,
                    // minPrepayDeposit), now follows the chosen level's amount.
                    updateAdvisedHint(data.getRuleReqMoney());

                    // A full refresh redraws both the old and the new selected row, since the
                    // selected icon depends on selectedIndex.
                    levelAdapter.notifyDataSetChanged();
                }
            });
        }

        // Fires on every change, including the programmatic setText calls from the focus listener
        // and item clicks, so the Next button tracks the field at all times.
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNextButtonState();
            }
        });
    }

    private void applyRedTheme() {
        loadingDialog = LoadingDialog.create(this);

        // Throws if the extra is missing, because its getters are called right away.
        BalanceChargeInfo data = (BalanceChargeInfo)getIntent()
                .getSerializableExtra("charge_info");

        minPrepayDeposit = data.getMinPrepayDeposit();
        userPayRuleLevel = data.getUserPayRuleLevel();
        marginsBalance = data.getMarginsBalance();

        if (userPayRuleLevel == 0) {

            payRuleLevels = data.getPayRuleLevelList();

            // Reverses the list in place, so the BalanceChargeInfo object's own list is reordered
            // too.
            Collections.reverse(payRuleLevels);

            selectedIndex = 0;

            // Pre-fills the first level's amount to match selectedIndex 0.
            amountInput.setText(payRuleLevels.get(0).getRuleReqMoney() + "元");

            payRuleLevels.get(0).getRuleReqMoney();

            levelRecyclerView.setHasFixedSize(true);
            // use a linear layout manager
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            levelRecyclerView.setLayoutManager(layoutManager);

            levelAdapter = new RuleLevelAdapter(this, payRuleLevels);
            levelRecyclerView.setAdapter(levelAdapter);
        } else {
            levelRecyclerView.setVisibility(View.GONE);
        }

        // A null or non-positive advised amount from the server falls back to minPrepayDeposit
        // inside updateAdvisedHint.
        updateAdvisedHint(data.getAdvisedRechargeAmount());


        // Needed because the pre-fill above happens before initViews adds the TextWatcher, so the
        // watcher never saw it.
        updateNextButtonState();
    }

    /**
     * Picks the advised amount and shows it as the field's hint: with an argument of 0 or null and
     * minPrepayDeposit 1000, the hint reads "建议充值不小于1000元".
     */
    private void updateAdvisedHint(Integer advisedAmount0) {
        if (advisedAmount0 != null && advisedAmount0 > 0) {
            advisedAmount = advisedAmount0;
        } else {
            advisedAmount = minPrepayDeposit;
        }

        adviceHint = String.format("建议充值不小于%d元", advisedAmount);
        amountInput.setHint(adviceHint);
    }

    /**
     * Sets up the title bar first, then binds the view fields that applyRedTheme and initViews
     * rely on.
     */
    private void getPageKey() {
        notifyActivityFinished();
        nextButton = (Button) findViewById(R.id.next_button);
        levelRecyclerView = (RecyclerView) findViewById(R.id.recyleview);
        amountInput = (EditText) findViewById(R.id.pay_input);
        levelTextView = (TextView) findViewById(R.id.tv_user_level);
    }

    /**
     * Builds the title "充值保证金" with an icon; the third listener opens the help page in WebActivity
     * and logs the click.
     */
    private void notifyActivityFinished() {
        setTitleBar(this.rechargeLabel+"保证金", 0, "", R.drawable.ic_iou);
        setActionButtonListeners(null, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                WebActivity.startWithTitle(ChargeBalanceActivity.this, "https://m.auction.example/appshow/merchant_grade.html", "帮助中心");
            }
        });
    }

    /**
     * Returns 0 when no SignRule matches the level, which leaves the label without a left
     * drawable.
     */
    private int getRuleLevelIcon(int level) {
        BalanceChargeInfo.RuleLevel.SignRule s = BalanceChargeInfo.RuleLevel.SignRule.getSignRuleByLevel(level);
        return s != null ? s.getResId() : 0;
    }

    @Override
    public void onResume() {
        super.onResume();
       AppUtils.trackPageStart(TrackingKeys.PageNames.DEPOSIT_GUARANTEE_PAGE);
    }

    @Override
    public void onPause() {
        super.onPause();
       AppUtils.trackPageEnd(TrackingKeys.PageNames.DEPOSIT_GUARANTEE_PAGE);
    }

    /**
     * Only checks that the field is not empty; whether it holds a valid number is left to
     * validateAmount.
     */
    private void updateNextButtonState() {
        nextButton.setEnabled(hasAmountInput());
    }

    private boolean hasAmountInput() {
        return !TextUtils.isEmpty(amountInput.getText());
    }


    /**
     * 点击下一步
     */
    @Override
    public void onClick(View v) {
        // Only the Next button is handled here; the help icon has its own listener.
        StatService2.logViewClick(v);

        if (v.getId() == R.id.next_button) {
            if (validateAmount()) {
                // Level-0 users must first save their chosen level on the server; everyone else
                // goes straight to payment.
                if(userPayRuleLevel!=0) {
                    openPayMethod();
                } else {
                    requestCharge();
                }
            }
        }
    }

    /**
     * Does nothing when no levels were loaded, so Next has no visible effect in that case.
     */
    private void requestCharge() {

        if(payRuleLevels == null || payRuleLevels.isEmpty())
            return;

        final BalanceChargeInfo.RuleLevel ruleLevel = payRuleLevels.get(selectedIndex);

        // The loading dialog is shown in onStart and dismissed on both the success path and the
        // error path.
        BuyerApi.getInstance().addBuyerChooseRuleLevel(getClass().getName(), ruleLevel.getRuleLevel(), new RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResult((Result)response);
            }

            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onError(Throwable cause, int errorCode, String message) {
                loadingDialog.dismiss();
                ErrorHandler.showError(cause, errorCode, message);
            }

            public void handleResult(Result result) {
                loadingDialog.dismiss();
                // Result code 0 means the level was accepted; any other code is shown to the user
                // and payment is not opened.
                if (result.getResultCode() == 0) {
                    openPayMethod();
                } else {
                    AppUtils.showResultMessage(result, getApplicationContext());
                }
            }
        });

    }

    /**
     * Passes the amount parsed by validateAmount, which may differ from the selected level's money
     * if the user edited the field.
     */
    private void openPayMethod() {
        PayMethodActivity.startGuaranteeRecharge(this, rechargeAmount);
    }


    /**
     * 验证金额
     */
    private boolean validateAmount() {

        if (TextUtils.isEmpty(amountInput.getText())) {
            Toast.makeText(this, "请输入正确的充值金额", Toast.LENGTH_LONG).show();
            return false;
        }

        rechargeAmount = 0;
        try{
            // Strips the suffix before parsing, so "500元" gives 500, while input such as "100.5"
            // or "1,000" fails to parse.
            rechargeAmount = Integer.valueOf(amountInput.getText().toString().replace("元",""));
        }catch (NumberFormatException e){
            rechargeAmount = 0;

            Toast.makeText(this, "请输入正确的充值金额", Toast.LENGTH_LONG).show();
            return false;
        }


        if (rechargeAmount <= 0) {
            Toast.makeText(this, "请输入正确的充值金额", Toast.LENGTH_LONG).show();
            return false;
        }

        // The floor is the smaller of the advised amount and the minimum deposit: with
        // advisedAmount 2000 and minPrepayDeposit 1000, an amount of 800 shows the dialog and 1000
        // passes.
        if (rechargeAmount < Math.min(advisedAmount,minPrepayDeposit)) {
            showMinAmountDialog();
            return false;
        }

        AppUtils.hideKeyboard(this);
        return true;
    }

    /**
     * Shows the same floor as validateAmount, wrapped in a font tag that Html.fromHtml renders as
     * black text.
     */
    public void showMinAmountDialog() {
        String message = String.format("充值金额不得小于%d元", Math.min(advisedAmount,minPrepayDeposit));
        String msg = "<font color=black>" + message + "</font>";

        TextView tv = AppDialog.createContentTextView(this, 10, 0, 10, 10);
        tv.setText(Html.fromHtml(msg));

        AppDialog.showViewDialog(this, false, "温馨提示", tv, "我知道了", null);
    }

    /**
     * Draws each rule level row with its name, its level icon and a selected or unselected marker.
     */
    class RuleLevelAdapter extends BaseRecyclerAdapter<BalanceChargeInfo.RuleLevel> {

        public RuleLevelAdapter(Context context, List<BalanceChargeInfo.RuleLevel> data) {
            super(context, data);
        }

        @Override
        public void onBindItemView(RecyclerView.ViewHolder holder0, int position, BalanceChargeInfo.RuleLevel data) {
            if (holder0 instanceof RuleLevelViewHolder) {
                final RuleLevelViewHolder holder = (RuleLevelViewHolder) holder0;
                holder.tvLabel.setText(String.format("开通%s等级", data.getRuleName()));
                // Puts the level icon to the left of the label; an id of 0 shows no icon.
                holder.tvLabel.setCompoundDrawablesWithIntrinsicBounds(getRuleLevelIcon(data.getRuleLevel()), 0, 0, 0);

                if(position == selectedIndex) {
                    holder.ivIcon.setImageResource(R.drawable.paymethod_selected);
                } else{
                    holder.ivIcon.setImageResource(R.drawable.paymethod_unselected);
                }

                // Hides the divider under the last row only.
                if (position == dataList.size() - 1) {
                    holder.dividerLine.setVisibility(View.GONE);
                } else {
                    holder.dividerLine.setVisibility(View.VISIBLE);
                }
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateItemView(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_charge_balance_item, parent,
                    false);
            return new RuleLevelViewHolder(view);
        }

        /**
         * Caches the label, the selection icon and the divider of one row.
         */
        class RuleLevelViewHolder extends BaseViewHolder {

            TextView tvLabel;

            ImageView ivIcon;

            View dividerLine;

            public RuleLevelViewHolder(View itemView) {
                super(itemView);
                tvLabel = (TextView)itemView.findViewById(R.id.tv_charge_lable);
                ivIcon = (ImageView)itemView.findViewById(R.id.iv_ll_bank_pay);

                dividerLine = itemView.findViewById(R.id.divider_line);
            }
        }
    }

}
