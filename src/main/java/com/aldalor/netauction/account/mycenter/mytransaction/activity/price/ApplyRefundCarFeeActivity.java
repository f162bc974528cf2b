/*
 * Lets the user pick a receiving account and submit a fee refund for an amount passed in the
 * intent. The account list comes from the "accountList" extra and the same list object is shared
 * with AccountSelectAdapter, so onActivityResult can refill it in place and the picker dialog
 * shows the new rows. The chosen account is kept by id in selectedAccountId, while the adapter
 * keeps a row position for the tick mark; the two are matched again whenever the list is replaced.
 * The submit button checks the id through getPageKey before going on.
 */
package com.aldalor.netauction.account.mycenter.mytransaction.activity.price;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.AccountListModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.SelectDialog;
import unnamed.StatService2;
import unnamed.TimingTracker;
import unnamed.ToastHelper;

public class ApplyRefundCarFeeActivity extends BaseActionBarActivity {

    @BindView(R.id.tv_money)
    TextView tvMoney;

    @BindView(R.id.tv_select_account)
    TextView tvSelectAccount;

    @BindView(R.id.ll_select_account)
    LinearLayout llSelectAccount;

    @BindView(R.id.btn_submit)
    Button btnSubmit;

    private LoadingDialog progressDialog;
    private String money;

    /**
     * -1 means no account has been chosen; getPageKey and onActivityResult both test for this
     * value.
     */
    private int selectedAccountId = -1;

    /**
     * The adapter is given this same list object, so clear and addAll here change what the dialog
     * shows.
     */
    private List<AccountListModel> accounts;
    private AccountSelectAdapter accountAdapter;
    private SelectDialog accountDialog;

    private String carId;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_car_fee_refund);
        ButterKnife.bind(this);

        initViews();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initViews() {
        progressDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);
        setTitleBar("费用调整", 0, "", 0);
        // A missing or empty extra is replaced by a new empty list, so the adapter is never given
        // null.
        accounts = (List<AccountListModel>) getIntent().getSerializableExtra("accountList");
        if (accounts == null || accounts.size() <= 0) {
            accounts = new ArrayList<>();
        }
        money = getIntent().getStringExtra("money");
        carId = getIntent().getStringExtra("carId");
        // The amount string from the intent is shown unchanged, followed by the 元 unit.
        tvMoney.setText(money + "元");
        applyRedTheme();
    }

    private void applyRedTheme() {
        accountAdapter = new AccountSelectAdapter(this, accounts, "account");
        accountAdapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AccountListModel>() {

            @Override
            public void onItemClick(View v, int position, AccountListModel item) {
                // Picking a row closes the dialog, moves the tick to that row, shows the card
                // number in the filled-in text color and stores the account id.
                accountDialog.dismiss();
                accountAdapter.setSelectedPosition(position);
                setTextWithColor(tvSelectAccount, item.getBankCardNumber());
                selectedAccountId = item.getId();
                // getPageKey returns true unless the chosen account's id is -1, so the button
                // normally turns to the blue ready background here.
                boolean enable = getPageKey();
                if (enable) {
                    btnSubmit.setBackgroundResource(R.drawable.bg_button_sure_blue);
                } else {
                    btnSubmit.setBackgroundResource(R.drawable.bg_button_sure);
                }
            }

            @Override
            public boolean onItemLongClick(View v, int position, AccountListModel item) {
                return false;
            }
        });

        accountDialog = new SelectDialog(this, "选择收款账户");
        accountDialog.setAdapter(accountAdapter);
    }

    /**
     * Puts the given string in the view and switches it to the register_content_black color used
     * for filled-in values.
     */
    private void setTextWithColor(TextView v, String color) {
        v.setText(color);
        v.setTextColor(getResources().getColor(R.color.register_content_black));
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 with data is handled, and resultCode is not checked. The tick moves to
        // the selected account's index in the new list, or is cleared if that account is gone.
        if (requestCode == 0 && data != null) {
            @SuppressWarnings("unchecked")
            List<AccountListModel> listFromBack = (List<AccountListModel>) data.getSerializableExtra("List");
            // The list is refilled in place rather than replaced, so the adapter, which holds the
            // same object, sees the new rows.
            accounts.clear();
            accounts.addAll(listFromBack);
            int newPosition = -1;
            if (selectedAccountId != -1) {
                for (int i = 0; i < accounts.size(); i++) {
                    if (accounts.get(i).getId() == selectedAccountId) {
                        newPosition = i;
                        break;
                    }
                }
            }
            if (newPosition == -1) {
                selectedAccountId = -1;
                btnSubmit.setBackgroundResource(R.drawable.bg_button_sure);
            }
            // setSelectedPosition also calls notifyDataChanged, so the rows redraw against the new
            // list even when the position is unchanged.
            accountAdapter.setSelectedPosition(newPosition);
        }
    }

    private void notifyActivityFinished() {

    }

    @OnClick({R.id.ll_select_account, R.id.btn_submit})
    public void onViewClicked(View view) {
        // The click is logged before the switch, so clicks on either view are recorded.
        StatService2.logViewClick(view);
        switch (view.getId()) {
            case R.id.ll_select_account:
                accountDialog.show();
                break;

            case R.id.btn_submit:
                // Submitting goes on only when an account has been chosen; otherwise getPageKey
                // shows a toast and nothing else happens.
                boolean enable = getPageKey();
                if (enable) {
                    notifyActivityFinished();
                }
                break;
        }
    }

    /**
     * Returns whether an account is chosen, and shows a prompt toast as a side effect when it is
     * not.
     */
    private boolean getPageKey() {
        if (selectedAccountId == -1) {
            ToastHelper.showToast("请选择收款账户", this);
            return false;
        }
        return true;
    }

    /**
     * Lists bank accounts for the picker dialog and draws a tick and a blue title on the single
     * row at selectedPosition.
     */
    public class AccountSelectAdapter extends BaseRecyclerAdapter<AccountListModel> {

        private Context context;
        private String listType;
        class BankCardViewHolder extends BaseViewHolder {

            TextView title;

            ImageView tickImage;

            public BankCardViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(com.qozix.R.id.title);
                tickImage = (ImageView) itemView.findViewById(R.id.img_tick);
            }
        }

        /**
         * A row index into the current list, or -1 for none; it has to be remapped whenever the
         * list changes, as onActivityResult does.
         */
        private int selectedPosition = -1;
        public void setSelectedPosition(int position) {
            selectedPosition = position;
            notifyDataChanged();
        }
        private List<AccountListModel> accountList;


        public AccountSelectAdapter(Context context, List<AccountListModel> datas, String listType) {
            super(context, datas);
            this.context = context;
            accountList = datas;
            this.listType = listType;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BankCardViewHolder holder = new BankCardViewHolder(LayoutInflater.from(context).inflate(
                    R.layout.item_bottom_dialog, parent, false));
            return holder;
        }

        @Override
        public void onBindItem(RecyclerView.ViewHolder holder, int position, AccountListModel item) {
            AccountListModel model;
            BankCardViewHolder bankCardHolder = (BankCardViewHolder) holder;

            model = item;

            String buff = model.getBankCardNumber();
            // Takes the last four characters of the card number, for example "6222000011112345"
            // gives "2345" and the title "Bank(2345)"; the number must be at least four characters
            // long.
            String tail = buff.substring(buff.length() - 4, buff.length());
            String s = model.getAccountBank() + "(" + tail + ")";
            bankCardHolder.title.setText(s);

            // The selected row shows the tick with blue text 0xff00a7ea, and every other row hides
            // it with gray text 0xff333333, so recycled views never keep a stale tick.
            if (position == selectedPosition) {
                bankCardHolder.tickImage.setVisibility(View.VISIBLE);
                bankCardHolder.title.setTextColor(0xff00a7ea);
            } else {
                bankCardHolder.tickImage.setVisibility(View.GONE);
                bankCardHolder.title.setTextColor(0xff333333);
            }

        }
    }

}
