/*
 * Holds the state of a car search filter and turns it into a request parameter map in toParams.
 * That state covers text codes, numeric bounds, range strings, selected brands with their models,
 * regions, label lists and yes/no flags. isDefault compares fields against the values reset
 * restores. The defaults 25, 12 and 50 therefore appear in the field initialisers, isDefault,
 * reset, and the "0-25", "0-12", "0-50" strings that toParams skips, and they must change
 * together. copy produces an independent deep copy through Java serialization.
 */
package unnamed;

import android.text.TextUtils;

import com.aldalor.netauction.core.model.Brand;
import com.aldalor.netauction.core.model.CarModel;
import com.aldalor.netauction.core.model.NewCarModel;
import com.aldalor.netauction.core.model.ProvinceInfo;
import com.aldalor.netauction.core.model.Region;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CarSearchFilter implements Serializable {

	String series = "";
	String gearBox = "";
	String carRating = "";
	String vehicleType = "";
	String seatNum = "";
	String producer = "";
	String env = "";
	/**
	 * Upper bounds start at their defaults (mileage 25, year 12, price 50), while the lower bounds
	 * start at 0.
	 */
	int mileageMax = 25;
	int mileageMin;
	int yearMax = 12;
	int yearMin;
	int priceMax = 50;
	int priceMin;
	/**
	 * These flags count as conditions in isDefault whenever they are non-empty, but toParams sends
	 * them only when they equal "1".
	 */
	public String hasBid;
	public String hasFollow;
	public String detectedByCzb;
	String carProvince = "";
	int sortIndex;
	String sortField;
	String searchWord;
	String priceRange;
	String mileageRange;
	String yearRange;
	String distanceExpectPrice;
	
	/**
	 * Access-ordered map: each get or put of a key moves it to the end of the iteration order.
	 */
	public Map<Integer, List<FilterOption>> lruCache = new LinkedHashMap<Integer, List<FilterOption>>(16, 0.75f,true);
	
	List<NewCarModel> newCarModels;
	List<String> labelNames;
	List<Brand> brands;

	/**
	 * Returns "0-right" when both ends equal value, otherwise "left-right". For example, (25, 25,
	 * 25) gives "0-25", which toParams treats as the full mileage span and omits, while (5, 25,
	 * 25) gives "5-25".
	 */
	public static String formatRange(int leff, int right, int value) {
		if (leff == right && leff == value) {
			return "0-" + right;
		} else {
			return leff + "-" + right;
		}
	}
	/**
	 * 把选中的省份code转成ID
	 * 
	 * @param locations
	 */
	public static String  toProvinceIds(List<FilterOption> locations) {
		// A null or empty selection yields an empty string rather than null.
		if(locations==null || locations.isEmpty()){
			return "";
		}
		StringBuffer sb = new StringBuffer();
		// Each selected option is matched by code against the province list, and the first match's
		// id is appended. Options with no matching code add nothing, so codes matching ids 3 and 7
		// give "3,7".
		List<ProvinceInfo> provinceList = AppUtils.getProvinceList(); 
		if(locations!=null && locations.size()>0){
			for(int i=0;i<locations.size();i++){
				FilterOption region = locations.get(i);
				for(int j=0;j<provinceList.size();j++){
					ProvinceInfo p = provinceList.get(j);
					if(TextUtils.equals(p.getCode(), region.getValue())){
						sb.append(p.getId()).append(",");
						break;
					}
				}
			}
		}
		// Drops the trailing comma left by the loop.
		if(sb.length()>0){
			sb.deleteCharAt(sb.length()-1);
		}
		return sb.toString();
	}

	/**
	 * Label options whose non-empty values become the "labels" parameter. When they yield at least
	 * one value, they replace what labelNames put there.
	 */
	private List<FilterOption> labelItems = new ArrayList<FilterOption>();

	public void setLabelItems(List<FilterOption> labelItems) {
		this.labelItems = labelItems;
	}

	public List<NewCarModel> getNewCarModels() {
		return newCarModels;
	}

	public void setNewCarModels(List<NewCarModel> newCarModels) {
		this.newCarModels = newCarModels;
	}

	public void setCarProvince(String carProvince) {
		this.carProvince = carProvince;
	}

	public void setSearchWord(String searchWordd) {
		this.searchWord = searchWordd;
	}

	public String getHasBid() {
		return hasBid;
	}

	public void setHasBid(String hasBid) {
		this.hasBid = hasBid;
	}

	public String getHasFollow() {
		return hasFollow;
	}

	public void setHasFollow(String hasFollow) {
		this.hasFollow = hasFollow;
	}

	/**
	 * Passed to FilterUtils.getCityIds for the "citys" parameter in toParams.
	 */
	List<Region> regions;

	public List<Brand> getBrands() {
		return brands;
	}

	public void setBrands(List<Brand> brands) {
		this.brands = brands;
	}

	public int getSortIndex() {
		return sortIndex;
	}

	public void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}

	public int getMileageMax() {
		return mileageMax;
	}

	public void setMileageMax(int mileageMax) {
		this.mileageMax = mileageMax;
	}

	public int getMileageMin() {
		return mileageMin;
	}

	public void setMileageMin(int mileageMin) {
		this.mileageMin = mileageMin;
	}

	public int getYearMax() {
		return yearMax;
	}

	public void setYearMax(int yearMax) {
		this.yearMax = yearMax;
	}

	public int getYearMin() {
		return yearMin;
	}

	public void setYearMin(int yearMin) {
		this.yearMin = yearMin;
	}

	public int getPriceMax() {
		return priceMax;
	}

	public void setPriceMax(int priceMax) {
		this.priceMax = priceMax;
	}

	public int getPriceMin() {
		return priceMin;
	}

	public void setPriceMin(int priceMin) {
		this.priceMin = priceMin;
	}

	boolean enabled;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getSortField() {
		return sortField;
	}

	public void setSortField(String sortField) {
		this.sortField = sortField;
	}

	public boolean hasConditions() {
		return !isDefault();
	}

	/**
	 * True only when no brand, text code, flag, range string, search word or label name is set,
	 * sortIndex is 0, and the mileage bounds, year bounds and price maximum sit at their defaults.
	 */
	public boolean isDefault() {
		return (brands == null || brands.size() == 0)
				&& TextUtils.isEmpty(series) && TextUtils.isEmpty(env)
				&& TextUtils.isEmpty(carRating) && TextUtils.isEmpty(seatNum)
				&& TextUtils.isEmpty(gearBox) && TextUtils.isEmpty(producer)
				&& TextUtils.isEmpty(vehicleType) && sortIndex == 0
				&& mileageMax == 25 && mileageMin == 0 && yearMax == 12
				&& yearMin == 0
				&& priceMax == 50
				&& TextUtils.isEmpty(carProvince)
				&& TextUtils.isEmpty(hasBid)
				&& TextUtils.isEmpty(hasFollow)
				&& TextUtils.isEmpty(detectedByCzb)
				&& TextUtils.isEmpty(yearRange)
				&& TextUtils.isEmpty(priceRange)
				&& TextUtils.isEmpty(mileageRange)
				&& TextUtils.isEmpty(distanceExpectPrice)
				&& TextUtils.isEmpty(searchWord)
				&& (labelNames == null||labelNames.isEmpty());
	}

	public void setDetectedByCzb(String detectedByCzb) {
		this.detectedByCzb = detectedByCzb;
	}

	/**
	 * Builds a fresh map on every call. Most keys are added only for non-empty values, but
	 * "carProvince", "citys" and "version" are always put, even when empty or null.
	 */
	public Map<String, Object> toParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		if(brands!=null && !brands.isEmpty()){
			StringBuffer sbBrand = new StringBuffer();
			StringBuffer sbModel = new StringBuffer();
			for(Brand brand : brands){
				// A brand whose only selected model is named "不限车系" contributes its brand id;
				// otherwise each selected model id is added. For example, brand 5 with that entry
				// plus models 81 and 82 of another brand give brand "5" and model "81,82".
				ArrayList<NewCarModel> models =brand.selectmodelList;
				if(models!=null && !models.isEmpty()){
					if(models.size()==1 && "不限车系".equals(models.get(0).getModelName())){
						sbBrand.append(brand.getId()).append(",");
					} else {
						for(NewCarModel car : models){
							sbModel.append(car.getModelId()).append(",");
						}
					}
				}
			}
			// Trailing commas are removed, and a key is left out when nothing was collected for
			// it.
			if(sbBrand.length()>0){
				sbBrand.deleteCharAt(sbBrand.length()-1);
				params.put("brand", sbBrand.toString());
			}
			if(sbModel.length()>0){
				sbModel.deleteCharAt(sbModel.length()-1);
				params.put("model", sbModel.toString());
			}
		}
		if (!TextUtils.isEmpty(getCarRating())) {
			// The rating goes through FilterUtils.stripAccidentCodes, which receives the map being
			// built via a raw cast. The string form of its result is what gets stored.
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
		// Put unconditionally, so an empty or null province is sent as such.
		params.put("carProvince", carProvince);
		if(!TextUtils.isEmpty(searchWord)){
			// Keeps only ASCII letters, digits and characters in U+4E00 to U+9FA5, joined without
			// separators. For example, "A6 L!" becomes "A6L", and input with no such characters
			// sends an empty string.
			Pattern p = Pattern.compile("[A-Za-z0-9\\u4e00-\\u9fa5]");
			Matcher m = p.matcher(searchWord);
			StringBuffer matchWord = new StringBuffer();
			while (m.find()) {
				matchWord.append(m.group());
			}
			params.put("searchWord", matchWord.toString());
		}
		if ("1".equals(hasBid)) {
			params.put("hasBid", hasBid);
		}
		if ("1".equals(hasFollow)) {
			params.put("hasFollow", hasFollow);
		}
		if ("1".equals(detectedByCzb)) {
			params.put("isDetectedByCZB", detectedByCzb);
		}
		// labelNames fills "labels" first, and the labelItems block below overwrites that key when
		// it yields values.
		if(labelNames!=null && labelNames.size()>0){
			params.put("labels", labelNames);
		}
		if(AppUtils.isNotEmpty(labelItems)){
			List<String> labels = new ArrayList<String>();
			for(FilterOption f : labelItems ){
				if(!TextUtils.isEmpty(f.getValue())){
					labels.add(f.getValue());
				}
			}
			if(AppUtils.isNotEmpty(labels)){
				params.put("labels", labels);
			}
		}
		params.put("citys", FilterUtils.getCityIds(getRegions()));
		// Range strings equal to the full default span are omitted, matching the output
		// formatRange gives for untouched bounds.
		if (!TextUtils.isEmpty(mileageRange) && !mileageRange.equals("0-25")) {
			params.put("mileageRanges", mileageRange);
		}
		if (!TextUtils.isEmpty(yearRange) && !yearRange.equals("0-12")) {
			params.put("yearRanges", yearRange);
		}
		if (!TextUtils.isEmpty(priceRange) && !priceRange.equals("0-50") ) {
			params.put("priceRanges", priceRange);
		}
		if(!TextUtils.isEmpty(distanceExpectPrice)){
			params.put("distanceExpectPrice", distanceExpectPrice);
		}
		params.put("version", AppContext.getInstance().getVersionName());
		return params;
	}

	public String getCarRating() {
		return carRating;
	}

	public void setCarRating(String carRating) {
		this.carRating = carRating;
	}

	public String getEnv() {
		return env;
	}

	public void setEnv(String env) {
		this.env = env;
	}

	public String getSeries() {
		return series;
	}

	public void setSeries(String series) {
		this.series = series;
	}


	public String getGearBox() {
		return gearBox;
	}

	public void setGearBox(String gearBox) {
		this.gearBox = gearBox;
	}

	public String getProducer() {
		return producer;
	}

	public void setProducer(String producer) {
		this.producer = producer;
	}

	public String getSeatNum() {
		return seatNum;
	}

	public void setSeatNum(String seatNum) {
		this.seatNum = seatNum;
	}

	public String getVehicleType() {
		return vehicleType;
	}

	public List<Region> getRegions() {
		return regions;
	}

	public void setRegions(List<Region> regions) {
		this.regions = regions;
	}

	public void setVehicleType(String vehicleType) {
		this.vehicleType = vehicleType;
	}

	/**
	 * Restores the defaults that isDefault checks. priceMin, sortField, regions, carModels,
	 * initialized, extraInfo, enabled and lruCache are left as they are.
	 */
	public void reset() {
		this.brands = null;
		this.series = "";
		this.env = "";
		this.carRating = "";
		this.seatNum = "";
		this.gearBox = "";
		this.producer = "";
		this.vehicleType = "";
		sortIndex = 0;
		this.sortIndex = 0;
		this.mileageMax = 25;
		this.mileageMin = 0;
		this.yearMax = 12;
		this.yearMin = 0;
		this.priceMax = 50;
		this.carProvince = "";
		this.hasBid = "";
		this.hasFollow = "";
		this.detectedByCzb = "";
		this.searchWord = "";
		brands = null;
		newCarModels = null;
		// clear() empties the list object itself before the field is nulled, so a caller that
		// passed this list in sees it emptied too.
		if(labelNames!=null && labelNames.size()>0){
			labelNames.clear();
			labelNames = null;
		}
		if(labelItems!=null && labelItems.size()>0){
			labelItems.clear();
			labelItems = null;
		}
		priceRange=null;
		mileageRange=null;
		yearRange=null;
		distanceExpectPrice=null;
		showAll = false;
	}
	
	
	/**
	 * Clears only the search word and leaves every other condition in place.
	 */
	public void clearSearchWord(){
		searchWord = "";
	}

	private boolean initialized;
	private List<CarModel> carModels;

	public boolean isInitialized() {
		return initialized;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	public List<CarModel> getCarModels() {
		return carModels;
	}

	public void setCarModels(List<CarModel> carModels) {
		this.carModels = carModels;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	private String extraInfo;

	/**
	 * The serialization round trip copies the whole object graph, including brands and label
	 * lists. Any failure, such as a non-serializable element, is printed and null is returned, so
	 * callers must check for null.
	 */
	public CarSearchFilter copy() {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(this);

			ByteArrayInputStream bis = new ByteArrayInputStream(
					bos.toByteArray());
			ObjectInputStream ois = new ObjectInputStream(bis);
			return (CarSearchFilter) ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void setMileageRange(String mileageRange) {
		this.mileageRange = mileageRange;
	}

	public void setYearRange(String yearRange) {
		this.yearRange = yearRange;
	}

	public void setPriceRange(String priceRange) {
		this.priceRange = priceRange;
	}


	public void setLabelNames(List<String> labelNames) {
		this.labelNames = labelNames;
	}

	public void setDistanceExpectPrice(String distanceExpectPrice) {
		this.distanceExpectPrice = distanceExpectPrice;
	}

	/**
	 * Cleared to false by reset.
	 */
	private boolean showAll;
	public void setShowAll(boolean showAll) {
		this.showAll = showAll;
	}
	
	public boolean isShowAll(){
		return showAll;
	}

	/** Only cars detected by CZB are asked for, so their rows show the detected mark. */
	public boolean isShowDetectFlag() {
		// Uses the same "1" test that toParams applies before sending isDetectedByCZB.
		return "1".equals(detectedByCzb);
	}
}
