/*
 * Shows the defects of one inspection category as an expandable list: each group is a defect part,
 * and its children are that part's detail entries. Groups show a number, a name, an expand arrow
 * and an optional remark that opens a dialog. Children show a description, an image-count badge
 * and, when available, a help icon. Tapping the help icon fetches an interpretation by the child's
 * id and, once the response arrives, shows it in a custom dialog that closes only through its own
 * buttons.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.DetectInfo;
import com.aldalor.netauction.core.model.PartItemInterpretation;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.widget.BadgeView;

import java.util.List;

public class DefectListAdapter2 extends BaseExpandableListAdapter {
    /**
     * Group data; setDefects replaces it as a whole and then asks the list to redraw.
     */
    private List<DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean.AucsDefectListBean> defects;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Created once per adapter and reused for the image in every interpretation dialog.
     */
    private final ImageLoader2 imageLoader;

    public DefectListAdapter2(List<DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean.AucsDefectListBean> defects, Context context) {
        this.defects = defects;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = ImageLoader2.create(context);
    }

    public void setDefects(List<DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean.AucsDefectListBean> defects) {
        this.defects = defects;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return defects.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 when there is no data at all; otherwise the count is the size of the group's
        // detail list.
        if ((defects == null) || (defects.size() == 0)) {
            return 0;
        }
        return defects.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return defects.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return defects.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds returns false, so an id changes whenever the
        // data moves.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        DefectGroupViewHolder holder;
        // On first use, inflates the group layout and caches its views in a holder stored as the
        // view's tag; recycled views reuse that holder.
        if (convertView == null) {
            holder = new DefectGroupViewHolder();
            convertView = inflater.inflate(R.layout.item_defect_group,null);
            holder.titleView = (TextView) convertView.findViewById(com.rennevel.aldalor.R.id.group);
            holder.indicatorView = (ImageView) convertView.findViewById(R.id.groupIndicator);
            holder.remarkView = (TextView) convertView.findViewById(R.id.bak);
            holder.levelView = (TextView) convertView.findViewById(R.id.defectLevel);
            convertView.setTag(holder);
        } else {
            holder = (DefectGroupViewHolder) convertView.getTag();
        }
        final DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean.AucsDefectListBean group = (DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean.AucsDefectListBean) getGroup(groupPosition);
        // The arrow is set from the expand state on every bind, so recycled rows do not keep a
        // stale arrow.
        if (isExpanded) {
            holder.indicatorView.setImageResource(R.drawable.ic_ex_up);
        } else {
            holder.indicatorView.setImageResource(R.drawable.ic_ex_down);
        }
        String bak = group.getBak();
        // The remark button is shown only when the group has remark text.
        if (TextUtils.isEmpty(bak)) {
            holder.remarkView.setVisibility(View.GONE);
        } else {
            holder.remarkView.setVisibility(View.VISIBLE);
        }
        // Numbers the groups from 1, e.g. group 0 named Door shows "1.Door".
        holder.titleView.setText(String.valueOf(groupPosition + 1) + "." + group.getPartName());
        // The listener is set on every bind, even while the remark view is hidden, so it always
        // shows the current group's remark.
        holder.remarkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                AppUtils.showDialog("备注信息", bak, "确认", null, null, null, context);
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        DefectGroupViewHolder holder = null;
        // Child rows build a holder with the image indicator and a badge attached to it; badgeView
        // exists only for views created here.
        if (convertView == null) {
            holder = new DefectGroupViewHolder();
            convertView = inflater.inflate(R.layout.item_defect_child, null);
            holder.titleView = (TextView) convertView.findViewById(com.rennevel.aldalor.R.id.child);
            holder.indicatorView = (ImageView) convertView.findViewById(R.id.ex_iv);
            holder.indicatorView.setImageResource(R.drawable.bg_car_detail_defect_img);
            holder.badgeView = new BadgeView(context, holder.indicatorView);
            holder.dividerView = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            holder = (DefectGroupViewHolder) convertView.getTag();
        }
        final DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean.AucsDefectListBean.ListBean child = (DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean.AucsDefectListBean.ListBean) getChild(groupPosition, childPosition);
        String itemValueDes = child.getItemValueDes();
        DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean.AucsDefectListBean group = (DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean.AucsDefectListBean) getGroup(groupPosition);
        String partName = group.getPartName();
        // Removes a leading part name from the description, e.g. part "Door" and description "Door
        // scratched" display " scratched".
        if (itemValueDes.startsWith(partName)) {
            itemValueDes = itemValueDes.substring(partName.length());
        }
        holder.titleView.setText(itemValueDes);
        // Entries flagged 1 get a help icon on the right and a click that loads their
        // interpretation; all other entries clear both, so a recycled row keeps neither.
        if (child.getHasDetectDesc() == 1) {
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_qpos_help, 0);
            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    loadInterpretation(child);
                }
            });
        } else {
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.titleView.setOnClickListener(null);
        }
        // An entry with no images hides the thumbnail and its badge.
        if ((child.getImgUrlList() == null) || child.getImgUrlList().isEmpty()) {
            holder.indicatorView.setVisibility(View.GONE);
            if (holder.badgeView != null) {
                holder.badgeView.setVisibility(View.GONE);
            }
        } else {
            holder.indicatorView.setVisibility(View.VISIBLE);
            if (holder.badgeView != null) {
                holder.badgeView.setVisibility(View.VISIBLE);
            }
            int imageSize = child.getImgUrlList().size();
            // The badge shows the image count in red on the badge background, e.g. three URLs show
            // "3".
            if (imageSize > 0 && holder.badgeView != null) {
                holder.badgeView.setBadgeMargin(3);
                holder.badgeView.setText(String.valueOf(imageSize));
                holder.badgeView.setTextSize(12);
                holder.badgeView.setTextColor(context.getResources().getColor(R.color.pure_red));
                holder.badgeView.setBadgePosition(2);
                holder.badgeView.setBackgroundResource(R.drawable.ic_badge_bg);
                holder.badgeView.show();
            }
        }

        // Hides the divider under the last child of each group.
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Requests the interpretation for the entry's id, passing the context's class name as the
     * first argument of the request.
     */
    private void loadInterpretation(final DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean.AucsDefectListBean.ListBean data) {
        BuyerApi.getInstance().getPartItemValueById(context.getClass().getName(), data.getId() + "", new ProgressResultCallback<Result<PartItemInterpretation>>(context, false, true) {

            @Override
            protected void onSuccess(Result<PartItemInterpretation> result) {
                PartItemInterpretation data = result.getResultData();
                // Nothing is shown when the response carries no data.
                if (data == null) {
                    return;
                }

                // Skips the dialog when the hosting activity has been destroyed, since a dialog
                // cannot be shown on a finished activity's window.
                if (context instanceof Activity && AppUtils.isDestroyed((Activity) context)) {
                    return;
                }
                showInterpretation(data);
            }
        });
    }

    /**
     * Builds the interpretation dialog from a custom layout with a subtitle, a description and an
     * optional image; the image is hidden when no URL is given.
     */
    private void showInterpretation(PartItemInterpretation data) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_defect_des, null);

        builder.setView(view);

        ImageView ivclose = (ImageView) view.findViewById(R.id.iv_close);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_sub_title);
        TextView tvDes = (TextView) view.findViewById(R.id.tv_des);
        ImageView defectView = (ImageView) view.findViewById(R.id.iv_defect);

        tvTitle.setText(data.getValueDesc());
        tvDes.setText(data.getDes());

        if (!TextUtils.isEmpty(data.getImgUrl())) {
            imageLoader.loadImage(data.getImgUrl(), defectView, R.drawable.default_item, R.drawable.default_item);
        } else {
            defectView.setVisibility(View.GONE);
        }

        // The dialog is created before the listeners are set so that both buttons can dismiss it.
        final AlertDialog dialog = builder.create();

        ivclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                dialog.dismiss();
            }
        });

        // Not cancelable, so a back press or an outside tap does not close it; only the close icon
        // and the confirm text do.
        dialog.setCancelable(false);

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Only children with at least one image are selectable, so child clicks reach the list
        // only for rows that have pictures.
        DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean.AucsDefectListBean.ListBean child = (DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean.AucsDefectListBean.ListBean) getChild(groupPosition, childPosition);
        if (child.getImgUrlList() != null && child.getImgUrlList().size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Shared by group and child rows: group rows fill the title, indicator, remark and level
     * views, and child rows fill the title, indicator, divider and badge.
     */
    class DefectGroupViewHolder {
        TextView titleView;
        ImageView indicatorView;
        TextView remarkView;
        TextView levelView;
        View dividerView;
        BadgeView badgeView;
    }
}
