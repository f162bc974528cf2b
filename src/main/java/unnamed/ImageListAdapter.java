/*
 * Binds a SparseArray of result image models to grid items showing a thumbnail, a delete button
 * and a caption, and reports taps to an ImageActionListener by action id. Items with an image path
 * show the picture, the delete button and the bottom caption; items without one show only the
 * name. Images load through DetectSessionManager with fixed 94x150 options and no disk cache.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevel.aldalor.R;
import com.rennevel.aldalor.core.model.ResultImageModel;

public class ImageListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Looked up by key, not by index: getModel(position) calls get(position), so the keys must run
     * from 0 to size()-1. setModels must be called before the adapter is first asked for its
     * count.
     */
    private SparseArray<ResultImageModel> models;
    private ImageActionListener listener;
    private DetectSessionManager imageLoader;
    private DisplayOptions displayOptions;

    @Override
    public Object getItem(int position) {
        return getModel(position);
    }

    public void setModels(SparseArray<ResultImageModel> models) {
        this.models = models;
    }

    public ImageListAdapter(Context context) {
        this.context = context;
        imageLoader = DetectSessionManager.getInstance();
        displayOptions = new DisplayOptions.Builder().setWidth(94).setHeight(150).setCacheOnDisk(false).build();
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public long getItemId(int position) {
        // Every item reports the same id, 0.
        return 0;
    }

    public ResultImageModel getModel(int position) {
        return models.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ImageViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ImageViewHolder();
            convertView = View.inflate(context, R.layout.fragment_general_picture_item, null);
            viewHolder.ivPicture = (ImageView) convertView.findViewById(R.id.img_genearl_pic);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tx_genearl_name);
            viewHolder.ivDelete = (ImageView) convertView.findViewById(R.id.delete_genearl_pic);
            viewHolder.llBottom = (LinearLayout) convertView.findViewById(R.id.bottom_ly);
            viewHolder.tvItem = (TextView) convertView.findViewById(R.id.item_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ImageViewHolder) convertView.getTag();
        }

        ResultImageModel model = getModel(position);
        viewHolder.tvName.setText(model.getMs() + "");
        // A model flagged with isUpdate 1 goes through the displayImage overload with true as its
        // first argument. The flag is then reset to 0, so later binds of the same model use the
        // plain call.
        if (model.getIsUpdate() == 1) {
            imageLoader.displayImage(true, model.getImgPath(), viewHolder.ivPicture, null, displayOptions);
            model.setIsUpdate(0);
        } else {
            imageLoader.displayImage(model.getImgPath(), viewHolder.ivPicture, displayOptions);
        }
        // A null or empty path hides the delete button and the bottom bar and shows the name text
        // instead.
        if (TextUtils.isEmpty(model.getImgPath())) {
            viewHolder.ivDelete.setVisibility(View.INVISIBLE);
            viewHolder.tvName.setVisibility(View.VISIBLE);
            viewHolder.llBottom.setVisibility(View.GONE);
        } else {
            viewHolder.ivDelete.setVisibility(View.VISIBLE);
            viewHolder.tvName.setVisibility(View.INVISIBLE);
            viewHolder.llBottom.setVisibility(View.VISIBLE);
            viewHolder.tvItem.setText(model.getMs());
        }
        // Listeners are set again on every bind because recycled rows keep their old ones, and the
        // captured position makes a tap report the item last bound. The delete button reports
        // action 16, and a tap on the whole item reports 17.
        viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                if (listener != null) {
                    listener.onItemAction(16, position);
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                if (listener != null) {
                    listener.onItemAction(17, position);
                }
            }
        });

        return convertView;
    }

    public void setOnItemActionListener(ImageActionListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the row's child views in its tag so recycled rows skip findViewById.
     */
    class ImageViewHolder {
        public TextView tvName;
        public ImageView ivPicture;
        public ImageView ivDelete;
        public LinearLayout llBottom;
        public TextView tvItem;

    }

    public interface ImageActionListener {
        public void onItemAction(int actionId, int pos);
    }
}
