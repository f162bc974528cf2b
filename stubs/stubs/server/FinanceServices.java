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
 * The finance and logistics services of the stand-in: the 置车贷 application wizard (its step
 * statuses and the data of each step, per user), the loan lists, and car transport orders (quote,
 * place, pay state, cancel, receive, track, rate). State lives in memory beside the stand-in's own;
 * cars and stores come from seed.json.
 */
class FinanceServices {
    private static final int PAGE_SIZE = 10;

    private final BackendStandIn standIn;
    private final List<JsonObject> cars;
    private final JsonObject seed;

    /** userId to its credit application: step statuses and the saved form of each step. */
    private final Map<String, JsonObject> applications = new HashMap<>();
    /** userId to its logistics orders, oldest first. */
    private final Map<String, List<JsonObject>> orders = new HashMap<>();
    /** userId to its loans (credit.model.Loan shape), newest first. */
    private final Map<String, List<JsonObject>> loans = new HashMap<>();
    private int nextOrderId = 9001;

    FinanceServices(BackendStandIn standIn, List<JsonObject> cars, JsonObject seed) {
        this.standIn = standIn;
        this.cars = cars;
        this.seed = seed;
    }

    void register() {
        registerCreditApplication();
        registerLoans();
        registerLogistics();
    }

    // ---- 置车贷 application wizard ----

    private static final String[] STEPS = {"validationStatus", "personalStatus", "businessStatus",
            "qualificationStatus", "contactStatus", "bankCardStatus"};

    private void registerCreditApplication() {
        standIn.register("getCreditBranchStatus", call -> {
            JsonObject app = application(call);
            JsonObject status = new JsonObject();
            for (String step : STEPS) {
                status.addProperty(step, app.get(step).getAsInt());
            }
            status.addProperty("mobileOperator_authentication_status", app.get("mobileStatus").getAsInt());
            status.addProperty("taobao_authentication_status", 0);
            status.addProperty("jingdong_authentication_status", 0);
            status.addProperty("dataAuthorizationStatus", app.get("mobileStatus").getAsInt());
            status.addProperty("isRepeatPreCredit", app.get("submitted").getAsBoolean() ? 1 : 0);
            status.addProperty("buyerId", str(call.requireUser(), "userId"));
            status.addProperty("id", app.get("id").getAsInt());
            JsonObject data = new JsonObject();
            data.add("creditStatusDO", status);
            return inner(data);
        });
        // 身份认证: the name and ID number must be the account's own
        standIn.register("verifyIdName", call -> {
            JsonObject user = call.requireUser();
            boolean match = same(call.str("idCard"), str(user, "card")) && same(call.str("name"), str(user, "name"));
            JsonObject data = accredit(match ? "1" : "2", match ? "" : "姓名与身份证号不一致");
            data.addProperty("liveness_switch", "off");
            return data;
        });
        standIn.register("hackDetect", call -> same(call.str("idCard"), str(call.requireUser(), "card")));
        standIn.register("saveIdentifyCheckInformation", call -> {
            JsonObject user = call.requireUser();
            if (!same(call.str("idCard"), str(user, "card"))) {
                return accredit("2", "身份证号与账户不一致");
            }
            JsonObject app = application(call);
            app.add("idCardInfo", call.params.deepCopy());
            app.addProperty("validationStatus", 1);
            return accredit("1", "");
        });
        standIn.register("getPersonalInformation", call -> {
            JsonObject data = new JsonObject();
            data.add("personalInfoVO", application(call).get("personalInfo"));
            return inner(data);
        });
        standIn.register("savePersonalInformation", call -> {
            required(call, "eduExp", "学历");
            required(call, "jzAddress4", "居住地址");
            JsonObject app = application(call);
            app.add("personalInfo", call.params.deepCopy());
            app.addProperty("personalStatus", 1);
            return null;
        });
        standIn.register("getBusinessInformation", call -> {
            JsonObject data = new JsonObject();
            data.add("businessInfoVO", application(call).get("businessInfo"));
            return inner(data);
        });
        standIn.register("saveBusinessInformation", call -> {
            required(call, "workCorp", "公司名称");
            JsonObject app = application(call);
            app.add("businessInfo", call.params.deepCopy());
            app.addProperty("businessStatus", 1);
            return null;
        });
        standIn.register("getQualificationInformation", call -> {
            JsonObject app = application(call);
            JsonObject data = new JsonObject();
            data.addProperty("resultCode", 0);
            data.addProperty("resultMessage", "成功");
            JsonObject saved = app.get("qualification").isJsonObject() ? app.getAsJsonObject("qualification") : new JsonObject();
            String[][] groups = {{"门头照", "carStorePicName"}, {"营业执照", "operateLicensePicName"},
                    {"租赁合同", "storeProtocolPicName"}, {"资产证明", "assetCertificatePicName"}, {"水电单据", "waterTicketPicName"}};
            for (int i = 0; i < groups.length; i++) {
                JsonObject group = new JsonObject();
                group.addProperty("name", groups[i][0]);
                JsonArray photos = new JsonArray();
                for (int n = 1; n <= 6; n++) {
                    String name = str(saved, groups[i][1] + n);
                    if (name != null && !name.isEmpty()) {
                        JsonObject photo = new JsonObject();
                        photo.addProperty("name", name);
                        photo.addProperty("url", "/xhttp/common/file/" + name);
                        photos.add(photo);
                    }
                }
                group.add("photolist", photos);
                data.add("result" + (i + 1), group);
            }
            return inner(data);
        });
        standIn.register("saveMaterialInformation", call -> {
            JsonObject app = application(call);
            app.add("qualification", call.params.deepCopy());
            app.addProperty("qualificationStatus", 1);
            return accredit("1", "");
        });
        standIn.register("fetchContactsInfo", call -> {
            JsonObject data = new JsonObject();
            data.add("contactInfoVO", application(call).get("contacts"));
            return inner(data);
        });
        standIn.register("submitContactsInfo", call -> {
            for (int i = 1; i <= 3; i++) {
                required(call, "telName" + i, "联系人" + i + "姓名");
                if (!isMobile(call.str("emergencyContact" + i))) {
                    throw new BackendStandIn.Failure(30001, "联系人" + i + "手机号格式不正确");
                }
            }
            JsonObject app = application(call);
            app.add("contacts", call.params.deepCopy());
            app.addProperty("contactStatus", 1);
            return null;
        });
        // 老版授权里的三个紧急联系人
        standIn.register("addEmergencyContact", call -> {
            JsonObject app = application(call);
            app.add("emergencyContacts", call.params.deepCopy());
            app.addProperty("contactStatus", 1);
            return null;
        });
        standIn.register("getBankCardInformation", call -> {
            JsonObject data = new JsonObject();
            data.add("bankInfoDO", application(call).getAsJsonArray("bankCards"));
            return inner(data);
        });
        // 银行卡四要素：预留手机号须为 11 位手机号
        standIn.register("verifyIdNameBankcardPhone", call -> {
            call.requireUser();
            return isMobile(call.str("bankPhoneNum")) ? accredit("1", "") : accredit("2", "预留手机号与银行卡不匹配");
        });
        standIn.register("saveBankCardsInformation", call -> {
            JsonObject user = call.requireUser();
            if (!isMobile(call.str("bankPhoneNum"))) {
                return accredit("2", "预留手机号与银行卡不匹配");
            }
            JsonObject app = application(call);
            JsonArray cards = app.getAsJsonArray("bankCards");
            JsonObject card = new JsonObject();
            card.addProperty("id", cards.size() + 1);
            card.addProperty("applyName", str(user, "name"));
            card.addProperty("idCard", str(user, "card"));
            card.addProperty("buyerId", str(user, "userId"));
            card.addProperty("bankMobileNo", call.str("bankPhoneNum"));
            card.addProperty("isDebitCard", "1".equals(call.str("ifDebitCard")) ? 1 : 0);
            card.addProperty("openBankName", call.str("bankCardName"));
            card.addProperty("creditCard", call.str("bankCardNo", "cardNo", "creditCard"));
            cards.add(card);
            app.addProperty("bankCardStatus", 1);
            return accredit("1", "");
        });
        // 提交申请：六项资料齐全才受理
        standIn.register("submitCreditApply", call -> {
            JsonObject app = application(call);
            boolean complete = true;
            for (String step : STEPS) {
                complete &= app.get(step).getAsInt() == 1;
            }
            if (complete) {
                app.addProperty("submitted", true);
            }
            JsonObject info = new JsonObject();
            info.addProperty("resultCode", 0);
            info.addProperty("resultStatus", complete ? 1 : 0);
            return info;
        });
    }

    private JsonObject application(BackendStandIn.Call call) throws BackendStandIn.Failure {
        String userId = str(call.requireUser(), "userId");
        JsonObject app = applications.get(userId);
        if (app == null) {
            app = new JsonObject();
            app.addProperty("id", applications.size() + 1);
            for (String step : STEPS) {
                app.addProperty(step, 0);
            }
            app.addProperty("mobileStatus", 0);
            app.addProperty("submitted", false);
            app.add("personalInfo", com.google.gson.JsonNull.INSTANCE);
            app.add("businessInfo", com.google.gson.JsonNull.INSTANCE);
            app.add("contacts", com.google.gson.JsonNull.INSTANCE);
            app.add("qualification", com.google.gson.JsonNull.INSTANCE);
            app.add("bankCards", new JsonArray());
            applications.put(userId, app);
        }
        return app;
    }

    /** An AccreditData answer: status "OK" with result "1" (passed) or another result and a reason. */
    private static JsonObject accredit(String result, String reason) {
        JsonObject data = new JsonObject();
        data.addProperty("status", "OK");
        data.addProperty("result", result);
        data.addProperty("reason", reason);
        return data;
    }

    /** These services nest a second Result inside resultData. */
    private static JsonObject inner(JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("resultCode", 0);
        result.addProperty("resultMessage", "成功");
        result.add("resultData", data);
        return result;
    }

    // ---- loans ----

    private void registerLoans() {
        standIn.register("queryCreditList", call -> loanPage(call, null));
        standIn.register("queryOutsideCreditList", call -> loanPage(call, "OUTSIDE"));
        // 未还款：已放款、还款中和逾期的贷款
        standIn.register("queryRepaymentList", call -> loanPage(call, "UNPAID"));
        standIn.register("queryBankCardInfo", call -> {
            JsonObject app = application(call);
            JsonArray cards = app.getAsJsonArray("bankCards");
            JsonObject info = new JsonObject();
            if (cards.size() > 0) {
                JsonObject card = cards.get(0).getAsJsonObject();
                info.addProperty("openBankName", str(card, "openBankName"));
                info.addProperty("bankChName", str(card, "openBankName"));
                info.addProperty("creditCard", str(card, "creditCard"));
            }
            return info;
        });
        standIn.register("updateBankCardId", call -> {
            JsonObject app = application(call);
            String cardNo = call.str("bankCardId", "creditCard", "cardNo");
            if (cardNo == null || !cardNo.matches("\\d{12,19}")) {
                throw new BackendStandIn.Failure(30002, "银行卡号格式不正确");
            }
            JsonArray cards = app.getAsJsonArray("bankCards");
            JsonObject card = cards.size() > 0 ? cards.get(0).getAsJsonObject() : new JsonObject();
            card.addProperty("creditCard", cardNo);
            if (call.str("bankName", "openBankName") != null) {
                card.addProperty("openBankName", call.str("bankName", "openBankName"));
            }
            if (cards.size() == 0) {
                cards.add(card);
            }
            return null;
        });
    }

    private Object loanPage(BackendStandIn.Call call, String kind) throws BackendStandIn.Failure {
        String userId = str(call.requireUser(), "userId");
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject loan : loans.computeIfAbsent(userId, k -> new ArrayList<>())) {
            String stat = str(loan, "stat");
            boolean outside = "2".equals(str(loan, "platformType"));
            if ("OUTSIDE".equals(kind) ? outside
                    : "UNPAID".equals(kind) ? ("ALREADY_LOAN".equals(stat) || "PREVIOUS_REPAYING".equals(stat) || "ALREADY_OVERDUE".equals(stat))
                    : !outside) {
                matching.add(loan);
            }
        }
        int page = Math.max(1, call.integer(1, "currentPage", "page", "pageNum"));
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(matching.size(), page * PAGE_SIZE); i++) {
            list.add(matching.get(i));
        }
        data.add("list", list);
        data.addProperty("total", matching.size());
        return data;
    }

    // ---- logistics (车辆物流) ----

    /** Order states: 1 待付款, 2 已付款待安排, 3 竞拍中, 4 运输中, 5 已收车, 6 已取消; status = state * 100 + 1. */
    private void registerLogistics() {
        // 预计价：车辆所在城市的提车点为出发地
        standIn.register("getInitInfoByCarId", call -> {
            JsonObject user = call.requireUser();
            JsonObject car = carById(call.str("carId"));
            JsonObject from = storeOfCar(car);
            if (from == null) {
                throw new BackendStandIn.Failure(40001, "车辆所在城市暂未开通物流");
            }
            JsonObject pre = new JsonObject();
            pre.addProperty("buyerName", str(user, "name"));
            pre.addProperty("buyerPhone", str(user, "phone"));
            pre.add("carInfo", logisticCar(car, call.str("transactionId")));
            pre.add("otherTransCar", new JsonArray());
            pre.add("from", address(from));
            pre.addProperty("refTransFee", transFee(from, storeOfCity(str(user, "city"))));
            return pre;
        });
        standIn.register("getStoreByCityId", call -> {
            JsonObject stores = new JsonObject();
            for (JsonObject store : stores()) {
                if (String.valueOf(call.integer(0, "cityId")).equals(str(store, "cityId"))) {
                    stores.addProperty(str(store, "storeId"), str(store, "storeAddress") + "(" + str(store, "storeName") + ")");
                }
            }
            return stores;
        });
        // 询价：运费按两城距离，保险费为车价的千分之三
        standIn.register("enquiryPrice", call -> {
            JsonObject from = storeOfCity(call.str("fromCityId"));
            JsonObject to = storeOfCity(call.str("toCityId"));
            if (from == null || to == null) {
                throw new BackendStandIn.Failure(40001, "该线路暂未开通物流");
            }
            JsonArray quoted = new JsonArray();
            JsonElement all = call.params.get("allCars");
            if (all != null && all.isJsonArray()) {
                for (JsonElement e : all.getAsJsonArray()) {
                    JsonObject car = e.getAsJsonObject().deepCopy();
                    car.addProperty("transFee", transFee(from, to));
                    car.addProperty("insFee", insFee(car));
                    car.addProperty("orderModeType", 1);
                    quoted.add(car);
                }
            }
            return quoted;
        });
        // 上门提车/送车服务费：1 板车 200 元，2 代驾 300 元
        standIn.register("enquiryService", call -> {
            JsonObject fee = new JsonObject();
            fee.addProperty("pickFromStore", call.integer(0, "type1"));
            fee.addProperty("sendToStore", call.integer(0, "type2"));
            fee.addProperty("pickFromStoreFee", serviceFee(call.integer(0, "type1")));
            fee.addProperty("sendToStoreFee", serviceFee(call.integer(0, "type2")));
            return fee;
        });
        // 物流活动：首单立减 100 元
        standIn.register("queryActivity", call -> {
            JsonObject user = call.requireUser();
            boolean first = ordersOf(str(user, "userId")).isEmpty();
            JsonObject activity = new JsonObject();
            activity.addProperty("isActivity", first ? 1 : 0);
            activity.addProperty("discountFee", first ? 100 : 0);
            activity.addProperty("couponName", first ? "首单立减" : "");
            activity.add("coupons", new JsonArray());
            return activity;
        });
        standIn.register("getInsuranceNotice", call -> {
            JsonObject notice = new JsonObject();
            notice.addProperty("title", "运输保险须知");
            notice.addProperty("content", "保险费按车价的千分之三计收，运输途中车辆损失由承运方按车价赔付。");
            return notice;
        });
        standIn.register("placeLogisticsOrder", this::placeOrder);
        standIn.register("logisticsOrderList", call -> {
            String userId = str(call.requireUser(), "userId");
            int tab = call.integer(1, "status");
            int page = Math.max(1, call.integer(1, "startPage"));
            int size = Math.max(1, call.integer(PAGE_SIZE, "pageSize"));
            List<JsonObject> matching = new ArrayList<>();
            for (JsonObject order : ordersOf(userId)) {
                int state = order.get("sourceStatus").getAsInt();
                // tab 5 (已完成) also lists cancelled orders
                if (state == tab || (tab == 5 && state == 6)) {
                    matching.add(orderSummary(order));
                }
            }
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(matching.size(), page * size); i++) {
                list.add(matching.get(i));
            }
            return list;
        });
        standIn.register("getLogisticsOrderInfo", call -> detail(orderOf(call, call.str("carSourceOrderId"))));
        standIn.register("cancelLogisticsOrder", call -> {
            JsonObject order = orderOf(call, call.str("carSourceId"));
            int state = order.get("sourceStatus").getAsInt();
            if (state > 2) {
                throw new BackendStandIn.Failure(40002, "物流已安排，无法取消订单");
            }
            setState(order, 6, state == 2 ? "已取消，运费将原路退回" : "已取消");
            order.addProperty("status", 601);
            return "订单已取消";
        });
        standIn.register("receiveCar", call -> {
            JsonObject order = orderOf(call, call.str("carSourceId"));
            if (order.get("sourceStatus").getAsInt() != 4) {
                throw new BackendStandIn.Failure(40003, "车辆尚未发运，无法确认收车");
            }
            setState(order, 5, "已收车");
            addTrack(order, "买家已确认收车", str(order, "endAddress"));
            return null;
        });
        standIn.register("auctionCustomerService", call -> {
            JsonObject order = orderOf(call, call.str("carSourceId"));
            return "物流客服将尽快联系您处理订单 " + str(order, "carSourceCode");
        });
        standIn.register("queryLogisticsProcess", call -> {
            JsonObject order = orderOf(call, call.str("carSourceId"));
            JsonObject track = new JsonObject();
            track.addProperty("logisticsUserName", str(order, "logisticsName"));
            track.addProperty("endAddress", str(order, "endAddress"));
            JsonArray newestFirst = new JsonArray();
            JsonArray steps = order.getAsJsonArray("track");
            for (int i = steps.size() - 1; i >= 0; i--) {
                newestFirst.add(steps.get(i));
            }
            track.add("orderArray", newestFirst);
            return track;
        });
        standIn.register("evaluateLogistics", call -> {
            JsonObject order = orderOf(call, call.str("carSourceId"));
            int level = call.integer(0, "selectedLevel");
            if (level != 1 && level != 3 && level != 5) {
                throw new BackendStandIn.Failure(40004, "请选择评价");
            }
            order.addProperty("evaluateLevel", level);
            order.addProperty("evaluation", call.str("evaluation"));
            return null;
        });
    }

    private Object placeOrder(BackendStandIn.Call call) throws BackendStandIn.Failure {
        JsonObject user = call.requireUser();
        JsonObject from = storeOfCity(call.str("startCityId"));
        JsonObject to = storeOfCity(call.str("endCityId"));
        if (from == null || to == null) {
            throw new BackendStandIn.Failure(40001, "该线路暂未开通物流");
        }
        JsonElement carArray = call.params.get("carArray");
        if (carArray == null || !carArray.isJsonArray() || carArray.getAsJsonArray().size() == 0) {
            throw new BackendStandIn.Failure(40005, "请选择需要物流的车辆");
        }
        for (JsonObject order : ordersOf(str(user, "userId"))) {
            int state = order.get("sourceStatus").getAsInt();
            for (JsonElement c : order.getAsJsonArray("carArray")) {
                for (JsonElement n : carArray.getAsJsonArray()) {
                    if (state != 6 && same(str(c.getAsJsonObject(), "carId"), str(n.getAsJsonObject(), "carId"))) {
                        throw new BackendStandIn.Failure(235, "该车辆已有物流订单，请勿重复下单");
                    }
                }
            }
        }
        int id = nextOrderId++;
        JsonObject order = new JsonObject();
        order.addProperty("carSourceId", id);
        order.addProperty("carSourceCode", "WL" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()) + id);
        order.addProperty("userId", str(user, "userId"));
        order.addProperty("bizType", call.integer(1, "bizType"));
        order.addProperty("createTime", now());
        order.addProperty("currentSystemTime", now());
        order.addProperty("startCityId", from.get("cityId").getAsInt());
        order.addProperty("startCityName", str(from, "cityName"));
        order.addProperty("startAddress", str(from, "storeAddress"));
        order.addProperty("startContact", call.str("mentionContact"));
        order.addProperty("startContactPhone", call.str("mentionContactMobile"));
        order.addProperty("endCityId", to.get("cityId").getAsInt());
        order.addProperty("endCityName", str(to, "cityName"));
        String endAddress = call.str("settleAddress", "endDetailedAddress");
        order.addProperty("endAddress", endAddress == null || endAddress.isEmpty() ? str(to, "storeAddress") : endAddress);
        order.addProperty("endContact", call.str("settleContact", "buyerName"));
        order.addProperty("endContactPhone", call.str("settleContactMobile", "buyerPhone"));
        order.addProperty("expectTime", call.str("expectTime"));
        order.addProperty("logisticsName", "");
        // the fees are the stand-in's own quote, not the ones the app sends
        double trans = 0;
        double ins = 0;
        JsonArray cars = new JsonArray();
        JsonArray feeArray = new JsonArray();
        for (JsonElement e : carArray.getAsJsonArray()) {
            JsonObject requested = e.getAsJsonObject();
            JsonObject car = logisticCar(carById(str(requested, "carId")), str(requested, "transactionId"));
            car.addProperty("transFee", transFee(from, to));
            car.addProperty("insFee", insFee(car));
            car.addProperty("extraFee", 0);
            trans += car.get("transFee").getAsDouble();
            ins += car.get("insFee").getAsDouble();
            cars.add(car);
            JsonObject fee = new JsonObject();
            fee.addProperty("carId", str(car, "carId"));
            fee.addProperty("transFee", car.get("transFee").getAsString());
            fee.addProperty("insFee", car.get("insFee").getAsString());
            fee.addProperty("extraFee", "0");
            feeArray.add(fee);
        }
        JsonObject extra = call.params.has("extraServiceRequest") && call.params.get("extraServiceRequest").isJsonObject()
                ? call.params.getAsJsonObject("extraServiceRequest") : new JsonObject();
        int pick = extra.has("pickFromStore") ? extra.get("pickFromStore").getAsInt() : 0;
        int send = extra.has("sendToStore") ? extra.get("sendToStore").getAsInt() : 0;
        double serviceFees = serviceFee(pick) + serviceFee(send);
        boolean firstOrder = ordersOf(str(user, "userId")).isEmpty();
        double discount = firstOrder && call.integer(0, "isActivity") == 1 ? 100 : 0;
        double sum = Math.max(0, trans + ins + serviceFees - discount);
        order.add("carArray", cars);
        order.addProperty("logisticsFee", trans);
        order.addProperty("insuranceFee", ins);
        order.addProperty("pickFromStoreFee", serviceFee(pick));
        order.addProperty("sendToStoreFee", serviceFee(send));
        order.addProperty("discountFee", discount);
        order.addProperty("sumFee", sum);
        order.addProperty("actualFee", sum);
        order.addProperty("carSourceOrderExtraFee", 0);
        JsonObject service = new JsonObject();
        service.addProperty("pickFromStore", pick);
        service.addProperty("sendToStore", send);
        order.add("extraServiceResponse", service);
        order.add("track", new JsonArray());
        setState(order, 1, "待付款");
        order.addProperty("orderFailureTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT)
                .format(new Date(System.currentTimeMillis() + 30 * 60 * 1000L)));
        addTrack(order, "订单已提交，等待付款", str(from, "storeAddress"));
        ordersOf(str(user, "userId")).add(order);

        JsonObject result = new JsonObject();
        result.addProperty("carSourceOrderId", id);
        result.addProperty("carSourceOrderNo", str(order, "carSourceCode"));
        result.addProperty("sumFee", sum);
        result.add("carArray", feeArray);
        return result;
    }

    /** The stored order of the signed-in user. */
    private JsonObject orderOf(BackendStandIn.Call call, String id) throws BackendStandIn.Failure {
        for (JsonObject order : ordersOf(str(call.requireUser(), "userId"))) {
            if (same(str(order, "carSourceId"), id)) {
                return order;
            }
        }
        throw new BackendStandIn.Failure(40006, "物流订单不存在");
    }

    /** The order as its detail (LogisticsOrderInfo) shows it: without the track, with the server time. */
    private static JsonObject detail(JsonObject order) {
        JsonObject view = order.deepCopy();
        view.remove("track");
        view.addProperty("currentSystemTime", now());
        return view;
    }

    /** The order as the order list (MyLogisticsOrder) shows it. */
    private JsonObject orderSummary(JsonObject order) {
        JsonObject summary = new JsonObject();
        summary.addProperty("carSourceOrderId", order.get("carSourceId").getAsInt());
        summary.addProperty("carSourceOrderCode", str(order, "carSourceCode"));
        summary.addProperty("bizType", order.get("bizType").getAsInt());
        summary.addProperty("startCityName", str(order, "startCityName"));
        summary.addProperty("endCityName", str(order, "endCityName"));
        summary.addProperty("expectTime", str(order, "expectTime"));
        summary.addProperty("sumFee", order.get("sumFee").getAsDouble());
        summary.addProperty("userId", str(order, "userId"));
        summary.addProperty("sourceStatus", order.get("sourceStatus").getAsInt());
        summary.addProperty("status", order.get("status").getAsInt());
        summary.addProperty("carSourceOrderExtraFee", order.get("carSourceOrderExtraFee").getAsDouble());
        summary.add("extraServiceResponse", order.get("extraServiceResponse"));
        JsonArray cars = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("carArray")) {
            JsonObject car = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("carId", car.get("carId").getAsInt());
            item.addProperty("carSourceItemId", car.get("carId").getAsInt());
            item.addProperty("carTitle", str(car, "carTitle"));
            item.addProperty("defaultImg", str(car, "defaultImg"));
            item.addProperty("buyerPrice", Double.parseDouble(str(car, "buyerPrice")));
            item.addProperty("transFee", car.get("transFee").getAsDouble());
            item.addProperty("insFee", car.get("insFee").getAsDouble());
            item.addProperty("extraFee", 0);
            item.addProperty("isNew", 0);
            item.addProperty("state", car.get("state").getAsInt());
            cars.add(item);
        }
        summary.add("carInfoResponseList", cars);
        return summary;
    }

    private static void setState(JsonObject order, int state, String desc) {
        order.addProperty("sourceStatus", state);
        order.addProperty("status", state * 100 + 1);
        order.addProperty("sourceStatusDesc", desc);
        order.addProperty("statusDesc", desc);
    }

    private static void addTrack(JsonObject order, String description, String location) {
        JsonObject step = new JsonObject();
        step.addProperty("createTime", now());
        step.addProperty("description", description);
        step.addProperty("location", location);
        step.addProperty("sourceStatusDesc", str(order, "sourceStatusDesc"));
        order.getAsJsonArray("track").add(step);
    }

    private List<JsonObject> ordersOf(String userId) {
        return orders.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    /** An auction car of the seed, or a won car of the seed's deals (its price is the final price). */
    private JsonObject carById(String carId) throws BackendStandIn.Failure {
        for (JsonObject car : cars) {
            if (same(str(car, "carId"), carId)) {
                return car;
            }
        }
        if (seed.has("deals")) {
            for (JsonElement e : seed.getAsJsonArray("deals")) {
                JsonObject deal = e.getAsJsonObject();
                if (same(str(deal, "carId"), carId)) {
                    JsonObject car = deal.deepCopy();
                    car.addProperty("currentPrice", str(deal, "finalPrice"));
                    return car;
                }
            }
        }
        throw new BackendStandIn.Failure(40007, "车辆不存在");
    }

    /** The store of the car's city, by id or by name. */
    private JsonObject storeOfCar(JsonObject car) {
        JsonObject store = storeOfCity(str(car, "carCityId"));
        if (store == null) {
            for (JsonObject s : stores()) {
                if (same(str(s, "cityName"), str(car, "carCityName"))) {
                    return s;
                }
            }
        }
        return store;
    }

    /** A seed car as LogisticCar: the price the buyer pays is the car's current price. */
    private static JsonObject logisticCar(JsonObject car, String transactionId) {
        JsonObject out = new JsonObject();
        out.addProperty("carId", str(car, "carId"));
        out.addProperty("auctionCarId", str(car, "auctionCarId"));
        out.addProperty("transactionId", transactionId);
        out.addProperty("carTitle", str(car, "carTitle"));
        out.addProperty("carBrand", str(car, "carBrand"));
        out.addProperty("carCityName", str(car, "carCityName"));
        out.addProperty("defaultImg", str(car, "defaultImg"));
        out.addProperty("buyerPrice", str(car, "currentPrice"));
        out.addProperty("registTime", str(car, "carRegist"));
        out.addProperty("colour", car.has("colour") ? str(car, "colour") : "");
        out.addProperty("vin", car.has("vin") ? str(car, "vin") : "");
        out.addProperty("vehicleLicenseImg", car.has("vehicleLicenseImg") ? str(car, "vehicleLicenseImg") : "");
        out.addProperty("state", 1);
        out.addProperty("isAllow", 1);
        out.addProperty("allowDesc", "");
        return out;
    }

    private List<JsonObject> stores() {
        List<JsonObject> out = new ArrayList<>();
        if (seed.has("logisticsStores")) {
            for (JsonElement e : seed.getAsJsonArray("logisticsStores")) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private JsonObject storeOfCity(String cityId) {
        if (cityId == null) {
            return null;
        }
        for (JsonObject store : stores()) {
            if (cityId.equals(str(store, "cityId"))) {
                return store;
            }
        }
        return null;
    }

    private static JsonObject address(JsonObject store) {
        JsonObject address = new JsonObject();
        address.addProperty("cityId", store.get("cityId").getAsInt());
        address.addProperty("cityName", str(store, "cityName"));
        address.addProperty("storeId", store.get("storeId").getAsInt());
        address.addProperty("storeName", str(store, "storeName"));
        address.addProperty("storeAddress", str(store, "storeAddress"));
        return address;
    }

    /** 300 元起步，每公里 1.5 元（两城直线距离），同城 300 元。 */
    private static double transFee(JsonObject from, JsonObject to) {
        if (from == null || to == null) {
            return 0;
        }
        double lat1 = Math.toRadians(from.get("lat").getAsDouble());
        double lat2 = Math.toRadians(to.get("lat").getAsDouble());
        double dLng = Math.toRadians(to.get("lng").getAsDouble() - from.get("lng").getAsDouble());
        double km = 6371 * Math.acos(Math.min(1, Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLng)));
        return Math.round(300 + 1.5 * km);
    }

    private static double insFee(JsonObject car) {
        String price = str(car, "buyerPrice");
        try {
            return Math.round(Double.parseDouble(price) * 0.003 * 100) / 100.0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double serviceFee(int mode) {
        return mode == 1 ? 200 : mode == 2 ? 300 : 0;
    }

    // ---- helpers ----

    private static void required(BackendStandIn.Call call, String name, String label) throws BackendStandIn.Failure {
        String value = call.str(name);
        if (value == null || value.trim().isEmpty()) {
            throw new BackendStandIn.Failure(30000, "请填写" + label);
        }
    }

    private static boolean isMobile(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private static boolean same(String a, String b) {
        return a != null && a.equals(b);
    }

    private static String str(JsonObject o, String name) {
        if (o == null) {
            return null;
        }
        JsonElement value = o.get(name);
        return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
