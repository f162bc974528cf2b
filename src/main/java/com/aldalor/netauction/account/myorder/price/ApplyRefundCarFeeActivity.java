/*
 * Lets the user pick a payee account for a car payment refund and submit the request. The amount,
 * car id and account list arrive as intent extras. The accounts feed an AccountAdapter shown
 * inside an ActionSheetDialog. Picking an account stores its id, ticks its row and changes the
 * submit button's background, and the submit click goes ahead only once an id is stored. A result
 * with request code 0 refills the account list in place.
 */
package com.aldalor.netauction.account.myorder.price;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.AccountListModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionSheetDialog;
import unnamed.BaseRecyclerAdapter;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.ToastUtils;

/**
 * 申请车款退款
 *
 */
public class ApplyRefundCarFeeActivity extends BaseActionBarActivity {

    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_select_account)
    TextView tvSelectAccount;
    @BindView(R.id.ll_select_account)
    LinearLayout llSelectAccount;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    private String money;

    private String carId;

    private AccountAdapter accountAdapter;

    private ActionSheetDialog actionSheet;

    private List<AccountListModel> accounts;

    /**
     * -1 means no account has been picked yet; isAccountSelected checks for this value.
     */
    private int selectedAccountId = -1;

    private LoadingDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_car_fee_refund);
        ButterKnife.bind(this);
        // Runs after ButterKnife.bind, so the bound views exist when initData fills them.
        initData();
    }

    private void initData() {
        progressDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);
        setTitleBar("费用调整", 0, "", 0);
        accounts = (List<AccountListModel>) getIntent().getSerializableExtra("accountList");
        // A missing or empty extra is replaced by a new list, so the adapter is never given null.
        if (accounts == null || accounts.size() <= 0) {
            accounts = new ArrayList<>();
        }
        money = getIntent().getStringExtra("money");
        carId = getIntent().getStringExtra("carId");
        // Shows the amount with the yuan unit appended; for example, "200" shows as "200元".
        tvMoney.setText(money + "元");
        initAccountDialog();
    }


    private void initAccountDialog() {
        accountAdapter = new AccountAdapter(this, accounts, "account");
        accountAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AccountListModel>() {
            @Override
            public void onItemClick(View item, int position, AccountListModel data) {
                // Closes the sheet, moves the tick to the tapped row and shows the card number in
                // the picker row.
                actionSheet.dismiss();
                accountAdapter.setSelectedPosition(position);
                setAccountText(tvSelectAccount, data.getBankCardNumber());

                selectedAccountId = data.getId();
                // The id was set just above, so this passes unless the account's id is -1; that
                // branch also shows the toast.
                if (isAccountSelected()) {
                    btnSubmit.setBackgroundResource(R.drawable.bg_button_sure_blue);
                } else {
                    btnSubmit.setBackgroundResource(R.drawable.bg_button_sure);
                }
            }

            @Override
            public boolean onItemLongClick(View item, int position, AccountListModel data) {
                return false;
            }
        });
        actionSheet = new ActionSheetDialog(this, "选择收款账户");
        actionSheet.setAdapter(accountAdapter);
    }

    private void setAccountText(TextView tv, String content) {
        tv.setText(content);
        // Switches the picker text to the content color once a value is shown.
        tv.setTextColor(getResources().getColor(R.color.register_content_black));
    }

    @OnClick({R.id.ll_select_account, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_select_account:
                actionSheet.show();
                break;
            case R.id.btn_submit:
                // Submits only when an account is picked; otherwise isAccountSelected shows a
                // toast asking for one.
                if (isAccountSelected()) {
                    submit();
                }
                break;
        }
    }

    /**
     * Returns whether an account id is stored, and shows a toast when none is.
     */
    private boolean isAccountSelected() {
        if (selectedAccountId == -1) {
            ToastUtils.show("请选择收款账户", this);
            return false;
        }
        return true;
    }

    private void submit() {
    }


    /**
     * Lists the payee accounts and puts a tick on the row at selectedPosition.
     */
    public class AccountAdapter extends BaseRecyclerAdapter<AccountListModel> {
        private Context context;
        private List<AccountListModel> accounts;
        private String accountType;
        /**
         * -1 means no row carries the tick.
         */
        private int selectedPosition = -1;

        /**
         * Redraws every row, so the old tick disappears and the new one shows.
         */
        public void setSelectedPosition(int position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }

        public AccountAdapter(Context context, List<AccountListModel> accounts, String accountType) {
            super(context, accounts);
            this.context = context;
            this.accounts = accounts;
            this.accountType = accountType;
        }


        @Override
        public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new AccountViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bottom_dialog, parent, false));
        }

        @Override
        public void onBindHolder(RecyclerView.ViewHolder holder, int position, AccountListModel data) {
            AccountViewHolder vh = (AccountViewHolder) holder;

            String str = data.getBankCardNumber();
            // Keeps only the last four characters of the card number; a bank "B" with a number
            // ending "5678" is shown as "B(5678)".
            String accountNo = str.substring(str.length() - 4, str.length());
            vh.title.setText(data.getAccountBank() + "(" + accountNo + ")");

            if (position == selectedPosition) {
                vh.tick.setVisibility(View.VISIBLE);
                // Full-alpha ARGB colors for the picked and the unpicked row text.
                vh.title.setTextColor(0xff00a7ea);
            } else {
                vh.tick.setVisibility(View.GONE);
                vh.title.setTextColor(0xff333333);
            }
        }

        class AccountViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
            TextView title;
            ImageView tick;

            public AccountViewHolder(View itemView) {
                super(itemView);
                // The title id comes from the com.qozix R class, while the tick uses the app's own
                // R.
                title = (TextView) itemView.findViewById(com.qozix.R.id.title);
                tick = (ImageView) itemView.findViewById(R.id.img_tick);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && data != null) {
            List<AccountListModel> accountLists = (List<AccountListModel>) data.getSerializableExtra("List");
            // Clears and refills the same list the adapter holds, so notifyDataSetChanged shows
            // the new accounts.
            accounts.clear();
            accounts.addAll(accountLists);
            accountAdapter.notifyDataSetChanged();
        }
    }
}
