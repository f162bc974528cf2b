/*
 * Lets the buyer pick one of their bank accounts and submit it to receive money for a car, either
 * as a refund or as a receiving application. The start overloads pack the account list, amount,
 * car id and type into the intent. onCreate unpacks them, builds a bottom-sheet list whose adapter
 * shares that same list object, and sets the texts by type. Picking a row stores the account and
 * closes the sheet. Submitting requires a pick, then calls saveRefundRecord for type 2 or
 * addPayApply otherwise. Accounts added in AddRefundAccountActivity come back through
 * onActivityResult and replace the shared list's contents.
 */
package com.aldalor.netauction.account.mycenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.activity.AddRefundAccountActivity;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.AccountListModel;
import com.aldalor.netauction.core.model.Result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.BaseBottomDialog;
import unnamed.BaseRecyclerAdapter;
import unnamed.ProgressResultCallback;
import unnamed.BuyerApi;
import unnamed.ErrorHandler;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.LocalBroadcastHelper;
import androidx.fragment.app.Fragment;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.ToastHelper;
import unnamed.TimingTracker;

/**
 * 申请收款
 */
public class ApplyReceiveFundsActivity extends BaseActionBarActivity {
    /**
     * Bound by ButterKnife.bind in onCreate and null until then.
     */
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.tv_select_account)
    TextView tvSelectAccount;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.ll_select_account)
    LinearLayout llSelectAccount;
    @BindView(R.id.tv_account_label)
    TextView tvAccountLabel;
    @BindView(R.id.tv_fund_label)
    TextView tvFundLabel;

    /**
     * Also the adapter's backing list, so onActivityResult refills it in place rather than
     * reassigning it.
     */
    private List<AccountListModel> accountList;
    private BaseBottomDialog bottomDialog;
    private BankAccountAdapter accountAdapter;
    /**
     * Set together with selectedAccountId on each row click; the submit calls read its card number
     * and cardholder.
     */
    private AccountListModel selectedAccount;

    private String incomeAmount, carId;
    private int fromType;
    /**
     * -1 means no account has been chosen yet, and it blocks submission in notifyActivityFinished.
     */
    private int selectedAccountId = -1;
    private LoadingDialog progressDialog;

    /**
     * @param accountList 收款账户列表
     * @param incomeAmount 收款金额
     * @param carId 车辆ID
     * @param from 申请类型，1：费用调整，2：申请退款
     */
    public static void start(Activity activity, int requestCode, List<AccountListModel> accountList, String incomeAmount, String carId, int from) {
        Intent intent = new Intent(activity, ApplyReceiveFundsActivity.class);
        // The cast needs a serializable list such as ArrayList; any other List implementation
        // throws ClassCastException here.
        intent.putExtra("accountList", (Serializable) accountList);
        intent.putExtra("incomeAmount", incomeAmount);
        intent.putExtra("carId", carId);
        intent.putExtra("from", from);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @param accountList 收款账户列表
     * @param incomeAmount 收款金额
     * @param carId 车辆ID
     * @param from 申请类型，1：费用调整，2：申请退款
     */
    public static void start(Fragment fragment, int requestCode, List<AccountListModel> accountList, String incomeAmount, String carId, int from) {
        // The fragment must be attached so getActivity() returns a context, and the result is
        // delivered to the fragment's onActivityResult.
        Intent intent = new Intent(fragment.getActivity(), ApplyReceiveFundsActivity.class);
        intent.putExtra("accountList", (Serializable) accountList);
        intent.putExtra("incomeAmount", incomeAmount);
        intent.putExtra("carId", carId);
        intent.putExtra("from", from);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_receive_funds);
        // Binding must come before initViews, which writes to the bound views.
        ButterKnife.bind(this);

        initViews();

        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initViews() {
        progressDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);
        setTitleBar("收款申请", 0, "", 0);


        accountList = (List<AccountListModel>) getIntent().getSerializableExtra("accountList");

        incomeAmount = getIntent().getStringExtra("incomeAmount");
        carId = getIntent().getStringExtra("carId");
        fromType = getIntent().getIntExtra("from", 0);
        // A missing extra or an empty list is replaced by a fresh ArrayList, so the adapter and
        // onActivityResult get a non-null list.
        if (accountList == null || accountList.size() <= 0) {
            accountList = new ArrayList<>();
        }
        // The amount string is shown as passed, and submitReceive later reads it back from this
        // view.
        tvMoney.setText(incomeAmount);

        // Runs only after accountList is non-null, because the adapter is built on it; getPageKey
        // then overrides the layout texts by type.
        applyRedTheme();
        getPageKey();
    }

    private void applyRedTheme() {
        accountAdapter = new BankAccountAdapter(this, accountList, "account");
        accountAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AccountListModel>() {
            @Override
            public void onItemClick(View view, int i, AccountListModel model) {

                selectedAccount = model;
                bottomDialog.dismiss();//关闭选择框
                // Moves the tick to the chosen row, which is visible the next time the sheet
                // opens.
                accountAdapter.setSelectedPosition(i);//实时刷新选择框

                setAccountText(tvSelectAccount, model.getBankCardNumber());

                selectedAccountId = model.getId();
                // The id has just been stored, so this is true unless the account's own id is -1.
                // That case still counts as no selection and also shows the hint toast.
                if (notifyActivityFinished()) {
                    btnSubmit.setBackgroundResource(R.drawable.bg_button_sure_blue);
                } else {
                    btnSubmit.setBackgroundResource(R.drawable.bg_button_sure);
                }
            }

            @Override
            public boolean onItemLongClick(View view, int i, AccountListModel model) {
                return false;
            }
        });
        bottomDialog = createBottomDialog("收款账户", accountAdapter);
    }

    private void getPageKey() {
        // Types other than 1 and 2, including the default 0, keep the texts from the layout.
        if (fromType == 1) {
            setTitleText("费用调整");
            tvDes.setText("卖家发起了费用调整申请，请选择退款账号");
            tvFundLabel.setText("退还金额");
            tvAccountLabel.setText("收款账号");
            tvSelectAccount.setText("请选择收款账号");
            btnSubmit.setText("提交");
        } else if (fromType == 2) {
            setTitleText("申请退款");
            tvDes.setText("您发起了退款申请，请选择退款账号。");
            tvFundLabel.setText("退款金额");
            tvAccountLabel.setText("收款账号");
            tvSelectAccount.setText("请选择收款账号");
            btnSubmit.setText("提交");
        }
    }

    private void setAccountText(TextView tvGoods, String content) {
        tvGoods.setText(content);
        // Switches from the prompt's look to the content colour once a real card number is shown.
        tvGoods.setTextColor(getResources().getColor(R.color.register_content_black));
    }

    private boolean notifyActivityFinished() {
        if (selectedAccountId == -1) {
            // The toast reuses the label's current text, which before any pick is the prompt set
            // by getPageKey or by the layout.
            String accountHint = tvSelectAccount.getText().toString();
            ToastHelper.showToast(accountHint, this);
            return false;
        }
        return true;
    }


    private BaseBottomDialog createBottomDialog(String title, BankAccountAdapter mAdapter) {
        final View dialogView = View.inflate(this, R.layout.refund_layout_bottom_dialog, null);

        TextView addAccount = dialogView.findViewById(R.id.add_account);
        addAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                Intent it = new Intent(ApplyReceiveFundsActivity.this, AddRefundAccountActivity.class);
                // Request code 0 is the one onActivityResult matches to refresh the account list.
                it.putExtra("from", 1);
                startActivityForResult(it, 0);
            }
        });

        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
        tvTitle.setText(title);

        RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.recyleview);
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        final BaseBottomDialog dialog = new BaseBottomDialog(this);
        dialog.setContentView(dialogView);
        // Works only after setContentView, which places the view inside the dialog's bottom-sheet
        // container whose behaviour is looked up here.
        final BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) dialogView.getParent());

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 4 is BottomSheetBehavior.STATE_COLLAPSED, so each dismissal sets the sheet back
                // to collapsed.
                mDialogBehavior.setState(4);
            }
        });

        return dialog;
    }

    /**
     * Shows each account as its bank name plus the last four card digits, and marks at most one
     * row with a tick and the highlight colour.
     */
    public class BankAccountAdapter extends BaseRecyclerAdapter<AccountListModel> {
        private Context context;
        private List<AccountListModel> accounts;
        private String accountLabel;
        /**
         * Stays -1 until setSelectedPosition is called, so no row is ticked at first.
         */
        private int selectedPosition = -1;

        public BankAccountAdapter(Context context, List<AccountListModel> accounts, String accountLabel) {
            super(context, accounts);
            this.context = context;
            this.accounts = accounts;
            this.accountLabel = accountLabel;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
            // A full rebind clears the tick from the previously selected row.
            notifyDataSetChanged();
        }

        @Override
        public void onBindItem(final RecyclerView.ViewHolder holder, final int position, AccountListModel model) {
            BankAccountViewHolder viewHolder = (BankAccountViewHolder) holder;
            String bankCardNumber = model.getBankCardNumber();
            // Needs at least four characters, otherwise substring throws. For example,
            // "1234567890" gives "7890", and a bank named "ABC" then shows as "ABC(7890)".
            String suffix = bankCardNumber.substring(bankCardNumber.length() - 4, bankCardNumber.length());//取银行卡后四位
            String accountBank = model.getAccountBank();

            viewHolder.titleText.setText(accountBank + "(" + suffix + ")");

            if (position == selectedPosition) {
                viewHolder.tickIcon.setVisibility(View.VISIBLE);
                viewHolder.titleText.setTextColor(0xFF00A7EA);
            } else {
                viewHolder.tickIcon.setVisibility(View.GONE);
                viewHolder.titleText.setTextColor(0xFF333333);
            }


        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
            return new BankAccountViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bottom_dialog, viewGroup, false));
        }

        class BankAccountViewHolder extends BaseViewHolder {
            TextView titleText;
            ImageView tickIcon;

            public BankAccountViewHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(com.qozix.R.id.title);
                tickIcon = itemView.findViewById(R.id.img_tick);
            }
        }
    }

    @OnClick({R.id.ll_select_account, R.id.btn_submit})
    public void onViewClicked(View view) {
        StatService2.logViewClick(view);
        switch (view.getId()) {
            case R.id.ll_select_account:
                bottomDialog.show();
                break;

            case R.id.btn_submit:
                if (!notifyActivityFinished()) return;
                // Only type 2 takes the refund path; type 1 and any other value go to
                // submitReceive.
                if (fromType == 2) {
                    //退款
                    submitRefund();
                } else {
                    //收款
                    submitReceive();
                }
                break;
        }
    }

    /**
     * 提交退款
     */
    private void submitRefund() {
        BuyerApi.getInstance().saveRefundRecord(getClass().getSimpleName(),
                carId, incomeAmount, selectedAccount.getBankCardNumber(), new ProgressResultCallback<Result<Object>>(this) {
                    @Override
                    public void onSuccess(Result<Object> result) {
                        LocalBroadcastHelper.getInstance(ApplyReceiveFundsActivity.this).
                                sendBroadcast(new Intent("com.rennevel.aldalor.netauction.order_list_refresh"));
                        // No setResult is called here, so the launcher receives RESULT_CANCELED;
                        // the refresh is signalled through the local broadcast instead.
                        finish();
                    }
                });
    }

    /**
     * 提交收款
     */
    private void submitReceive() {
        // Reads the amount shown in tvMoney, which holds the incomeAmount extra.
        String money = tvMoney.getText().toString().trim();
        BuyerApi.getInstance().addPayApply(getClass().getName(), money, carId, selectedAccount.getBankCardNumber(), selectedAccount.getCardholder(), new RequestCallback() {
            @Override
            public void onResponse(Object o) {
                handleResult((Result) o);
            }

            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onFailure(Throwable error, int statusCode, String content) {
                progressDialog.dismiss();
                ErrorHandler.showError(error, statusCode, content);
            }

            public void handleResult(Result<AccountListModel> result) {
                progressDialog.dismiss();
                if (result.getResultCode() == 0) {
                    // RESULT_OK tells the launcher's onActivityResult that the application went
                    // through; on an error code the screen stays open.
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    AppUtils.showResultError(result, ApplyReceiveFundsActivity.this);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from request code 0 that carries data replaces the list, whatever the
        // resultCode is. The "List" extra must be present, because addAll throws on null.
        if (requestCode == 0 && data != null) {
            List<AccountListModel> list = (List<AccountListModel>) data.getSerializableExtra("List");
            accountList.clear();
            accountList.addAll(list);
            accountAdapter.notifyDataSetChanged();
        }
    }

}
