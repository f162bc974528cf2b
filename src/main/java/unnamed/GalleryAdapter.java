/*
 * Binds a SparseArray of ResultImageModel entries to gallery cells, reusing inflated views through
 * a ViewHolder kept in each view's tag. Each cell shows its image through the DetectSessionManager
 * singleton with a fixed 94x150 DisplayOptions. It also shows a flag icon when the model is
 * required, the model's getMs text, and a red background when its position equals
 * selectedPosition. Positions index the SparseArray by order through valueAt, not by key.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevel.aldalor.R;
import com.rennevel.aldalor.core.model.ResultImageModel;

public class GalleryAdapter extends BaseAdapter {

    private Context context;
    private SparseArray<ResultImageModel> images;
    private DetectSessionManager imageLoader;
    private int selectedPosition;
    private DisplayOptions displayOptions;

    /**
     * Only stores the index, so the highlight changes only when getView runs again for the
     * affected cells.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public GalleryAdapter(Context context, SparseArray<ResultImageModel> images) {
        this.context = context;
        this.images = images;
        imageLoader = DetectSessionManager.getInstance();
        displayOptions = new DisplayOptions.Builder().setWidth(94).setHeight(150).setDefaultImage(R.drawable.camera_default_img).build();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        // valueAt maps the adapter position to the n-th entry in ascending key order, so position
        // 0 is the entry with the smallest key, whatever that key is.
        return images.valueAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_gallery_layout, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.gallery_item_iv);
            holder.flagView = (ImageView) convertView.findViewById(R.id.img_gallery_flag);
            holder.label = (TextView) convertView.findViewById(R.id.gallery_item_tv);
            holder.container = (FrameLayout) convertView.findViewById(R.id.convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ResultImageModel img = images.valueAt(position);
        if(img.getIsRequired()==0){
            holder.flagView.setVisibility(View.GONE);
        }else{
            holder.flagView.setVisibility(View.VISIBLE);
        }

        // An update flag of 1 takes the displayImage overload with a leading true and is then
        // reset to 0 on the model itself, so only the first bind after a change uses that path and
        // later binds use the plain call.
        if(img.getIsUpdate() == 1){
            imageLoader.displayImage(true,img.getImgPath(),holder.imageView,null,displayOptions);
            img.setIsUpdate(0);
        }else {
            imageLoader.displayImage(img.getImgPath(), holder.imageView, displayOptions);
        }

        // Both branches set the background because a recycled view keeps the color from the
        // position it showed before.
        if(selectedPosition == position){
            convertView.setBackgroundColor(Color.parseColor("#FF0000"));
        }else{
            convertView.setBackgroundColor(Color.parseColor("#ffffffff"));
        }

        holder.label.setText(img.getMs());
        return convertView;
    }

    static class ViewHolder {
        FrameLayout container;
        ImageView imageView;
        TextView label;
        ImageView flagView;
    }

}
