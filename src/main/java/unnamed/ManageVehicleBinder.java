/*
 * Binds one managed-vehicle list row: bind stores the vehicle, view holder and fragment, then
 * shows or hides the row's actions according to the fragment's index. The same object is the click
 * listener for every row view and sends each tap, by view id, to a confirmation dialog or screen
 * that calls a BuyerApi endpoint. The vehicle, viewHolder and listFragment fields are replaced on
 * every bind, so taps act on whatever was bound last. After a successful action the list is
 * refreshed, either through the adapter's provider fragment or, after drop-off, by removing the
 * item from the shared list and broadcasting a refresh. The panel source comes from
 * getPannelSource, which falls back to the first entry in pannelSources.
 */
package unnamed;

import com.aldalor.netauction.core.widget.LoadingDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.managevehicles.activity.ApplyDetectionActivity;
import com.aldalor.netauction.account.mycenter.mytransaction.activity.OrderDetailActivity;
import com.aldalor.netauction.core.model.GetRecommendPrice;
import com.aldalor.netauction.core.model.Ids;
import com.aldalor.netauction.core.model.ManageVehicles;
import com.aldalor.netauction.core.model.Result;

import java.util.List;

public class ManageVehicleBinder implements View.OnClickListener, VehicleStatus {
    public static final String TAG = "aym";
    /**
     * Used only in notifyListChanged, to reach the fragment that reloads the data.
     */
    private ListProvider adapter;
    private Context context;
    private SalesInfoViewHolder viewHolder;
    /**
     * Starts as an empty object, so the field is not null before the first bind.
     */
    private ManageVehicles vehicle = new ManageVehicles();
    /**
     * One loading dialog is shared by every request this binder sends. Each callback shows it on
     * start and dismisses it on success or error.
     */
    private LoadingDialog progressDialog;
    /**
     * The same list the caller passed in. dropOffVehicle removes the bound vehicle from it
     * directly.
     */
    private List<ManageVehicles> vehicles;
    private ManageVehiclesListFragment listFragment;

    /**
     * Initialize with adapter instance
     */
    public ManageVehicleBinder(ListProvider adapter, Context context,
                               List<ManageVehicles> vehicles) {
        this.adapter = adapter;
        this.context = context;
        this.vehicles = vehicles;
        this.progressDialog = LoadingDialog.create(this.context);
    }

    /**
     * 绑定车辆item和底部按钮
     */
    public void bind(ManageVehicles vehicle, SalesInfoViewHolder viewHolder,
                     ManageVehiclesListFragment listFragment) {
        this.vehicle = vehicle;
        this.viewHolder = viewHolder;
        this.listFragment = listFragment;
        // Without a fragment no buttons are set up. The tap handlers for the info row, delete and
        // modify still read listFragment.index, so those paths expect a fragment to have been
        // bound.
        if (this.listFragment != null) {
            updateButtonsForStatus(listFragment.index);
        }
    }

    /**
     * 根据列表类型设置不同按钮显示
     */
    public void updateButtonsForStatus(int tabIndex) {
        // All seven views send taps to this object's onClick, which branches on the view id.
        viewHolder.vehiclesInfoLayout.setOnClickListener(this);
        viewHolder.deleteText.setOnClickListener(this);
        viewHolder.modifyText.setOnClickListener(this);
        viewHolder.applyDetectionText.setOnClickListener(this);
        viewHolder.publishText.setOnClickListener(this);
        viewHolder.unPublishText.setOnClickListener(this);
        viewHolder.reductionText.setOnClickListener(this);
        // Publish and unpublish are reset first, so only tab 1 shows publish and only tab 2 with a
        // status below 503 shows unpublish. Other views are not reset here, so they keep their
        // earlier visibility unless a case below sets them.
        viewHolder.publishText.setVisibility(View.GONE);
        viewHolder.unPublishText.setVisibility(View.GONE);
        switch (tabIndex) {
            case 1:
                viewHolder.applyDetectionText.setVisibility(View.GONE);
                viewHolder.publishLayout.setVisibility(View.VISIBLE);
                viewHolder.publishText.setVisibility(View.VISIBLE);
                break;
            case 2:
                viewHolder.publishLayout.setVisibility(View.VISIBLE);
                viewHolder.applyDetectionText.setVisibility(View.GONE);
                // The status string is converted with AppUtils.toInt. For example, 503 hides
                // modify, delete and unpublish, while 502 shows modify and unpublish and keeps
                // delete hidden.
                if (AppUtils.toInt(vehicle.getTransactionStatus()) >= 503) {
                    viewHolder.modifyText.setVisibility(View.GONE);
                    viewHolder.deleteText.setVisibility(View.GONE);
                    viewHolder.unPublishText.setVisibility(View.GONE);
                } else {
                    viewHolder.modifyText.setVisibility(View.VISIBLE);
                    viewHolder.deleteText.setVisibility(View.GONE);
                    viewHolder.unPublishText.setVisibility(View.VISIBLE);
                }
                break;
            // Tab 3 only hides the publish layout. Every other view keeps the visibility it
            // already had.
            case 3:
                viewHolder.publishLayout.setVisibility(View.GONE);
                break;
            case 4:
                viewHolder.applyDetectionText.setVisibility(View.GONE);
                viewHolder.publishLayout.setVisibility(View.VISIBLE);
                // The address and time are joined to their labels as they are. A null value would
                // appear as the text "null".
                viewHolder.waitDetectAddressText.setText("检测地址：" + vehicle.getAppointAddress());
                viewHolder.waitDetectTimeText.setText("检测时间：" + vehicle.getAppointTime());
                viewHolder.detectInfoLayout.setVisibility(View.VISIBLE);
                // With type 4 the price name and number appear only for a positive sell price. The
                // help text is left alone.
                updatePanelButtons(4);
                break;
            case 5:
                viewHolder.applyDetectionText.setVisibility(View.GONE);
                viewHolder.publishLayout.setVisibility(View.VISIBLE);
                updatePanelButtons(5);
                break;
            // Panel source 1 gives the appointment layout and 2 gives the front-view layout. Any
            // other source leaves those views as they were.
            case 120:
                viewHolder.applyDetectionText.setVisibility(View.GONE);
                viewHolder.publishLayout.setVisibility(View.VISIBLE);
                if (getPannelSource() == 1) {
                    updateAppointmentButtons();
                } else if (getPannelSource() == 2) {
                    updateFrontViewButtons();
                }
                break;
            // Panel source 3 toggles the three price views on sell price and shows the sub line.
            // Whatever the source, the steps below then hide modify, delete and detection and show
            // restore.
            case 6:
                viewHolder.detectInfoLayout.setVisibility(View.GONE);
                if (getPannelSource() == 1) {
                    updateAppointmentButtons();
                } else if (getPannelSource() == 2) {
                    updateFrontViewButtons();
                } else if (getPannelSource() == 3) {
                    if (vehicle.getSellPrice() != null && vehicle.getSellPrice() > 0) {
                        viewHolder.onePriceNameText.setVisibility(View.VISIBLE);
                        viewHolder.onePriceNumText.setVisibility(View.VISIBLE);
                        viewHolder.priceHelpText.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.onePriceNameText.setVisibility(View.GONE);
                        viewHolder.onePriceNumText.setVisibility(View.GONE);
                        viewHolder.priceHelpText.setVisibility(View.GONE);
                    }
                    viewHolder.itemSub.setVisibility(View.VISIBLE);
                }
                viewHolder.publishLayout.setVisibility(View.VISIBLE);
                // This runs after updateAppointmentButtons or updateFrontViewButtons, which may
                // have shown modify, so on tab 6 modify always ends up hidden.
                viewHolder.modifyText.setVisibility(View.GONE);
                viewHolder.deleteText.setVisibility(View.GONE);
                viewHolder.applyDetectionText.setVisibility(View.GONE);
                viewHolder.reductionText.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * An empty or null front view hides the sub line, the three price views and modify. A
     * non-empty one shows all five. The detection info is hidden in both cases.
     */
    private void updateFrontViewButtons() {
        viewHolder.detectInfoLayout.setVisibility(View.GONE);
        if (TextUtils.isEmpty(vehicle.getFrontView())) {
            viewHolder.itemSub.setVisibility(View.GONE);
            viewHolder.onePriceNameText.setVisibility(View.GONE);
            viewHolder.onePriceNumText.setVisibility(View.GONE);
            viewHolder.priceHelpText.setVisibility(View.GONE);
            viewHolder.modifyText.setVisibility(View.GONE);
        } else {
            viewHolder.itemSub.setVisibility(View.VISIBLE);
            viewHolder.onePriceNameText.setVisibility(View.VISIBLE);
            viewHolder.onePriceNumText.setVisibility(View.VISIBLE);
            viewHolder.priceHelpText.setVisibility(View.VISIBLE);
            viewHolder.modifyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The null check before the comparison avoids unboxing a null Integer. For example, a sell
     * price of 0 or null hides all three price views.
     */
    private void updateAppointmentButtons() {
        viewHolder.waitDetectAddressText.setText("检测地址：" + vehicle.getAppointAddress());
        viewHolder.waitDetectTimeText.setText("检测时间：" + vehicle.getAppointTime());
        viewHolder.detectInfoLayout.setVisibility(View.VISIBLE);
        viewHolder.itemSub.setVisibility(View.VISIBLE);
        viewHolder.modifyText.setVisibility(View.VISIBLE);
        if (vehicle.getSellPrice() != null && vehicle.getSellPrice() > 0) {
            viewHolder.onePriceNameText.setVisibility(View.VISIBLE);
            viewHolder.onePriceNumText.setVisibility(View.VISIBLE);
            viewHolder.priceHelpText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.onePriceNameText.setVisibility(View.GONE);
            viewHolder.onePriceNumText.setVisibility(View.GONE);
            viewHolder.priceHelpText.setVisibility(View.GONE);
        }
    }

    /**
     * Type 4 toggles only the price name and number by sell price. Type 5 toggles the sub line,
     * those two price views and modify by front view, leaving the help text unchanged. Any other
     * type changes nothing.
     */
    private void updatePanelButtons(int type) {
        if (type == 4) {
            if (vehicle.getSellPrice() != null && vehicle.getSellPrice() > 0) {
                viewHolder.onePriceNameText.setVisibility(View.VISIBLE);
                viewHolder.onePriceNumText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.onePriceNameText.setVisibility(View.GONE);
                viewHolder.onePriceNumText.setVisibility(View.GONE);
            }
        } else if (type == 5) {
            if (TextUtils.isEmpty(vehicle.getFrontView())) {
                viewHolder.itemSub.setVisibility(View.GONE);
                viewHolder.onePriceNameText.setVisibility(View.GONE);
                viewHolder.onePriceNumText.setVisibility(View.GONE);
                viewHolder.modifyText.setVisibility(View.GONE);
            } else {
                viewHolder.itemSub.setVisibility(View.VISIBLE);
                viewHolder.onePriceNameText.setVisibility(View.VISIBLE);
                viewHolder.onePriceNumText.setVisibility(View.VISIBLE);
                viewHolder.modifyText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 取消检测确认框
     */
    private void showCancelDetectionDialog() {
        // The confirm listener only logs the tap and sends no request.
        AppDialog.showTwoButtonDialog(context, "温馨提示", "您确定取消本次检测服务？", 0, 0,
                "确认", "取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);

                    }
                }, null, null);
    }

    /**
     * 删除车辆
     */
    private void showDeleteDialog() {
        AppDialog.showTwoButtonDialog(context, "温馨提醒", "您确认删除该车辆？确认后，可在“回收站”查看。",
                -1, -1, "确认", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        // The fragment index is sent as the panel source, except that index 120
                        // becomes 4 when getPannelSource is 1 and 5 otherwise. For example, index
                        // 120 with source 2 sends "5", and index 6 sends "6".
                        int pannelSource = listFragment.index;
                        if (listFragment.index == 120) {
                            if (getPannelSource() == 1) {
                                pannelSource = 4;
                            } else {
                                pannelSource = 5;
                            }
                        }
                        BuyerApi.getInstance().deleteVehicle(context.getClass().getSimpleName(), "" + pannelSource,
                                vehicle.getHisId(), vehicle.getCarId(),
                                vehicle.getDetectionId(), vehicle.getPannelSources(),
                                new RequestCallback<Result<Object>>() {

                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                        progressDialog.show();
                                    }

                                    @Override
                                    public void onSuccess(Result<Object> result) {
                                        progressDialog.dismiss();
                                        if (result.getResultCode() == 0) {
                                            notifyListChanged();
                                        } else {
                                            AppUtils.showResultError(result, context);
                                        }
                                    }

                                    // Errors go to ErrorHandler instead of super.onError, and the
                                    // dialog is dismissed first.
                                    @Override
                                    public void onError(Throwable e, int code, String msg) {
                                        progressDialog.dismiss();
                                        ErrorHandler.showError(e, code, msg);
                                    }
                                });
                    }

                }, new View.OnClickListener() {

                    // The cancel listener only logs the tap before the dialog closes.
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                    }
                }, null);
    }

    /**
     * The refresh goes through the adapter's provider fragment, not listFragment. Nothing happens
     * if either the adapter or the provider is null.
     */
    private void notifyListChanged() {
        if (adapter != null) {
            ManageVehiclesListFragment fragment = adapter.getProvider();
            if (fragment != null) {
                fragment.refreshData();
            }
        }
    }

    private void showModifyPriceDialog() {
        // Uses the same index-to-panel-source mapping as the delete request.
        int pannelSource = listFragment.index;
        if (listFragment.index == 120) {
            if (getPannelSource() == 1) {
                pannelSource = 4;
            } else {
                pannelSource = 5;
            }
        }
        // A copy that is never reassigned, so the nested confirm listener can capture it for the
        // modify request.
        int finalPannelSource = pannelSource;
        BuyerApi.getInstance().getRecommendPrice(TAG, vehicle, "" + pannelSource, new RequestCallback<Result<GetRecommendPrice>>() {

            @Override
            public void onStart() {
                super.onStart();
                progressDialog.show();
            }

            @Override
            public void onError(Throwable e, int code, String msg) {
                ErrorHandler.showError(e, code, msg);
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(Result<GetRecommendPrice> result) {
                progressDialog.dismiss();
                if (result.getResultCode() == 0) {
                    GetRecommendPrice data = result.getResultData();
                    // A missing payload, or a missing recommended price, is replaced with 0 so the
                    // price formatting below always gets a number.
                    if (data == null) {
                        data = new GetRecommendPrice();
                        data.setRecommendPrice(0);
                    }else if (data.getRecommendPrice() == null) {
                        data.setRecommendPrice(0);
                    }
                    View view = LayoutInflater.from(context).inflate(
                            R.layout.dialog_manager_modify_price, null);
                    EditText editText = view.findViewById(
                            R.id.et_modify_price);

                    TextView tvModifyPriceTip = view
                            .findViewById(R.id.tv_modify_price_tip);
                    GetRecommendPrice finalData = data;
                    // The recommended price is formatted, wrapped in red markup and rendered
                    // through Html.fromHtml inside the tip sentence.
                    tvModifyPriceTip.setText(Html.fromHtml(
                            String.format("为便于更快出售，请合理调整。建议不高于%s。",
                                    AppUtils.colorText(AppUtils.formatPrice(finalData.getRecommendPrice()), "#FD4E58"))));

                    AppDialog.showCustomTwoButtonDialog(context, "修改出售价格", view,
                            -1, -1, "确认", "取消", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    StatService2.logViewClick(v);
                                    // Empty input shows a prompt. Otherwise the parsed value must
                                    // be a nonzero multiple of 100: "2500" gives 2500 % 100 == 0
                                    // and is sent, "2550" leaves 50 and gets the multiple-of-100
                                    // toast, and "0" is rejected.
                                    if (AppUtils.hasInput(editText)) {
                                        final String priceStr = editText.getText()
                                                .toString();
                                        double parseDouble = AppUtils.toDouble(priceStr);
                                        if (parseDouble % 100 == 0 && parseDouble != 0) {
                                            // The raw input string is sent, not the parsed double,
                                            // along with the panel source worked out before the
                                            // recommendation request.
                                            BuyerApi.getInstance().modifySellPrice(
                                                    context.getClass().getSimpleName(),
                                                    vehicle.getCarId(),
                                                    "" + finalPannelSource,
                                                    vehicle.getHisId(),
                                                    priceStr,
                                                    vehicle.getDetectionId(), new RequestCallback<Result<Object>>() {

                                                        @Override
                                                        public void onStart() {
                                                            super.onStart();
                                                            progressDialog.show();
                                                        }

                                                        @Override
                                                        public void onSuccess(Result<Object> result) {
                                                            progressDialog.dismiss();
                                                            if (result.getResultCode() == 0) {
                                                                ToastHelper.showToast(
                                                                        "修改成功。", context);
                                                                notifyListChanged();
                                                            } else {
                                                                AppUtils.showResultError(result, context);
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(Throwable e, int code, String msg) {
                                                            super.onError(e, code, msg);
                                                            progressDialog.dismiss();
                                                        }
                                                    });
                                        } else {
                                            ToastHelper.showToast("请输入100的整数倍");
                                        }
                                    } else {
                                        ToastHelper.showToast("请输入价格", context);
                                    }
                                }
                            }, null, null);
                } else {
                    AppUtils.showResultError(result, context);
                }
            }

        });

    }

    /**
     * 跳转订单详情
     */
    private void goOrderDetail() {
        // The vehicle is passed as an Ids, so ManageVehicles must be a subtype of Ids.
        Ids vehicles = vehicle;
        Logger.log(TAG, "goOrderDetailActivity auctionCarId -->" + vehicles.getAuctionCarId() + " transactionId --> " + vehicles.getTransactionId());
        OrderDetailActivity.start(context, vehicles, 2, -1);
    }

    /**
     * 提车确认框
     */
    private void showDropOffDialog() {
        // Unlike the other dialogs, this one passes explicit drawables for the confirm and cancel
        // button backgrounds.
        AppDialog.showTwoButtonDialog(context, "温馨提示",
                context.getString(R.string.tip_drop_of_vehicle),
                R.drawable.selector_btn_blue_bg, com.rennevel.aldalor.R.drawable.button_gray_bg, "确认", "取消",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        dropOffVehicle();

                    }
                }, null, null);
    }

    /**
     * 点击提车
     */
    private void dropOffVehicle() {
        // An empty or null car id is sent as -1. A non-numeric id makes Integer.parseInt throw
        // NumberFormatException before any request is made.
        int carId = !TextUtils.isEmpty(vehicle.getCarId()) ?
                Integer.parseInt(vehicle.getCarId()) : -1;
        BuyerApi.getInstance().dropOffVehicle(context.getClass().getSimpleName(), carId,
                new ProgressResultCallback<Result<Object>>(context) {

                    @Override
                    protected void onSuccess(Result<Object> result) {
                        progressDialog.dismiss();
                        // Removes the bound vehicle from the shared list, then notifies the
                        // adapter returned by listFragment.createAdapter() instead of reloading
                        // from the server.
                        vehicles.remove(vehicle);
                        listFragment.createAdapter().notifyDataChanged();
                        // 通知未上架fragment刷新列表
                        Intent intent = new Intent("action_not_shelves_fragment_refresh");
                        context.sendBroadcast(intent);
                    }

                    @Override
                    public void onStart() {
                        progressDialog.show();
                    }

                    @Override
                    public void onError(Throwable e, int code, String msg) {
                        progressDialog.dismiss();
                        super.onError(e, code, msg);
                    }
                });
    }


    /**
     * A panel source of 0 counts as unset and is replaced by the first element of pannelSources.
     * For example, 0 with [2, 3] returns 2. A null or empty list leaves 0.
     */
    private int getPannelSource() {
        int pannelSource = vehicle.getPannelSource();
        if (pannelSource == 0) {
            List<Integer> pannelSources = vehicle.getPannelSources();
            if (pannelSources != null && pannelSources.size() > 0) {
                pannelSource = pannelSources.get(0);
            }
        }
        return pannelSource;
    }

    @Override
    public void onClick(View v) {
        StatService2.logViewClick(v);
        switch (v.getId()) {
            case R.id.ll_vehicles_info_item:
                // Blocked when the index is 120, or when it is 6 and the panel source is 1 or 2.
                // For example, index 6 with source 3 opens the detail screen.
                if (listFragment.index == 120
                        || (listFragment.index == 6
                        && (getPannelSource() == 1
                        || getPannelSource() == 2))) {
                    // 尚未检测的车辆无法浏览详情
                    ToastHelper.showToast("车辆尚未检测，不可查看车辆详情");
                } else {
                    if (vehicle != null) {
                        // Sets auction type 5 on the shared vehicle object itself before opening
                        // the detail screen, so the change stays on that list item.
                        vehicle.setAuctionType(5);
                        AppUtils.openCarDetail(context, 0, 0, vehicle,
                                "ManageCarFragment", 0, false, "-1", vehicle.getBuyoutPrice());
                        // The event is tagged with the fragment's tab name, so detail views can be
                        // counted per tab.
                        AppUtils.trackEvent(
                                PreferenceKeys.Event.MANAGE_VEHICLE_TAB, listFragment.tabName);
                    }
                }
                break;
            case R.id.tv_apply_detection:
                ApplyDetectionActivity.start(context);
                break;
            case R.id.tv_cancel_check:
                showCancelDetectionDialog();
                break;
            case R.id.tv_delete:
                showDeleteDialog();
                break;
            case R.id.tv_modify:
                showModifyPriceDialog();
                break;
            case R.id.tv_publish:
                publishVehicle();
                break;
            case R.id.tv_reduction:
                showRestoreDialog(vehicle);
                break;
            case R.id.tv_un_publish:
                unpublishVehicle();
                break;
            case R.id.tv_under_shelf:
                // Index 1 asks to confirm the drop-off and index 2 opens the order detail. Any
                // other index, or a missing fragment, does nothing.
                if (listFragment != null && 1 == listFragment.index) {
                    showDropOffDialog();
                } else if (listFragment != null && 2 == listFragment.index) {
                    goOrderDetail();
                }
                break;
        }
    }

    /**
     * 车辆上架
     */
    private void publishVehicle() {
        // The sell price fills the %d placeholder, so the confirmation text shows the price the
        // vehicle will be listed at.
        String money = String.format("您确认将该车辆以%d元出售？确认后，可在“已上架”列表查看。", vehicle.getSellPrice());
        AppDialog.showTwoButtonDialog(context,
                "温馨提醒", money,
                -1, -1, "确认", "取消",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        /**
                         * 上架接口
                         */
                        BuyerApi.getInstance().publishVehicle(context.getClass().getSimpleName(), vehicle.getCarId(),
                                vehicle.getDetectionId(), new RequestCallback<Result<Object>>() {

                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                        progressDialog.show();
                                    }

                                    @Override
                                    public void onSuccess(Result<Object> result) {
                                        progressDialog.dismiss();
                                        if (result.getResultCode() == 0) {
                                            notifyListChanged();
                                        } else {
                                            AppUtils.showResultError(result, context);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e, int code, String msg) {
                                        super.onError(e, code, msg);
                                        progressDialog.dismiss();
                                    }
                                });

                    }

                }, null, null);
    }

    /**
     * 车辆下架 已上架点击下架
     */
    private void unpublishVehicle() {
        AppDialog.showTwoButtonDialog(context, "温馨提醒",
                "您确认下架该车辆？确认后可在“未上架”列表查看。", -1, -1, "确认", "取消",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        BuyerApi.getInstance().unpublishVehicle(context.getClass().getSimpleName(),
                                vehicle.getCarId(), new RequestCallback<Result<Object>>() {

                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                        progressDialog.show();
                                    }

                                    @Override
                                    public void onSuccess(Result<Object> result) {
                                        progressDialog.dismiss();
                                        if (result.getResultCode() == 0) {
                                            notifyListChanged();
                                        } else {
                                            AppUtils.showResultError(result, context);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e, int code, String msg) {
                                        super.onError(e, code, msg);
                                        progressDialog.dismiss();
                                    }
                                });
                    }

                }, null, null);
    }

    /**
     * 回收站 车辆还原确认框
     */
    private void showRestoreDialog(ManageVehicles finalVehicles) {
        // The confirm listener goes in the later listener slot. The null arguments leave out a
        // message extra and the first listener.
        AppDialog.showRightCloseDialog(context, "温馨提示",
                "您确认将该车辆从回收站中还原？确定后，可在待检测/未上架中查看。",
                null, "取消", "确定", null, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        restoreVehicle(finalVehicles);
                    }
                }, true, false);
    }

    /**
     * 回收站 点击确定还原车辆
     */
    private void restoreVehicle(ManageVehicles vehicles) {
        // The car id comes from the bound field and the panel sources from the parameter. They are
        // the same object when called from onClick, which passes vehicle.
        BuyerApi.getInstance().restoreVehicle(context.getClass().getSimpleName(),
                vehicle.getCarId(), vehicles.getPannelSources(),
                new RequestCallback<Result<Object>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        progressDialog.show();
                    }

                    @Override
                    public void onSuccess(Result<Object> result) {
                        progressDialog.dismiss();
                        if (result.getResultCode() == 0) {
                            // The broadcast goes out before the local refresh so that other lists
                            // listening for this action also reload the restored vehicle.
                            context.sendBroadcast(
                                    new Intent("action_add_car_success_refresh"));
                            notifyListChanged();
                        } else {
                            AppUtils.showResultError(result, context);
                        }
                    }

                    @Override
                    public void onError(Throwable e, int code, String msg) {
                        progressDialog.dismiss();
                        ErrorHandler.showError(e, code, msg);
                    }
                });
    }
}
