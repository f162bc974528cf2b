/*
 * Lets the user pick a province and then one of its cities on two NumberPicker wheels in a bottom
 * dialog. Both wheels are filled from the app database: provinces are loaded once at construction,
 * and the city list is reloaded whenever the province wheel moves. Each wheel's value is an index
 * into its backing list, and confirm copies the two selected rows into Province and City objects
 * for the listener. County and street are never chosen, and cancel reports all nulls.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.aldalor.netauction.core.widget.address.model.City;
import com.aldalor.netauction.core.widget.address.model.County;
import com.aldalor.netauction.core.widget.address.model.Province;
import com.aldalor.netauction.core.widget.address.model.Street;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog to choose a province and one of its cities from the local area tables (see
 * AreaTableManager). "确定" reports the choice to the listener, "取消" reports nulls.
 */
public class AddressPicker extends BaseBottomDialog {

    private final Context context;
    private final TextView cancelView;
    private final TextView confirmView;
    private final View lineView;
    private final NumberPicker provinceWheel;
    private final NumberPicker cityWheel;
    /**
     * Rows backing the province wheel, in database order; wheel value i is list index i, because
     * the minimum value is 0.
     */
    private final List<com.aldalor.netauction.core.model.Province> provinces = new ArrayList<com.aldalor.netauction.core.model.Province>();
    /**
     * Rows backing the city wheel for the current province only; loadCities rebuilds it on every
     * province change.
     */
    private final List<com.aldalor.netauction.core.model.City> cities = new ArrayList<com.aldalor.netauction.core.model.City>();
    private AddressSelectListener selectListener;

    public AddressPicker(Context context) {
        super(context);
        this.context = context;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        cancelView = createButton("取消");
        confirmView = createButton("确定");
        View space = new View(context);
        bar.addView(cancelView);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirmView);
        content.addView(bar);

        lineView = new View(context);
        lineView.setBackgroundColor(0xFFDDDDDD);
        content.addView(lineView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        provinceWheel = new NumberPicker(context);
        cityWheel = new NumberPicker(context);
        // Blocking descendant focus keeps the wheel's inner text field from being focused, so
        // values change only by scrolling.
        provinceWheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        cityWheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheels.addView(provinceWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(cityWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        content.addView(wheels);
        setContentView(content);

        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A province change passes no city name, so the city wheel goes back to its first
                // row.
                loadCities(newVal, null);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                if (selectListener != null) {
                    // Cancel reports four nulls, so the listener can tell a cancel apart from a
                    // confirmed choice.
                    selectListener.onAddressSelected(null, null, null, null);
                }
                dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                if (selectListener != null) {
                    // County and street are always null, because this picker has only two wheels.
                    selectListener.onAddressSelected(selectedProvince(), selectedCity(), (County) null, (Street) null);
                }
                dismiss();
            }
        });
        // Provinces and the first province's cities are loaded during construction, so
        // setDefaultAddress can be called as soon as the picker exists.
        loadProvinces();
    }

    private TextView createButton(String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        int padding = AppUtils.dpToPx(context, 14);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    private void loadProvinces() {
        DataStore store = AppContext.getInstance().getDatabase();
        if (store != null) {
            List<com.aldalor.netauction.core.model.Province> list =
                    store.select(com.aldalor.netauction.core.model.Province.class).toList();
            if (list != null) {
                provinces.addAll(list);
            }
        }
        // With no database or no provinces, both wheels keep their defaults, cities stays empty,
        // and confirm reports null for both province and city.
        if (provinces.isEmpty()) {
            return;
        }
        String[] names = new String[provinces.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = provinces.get(i).getName();
        }
        // The old displayed array is cleared before the range changes, so the wheel never checks a
        // new range against an array of a different length.
        provinceWheel.setDisplayedValues(null);
        provinceWheel.setMinValue(0);
        provinceWheel.setMaxValue(names.length - 1);
        provinceWheel.setDisplayedValues(names);
        loadCities(0, null);
    }

    /** Fills the city wheel with the province's cities, selecting cityName when given. */
    private void loadCities(int provinceIndex, String cityName) {
        // The list is cleared first, so when the index is out of range or there is no database,
        // the old province's cities do not survive.
        cities.clear();
        DataStore store = AppContext.getInstance().getDatabase();
        if (store != null && provinceIndex < provinces.size()) {
            String pid = provinces.get(provinceIndex).getId();
            // Every city is read and then filtered in memory by its pid equal to the province id.
            // A province with a null id matches nothing.
            List<com.aldalor.netauction.core.model.City> list = store.select(com.aldalor.netauction.core.model.City.class).toList();
            if (list != null) {
                for (com.aldalor.netauction.core.model.City city : list) {
                    if (pid != null && pid.equals(city.getPid())) {
                        cities.add(city);
                    }
                }
            }
        }
        cityWheel.setDisplayedValues(null);
        cityWheel.setMinValue(0);
        // Three cities give max 2 and a three-name array. With no cities, max stays 0 and the
        // array holds one name, so the wheel still has one row to show.
        cityWheel.setMaxValue(Math.max(cities.size() - 1, 0));
        String[] names = new String[Math.max(cities.size(), 1)];
        // That single row is blank when there are no cities, while selectedCity returns null
        // because cities is empty.
        names[0] = "";
        int selected = 0;
        for (int i = 0; i < cities.size(); i++) {
            names[i] = cities.get(i).getName();
            // The selection moves on every match, so if two cities share a name the last one is
            // selected. No match leaves the first row selected.
            if (names[i] != null && names[i].equals(cityName)) {
                selected = i;
            }
        }
        cityWheel.setDisplayedValues(names);
        cityWheel.setValue(selected);
    }

    private Province selectedProvince() {
        if (provinces.isEmpty()) {
            return null;
        }
        com.aldalor.netauction.core.model.Province source = provinces.get(provinceWheel.getValue());
        Province province = new Province();
        // Ids are stored as strings and parsed to int for the model, while the city's pid is
        // copied as the string it is.
        province.id = AppUtils.parseInt(source.getId());
        province.name = source.getName();
        return province;
    }

    private City selectedCity() {
        if (cities.isEmpty()) {
            return null;
        }
        com.aldalor.netauction.core.model.City source = cities.get(cityWheel.getValue());
        City city = new City();
        city.id = AppUtils.parseInt(source.getId());
        city.pid = source.getPid();
        city.name = source.getName();
        return city;
    }

    public void setSelectListener(AddressSelectListener listener) {
        this.selectListener = listener;
    }

    /** Text size of the buttons, in sp. */
    public void setTextSize(int sp) {
        cancelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        confirmView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setConfirmColor(int colorRes) {
        confirmView.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    public void setCancelColor(int colorRes) {
        cancelView.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    public void setLineColor(int colorRes) {
        lineView.setBackgroundColor(ContextCompat.getColor(context, colorRes));
    }

    /** Preselects the province and city of these names (null keeps the first ones). */
    public void setDefaultAddress(Province province, City city, County county, Street street) {
        // A null province, or a name found in no row, leaves both wheels as they are. Only the
        // name is compared, never the id.
        if (province == null) {
            return;
        }
        for (int i = 0; i < provinces.size(); i++) {
            if (province.name != null && province.name.equals(provinces.get(i).getName())) {
                provinceWheel.setValue(i);
                // The city wheel is rebuilt for the matched province and preselects the city by
                // name. setValue does not fire the change listener, so this call is what rebuilds
                // it.
                loadCities(i, city != null ? city.name : null);
                return;
            }
        }
    }
}
