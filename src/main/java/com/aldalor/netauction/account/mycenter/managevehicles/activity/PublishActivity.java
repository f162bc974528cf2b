/*
 * Lets a seller set an expected price, a reserve price, an auction length and a pickup location
 * for one vehicle, then submit it for auction. onCreate reads the vehicle from the launching
 * intent and binds the views. It then loads the full vehicle record, which fills the header, the
 * default address and the list of cycle choices. Every price edit, cycle pick, address reply from
 * MentionAddressActivity or local address broadcast reruns getPageKey, which enables the submit
 * button only when all four inputs are present. Tapping the button checks the prices and submits,
 * and the server's result code decides whether the screen finishes with 105, finishes with 106 or
 * stays open.
 */
package com.aldalor.netauction.account.mycenter.managevehicles.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.ManageVehicles;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.widget.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddPriceDialogs;
import unnamed.AppDialog;
import unnamed.AppUtils;
import unnamed.BaseBottomDialog;
import unnamed.BaseRecyclerAdapter;
import unnamed.ProgressResultCallback;
import unnamed.BuyerApi;
import unnamed.ErrorHandler;
import unnamed.ImageLoader2;
import unnamed.LocalBroadcastHelper;
import unnamed.Logger;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.TimingTracker;

/**
 * 车辆发布：填写心理价格、保留价格、拍卖周期和提车地点
 */
public class PublishActivity extends BaseActionBarActivity implements
        View.OnClickListener {
    public static final String TAG = PublishActivity.class.getSimpleName();
    private Context activityContext;
    /**
     * Full record from the load call. Submission takes its car id from here, not from
     * manageVehicles.
     */
    private ManageVehicles vehicleInfo;
    /**
     * Selected pickup address id, where -1 means none. getPageKey keeps the button disabled while
     * this is below zero. It is set by the loaded record, the address screen reply or the
     * broadcast.
     */
    private int selectedAddressId = -1;
    /**
     * Labels built by addCycleOptions from the server's day counts. The same list instance is
     * handed to every cycle dialog adapter.
     */
    private final List<String> cycleOptions = new ArrayList<>();

    private ProgressLayout progressLayout;
    private ImageLoader2 imageLoader;
    private ImageView carImage;
    private ImageView certificationImage;

    private TextView titleText;
    private TextView subText;
    private TextView envText;
    private TextView gradeText;
    private TextView accidentText;
    private EditText psychologicalPriceEdit;
    private EditText keepPriceEdit;
    private TextView auctionCycleText;
    private RelativeLayout buyerPlaceLayout;
    private TextView storeText;
    private TextView storeNameText;
    private TextView applyDetectionButton;
    private CycleDialog cycleDialog;
    /**
     * Day count without the 天 suffix, in the form sent with the submission.
     */
    private String selectedCycle;
    private LocalBroadcastHelper broadcastManager;
    private BroadcastReceiver updateReceiver;
    /**
     * Vehicle handed in by the launcher; only its car id is used, to request the full record.
     */
    private ManageVehicles manageVehicles;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        this.activityContext = this;
        Intent mIntent = getIntent();
        Bundle bundle = mIntent.getBundleExtra("publishBundle");
        // The launcher must supply a "publishBundle" extra that holds the vehicle under
        // "ManageVehicles".
        manageVehicles = (ManageVehicles) bundle.getSerializable("ManageVehicles");
        imageLoader = ImageLoader2.create(this);
        setContentView(R.layout.activity_manager_publish);
        setTitleBar(getString(R.string.title_publish_activity), 0, "", 0,
                true);
        // initViews must run before setupListeners, because the listeners attach to views that
        // initViews assigns; initViews also starts the data load.
        initViews();
        setupListeners();
        registerAddressReceiver();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public void onDestroy() {
        // The receiver exists only once registerAddressReceiver has run.
        if (null != updateReceiver) {
            broadcastManager.unregisterReceiver(updateReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View view) {
        StatService2.logViewClick(view);
        switch (view.getId()) {
            case R.id.tv_auction_cycle: { // 拍卖周期
                initCycleDialog().show();
                break;
            }
            case R.id.tv_apply_detection:
                // Reached only while getPageKey has enabled the button, so both price fields hold
                // text here.
                applyRedTheme();
                break;
            case R.id.rl_select_buyer_place: {
                Intent intent = new Intent(this, MentionAddressActivity.class);
                // Only a positive id is forwarded for preselection. Request code 101 is what
                // onActivityResult matches on.
                if (selectedAddressId > 0) {
                    intent.putExtra("addressId", selectedAddressId);
                }
                startActivityForResult(intent, 101);
                break;
            }
        }
    }


    /**
     * Builds a new adapter and bottom dialog on each tap over the shared cycleOptions list. It
     * stores the dialog in cycleDialog so that item clicks and the close button can dismiss it.
     */
    private CycleDialog initCycleDialog() {
        CycleOptionAdapter adapter = new CycleOptionAdapter(this, cycleOptions);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<String>() {
            @Override
            public boolean onItemLongClick(View view, int i, String item) {
                return false;
            }

            @Override
            public void onItemClick(View view, int i, String selectCycle) {
                // Keeps the text before the first 天, so "7天" gives "7". Labels from
                // addCycleOptions always contain 天.
                selectedCycle = selectCycle.substring(0, selectCycle.indexOf("天"));
                Logger.debug(TAG, "initCycleDialog selectTicketsConfirm cycle! mSelectedCycle -> " + selectedCycle);
                // An empty day count leaves the label, the button state and the dialog unchanged.
                if (!TextUtils.isEmpty(selectedCycle)) {
                    auctionCycleText.setText(selectCycle);
                    getPageKey();
                    if (null != cycleDialog) {
                        cycleDialog.dismiss();
                    }
                }
            }
        });
        View dialogView = View.inflate(this, R.layout.dialog_manager_cycle, null);
        TextView titleText = dialogView.findViewById(R.id.tv_title);
        titleText.setText(R.string.title_auction_cycle);
        RecyclerView recyclerView = dialogView.findViewById(R.id.rv_cycle);
        recyclerView.getLayoutParams();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        cycleDialog = new CycleDialog(this, adapter, getResources().getString(R.string.title_auction_cycle));
        // The inflated view carries the list and the close button that the dialog shows.
        cycleDialog.setContentView(dialogView);
        ImageButton closeButton = (ImageButton) dialogView.findViewById(R.id.imageBtn_close_dialog);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);
                cycleDialog.dismiss();
            }
        });
        return cycleDialog;
    }

    /**
     * Each price must be a multiple of 100, and the expected price must exceed the reserve. For
     * example, 5000 and 4800 pass; 5050 fails the first check; 4800 against a reserve of 5000
     * fails the third. Any failure disables the button and shows a toast, and the submission is
     * sent only when all checks pass.
     */
    private void applyRedTheme() {
        if (Integer.parseInt(psychologicalPriceEdit.getText().toString()) % 100 != 0) {
            // Disabling here means another edit, which reruns getPageKey, is needed before the
            // button works again.
            setPublishEnabled(false);
            Toast.makeText(this, "心理价格应该是100的倍数", Toast.LENGTH_SHORT).show();
            return;
        }
        if (Integer.parseInt(keepPriceEdit.getText().toString()) % 100 != 0) {
            setPublishEnabled(false);
            Toast.makeText(this, "保留价格应该是100的倍数", Toast.LENGTH_SHORT).show();
            return;
        }
        if (Integer.parseInt(psychologicalPriceEdit.getText().toString()) <= Integer.parseInt(keepPriceEdit.getText().toString())) {
            setPublishEnabled(false);
            Toast.makeText(this, "心理价格应该大于保留价格", Toast.LENGTH_SHORT).show();
            return;
        }
        notifyActivityFinished();
    }

    /**
     * Checks presence only. It requires both price fields to have text, a cycle label to be shown
     * and an address id of zero or more. Numeric rules are left to applyRedTheme on click.
     */
    private void getPageKey() {
        if (TextUtils.isEmpty(psychologicalPriceEdit.getText().toString())) {
            setPublishEnabled(false);
            return;
        }
        if (TextUtils.isEmpty(keepPriceEdit.getText().toString())) {
            setPublishEnabled(false);
            return;
        }
        if (TextUtils.isEmpty(auctionCycleText.getText())) {
            setPublishEnabled(false);
            return;
        }
        if (selectedAddressId < 0) {
            setPublishEnabled(false);
            return;
        }
        setPublishEnabled(true);
    }

    /**
     * Switches clickability and background together so the button's look matches its state.
     */
    private void setPublishEnabled(boolean enable) {
        applyDetectionButton.setEnabled(enable);
        if (enable) {
            applyDetectionButton.setBackgroundResource(R.color.bg_publish_btn);
        } else {
            applyDetectionButton.setBackgroundResource(R.color.bg_can_not_pay);
        }
    }


    /**
     * Sends the address id, the loaded car id, the chosen day count and both price strings exactly
     * as typed.
     */
    private void notifyActivityFinished() {
        BuyerApi.getInstance().submitPublishCar(TAG, selectedAddressId, vehicleInfo.getCarId(), selectedCycle,
                psychologicalPriceEdit.getText().toString(), keepPriceEdit.getText().toString(),
                new ProgressResultCallback<Result<Object>>(this) {

                    @Override
                    public void onSuccess(Result<Object> result) {

                    }

                    @Override
                    public void onResult(Result<Object> result) {
                        super.onResult(result);
                        int code = result.getResultCode();
                        // On 0 the screen finishes with 105. On 50603 a retry toast shows and the
                        // screen stays. On 50604 a notice dialog appears whose button finishes the
                        // screen with 106. Other codes get no handling beyond the base callback.
                        switch (code) {
                            case 0:
                                Intent resultIntent = new Intent();
                                PublishActivity.this.setResult(105, resultIntent);
                                PublishActivity.this.finish();
                                break;
                            case 50603:
                                Toast.makeText(getApplicationContext(), "发布失败,请重试。", Toast.LENGTH_LONG).show();

                                break;
                            case 50604:
                                TextView tipTextView = AppDialog.createContentTextView(activityContext, 10, 0, 10, 10);
                                tipTextView.setText(getString(R.string.tip_fail_republish_car));
                                AppDialog.showViewDialog(activityContext, false, "温馨提示", tipTextView,
                                        "我知道了", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                StatService2.logViewClick(view);
                                                Intent intent = new Intent();
                                                PublishActivity.this.setResult(106, intent);
                                                PublishActivity.this.finish();
                                            }
                                        });
                                break;
                        }
                    }
                });
    }

    private void setupListeners() {
        progressLayout.setOnRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);
                // A retry repeats the same load that initViews starts.
                loadVehicleInfo();
            }
        });
        // Both price watchers rerun getPageKey after every change, so the button tracks the fields
        // as the user types.
        psychologicalPriceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                getPageKey();
            }
        });
        keepPriceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                getPageKey();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Accepts only the address screen's reply (request 101, result 104) with extras. The
        // chosen id, store name and detail address replace the current ones, and the button state
        // is rechecked.
        if (104 == resultCode && 101 == requestCode && null != data && null != data.getExtras()) {
            selectedAddressId = data.getExtras().getInt("addressId");
            storeText.setText(data.getExtras().getString("storeName"));
            storeNameText.setText(data.getExtras().getString("detailAddress"));
            getPageKey();
        }
    }


    /**
     * Listens through the local broadcast helper for the default-address update action and applies
     * the same fields as onActivityResult. This lets an address change made elsewhere reach this
     * open screen. onDestroy unregisters it.
     */
    private void registerAddressReceiver() {
        broadcastManager = LocalBroadcastHelper
                .getInstance(this);
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    String action = intent.getAction();

                    // Empty actions return early; a null action would make the string switch
                    // throw.
                    if (TextUtils.isEmpty(action)) {
                        return;
                    }

                    switch (action) {
                        case "action_publish_activity_update_default_address":
                            selectedAddressId = intent.getExtras().getInt("addressId");
                            storeText.setText(intent.getExtras().getString("storeName"));
                            storeNameText.setText(intent.getExtras().getString("detailAddress"));
                            getPageKey();
                            break;

                        default:
                            break;
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter("action_publish_activity_update_default_address");
        broadcastManager
                .registerReceiver(updateReceiver, filter);
    }

    /**
     * Requests the full record for the passed-in car id. onStart shows the spinner, a failure
     * shows the error view whose refresh retries, and results go to handleVehicleResult.
     */
    private void loadVehicleInfo() {
        BuyerApi.getInstance().publishCarDataLoad(TAG, manageVehicles.getCarId(), new RequestCallback() {
            @Override
            public void onResult(Object response) {
                handleVehicleResult((Result<ManageVehicles>) response);
            }

            @Override
            public void onStart() {
                progressLayout.showProgress();
            }

            @Override
            public void onFailure(Throwable throwable, int errorCode, String error) {
                ErrorHandler.showError(throwable, errorCode, error);
                progressLayout.showDefaultError(true);
            }

            public void handleVehicleResult(Result<ManageVehicles> result) {
                // Content is shown for every result code, before the switch decides what to do.
                progressLayout.showContent();
                int resultCode = result.getResultCode();
                switch (resultCode) {
                    case 0:
                        vehicleInfo = result.getResultData();
                        imageLoader.loadImage(AppUtils.formatImageUrl(vehicleInfo.getDefaultImg()), carImage,
                                R.drawable.default_item, R.drawable.default_item);
                        // Only a flag of 1 shows the certification badge; this code never hides
                        // it.
                        if (1 == vehicleInfo.getIsDetectedByCZB()) {
                            certificationImage.setVisibility(View.VISIBLE);
                        }
                        titleText.setText(AppUtils.getCarTitle(vehicleInfo));
                        subText.setText(Html.fromHtml(AppUtils.getCarDescHtml(vehicleInfo)));
                        envText.setText(vehicleInfo.getCarEnv());
                        gradeText.setText(vehicleInfo.getCarRating());
                        AddPriceDialogs.bindAccidentLabel(accidentText, vehicleInfo.getAccidentCar(),
                                vehicleInfo.getAccidentDes(), false);
                        // An empty store name keeps the existing store text, while the detail
                        // address is always overwritten.
                        if (!TextUtils.isEmpty(vehicleInfo.getStoreName())) {
                            storeText.setText(vehicleInfo.getStoreName());
                        }
                        storeNameText.setText(vehicleInfo.getDetailAddress());
                        // The record's address id becomes the default selection, which getPageKey
                        // counts as chosen when it is zero or more.
                        selectedAddressId = vehicleInfo.getAddressId();
                        // A null or empty list adds nothing, so the cycle dialog then offers no
                        // choices.
                        addCycleOptions(vehicleInfo.getList());
                        break;
                    // The load-time 50603 finishes the screen with 107 and passes the server
                    // message back under "resultMessage".
                    case 50603:
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("resultMessage", result.getResultMessage());
                        PublishActivity.this.setResult(107, resultIntent);
                        PublishActivity.this.finish();
                        break;
                    default:
                        AppUtils.handleResultError(result, getApplicationContext());
                        break;
                }
            }
        });
    }

    /**
     * Binds the views and routes the cycle, address and submit clicks to onClick. It disables the
     * button, then begins the load.
     */
    private void initViews() {
        progressLayout = (ProgressLayout) findViewById(R.id.progressLayout);
        carImage = (ImageView) findViewById(R.id.image_car);
        certificationImage = (ImageView) findViewById(R.id.image_certification);
        titleText = (TextView) findViewById(R.id.tv_title);
        subText = (TextView) findViewById(R.id.tv_sub);
        envText = (TextView) findViewById(R.id.tv_env);
        gradeText = (TextView) findViewById(R.id.tv_grade);
        accidentText = (TextView) findViewById(R.id.tv_isAccident);
        psychologicalPriceEdit = (EditText) findViewById(R.id.et_psychological_price);
        keepPriceEdit = (EditText) findViewById(R.id.et_keep_price);
        auctionCycleText = (TextView) findViewById(R.id.tv_auction_cycle);
        buyerPlaceLayout = (RelativeLayout) findViewById(R.id.rl_select_buyer_place);
        storeText = (TextView) findViewById(R.id.tv_store);
        storeNameText = (TextView) findViewById(R.id.tv_store_name);
        applyDetectionButton = (TextView) findViewById(R.id.tv_apply_detection);
        auctionCycleText.setOnClickListener(this);
        buyerPlaceLayout.setOnClickListener(this);
        applyDetectionButton.setOnClickListener(this);
        // Needed because no text watcher has fired yet to set the initial state.
        setPublishEnabled(false);
        loadVehicleInfo();
    }

    /**
     * Turns day counts into labels, so [3, 7, 15] becomes "3天", "7天", "15天". Because dialog
     * adapters read this same list, the labels appear in the next dialog opened.
     */
    private void addCycleOptions(List<Integer> cyclelist) {
        if (null != cyclelist && cyclelist.size() > 0) {
            for (int index = 0; index < cyclelist.size(); index++) {
                cycleOptions.add(cyclelist.get(index).toString() + "天");
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        savedInstanceState.putSerializable("ManageVehicles", manageVehicles);
    }

    /**
     * Shows each cycle label as a row and hides the divider under the last row only. With three
     * labels, positions 0 and 1 show it and position 2 does not.
     */
    class CycleOptionAdapter extends BaseRecyclerAdapter<String> {

        private List<String> options;
        private Context context;

        public CycleOptionAdapter(Context context, List<String> list) {
            super(context, list);
            this.context = context;
            this.options = list;
        }

        @Override
        public void bindItemData(RecyclerView.ViewHolder holder, int position, String data) {
            CycleViewHolder viewHolder = (CycleViewHolder) holder;
            viewHolder.cycleText.setText(data);
            if (position == options.size() - 1) {
                viewHolder.dividerView.setVisibility(View.GONE);
            } else {
                viewHolder.dividerView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            // Inflates against the parent with attachToRoot false, since RecyclerView attaches
            // rows itself.
            return new CycleViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_manager_cycle_bottom_dialog, parent, false));
        }


        class CycleViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
            TextView cycleText;
            View dividerView;

            public CycleViewHolder(View itemView) {
                super(itemView);
                cycleText = (TextView) itemView.findViewById(R.id.tv_cycle);
                dividerView = itemView.findViewById(R.id.view_divider);
            }
        }
    }

    /**
     * Bottom dialog that keeps the adapter and title it is given. initCycleDialog sets the content
     * it displays through setContentView.
     */
    class CycleDialog extends BaseBottomDialog {
        @NonNull
        private Context context;

        private CycleOptionAdapter adapter;

        private String title;

        public CycleDialog(@NonNull Context context, CycleOptionAdapter adapter, String title) {
            super(context);
            this.context = context;
            this.adapter = adapter;
            this.title = title;
        }

    }
}
