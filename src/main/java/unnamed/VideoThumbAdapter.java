/*
 * Shows video items as thumbnail cells sized so that three fit across the screen at a 16:9 ratio.
 * The constructor works out the size once. onCreateViewHolder inflates one of two layouts chosen
 * by source and applies the size. onBindViewHolder loads the thumbnail image and the name into the
 * holder.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.DetectionVideos;

import java.util.List;

public class VideoThumbAdapter extends BaseRecyclerAdapter<DetectionVideos.DectVideoItem> {

    private Context context;
    private int thumbWidth;
    private int thumbHeight;
    private ImageLoader2 imageLoader;
    private String source;

    public VideoThumbAdapter(Context context, List<DetectionVideos.DectVideoItem> data, String source) {
        super(context, data);
        this.context = context;

        // The context is cast to Activity, so the adapter must be created with an Activity.
        DisplayMetrics dm = ScreenUtil.getDisplayMetrics((Activity) this.context);
        int padding = AppUtils.dpToPx(context.getResources(), 10);
        // Four 10dp gaps surround the three cells. For example, a 1080-pixel screen at 3 pixels
        // per dp gives (1080 - 120) / 3 = 320 wide and 320 * 9 / 16 = 180 high.
        thumbWidth = (dm.widthPixels - padding * 4) / 3;
        thumbHeight = thumbWidth * 9 / 16;

        imageLoader = ImageLoader2.create(this.context);
        this.source = source;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, DetectionVideos.DectVideoItem dataItem) {
        // Holders of other types are left unbound.
        if (holder instanceof ThumbViewHolder) {
            ThumbViewHolder vh = (ThumbViewHolder) holder;

            String thumbnail = dataItem.getThumbnail();
            // The default_item drawable is passed for both drawable arguments.
            imageLoader.loadImage(thumbnail, vh.thumbnailView,
                R.drawable.default_item, R.drawable.default_item);

            vh.nameView.setText(dataItem.getName());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // For "CarDetailActivityNew" the whole item gets the thumbnail size; for
        // "CarDetailActivityNew2" only the rl_video child does, with LinearLayout params. Only
        // these two source values inflate a view.
        if (TextUtils.equals(source, "CarDetailActivityNew")) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_video_thumb, parent, false);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(thumbWidth, thumbHeight);
            view.setLayoutParams(params);
        } else if (TextUtils.equals(source, "CarDetailActivityNew2")) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_video_thumb_new2, parent, false);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbWidth, thumbHeight);
            view.findViewById(R.id.rl_video).setLayoutParams(params);
        }

        return new ThumbViewHolder(view);
    }

    /**
     * Looks up the thumbnail and name views once per inflated item, so that binding reuses them.
     */
    class ThumbViewHolder extends BaseViewHolder {
        ImageView thumbnailView;
        TextView nameView;

        public ThumbViewHolder(View itemView) {
            super(itemView);

            thumbnailView = (ImageView) itemView.findViewById(R.id.iv_video_thumbnail);
            nameView = (TextView) itemView.findViewById(R.id.tv_video_name);
        }
    }
}
