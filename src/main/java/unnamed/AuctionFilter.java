/*
 * Extends CarSearchFilter with the hall list's state, and its convenience setters forward to the
 * base range and property setters. The advanced choices live in conditions, models, cities,
 * options, brandChecks and dealer. hasFilter combines them with the base isDefault and
 * hasConditions to tell whether anything is chosen. getParams adds to the base toParams only the
 * fields that are set. clearSelections empties every choice, tag and text and then calls the base
 * reset.
 */
package unnamed;

import android.text.TextUtils;

import com.aldalor.netauction.core.model.NewCarModel;
import com.aldalor.netauction.core.model.Region;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Filter state of an auction hall list: the condition panel (sort, age, price, mileage), the
 * advanced filter (texts per property, models, cities, options) and the tags shown for it.
 * conditions holds the chosen search items per condition type (13 brands, 14-17 series/models),
 * tagMap the tags per filter type.
 */
public class AuctionFilter extends CarSearchFilter {

    /** Chosen search items per condition type. */
    public Map<Integer, List<?>> conditions = new HashMap<Integer, List<?>>();
    /** Shown tags per filter type. */
    public Map<Integer, List<FilterOption>> tagMap = new LinkedHashMap<Integer, List<FilterOption>>();

    private int status;
    private String tabName;
    /**
     * from, dauId, dealer and provinceIds go into getParams only when non-empty.
     */
    private String from;
    private String dauId;
    private String dealer;
    private String provinceIds;
    private String provinceFlag;
    private String cityFlag;
    /**
     * 0 means no sort value, and getParams leaves the key out.
     */
    private int sortValue;
    private boolean filterClicked;
    /** Only the loaded list is filtered (an option such as "my bids"), no new request. */
    private boolean flag;
    /**
     * Null and empty both mean that no model is chosen.
     */
    private List<NewCarModel> models;
    private List<Region> cities;
    private List<?> options;
    private List<String> brandChecks;

    // texts of the advanced filter properties
    private String categoryText = "";
    /**
     * Like categoryText, each of these texts starts as "" and clearSelections puts "" back, so one
     * is null only when its setter is given null.
     */
    private String colorText = "";
    private String equipText = "";
    private String fuelText = "";
    private String levelText = "";
    private String mileageText = "";
    private String modelText = "";
    /** The options of a search tag of type 21 (BaseFilterFragment.addSearchTag). */
    private List<FilterOption> selectedItems;
    private String priceText = "";
    private String sourceText = "";
    private String statusText = "";
    private String typeText = "";
    private String yearText = "";
    private String engineText = "";
    private String transText = "";
    private String driveText = "";

    /** Filter of a hall tab by its key (the tab's screen name). */
    public AuctionFilter() {
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setDauId(String dauId) {
        this.dauId = dauId;
    }

    public void setDealer(String dealer) {
        this.dealer = dealer;
    }

    public void setProvinceIds(String provinceIds) {
        this.provinceIds = provinceIds;
    }

    public String getProvinceFlag() {
        return provinceFlag;
    }

    public String getCityFlag() {
        return cityFlag;
    }

    public void setSortType(int sortType) {
        // Only the base sort index changes. sortValue is set separately through setSortValue.
        setSortIndex(sortType);
    }

    public int getSortValue() {
        return sortValue;
    }

    public void setSortValue(int sortValue) {
        this.sortValue = sortValue;
    }

    /** The last tap in the condition panel was the filter button. */
    public void setFilterClicked(boolean filterClicked) {
        this.filterClicked = filterClicked;
    }

    public boolean isScreenFilter() {
        return filterClicked;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isLocalFilter() {
        return flag;
    }

    public boolean needsRequest() {
        // Always the inverse of isLocalFilter: a filter on the loaded list needs no new request.
        return !flag;
    }

    /** A request for this filter is still running (the local filter waits for none). */
    public boolean isLoading() {
        return false;
    }

    public boolean isTagMode() {
        // True once any filter type has an entry, even one whose tag list is empty.
        return !tagMap.isEmpty();
    }

    /** Anything chosen beyond the defaults. */
    public boolean hasFilter() {
        // Any one part is enough. Default ranges and no base conditions still give true when only
        // a dealer is set.
        return !isDefault() || hasConditions() || hasSelections();
    }

    private boolean hasSelections() {
        // A condition list that is null or empty counts as unchosen, so a key left with an empty
        // list does not make the filter active.
        for (List<?> list : conditions.values()) {
            if (list != null && !list.isEmpty()) {
                return true;
            }
        }
        return (models != null && !models.isEmpty()) || (cities != null && !cities.isEmpty())
                || (options != null && !options.isEmpty()) || !TextUtils.isEmpty(dealer);
    }

    public boolean isSelected() {
        return hasFilter();
    }

    public boolean isEmptyFilter() {
        return !hasFilter();
    }

    public List<NewCarModel> getModels() {
        return models;
    }

    public void setModels(List<NewCarModel> models) {
        this.models = models;
    }

    public void setCities(List<Region> cities) {
        this.cities = cities;
        // The same list also goes to the base setRegions, null included.
        setRegions(cities);
    }

    public void setOptions(List<?> options) {
        this.options = options;
    }

    public void setBrandChecks(List<String> brandChecks) {
        this.brandChecks = brandChecks;
    }

    public void setMinPrice(int value) {
        setPriceMin(value);
    }

    public void setMaxPrice(int value) {
        setPriceMax(value);
    }

    public void setMinYear(int value) {
        setYearMin(value);
    }

    public void setMaxYear(int value) {
        setYearMax(value);
    }

    public void setMinMileage(int value) {
        setMileageMin(value);
    }

    public void setMaxMileage(int value) {
        setMileageMax(value);
    }

    public void setCategoryText(String text) {
        categoryText = text;
    }

    public void setColorText(String text) {
        colorText = text;
    }

    public void setEquipText(String text) {
        equipText = text;
    }

    public void setFuelText(String text) {
        fuelText = text;
    }

    public void setLevelText(String text) {
        levelText = text;
    }

    public void setMileageText(String text) {
        mileageText = text;
    }

    public void setModelText(String text) {
        modelText = text;
    }

    public void setSelectedItems(List<FilterOption> selectedItems) {
        this.selectedItems = selectedItems;
    }

    /** Names of the options, joined with ","; "" for none. */
    public static String joinNames(List<FilterOption> options) {
        // Example: options A, B and C give "A,B,C", because the comma is added before every name
        // but the first. A null list throws when the loop reads it.
        StringBuilder names = new StringBuilder();
        for (FilterOption option : options) {
            if (names.length() > 0) {
                names.append(",");
            }
            names.append(option.getName());
        }
        return names.toString();
    }

    public void setPriceText(String text) {
        priceText = text;
    }

    public void setSourceText(String text) {
        sourceText = text;
    }

    public void setStatusText(String text) {
        statusText = text;
    }

    public void setTypeText(String text) {
        typeText = text;
    }

    public void setYearText(String text) {
        yearText = text;
    }

    /** Price range text of the price tags (type 6). */
    public String getPriceValue() {
        return engineText;
    }

    public void setEngineText(String text) {
        engineText = text;
    }

    /** Age range text of the age tags (type 7). */
    public String getYearValue() {
        return transText;
    }

    public void setTransText(String text) {
        transText = text;
    }

    /** Mileage range text of the mileage tags (type 8). */
    public String getMileageValue() {
        return driveText;
    }

    public void setDriveText(String text) {
        driveText = text;
    }

    public void setYears(String years) {
        setYearRange(years);
    }

    public void setPrices(String prices) {
        setPriceRange(prices);
    }

    public void setMileages(String mileages) {
        setMileageRange(mileages);
    }

    public void setSeats(String seats) {
        setSeatNum(seats);
    }

    public void setProperties(String properties) {
        setProducer(properties);
    }

    public void setGrades(String grades) {
        setCarRating(grades);
    }

    public void setGearboxes(String gearboxes) {
        setGearBox(gearboxes);
    }

    public void setEmissions(String emissions) {
        setEnv(emissions);
    }

    public void setCarTypes(String carTypes) {
        setVehicleType(carTypes);
    }

    /** Drops every choice of the advanced filter and its tags. */
    public void clearSelections() {
        // Both maps are cleared in place, so anything holding the same map objects sees them
        // empty.
        conditions.clear();
        tagMap.clear();
        models = null;
        selectedItems = null;
        cities = null;
        options = null;
        brandChecks = null;
        dealer = null;
        // The next filter asks for a request again.
        flag = false;
        categoryText = colorText = equipText = fuelText = levelText = mileageText = modelText = "";
        priceText = sourceText = statusText = typeText = yearText = engineText = transText = driveText = "";
        reset();
    }

    /** Request parameters of the filter. */
    public Map<String, Object> getParams() {
        // Example: dauId "" and from "hall" add only from. Models with ids 5 and 8 add models
        // "5,8".
        Map<String, Object> params = toParams();
        putIfSet(params, "dauId", dauId);
        putIfSet(params, "from", from);
        putIfSet(params, "provinceIds", provinceIds);
        putIfSet(params, "dealer", dealer);
        // Null and empty lists add no brands key.
        if (brandChecks != null && !brandChecks.isEmpty()) {
            params.put("brands", TextUtils.join(",", brandChecks));
        }
        if (models != null && !models.isEmpty()) {
            List<String> ids = new ArrayList<String>();
            for (NewCarModel model : models) {
                ids.add(model.getModelId());
            }
            params.put("models", TextUtils.join(",", ids));
        }
        if (sortValue != 0) {
            params.put("sortValue", sortValue);
        }
        return params;
    }

    private static void putIfSet(Map<String, Object> params, String key, String value) {
        // TextUtils.isEmpty skips both null and "", so unset fields add no key.
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }
}
