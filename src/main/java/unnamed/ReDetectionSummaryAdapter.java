/*
 * Shows re-inspection differences as an expandable list built directly from Gson LinkedTreeMap
 * data. Each group map holds a name, optional groupTips, and a val list of child maps. Each child
 * map holds a name, oldVal and newVal, oldImgUrls and newImgUrls lists, and an optional newBak
 * note. Group rows show the name, tips and child count; child rows show old against new values
 * with image and note controls. Image taps open the big-image browser, which requires the context
 * to be an Activity, and note taps open a tip dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.mytransaction.activity.transfer.CommonBrowseBigImgActivity;
import com.aldalor.netauction.core.model.ImageInfo;

import java.util.ArrayList;
import java.util.List;

public class ReDetectionSummaryAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Group maps as parsed by Gson. The adapter reads fixed keys and casts the values without
     * checks.
     */
    private List<LinkedTreeMap<String, Object>> groups;

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildData(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupData(groupPosition);
    }

    public ReDetectionSummaryAdapter(Context context, List<LinkedTreeMap<String, Object>> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with no val entry counts as zero children rather than failing.
        List<LinkedTreeMap<String, Object>> oldVal = (List<LinkedTreeMap<String, Object>>) groups.get(groupPosition).get("val");
        return oldVal == null ? 0 : oldVal.size();
    }

    public LinkedTreeMap<String, Object> getGroupData(int groupPosition) {
        return groups.get(groupPosition);
    }

    public LinkedTreeMap<String, Object> getChildData(int groupPosition, int childPosition) {
        // Unlike getChildrenCount, this assumes val is present. The list only asks for positions
        // below that count, so a group without val has no children to fetch.
        List<LinkedTreeMap<String, Object>> childList = (List<LinkedTreeMap<String, Object>>) groups.get(groupPosition).get("val");
        return childList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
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
        SummaryGroupViewHolder holder;
        if (convertView == null) {
            holder = new SummaryGroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_re_detection_summary_parent, null);
            holder.tipsText = (TextView) convertView.findViewById(R.id.tv_summary_diff_tips);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_summary_diff_name);
            holder.numText = (TextView) convertView.findViewById(R.id.tv_summary_diff_num);
            holder.indicatorIcon = (ImageView) convertView.findViewById(R.id.iv_groupIndicator);
            convertView.setTag(holder);
        } else {
            holder = (SummaryGroupViewHolder) convertView.getTag();
        }
        LinkedTreeMap<String, Object> data = getGroupData(groupPosition);
        String groupTips = (String) data.get("groupTips");
        // The count label reads "3处异议" for a group with three children.
        String numText = String.valueOf(getChildrenCount(groupPosition));
        if (!TextUtils.isEmpty(groupTips)) {
            holder.tipsText.setVisibility(View.VISIBLE);
            holder.tipsText.setText(groupTips);
        } else {
            holder.tipsText.setVisibility(View.GONE);
        }
        String name = (String) data.get("name");
        holder.nameText.setText(name);
        holder.numText.setText(String.format("%s处异议", numText));
        if (!isExpanded) {
            holder.indicatorIcon.setImageResource(R.drawable.icon_indicator_arrow_down);
        } else {
            holder.indicatorIcon.setImageResource(R.drawable.icon_indicator_arrow_up);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SummaryChildViewHolder holder;
        if (convertView == null) {
            holder = new SummaryChildViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_re_detection_summary_child, null);
            holder.summaryChildLayout = (LinearLayout) convertView.findViewById(R.id.ll_summary_child);
            holder.partNameText = (TextView) convertView.findViewById(R.id.tv_summary_diff_part);
            holder.oldValueText = (TextView) convertView.findViewById(R.id.tv_summary_diff_value_old);
            holder.oldImage = (ImageView) convertView.findViewById(R.id.tv_summary_diff_img_old);
            holder.newValueText = (TextView) convertView.findViewById(R.id.tv_summary_diff_value_new);
            holder.newImage = (ImageView) convertView.findViewById(R.id.tv_summary_diff_img_new);
            holder.bakLayout = (LinearLayout) convertView.findViewById(R.id.ll_part_bak);
            holder.bakIcon = (ImageView) convertView.findViewById(R.id.iv_part_bak);
            holder.divider = convertView.findViewById(R.id.v_divider);
            holder.oldLayout = convertView.findViewById(R.id.ll_old);
            holder.newLayout = convertView.findViewById(R.id.ll_new);
            convertView.setTag(holder);
        } else {
            holder = (SummaryChildViewHolder) convertView.getTag();
        }

        //处理Child展示格式
        if (childPosition == 0) {
            holder.summaryChildLayout.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.summaryChildLayout.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        }
        LinkedTreeMap<String, Object> data = getChildData(groupPosition, childPosition);
        holder.partNameText.setText((String) data.get("name"));
        Object objOldValue = data.get("oldVal");
        // Values go through toString because Gson may hold them as strings or numbers; a number
        // parsed into an Object map arrives as a Double, so 2 shows as "2.0". Null or empty text
        // falls back to "无".
        if (objOldValue != null && !TextUtils.isEmpty(objOldValue.toString())) {
            holder.oldValueText.setText(objOldValue.toString());
        } else {
            holder.oldValueText.setText("无");
        }
        final List<String> oldImgUrls = (List<String>) data.get("oldImgUrls");
        // The image marker shows only when at least one old image URL exists; the new side below
        // follows the same rule.
        if (oldImgUrls != null && oldImgUrls.size() > 0) {
            holder.oldImage.setVisibility(View.VISIBLE);
        } else {
            holder.oldImage.setVisibility(View.GONE);
        }


        Object objNewValue = data.get("newVal");
        if (objNewValue != null && !TextUtils.isEmpty(objNewValue.toString())) {
            holder.newValueText.setText(objNewValue.toString());
        } else {
            holder.newValueText.setText("无");
        }
        final List<String> newImgUrls = (List<String>) data.get("newImgUrls");
        if (newImgUrls != null && newImgUrls.size() > 0) {
            holder.newImage.setVisibility(View.VISIBLE);
        } else {
            holder.newImage.setVisibility(View.GONE);
        }
        final String bak = (String) data.get("newBak");
        if (!TextUtils.isEmpty(bak)) {
            holder.bakIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the note icon's space, so rows without a note stay
            // aligned with rows that have one.
            holder.bakIcon.setVisibility(View.INVISIBLE);
        }


        // Listeners are reattached on every bind, so a recycled row acts on its current child's
        // note and image lists rather than earlier ones.
        holder.bakLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);

                // Clicks on a row without a note do nothing.
                if (!TextUtils.isEmpty(bak)) {
                    showTip(bak);
                }
            }
        });
        holder.oldLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);

                openImageBrowser(oldImgUrls);
            }
        });
        holder.newLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);

                openImageBrowser(newImgUrls);
            }
        });
        return convertView;
    }

    /**
     * Null or empty URL lists do nothing. Otherwise each URL becomes an ImageInfo with only its
     * path set, and the browser opens at the first image; the cast requires the adapter's context
     * to be an Activity.
     */
    private void openImageBrowser(List<String> imgs) {
        if (imgs == null || imgs.isEmpty())
            return;
        List<ImageInfo> list = new ArrayList<>();
        for (String s : imgs) {
            ImageInfo info = new ImageInfo();
            info.path = s;
            list.add(info);
        }
        CommonBrowseBigImgActivity.launch((Activity) context, 0, list);
    }

    private void showTip(String tip) {
        AppDialog.showRightCloseDialog(context, "温馨提醒", tip, null, "我知道了", null, null, null, false, true);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable regardless of its data.
        return true;
    }

    class SummaryChildViewHolder {
        LinearLayout summaryChildLayout;
        TextView partNameText;
        TextView oldValueText;
        ImageView oldImage;
        TextView newValueText;
        ImageView newImage;
        LinearLayout bakLayout;
        ImageView bakIcon;
        View divider;
        View oldLayout;
        View newLayout;
    }

    class SummaryGroupViewHolder {
        TextView tipsText;
        TextView nameText;
        TextView numText;
        ImageView indicatorIcon;
    }
}
