/*
 * Binds vehicle sale cards: title, image, summary, optional rating, activity labels, an optional
 * sell price with a help link, a divider and a tip line. It then passes the same holder to
 * ManageVehicleBinder. The listener comes from the fragment's parent, or failing that from the
 * context, and may stay null. Tapping the price help fetches an explanation from the server and
 * shows it in a dialog while a loading dialog covers the request.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import com.aldalor.netauction.core.widget.LoadingDialog;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.ManageVehicles;
import com.aldalor.netauction.core.model.Result;

import java.util.List;
import java.util.Map;

/**
 * Adapter for Sales Info list
 */

public class SalesInfoAdapter extends BaseRecyclerAdapter<ManageVehicles> {

    public static final String TAG = "ayo";
    private ImageLoader2 imageLoader;
    private ListProvider listener;
    private ManageVehiclesListFragment fragment;
    private final LoadingDialog loadingDialog;

    public SalesInfoAdapter(Context context, ManageVehiclesListFragment fragment, List<ManageVehicles> list) {
        super(context, list);
        this.fragment = fragment;
        imageLoader = ImageLoader2.create(context);
        // The parent fragment takes priority over the context as the ListProvider. If neither
        // implements it, listener stays null but is still handed to every binder.
        Fragment p = this.fragment.getParentFragment();
        if (p instanceof ListProvider) {
            listener = (ListProvider) p;
        }
        if (listener == null && context instanceof ListProvider) {
            listener = (ListProvider) context;
        }
        loadingDialog = LoadingDialog.create(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder v, int position, final ManageVehicles data) {
        SalesInfoViewHolder holder = (SalesInfoViewHolder) v;
        holder.itemTitle.setText(AppUtils.getVehicleTitle(data));
        imageLoader.loadImage(AppUtils.getImageUrl(data.getDefaultImg()), holder.itemImage, R.drawable.default_item, R.drawable.default_item);
        holder.itemSub.setText(CarAuctionHelper.buildVehicleSummary(data));
        // The rating view may be absent from the inflated layout. An empty rating hides it.
        if (holder.itemGrade != null) {
            if (TextUtils.isEmpty(data.getCarRating())) {
                holder.itemGrade.setVisibility(View.GONE);
            } else {
                holder.itemGrade.setText(data.getCarRating());
                holder.itemGrade.setVisibility(View.VISIBLE);
            }
        }
        // The context is cast to Activity here, so the adapter must be built with an Activity
        // context.
        CarAuctionHelper.bindActivityLabels((Activity) mContext, null, null, holder.activityLabels, data, getClass().getSimpleName());

        // With a sell price, the price row and help link are shown and the price is formatted from
        // its integer part. Example: 12345.9 is passed as 12345. Without one, both are hidden.
        if (data.getSellPrice() != null) {
            holder.onePriceLayout.setVisibility(View.VISIBLE);
            holder.onePriceNameText.setText("出售价格");
            holder.onePriceNumText.setText(AppUtils.formatPrice(data.getSellPrice().intValue()));
            holder.onePriceNumText.setPadding(AppUtils.dp2px(mContext, 2), 0, 0, 0);
            holder.onePriceNameText.setTextColor(Color.parseColor("#FF9200"));
            holder.onePriceNumText.setTextColor(Color.parseColor("#FF9200"));
            holder.priceHelpText.setVisibility(View.VISIBLE);
            holder.priceHelpText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    requestPriceTip(data);
                }
            });
        } else {
            holder.onePriceLayout.setVisibility(View.GONE);
            holder.priceHelpText.setVisibility(View.GONE);
        }

        // Only the last row in mList hides its divider.
        if (mList.size() - 1 == position) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(data.getUpPriceTip())) {
            holder.tipText.setText(data.getUpPriceTip());
            holder.tipText.setVisibility(View.VISIBLE);
        } else {
            holder.tipText.setVisibility(View.GONE);
        }

        // A new binder is made on each bind with the current listener, context and list.
        ManageVehicleBinder binder = new ManageVehicleBinder(listener, mContext, mList);
        binder.bind(data, holder, fragment);
    }

    private void requestPriceTip(ManageVehicles data) {
        String addBuyerCardRemark = "";
        // Sends an empty remark along with the car id and panel source.
        BuyerApi.getInstance().addBuyerCardPic(addBuyerCardRemark, data.getCarId(), data.getPannelSource(),
                new RequestCallback() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        loadingDialog.show();
                    }

                    @Override
                    public void onResult(Object bean) {
                        handleResult((Result<Map>) bean);
                    }

                    public void handleResult(Result<Map> mapResult) {
                        loadingDialog.dismiss();
                        // Result code 0 with a non-empty message string opens the dialog, and 0
                        // without one shows nothing. Any other code reports the result as an
                        // error.
                        if (mapResult.getResultCode() == 0) {
                            Map resultData = mapResult.getResultData();
                            if (resultData != null) {
                                String message = (String) resultData.get("message");
                                if (!TextUtils.isEmpty(message)) {
                                    showPriceDialog(message);
                                }
                            }
                        } else {
                            AppUtils.showResultError(mapResult, mContext);
                        }
                    }

                    @Override
                    public void onError(Throwable e, int errorCode, String msg) {
                        loadingDialog.dismiss();
                        ErrorHandler.showError(e, errorCode, msg);
                    }
                });
    }

    private void showPriceDialog(String message) {
        // A null message becomes empty text.
        String content = message != null ? message : "";
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
            }
        };
        // The confirm button only logs the click, and no second listener is given.
        AppDialog.showRightCloseDialog(mContext,
                "出售价格说明",
                content,
                null,
                "知道了",
                "",
                clickListener,
                null,
                true, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_manager_sales_info, parent, false);
        return new SalesInfoViewHolder(view);
    }
}
