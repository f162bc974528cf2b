/*
 * Keeps car search filter state in its own fields, overriding every CarSearchFilter accessor, and
 * turns that state into a request parameter map. The accessors map to fields in a shifted way: the
 * sort index lives in mileageFrom, mileage min in yearFrom, year min in priceFrom and price min in
 * orderBy. Each max value lives in the next *To field. hasConditions and isDefault read the fields
 * directly, while toParams reads through the accessors. For both, default ranges are 0 to 11, 0 to
 * 11 and 0 to 51.
 */
package unnamed;

import android.text.TextUtils;

import com.aldalor.netauction.core.model.Brand;
import com.aldalor.netauction.core.model.Region;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarFilterParams extends CarSearchFilter {
    /**
     * Null and empty both mean no brand is selected.
     */
    List<Brand> brands2;
    List<Region> regions2;
    String carRating2 = "";
    String env2 = "";
    String series2 = "";
    String gearBox2 = "";
    String producer2 = "";
    String seatNum2 = "";
    String vehicleType2 = "";
    /**
     * Holds the price minimum through setPriceMin and is sent as "orderBy".
     */
    int orderBy;
    /**
     * Holds the sort index through setSortIndex and is compared against the default 0.
     */
    int mileageFrom;
    /**
     * Default 11; returned by getMileageMax.
     */
    int mileageTo = 11;
    int yearFrom;
    /**
     * Default 11; returned by getYearMax.
     */
    int yearTo = 11;
    int priceFrom;
    /**
     * Default 51; returned by getPriceMax.
     */
    int priceTo = 51;
    boolean flagEnabled;

    @Override
    public List<Brand> getBrands() {
        return brands2;
    }

    @Override
    public void setBrands(List<Brand> brands) {
        this.brands2 = brands;
    }

    @Override
    public int getSortIndex() {
        return mileageFrom;
    }

    @Override
    public void setSortIndex(int sortIndex) {
        this.mileageFrom = sortIndex;
    }

    @Override
    public int getMileageMax() {
        return mileageTo;
    }

    @Override
    public void setMileageMax(int mileageMax) {
        this.mileageTo = mileageMax;
    }

    @Override
    public int getMileageMin() {
        return yearFrom;
    }

    @Override
    public void setMileageMin(int mileageMin) {
        this.yearFrom = mileageMin;
    }

    @Override
    public int getYearMax() {
        return yearTo;
    }

    @Override
    public void setYearMax(int yearMax) {
        this.yearTo = yearMax;
    }

    @Override
    public int getYearMin() {
        return priceFrom;
    }

    @Override
    public void setYearMin(int yearMin) {
        this.priceFrom = yearMin;
    }

    @Override
    public int getPriceMax() {
        return priceTo;
    }

    @Override
    public void setPriceMax(int priceMax) {
        this.priceTo = priceMax;
    }

    @Override
    public int getPriceMin() {
        return orderBy;
    }

    @Override
    public void setPriceMin(int priceMin) {
        this.orderBy = priceMin;
    }

    @Override
    public boolean isEnabled() {
        return flagEnabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        flagEnabled = enabled;
    }

    @Override
    public boolean hasConditions() {
        // True when any brand or text field is set or any of the six range fields differs from its
        // default. Regions and orderBy are not checked here.
        return !((brands2 == null || brands2.size() == 0)
                && TextUtils.isEmpty(series2)
                && TextUtils.isEmpty(env2)
                && TextUtils.isEmpty(carRating2)
                && TextUtils.isEmpty(seatNum2)
                && TextUtils.isEmpty(gearBox2)
                && TextUtils.isEmpty(producer2)
                && TextUtils.isEmpty(vehicleType2)
                && mileageFrom == 0 && mileageTo == 11
                && yearFrom == 0 && yearTo == 11
                && priceFrom == 0 && priceTo == 51);
    }

    @Override
    public boolean isDefault() {
        // Unlike hasConditions, regions count too: a filter with only regions selected is not
        // default, yet hasConditions still returns false for it.
        return (brands2 == null || brands2.size() == 0)
                && (regions2 == null || regions2.size() == 0)
                && TextUtils.isEmpty(series2) && TextUtils.isEmpty(env2)
                && TextUtils.isEmpty(carRating2) && TextUtils.isEmpty(seatNum2)
                && TextUtils.isEmpty(gearBox2) && TextUtils.isEmpty(producer2)
                && TextUtils.isEmpty(vehicleType2) && mileageFrom == 0 && mileageTo == 11 && yearFrom == 0 && yearTo == 11 && priceFrom == 0
                && priceTo == 51;
    }

    @Override
    public Map<String, Object> toParams() {
        Map<String, Object> params = new HashMap<>();
        // Brand ids are computed twice, and the key is added only when the result is non-empty.
        if (!TextUtils.isEmpty(FilterUtils.getBrandIds(this))) {
            params.put("brand", FilterUtils.getBrandIds(this));
        }
        if (!TextUtils.isEmpty(getCarRating())) {
            // The rating goes through FilterUtils.stripAccidentCodes together with the map being
            // built, and the string form of its result is sent.
            params.put("carRating", FilterUtils.stripAccidentCodes((Map) params, getCarRating()).toString());
        }
        if (!TextUtils.isEmpty(getEnv())) {
            params.put("env", getEnv());
        }
        if (!TextUtils.isEmpty(getSeries())) {
            params.put("series", getSeries());
        }
        if (!TextUtils.isEmpty(getGearBox())) {
            params.put("gearBox", getGearBox());
        }
        if (!TextUtils.isEmpty(getProducer())) {
            params.put("producer", getProducer());
        }
        if (!TextUtils.isEmpty(getSeatNum())) {
            params.put("seatNum", getSeatNum());
        }
        if (!TextUtils.isEmpty(getVehicleType())) {
            params.put("vehicleType", getVehicleType());
        }
        // Always sent, even as "0" when no value was set.
        params.put("orderBy", getPriceMin() + "");
        // Always put, with whatever getCityIds returns for the current regions, which may be null.
        params.put("citys", FilterUtils.getCityIds(getRegions()));
        // Sent only when the pair differs from 0 and 11. For example, sort index 0 with mileage
        // max 8 gives formatRange(0, 8, 11).
        if (getSortIndex() != 0 || getMileageMax() != 11) {
            params.put("mileageRange", formatRange(getSortIndex(), getMileageMax(), 11));
        }
        // Sent only when the mileage-min and year-max pair differs from 0 and 11.
        if (getMileageMin() != 0 || getYearMax() != 11) {
            params.put("yearRange", formatRange(getMileageMin(), getYearMax(), 11));
        }
        // Sent only when the year-min and price-max pair differs from 0 and 51.
        if (getYearMin() != 0 || getPriceMax() != 51) {
            params.put("priceRange", formatRange(getYearMin(), getPriceMax(), 51));
        }
        return params;
    }

    @Override
    public String getCarRating() {
        return carRating2;
    }

    @Override
    public void setCarRating(String carRating) {
        carRating2 = carRating;
    }

    @Override
    public String getEnv() {
        return env2;
    }

    @Override
    public void setEnv(String env) {
        env2 = env;
    }

    @Override
    public String getSeries() {
        return series2;
    }

    @Override
    public void setSeries(String series) {
        series2 = series;
    }

    @Override
    public String getGearBox() {
        return gearBox2;
    }

    @Override
    public void setGearBox(String gearBox) {
        gearBox2 = gearBox;
    }

    @Override
    public String getProducer() {
        return producer2;
    }

    @Override
    public void setProducer(String producer) {
        producer2 = producer;
    }

    @Override
    public String getSeatNum() {
        return seatNum2;
    }

    @Override
    public void setSeatNum(String seatNum) {
        seatNum2 = seatNum;
    }

    @Override
    public String getVehicleType() {
        return vehicleType2;
    }

    @Override
    public List<Region> getRegions() {
        return regions2;
    }

    @Override
    public void setRegions(List<Region> regions) {
        this.regions2 = regions;
    }

    @Override
    public void setVehicleType(String vehicleType) {
        this.vehicleType2 = vehicleType;
    }

}
