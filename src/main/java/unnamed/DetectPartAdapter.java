/*
 * Binds an expandable list in which each group is an inspection part and each child is one of its
 * items, with up to three severity checkboxes, a photo flag, a remark microphone and a photo-count
 * badge. Group rows show a two-digit index, green, yellow and red selection counts, and a marker
 * when the part id appears among the values of partIdByValueId. A checkbox click goes through
 * applyCheckSelection, which updates the item, adjusts the part counters, renames stored images
 * and clears the other boxes through clearOption; unchecking goes through confirmUncheck and
 * resetItemSelection, which also delete the item's photos. Camera, gallery and image-list screens
 * are started through the owner fragment with request code 4, and edits report the part name to
 * the owner cast to CheckPerformanceFragment. setExpandableListView must be called before a group
 * header is tapped, and releaseResources nulls the context, owner and list view, so no binding or
 * click may follow it.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevel.aldalor.R;
import com.rennevel.aldalor.core.model.DetectOrderBean;
import com.rennevel.aldalor.core.model.ResultDetectPartBean;
import com.rennevel.aldalor.core.model.ResultDetectPartItemBean;
import com.rennevel.aldalor.core.model.ResultImageModel;
import com.rennevel.aldalor.module.detect.detectbegin.DetectItemImageListActivity;
import com.rennevel.aldalor.module.media.CameraActivity;
import com.rennevel.aldalor.module.media.Gallery;
import com.aldalor.netauction.core.widget.BadgeView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetectPartAdapter extends BaseExpandableListAdapter {

    /**
     * Used for inflating rows, reading colors, building dialogs and intents; releaseResources sets
     * it to null.
     */
    private Context context;
    private Fragment owner;
    /**
     * Supplies the DID used in image-table queries and in most intent extras.
     */
    private DetectOrderBean order;
    /**
     * Group data; each part's getChilds list provides the children, and the count methods
     * dereference it directly, so it must not be null.
     */
    private List<ResultDetectPartBean> parts;
    private ResultImageDao2 imageModelDao;
    private DetectPartItemDao partItemDao;
    /**
     * 记录需要照片的项目值ID及其模块ID
     */
    private Map<Integer, Integer> partIdByValueId = new HashMap<Integer, Integer>();
    /**
     * 当前展开的GROUPid
     */
    private int selectedEp = -1;
    /**
     * Needed by the group header click handler; without it a header tap throws.
     */
    private ExpandableListView expandableListView;

    /**
     * Plain reference assignment, so the caller and this adapter share and mutate the same map.
     */
    public void setPartIdByValueId(Map<Integer, Integer> partIdByValueId) {
        this.partIdByValueId = partIdByValueId;
    }

    public void setExpandableListView(ExpandableListView expandableListView) {
        this.expandableListView = expandableListView;
    }

    /**
     * Only swaps the list reference; the caller must call notifyDataSetChanged for the view to
     * refresh.
     */
    public void setParts(List<ResultDetectPartBean> parts) {
        this.parts = parts;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions and hasStableIds returns false, so the list cannot track rows
        // across data changes.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads the size of the part's child list at the given group index.
        return this.parts.get(groupPosition).getChilds().size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getPartItem(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        return this.parts.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getPart(groupPosition);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public DetectPartAdapter(Context context, Fragment frg, DetectOrderBean order, List<ResultDetectPartBean> parts) {
        // Each adapter instance creates its own DAOs for the image table and the part-item table.
        this.context = context;
        this.parts = parts;
        this.owner = frg;
        this.order = order;
        imageModelDao = new ResultImageDao2();
        partItemDao = new DetectPartItemDao();
    }

    public ResultDetectPartBean getPart(int groupPosition) {
        return this.parts.get(groupPosition);
    }

    public ResultDetectPartItemBean getPartItem(int groupPosition, int childPosition) {
        return this.parts.get(groupPosition).getChilds().get(childPosition);
    }

    /**
     * Caches the views of an item_check_parent row in the row's tag so recycled rows skip
     * findViewById.
     */
    class GroupViewHolder {
        RelativeLayout layout;
        TextView nameView;
        TextView greenCountView;
        TextView yellowCountView;
        TextView redCountView;
        View bottomLine;
        TextView expandIcon;
        ImageView needImageView;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder gvh;
        if (convertView == null) {
            gvh = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_check_parent, null);
            gvh.layout = (RelativeLayout) convertView.findViewById(R.id.rlayout_parent_group);
            gvh.nameView = (TextView) convertView.findViewById(R.id.parent_tv);
            gvh.greenCountView = (TextView) convertView.findViewById(R.id.parent_tv1);
            gvh.yellowCountView = (TextView) convertView.findViewById(R.id.parent_tv2);
            gvh.redCountView = (TextView) convertView.findViewById(R.id.parent_tv3);
            gvh.bottomLine = convertView.findViewById(R.id.group_bottom_line);
            gvh.expandIcon = (TextView) convertView.findViewById(R.id.check_expand_icon);
            gvh.needImageView = (ImageView) convertView.findViewById(R.id.parent_need_image);
            convertView.setTag(gvh);
        } else {
            gvh = (GroupViewHolder) convertView.getTag();
        }

        gvh.needImageView.setVisibility(View.GONE);
        // The last group hides its bottom separator; all others show it.
        if (groupPosition == this.getGroupCount() - 1) {
            gvh.bottomLine.setVisibility(View.GONE);
        } else {
            gvh.bottomLine.setVisibility(View.VISIBLE);
        }

        // 展开icon
        if (isExpanded) {
            gvh.expandIcon.setBackgroundResource(R.drawable.check_expand_close);
        } else {
            gvh.expandIcon.setBackgroundResource(R.drawable.check_expand_open);
        }

        final ResultDetectPartBean part = getPart(groupPosition);
        // Example: group 0 gives "01." before the part name, group 9 gives "10.", so indexes below
        // ten are zero-padded to two digits.
        int num = groupPosition + 1;
        if (num < 10) {
            gvh.nameView.setText("0" + num + "." + part.getPartName());
        } else {
            gvh.nameView.setText(num + "." + part.getPartName());
        }

        // containsValue scans every mapped value, so the marker shows when any recorded value id
        // belongs to this part's id.
        if (partIdByValueId.containsValue(part.getPartId())) {
            gvh.needImageView.setVisibility(View.VISIBLE);
        } else {
            gvh.needImageView.setVisibility(View.GONE);
        }

        // Each colored count is shown only when it is positive; the texts are set regardless.
        if (part.getGreen() > 0) {
            gvh.greenCountView.setVisibility(View.VISIBLE);
        } else {
            gvh.greenCountView.setVisibility(View.GONE);
        }
        if (part.getYellow() > 0) {
            gvh.yellowCountView.setVisibility(View.VISIBLE);
        } else {
            gvh.yellowCountView.setVisibility(View.GONE);
        }

        if (part.getRed() > 0) {
            gvh.redCountView.setVisibility(View.VISIBLE);
        } else {
            gvh.redCountView.setVisibility(View.GONE);
        }

        gvh.greenCountView.setText("" + part.getGreen());
        gvh.yellowCountView.setText("" + part.getYellow());
        gvh.redCountView.setText("" + part.getRed());

        // 只要有一项为非0值 ，即是:完成
        if (part.getGreen() + part.getYellow() + part.getRed() > 0) {
            int color = context.getResources().getColor(R.color.expand_item_hover_name_color);
            gvh.nameView.setTextColor(color);
        } else {
            int color = context.getResources().getColor(R.color.expand_item_unhover_name_color);
            gvh.nameView.setTextColor(color);
        }

        // The listener captures isExpanded from this bind; that stays correct because expanding or
        // collapsing makes the list rebind the header.
        gvh.layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                if (isExpanded) {
                    expandableListView.collapseGroup(groupPosition);
                    selectedEp = -1;
                } else {
                    // Example: group 2 open, tap group 5: group 2 is collapsed, group 5 expanded
                    // and selectedEp becomes 5; tapping 5 again collapses it and resets selectedEp
                    // to -1.
                    if (selectedEp != -1) {
                        expandableListView.collapseGroup(selectedEp);
                    }
                    expandableListView.expandGroup(groupPosition);
                    selectedEp = groupPosition;
                }

            }
        });

        return convertView;
    }

    /**
     * Holds the views of an item_check_child row; the BadgeView is created once per inflated row
     * and anchored on the image button.
     */
    class ChildViewHolder {
        TextView nameView;
        CheckBox option1Box;
        CheckBox option2Box;
        CheckBox option3Box;
        ImageView flagImage;
        ImageView micImage;
        View bottomLine;
        ImageButton imageButton;
        BadgeView badgeView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_check_child, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.child_tv);
            viewHolder.option1Box = (CheckBox) convertView.findViewById(R.id.child_rb1);
            viewHolder.option2Box = (CheckBox) convertView.findViewById(R.id.child_rb2);
            viewHolder.option3Box = (CheckBox) convertView.findViewById(R.id.child_rb3);
            viewHolder.flagImage = (ImageView) convertView.findViewById(R.id.child_tack_btn);
            viewHolder.micImage = (ImageView) convertView.findViewById(R.id.child_mic_btn);
            viewHolder.bottomLine = convertView.findViewById(R.id.child_bottom_line);
            viewHolder.imageButton = (ImageButton) convertView.findViewById(R.id.pic_tv);
            viewHolder.badgeView = new BadgeView(context, viewHolder.imageButton);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }

        if (isLastChild) {
            viewHolder.bottomLine.setVisibility(View.GONE);
        } else {
            viewHolder.bottomLine.setVisibility(View.VISIBLE);
        }

        final ResultDetectPartItemBean item = getPartItem(groupPosition, childPosition);
        final ResultDetectPartBean part = getPart(groupPosition);

        // Flag icon: picture_on when the item has any image names, otherwise the "need" variant if
        // the item requires a photo, else the plain off icon.
        if (!TextUtils.isEmpty(item.getImage())) {
            viewHolder.flagImage.setImageResource(R.drawable.picture_on);
        } else {// 是否显示红色
            if (item.isNeedImage()) {
                viewHolder.flagImage.setImageResource(R.drawable.picture_off_need);
            } else {
                viewHolder.flagImage.setImageResource(R.drawable.picture_off);
            }
        }

        if (!TextUtils.isEmpty(item.getPartItemRemark())) {
            viewHolder.micImage.setImageResource(R.drawable.mic_on);
        } else {
            viewHolder.micImage.setImageResource(R.drawable.mic_off);
        }

        viewHolder.nameView.setText(item.getPartItemName());
        // 9个字及以上，走马灯显示
        if (item.getPartItemName().length() < 9) {
            viewHolder.nameView.setSelected(false);
            viewHolder.nameView.setFocusable(false);
            viewHolder.nameView.setSingleLine(true);
        } else {
            viewHolder.nameView.setSelected(true);
            viewHolder.nameView.setFocusable(true);
            viewHolder.nameView.setEllipsize(android.text.TextUtils.TruncateAt.MARQUEE);
            viewHolder.nameView.setSingleLine(true);
            viewHolder.nameView.setMarqueeRepeatLimit(6);
        }

        // 显示小红点
        if (item == null || TextUtils.isEmpty(item.getImage())) {
            viewHolder.imageButton.setVisibility(View.GONE);
            viewHolder.badgeView.hide();
            viewHolder.badgeView.setVisibility(View.GONE);
        } else {
            viewHolder.imageButton.setVisibility(View.VISIBLE);
            viewHolder.badgeView.setVisibility(View.VISIBLE);
            int length = item.getImage().split(",").length;
            viewHolder.badgeView.setText("" + length);
            viewHolder.badgeView.setBadgeMargin(10);
            viewHolder.badgeView.setBackgroundResource(R.drawable.check_item_image_num);
            viewHolder.badgeView.setBadgePosition(2);
            viewHolder.badgeView.show();

            // Opens the item's image list with its group and child positions, image names, DID,
            // value id and the description at the current cd; the result returns to the owner
            // fragment under request code 4.
            viewHolder.imageButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    StatService2.logViewClick(view);
                    Intent intent = new Intent(context, DetectItemImageListActivity.class);
                    Bundle bundle = new Bundle();
                    intent.setAction("CheckItemImageList");
                    bundle.putInt("childIndex", childPosition);
                    bundle.putInt("groupIndex", groupPosition);
                    bundle.putString("fileName", item.getImage());
                    bundle.putInt("DID", order.getDid());
                    bundle.putInt("valueId", item.getPartItemValueId());
                    bundle.putString("valueMs", item.getValue2ArrayIndex(item.getPartItemValueDescs(), item.getCd()));
                    bundle.putString("itemName", part.getPartName());
                    bundle.putString("itemValueName", item.getPartItemName());
                    intent.putExtras(bundle);
                    owner.startActivityForResult(intent, 4);
                }
            });
        }

        // All three boxes are hidden first; bindCheckBoxes then reveals one box per option entry.
        viewHolder.option1Box.setVisibility(View.GONE);
        viewHolder.option2Box.setVisibility(View.GONE);
        viewHolder.option3Box.setVisibility(View.GONE);

        // These comma-separated strings are parallel arrays indexed by option, the same index
        // stored as the item's cd.
        String[] accidentArr = item.getIsAccidents().split(",");
        String[] specialArr = item.getIsSpecials().split(",");
        String[] levels = item.getPartItemValueLevels().split(",");

        bindCheckBoxes(item.getCd(), levels, accidentArr, specialArr, viewHolder.option1Box, viewHolder.option2Box, viewHolder.option3Box);

        // 三个程度选项的事件监听
        viewHolder.option1Box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                applyCheckSelection(0, viewHolder.option1Box, viewHolder.option2Box, viewHolder.option3Box, part, item, groupPosition, childPosition);
            }
        });

        viewHolder.option2Box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                applyCheckSelection(1, viewHolder.option1Box, viewHolder.option2Box, viewHolder.option3Box, part, item, groupPosition, childPosition);
            }
        });
        viewHolder.option3Box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                applyCheckSelection(2, viewHolder.option1Box, viewHolder.option2Box, viewHolder.option3Box, part, item, groupPosition, childPosition);
            }
        });

        // 拍照事件
        viewHolder.flagImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                showImageSourceDialog(item, childPosition, groupPosition);
            }
        });

        // 麦克风事件
        viewHolder.micImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // 填写备注前一定要先选择缺陷程度
                if (item.getCd() == -1) {
                    ToastUtil.show("请先选择缺陷程度", AppGlobals.getContext());
                    return;
                }

                // Dialog without a title bar, with the keyboard initially hidden and the window
                // resizing when it appears; outside taps do not close it.
                final Dialog dialog = new Dialog(context, android.R.style.Theme_Holo_Dialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                dialog.setContentView(R.layout.dialog_input_check_remark);
                dialog.setCanceledOnTouchOutside(false);

                final LinearLayout tipsLayout = (LinearLayout) dialog.findViewById(R.id.dialog_tips);
                final EditText remarkEdit = (EditText) dialog.findViewById(R.id.edit_check_remark);
                remarkEdit.setText(item.getPartItemRemark());

                Button btn = (Button) dialog.findViewById(R.id.cancle_btn);
                btn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        StatService2.logViewClick(view);
                        // 如果该键盘是激活状态，收起键盘
                        hideKeyboard(tipsLayout, remarkEdit);
                        dialog.dismiss();
                    }
                });

                btn = (Button) dialog.findViewById(R.id.ok_btn);
                btn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        StatService2.logViewClick(view);

                        // 如果该键盘是激活状态，收起键盘
                        hideKeyboard(tipsLayout, remarkEdit);
                        String text = remarkEdit.getText().toString();
                        // A remark over 150 characters shows a toast and keeps the dialog open so
                        // the text can be shortened.
                        if (text.length() > 150) {
                            ToastUtil.show("备注信息请在150字以内", AppGlobals.getContext());
                            return;
                        }
                        if (text.contains(",")) {
                            // 避免与用于分割字符串的,冲突
                            text = text.replaceAll(",", "，");
                        }
                        // The trimmed remark is stored on the item before the part remark is
                        // rebuilt from all children.
                        item.setPartItemRemark(text.trim());

                        // 更新模块备注
                        List<ResultDetectPartItemBean> children = part.getChilds();
                        StringBuilder sb = new StringBuilder();
                        for (ResultDetectPartItemBean child : children) {
                            String content = child.getPartItemRemark();
                            if (!TextUtils.isEmpty(content)) {
                                sb.append(content + ";");
                            } else {
                                sb.append("");
                            }
                        }

                        if (!TextUtils.isEmpty(sb.toString())) {
                            part.setPartRemark(sb.toString().substring(0, sb.toString().length() - 1));
                        } else {
                            part.setPartRemark("");
                        }

                        ((CheckPerformanceFragment) owner).addTempPart(part.getPartName());

                        dialog.dismiss();
                        // Rebinding updates the microphone icon to reflect the new remark.
                        notifyDataSetChanged();
                    }
                });
                dialog.show();
            }
        });

        return convertView;
    }

    /**
     * Called with the index of the clicked box; a newly checked box selects that severity for the
     * item, an unchecked one starts the reset path through confirmUncheck.
     */
    private void applyCheckSelection(int cd, CheckBox option1Box, CheckBox option2Box,
            CheckBox option3Box, ResultDetectPartBean part,
            ResultDetectPartItemBean item, int groupPosition, int childPosition) {
        boolean isChecked = false;
        if (cd == 0) {
            isChecked = option1Box.isChecked();
        } else if (cd == 1) {
            isChecked = option2Box.isChecked();
        } else if (cd == 2) {
            isChecked = option3Box.isChecked();
        }

        // The previous cd is read before setCd so the old value id can be found for renaming the
        // stored images.
        int oldValueId = item.getCd();
        // checked状态，表明是选中这个选项
        if (isChecked) {
            String valueId = item.getValue2ArrayIndex(item.getPartItemValueIds(), oldValueId);
            int oldValueId2 = -1;
            // An empty lookup, as when no earlier value id exists, leaves oldValueId2 at -1.
            if (!TextUtils.isEmpty(valueId)) {
                oldValueId2 = Integer.parseInt(valueId);
            }

            int requiredImgs = Integer.parseInt(item.getValue2ArrayIndex(item.getRequiredImgs(), cd));

            // 新选择的缺陷程度
            valueId = item.getValue2ArrayIndex(item.getPartItemValueIds(), cd);
            int itemValueId = Integer.parseInt(valueId);
            int isAccidents = Integer.parseInt(item.getValue2ArrayIndex(item.getIsAccidents(), cd));
            int isSpecial = Integer.parseInt(item.getValue2ArrayIndex(item.getIsSpecials(), cd));

            // setCd must run before renameItemImages, which reads item.getCd() to build the new
            // value id into file names.
            item.setCd(cd);
            item.setPartItemValueId(itemValueId);
            item.setIsAccident(isAccidents);
            item.setIsSpecial(isSpecial);

            // Exactly one counter rises per selection: red when the option is an accident,
            // otherwise yellow when it is special, otherwise green.
            if (isAccidents == 1) {
                part.setRed(part.getRed() + 1);
            } else {
                if (isSpecial == 1) {
                    part.setYellow(part.getYellow() + 1);
                } else {
                    part.setGreen(part.getGreen() + 1);
                }
            }

            // When the item has no images or no stored image row matches the old value id, this
            // returns an empty string and the item's image list is cleared.
            String newFileNameString = renameItemImages(oldValueId2, item);
            item.setImage(newFileNameString);
            if (isAccidents == 1) {
                ToastUtil.show("勾选此项，此车将被标注为事故车", AppGlobals.getContext());
            }
            // Other visible boxes that were checked are unchecked and their counts reversed;
            // example: green box 0 was checked and the accident box 2 is clicked, so red goes up
            // by one, box 0 is unchecked and green goes down by one.
            if (cd == 0) {
                if (option2Box.getVisibility() == View.VISIBLE && option2Box.isChecked()) {
                    option2Box.setChecked(false);
                    clearOption(part, item, cd + 1);
                }
                if (option3Box.getVisibility() == View.VISIBLE && option3Box.isChecked()) {
                    option3Box.setChecked(false);
                    clearOption(part, item, cd + 2);
                }
            } else if (cd == 1) {
                if (option1Box.getVisibility() == View.VISIBLE && option1Box.isChecked()) {
                    option1Box.setChecked(false);
                    clearOption(part, item, cd - 1);
                }
                if (option3Box.getVisibility() == View.VISIBLE && option3Box.isChecked()) {
                    option3Box.setChecked(false);
                    clearOption(part, item, cd + 1);
                }
            } else if (cd == 2) {
                if (option1Box.getVisibility() == View.VISIBLE && option1Box.isChecked()) {
                    option1Box.setChecked(false);
                    clearOption(part, item, cd - 2);
                }
                if (option2Box.getVisibility() == View.VISIBLE && option2Box.isChecked()) {
                    option2Box.setChecked(false);
                    clearOption(part, item, cd - 1);
                }
            }

            // A required photo that is still missing records the value id against the part, which
            // lights the group marker, and opens the photo chooser; otherwise any mapping for the
            // new value id is removed.
            if (requiredImgs == 1 && TextUtils.isEmpty(item.getImage())) {
                updateValueMapping(true, item.getPartItemValueId(), item.getPartId());
                showImageSourceDialog(item, childPosition, groupPosition);
            } else {
                updateValueMapping(false, item.getPartItemValueId(), 0);
            }
        } else {
            confirmUncheck(cd, part, item);
        }

        // Colors are refreshed for all three boxes because up to two of them may have been
        // unchecked programmatically above.
        updateCheckBoxColor(option1Box);
        updateCheckBoxColor(option2Box);
        updateCheckBoxColor(option3Box);

        ((CheckPerformanceFragment) owner).addTempPart(part.getPartName());

        // The rebind rebuilds the box states from item.getCd(); if the unchecking dialog is still
        // pending, the box shows as checked again until the reset is confirmed.
        notifyDataSetChanged();
    }

    /**
     * Checked boxes use the checked tab font color, unchecked ones the normal color; a null box is
     * ignored.
     */
    private void updateCheckBoxColor(CheckBox target) {
        if (target == null) {
            return;
        }
        if (target.isChecked()) {
            target.setTextColor(context.getResources().getColor(R.color.tab_font_checked));
        } else {
            target.setTextColor(context.getResources().getColor(R.color.tab_font_normal));
        }
    }

    /**
     * With state true the value id is mapped to partId; with state false the key is removed and
     * partId is ignored.
     */
    private void updateValueMapping(boolean state, int itemValueId, int partId) {
        if (state) {
            partIdByValueId.put(itemValueId, partId);
        } else {
            if (partIdByValueId.containsKey(itemValueId)) {
                partIdByValueId.remove(itemValueId);
            }
        }
    }

    /**
     * Reverses the counter that the option at index i added and drops that option's value id from
     * the photo mapping; the item's own fields are left unchanged.
     */
    private void clearOption(ResultDetectPartBean part, ResultDetectPartItemBean item, int i) {
        int itemValueId = Integer.parseInt(item.getValue2ArrayIndex(item.getPartItemValueIds(), i));
        int isAccidents = Integer.parseInt(item.getValue2ArrayIndex(item.getIsAccidents(), i));
        int isSpecial = Integer.parseInt(item.getValue2ArrayIndex(item.getIsSpecials(), i));

        updateValueMapping(false, itemValueId, 0);

        if (isAccidents == 1) {
            part.setRed(part.getRed() - 1);
        } else {
            if (isSpecial == 1) {
                part.setYellow(part.getYellow() - 1);
            } else {
                part.setGreen(part.getGreen() - 1);
            }
        }
    }

    /**
     * 初始化缺陷选项
     */
    private void bindCheckBoxes(int cd, String[] levels, String[] accidentArr, String[] specialArr,
            CheckBox option1Box, CheckBox option2Box, CheckBox option3Box) {

        for (int i = 0; i < accidentArr.length; i++) {
            String tips = "";
            int levelIndex = Integer.parseInt(levels[i]);
            int accidentIndex = Integer.parseInt(accidentArr[i]);
            int specialIndex = Integer.parseInt(specialArr[i]);
            // Level 0 leaves the box label empty; levels 1 to 3 select one of three severity
            // labels, and other values also leave it empty.
            if (levelIndex == 0) {
                tips = "";
            } else if (levelIndex == 1) {
                tips = "轻微";
            } else if (levelIndex == 2) {
                tips = "明显";
            } else if (levelIndex == 3) {
                tips = "严重";
            }
            // 是否事故车
            int drawableId = -1;
            // Box background follows the same rule as the counters: red for accident, else yellow
            // for special, else green.
            if (accidentIndex == 1) {
                drawableId = R.drawable.selector_red_bg;
            } else {
                if (specialIndex == 1) {
                    drawableId = R.drawable.selector_yellow_bg;
                } else {
                    drawableId = R.drawable.selector_green_bg;
                }
            }

            if (i == 0) {
                option1Box.setText(tips);
                option1Box.setButtonDrawable(drawableId);

                option1Box.setVisibility(View.VISIBLE);
                option2Box.setVisibility(View.GONE);
                option3Box.setVisibility(View.GONE);

                // Pass i checks box i only when it equals cd, and later passes only uncheck boxes
                // above them; example with cd 1 and three options: pass 0 clears all, pass 1
                // checks box 2, pass 2 clears only box 3. With cd -1 every box stays unchecked.
                if (cd == 0) {
                    option1Box.setChecked(true);
                    option2Box.setChecked(false);
                    option3Box.setChecked(false);
                } else {
                    option1Box.setChecked(false);
                    option2Box.setChecked(false);
                    option3Box.setChecked(false);
                }
            } else if (i == 1) {
                option2Box.setText(tips);
                option2Box.setButtonDrawable(drawableId);

                // 第2个对象，option1可见
                option1Box.setVisibility(View.VISIBLE);
                option2Box.setVisibility(View.VISIBLE);
                option3Box.setVisibility(View.GONE);

                if (cd == 1) {
                    option1Box.setChecked(false);
                    option2Box.setChecked(true);
                    option3Box.setChecked(false);
                } else {
                    option2Box.setChecked(false);
                    option3Box.setChecked(false);
                }
            } else if (i == 2) {
                option3Box.setText(tips);
                option3Box.setButtonDrawable(drawableId);

                option1Box.setVisibility(View.VISIBLE);
                option2Box.setVisibility(View.VISIBLE);
                option3Box.setVisibility(View.VISIBLE);

                if (cd == 2) {
                    option1Box.setChecked(false);
                    option2Box.setChecked(false);
                    option3Box.setChecked(true);
                } else {
                    option3Box.setChecked(false);
                }
            }
        }
        updateCheckBoxColor(option1Box);
        updateCheckBoxColor(option2Box);
        updateCheckBoxColor(option3Box);
    }

    /**
     * 删除对应项目的照片
     */
    private void deleteItemImage(ResultDetectPartItemBean item, int did) {
        if (!TextUtils.isEmpty(item.getImage())) {

            imageModelDao.deleteWhere(new String[] {
                    "DID", "VALUE_ID"
            }, new Object[] {
                    did, item.getValue2ArrayIndex(item.getPartItemValueIds(), item.getCd())
            });

            FileUtils.deleteImageFile(did, "缺陷", item.getImage(), false);
        }
        // The image list is cleared on the item even when it already was empty.
        item.setImage("");

        // When the stored record for this DID and item still has images, the item is saved over it
        // under the stored _id so the stored images are cleared too.
        ResultDetectPartItemBean temp = partItemDao.findByDidAndItemId(item.getDid(), item.getPartItemId());
        if (temp != null && !TextUtils.isEmpty(temp.getImage())) {
            item.set_id(temp.get_id());
            partItemDao.update(item);
        }
    }

    /**
     * 更新模块备注
     */
    private void updatePartRemark(ResultDetectPartBean part, ResultDetectPartItemBean item) {
        item.setPartItemRemark("");

        List<ResultDetectPartItemBean> partItems2 = part.getChilds();
        StringBuilder sb = new StringBuilder();
        for (ResultDetectPartItemBean childItem2 : partItems2) {
            String content2 = childItem2.getPartItemRemark();
            if (!TextUtils.isEmpty(content2)) {
                sb.append(content2 + ",");
            }
        }
        if (TextUtils.isEmpty(sb.toString())) {
            part.setPartRemark("");
        } else {
            part.setPartRemark(sb.toString().substring(0, sb.toString().length() - 1));
        }
    }

    /**
     * 缺陷程度变更后，将该项已有的本地图片重命名为
     * 新的项目值id，如 xx_(项目值id)_1.jpg,xx_(项目值id)_2.jpg ...
     */
    private String renameItemImages(int oldValueId2, ResultDetectPartItemBean item) {
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(item.getImage())) {
            // 查询本地image_model 表
            ResultImageModel model = imageModelDao.findByDidAndValueId(order.getDid(), oldValueId2);
            if (model != null) {
                String codeString = model.getItemvaluecode();
                // Keeps the code up to and including its last '_' and appends the new value id;
                // for example "X_12" becomes "X_34" for new value id 34.
                codeString = codeString.substring(0, codeString.lastIndexOf("_") + 1);
                int nweValueId = Integer.parseInt(item.getPartItemValueIds().split(",")[item.getCd()]);
                model.setItemvaluecode(codeString + nweValueId);
                model.setMs(item.getPartItemValueDescs().split(",")[item.getCd()]);
                model.setValueId(nweValueId);

                String[] urls = model.getImgPath().split(",");
                for (int i = 0; i < urls.length; i++) {
                    String url = urls[i];
                    if (url.contains(AppGlobals.IMAGE_DIR)) {
                        Logger.info("旧图片路径: " + i + "  " + url);

                        // Example: ".../7_12_1.jpg" with DID 7 and new value id 34 becomes
                        // ".../7_34_1.jpg"; the suffix from the last '_' keeps the photo number
                        // and extension.
                        String newName = url.substring(0, url.lastIndexOf("/") + 1) + model.getDid() + "_" + nweValueId
                                + url.substring(url.lastIndexOf("_"));
                        Logger.info("新图片路径: " + i + "  " + newName);

                        File imageFile = new File(url);
                        boolean res = imageFile.renameTo(new File(newName));

                        Logger.error("图片重命名状态>>" + res + "  imageSrc:" + newName);

                        // A failed rename leaves an empty entry, which the join below drops, so
                        // that photo disappears from the stored path list.
                        if (!res) {
                            url = "";
                            Logger.error("图片文件不存在 重命名失败 数据库ImageModel表记录清除");
                        } else {
                            url = newName;
                        }
                    } else if (url.startsWith("http://")) {
                        // 线上图片
                        model.setType(5);
                        model.setLastLtemvaluecode(codeString + oldValueId2);// 保存原线上的itemvaluecode
                    }

                    // Paths that are neither under IMAGE_DIR nor http URLs are kept unchanged;
                    // empty entries are skipped so the list has no blank names.
                    if (TextUtils.isEmpty(sb.toString())) {
                        sb.append(url);
                    } else {
                        if (!TextUtils.isEmpty(url)) {
                            sb.append("," + url);
                        }
                    }
                }

                // The row is saved with the rebuilt paths and new code, value id and description
                // before the joined list is returned.
                model.setImgPath(sb.toString());
                imageModelDao.update(model);
            }
        }

        return sb.toString();
    }

    /**
     * 如果备注输入框的软键盘处于激活状态，收起键盘
     */
    private void hideKeyboard(ViewGroup parent, View edit) {
        // The keyboard is hidden only when the input method reports the edit field as active;
        // focus is cleared first, then the keyboard is closed through the parent's window token.
        InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if ((inputMgr != null) && (inputMgr.isActive(edit))) {
            edit.clearFocus();
            inputMgr.hideSoftInputFromWindow(parent.getWindowToken(), 0);
        }
    }

    /**
     * Afterwards any bind, click or dialog dereferences a null context, owner or list view, so the
     * adapter must no longer be used.
     */
    public void releaseResources() {
        context = null;
        owner = null;
        expandableListView = null;
    }

    /**
     * 当前照片是否到达数量限制
     */
    private boolean exceedsImageLimit(String itemImage) {
        String[] images = itemImage.split(",");
        return images.length > 4;
    }

    /**
     * The mapping is removed and the photos deleted while the item still holds its old value id
     * and cd; only then are the fields reset to unselected (cd -1, value id 0), the counter
     * reversed for index cd and the remark cleared.
     */
    private void resetItemSelection(int cd, ResultDetectPartBean part, ResultDetectPartItemBean item) {
        updateValueMapping(false, item.getPartItemValueId(), 0);
        deleteItemImage(item, order.getDid());
        item.setCd(-1);
        item.setPartItemValueId(0);
        item.setIsAccident(0);
        item.setIsSpecial(0);
        clearOption(part, item, cd);
        updatePartRemark(part, item);
        notifyDataSetChanged();
    }

    /**
     * cd,{0,1,2}
     */
    public void confirmUncheck(final int cd, final ResultDetectPartBean part, final ResultDetectPartItemBean item) {
        // 有照片时需确认后再删除
        if (TextUtils.isEmpty(item.getImage())) {
            resetItemSelection(cd, part, item);
        } else {
            final TipsDialog dialog = new TipsDialog(this.context, "温馨提示", "取消勾选后将删除该项之前拍摄的照片");
            dialog.show();
            dialog.resizeWidth();
            dialog.setOkListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    resetItemSelection(cd, part, item);
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * item的缺陷程度被选择后，才能显示该对话框。
     * 
     * @param item 模块项
     * @param childIndex 子下标
     * @param groupIndex 父group下标
     */
    @SuppressWarnings("deprecation")
    private void showImageSourceDialog(final ResultDetectPartItemBean item, final int childIndex, final int groupIndex) {
        if (item.getCd() == -1) {
            ToastUtil.show("请先选择缺陷程度", AppGlobals.getContext());
            return;
        }

        // 当前照片是否到达数量限制
        if (!TextUtils.isEmpty(item.getImage()) && exceedsImageLimit(item.getImage())) {
            ToastUtil.show("你最多只能拍摄5张照片", AppGlobals.getContext());
            return;
        }

        // 底部选择栏
        List<String> langs = new ArrayList<String>();
        langs.add("拍照");
        langs.add("从相册选择");
        langs.add("取消");
        final BottomSelectDialog dialog = new BottomSelectDialog(context, R.style.Theme_bottom_dialog);
        dialog.setItems(langs);
        dialog.setItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions below 0 are ignored; any other tap closes the sheet before acting, and
                // the third entry only closes it.
                if (position < 0)
                    return;
                if (dialog.isShowing())
                    dialog.dismiss();
                Bundle b = new Bundle();
                switch (position) {
                // The camera receives the positions, current image names, the order's DID and the
                // value id and description at the current cd; the result returns to the owner with
                // request code 4.
                case 0: {
                    // 缺陷照片
                    String itemName = item.getImage();
                    Intent intent = new Intent(context, CameraActivity.class);
                    intent.setAction("take_for_check_item");
                    b.putInt("childIndex", childIndex);
                    b.putInt("groupIndex", groupIndex);
                    b.putString("data", itemName);
                    b.putInt("DID", order.getDid());
                    b.putString("valueId", item.getValue2ArrayIndex(item.getPartItemValueIds(), item.getCd()));
                    b.putString("valueMs", item.getValue2ArrayIndex(item.getPartItemValueDescs(), item.getCd()));
                    intent.putExtras(b);
                    owner.startActivityForResult(intent, 4);
                    break;
                }
                // The gallery receives fromkey 2, the positions, the item's own DID and its
                // current image names, and also reports back under request code 4.
                case 1: {
                    Intent intent = new Intent(context, Gallery.class);
                    intent.setAction(Intent.ACTION_PICK);
                    b.putInt("fromkey", 2);
                    b.putInt("childIndex", childIndex);
                    b.putInt("groupIndex", groupIndex);
                    b.putInt("DID", item.getDid());
                    b.putString("fileName", item.getImage());
                    intent.putExtras(b);
                    owner.startActivityForResult(intent, 4);
                    break;
                }
                default:
                    break;
                }

            }
        });
        dialog.show();
    }
}
