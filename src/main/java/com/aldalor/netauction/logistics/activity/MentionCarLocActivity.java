/*
 * Lets the user choose a pickup place and returns it to the caller through setResult. With "from"
 * set to 0, the screen lists the stores of the given city, and a single tap on a store returns it.
 * With any other value, the user picks a city in a dialog and types a detailed address, then saves
 * with the action button. Choosing a city reloads that city's stores. If the city has real stores,
 * the screen switches to store mode, so sourceType can change while the screen is open. The result
 * always carries the mode, city name and city id, plus either store fields or the typed address.
 */
package com.aldalor.netauction.logistics.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.internal.LinkedTreeMap;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.LogisticAddress;
import com.aldalor.netauction.core.model.LogisticsCity;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.widget.AddressSelectorView;
import com.aldalor.netauction.core.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AddressSelectDialog;
import unnamed.AppUtils;
import unnamed.BaseRecyclerAdapter;
import unnamed.BuyerApi;
import unnamed.ErrorHandler;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.TimingTracker;
import unnamed.ToastHelper;

public class MentionCarLocActivity extends BaseActionBarActivity {
    @BindView(R.id.tv_select_city)
    TextView tvSelectCity;
    @BindView(R.id.recyleview)
    RecyclerView recyleview;

    private MentionCarAdapter adapter;
    private LoadingDialog loadingDialog;

    private AddressSelectDialog addressDialog;
    /**
     * 0 means store mode; any other value means address mode. requestStores can later rewrite this
     * field to 0 or 1.
     */
    private int sourceType;//0 选择门店，其他 填写地址
    @BindView(R.id.et_detail_address)
    ClearEditText etDetailAddress;
    @BindView(R.id.ll_detail_address)
    LinearLayout llDetailAddress;

    /**
     * The adapter holds this same list object, so requestStores clears and refills it in place
     * rather than assigning a new list.
     */
    private List<LogisticAddress> storeList = new ArrayList<>();
    /**
     * Holds at most one store, because a tap either removes the tapped store or clears the list
     * before adding it.
     */
    private List<LogisticAddress> selectedStores = new ArrayList<>();
    @BindView(R.id.divider)
    View divider;

    /**
     * This defaults to 0 when the launching intent has no "cityId" extra.
     */
    private int cityId;
    private String cityName;

    public static void start(Activity activity, int requestCode, int from, int cityId, String cityName) {
        Intent intent = new Intent(activity, MentionCarLocActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("cityId", cityId);
        intent.putExtra("cityName", cityName);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_mention_car_loc);
        ButterKnife.bind(this);
        setTitleBar("选择提车地", 0, "", 0, false);
        // The order matters: initViews reads the mode from the intent, applyRedTheme uses it and
        // creates the adapter and city dialog, and the listener setup needs both of those to
        // exist.
        initViews();
        applyRedTheme();
        getPageKey();
        notifyActivityFinished();
        TimingTracker.stopActivityTiming(this, "onCreate");

    }

    private void initViews() {
        Intent intent = getIntent();
        sourceType = intent.getIntExtra("from", 0);
        cityId = intent.getIntExtra("cityId", 0);
        cityName = intent.getStringExtra("cityName");
        // This replaces the field's initial list before the adapter is created, so the adapter and
        // requestStores share this instance.
        storeList = new ArrayList<>();
    }

    private void applyRedTheme() {
        loadingDialog = LoadingDialog.create(this);
        if (sourceType == 0) {
            // In store mode the city label loses its compound drawables and shows the city passed
            // in by the caller.
            tvSelectCity.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvSelectCity.setText(cityName);
        } else {
            recyleview.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
            llDetailAddress.setVisibility(View.VISIBLE);
            // "选择城市" is a placeholder; the save check compares the label against this exact text
            // to see whether a city was chosen.
            tvSelectCity.setText("选择城市");
            tvSelectCity.setTextColor(Color.LTGRAY);
            setTitleText("维护到达地点");
            actionText.setText("保存");
            actionText.setVisibility(View.VISIBLE);
        }
        addressDialog = new AddressSelectDialog(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyleview.setLayoutManager(layoutManager);
        adapter = new MentionCarAdapter(this, storeList);
        recyleview.setAdapter(adapter);
        if (sourceType == 0) {
            llDetailAddress.setVisibility(View.GONE);
        }
    }

    private void getPageKey() {
        if (sourceType == 0) {
            requestStores();
        }
    }

    private void notifyActivityFinished() {
        if (adapter != null) {
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<LogisticAddress>() {
                @Override
                public void onItemClick(View view, int position, LogisticAddress logisticStore) {
                    // Tapping the selected store deselects it, and tapping another store replaces
                    // it.
                    if (selectedStores.contains(logisticStore)) {
                        selectedStores.remove(logisticStore);
                    } else {
                        selectedStores.clear();
                        selectedStores.add(logisticStore);
                    }
                    adapter.notifyDataSetChanged();
                    // The result is submitted on every tap, so a tap that deselects returns a
                    // result with no store extras.
                    submitResult();

                }

                @Override
                public boolean onItemLongClick(View view, int position, LogisticAddress logisticStore) {
                    return false;
                }
            });
        }

        addressDialog.setSelectListener(new AddressSelectorView.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(AddressSelectorView addressSelectorView, List<AddressSelectorView.AddressItem> list, int index) {
                StringBuilder sb = new StringBuilder();
                // The names are joined with trailing spaces, so a province A followed by a city B
                // gives the label "A B ".
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        sb.append(list.get(i).getCityName()).append(" ");
                    }
                    AddressSelectorView.AddressItem lastItem = list.get(list.size() - 1);
                    // The chosen city and a store reload only happen when the last item is a city;
                    // otherwise just the label changes.
                    if (lastItem instanceof LogisticsCity.ProvinceListBean.CityListBean) {
                        LogisticsCity.ProvinceListBean.CityListBean cityBean = (LogisticsCity.ProvinceListBean.CityListBean) lastItem;
                        MentionCarLocActivity.this.cityName = cityBean.getCityName();
                        MentionCarLocActivity.this.cityId = cityBean.getId();
                        requestStores();
                    }
                }
                tvSelectCity.setText(sb.toString());
                // The dark colour replaces the light grey that the placeholder label uses in
                // address mode.
                tvSelectCity.setTextColor(0xff333333);
                addressDialog.dismiss();
            }
        });

        // Only the second slot gets a listener, and that listener drives the "保存" action shown in
        // address mode.
        setActionButtonListeners(null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);
                if (sourceType == 0) {
                    if (selectedStores.size() == 0) {
                        ToastHelper.showToast("请选择一个门店", getApplicationContext());
                        return;
                    }
                } else {
                    // If the label still shows the placeholder, no city has been picked through
                    // the dialog.
                    if (TextUtils.equals("选择城市", tvSelectCity.getText())) {
                        ToastHelper.showToast("请选择城市", getApplicationContext());
                        return;
                    }

                    if (TextUtils.isEmpty(etDetailAddress.getText())) {
                        ToastHelper.showToast("请输入详情地址", getApplicationContext());
                        return;
                    }
                }
                submitResult();
            }
        }, null);
    }

    private void requestStores() {
        BuyerApi.getInstance().getStoreByCityId(getClass().getName(), cityId, new RequestCallback() {
            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onSuccess(Object result) {
                onResult((Result) result);
            }

            // A result code of 0 is treated as success. The data is a Gson map from store id
            // strings to address strings.
            public void onResult(Result<Object> result) {
                loadingDialog.dismiss();
                if (result.getResultCode() == 0) {
                    LinkedTreeMap data = (LinkedTreeMap) result.getResultData();
                    Set<Map.Entry<String, String>> entries = data.entrySet();
                    storeList.clear();
                    for (Map.Entry<String, String> entry : entries) {
                        String storeIdStr = entry.getKey();
                        String addressStr = entry.getValue();

                        LogisticAddress logisticAddress = new LogisticAddress();
                        // A key that is not an integer makes Integer.valueOf throw
                        // NumberFormatException.
                        int storeId = Integer.valueOf(storeIdStr);
                        logisticAddress.storeId = storeId;
                        if (!TextUtils.isEmpty(addressStr) && addressStr.contains("(")) {
                            // For "12" → "Road X (East)", the substring after "(" is "East)" and
                            // removing ")" leaves "East"; an address with no "(" leaves storeName
                            // unset.
                            String storeName = addressStr.substring(addressStr.indexOf("(") + 1);
                            logisticAddress.storeName = storeName.replace(")", "");
                        }
                        logisticAddress.storeAddress = addressStr;
                        storeList.add(logisticAddress);
                    }

                    // This trailing entry with storeId 0 is always added after a successful load,
                    // so the list holds at least one item, and a size above 1 means the city has
                    // real stores.
                    LogisticAddress logisticAddress = new LogisticAddress();
                    logisticAddress.storeName = "物流点";
                    logisticAddress.storeAddress = "物流点";
                    logisticAddress.storeId = 0;
                    storeList.add(logisticAddress);
                    adapter.notifyDataSetChanged();
                    llDetailAddress.setVisibility(View.GONE);
                    // The appended entry is no store: a city with stores switches to store mode,
                    // while in address mode a city without stores keeps the address input.
                    if (storeList.size() > 1 || sourceType == 0) {
                        // With two stores the size is 3, so the list is shown and sourceType
                        // becomes 0, which switches both the save check and submitResult to store
                        // fields.
                        recyleview.setVisibility(View.VISIBLE);
                        sourceType = 0;
                    } else {
                        recyleview.setVisibility(View.GONE);
                        llDetailAddress.setVisibility(View.VISIBLE);
                        sourceType = 1;
                    }
                } else {
                    AppUtils.showResultError(result, getApplicationContext());
                }
            }

            @Override
            public void onFailure(Throwable err, int code, String msg) {
                // The loading dialog is dismissed on failure too, otherwise it would stay on
                // screen.
                loadingDialog.dismiss();
                ErrorHandler.showError(err, code, msg);
            }
        });
    }

    /**
     * The city fields are always sent. In store mode the store extras are sent only when a store
     * is selected; in any other mode the typed address is sent instead.
     */
    private void submitResult() {
        Intent intent = new Intent();
        intent.putExtra("from", sourceType);
        intent.putExtra("cityName", cityName);
        intent.putExtra("cityId", cityId);

        if (sourceType == 0) {

            if (selectedStores.size() > 0) {
                LogisticAddress selectedLogisticStore = selectedStores.get(0);
                intent.putExtra("storeName", selectedLogisticStore.storeName);
                intent.putExtra("storeAddress", selectedLogisticStore.storeAddress);
                intent.putExtra("storeId", selectedLogisticStore.storeId);
            }
        } else {
            intent.putExtra("address", etDetailAddress.getText().toString());
        }

        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.tv_select_city)
    public void onViewClicked() {
        // The city dialog opens from the label in both modes, so store mode can also switch city.
        addressDialog.show();
    }

    /**
     * This is an inner class, so it reads the activity's selectedStores to draw each row's
     * selection mark.
     */
    public class MentionCarAdapter extends BaseRecyclerAdapter<LogisticAddress> {

        public MentionCarAdapter(Context mContext, List<LogisticAddress> list) {
            super(mContext, list);
        }

        @Override
        public void onBindItem(RecyclerView.ViewHolder holder, int position, LogisticAddress logisticStore) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            // Rows show the full address string, not the parsed store name.
            viewHolder.tvDoorstoreName.setText(logisticStore.storeAddress);
            // The last row has no divider; after a load, that row is the appended logistics-point
            // entry.
            if (position == getItemCount() - 1) {
                viewHolder.viewDivider.setVisibility(View.GONE);
            } else {
                viewHolder.viewDivider.setVisibility(View.VISIBLE);
            }

            if (selectedStores.contains(logisticStore)) {
                viewHolder.toggleBtn.setImageResource(R.mipmap.contract_selected);
            } else {
                viewHolder.toggleBtn.setImageResource(R.mipmap.contract_unselected);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mention_car_door_store, parent, false);
            return new MyViewHolder(view);
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_doorstore_name)
            TextView tvDoorstoreName;
            @BindView(R.id.toggle_btn)
            ImageView toggleBtn;
            @BindView(R.id.view_divider)
            View viewDivider;

            MyViewHolder(View v) {
                super(v);
                ButterKnife.bind(this, v);
            }
        }
    }
}
