/*
 * Shows a grid of attachment pictures, each with its code as a title. A value starting with "http"
 * is loaded from the network and turns on an extra indicator icon. Otherwise a non-null remark is
 * treated as a local file path and loaded from disk. When neither is set, the picture is cleared.
 * One image loader, created with the adapter, serves every cell.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;

import java.io.File;
import java.util.List;

public class CarPicAdapter extends BaseRecyclerAdapter<Attachment> {
    private final ImageLoader2 imageLoader;

    public CarPicAdapter(Context context, List<Attachment> data) {
        super(context, data);
        this.imageLoader = ImageLoader2.create(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, Attachment s) {
        CarPicViewHolder myHolder = (CarPicViewHolder) holder;
        // Holders are recycled, so the indicator is hidden first. Only the remote branch turns it
        // back on, so a reused cell never keeps the icon from an earlier URL row.
        myHolder.lookImage.setVisibility(View.GONE);
        if (s.value != null && s.value.startsWith("http")) {
            myHolder.lookImage.setVisibility(View.VISIBLE);
            imageLoader.loadImage(s.value, myHolder.picImage, 0, 0);

        } else if (s.remark != null) {
            imageLoader.loadImage(new File(s.remark), myHolder.picImage, 0, 0, 0);

        } else {
            // Clearing the drawable stops a recycled cell from still showing the previous row's
            // picture.
            myHolder.picImage.setImageDrawable(null);
        }
        myHolder.titleText.setText(s.code);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_car_pic, parent, false);
        return new CarPicViewHolder(itemView);
    }

    class CarPicViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        ImageView picImage;
        TextView titleText;
        ImageView lookImage;

        public CarPicViewHolder(View itemView) {
            super(itemView);
            picImage = (ImageView) itemView.findViewById(R.id.tv_item_pic);
            titleText = (TextView) itemView.findViewById(R.id.tv_item_title);
            lookImage = (ImageView) itemView.findViewById(R.id.iv_look_pic);
        }
    }
}
