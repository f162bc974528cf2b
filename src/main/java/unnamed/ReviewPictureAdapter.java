/*
 * Shows review pictures in an expandable list: each group is a titled section, and each child row
 * packs up to three picture cells, so a group with n images has ceil(n/3) rows. setGroups loads
 * the data, and getChildView builds or recycles a row. fillChildRow and bindItemView map each cell
 * to a flat image index, and bindItem and bindPicture fill the cell and attach click listeners
 * that report the picture type, group and flat index to the PartActionListener. For picture types
 * 0–2, an image without a path is drawn as a tappable placeholder instead of a photo. Each image
 * model's isUpdate flag forces one reload and is then reset to 0.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevel.aldalor.R;
import com.rennevel.aldalor.core.model.ReviewGroupPictureBean;
import com.rennevel.aldalor.core.model.ReviewPictureBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览适配器.<br/>
 * 缺陷项的编辑业务比较特殊，单独处理
 */
public class ReviewPictureAdapter extends BaseExpandableListAdapter {
    public final int columnCount = 3;
    public final int itemSpan = 3;

    /**
     * The adapter's own list: setGroups replaces its content, so later adds or removals in the
     * caller's list are not seen until setGroups runs again, while the bean objects themselves are
     * shared.
     */
    private List<ReviewGroupPictureBean> groups = new ArrayList<>();

    /**
     * Set once in the constructor; bindItem uses it to choose placeholder handling for types 0–2,
     * and every click callback reports it.
     */
    private int pictureType;

    /**
     * Cells per child row; the row count, the cells created per row and the flat image index all
     * use it.
     */
    private int childrenPerRow;
    /**
     * Cell size in pixels, computed once in the constructor; displayOptions also receives it, so
     * images load at cell size.
     */
    private int itemWidth;
    private int itemHeight;

    private DisplayOptions displayOptions;

    private DetectSessionManager imageLoader;

    /**
     * Optional: every click handler checks it for null, so clicks do nothing until setListener is
     * called.
     */
    private PartActionListener listener;

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildBean(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupBean(groupPosition);
    }

    public void setListener(PartActionListener listener) {
        this.listener = listener;
    }

    public ReviewPictureAdapter(int pictureType) {
        this.pictureType = pictureType;
        // Every branch sets 3, whatever the picture type.
        switch (pictureType) {
            case 0:
            case 1:
            case 2:
                childrenPerRow = 3;
                break;
            default:
                childrenPerRow = 3;
                break;
        }
        // For example, a screen 1080 px wide with 3 cells gives itemWidth 360 and itemHeight
        // (int)(360/1.61) = 223 plus 11 dp converted to pixels.
        itemWidth = ScreenUtils.getScreenWidth(AppGlobals.getContext()) / childrenPerRow;
        itemHeight = (int) (itemWidth / 1.61) + DimenUtils.dp2px(AppGlobals.getContext(), 11);//一帧图片高度
        Logger.error("图片宽度:" + itemWidth + " 高度:" + itemHeight);
        // Must come after the size computation, because the display options read itemWidth and
        // itemHeight.
        initDisplayOptions();
    }

    private void initDisplayOptions() {
        // Uses the DetectSessionManager singleton as the image loader, with options that decode at
        // cell size and turn disk caching off.
        imageLoader = DetectSessionManager.getInstance();
        displayOptions = new DisplayOptions.Builder()
                .setHeight(itemHeight)
                .setWidth(itemWidth)
                .setCacheOnDisk(false)
                .build();
    }

    /**
     * 初始化
     *
     * @param groups
     */
    public void setGroups(List<ReviewGroupPictureBean> groups) {
        // Clearing and refilling keeps the same list instance; notifyDataSetChanged then redraws
        // every group.
        this.groups.clear();
        this.groups.addAll(groups);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        //子行数 = 图片个数/childrenPerRow 向上取整
        int otherRow = childrenPerRow - 1;
        // Ceiling division: 7 images give (2 + 7) / 3 = 3 rows, 6 give 8 / 3 = 2, and 0 give 0
        // rows.
        return (otherRow + groups.get(groupPosition).listImages.size()) / childrenPerRow;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are always 0 and hasStableIds is false, so items are identified by position only.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Whole rows are never selectable; clicks are handled by listeners on each cell's own
        // views.
        return false;
    }

    /**
     * 获取指定分区
     *
     * @param groupPosition
     * @return
     */
    public ReviewGroupPictureBean getGroupBean(int groupPosition) {
        return groups.get(groupPosition);
    }

    /**
     * 获取指定分区图片
     *
     * @param groupPosition
     * @return
     */
    public ReviewPictureBean getChildBean(int groupPosition, int childPosition) {
        return groups.get(groupPosition).listImages.get(childPosition);
    }

    /**
     * View lookups for a group header, stored as the header's tag so that a recycled header skips
     * findViewById.
     */
    class GroupHolder {
        public TextView titleView;
        public View line;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder = null;
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = View.inflate(AppGlobals.getContext(), R.layout.review_picture_group_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tx_review_group_title);
            holder.line = convertView.findViewById(R.id.review_group_line);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        ReviewGroupPictureBean groupPicture = getGroupBean(groupPosition);
        holder.titleView.setText(groupPicture.name);
        // The separator shows only for a group with no rows; in a non-empty group the last row
        // draws its own bottom line in getChildView.
        if (getChildrenCount(groupPosition) == 0) {
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.line.setVisibility(View.GONE);
        }
        return convertView;
    }

    //------------------------------------

    class ChildRowHolder {
        /**
         * Holds the row's picture cells, which fillChildRow adds when the row is first used.
         */
        public LinearLayout rowLayout;
        public View bottomLine;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent)
    {
        ChildRowHolder holder = null;
        if (convertView == null) {
            holder = new ChildRowHolder();
            convertView = View.inflate(AppGlobals.getContext(), R.layout.review_picture_child_item, null);
            holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.layout_review_child);
            holder.bottomLine = convertView.findViewById(R.id.bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (ChildRowHolder) convertView.getTag();
        }
        // A recycled row may come from another group or position, so every cell is rebound on each
        // call.
        fillChildRow(holder.rowLayout, groupPosition, childPosition);
        // Only the group's last row shows its bottom line.
        if (childPosition == (getChildrenCount(groupPosition) - 1)) {
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * A fresh row layout has no cells, so childrenPerRow cells are created and bound. A recycled
     * row already holds its cells, and each one is rebound in place, so a row never gains extra
     * cells.
     */
    public void fillChildRow(LinearLayout rowLayout, int groupPosition, int childPosition) {
        int displayCount = rowLayout.getChildCount();
        if (displayCount == 0) {
            for (int index = 0; index < childrenPerRow; index++) {
                rowLayout.addView((FrameLayout)
                        bindItemView(groupPosition, childPosition, index, null));
            }
        } else {
            for (int index = 0; index < rowLayout.getChildCount(); index++) {
                bindItemView(groupPosition, childPosition, index, rowLayout.getChildAt(index));
            }
        }
    }

    private View bindItemView(final int groupPosition, final int childPosition,
                              final int index, View convertView)
    {
        // Returns convertView, or a newly inflated cell when it is null, bound to image
        // childPosition * childrenPerRow + index.
        final PictureItemHolder holder;
        if (convertView == null) {
            holder = new PictureItemHolder();
            convertView = initItemView(holder);
        } else {
            holder = (PictureItemHolder) convertView.getTag();
        }
        final ReviewGroupPictureBean group = groups.get(groupPosition);
        // Row 2, cell 1 maps to image 2 * 3 + 1 = 7: with 8 images it is shown, and with 7 it is
        // hidden. INVISIBLE rather than GONE keeps the empty cell's share of the row.
        if ((childrenPerRow * childPosition + index) < group.listImages.size()) {
            //重绑定图片
            bindItem(holder, group.listImages.get(childPosition * (childrenPerRow) + index),
                    groupPosition, childPosition * childrenPerRow + index);
            holder.root.setVisibility(View.VISIBLE);
        } else {
            // 对于不够itemSpan的则设置为不可见
            holder.root.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * View lookups for one picture cell, kept as the cell's tag. reviewLayout and defaultTitle
     * make up the placeholder, and the other views make up the photo display.
     */
    class PictureItemHolder {
        public ViewGroup root;//根布局
        public ImageView image;//图片视图
        public TextView title;//图片mark
        public ImageView deleteButton;
        public LinearLayout reviewLayout;
        public TextView defaultTitle;
    }

    private FrameLayout initItemView(PictureItemHolder holder) {
        FrameLayout pictureItem = (FrameLayout)
                View.inflate(AppGlobals.getContext(), R.layout.review_picture_item, null);
        // Fixed height itemHeight and weight 1, so the cells of a row share it by equal weight.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, itemHeight, 1);
        pictureItem.setLayoutParams(param);
        holder.root = pictureItem;
        holder.image = (ImageView) pictureItem.findViewById(R.id.img_preview_pic);
        holder.title = (TextView) pictureItem.findViewById(R.id.tx_preview_title);
        holder.deleteButton = (ImageView) pictureItem.findViewById(R.id.img_preview_del);
        holder.reviewLayout = (LinearLayout) pictureItem.findViewById(R.id.layout_picture_review);
        holder.defaultTitle = (TextView) pictureItem.findViewById(R.id.tx_review_default_title);
        // bindItemView reads this tag back when it rebinds a recycled cell.
        pictureItem.setTag(holder);
        return pictureItem;
    }

    /**
     * 绑定图片
     *
     * @param holder
     * @param bean
     * @param groupPosition
     * @param childPosition
     */
    private void bindItem(final PictureItemHolder holder, final ReviewPictureBean bean,
                          final int groupPosition, final int childPosition)
    {
        // childPosition here is the flat image index, not the row. For types 0–2 an empty path
        // turns the cell into a placeholder that shows the getMs text, and a click calls
        // onPartChanged; the early return skips photo binding and the isUpdate reset.
        switch (pictureType) {
            case 0:
            case 1:
            case 2:
                if (TextUtils.isEmpty(bean.imageModel.getImgPath())) {
                    holder.reviewLayout.setVisibility(View.VISIBLE);
                    holder.defaultTitle.setText(bean.imageModel.getMs());
                    holder.image.setVisibility(View.GONE);
                    holder.title.setVisibility(View.GONE);
                    holder.deleteButton.setVisibility(View.GONE);
                    holder.reviewLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            StatService2.logViewClick(view);
                            if (listener != null) {
                                listener.onPartChanged(pictureType, groupPosition, childPosition);
                            }
                        }
                    });
                    return;
                }
                break;
        }
        // Every other case shows the photo, title and delete button, undoing any placeholder state
        // left on a recycled cell.
        holder.reviewLayout.setVisibility(View.GONE);
        holder.image.setVisibility(View.VISIBLE);
        holder.title.setVisibility(View.VISIBLE);
        holder.deleteButton.setVisibility(View.VISIBLE);
        // The isUpdate value passed here decides whether the load is forced; it is cleared right
        // after, so only the first bind after a change forces a reload.
        bindPicture("", bean.imageModel.getMs(), bean.imageModel.getImgPath(),
                holder.image, holder.title,
                holder.deleteButton, groupPosition, childPosition,
                bean.imageModel.getIsUpdate());
        //修改状态后恢复初值
        bean.imageModel.setIsUpdate(0);
    }

    /**
     * 绑定单项
     *
     * @param type          图片类型
     * @param strTitle      名称
     * @param partImgs      图片路径
     * @param frameImageView 照片视图控件ImageView
     * @param labelView     标题视图控件TextView
     */
    private void bindPicture(String type, final String strTitle,
                                  String partImgs, final ImageView frameImageView,
                                  final TextView labelView, ImageView delete,
                                  final int groupPosition, final int childPosition, final int isUpdate)
    {
        // With an empty path no image load is started; only the label and the click listeners are
        // set.
        if (!TextUtils.isEmpty(partImgs)) {
            String uri = partImgs;
            //修改后的项进行强制更新
            if (isUpdate == 1) {
                imageLoader.displayImage(true, uri, frameImageView, null, displayOptions);
            } else {
                imageLoader.displayImage(uri, frameImageView, displayOptions);
            }
            imageLoader.displayImage(uri, frameImageView, displayOptions);
        }
        labelView.setText(strTitle);
        // The delete button reports onPartSelected, and a tap on the image reports onPartRemoved;
        // both pass the picture type, the group and the flat image index.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);
                if (listener != null) {
                    listener.onPartSelected(pictureType, groupPosition, childPosition);
                }
            }
        });
        frameImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);
                if (listener != null) {
                    listener.onPartRemoved(pictureType, groupPosition, childPosition);
                }

            }
        });
    }


}
