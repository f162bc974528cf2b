/*
 * Binds the fields shared by car rows: title, HTML subtitle, optional environment, grade and
 * follower labels, an accident label, a 4S badge matched against the user's kind, and the car
 * image. Views that some layouts may lack are null-checked, so subclasses can reuse this binding
 * with other layouts. A holder whose layout has a SwipeLayout registers it with the adapter's
 * single manager when it is created. Binding then attaches click handlers through that manager,
 * and closeSwipe and getSwipeLayout act on the registered rows through it.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.Car;

import java.util.List;

/**
 * Base adapter for car rows. swipeManager tracks every row's SwipeLayout so SwipeItemView callers
 * can close menus or find the open one.
 */
public class CarListAdapter<T extends Car> extends BaseRecyclerAdapter<T> implements SwipeItemView {
    /**
     * Protected so that subclasses can bind their own swipe rows through the same manager.
     */
    protected SwipeLayoutManager swipeManager;
    private List<T> cars;
    private ImageLoader2 imageLoader;

    public CarListAdapter(Context context, List<T> items) {
        super(context, items);
        cars = items;
        imageLoader = ImageLoader2.create(context);
        swipeManager = new SwipeLayoutManager();
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder _holder, int position, T item) {
        CarViewHolder holder = (CarViewHolder) _holder;
        holder.titleText.setText(AppUtils.carTitle(item));

        // The subtitle is HTML, so any markup in it is rendered rather than shown as text.
        holder.subText.setText(Html.fromHtml(AppUtils.carSubtitle(item)));
        if (holder.envText != null) {
            holder.envText.setText(item.getCarEnv());
        }

        if (holder.gradeText != null) {
            if (!TextUtils.isEmpty(item.getCarRating())) {
                holder.gradeText.setText(item.getCarRating());
                holder.gradeText.setVisibility(View.VISIBLE);
            } else {
                holder.gradeText.setVisibility(View.GONE);
            }
        }

        if (holder.followText != null) {
            if (item.getFollowNum() > 0) {
                holder.followText.setVisibility(View.VISIBLE);
                // 12 followers shows "12人"; zero or fewer hides the label.
                holder.followText.setText(item.getFollowNum() + "人");
            } else {
                holder.followText.setVisibility(View.GONE);
            }
        }
        AddPriceDialogs.bindAccidentLabel(holder.issgText, item.getAccidentCar(), item.getAccidentDes(), false);

        // aodi4sImage is not null-checked, so every layout used with this binding must contain it.
        if (AppUtils.matchesKind(AppContext.getInstance().getUser().getKind(), item)) {
            holder.aodi4sImage.setVisibility(View.VISIBLE);
        } else {
            holder.aodi4sImage.setVisibility(View.GONE);
        }

        if (holder.swipeLayout != null) {
            // Runs on each bind, so the handlers carry the row's current position and item.
            swipeManager.bindClickListeners(holder.swipeLayout, position, item, holder, clickListener);
        }

        String imageUrl;
        // Auction type 4 uses its own image URL builder; every other type uses the default one.
        if (item.getAuctionType() == 4) {
            imageUrl = AppUtils.typeFourImageUrl(item.getDefaultImg());
        } else {
            imageUrl = AppUtils.defaultImageUrl(item.getDefaultImg());
        }
        // default_item serves as both the loading placeholder and the failure image.
        imageLoader.loadImage(imageUrl, holder.carImage,
                R.drawable.default_item, R.drawable.default_item);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int type) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_auction_base, parent, false);
        return new CarViewHolder(itemView);
    }

    @Override
    public void closeSwipe() {
        // Delegates to the shared manager, passing no layout to keep open.
        swipeManager.closeOthers(null);
    }

    @Override
    public SwipeLayout getSwipeLayout() {
        // Returns whatever the manager reports as the first open row layout.
        return swipeManager.getFirstOpenLayout();
    }

    public class CarViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView subText;
        public TextView envText;
        public TextView followText;
        public ImageView statusImage;
        public ImageView carImage;
        public TextView gradeText; //车况评级状态标签
        public ImageView returnImage; //退妥位置
        public TextView issgText; //是否事故车
        public ImageView aodi4sImage;
        public SwipeLayout swipeLayout;
        public TextView swipeMenuText;

        public CarViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.item_title);
            subText = (TextView) itemView.findViewById(R.id.item_sub);
            envText = (TextView) itemView.findViewById(R.id.item_env);
            followText = (TextView) itemView.findViewById(R.id.item_follow);
            statusImage = (ImageView) itemView.findViewById(R.id.item_status);
            carImage = (ImageView) itemView.findViewById(R.id.item_image);
            gradeText = (TextView) itemView.findViewById(R.id.item_grade);
            returnImage = (ImageView) itemView.findViewById(R.id.item_image_return);
            issgText = (TextView) itemView.findViewById(R.id.item_issg);
            aodi4sImage = (ImageView) itemView.findViewById(R.id.item_image_aodi_4s);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipeLayout);
            swipeMenuText = (TextView) itemView.findViewById(R.id.tv_swipe_menu);

            // The parent of swipeMenuText becomes the right-edge menu, so any layout with a
            // swipeLayout must also contain tv_swipe_menu.
            if (swipeLayout != null) {
                // Tapping an open row closes it, and in PullOut mode the menu slides in alongside
                // the content.
                swipeLayout.setClickToClose(true);
                swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
                swipeLayout.addDrag(SwipeLayout.DragEdge.Right, (View) swipeMenuText.getParent());
                swipeManager.addSwipeListener(swipeLayout);
            }
        }
    }
}
