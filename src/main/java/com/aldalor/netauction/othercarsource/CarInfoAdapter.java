/*
 * RecyclerView adapter that shows a list of car listings, one item_carinfo row per CarInfoBean.
 * onCreateViewHolder inflates a row and wraps it in a ViewHolder that Butter Knife fills.
 * onBindViewHolder then loads the car image with Glide, fills the title, price, new/used and
 * drivable labels, and shows or hides the pickup, delivery and error-tip views. Row clicks are
 * logged and then passed to an optional OnItemClickListener. The adapter reads that listener at
 * click time, so it can be set after rows are bound.
 */
package com.aldalor.netauction.othercarsource;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.othercarsource.model.CarInfoBean;

import java.io.File;
import java.util.List;

import unnamed.ClickTracker;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;

public class CarInfoAdapter extends RecyclerView.Adapter<CarInfoAdapter.ViewHolder> {
  /**
   * The caller's list is stored as is, not copied, so later changes to it show up after the
   * adapter is notified.
   */
  private List<CarInfoBean> beans;
  private OnItemClickListener listener;

  public CarInfoAdapter(List<CarInfoBean> beans) {
    this.beans = beans;
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.listener = listener;
  }

  /**
   * Receives the clicked holder and the position that row had when it was last bound.
   */
  public interface OnItemClickListener {
    void onItemClick(ViewHolder holder, int position);
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_carinfo, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
    final CarInfoBean bean = beans.get(position);
    if (!TextUtils.isEmpty(bean.getDefaultImgUrl())) {
      if (TextUtils.isEmpty(bean.getDefaultImg())) {
        // Turning off both the memory cache and the disk cache makes each bind fetch the image
        // again from its source.
        Glide.with(holder.itemView.getContext())
            .load(bean.getDefaultImgUrl())
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(holder.itemImage);
      } else if (bean.getDefaultImg().startsWith("http://")) {
        Glide.with(holder.itemView.getContext())
            .load(bean.getDefaultImg())
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(holder.itemImage);
      } else {
        Glide.with(holder.itemView.getContext())
            .load(new File(bean.getDefaultImg()))
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(holder.itemImage);
      }
    } else {
      Glide.with(holder.itemView.getContext())
          .load(new File(bean.getDefaultImg()))
          .skipMemoryCache(true)
          .diskCacheStrategy(DiskCacheStrategy.NONE)
          .into(holder.itemImage);
    }

    // Brand, type and colour joined by single spaces, e.g. "Audi A4 black".
    holder.itemTitle.setText(bean.getBrand() + " " + bean.getCarType() + " " + bean.getColour());
    // The price is suffixed with 万 (ten thousand), so a value of 12.5 shows as "12.5万".
    holder.itemPrice.setText(bean.getBuyerPrice() + "万");
    // 0 means used car (二手车) and 1 means new car (新车). Any other value leaves the view's current
    // text unchanged.
    switch (bean.getIsNew()) {
      case 0:
        holder.itemType.setText("二手车");
        break;
      case 1:
        holder.itemType.setText("新车");
        break;
      default:
        break;
    }

    // 0 shows 不能开 (cannot be driven) and 1 shows 能开 (can be driven). Other values leave the text
    // as it was.
    switch (bean.getState()) {
      case 0:
        holder.itemStatus.setText("不能开");
        break;
      case 1:
        holder.itemStatus.setText("能开");
        break;
      default:
    }

    // A new listener replaces the previous one each time the row is bound. It logs the click
    // through ClickTracker before it calls the adapter listener.
    holder.itemView.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ClickTracker.logViewClick(v);
            if (listener != null) {
              listener.onItemClick(holder, position);
            }
          }
        });

    // An empty pickup type hides its label entirely with GONE, so it takes no space in the row.
    if (TextUtils.isEmpty(bean.getTicheType())) {
      holder.itemTiche.setVisibility(View.GONE);
    } else {
      holder.itemTiche.setVisibility(View.VISIBLE);
      holder.itemTiche.setText(bean.getTicheType());
    }

    if (TextUtils.isEmpty(bean.getSongcheType())) {
      holder.itemSongche.setVisibility(View.GONE);

    } else {
      holder.itemSongche.setVisibility(View.VISIBLE);
      holder.itemSongche.setText(bean.getSongcheType());
    }

    // The error tip appears only when the bean carries a message.
    if (TextUtils.isEmpty(bean.getErrorMsg())) {
      holder.tvTip.setVisibility(View.GONE);
    } else {
      holder.tvTip.setText(bean.getErrorMsg());
      holder.tvTip.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public int getItemCount() {
    // Reads the list passed in at construction.
    return beans.size();
  }

  /**
   * The bound fields are package-private so the binding class in this package can assign them
   * directly.
   */
  public static class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.item_image)
    ImageView itemImage;

    @BindView(R.id.item_title)
    TextView itemTitle;

    @BindView(R.id.item_price)
    TextView itemPrice;

    @BindView(R.id.item_type)
    TextView itemType;

    @BindView(R.id.item_status)
    TextView itemStatus;

    @BindView(R.id.item_tiche)
    TextView itemTiche;

    @BindView(R.id.item_songche)
    TextView itemSongche;

    @BindView(R.id.tvTip)
    TextView tvTip;

    public ViewHolder(@NonNull View itemView) {
      super(itemView);
      // Fills the @BindView fields from the inflated row through the generated
      // CarInfoAdapter$ViewHolder_ViewBinding.
      ButterKnife.bind(this, itemView);
    }
  }
}
