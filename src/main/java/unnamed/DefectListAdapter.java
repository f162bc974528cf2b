/*
 * Adapts a list of Defects groups to an ExpandableListView, with each group's getList() supplying
 * its Defect children. Group rows show a 1-based numbered title, an expand arrow, and a note
 * button that opens the group's note in a confirm dialog. Child rows show the defect text with the
 * group-title prefix stripped, an image icon with a count badge, and a divider on all but the last
 * child. Tapping a child's title opens a modal description dialog. Rows are recycled through a
 * DefectViewHolder stored as the row tag.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.Defect;
import com.aldalor.netauction.core.model.Defects;
import com.aldalor.netauction.core.widget.BadgeView;

import java.util.List;

public class DefectListAdapter extends BaseExpandableListAdapter {
    /**
     * Held by reference; positions passed to every method index into it directly.
     */
    private List<Defects> defects;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Created once per adapter and used by the description dialog.
     */
    private final ImageLoader2 imageLoader;

    public DefectListAdapter(List<Defects> defects, Context context) {
        this.defects = defects;
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader2.create(context);
    }

    public int getGroupCount() {
        return defects.size();
    }

    public int getChildrenCount(int groupPosition) {
        return defects.get(groupPosition).getList().size();
    }

    public Object getGroup(int groupPosition) {
        return defects.get(groupPosition);
    }

    public Object getChild(int groupPosition, int childPosition) {
        return defects.get(groupPosition).getList().get(childPosition);
    }

    /**
     * Ids are plain positions, consistent with hasStableIds returning false, so they shift
     * whenever the list changes.
     */
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        DefectViewHolder holder;

        // A new row is inflated only when there is none to recycle. The holder tag lets later
        // binds skip the findViewById lookups.
        if (convertView == null) {
            holder = new DefectViewHolder();
            convertView = inflater.inflate(R.layout.item_defect_group, null);
            holder.titleText = (TextView) convertView.findViewById(com.rennevel.aldalor.R.id.group);
            holder.indicatorIcon = (ImageView) convertView.findViewById(R.id.groupIndicator);
            holder.bakText = (TextView) convertView.findViewById(R.id.bak);
            holder.levelText = (TextView) convertView.findViewById(R.id.defectLevel);
            convertView.setTag(holder);
        } else {
            holder = (DefectViewHolder) convertView.getTag();
        }

        final Defects defectGroup = (Defects) getGroup(groupPosition);
        if (isExpanded) {
            holder.indicatorIcon.setImageResource(R.drawable.ic_ex_up);
        } else {
            holder.indicatorIcon.setImageResource(R.drawable.ic_ex_down);
        }

        final String bak = defectGroup.getBak();
        // The note button is hidden when the group has no note, so its click listener is reached
        // only with non-empty text.
        if (TextUtils.isEmpty(bak)) {
            holder.bakText.setVisibility(View.GONE);
        } else {
            holder.bakText.setVisibility(View.VISIBLE);
        }

        // Numbers groups from 1: group position 0 titled Paint shows as "1 Paint".
        holder.titleText.setText((groupPosition + 1) + " " + defectGroup.getTitle());
        holder.bakText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);

                AppUtils.showConfirmDialog("备注信息", bak, "确认", null, null, null, context);
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        DefectViewHolder holder;
        if (convertView == null) {
            holder = new DefectViewHolder();
            convertView = inflater.inflate(R.layout.item_defect_child, null);
            holder.titleText = (TextView) convertView.findViewById(com.rennevel.aldalor.R.id.child);
            holder.indicatorIcon = (ImageView) convertView.findViewById(R.id.ex_iv);
            holder.badge = new BadgeView(context, holder.indicatorIcon);
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            holder = (DefectViewHolder) convertView.getTag();
        }
        final Defect defect = (Defect) getChild(groupPosition, childPosition);
        String defectChildTitle = defect.getMs();
        String groupTitle = ((Defects) getGroup(groupPosition)).getTitle();

        // Drops a leading copy of the group title, keeping the space: group Door with child text
        // "Door scratch" shows " scratch". Text that does not start with the title is shown whole.
        holder.titleText
                .setText(defectChildTitle.startsWith(groupTitle) ? defectChildTitle.substring(
                        groupTitle.length()) : defectChildTitle);
        holder.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.icon_qpos_help, 0);
        holder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);

                showDefectDialog(defect);
            }
        });
        // Icon and badge visibility follow getImg, while the badge number counts comma-separated
        // entries in getImgs, so "a.jpg,b.jpg" shows 2.
        if (TextUtils.isEmpty(defect.getImg())) {
            holder.indicatorIcon.setVisibility(View.GONE);
            if (holder.badge != null) {
                holder.badge.setVisibility(View.GONE);
            }
        } else {
            holder.indicatorIcon.setVisibility(View.VISIBLE);
            if (holder.badge != null) {
                holder.badge.setVisibility(View.VISIBLE);
            }
            int size = defect.getImgs().split(",").length;
            if (size > 0 && holder.badge != null) {
                holder.badge.setBadgeMargin(3);
                holder.badge.setText(String.valueOf(size));
                holder.badge.setTextSize(12);
                holder.badge.setTextColor(context.getResources().getColor(R.color.pure_red));
                holder.badge.setBadgePosition(2);
                holder.badge.setBackgroundResource(R.drawable.ic_badge_bg);
                holder.badge.show();
            }

        }
        // Only the last child of a group hides its divider, so separators fall between children.
        if (childPosition == (getChildrenCount(groupPosition) - 1)) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Only children with an image are selectable, in line with the fragment's click handler,
        // which opens images.
        Defect defect = (Defect) getChild(groupPosition, childPosition);
        return !TextUtils.isEmpty(defect.getImg());
    }

    /**
     * One holder type serves both row kinds. Group rows fill title, indicator, note and level;
     * child rows fill title, indicator, badge and divider.
     */
    class DefectViewHolder {
        TextView titleText;
        TextView levelText;
        ImageView indicatorIcon;
        TextView bakText;
        BadgeView badge;
        View divider;
    }

    private void showDefectDialog(Defect defect) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_defect_des, null);
        builder.setView(view);
        final ImageView close = (ImageView) view.findViewById(R.id.iv_close);
        final TextView confirm = (TextView) view.findViewById(R.id.tv_confirm);
        final TextView tvSubTitle = (TextView) view.findViewById(R.id.tv_sub_title);
        final TextView des = (TextView) view.findViewById(R.id.tv_des);
        ImageView imgDefect = (ImageView) view.findViewById(R.id.iv_defect);

        imageLoader.loadImage("", imgDefect, R.drawable.default_item, R.drawable.default_item);


        final AlertDialog dialog = builder.create();
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);

                dialog.dismiss();
            }
        });

        // The dialog ignores back presses and outside taps; it closes only through the close icon
        // or the confirm text.
        dialog.setCancelable(false);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);

                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
