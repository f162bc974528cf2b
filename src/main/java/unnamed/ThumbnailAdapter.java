/*
 * Backs a strip of thumbnails with one square, center-cropped image per Defect, loaded through
 * FinalBitmap with one shared set of display options. Views are reused through convertView, so
 * each getView call creates an ImageView only when none is recycled and always binds the image for
 * the requested position.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.Defect;
import com.rennevel.aldalor.netauction.framework.FinalBitmap;

import java.util.List;

/**
 * 看大图页下方的缩略图条：每张图一个 60dp 见方的缩略图。
 */
public class ThumbnailAdapter extends BaseAdapter {

    private final List<Defect> defects;
    private final Context context;
    private final FinalBitmap bitmap;
    private final DisplayImageOptions displayOptions;

    public ThumbnailAdapter(List<Defect> defects, Context context) {
        this.defects = defects;
        this.context = context;
        this.bitmap = FinalBitmap.create(context);
        // Built once per adapter so every getView call shares the same caching and placeholder
        // settings: a stub while loading, default_empty when the url is empty, default_item when
        // loading fails.
        this.displayOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc(true).cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.default_empty)
                .showStubImage(R.drawable.default_item)
                .showImageOnFail(R.drawable.default_item).build();
    }

    @Override
    public int getCount() {
        return defects.size();
    }

    @Override
    public Defect getItem(int position) {
        return defects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is always an ImageView created below, because this adapter
        // produces no other view type.
        ImageView view = (ImageView) convertView;
        if (view == null) {
            // 60dp converted to pixels for the current density, e.g. 120px at density 2.0.
            // AbsListView.LayoutParams is used because the parent is an adapter-backed list view.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                    context.getResources().getDisplayMetrics());
            view = new ImageView(context);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        // Bound on every call, recycled or new, because a recycled view would otherwise keep the
        // image of its previous position.
        bitmap.display(view, defects.get(position).getImg(), displayOptions);
        return view;
    }
}
