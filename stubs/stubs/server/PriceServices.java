package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The price tools of the stand-in (查历史价): the brand/series/model pickers they use, the auction
 * price estimate and the user's estimate history. Brands come from seed.json "brands", series and
 * models from "carCatalog"; an estimate is worked out from the prices of the seed cars of the same
 * brand (and series, when any), each moved for the difference in age and mileage, in 万元.
 */
class PriceServices {
    private static final int PAGE_SIZE = 10;

    private final BackendStandIn standIn;
    private final List<JsonObject> cars;
    private final JsonObject seed;

    /** userId to its estimates (CheckPriceHistory.ListBean shape), newest first. */
    private final Map<String, List<JsonObject>> history = new HashMap<>();
    private int nextEvaluateId = 1;

    PriceServices(BackendStandIn standIn, List<JsonObject> cars, JsonObject seed) {
        this.standIn = standIn;
        this.cars = cars;
        this.seed = seed;
    }

    void register() {
        standIn.register("getCarBrand", call -> {
            JsonArray brands = new JsonArray();
            for (JsonElement e : standIn.brandsByLetter()) {
                JsonObject brand = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("id", str(brand, "id"));
                row.addProperty("extCode", str(brand, "id"));
                row.addProperty("name", str(brand, "name"));
                row.addProperty("letter", str(brand, "letter"));
                JsonArray models = new JsonArray();
                for (JsonObject model : catalog("models", "brandId", str(brand, "id"))) {
                    JsonObject series = new JsonObject();
                    series.addProperty("brandID", str(brand, "id"));
                    series.addProperty("brandName", str(brand, "name"));
                    series.addProperty("modelId", str(model, "id"));
                    series.addProperty("modelExtCode", str(model, "id"));
                    series.addProperty("modelName", str(model, "title"));
                    series.addProperty("productCt", str(model, "productCt"));
                    series.addProperty("letter", str(brand, "letter"));
                    models.add(series);
                }
                row.add("modelList", models);
                brands.add(row);
            }
            return brands;
        });
        standIn.register("getCarType", call -> {
            JsonObject model = null;
            for (JsonObject m : catalog("models", "id", call.str("modelExtCode"))) {
                model = m;
            }
            JsonArray types = new JsonArray();
            if (model == null) {
                return types;
            }
            for (JsonObject base : catalog("bases", "modelId", str(model, "id"))) {
                JsonObject type = new JsonObject();
                type.addProperty("id", Integer.parseInt(str(base, "id")));
                type.addProperty("name", str(base, "title"));
                type.addProperty("year", str(base, "year"));
                type.addProperty("brandId", str(model, "brandId"));
                type.addProperty("extcode", str(base, "id"));
                type.addProperty("modelname", str(model, "title"));
                types.add(type);
            }
            return types;
        });
        standIn.register("auctionEvaluate", call -> {
            JsonObject user = call.requireUser();
            JsonObject map = call.params.has("map") && call.params.get("map").isJsonObject()
                    ? call.params.getAsJsonObject("map") : call.params;
            String brandName = str(map, "brandName");
            String seriesName = str(map, "seriesName");
            double age = midpoint(str(map, "carAge"));
            double miles = midpoint(str(map, "miles"));
            List<Double> prices = new ArrayList<>();
            for (JsonObject car : comparables(brandName, seriesName)) {
                double price = car.get("currentPrice").getAsDouble() / 10000;
                double ageGap = Double.isNaN(age) ? 0 : age - ageOf(car);
                double milesGap = Double.isNaN(miles) ? 0 : miles - mileageOf(car);
                // about 8% a year and 1.5% every 万公里, never below a fifth of the price
                prices.add(price * Math.max(0.2, 1 - 0.08 * ageGap - 0.015 * milesGap));
            }
            if (prices.isEmpty()) {
                throw new BackendStandIn.Failure(60001, "暂无该车型的成交数据，无法估价");
            }
            double base = 0;
            for (double p : prices) {
                base += p;
            }
            base /= prices.size();
            JsonObject result = new JsonObject();
            result.add("commonly", band(base * 0.8, base * 0.9));
            result.add("good", band(base * 0.9, base * 1.0));
            result.add("fine", band(base * 1.0, base * 1.1));
            result.addProperty("priceMin", round(base * 0.8));
            result.addProperty("priceMax", round(base * 1.1));
            result.addProperty("price", "");
            JsonObject car = findCar(str(map, "auctionCarId"));
            result.addProperty("carRating", car == null ? "" : str(car, "carRating"));

            JsonObject row = new JsonObject();
            for (String key : new String[]{"brandId", "brandName", "seriesId", "seriesName", "modelId", "modelName",
                    "productCt", "cityId", "cityName", "carAge", "miles", "dj"}) {
                // a name the request leaves out (no model picked) is stored empty, not as null
                row.addProperty(key, str(map, key) == null ? "" : str(map, key));
            }
            row.addProperty("evaluateId", String.valueOf(nextEvaluateId++));
            row.addProperty("evaluateDate", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date()));
            row.add("evaluateResult", result);
            historyOf(str(user, "userId")).add(0, row);
            return result;
        });
        standIn.register("auctionEvaluateHistory", call -> {
            JsonObject user = call.requireUser();
            String evaluateId = call.str("evaluateId");
            List<JsonObject> matching = new ArrayList<>();
            for (JsonObject row : historyOf(str(user, "userId"))) {
                if (evaluateId == null || evaluateId.isEmpty() || evaluateId.equals(str(row, "evaluateId"))) {
                    matching.add(row);
                }
            }
            int page = Math.max(1, call.integer(1, "page"));
            int size = Math.max(1, call.integer(PAGE_SIZE, "pageSize"));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(matching.size(), page * size); i++) {
                list.add(matching.get(i));
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
    }

    private List<JsonObject> comparables(String brandName, String seriesName) {
        List<JsonObject> sameBrand = new ArrayList<>();
        List<JsonObject> sameSeries = new ArrayList<>();
        for (JsonObject car : cars) {
            if (brandName != null && brandName.equals(str(car, "carBrand"))) {
                sameBrand.add(car);
                if (seriesName != null && str(car, "carTitle").contains(seriesName)) {
                    sameSeries.add(car);
                }
            }
        }
        return sameSeries.isEmpty() ? sameBrand : sameSeries;
    }

    private static JsonObject band(double min, double max) {
        JsonObject band = new JsonObject();
        band.addProperty("minPrice", round(min));
        band.addProperty("maxPrice", round(max));
        band.addProperty("price", "");
        return band;
    }

    private static String round(double wan) {
        return String.format(Locale.ROOT, "%.2f", wan);
    }

    /** "3-5" gives 4, "2" gives 2, an empty or unreadable value NaN. */
    private static double midpoint(String range) {
        if (range == null || range.isEmpty()) {
            return Double.NaN;
        }
        try {
            String[] ends = range.split("-");
            return ends.length == 2 ? (Double.parseDouble(ends[0]) + Double.parseDouble(ends[1])) / 2
                    : Double.parseDouble(ends[0]);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** Years since the car's registration month ("2016-05"). */
    private static double ageOf(JsonObject car) {
        String regist = str(car, "carRegist");
        try {
            Calendar now = Calendar.getInstance();
            int year = Integer.parseInt(regist.substring(0, 4));
            int month = Integer.parseInt(regist.substring(5, 7));
            return (now.get(Calendar.YEAR) - year) + (now.get(Calendar.MONTH) + 1 - month) / 12.0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** 万公里 of "5.2万公里". */
    private static double mileageOf(JsonObject car) {
        try {
            return Double.parseDouble(str(car, "carMileage").replace("万公里", ""));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private JsonObject findCar(String auctionCarId) {
        for (JsonObject car : cars) {
            if (auctionCarId != null && auctionCarId.equals(str(car, "auctionCarId"))) {
                return car;
            }
        }
        return null;
    }

    private List<JsonObject> catalog(String table, String key, String value) {
        List<JsonObject> rows = new ArrayList<>();
        JsonObject catalog = seed.getAsJsonObject("carCatalog");
        for (JsonElement e : catalog.getAsJsonArray(table)) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    private List<JsonObject> historyOf(String userId) {
        return history.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
