/*
 * Binds auction transaction records into RecyclerView rows: car text, price lines, the car image,
 * rebate labels, and a horizontal list of recommended cars when the record has any. The host
 * fragment's bindRefreshListeners() value is read on every bind. It picks the label wording, goes
 * to a new TransactionPresenter that wires the row's actions, and maps to a source code when a
 * recommended car is opened.
 */
package unnamed;

import com.aldalor.netauction.core.widget.LoadingDialog;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.Transaction;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 竞拍交易记录列表适配器
 */
public class TransactionListAdapter extends BaseRecyclerAdapter<Transaction> {

    private final ImageLoader2 imageLoader;
    private DecimalFormat priceFormat;
    /**
     * Host fragment; it is queried on every bind and supplies the activity used to open auction
     * details.
     */
    private TransactionListFragment host;
    private LoadingDialog confirmDialog;

    public TransactionListAdapter(Context context, TransactionListFragment host, List<Transaction> data) {
        super(context, data);
        this.host = host;
        priceFormat = new DecimalFormat();
        priceFormat.applyPattern("##,###");

        confirmDialog = new LoadingDialog(context, R.style.CustomProgressDialog, null);
        confirmDialog.setMessage("正在确认...");

        imageLoader = ImageLoader2.create(this.context);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_transaction, parent, false);
        return new TransactionViewHolder(view, false);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Transaction item) {
        TransactionViewHolder resultViewHolder = (TransactionViewHolder) holder;
        // A zero flag hides the installment image, and any other value shows it.
        if (item.getIsShowZhiFenQi() == 0) {
            resultViewHolder.installmentImage.setVisibility(View.GONE);
        } else {
            resultViewHolder.installmentImage.setVisibility(View.VISIBLE);
        }
        resultViewHolder.titleText.setText(AppUtils.formatCarTitle(item));
        resultViewHolder.subtitleText.setText(Html.fromHtml(AppUtils.formatCarDetail(item)));
        resultViewHolder.envText.setText(item.getCarEnv());
        resultViewHolder.gradeText.setText(item.getCarRating());
        if (AppUtils.isMatchingKind(AppContext.getInstance().getUser().getKind(), item)) {
            resultViewHolder.aodi4sImage.setVisibility(View.VISIBLE);
        } else {
            resultViewHolder.aodi4sImage.setVisibility(View.GONE);
        }

        AddPriceDialogs.bindAccidentLabel(resultViewHolder.issgText, item.getAccidentCar(), item.getAccidentDes(), false);
        // Labels are reset to their defaults on every bind because a recycled holder may still
        // carry the overrides set below.
        resultViewHolder.bidLabelText.setText("您的出价 : ");
        resultViewHolder.dealPriceLabelText.setText("成交价格 : ");
        resultViewHolder.dealPriceText.setText(Html.fromHtml(AppUtils.formatHighlight(item.getTransactionPrice(), "red")));
        // Value 2 changes only the bid label. Value 6 with isBuyerAddPrice 1 replaces the
        // deal-price line with the add-price type name, or leaves it blank.
        if (host.bindRefreshListeners() == 2) {
            resultViewHolder.bidLabelText.setText("买家出价 : ");
        } else if (host.bindRefreshListeners() == 6) {
            if (item.getIsBuyerAddPrice() == 1) {
                resultViewHolder.dealPriceLabelText.setText("加价类型 : ");
                if (!TextUtils.isEmpty(item.getAddPriceTypeName())) {
                    resultViewHolder.dealPriceText.setText(item.getAddPriceTypeName());
                } else {
                    resultViewHolder.dealPriceText.setText("");
                }
            }
        }
        resultViewHolder.yourPriceText.setText(Html.fromHtml(AppUtils.formatHighlight(item.getMyPrice(), "red")));

        // Auction type 2 loads the large image URL and every other type the small one;
        // default_item serves as both the placeholder and the error image.
        final String url = item.getAuctionType() == 2 ? AppUtils.buildLargeImageUrl(item.getDefaultImg()) : AppUtils.buildSmallImageUrl(item.getDefaultImg());
        imageLoader.loadImage(url, resultViewHolder.itemImage, R.drawable.default_item, R.drawable.default_item);

        // A new presenter is built on every bind and context is cast to Activity, so the adapter
        // must be created with an Activity context.
        TransactionPresenter transactionPresenter = new TransactionPresenter(context, (Activity) context);
        transactionPresenter.bind(item, resultViewHolder, host, host.bindRefreshListeners());
        // The last row hides its divider.
        if (dataList.size() - 1 == position) {
            resultViewHolder.transItemDivider.setVisibility(View.GONE);
        } else {
            resultViewHolder.transItemDivider.setVisibility(View.VISIBLE);
        }
        CarAuctionHelper.bindActivityRebate(item, resultViewHolder.zhijinLogisticsFeeLabelsLayout, resultViewHolder.returnZhijinTipText, resultViewHolder.reduceLogisticsFeeTipText);
        //有数据的时候才展示，无数据的时候隐藏
        if (item.getNewRecommendCars() != null && !item.getNewRecommendCars().isEmpty()) {
            resultViewHolder.bidTipText.setText("左右滑动可以查看更多车辆");
            resultViewHolder.bidTipText.setVisibility(View.VISIBLE);
            resultViewHolder.recommendRecyclerView.setVisibility(View.VISIBLE);
            // A new nested adapter is built on every bind from this record's recommended cars.
            BidRecommendCarAdapter adapter = new BidRecommendCarAdapter(context, item.getNewRecommendCars());
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Auction>() {
                @Override
                public void onItemClick(View view, int position, Auction data) {
                    //拿到本车的id;
                    data.setBidId(item.getAuctionCarId());
                    // Before opening, the clicked car gets this record's auctionCarId as its bid
                    // id, along with the bracketed id list of all recommendations; the host value
                    // becomes a source code through getSourceCode.
                    data.setAllAuctionCarIds(joinCarIds(item.getNewRecommendCars()));
                    AppUtils.openAuctionDetail(host.getActivity(), 0, data.getStatus(), data, context.getClass().getSimpleName(), position, true, getSourceCode(host.bindRefreshListeners()));
                    //保存位置信息
                    AppUtils.savePreference(PreferenceKeys.Event.RECOMMEND_POSITION, String.valueOf((position + 1)));
                }

                @Override
                public boolean onItemLongClick(View view, int position, Auction data) {
                    return false;
                }
            });
            resultViewHolder.recommendRecyclerView.setAdapter(adapter);
            resultViewHolder.recommendRecyclerView.setFocusable(false);
            adapter.notifyDataSetChanged();
        } else {
            resultViewHolder.bidTipText.setVisibility(View.GONE);
            resultViewHolder.recommendRecyclerView.setVisibility(View.GONE);
            // The hidden case also removes scroll listeners left on a recycled list.
            resultViewHolder.recommendRecyclerView.clearOnScrollListeners();
        }
    }

    private String joinCarIds(List<Auction> list) {
        if (list == null) {
            return "[]";
        }
        // Example: ids 11, 12 and 13 give "[11,12,13]"; an empty or null list gives "[]".
        StringBuilder str = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            str.append(list.get(i).getAuctionCarId());
            if (i != list.size() - 1) {
                str.append(",");
            }
        }
        str.append("]");
        return str.toString();
    }

    private String getSourceCode(int type) {
        // Only the values 0 and 1 map to codes; any other value gives an empty string.
        if (type == 0) {
            return "25";
        } else if (type == 1) {
            return "26";
        } else {
            return "";
        }
    }
}
