/*
 * Builds the whole popup in code: a bar with cancel, title and confirm, then two NumberPicker
 * wheels side by side. The province wheel is filled once from the province table. Each province
 * change calls showCities, which queries that province's cities, replaces the shared cities list
 * and resets the city wheel. Confirm indexes cities with the city wheel's value, so the list and
 * the wheel's range are always replaced together.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rennevel.aldalor.core.model.ProvinceBean;
import com.rennevel.aldalor.core.model.RegionCityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 从底部弹出的省、市两级滚轮选择框，数据取自本地库的省份表和城市表（城市的 PID 为省份 id）。
 * 点“确定”后回调选中的城市，城市的 provincePos/cityPos 为它在两列中的位置。
 */
public class CityPickerWindow extends PopupWindow {

    public interface OnCitySelectedListener {
        void onCitySelected(RegionCityBean city);
    }

    private final NumberPicker provincePicker;
    private final NumberPicker cityPicker;
    private final List<ProvinceBean> provinces;
    /**
     * Replaced as a whole by showCities. Its size matches the city wheel's entries, except when it
     * is empty and the wheel still shows one blank entry.
     */
    private List<RegionCityBean> cities = new ArrayList<RegionCityBean>();

    public CityPickerWindow(Context context, int provincePos, int cityPos, final OnCitySelectedListener listener) {
        super(context);
        // A null query result is treated as no provinces, so provinces is never null in the size
        // checks below.
        List<ProvinceBean> stored = DbManager.getInstance().query(ProvinceBean.class, "").toList();
        provinces = stored != null ? stored : new ArrayList<ProvinceBean>();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        // 15dp converted to pixels for the screen density, used as padding on all four sides of
        // both action labels.
        int pad = DensityUtils.dp2px(context, 15);
        TextView cancel = createAction(context, "取消", pad);
        TextView title = new TextView(context);
        title.setText("选择城市");
        title.setTextSize(16);
        title.setTextColor(Color.parseColor("#333333"));
        title.setGravity(Gravity.CENTER);
        TextView confirm = createAction(context, "确定", pad);
        bar.addView(cancel);
        // Zero width with weight 1 gives the title all the space between the two labels, so its
        // centred text sits between them.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        provincePicker = new NumberPicker(context);
        cityPicker = new NumberPicker(context);
        // Blocking descendant focus keeps each wheel's inner text field from taking focus, so taps
        // scroll the wheel instead of opening the keyboard.
        provincePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        cityPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheels.addView(provincePicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(cityPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels);

        // At least one entry, so the wheel always has a value to show for position 0. With no
        // provinces the array is [""] and the range is 0..0. Otherwise the blank at index 0 is
        // overwritten by the first name.
        String[] provinceNames = new String[Math.max(1, provinces.size())];
        provinceNames[0] = "";
        for (int i = 0; i < provinces.size(); i++) {
            provinceNames[i] = provinces.get(i).getName();
        }
        provincePicker.setDisplayedValues(provinceNames);
        provincePicker.setMinValue(0);
        provincePicker.setMaxValue(provinceNames.length - 1);
        provincePicker.setWrapSelectorWheel(false);
        // Clamps the requested position into range: -1 becomes 0, and 50 with 34 provinces becomes
        // 33.
        provincePicker.setValue(Math.min(Math.max(provincePos, 0), provinceNames.length - 1));
        // The city wheel is filled before the change listener is set. The caller's cityPos is used
        // only for this first fill.
        showCities(provincePicker.getValue(), cityPos);
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A new province always resets the city wheel to its first city.
                showCities(newVal, 0);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window closes before the callback runs. With no cities it closes without
                // reporting anything.
                dismiss();
                if (listener != null && !cities.isEmpty()) {
                    RegionCityBean city = cities.get(cityPicker.getValue());
                    // The positions are written onto the bean taken from cities. A caller can pass
                    // them back as provincePos and cityPos to reopen the picker at the same place.
                    city.setProvincePos(provincePicker.getValue());
                    city.setCityPos(cityPicker.getValue());
                    listener.onCitySelected(city);
                }
            }
        });

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, with a background drawable set below, so a tap outside
        // or the back key closes the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    private static TextView createAction(Context context, String text, int pad) {
        TextView action = new TextView(context);
        action.setText(text);
        action.setTextSize(15);
        action.setTextColor(Color.parseColor("#1E88E5"));
        action.setPadding(pad, pad, pad, pad);
        return action;
    }

    /** 换成第 provincePos 个省份的城市，并选中第 cityPos 个 */
    private void showCities(int provincePos, int cityPos) {
        // A new list each time rather than clearing the old one. When provincePos is past the end,
        // as with the blank entry of an empty table, cities stays empty.
        cities = new ArrayList<RegionCityBean>();
        if (provincePos < provinces.size()) {
            // Cities whose PID column equals the chosen province's id.
            List<RegionCityBean> stored = DbManager.getInstance().query(RegionCityBean.class,
                    " WHERE PID = " + provinces.get(provincePos).getId()).toList();
            if (stored != null) {
                cities = stored;
            }
        }
        // Same one-blank-entry fallback as the province wheel, so a province with no cities still
        // gives a valid 0..0 range.
        String[] names = new String[Math.max(1, cities.size())];
        names[0] = "";
        for (int i = 0; i < cities.size(); i++) {
            names[i] = cities.get(i).getName();
        }
        // 先缩小范围再换显示值，避免旧的显示值数组比新范围短
        cityPicker.setDisplayedValues(null);
        cityPicker.setMinValue(0);
        cityPicker.setMaxValue(names.length - 1);
        cityPicker.setDisplayedValues(names);
        cityPicker.setWrapSelectorWheel(false);
        // Clamps the requested city into range: 5 with 3 cities selects index 2.
        cityPicker.setValue(Math.min(Math.max(cityPos, 0), names.length - 1));
    }
}
