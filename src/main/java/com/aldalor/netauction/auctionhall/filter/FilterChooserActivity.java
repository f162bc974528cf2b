/*
 * Shows a checklist of options for one filter category and writes the chosen option keys back into
 * a CarSearchFilter. start passes the caller's row view id as filter_id, and initViews uses it to
 * pick a key array and a parallel label array from FilterUtils. initViews then turns the filter's
 * current comma-separated value into one flag per option, and the adapter and onItemClick read and
 * change these flags. Option 0 means no restriction and is kept exclusive of the others. On
 * confirm the checked keys are joined into the category field and the filter is returned with the
 * joined labels under valueShow.
 */
package com.aldalor.netauction.auctionhall.filter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.CarSearchFilter;
import unnamed.FilterUtils;
import unnamed.StatService2;
import unnamed.TimingTracker;

public class FilterChooserActivity extends BaseActionBarActivity implements AdapterView.OnItemClickListener{

    private ListView listView;
    private OptionAdapter adapter;
    /**
     * One flag per option, index-aligned with values and labels; index 0 is the no-restriction
     * option.
     */
    private boolean[] selected;
    /**
     * View id of the FilterActivity row that opened this screen; every switch here keys off it.
     */
    private int filterId;
    /**
     * Option keys stored in the filter; labels holds the display text at the same indices, and the
     * adapter and both join methods rely on the two arrays being the same length.
     */
    private String[] values;
    private String[] labels;
    private CarSearchFilter filter;

    /**
     * The request code is passed through unchanged. The filter goes out under "filter", not under
     * the class-name key used for the result.
     */
    public static void start(Activity activity, int requestCode, int filterId,CarSearchFilter filter) {
        Intent intent = new Intent(activity, FilterChooserActivity.class);
        intent.putExtra("filter_id", filterId);
        intent.putExtra("filter", filter);
        activity.startActivityForResult(intent, requestCode);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this,"onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_chooser);
        // initViews runs first because the title, adapter and listeners set up in applyRedTheme
        // read filterId, values, labels and selected.
        initViews();
        applyRedTheme();
        TimingTracker.stopActivityTiming(this,"onCreate");
    }

    private void initViews() {
        Intent _intent = getIntent();
        if (_intent == null)
            return;
        filterId = _intent.getIntExtra("filter_id", 0);
        filter = (CarSearchFilter) _intent.getSerializableExtra("filter");
        // Keys are loaded before the flags because parseSelection sizes its array from values.
        values = getPageKey();
        labels = notifyActivityFinished();
        selected = getSelectedFlags();
    }

    private void applyRedTheme() {
        // The title comes from getTitle for filterId, and the action button labelled 确定 confirms
        // the selection.
        setTitleBar(getTitle(filterId),0,"确定" ,0);
        listView = (ListView) findViewById(R.id.lv_filter);
        adapter = new OptionAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setActionButtonListeners(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                confirmSelection();
            }
        },null);
    }

    /**
     * Returns the key array for the category, or null for an id not listed, such as the brand row.
     */
    private String[] getPageKey() {
        String[] vs = null;
        switch (filterId) {
            case R.id.ll_series_select:
                vs = FilterUtils.originKeys;
                break;
            case R.id.ll_env_select:
                vs = FilterUtils.emissionKeys;
                break;
            case R.id.ll_gear_box_select:
                vs = FilterUtils.gearboxKeys;
                break;
            case R.id.ll_grade_select:
                vs = FilterUtils.gradeKeys;
                break;
            case R.id.ll_property_select:
                vs = FilterUtils.sourceKeys;
                break;
            case R.id.ll_cartype_select:
                vs = FilterUtils.bodyKeys;
                break;
            case R.id.ll_seat_select:
                vs = FilterUtils.seatKeys;
                break;
        }
        return vs;
    }

    /**
     * Returns the label array matching getPageKey case for case, so labels[i] names values[i].
     */
    private String[] notifyActivityFinished() {
        String[] vs = null;
        switch (filterId) {
            case R.id.ll_series_select:
                vs = FilterUtils.originNames;
                break;
            case R.id.ll_env_select:
                vs = FilterUtils.emissionNames;
                break;
            case R.id.ll_gear_box_select:
                vs = FilterUtils.gearboxNames;
                break;
            case R.id.ll_grade_select:
                vs = FilterUtils.gradeNames;
                break;
            case R.id.ll_property_select:
                vs = FilterUtils.sourceNames;
                break;
            case R.id.ll_cartype_select:
                vs = FilterUtils.bodyNames;
                break;
            case R.id.ll_seat_select:
                vs = FilterUtils.seatNames;
                break;
        }
        return vs;
    }
    /**
     * Reads the category's field from the filter as a comma-separated key string; an unlisted id
     * returns null without parsing.
     */
    private boolean[] getSelectedFlags() {
        boolean[] result = null;
        String value = null;
        switch (filterId) {
            case R.id.ll_series_select:
                value = filter.getSeries();
                break;
            case R.id.ll_env_select:
                value = filter.getEnv();
                break;
            case R.id.ll_gear_box_select:
                value = filter.getGearBox();
                break;
            case R.id.ll_grade_select:
                value = filter.getCarRating();
                break;
            case R.id.ll_property_select:
                value = filter.getProducer();
                break;
            case R.id.ll_cartype_select:
                value = filter.getVehicleType();
                break;
            case R.id.ll_seat_select:
                value = filter.getSeatNum();
                break;
            default:
                return null;
        }
        result = parseSelection(value);
        return result;
    }

    /**
     * applySelection runs before the filter goes into the bundle so the returned filter carries
     * the new value; the label text is built from the same flags.
     */
    private void confirmSelection() {
        applySelection();
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(CarSearchFilter.class.getSimpleName(), filter);
        String valueShow = buildLabelText(selected);
        bundle.putString("valueShow", valueShow);
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Empty input checks only option 0. Otherwise a key is checked when it is among the
     * comma-separated pieces: keys K0,K1,K2 with value "K2,K1" give false,true,true. A value whose
     * pieces match no key leaves every flag false.
     */
    private boolean[] parseSelection(String value) {
        boolean[] result = new boolean[values.length];
        String[] vs = null;
        if (!TextUtils.isEmpty(value)){
            vs =value.split(",");
        }
        // A value of only commas splits to an empty array, because split drops trailing empty
        // strings, and is treated like an empty value.
        if (vs == null || vs.length == 0) {
            result[0] = true;
            return result;
        }
        ArrayList array = toList(vs);
        for (int i = 0; i < values.length; ++i) {
            result[i] = array.contains(values[i]);
            // the first option stands for no restriction, so nothing else gets marked with it
            if (result[0])
                break;
        }

        return result;
    }

    /**
     * Writes the comma-joined keys of the checked options into this category's field; an unlisted
     * filterId leaves the filter unchanged.
     */
    private void applySelection() {
        String value = buildValueText(selected);
        switch (filterId) {
            case R.id.ll_series_select:
                filter.setSeries(value);
                break;
            case R.id.ll_env_select:
                filter.setEnv(value);
                break;
            case R.id.ll_gear_box_select:
                filter.setGearBox(value);
                break;
            case R.id.ll_grade_select:
                filter.setCarRating(value);
                break;
            case R.id.ll_property_select:
                filter.setProducer(value);
                break;
            case R.id.ll_cartype_select:
                filter.setVehicleType(value);
                break;
            case R.id.ll_seat_select:
                filter.setSeatNum(value);
                break;
        }
    }

    /**
     * Joins the labels of checked options with commas and drops the trailing comma; gives an empty
     * string when nothing is checked.
     */
    private String buildLabelText(boolean[] selected) {
        String result = "";
        for (int i = 0; i < selected.length; ++i) {
            if (selected[i])
                result += labels[i] + ",";
        }
        if (result.length() > 0)
            result = result.substring(0, result.length() - 1);
        return result;
    }

    /**
     * Copies the split pieces into a list so parseSelection can test membership with contains.
     */
    private ArrayList toList(String[] values) {
        ArrayList<String> arrayList = new ArrayList<String>();
        Collections.addAll(arrayList, values);
        return arrayList;
    }

    /**
     * With keys K0,K1,K2 and flags false,true,true the result is "K1,K2". Option 0 alone gives its
     * own key K0, so no restriction is stored as values[0], which parseSelection maps back to
     * option 0.
     */
    private String buildValueText(boolean[] selected) {
        if (selected == null || selected.length == 0)
            return "";
        String result = "";
        for (int i = 0; i < selected.length; ++i) {
            if (selected[i])
                result += values[i] + ",";
        }
        if (result.length() > 0)
            result = result.substring(0, result.length() - 1);
        return result;
    }

    /**
     * Tapping option 0 checks it alone. Any other tap toggles that option, then checks option 0
     * only when nothing else is checked: from true,false,false, tapping 2 gives false,false,true
     * and tapping 2 again gives true,false,false.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            selected[0] = true;
            for (int i = 1; i < selected.length; ++i)
                selected[i] = false;
        } else {
            selected[position] = !selected[position];
            boolean allTrue0 = true;
            for (int i = 1; i < selected.length; ++i) {
                if (selected[i])
                    allTrue0 = false;
            }
            selected[0] = allTrue0;
        }
        // Redraws the rows so the check icons follow the flags.
        adapter.notifyDataSetChanged();
    }

    /**
     * Caches a row's child views in its tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView titleView;
        ImageView checkIcon;
        View divider;
    }

    /**
     * The row count follows values while row content follows labels and selected, so all three
     * arrays must be the same length.
     */
    class OptionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return values != null ? values.length : 0;
        }

        @Override
        public Object getItem(int position) {
            return labels != null ? labels[position] : "";
        }

        @Override
        public long getItemId(int position) {
            // Item ids are not used; every row reports 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(FilterChooserActivity.this).inflate(R.layout.item_filter_chooser, null);
                holder = new ViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_filter_value);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_check);
                holder.divider = convertView.findViewById(R.id.v_divider);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.titleView.setText(labels[position]);
            // Both branches are needed because a recycled row keeps the icon state of the row it
            // last showed.
            if (selected[position]) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }
            // Only the last row hides its divider, and the else branch restores it on recycled
            // rows.
            if (position == labels.length - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    /**
     * Returns the screen title for the category, or an empty string for an unlisted id.
     */
    private String getTitle(int id) {
        String result = "";
        switch (id) {
            case R.id.ll_series_select:
                result = "车系";
                break;
            case R.id.ll_env_select:
                result = "环保";
                break;
            case R.id.ll_grade_select:
                result = "等级";
                break;
            case R.id.ll_seat_select:
                result = "座位数";
                break;
            case R.id.ll_gear_box_select:
                result = "变速箱";
                break;
            case R.id.ll_property_select:
                result = "属性";
                break;
            case R.id.ll_cartype_select:
                result = "车辆类型";
                break;
        }
        return result;
    }
}
