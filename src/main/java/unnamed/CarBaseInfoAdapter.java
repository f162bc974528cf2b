/*
 * Renders a car detection report's basic-info table, where each row is a String array holding a
 * label first and a displayed value second. getView matches the label against fixed Chinese
 * captions to pick a handling code. Depending on that code it may colour the value red, show a
 * question-mark marker, and attach a tap that opens an explanatory dialog or a web page. The
 * DetectInfo passed in, and its base-info part cached in the constructor, supply the data that
 * decides the highlighting; either may be null, and each use checks for that.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.core.model.DetectInfo;

import java.util.ArrayList;
import java.util.List;

public class CarBaseInfoAdapter extends BaseAdapter {

    private Context context;
    private List<String[]> rows = new ArrayList<>();
    /**
     * Taken from detectInfo once, at construction; it stays null when detectInfo is null, so every
     * branch below that reads it checks first.
     */
    private DetectInfo.AucsBaseInfoVoBean baseInfo;
    private DetectInfo detectInfo;
    private Activity activity;

    public CarBaseInfoAdapter(Activity activity, Context context, DetectInfo detectInfo, List<String[]> rows) {
        this.activity = activity;
        this.context = context;
        this.detectInfo = detectInfo;
        if (detectInfo != null) {
            baseInfo = detectInfo.getAucsBaseInfoVo();
        }
        this.rows = rows;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the row array, so callers that need the row must
        // read rows directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh cell and wires its own listeners, so no colour, marker or
        // click handler from another row can carry over.
        View cell = activity.getLayoutInflater().inflate(R.layout.item_car_detail_base_info_table, parent, false);
        LinearLayout container = (LinearLayout)cell.findViewById(R.id.rl_car_detail_grid_view);
        TextView title = (TextView) cell.findViewById(R.id.tv_base_info_title);
        TextView content = (TextView) cell.findViewById(R.id.tv_base_info_content);
        TextView tvMask = (TextView) cell.findViewById(R.id.tv_base_info_mask);

        // Each row needs at least two entries; only the transfer-count row reads an optional third
        // entry, in its dialog below.
        String t = rows.get(position)[0];
        String c = rows.get(position)[1];
        title.setText(t);
        content.setText(c);

        // Maps the label text to a small code. An unlisted label gets -1, which no case in the
        // second switch handles, so that row stays plain text.
        int handle = 0;
        switch (t) {
            case "车辆所在地":
                handle = 0;
                break;
            case "是否事故车":
                handle = 1;
                break;
            case "事故等级":
                handle = 2;
                break;
            case "最后过户时间":
                handle = 3;
                break;
            case "环保标准":
                handle = 4;
                break;
            case "使用性质":
                handle = 5;
                break;
            case "抵押贷款":
                handle = 6;
                break;
            case "车牌随车卖":
                handle = 7;
                break;
            case "商业险随车卖":
                handle = 8;
                break;
            case "过户次数":
                handle = 9;
                break;
            case "抵押次数":
                handle = 10;
                break;
            default:
                handle = -1;
                break;
        }

        switch (handle) {
            case 0:
                // The location row is flagged only when the car info's region text differs from
                // the shown value. With no detectInfo, no car info or equal text it stays plain.
                // The dialog explains that the registration place differs from the current
                // location.
                if (detectInfo == null || detectInfo.getAucsCarInfoVo() == null || TextUtils.equals(detectInfo.getAucsCarInfoVo().getRegionText(), c)) {
                    break;
                }
                showMask(tvMask);
                markRed(content);
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        AppDialog dialog = AppDialog.showTextDialog(context, false, "车辆所在地说明", "车辆归属地与车辆所在地不同", "知道了", null);
                        dialog.show();
                    }
                });
                break;
            case 1:
            case 2:
                // Both accident rows open the accident-level URL from the car info in a web page;
                // at tap time the click does nothing if the report or its car info is missing.
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        if (detectInfo == null || detectInfo.getAucsCarInfoVo() == null) {
                            return;
                        }
                        WebActivity.startWithUrl(activity, detectInfo.getAucsCarInfoVo().getAccidentLevelUrl());
                    }
                });
                // Any non-zero accident flag counts, not only 1; the click handler above is
                // attached either way.
                if (baseInfo != null && 0 != baseInfo.getIsAccident()) {
                    markRed(content);
                    showMask(tvMask);
                }
                break;
            case 3:
                // The last-transfer-time row turns red for any value except "无" (none).
                if (TextUtils.equals(c, "无")) {
                    break;
                }
                markRed(content);
                break;
            case 4:
                // The emission-standard row always gets the marker and the tap. The dialog fills
                // in car code and engine model only when base info exists; otherwise it shows the
                // layout as inflated.
                showMask(tvMask);
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        View view = LayoutInflater.from(context).inflate(R.layout.dialog_car_detail_env_protection_standard, null);
                        if (baseInfo != null) {
                            TextView tvCarModel = (TextView) view.findViewById(R.id.tv_car_model);
                            tvCarModel.setText(baseInfo.getCarCode());
                            TextView tvEngineModel = (TextView) view.findViewById(R.id.tv_engine_model);
                            tvEngineModel.setText(baseInfo.getEngineModel());
                            // Returning false leaves the long press unconsumed, so the views'
                            // default long-press handling still runs.
                            view.findViewById(R.id.tv_car_model).setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    return false;
                                }
                            });
                            view.findViewById(R.id.tv_engine_model).setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    return false;
                                }
                            });
                        }
                        AppDialog.showViewDialog(context, false, "环保标准说明", view, "知道了", null).show();
                    }
                });
                break;
            case 5:
                // Red only when the helper classes the base info's use type as special; with no
                // base info the row stays plain.
                if (baseInfo != null && CarAuctionHelper.isSpecialVehicleUse(baseInfo.getUseType())) {
                    markRed(content);
                }
                break;
            case 6:
                // The mortgage row is red when its value is exactly "有" (yes).
                if (TextUtils.equals(c, "有")) {
                    markRed(content);
                }
                break;
            case 7:
            case 8:
                // The plate-sold-with-car and insurance-sold-with-car rows are red when the value
                // is exactly "否" (no).
                if (TextUtils.equals(c, "否")) {
                    markRed(content);
                }
                break;
            case 9:
                showMask(tvMask);
                // A transfer count that parses above zero, such as "2", turns the value red; "0"
                // leaves it unchanged, but the marker and the tap are added regardless.
                if (AppUtils.parseNumber(rows.get(position)[1]) > 0) {
                    content.setTextColor(Color.parseColor("#FF4D58"));
                }
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        // The dialog appends the last transfer time from the row's third entry. A
                        // two-entry row yields the caption followed by an empty time.
                        AppDialog.showTextDialog(context, false, "过户说明", "最后过户时间：" + (rows.get(position).length == 3 ? rows.get(position)[2] : ""), "知道了", null).show();
                    }
                });
                break;
            case 10:
                // The mortgage-count row is red for any count above zero, with no marker or tap.
                if (AppUtils.parseNumber(rows.get(position)[1]) > 0) {
                    markRed(content);
                }
                break;
        }
        return cell;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showMask(TextView tvMask) {
        tvMask.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_qustion_mask, 0, 0, 0);
        tvMask.setVisibility(View.VISIBLE);
    }

    /**
     * Returns without effect on null; otherwise it applies the same red that the transfer-count
     * row sets directly.
     */
    private void markRed(TextView contentView) {
        if (contentView == null) {
            return;
        }
        contentView.setTextColor(Color.parseColor("#FF4D58"));
    }
}
