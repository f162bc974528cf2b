/*
 * Binds transaction items into list rows: each bind fills the title, summary, optional grade and
 * image, then hands the row and item to a fresh ImportCarPresenter that sets up click handlers and
 * buttons for the current tab. The listener fragment supplies that tab value and also serves as
 * the presenter's list refresher. mContext must be an Activity, since each bind casts it.
 */
package unnamed;

import com.aldalor.netauction.core.widget.LoadingDialog;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.Car;
import com.aldalor.netauction.core.model.Transaction;

import java.text.DecimalFormat;
import java.util.List;

public class TransactionAdapter extends BaseRecyclerAdapter<Transaction> {

    private final ImageLoader2 imageLoader;
    private TransactionListFragment listener;
    private DecimalFormat priceFormat;
    private LoadingDialog progressDialog;

    public TransactionAdapter(Context context, TransactionListFragment l,
                              List<Transaction> transactions) {
        super(context, transactions);
        this.listener = l;

        priceFormat = new DecimalFormat();
        priceFormat.applyPattern("##,###");

        /*
        * 确认按钮的提交进度框
        */
        progressDialog = new LoadingDialog(context, R.style.CustomProgressDialog, null);
        progressDialog.setMessage("正在确认...");

        imageLoader = ImageLoader2.create(mContext);
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position, final Transaction item) {
        TransactionViewHolder itemHolder = (TransactionViewHolder) holder;

        itemHolder.titleText.setText(AppUtils.getCarTitle(item));

        itemHolder.subtitleText.setText(CarAuctionHelper.buildCarSummary((Car) item));

        // The grade view may be absent from the layout; when present, both branches set visibility
        // because recycled holders keep the last row's state.
        if (itemHolder.gradeText != null) {
            if (!TextUtils.isEmpty(item.getCarRating())) {
                itemHolder.gradeText.setText(item.getCarRating());
                itemHolder.gradeText.setVisibility(View.VISIBLE);
            } else {
                itemHolder.gradeText.setVisibility(View.GONE);
            }
        }

        String imgURL;
        // Auction type 2 builds the image URL with the B2C helper; every other type uses the
        // general one.
        if (item.getAuctionType() == 2) {
            imgURL = AppUtils.getB2cImageUrl(item.getDefaultImg());
        } else {
            imgURL = AppUtils.getImageUrl(item.getDefaultImg());
        }
        imageLoader.loadImage(imgURL, itemHolder.itemImage,
                R.drawable.default_item, R.drawable.default_item);

        // A new presenter is created on every bind and given the tab value, refresher, views and
        // item before bindClickListeners and updateButtons run.
        ImportCarPresenter importCarPresenter = new ImportCarPresenter(mContext, (Activity) mContext);
        importCarPresenter.setTabType(listener.bindRefreshListeners());
        importCarPresenter.setListRefresher(listener);
        importCarPresenter.setViews(itemHolder);
        importCarPresenter.setTransaction(item);
        importCarPresenter.bindClickListeners();
        importCarPresenter.updateButtons();

        // Hides the divider only on the last row; with 5 items, position 4 hides it and positions
        // 0 to 3 show it, which also undoes a hide left on a recycled holder.
        if (mDataList.size() - 1 == position) {
            itemHolder.transItemDivider.setVisibility(View.GONE);
        } else {
            itemHolder.transItemDivider.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        return new TransactionViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_b2c_import_car,
                        parent, false), false);
    }

}
