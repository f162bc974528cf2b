/*
 * Sets up the action buttons and deal summary for one transaction row, and handles taps on those
 * buttons. The caller passes in the views, transaction, tab type and list refresher through the
 * setters, then calls updateButtons and bindClickListeners. canSellOut picks which state the
 * add-to-store button shows and whether the sold button appears. Tapping add-to-store opens the
 * import detail screen with a bundle built from the transaction. Tapping sold asks for
 * confirmation, calls the sold endpoint, and on result code 0 reloads the list from page 1.
 * updateButtons and bindClickListeners read views and transaction without null checks, so the
 * setters must run first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.managevehicles.activity.ImportCarDetailActivity;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.Transaction;

public class ImportCarPresenter extends BaseUserContext {
    /**
     * Used as the request tag when there is no context, so it is also the fallback page name.
     */
    public static final String TAG = "ayk";

    /**
     * Called without a null check when marking a vehicle as sold succeeds, so it must be set
     * before that dialog is confirmed.
     */
    private transient TransactionListFragment listRefresher;
    private Transaction transaction;
    /**
     * Compared only against 7 in canSellOut. The default of 0 makes canSellOut false, so the
     * add-to-store button shows its disabled state and the sold button stays hidden.
     */
    private int tabType;
    private transient TransactionViewHolder views;

    public ImportCarPresenter(Context context, Activity activity) {
        super(context, activity);
    }

    public void bindClickListeners() {
        // Each button that exists gets its own listener instance. ButtonClickListener works out
        // the action from the view id, so sharing one instance would behave the same.
        if (views.addToStoreButton != null)
            views.addToStoreButton.setOnClickListener(new ButtonClickListener());
        if (views.vehiclesSoldOutButton != null)
            views.vehiclesSoldOutButton.setOnClickListener(new ButtonClickListener());
    }

    public void updateButtons() {
        if (views.addToStoreButton != null) {
            // Both branches below end with the button visible, so a non-null button is always
            // shown. The condition only decides its text, enabled state and background.
            views.addToStoreButton.setVisibility(View.GONE);
            if (canSellOut()) {
                views.addToStoreButton.setText("一键转卖");
                views.addToStoreButton.setEnabled(true);
                views.addToStoreButton.setBackgroundResource(R.drawable.selector_btn_blue_bg);
                views.addToStoreButton.setVisibility(View.VISIBLE);
            } else {
                views.addToStoreButton.setText("已在售");
                views.addToStoreButton.setEnabled(false);
                // An opaque gray ARGB value replaces the blue selector used in the enabled state.
                views.addToStoreButton.setBackgroundColor(0xFF999999);
                views.addToStoreButton.setVisibility(View.VISIBLE);
            }
        }

        if (views.vehiclesSoldOutButton != null) {
            // The sold button stays hidden unless canSellOut holds, for example tab 7 with
            // isInWarehouse 0.
            views.vehiclesSoldOutButton.setVisibility(View.GONE);
            if (canSellOut()) {
                views.vehiclesSoldOutButton.setText("车辆已售");
                views.vehiclesSoldOutButton.setEnabled(true);
                views.vehiclesSoldOutButton.setVisibility(View.VISIBLE);
            }
        }

        // Only the layout is null-checked. The two text views inside it are then used directly, so
        // any layout that contains detectInfoLayout must also contain both of them.
        if (views.detectInfoLayout != null) {
            views.detectInfoLayout.setVisibility(View.GONE);

            views.waitDetectAddressText.setText("提车日期：" + transaction.getGetCarTime());

            // The price is wrapped in colored HTML markup, and Html.fromHtml turns that into
            // styled text so the price shows in orange.
            views.waitDetectTimeText.setText(
                    Html.fromHtml("成交价格：" + AppUtils.formatColoredPrice(transaction.getFinalPrice(), "#FF9200")));

            views.detectInfoLayout.setVisibility(View.VISIBLE);
            views.waitDetectAddressText.setVisibility(View.VISIBLE);
            views.waitDetectTimeText.setVisibility(View.VISIBLE);
        }
    }

    // 列表类型为 7 且车辆未入库时可一键转卖
    private boolean canSellOut() {
        return (getTabType() == 7
                && transaction.getIsInWarehouse() == 0);
    }

    private int getTabType() {
        return tabType;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    private void showSoldOutDialog() {
        // Only the confirm button gets a listener. The cancel listener and the last argument are
        // null, so cancel just closes the dialog.
        AppDialog.showTwoButtonDialog(getContext(), "温馨提醒",
                "您确定将该车辆标记为“已售”的状态？确定后，将不会在该列表展示。", 0, 0, "确认", "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        // The page name is sent as the request tag, together with the car and
                        // order ids of the current transaction.
                        BuyerApi.getInstance().markVehicleSold(getPageName(),
                                transaction.getCarId(), transaction.getOrderId(),
                                new RequestCallback<Result<Object>>() {
                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                        // loadingDialog is not declared in this class, so it comes
                                        // from BaseUserContext. It is shown at start and dismissed
                                        // on both error and success.
                                        loadingDialog.show();
                                    }

                                    @Override
                                    public void onError(Throwable e, int code, String msg) {
                                        super.onError(e, code, msg);
                                        loadingDialog.dismiss();
                                    }

                                    @Override
                                    public void onSuccess(Result<Object> result) {
                                        loadingDialog.dismiss();
                                        // Result code 0 means success and reloads the first page
                                        // of 10 items. Any other code is reported with the
                                        // server's error.
                                        if (result.getResultCode() == 0) {
                                            listRefresher.loadPage(1, 10, false);
                                        } else {
                                            AppUtils.showResultError(result, getContext());
                                        }
                                    }
                                });
                    }
                }, null, null);
    }

    private String getPageName() {
        // The simple class name of the context becomes the page name, for example the name of the
        // hosting activity.
        return context != null ? context.getClass().getSimpleName() : TAG;
    }

    class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The tap is logged before the double-click check, so ignored repeat taps are still
            // counted.
            StatService2.logViewClick(v);
            // The debounce is keyed by the view id as a string, so quick repeat taps on one button
            // are dropped while taps on the other button are not affected.
            if (AppUtils.isFastDoubleClick(String.valueOf(v.getId()))) {
                return;
            }
            // Any id other than these two buttons falls through and does nothing.
            switch (v.getId()) {
                case R.id.btn_add_to_store:
                    Bundle parameterBundle = ImportCarDetailActivity.createParameterBundle(transaction);
                    ImportCarDetailActivity.launch(activity, parameterBundle);
                    break;
                case R.id.btn_vehicles_sold_out:
                    showSoldOutDialog();
                    break;
            }
        }

    }

    public void setListRefresher(TransactionListFragment listRefresher) {
        this.listRefresher = listRefresher;
    }

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

    public void setViews(TransactionViewHolder views) {
        this.views = views;
    }

}
