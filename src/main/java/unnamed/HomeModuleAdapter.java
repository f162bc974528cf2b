/*
 * Binds home-screen module entries into a grid. Each cell shows a title, an optional hot label
 * placed by column width, and an icon from a remote URL or a bundled asset. Entries with no target
 * URL are hidden unless their title contains "更多". When the debug menu is on, the history-price
 * entry also shows a one-time guide popup after 500 ms.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.common.GuidePopWindow;
import com.aldalor.netauction.core.model.ModuleEntry;
import com.aldalor.netauction.home.adpter.ModuleGridAdapter;

import java.io.IOException;
import java.util.List;

public class HomeModuleAdapter extends ModuleGridAdapter {

    private final ImageLoader2 imageLoader;
    /**
     * Set by setSpanCount and used as a divisor in binding, so it must be a nonzero count before
     * any row is bound.
     */
    private int columnCount;

    public HomeModuleAdapter(Context context, List<ModuleEntry> entries) {
        super(context, entries);
        imageLoader = ImageLoader2.create(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, ModuleEntry entry) {
        ViewHolder viewHolder = (ViewHolder) holder;
        if (!TextUtils.isEmpty(entry.title)) {
            viewHolder.tvEntryModule.setText(entry.title);
        } else {
            viewHolder.tvEntryModule.setText("");
        }
        if (!TextUtils.isEmpty(entry.hotFlag)) {
            viewHolder.tv_label.setText(entry.hotFlag);
            viewHolder.tv_label.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_label.setVisibility(View.GONE);
        }

        final ViewHolder finalViewHolder = viewHolder;
        // The guide shows once: isGuideNeeded checks the mark, and the delayed task calls
        // markGuideShown before opening the popup.
        if(AppConfig.enableDebugMenu && TextUtils.equals(entry.title, "查历史价")
                && AppUtils.isGuideNeeded(context, "查历史价")) {
            // Posted on the icon view, which is also the popup's anchor. The Runnable uses
            // finalViewHolder because an anonymous class needs a final variable.
            viewHolder.ivEntryModule.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.markGuideShown(context, "查历史价");
                    int yOffset = DensityUtils.dpToPx(context, 26.0F);
                    GuidePopWindow guidePopWindow = new GuidePopWindow(context);
                    guidePopWindow.setContent("查询车辆评估和历史中标价");
                    guidePopWindow.showOnAnchor(finalViewHolder.ivEntryModule, 2, 3, -yOffset, 10, true);
                }
            }, 500);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.llEntryModule
                .getLayoutParams();

        params.setMargins(0, AppUtils.dp2px(context, 10), 0, 0);

        ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) viewHolder.tv_label
                .getLayoutParams();
        // Puts the label half a column width from the cell's left edge, plus 5 dp. For example, a
        // width of 1080 and 4 columns give 135 plus 5 dp.
        int topRight = (int) ((DensityUtils.getScreenWidth(context) / columnCount) / 2.0f + AppUtils
                .dp2px(context, 5));

        params1.leftMargin = topRight;

        // Any URL containing "http" is loaded remotely with no placeholder. Otherwise the first
        // asset in functionicon whose name contains the title is used.
        if (AppUtils.contains(entry.imgUrl, "http")) {
            imageLoader.loadImage(entry.imgUrl, viewHolder.ivEntryModule, 0, 0);
        } else {
            // Cleared first so a recycled cell does not keep the previous entry's icon when no
            // asset matches.
            viewHolder.ivEntryModule.setImageDrawable(null);
            try {
                String[] lstImage = context.getAssets().list("functionicon");
                if (lstImage != null && lstImage.length > 0) {
                    for (String name : lstImage) {
                        if (AppUtils.contains(name, entry.title)) {
                            Bitmap bitmap = AppUtils.loadAssetBitmap("functionicon/" + name);
                            if (bitmap != null) {
                                viewHolder.ivEntryModule.setImageBitmap(bitmap);
                                break;
                            }
                        }

                    }
                }
            } catch (IOException e) {
                // An IOException from listing the assets is only printed; the icon stays empty.
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(entry.url) && !AppUtils.contains(entry.title, "更多")) {
            setItemVisibility(viewHolder.itemView, View.GONE);
        } else {
            setItemVisibility(viewHolder.itemView, View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder createItem(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_home_module_grid, parent, false);
        ViewHolder holder = new ViewHolder(root);
        return holder;
    }

    /**
     * Only stores the column count; it takes effect at the next bind.
     */
    @Override
    public void setSpanCount(int columnCount) {
        this.columnCount = columnCount;
    }

}
