/*
 * Binds a list of picture paths to grid items, where real pictures get a delete button and null
 * entries get the add icon. Taps reach a PictureActionListener by action id. Images load through
 * DetectSessionManager at 94x150 without disk cache, with the add icon set as the placeholder in
 * the display options.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevel.aldalor.R;

import java.util.List;

public class PictureListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must be set through setPictures before the adapter is first asked for its count, because
     * getCount and getPicture read it without a null check.
     */
    private List<String> pictures;
    private PictureActionListener listener;
    private DetectSessionManager imageLoader;
    private DisplayOptions displayOptions;

    @Override
    public Object getItem(int position) {
        return getPicture(position);
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public PictureListAdapter(Context context) {
        this.context = context;
        imageLoader = DetectSessionManager.getInstance();
        displayOptions = new DisplayOptions.Builder().setWidth(94).setHeight(150).setCacheOnDisk(false)
            .setPlaceholder(R.drawable.img_add_icon).build();
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public String getPicture(int position) {
        return pictures.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PictureViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new PictureViewHolder();
            convertView = View.inflate(context, R.layout.fragment_general_picture_item, null);
            viewHolder.ivPicture = (ImageView) convertView.findViewById(R.id.img_genearl_pic);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tx_genearl_name);
            viewHolder.ivDelete = (ImageView) convertView.findViewById(R.id.delete_genearl_pic);
            viewHolder.llBottom = (LinearLayout) convertView.findViewById(R.id.bottom_ly);
            viewHolder.tvItem = (TextView) convertView.findViewById(R.id.item_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PictureViewHolder) convertView.getTag();
        }
        // The caption bar and item text are hidden on every bind, so this adapter never shows
        // captions even though it shares its item layout with ImageListAdapter.
        viewHolder.llBottom.setVisibility(View.GONE);
        viewHolder.tvItem.setVisibility(View.GONE);

        String url = getPicture(position);
        // a null entry is the "add picture" placeholder
        if (pictures.get(position) == null) {
            viewHolder.ivDelete.setVisibility(View.GONE);
            viewHolder.tvName.setVisibility(View.VISIBLE);
            viewHolder.tvName.setBackgroundResource(R.drawable.img_add_icon);
            // Removes any compound drawables from the name view so only the add icon background
            // shows.
            viewHolder.tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            viewHolder.ivDelete.setVisibility(View.VISIBLE);
            viewHolder.tvName.setVisibility(View.GONE);
        }
        // Runs for every entry, null ones included, always through the overload with false as its
        // first argument.
        imageLoader.displayImage(false, url, viewHolder.ivPicture, null, displayOptions);
        viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                if (listener != null) {
                    // The delete button is hidden for a null entry, so action 16 comes only from
                    // real pictures.
                    listener.onItemAction(16, position);
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // Only a null entry in the last position reports action 18; a tap on any other
                // item, including a null entry elsewhere, reports 17. Example: with three entries
                // and the null at index 2, tapping index 2 gives 18 and tapping index 0 gives 17.
                if (listener != null && position == pictures.size() - 1 && pictures.get(position) == null) {
                    listener.onItemAction(18, position);
                } else if (listener != null) {
                    listener.onItemAction(17, position);
                }
            }
        });

        return convertView;
    }

    public void setOnItemActionListener(PictureActionListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the cached child views, stored as the row's tag for reuse.
     */
    class PictureViewHolder {
        public TextView tvName;
        public ImageView ivPicture;
        public ImageView ivDelete;
        public LinearLayout llBottom;
        public TextView tvItem;

    }

    public interface PictureActionListener {
        public void onItemAction(int actionId, int pos);
    }
}
