/*
 * Runs the form for a buyer's deposit refund. `launch` or `launchForResult` puts the account,
 * reason and type lists, the margin, the user type, the refund type and the retrievable amount
 * into the Intent, and `initViews` reads them back. `initViews` then builds three bottom-sheet
 * choice dialogs and wires text watchers. Each choice is held in a field (`refundReason`,
 * `refundType`, `bankCardId`). `getPageKey` re-runs `isFormValid` after each change to enable or
 * disable the submit button. Submitting calls `BuyerApi.refundApplySubmit`, directly or after a
 * confirm dialog, and finishes with `RESULT_OK` when the result code is 0.
 */
package com.aldalor.netauction.account.mycenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.bank.AddBankInfoActivity;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.AccountListModel;
import com.aldalor.netauction.core.model.BuyerRefundResult;
import com.aldalor.netauction.core.model.Result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BaseBottomDialog;
import unnamed.BaseRecyclerAdapter;
import unnamed.BuyerApi;
import unnamed.ErrorHandler;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.TimingTracker;
import unnamed.ToastHelper;
import unnamed.AppUtils;

public class ApplilcationBalanceRefundActivity extends BaseActionBarActivity {

    private static final List<String> defaultOptions = Arrays.asList("网络销售", "其他");
    @BindView(R.id.select_refund_account)
    TextView selectRefundAccount;
    @BindView(R.id.refund_account_ll)
    LinearLayout refundAccountLl;
    @BindView(R.id.select_refund_resaon)
    TextView selectRefundResaon;
    @BindView(R.id.refund_resaon_ll)
    LinearLayout refundResaonLl;
    @BindView(R.id.select_refund_type)
    TextView selectRefundType;
    @BindView(R.id.refund_type_ll)
    LinearLayout refundTypeLl;
    @BindView(R.id.select_refund_money)
    EditText selectRefundMoney;
    @BindView(R.id.select_region)
    EditText selectRegion;
    @BindView(R.id.count)
    TextView count;
    @BindView(R.id.register_city_ll)
    LinearLayout registerCityLl;
    @BindView(R.id.finish)
    Button finish;
    @BindView(R.id.refund_money_ll)
    LinearLayout refundMoneyLl;
    @BindView(R.id.tv_arrow_type)
    TextView tvArrowType;
    @BindView(R.id.tv_arrow_reason)
    TextView tvArrowReason;
    @BindView(R.id.all_refund)
    TextView allRefund;
    /**
     * Amount string from the launch Intent; it is the fixed amount for non-3 refund types and is
     * also what the all-refund button copies into the amount field.
     */
    private String currentMargin;
    private ChoiceDialog reasonDialog;
    private ChoiceDialog typeDialog;
    private ChoiceDialog accountDialog;
    private List<AccountListModel> accountList;
    private List<AccountListModel> reasonList;
    private List<AccountListModel> typeList;
    /**
     * Reason id of the chosen reason, or -1 while none is chosen; `isFormValid` rejects -1.
     */
    private int refundReason = -1;
    /**
     * Starts from the Intent value, then is overwritten by a chosen or single type. 0 means no
     * type and fails validation, and 3 makes the amount editable and bounded by
     * `retrievableMoney`.
     */
    private int refundType = 0;
    /**
     * Stays -1 until a card is confirmed in the account dialog; tapping a row alone does not set
     * it.
     */
    private int bankCardId = -1;
    private ChoiceAdapter accountAdapter;
    /**
     * Position last tapped in the account list, used only to avoid refreshing the adapter when the
     * same row is tapped again.
     */
    private int selectedAccountIndex = -1;
    /**
     * When 1, the finish button submits without the confirm dialog.
     */
    private int userType;
    /**
     * Upper bound for the typed amount when the refund type is 3, compared as a whole integer.
     */
    private int retrievableMoney;
    private LoadingDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_balance_refund);
        ButterKnife.bind(this);
        initViews();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    /**
     * The Intent extras must be read before the dialogs are built, because each dialog's adapter
     * is created over these lists.
     */
    private void initViews() {

        progressDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);

        userType = getIntent().getIntExtra("userType", 0);

        refundType = getIntent().getIntExtra("refundType", 0);

        retrievableMoney = getIntent().getIntExtra("retrievableMoney", 0);

        setTitleBar(refundType == 0 ? "保证金退款申请" : "交易车辆保证金退款申请", 0, "", 0);

        // The cast is unchecked. A missing or empty extra is replaced by a new mutable
        // `ArrayList`, so later size checks and adapters never see null.
        accountList = (List<AccountListModel>) getIntent().getSerializableExtra("accountList");
        if (accountList == null || accountList.size() <= 0) {
            accountList = new ArrayList<>();
        }
        reasonList = (List<AccountListModel>) getIntent().getSerializableExtra("reasonList");
        if (reasonList == null || reasonList.size() <= 0) {
            reasonList = new ArrayList<>();
        }
        typeList = (List<AccountListModel>) getIntent().getSerializableExtra("typeList");
        if (typeList == null || typeList.size() <= 0) {
            typeList = new ArrayList<>();
        }
        currentMargin = getIntent().getStringExtra("currentMargin");

        // Editability is decided once here from the launch value of `refundType`; a later type
        // choice changes validation but not whether the field can be edited. For example,
        // `retrievableMoney` 500 gives a hint with 500 as the maximum.
        if (refundType == 3) {
            this.selectRefundMoney.setHint("最多可退还" + retrievableMoney + "元");
        } else {
            // the amount is fixed to the current margin and cannot be edited
            this.selectRefundMoney.setText(currentMargin);
            this.selectRefundMoney.setTextColor(Color.parseColor("#999999"));
            this.selectRefundMoney.setFocusableInTouchMode(false);
            this.selectRefundMoney.setFocusable(false);
        }
        // Builds the type dialog. If `typeList` has exactly one entry, that entry's type replaces
        // the `refundType` read from the Intent.
        initAccountDialog();
        notifyActivityFinished();

        initReasonDialog();

        selectRegion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int index, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int index, int i, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only displays the length, for example 12 characters gives "12/500"; this watcher
                // does not enforce the 500 limit.
                count.setText(editable.length() + "/" + 500);
            }
        });

        selectRefundMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Warns on a value over the limit or on a non-integer value but leaves the text
                // unchanged. `getPageKey` then disables the button, since `isFormValid` rejects
                // the same inputs for type 3.
                String string = s.toString();
                if (!TextUtils.isEmpty(string)) {
                    try {
                        int temp = Integer.valueOf(string);
                        if (temp > retrievableMoney) {
                            ToastHelper.showToast("最多可退还" + retrievableMoney + "元");
                        }
                    } catch (NumberFormatException exception) {
                        ToastHelper.showToast("最多可退还" + retrievableMoney + "元");
                    }
                }
                getPageKey();
            }
        });
    }

    /**
     * Packs the arguments under the keys `initViews` reads. Each list must be a `Serializable`
     * implementation or the cast throws.
     */
    public static void launch(Context context, List<AccountListModel> accountList, List<AccountListModel> reasonList, List<AccountListModel> typeList, String currentMargin, int userType, int refundType, int retrievableMoney) {
        Intent intent = new Intent(context, ApplilcationBalanceRefundActivity.class);
        intent.putExtra("accountList", (Serializable) accountList);
        intent.putExtra("reasonList", (Serializable) reasonList);
        intent.putExtra("typeList", (Serializable) typeList);
        intent.putExtra("currentMargin", currentMargin);
        intent.putExtra("userType", userType);
        intent.putExtra("refundType", refundType);
        intent.putExtra("retrievableMoney", retrievableMoney);
        context.startActivity(intent);
    }

    /**
     * Same extras as `launch`; the caller's `onActivityResult` gets `RESULT_OK` after a successful
     * submit.
     */
    public static void launchForResult(
            Activity activity,
            List<AccountListModel> accountList,
            List<AccountListModel> reasonList,
            List<AccountListModel> typeList,
            String currentMargin, int userType, int refundType, int retrievableMoney, int requestCode) {
        Intent intent = new Intent(activity, ApplilcationBalanceRefundActivity.class);
        intent.putExtra("accountList", (Serializable) accountList);
        intent.putExtra("reasonList", (Serializable) reasonList);
        intent.putExtra("typeList", (Serializable) typeList);
        intent.putExtra("currentMargin", currentMargin);
        intent.putExtra("userType", userType);
        intent.putExtra("refundType", refundType);
        intent.putExtra("retrievableMoney", retrievableMoney);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Builds the reason dialog. A tap stores the reason id, closes the dialog, ticks the row,
     * shows the text and rechecks the form.
     */
    private void initReasonDialog() {
        final ChoiceAdapter adapter = new ChoiceAdapter(this, reasonList, "reason");
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AccountListModel>() {
            @Override
            public void onItemClick(View view, int position, AccountListModel networkSalesItemModel) {
                refundReason = networkSalesItemModel.getRefundReason();
                reasonDialog.dismiss();
                adapter.setSelectedIndex(position);
                setColoredText(selectRefundResaon, networkSalesItemModel.getRefundReasonContent());
                getPageKey();
            }

            @Override
            public boolean onItemLongClick(View view, int position, AccountListModel networkSalesItemModel) {
                return false;
            }
        });
        reasonDialog = createBottomDialog("退款原因", adapter);

        // A single reason is picked automatically and its arrow hidden. `onViewClicked` then never
        // opens the dialog, because it requires more than one entry. An empty list leaves
        // `refundReason` at -1, so the form can never validate.
        if (reasonList.size() == 1) {
            setColoredText(selectRefundResaon, reasonList.get(0).getRefundReasonContent());
            refundReason = reasonList.get(0).getRefundReason();
            tvArrowReason.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Keeps the finish button's look and enabled state in step with `isFormValid`; it is called
     * after every field change.
     */
    private void getPageKey() {
        if (isFormValid()) {
            finish.setBackgroundResource(R.drawable.bg_button_sure_blue);
            finish.setEnabled(true);
        } else {
            finish.setBackgroundResource(R.drawable.bg_button_sure);
            finish.setEnabled(false);
        }
    }

    /**
     * Builds the refund-type dialog; despite its name, this method closes nothing.
     */
    private void notifyActivityFinished() {
        final ChoiceAdapter adapter = new ChoiceAdapter(this, typeList, "type");
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AccountListModel>() {
            @Override
            public void onItemClick(View view, int position, AccountListModel typeItemModel) {

                // `refundType` is set before `getPageKey` below, because validity depends on it.
                // Type 1 also shows an informational dialog whose only button dismisses it.
                refundType = typeItemModel.getRefundType();
                if (refundType == 1) {
                    AppUtils.showDialog(
                            "温馨提示",
                            "\u4ec5退款保证金，账号会被冻结；但仍然可以查看车辆，想拍车时，充值开通后即可。",
                            "知道了", null,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            },
                            null,
                            ApplilcationBalanceRefundActivity.this);

                }
                getPageKey();
                typeDialog.dismiss();
                adapter.setSelectedIndex(position);
                setColoredText(selectRefundType, typeItemModel.getRefundTypeContent());
            }

            @Override
            public boolean onItemLongClick(View view, int position, AccountListModel typeItemModel) {
                return false;
            }
        });


        typeDialog = createBottomDialog("退款类型", adapter);

        // The single-entry case mirrors the reason dialog: auto-select, hide the arrow, never open
        // the dialog.
        if (typeList.size() == 1) {
            setColoredText(selectRefundType, typeList.get(0).getRefundTypeContent());
            refundType = typeList.get(0).getRefundType();
            tvArrowType.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds the card dialog. Taps here only move the tick; `bankCardId` is committed by the
     * confirm button wired in `createBottomDialog`.
     */
    private void initAccountDialog() {
        accountAdapter = new ChoiceAdapter(this, accountList, "account");
        accountAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AccountListModel>() {
            @Override
            public void onItemClick(View view, int position, AccountListModel accountItemModel) {
                if (position != selectedAccountIndex) {
                    selectedAccountIndex = position;
                    accountAdapter.setSelectedIndex(position);
                }

            }

            @Override
            public boolean onItemLongClick(View view, int position, AccountListModel accountItemModel) {
                return false;
            }
        });
        accountDialog = createBottomDialog("选择退款银行卡", accountAdapter);


    }

    /**
     * Switches the label from its placeholder styling to the content colour once a real value is
     * shown.
     */
    private void setColoredText(TextView textView, String colorString) {
        textView.setText(colorString);
        textView.setTextColor(getResources().getColor(R.color.register_content_black));
    }

    /**
     * Every bound view is logged first. Only five ids have a case below; `refund_type_ll`, `back`,
     * `tv_content` and `right_btn_text` are just logged.
     */
    @OnClick({R.id.all_refund, R.id.finish, R.id.refund_resaon_ll, R.id.select_refund_account, R.id.refund_type_ll, R.id.select_refund_type, R.id.back, R.id.tv_content, R.id.right_btn_text})
    public void onViewClicked(View view) {
        StatService2.logViewClick(view);

        switch (view.getId()) {
            case R.id.all_refund:
                // `setText` fires the amount watcher, so an over-limit margin triggers the toast
                // and a recheck.
                selectRefundMoney.setText(currentMargin);
                break;
            case R.id.finish:
                // Validity is checked again here, since `submitRefund` parses the amount and sends
                // the selections without checking them.
                if(isFormValid()){

                    // User type 1 or refund type 3 submits at once; any other combination asks for
                    // confirmation first.
                    if(userType == 1||refundType==3){
                        submitRefund();
                    }else {
                        showConfirmDialog();
                    }
                }
                break;

            case R.id.refund_resaon_ll:
                if (reasonList.size() > 1) {
                    reasonDialog.show();
                }
                break;
            case R.id.select_refund_account:
                accountDialog.show();
                break;
            case R.id.select_refund_type:
                if (typeList.size() > 1) {
                    typeDialog.show();
                }
                break;
        }


    }


    /**
     * The message embeds the trimmed amount, for example "100". Only the positive button has a
     * listener, and it closes the dialog before submitting.
     */
    private void showConfirmDialog(){
        AppUtils.showDialog(
                "温馨提示",
                String.format("您确认申请退款%s元保证金？", selectRefundMoney.getText().toString().trim()),
                "确定",
                "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        submitRefund();
                    }
                },
                null,
                ApplilcationBalanceRefundActivity.this);
    }
    
    /**
     * Checks run in order: reason, type, non-empty amount, the type-3 bound, then card. The first
     * failure returns false.
     */
    private boolean isFormValid(){
         if(refundReason==-1){
             return false;
         }
        if(refundType==0){
            return false;
        }

        if (TextUtils.isEmpty(selectRefundMoney.getText().toString().trim())) {
            return false;
        }
        // Only type 3 parses the amount. With `retrievableMoney` 200, "200" passes, "201" fails,
        // and "200.5" fails through `NumberFormatException`.
        if(refundType==3){
            try{
                int refundMoney = Integer.valueOf(selectRefundMoney.getText().toString().trim());
                if(refundMoney> retrievableMoney){
                    return false;
                }
            }catch (NumberFormatException exception){
                return false;
            }
        }
        if(bankCardId ==-1){
            return false;
        }

        return true;
    }

    /**
     * Assumes the amount text is an integer string; type 3 guarantees this through `isFormValid`,
     * while other types rely on `currentMargin` being one.
     */
    private void submitRefund() {

        int refundMoney = Integer.parseInt(selectRefundMoney.getText().toString().trim());

        // Sends the confirmed card, the free-text remark from `selectRegion`, the amount, the
        // reason and the type, tagged with this class's name.
        BuyerApi.getInstance().refundApplySubmit(getClass().getName(), bankCardId, selectRegion.getText().toString(), refundMoney, refundReason, refundType, new RequestCallback() {

            @Override
            public void onSuccess(Object data) {
                // Casts the untyped callback payload to the refund result type before handling it.
                handleResult((Result<BuyerRefundResult>) data);
            }

            @Override
            public void onStart() {
                // The loading dialog shown here is dismissed on both the error path and the result
                // path.
                progressDialog.show();
            }

            @Override
            public void onError(Throwable throwable, int errorCode, String errorMsg) {
                progressDialog.dismiss();
                ErrorHandler.showError(throwable, errorCode, errorMsg);
            }

            void handleResult(Result<BuyerRefundResult> result) {

                progressDialog.dismiss();
                // Result code 0 counts as success: an optional server message is toasted,
                // `RESULT_OK` is set and the screen closes. Any other code shows an error dialog
                // and keeps the form open.
                if (result.getResultCode() == 0) {
                    if (result.getResultData() != null && !TextUtils.isEmpty(result.getResultData().getResultMessage())) {
                        ToastHelper.showToast(result.getResultData().getResultMessage(), getApplicationContext());
                    }
                    setResult(RESULT_OK);
                    finish();
                } else {
                    AppUtils.showErrorDialog(result, ApplilcationBalanceRefundActivity.this);
                }
            }
        });

    }

    /**
     * Picks the card layout by exact title match, so the title passed from `initAccountDialog`
     * must equal the string compared here. The other dialogs get a plain list layout.
     */
    private ChoiceDialog createBottomDialog(String title, ChoiceAdapter adapter) {
        final ChoiceDialog dialog = new ChoiceDialog(this, adapter, title);
        final View contentView;
        if (TextUtils.equals("选择退款银行卡", title)) {
            contentView = View.inflate(this, R.layout.refund_layout_bottom_dialog, null);
            View addAccount = contentView.findViewById(R.id.add_account);
            View tvCancel = contentView.findViewById(R.id.tv_cancel);
            View tvConfirm = contentView.findViewById(R.id.tv_confirm);

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    StatService2.logViewClick(v);
                    dialog.dismiss();
                }
            });
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    // Confirming with no cards does nothing.
                    if (adapter.getItems() == null || adapter.getItems().size() == 0) {
                        return;
                    }

                    // Confirming with cards present but none ticked only prompts the user.
                    if (adapter.selectedIndex == -1) {
                        if (adapter.getItems().size() > 0) {
                            ToastHelper.showToast("请选择退款银行卡");
                        }
                        return;
                    }
                    // Commits the ticked card: the label shows the full card number from the
                    // model, `bankCardId` is set, and the form is rechecked before the dialog
                    // closes.
                    AccountListModel model = adapter.getItems().get(adapter.selectedIndex);
                    setColoredText(selectRefundAccount, model.getBankCardNumber());
                    bankCardId = model.getId();
                    getPageKey();
                    dialog.dismiss();
                }
            });
            addAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    Intent intent = new Intent(ApplilcationBalanceRefundActivity.this, AddBankInfoActivity.class);
                    // Request code 0 is the one `onActivityResult` treats as the add-card return.
                    startActivityForResult(intent, 0);
                }
            });
        } else {
            contentView = View.inflate(this, R.layout.new_refund_layout_bottom_dialog, null);
        }

        TextView titleView = (TextView) contentView.findViewById(R.id.tv_title);
        titleView.setText(title);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyleview);


        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        dialog.setContentView(contentView);
        // The content view only has a parent after `setContentView`, so this lookup must follow
        // that call.
        final BottomSheetBehavior<View> behavior = BottomSheetBehavior.from((View) contentView.getParent());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // State 4 is `BottomSheetBehavior.STATE_COLLAPSED`, so each later `show` starts
                // from the collapsed sheet.
                behavior.setState(4);
            }
        });
        return dialog;
    }

    /**
     * Refills the card list in place, so `accountAdapter`, which holds the same list reference,
     * shows the new cards after `notifyDataSetChanged`. The result code is not checked; any
     * returned data carrying "List" is used.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            if (data != null) {
                List<AccountListModel> list = (List<AccountListModel>) data.getSerializableExtra("List");
                accountList.clear();
                accountList.addAll(list);
                accountAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * One instance per choice list, created only through `createBottomDialog`, which sets its
     * content view.
     */
    class ChoiceDialog extends BaseBottomDialog {
        @NonNull
        private Context context;
        private ChoiceAdapter adapter;
        private String title;

        public ChoiceDialog(@NonNull Context context, ChoiceAdapter adapter, String title) {
            super(context);
            this.context = context;
            this.adapter = adapter;
            this.title = title;
        }

    }

    /**
     * One adapter class serves all three lists, and `listType` picks the field each row shows.
     * `selectedIndex` -1 means no row is ticked.
     */
    public class ChoiceAdapter extends BaseRecyclerAdapter<AccountListModel> {
        private Context context;
        private List<AccountListModel> items;

        private int selectedIndex = -1;
        private String listType;

        /**
         * Redraws the whole list so the previous tick is cleared as well as the new one drawn.
         */
        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
            notifyDataSetChanged();
        }

        public ChoiceAdapter(Context context, List<AccountListModel> items, String listType) {
            super(context, items);
            this.context = context;
            this.items = items;
            this.listType = listType;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bottom_dialog, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, AccountListModel item) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            // The accepted `listType` values are "reason", "type" and "account", as passed by the
            // three dialog builders.
            if (TextUtils.equals(listType, "reason")) {
                itemViewHolder.titleView.setText(item.getRefundReasonContent());
            }
            if (TextUtils.equals(listType, "type")) {
                itemViewHolder.titleView.setText(item.getRefundTypeContent());
            }
            if (TextUtils.equals(listType, "account")) {
                // show the bank name with the last four digits of the card
                String bankCardNumber = item.getBankCardNumber();
                // Requires a card number of at least four characters, or `substring` throws. For a
                // number ending in 1234, the row reads as the bank name followed by "(1234)".
                String tail = bankCardNumber.substring(bankCardNumber.length() - 4, bankCardNumber.length());
                itemViewHolder.titleView.setText(item.getAccountBank() + "(" + tail + ")");
            }
            // The ticked row gets the selected icon and the blue text colour; every other row is
            // reset, which matters because views are recycled.
            if (position == selectedIndex) {
                itemViewHolder.tickView.setImageResource(R.drawable.icon_discount_selected);
                itemViewHolder.titleView.setTextColor(0xff00a7ea);
            } else {
                itemViewHolder.tickView.setImageResource(R.drawable.icon_discount_unselect);
                itemViewHolder.titleView.setTextColor(0xff333333);
            }

        }


        /**
         * Holds the row's title and tick views, looked up once per inflated row.
         */
        class ItemViewHolder extends BaseViewHolder {
            TextView titleView;
            ImageView tickView;

            public ItemViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(com.qozix.R.id.title);
                tickView = (ImageView) itemView.findViewById(R.id.img_tick);
            }
        }
    }

}
