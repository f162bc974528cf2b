/*
 * Shows the history of price-estimate queries as rows grouped by evaluation date. For each row,
 * bindViewHolder shows a date header only on the first row with that date, found by scanning items
 * with findPositionByDate. The title joins brand, series and model plus an optional product tag,
 * and the price line shows a range built from the estimate result. Rows are inflated from
 * item_checkprice_history_sort using the stored context.
 */
package com.aldalor.netauction.home.tools.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.AuctionPriceResult;
import com.aldalor.netauction.core.model.CheckPriceHistory;

import java.util.List;

import unnamed.AppUtils;
import unnamed.BaseRecyclerAdapter;

public class CheckPriceHistoryAdapter extends BaseRecyclerAdapter<CheckPriceHistory.ListBean> {

    private Context mContext;

    public CheckPriceHistoryAdapter(Context context, List<CheckPriceHistory.ListBean> dataList) {
        super(context, dataList);
        this.mContext = context;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder genericViewHolder, int itemPosition, CheckPriceHistory.ListBean checkPrice) {
        ViewHolder vh = (ViewHolder) genericViewHolder;
        // The header shows only on the first row with this date, so dates [d1, d1, d2] give
        // headers at positions 0 and 2. A row with an empty date gets "" from getDateAt;
        // findPositionByDate then returns -1, so it never shows a header. Each bind scans from the
        // start of the list.
        if (itemPosition == findPositionByDate(getDateAt(itemPosition))) {
            vh.tvLetter.setVisibility(View.VISIBLE);
            vh.tvLetter.setText(checkPrice.getEvaluateDate() + " 日查询");
        } else {
            vh.tvLetter.setVisibility(View.GONE);
        }
        String car = buildTitle(checkPrice);
        if(!TextUtils.isEmpty(checkPrice.getProductCt())){
            car += " （" + checkPrice.getProductCt() + "）";
        }
        vh.tvTitle.setText(car);
        String price = "竞拍估价：" + AppUtils
                .colorText(buildEstimateRange(checkPrice), "#FF9200");
        vh.tvPrice.setText(Html.fromHtml(price));
    }

    /**
     * Returns "" when the result or either bracket is null. Otherwise it runs from the commonly
     * bracket's minimum to the fine bracket's maximum, so 8.5 and 10.2 give "8.5万-10.2万".
     */
    private String buildEstimateRange(CheckPriceHistory.ListBean checkPrice) {
        String range = "";
        AuctionPriceResult data = checkPrice.getEvaluateResult();
        if (data != null) {
            AuctionPriceResult.CommonlyBean commonlyBean = data.getCommonly();
            AuctionPriceResult.FineBean fineBean = data.getFine();
            if (commonlyBean != null && fineBean != null) {
                range = commonlyBean.getMinPrice() + "万" + "-"
                        + fineBean.getMaxPrice() + "万";
            }
        }
        return range;
    }

    private String buildTitle(CheckPriceHistory.ListBean checkPrice) {
        StringBuilder car = new StringBuilder();
        // StringBuilder appends a null part as the text "null".
        car.append(checkPrice.getBrandName()).append(" ");
        car.append(checkPrice.getSeriesName()).append(" ");
        car.append(checkPrice.getModelName());
        return car.toString();
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int itemType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_checkprice_history_sort,
                viewGroup, false);
        return new ViewHolder(v);
    }

    class ViewHolder extends BaseViewHolder {

        @BindView(com.rennevel.aldalor.R.id.tv_letter)
        TextView tvLetter;

        @BindView(R.id.tv_title)
        TextView tvTitle;

        @BindView(R.id.tv_price)
        TextView tvPrice;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public String getDateAt(int position) {
        if (!TextUtils.isEmpty(items.get(position).getEvaluateDate())) {
            return items.get(position).getEvaluateDate();
        } else {
            return "";
        }
    }

    /**
     * Returns the first index whose non-empty date equals the argument, or -1; a null or empty
     * argument never matches.
     */
    public int findPositionByDate(String date) {
        for (int i = 0; i < getItemCount(); i++) {
            String str = items.get(i).getEvaluateDate();
            if (!TextUtils.isEmpty(str) && TextUtils.equals(date, str)) {
                return i;
            }
        }
        return -1;
    }
}
