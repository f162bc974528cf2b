/*
 * Feeds an ExpandableListView from a list of Defects groups, each holding an optional list of
 * Defect children. Group rows show a 1-based number, the title and an expand/collapse arrow. When
 * the group has a remark, a tappable remark view opens a confirm dialog. Child rows show the
 * description without a repeated group-title prefix, an image marker when the defect has an image,
 * and a divider except after the last child. Both row types reuse views through holder objects
 * stored in the view tag.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.Defect;
import com.rennevel.aldalor.netauction.bean.Defects;

import java.util.List;

/**
 * 检测报告某一部位的缺陷列表：每组是一类缺陷（序号+标题，有备注时可点开查看），组内是各个缺陷点。
 */
public class DefectItemAdapter extends BaseExpandableListAdapter {

    /**
     * Used directly, not copied: changes to the caller's list show up after the list is refreshed.
     */
    private final List<Defects> defects;
    private final Context context;
    private final LayoutInflater inflater;

    public DefectItemAdapter(List<Defects> defects, Context context) {
        this.defects = defects;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return defects.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with a null child list is reported as having no children, so getChild is never
        // asked for one.
        List<Defect> list = defects.get(groupPosition).getList();
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return defects.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Assumes the group's list is non-null, which holds whenever getChildrenCount reported a
        // child at this position.
        return defects.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which is why hasStableIds returns false.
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
        GroupHolder holder;
        // A recycled row already carries its GroupHolder in the tag, so the lookups are done only
        // when the row is first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_defect_group, parent, false);
            holder = new GroupHolder();
            holder.titleText = (TextView) convertView.findViewById(com.rennevel.aldalor.R.id.group);
            holder.indicatorIcon = (ImageView) convertView.findViewById(R.id.groupIndicator);
            holder.bakText = (TextView) convertView.findViewById(R.id.bak);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        Defects group = defects.get(groupPosition);
        holder.indicatorIcon.setImageResource(isExpanded ? R.drawable.ic_ex_up : R.drawable.ic_ex_down);
        // 组序号从 1 开始，例如 "1 漆面"
        holder.titleText.setText((groupPosition + 1) + " " + group.getTitle());
        // Final so the click listener below can capture the remark text of this particular group.
        final String bak = group.getBak();
        if (TextUtils.isEmpty(bak)) {
            holder.bakText.setVisibility(View.GONE);
            // Clearing the listener stops a recycled row from still opening the previous group's
            // remark.
            holder.bakText.setOnClickListener(null);
        } else {
            holder.bakText.setVisibility(View.VISIBLE);
            holder.bakText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.showConfirmDialog("备注信息", bak, "确认", null, null, null, context);
                }
            });
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_defect_child, parent, false);
            holder = new ChildHolder();
            holder.titleText = (TextView) convertView.findViewById(com.rennevel.aldalor.R.id.child);
            holder.imageIcon = (ImageView) convertView.findViewById(R.id.ex_iv);
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        Defect defect = (Defect) getChild(groupPosition, childPosition);
        // The defect's ms text is preferred; its name is used only when ms is empty.
        String title = TextUtils.isEmpty(defect.getMs()) ? defect.getName() : defect.getMs();
        String groupTitle = defects.get(groupPosition).getTitle();
        // 缺陷描述以组标题开头时去掉重复的标题
        if (title != null && !TextUtils.isEmpty(groupTitle) && title.startsWith(groupTitle)) {
            title = title.substring(groupTitle.length());
        }
        holder.titleText.setText(title);
        holder.imageIcon.setVisibility(TextUtils.isEmpty(defect.getImg()) ? View.GONE : View.VISIBLE);
        // The divider sits only between children, so the last child of a group has none.
        holder.divider.setVisibility(isLastChild ? View.GONE : View.VISIBLE);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class GroupHolder {
        TextView titleText;
        ImageView indicatorIcon;
        TextView bakText;
    }

    static class ChildHolder {
        TextView titleText;
        ImageView imageIcon;
        View divider;
    }
}
