/*
 * Binds transfer-stage Transaction rows to the shared car-transaction layout in a RecyclerView.
 * Each row shows a picture, a title, an HTML detail line, the emission standard, the deal price
 * and a status, and the action bar is hidden. Images load through ImageLoader2, and the image size
 * depends on auction type.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.mytransaction.fragment.ItemTransactionFragment;
import com.aldalor.netauction.core.model.Transaction;
import com.rennevel.aldalor.netauction.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 过户中的交易（状态 7）：车辆图、标题、车况、环保标准、成交价和交易状态，没有操作按钮。
 */
public class TransferListAdapter extends BaseRecyclerAdapter<Transaction> {

    private final ImageLoader2 imageLoader;
    /**
     * Groups thousands and has no decimals; after the rounding in bindViewHolder, a price of
     * 123456.7 prints as "123,457".
     */
    private final DecimalFormat priceFormat = new DecimalFormat("##,###");
    private final ItemTransactionFragment host;

    public TransferListAdapter(Context context, ItemTransactionFragment host, List<Transaction> data) {
        super(context, data);
        this.host = host;
        imageLoader = ImageLoader2.create(context);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_transaction, parent, false);
        return new TransactionViewHolder(view, false);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Transaction item) {
        TransactionViewHolder row = (TransactionViewHolder) holder;
        // The installment badge shows for any nonzero flag.
        row.installmentImage.setVisibility(item.getIsShowZhiFenQi() == 0 ? View.GONE : View.VISIBLE);
        row.titleText.setText(AppUtils.formatCarTitle(item));
        // The detail string is parsed as HTML, so any markup in it renders as styling instead of
        // as text.
        row.subtitleText.setText(Html.fromHtml(AppUtils.formatCarDetail(item)));
        row.envText.setText(item.getCarEnv());
        row.dealPriceLabelText.setText("成交价");
        row.dealPriceText.setText(priceFormat.format(Math.round(item.getFinalPrice())) + "元");
        row.orderStateText.setText(item.getStatusName());
        // The button bar and its divider are hidden on every bind, so a recycled row can never
        // show them.
        row.transBtnsView.setVisibility(View.GONE);
        row.transBtnsTopDivider.setVisibility(View.GONE);
        // Auction type 2 uses the large image URL and every other type the small one. default_item
        // is passed for both drawable arguments of loadImage.
        String url = item.getAuctionType() == 2 ? AppUtils.buildLargeImageUrl(item.getDefaultImg())
                : AppUtils.buildSmallImageUrl(item.getDefaultImg());
        imageLoader.loadImage(url, row.itemImage, R.drawable.default_item, R.drawable.default_item);
    }
}
