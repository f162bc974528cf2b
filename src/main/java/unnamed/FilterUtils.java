/*
 * Keeps parallel key and name arrays for the car filter choices, where a key and its display name
 * share an index. The helpers turn the comma-separated codes held by a CarSearchFilter into
 * comma-separated display names. Each one splits on commas, finds every code's position in the
 * keys array and appends the name at that same position. The remaining helpers compare two
 * filters, join brand and city IDs, format numeric ranges, and move the last accident code from a
 * code list into a request parameter. An empty selection gives the fallback text, which is also
 * the first name in the tables that begin with "0".
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.aldalor.netauction.core.model.Brand;
import com.aldalor.netauction.core.model.Region;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class FilterUtils {
    /**
     * Each keys array pairs with the names array that follows it by index; where the key "0" comes
     * first, it pairs with the fallback text.
     */
    public static String[] accidentLevelKeys = {"0","1", "2", "3", "4", "5", "6"};
    public static String[] accidentLevelNames = {"不限","一级", "二级", "三级", "四级", "五级", "事故"};
    /**
     * Keys are not in numeric order: "10" sits at index 1 and "6" at index 2, so the codes "10,6"
     * map to the second and third names.
     */
    public static String[] emissionKeys = {"0","10","6","5","4","3","2","1"};
    public static String[] emissionNames = {"不限","新能源","国六","国五","国四","国三","国二","国一"};
    public static String[] originKeys = {"0", "1", "2", "3", "4", "5", "6", "7", "8"};
    public static String[] originNames = {"不限", "德系", "美系", "日系", "英系", "法系", "韩系", "中国", "其他国别"};
    public static String[] mileageKeys = {"0", "1", "2", "3", "4", "5", "6", "7", "8"};
    public static String[] mileageNames = {"不限", "一万公里以下", "1-3万公里", "3-5万公里", "5-8万公里", "8-10万公里", "10万公里以上"};
    public static String[] gearboxKeys = {"0", "1", "2"};
    public static String[] gearboxNames = {"不限", "手动", "自动"};
    public static String[] sourceKeys = {"0","1","2"};
    public static String[] sourceNames = {"不限", "国产", "进口"};
    public static String[] seatKeys = {"0","1","2","3","4","5"};
    public static String[] seatNames = {"不限", "2座", "4座", "5座", "6座", "7座及以上"};
    /**
     * indexOf returns the first match, so "0" always resolves to index 0 and "-1" to index 14, the
     * last name.
     */
    public static String[] bodyKeys = {"0","1","2","3","4","5","6","7","8","9","10","11","12","13","-1","0"};
    public static String[] bodyNames = {"不限","两厢车","三厢车","SUV","MPV","微面","跑车","客车","皮卡","货车","掀背车","旅行车","房车","敞篷车", "其他车型"};

    public static String[] gradeKeys = {"0","1","2","3","4","5","6"};
    public static String[] gradeNames = {"不限","一级","二级","三级","四级","五级","事故"};

    public static String[] emissionStandardKeys = {"0","10","6","5","4","3","2","1"};
    public static String[] emissionStandardNames = {"不限","新能源","国六","国五","国四","国三","国二","国一"};
    /**
     * Each region key other than "0" holds one or more codes joined by commas, rather than a
     * single code.
     */
    public static String[] regionKeys = {"0","1,2,4,5","3,6","7","8"};
    public static String[] regionNames = {"不限","欧美","日韩","中国","其他"};

    public static String[] distanceKeys = {"0", "1", "2", "3", "4", "5", "6", "7","8"};
    public static String[] distanceNames = {"不限", "1万公里以下", "1-3万公里", "3-5万公里", "5-8万公里", "8-10万公里", "10万公里以上"};

    /**
     * The Alt arrays keep the same code-to-name pairs as gearboxKeys, sourceKeys and seatKeys, but
     * put the unrestricted "0" entry last instead of first.
     */
    public static String[] gearboxKeysAlt = {"1", "2", "0"};
    public static String[] gearboxNamesAlt = {"手动", "自动", "不限"};

    public static String[] sourceKeysAlt = {"1", "2","0"};
    public static String[] sourceNamesAlt = {"国产", "进口","不限"};

    public static String[] seatCountKeys = {"1", "2", "3", "4", "5","0"};
    public static String[] seatCountNames = {"2座", "4座", "5座", "6座", "7座及以上","不限"};

    /**
     * Unlike most tables, these start at "1" and have no unrestricted entry.
     */
    public static String[] statusKeys = {"1", "2", "3","4","5"};
    public static String[] statusNames = {"已关注", "已出价", "返置金","减物流","独家车源"};

    /**
     * The last key joins the codes 5 through 14 into one comma-separated entry.
     */
    public static String[] ageRangeKeys = {"0", "1", "2", "3", "4","5,6,7,8,9,10,11,12,13,14"};

    public static String[] bodyNamesShort = {"不限","两厢车","三厢车","SUV","MPV","其他"};

	/**
	 * filter must be non-null. Brand names are joined with commas and no trailing comma, so brands
	 * A and B give "A,B". A null or empty brand list gives the fallback text.
	 */
	public static String getBrandText(CarSearchFilter filter){
        List<Brand> list = filter.getBrands();
        StringBuilder sb = new StringBuilder();
        if (list != null && list.size()!=0) {
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (i != list.size() - 1) {
                        sb.append(list.get(i).getName());
                        sb.append(",");
                    } else {
                        sb.append(list.get(i).getName());
                    }
                }

            }

            return sb.toString();
        }

        return "不限";
    }

    public static String getCountryText(CarSearchFilter filter){
        if(filter == null || TextUtils.isEmpty(filter.getSeries()))
            return "不限";

        // Every code must appear in originKeys; an unknown code gets index -1, and reading
        // originNames with it throws ArrayIndexOutOfBoundsException. Example: "2,7" gives the
        // names at indexes 2 and 7, joined by a comma.
        String[] strChar=filter.getSeries().split(",");
        List<String> listChar = Arrays.asList(FilterUtils.originKeys);
        StringBuilder sb = new StringBuilder();
        if(strChar!=null){
            for(int i = 0;i<strChar.length;i++){

                int index = listChar.indexOf(strChar[i]);
                if(i!=strChar.length-1){
                    sb.append(originNames[index]);
                    sb.append(",");
                }else{
                    sb.append(originNames[index]);
                }
            }
        }
        return sb.toString();
    }

    public static String getAccidentText(CarSearchFilter filter){
        // Besides null and empty, the literal text "null" is also treated as no selection.
        if (filter == null || TextUtils.isEmpty(filter.getCarRating()) || "null".equals(filter.getCarRating())) {
            return "不限";
        }
        return toAccidentText(filter.getCarRating(), "不限");

    }

    public static String toAccidentText(String accidentCar, String defaultValue){
        // Unlike the getter above, "0" also gives the fallback, and here the caller chooses that
        // fallback. Example: "1,6" gives accidentLevelNames[1] and accidentLevelNames[6] joined by
        // a comma.
        if (TextUtils.isEmpty(accidentCar) || "0".equals(accidentCar) || "null".equals(accidentCar)) {
            return defaultValue;
        }

        String[] strChar=accidentCar.split(",");
        List<String> listChar = Arrays.asList(FilterUtils.accidentLevelKeys);
        StringBuilder sb = new StringBuilder();
        if(strChar!=null){
            for(int i = 0;i<strChar.length;i++){

                int index = listChar.indexOf(strChar[i]);
                if(i!=strChar.length-1){
                    sb.append(accidentLevelNames[index]);
                    sb.append(",");
                }else{
                    sb.append(accidentLevelNames[index]);
                }
            }
        }
        return sb.toString();
    }

    public static String getEmissionText(CarSearchFilter filter){
        if (filter == null || TextUtils.isEmpty(filter.getEnv()) || "null".equals(filter.getEnv())) {
            return "不限";
        }
        return toEmissionText(filter.getEnv(),"不限");
    }

    public static String toEmissionText(String iuput,String defalt){
        // The same rules as toAccidentText, using the emission tables; iuput and defalt are the
        // input codes and the fallback.
        if (TextUtils.isEmpty(iuput) || "0".equals(iuput) || "null".equals(iuput)) {
            return defalt;
        }

        String[] strChar=iuput.split(",");
        List<String> listChar = Arrays.asList(FilterUtils.emissionKeys);
        StringBuilder sb = new StringBuilder();
        if(strChar!=null){
            for(int i = 0;i<strChar.length;i++){

                int index = listChar.indexOf(strChar[i]);
                if(i!=strChar.length-1){
                    sb.append(emissionNames[index]);
                    sb.append(",");
                }else{
                    sb.append(emissionNames[index]);
                }
            }
        }
        return sb.toString();
    }

    public static String getGearboxText(CarSearchFilter filter){
        if(filter == null || TextUtils.isEmpty(filter.getGearBox()))
            return "不限";

        // There is no check for "0" here, so "0" maps to the first gearbox name, which is the same
        // text as the fallback.
        String[] strChar=filter.getGearBox().split(",");
        List<String> listChar = Arrays.asList(FilterUtils.gearboxKeys);
        StringBuilder sb = new StringBuilder();
        if(strChar!=null){
            for(int i = 0;i<strChar.length;i++){

                int index = listChar.indexOf(strChar[i]);
                if(i!=strChar.length-1){
                    sb.append(gearboxNames[index]);
                    sb.append(",");
                }else{
                    sb.append(gearboxNames[index]);
                }
            }
        }
        return sb.toString();
    }

    public static String getSeatText(CarSearchFilter filter){
        if(filter == null || TextUtils.isEmpty(filter.getSeatNum()))
            return "不限";

        // Codes outside "0" to "5" throw, because indexOf returns -1.
        String[] strChar=filter.getSeatNum().split(",");
        List<String> listChar = Arrays.asList(FilterUtils.seatKeys);
        StringBuilder sb = new StringBuilder();
        if(strChar!=null){
            for(int i = 0;i<strChar.length;i++){

                int index = listChar.indexOf(strChar[i]);
                if(i!=strChar.length-1){
                    sb.append(seatNames[index]);
                    sb.append(",");
                }else{
                    sb.append(seatNames[index]);
                }
            }
        }
        return sb.toString();
    }

    public static String getBodyText(CarSearchFilter filter){
        if(filter == null || TextUtils.isEmpty(filter.getVehicleType()))
            return "不限";

        // Resolved against the 16 body keys; "-1" gives index 14.
        String[] strChar=filter.getVehicleType().split(",");
        List<String> listChar = Arrays.asList(FilterUtils.bodyKeys);
        StringBuilder sb = new StringBuilder();
        if(strChar!=null){
            for(int i = 0;i<strChar.length;i++){

                int index = listChar.indexOf(strChar[i]);
                if(i!=strChar.length-1){
                    sb.append(bodyNames[index]);
                    sb.append(",");
                }else{
                    sb.append(bodyNames[index]);
                }
            }
        }
        return sb.toString();
    }

    public static String getSourceText(CarSearchFilter filter){
        if(filter == null || TextUtils.isEmpty(filter.getProducer()))
            return "不限";

        // Uses sourceKeys, whose order matches sourceNames.
        String[] strChar=filter.getProducer().split(",");
        List<String> listChar = Arrays.asList(FilterUtils.sourceKeys);
        StringBuilder sb = new StringBuilder();
        if(strChar!=null){
            for(int i = 0;i<strChar.length;i++){

                int index = listChar.indexOf(strChar[i]);
                if(i!=strChar.length-1){
                    sb.append(sourceNames[index]);
                    sb.append(",");
                }else{
                    sb.append(sourceNames[index]);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Compares field by field and returns true at the first difference. Both filters, and all
     * their string fields compared by equals, must be non-null, or a NullPointerException is
     * thrown. Brands and regions are compared as joined ID strings, so the same brands in another
     * order count as changed: [3,7] and [7,3] differ.
     */
    public static boolean isFilterChanged(CarSearchFilter filter1, CarSearchFilter filter2) {
        if (!getBrandIds(filter1).equals(getBrandIds(filter2)))
            return true;
        if (!getCityIds(filter1.getRegions()).equals(getCityIds(filter2.getRegions())))
            return true;
        if (!filter1.getSeries().equals(filter2.getSeries()))
            return true;
        if (!filter1.getEnv().equals(filter2.getEnv()))
            return true;
        if (!filter1.getCarRating().equals(filter2.getCarRating()))
            return true;
        if (!filter1.getSeatNum().equals(filter2.getSeatNum()))
            return true;
        if (!filter1.getGearBox().equals(filter2.getGearBox()))
            return true;
        if (!filter1.getProducer().equals(filter2.getProducer()))
            return true;
        if (!filter1.getVehicleType().equals(filter2.getVehicleType()))
            return true;

        // The sort index and the range bounds are int values compared directly, so 0 counts as a
        // value like any other.
        if (filter1.getSortIndex()!=filter2.getSortIndex())
            return true;

        if (filter1.getMileageMax() != filter2.getMileageMax())
            return true;
        if (filter1.getMileageMin() != filter2.getMileageMin())
            return true;

        if (filter1.getYearMax() != filter2.getYearMax())
            return true;

        if (filter1.getYearMin() != filter2.getYearMin())
            return true;

        if (filter1.getPriceMax() != filter2.getPriceMax())
            return true;
        if (filter1.getPriceMin() != filter2.getPriceMin())
            return true;

        return false;
    }

    /**
     * The else branch is never reached, because i stays below brands.size() inside the loop. Every
     * ID is therefore followed by a comma: IDs 3 and 7 give "3,7,". A null or empty list gives "".
     * isFilterChanged uses this same format on both sides.
     */
    public static String getBrandIds(CarSearchFilter filter) {
        List<Brand> brands = filter.getBrands();
        StringBuilder sb = new StringBuilder();
        if (brands != null) {
            for (int i = 0; i < brands.size(); i++) {
                if (i != brands.size()) {
                    sb.append(brands.get(i).getId());
                    sb.append(",");
                } else {
                    sb.append(brands.get(i).getId());
                }

            }

        }
        return sb.toString();
    }

    /**
     * Unlike getBrandIds, no comma follows the last ID: cities 10 and 20 give "10,20". A null list
     * gives "".
     */
    public static String getCityIds(List<Region> region) {
        StringBuilder sb = new StringBuilder();
        if (region != null) {
            for (int i = 0; i < region.size(); i++) {
                if (i != region.size() - 1) {
                    sb.append(region.get(i).getCityId());
                    sb.append(",");
                } else {
                    sb.append(region.get(i).getCityId());
                }
            }
        }

        return sb.toString();
    }

    public static String formatRange(int min, int max, int infinite, String unit) {
        return formatRangeWithDefault(min, max, infinite, unit, "不限");
    }

    /**
     * min 0 means there is no lower bound, and max equal to infinite means there is no upper
     * bound. With unit "km" and infinite 50: (2,5) gives "2-5km"; (0,5) gives "5km" with the
     * upper-bound suffix; (2,50) gives "2km" with the lower-bound suffix; (0,50) gives
     * defaultText.
     */
    public static String formatRangeWithDefault(int min, int max, int infinite, String unit, String defaultText) {
        String result = defaultText;

        if (min != 0 && max != infinite) {
            result = min + "-" + max + unit;
        } else if (min == 0 && max != infinite) {
            result = max + unit + "以内";
        } else if (min != 0 && max == infinite) {
            result = min + unit + "以上";
        }

        return result;
    }

    // Sets the accident flag in the params and drops the accident code from the comma separated list.
    @NonNull
    public static StringBuilder stripAccidentCodes(Map<String, String> paramsMap, String value) {
        // The last accident key, which pairs with the last name in accidentLevelNames.
        String infinite = accidentLevelKeys[accidentLevelKeys.length - 1];
        StringBuilder codes = new StringBuilder();
        // If the code is absent, value is copied as it is and paramsMap is left untouched.
        if (TextUtils.isEmpty(value) || !value.contains(infinite)) {
            codes.append(value);
        } else {
            paramsMap.put("accidentCar", "1");
            String[] separated = value.split(",");
            for (int i = 0; i < separated.length; i++) {
                // contains is a substring test, so any part that includes the code's characters is
                // dropped.
                if (!separated[i].contains(infinite)) {
                    codes.append(separated[i]);
                    codes.append(",");
                }
            }
            // Removes the trailing comma: "2,6,3" becomes "2,3," and then "2,3", with accidentCar
            // set to "1". A value of just "6" leaves an empty builder.
            if (codes.length() > 1) {
                codes.deleteCharAt(codes.length() - 1);
            }

        }
        return codes;
    }
}
