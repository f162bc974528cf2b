/*
 * State lives only in memory: each user's coupons, copied from the seed with "used" set false, and
 * each user's query records. A single counter numbers the "MQ", "MP" and "M" ids alike, so their
 * numbers interleave. A coupon stops being offered once submitting a query marks it used, or once
 * its overTime text sorts before today's date.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The maintenance-record query (维保查询) services of the stand-in: the VIN check, the coupons a query
 * can use, ordering a query (paid through the pay screens, or covered by a coupon), the user's query
 * records, and the query-coupon packages on sale. The tariff, the brands that need an engine number,
 * the packages and each user's coupons come from seed.json ("maintenance"); a VIN is known when it
 * is one of the seed cars'.
 */
class MaintenanceServices {
    private final BackendStandIn standIn;
    private final List<JsonObject> cars;
    private final JsonObject config;

    /** userId to its coupons (DiscountCouponModel.CouponsBean shape plus "used"). */
    private final Map<String, List<JsonObject>> coupons = new HashMap<>();
    /** userId to its query records (MaintenanceList.Maintenance shape), newest first. */
    private final Map<String, List<JsonObject>> records = new HashMap<>();
    private int nextId = 1;

    MaintenanceServices(BackendStandIn standIn, List<JsonObject> cars, JsonObject seed) {
        this.standIn = standIn;
        this.cars = cars;
        this.config = seed.has("maintenance") ? seed.getAsJsonObject("maintenance") : new JsonObject();
        for (JsonElement e : array("coupons")) {
            JsonObject coupon = e.getAsJsonObject().deepCopy();
            coupon.addProperty("used", false);
            couponsOf(str(coupon, "userId")).add(coupon);
        }
    }

    void register() {
        standIn.register("queryCarDetection", call -> {
            JsonObject user = call.requireUser();
            String vin = call.str("vin");
            String engineNumber = call.str("engineNumber");
            JsonObject check = new JsonObject();
            JsonObject car = carOfVin(vin);
            List<JsonObject> usable = usableCoupons(user);
            if (vin == null || vin.length() != 17) {
                check.addProperty("code", 1);
                check.addProperty("message", "请输入17位车架号");
                return check;
            }
            if (car == null) {
                check.addProperty("code", 1);
                check.addProperty("message", "暂不支持该车架号的查询");
                return check;
            }
            String brand = str(car, "carBrand");
            check.addProperty("brand", brand);
            check.addProperty("price", price());
            check.addProperty("availableCount", usable.size());
            check.add("couponsBeans", couponViews(usable));
            if (needsEngineNumber(brand) && (engineNumber == null || engineNumber.isEmpty())) {
                check.addProperty("code", 3);
                check.addProperty("message", brand + "车辆需要填写发动机号");
                return check;
            }
            JsonObject last = lastRecordOf(user, vin);
            if (last != null) {
                check.addProperty("code", 2);
                check.addProperty("message", "该车辆已查询过");
                check.addProperty("buyTime", str(last, "buyTime"));
                JsonObject info = new JsonObject();
                info.addProperty("maintenanceOrderId", str(last, "maintainBuyId"));
                check.add("maintenanceInfo", info);
                return check;
            }
            check.addProperty("code", 0);
            check.addProperty("message", "");
            return check;
        });
        standIn.register("queryAvailableCoupons", call -> {
            JsonObject user = call.requireUser();
            JsonObject car = carOfVin(call.str("frameNumber"));
            JsonObject data = new JsonObject();
            data.addProperty("brand", car == null ? "" : str(car, "carBrand"));
            data.addProperty("price", price());
            data.add("coupons", couponViews(usableCoupons(user)));
            return data;
        });
        standIn.register("createMaintenanceQueryOrder", call -> {
            JsonObject user = call.requireUser();
            requireCar(call.str("frameNumber"));
            double total = amount(call.str("totalMoney"));
            JsonObject coupon = call.str("exCouponId") == null || call.str("exCouponId").isEmpty()
                    ? null : requireCoupon(user, call.str("exCouponId"));
            double expected = Math.max(0, Double.parseDouble(price()) - (coupon == null ? 0 : derate(coupon)));
            if (total <= 0 || Math.abs(total - expected) > 0.001) {
                throw new BackendStandIn.Failure(50002, "订单金额有误，请重新下单");
            }
            // the order waits for the pay screens (whose stand-ins never pay): no record comes of it
            JsonObject data = new JsonObject();
            data.addProperty("queryMaintenanceOrderId", "MQ" + (nextId++));
            return data;
        });
        standIn.register("submitMaintenanceQueryOrder", call -> {
            JsonObject user = call.requireUser();
            JsonObject car = requireCar(call.str("frameNumber"));
            JsonObject coupon = requireCoupon(user, call.str("exCouponId"));
            if (derate(coupon) < Double.parseDouble(price())) {
                throw new BackendStandIn.Failure(50003, "该券不足以抵扣查询费用，请支付后查询");
            }
            coupon.addProperty("used", true);
            JsonObject record = newRecord(user, car, call.str("frameNumber"), call.str("engineNumber"));
            JsonObject data = new JsonObject();
            data.addProperty("maintenanceOrderId", str(record, "maintainBuyId"));
            return data;
        });
        standIn.register("getMaintenanceList", call -> {
            JsonObject user = call.requireUser();
            List<JsonObject> mine = recordsOf(str(user, "userId"));
            int page = Math.max(1, call.integer(1, "page"));
            int size = Math.max(1, call.integer(10, "pageSize"));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
                list.add(mine.get(i));
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", mine.size());
            data.add("maintainInfoVos", list);
            return data;
        });
        standIn.register("queryBuyerTypeInfo", call -> {
            call.requireUser();
            JsonArray list = new JsonArray();
            for (JsonElement e : array("packages")) {
                JsonObject pack = e.getAsJsonObject();
                JsonObject view = new JsonObject();
                view.addProperty("ruleId", str(pack, "ruleId"));
                view.addProperty("businessType", "8");
                view.addProperty("name", str(pack, "name"));
                view.addProperty("couponName", str(pack, "name"));
                view.addProperty("denomination", str(pack, "price"));
                view.addProperty("denominationName", str(pack, "price") + "元");
                view.addProperty("type", 1);
                view.addProperty("detailDes", str(pack, "extinfo"));
                view.addProperty("effectTime", str(pack, "effectTime"));
                view.addProperty("overTime", str(pack, "overTime"));
                list.add(view);
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", list.size());
            data.addProperty("rows", list.size());
            data.add("list", list);
            return data;
        });
        standIn.register("queryRuleDetail", call -> {
            call.requireUser();
            JsonObject pack = null;
            for (JsonElement e : array("packages")) {
                if (e.getAsJsonObject().get("ruleId").getAsString().equals(call.str("ruleId"))) {
                    pack = e.getAsJsonObject();
                }
            }
            if (pack == null) {
                throw new BackendStandIn.Failure(50004, "该查询券已下架");
            }
            JsonObject detail = new JsonObject();
            detail.addProperty("maintenanceActivityOrderId", "MP" + (nextId++));
            detail.addProperty("ruleId", str(pack, "ruleId"));
            detail.addProperty("price", str(pack, "price"));
            detail.addProperty("useCount", str(pack, "useCount"));
            detail.addProperty("extinfo", str(pack, "extinfo"));
            return detail;
        });
    }

    private JsonObject newRecord(JsonObject user, JsonObject car, String vin, String engineNo) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        JsonObject record = new JsonObject();
        record.addProperty("maintainBuyId", "M" + (nextId++));
        record.addProperty("brandLogo", "");
        record.addProperty("carTitle", str(car, "carTitle"));
        record.addProperty("vin", vin);
        record.addProperty("engineNo", engineNo == null ? "" : engineNo);
        record.addProperty("buyTime", time);
        // the report is made from the car's own records at once
        record.addProperty("reportTime", time.substring(0, 10));
        record.addProperty("status", 2);
        record.addProperty("statusinfo", "已出报告");
        recordsOf(str(user, "userId")).add(0, record);
        return record;
    }

    private JsonObject lastRecordOf(JsonObject user, String vin) {
        for (JsonObject record : recordsOf(str(user, "userId"))) {
            if (vin.equalsIgnoreCase(str(record, "vin"))) {
                return record;
            }
        }
        return null;
    }

    private JsonObject carOfVin(String vin) {
        if (vin == null) {
            return null;
        }
        for (JsonObject car : cars) {
            if (vin.equalsIgnoreCase(str(car, "vin"))) {
                return car;
            }
        }
        return null;
    }

    private JsonObject requireCar(String vin) throws BackendStandIn.Failure {
        JsonObject car = carOfVin(vin);
        if (car == null) {
            throw new BackendStandIn.Failure(50001, "暂不支持该车架号的查询");
        }
        return car;
    }

    private JsonObject requireCoupon(JsonObject user, String exCouponId) throws BackendStandIn.Failure {
        for (JsonObject coupon : usableCoupons(user)) {
            if (str(coupon, "exCouponId").equals(exCouponId)) {
                return coupon;
            }
        }
        throw new BackendStandIn.Failure(50005, "查询券不可用");
    }

    private boolean needsEngineNumber(String brand) {
        for (JsonElement e : array("engineNumberBrands")) {
            if (e.getAsString().equals(brand)) {
                return true;
            }
        }
        return false;
    }

    private List<JsonObject> usableCoupons(JsonObject user) {
        List<JsonObject> usable = new ArrayList<>();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        for (JsonObject coupon : couponsOf(str(user, "userId"))) {
            String over = str(coupon, "overTime");
            if (!coupon.get("used").getAsBoolean() && (over == null || over.compareTo(today) >= 0)) {
                usable.add(coupon);
            }
        }
        return usable;
    }

    private JsonArray couponViews(List<JsonObject> list) {
        JsonArray views = new JsonArray();
        for (JsonObject coupon : list) {
            JsonObject view = coupon.deepCopy();
            view.remove("userId");
            view.remove("used");
            view.addProperty("businessType", "8");
            view.addProperty("derate", derate(coupon));
            views.add(view);
        }
        return views;
    }

    private static double derate(JsonObject coupon) {
        return amount(str(coupon, "denomination"));
    }

    private String price() {
        return config.has("price") ? config.get("price").getAsString() : "0";
    }

    private JsonArray array(String name) {
        return config.has(name) ? config.getAsJsonArray(name) : new JsonArray();
    }

    private List<JsonObject> couponsOf(String userId) {
        return coupons.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    private List<JsonObject> recordsOf(String userId) {
        return records.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    private static double amount(String text) {
        try {
            return text == null || text.isEmpty() ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
