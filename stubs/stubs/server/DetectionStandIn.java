/*
 * Registers named services on BackendStandIn in the constructor, and each one builds its answer
 * from the seed JSON: detections, deals, base data, and cars looked up through findCar. Through
 * HttpFront it also answers two kinds of path. Paths under /report/ and /appshow/report.html get
 * an HTML report page, and paths under a seeded bucket name reach an in-memory OSS store. akOss
 * fills stsTokens, and every OSS request must present one of those access key ids with its
 * security token before the token expires. Uploads land in objects, either directly or after
 * multipart parts are collected in uploadParts, and callbackVIS records a notice only for a key
 * already in objects.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The detection part of the stand-in: the buyer's car-detection report and detail side services,
 * the self-detection tool's base data, STS token, bucket and VIS notice (/xhttp/dtcorder/*), and a
 * small OSS object store on the same host (path-style /bucket/key, as the OSS SDK addresses an IP
 * endpoint), answered through the HttpFront, which writes the header names as OSS does. Uploads
 * are accepted only with an access key and security token that akOss issued and that have not
 * expired; callbackVIS succeeds only for an object that was stored.
 */
class DetectionStandIn implements HttpFront.Owner {
    private static final long STS_LIFETIME_MS = 60 * 60 * 1000L;

    private final BackendStandIn standIn;
    private final JsonObject seed;
    private final Function<String, JsonObject> findCar;

    /** accessKeyId to its token: accessKeySecret, securityToken, expires (millis). */
    private final Map<String, JsonObject> stsTokens = new HashMap<>();
    /** "bucket/key" to the stored bytes. */
    private final Map<String, byte[]> objects = new LinkedHashMap<>();
    /** uploadId to its "bucket/key" and parts (part number to bytes). */
    private final Map<String, String> uploadKeys = new ConcurrentHashMap<>();
    private final Map<String, TreeMap<Integer, byte[]>> uploadParts = new ConcurrentHashMap<>();
    /** "bucket/key" of the objects VIS was told about, with isModify. */
    private final Map<String, Integer> visNotices = new LinkedHashMap<>();
    /** transactionIds whose buyer confirmed the pickup despite the re-inspection differences. */
    private final java.util.Set<String> agreedRechecks = new java.util.HashSet<>();

    DetectionStandIn(BackendStandIn standIn, JsonObject seed, Function<String, JsonObject> findCar) {
        this.standIn = standIn;
        this.seed = seed;
        this.findCar = findCar;
        registerBuyerServices();
        registerDefectExplanations();
        registerToolServices();
    }

    // ---- 检测报告's defect explanations (DefectListAdapter2's help icon) ----

    private void registerDefectExplanations() {
        standIn.register("getPartItemValueById", call -> {
            JsonObject explanation = defectExplanation(call.str("id"));
            if (explanation == null) {
                throw new BackendStandIn.Failure(30005, "该缺陷暂无解读");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("valueDesc", str(explanation, "valueDesc"));
            answer.addProperty("des", str(explanation, "des"));
            answer.addProperty("imgUrl", explanation.has("imgUrl") ? standIn.url() + str(explanation, "imgUrl") : null);
            return answer;
        });
    }

    /** The seed's explanation of the defect with this id, or null. */
    private JsonObject defectExplanation(String defectId) {
        if (seed.has("defectExplanations")) {
            for (JsonElement e : seed.getAsJsonArray("defectExplanations")) {
                if (str(e.getAsJsonObject(), "id").equals(defectId)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    // ---- buyer side: detection report and detail side services ----

    private void registerBuyerServices() {
        standIn.register("getDetectInfoAndSelfBak", call -> {
            JsonObject detection = findDetection(call.str("detectionId"), call.str("auctionCarId"));
            if (detection == null) {
                throw new BackendStandIn.Failure(30005, "该车辆暂无检测报告");
            }
            JsonObject car = findCar.apply(str(detection, "auctionCarId"));
            JsonObject answer = new JsonObject();
            answer.add("aucsDetectInfoVo", detectInfo(detection, car, call.user()));
            JsonObject user = call.user();
            if (user != null) {
                JsonObject target = new JsonObject();
                target.addProperty("name", str(user, "name"));
                target.addProperty("sex", "");
                target.addProperty("targetInfo", "");
                answer.add("aucsCustomerTargetDto", target);
            }
            return answer;
        });
        standIn.register("queryCouponActivity", call -> {
            String auctionCarId = call.str("auctionCarId");
            JsonObject tickets = new JsonObject();
            JsonArray available = new JsonArray();
            JsonArray grant = new JsonArray();
            if (seed.has("couponActivities")) {
                for (JsonElement e : seed.getAsJsonArray("couponActivities")) {
                    JsonObject activity = e.getAsJsonObject();
                    if (activity.getAsJsonArray("auctionCarIds").contains(new com.google.gson.JsonPrimitive(String.valueOf(auctionCarId)))) {
                        available.addAll(activity.getAsJsonArray("available"));
                        grant.addAll(activity.getAsJsonArray("grant"));
                    }
                }
            }
            if (available.size() == 0 && grant.size() == 0) {
                return null;
            }
            tickets.add("available", available);
            tickets.add("grant", grant);
            tickets.addProperty("availableIsVisible", false);
            tickets.addProperty("grantIsVisible", false);
            return tickets;
        });
        standIn.register("modifyH5ReportSwitch", call -> {
            JsonObject user = call.requireUser();
            String toggle = call.str("toggle");
            if (!"0".equals(toggle) && !"1".equals(toggle)) {
                throw new BackendStandIn.Failure(10002, "参数错误");
            }
            user.addProperty("h5ReportSwitch", toggle);
            return null;
        });
        // 4S维保记录 is a paid query: the stand-in's billing answers unpaid, so it asks for payment
        standIn.register("getMaintainInfo", call -> {
            call.requireUser();
            JsonObject detection = findDetection(call.str("detectionId"), null);
            if (detection == null) {
                detection = findByMaintainId(call.str("maintainId"));
            }
            if (detection == null || !detection.has("maintainId")) {
                throw new BackendStandIn.Failure(30005, "该车辆暂无维保记录");
            }
            // 20331 carries the PayMaintenance tooltip the confirm dialog shows
            JsonObject tooltip = new JsonObject();
            tooltip.addProperty("tooltip", "查询4S店维保记录需支付" + seed.getAsJsonObject("maintenance").get("price").getAsInt() + "元查询费用，是否继续查看？");
            JsonObject answer = new JsonObject();
            answer.addProperty("resultCode", 20331);
            answer.addProperty("resultMessage", "需支付查询费用");
            answer.add("resultData", tooltip);
            return new BackendStandIn.Raw(answer);
        });
        // the older detail page (CarDetailActivityNew) reads the same detection as a Report
        standIn.register("requestCarDetail", call -> {
            JsonObject detection = findDetection(call.str("detectionId"), call.str("auctionCarId"));
            if (detection == null) {
                throw new BackendStandIn.Failure(30005, "该车辆暂无检测报告");
            }
            return report(detection, findCar.apply(str(detection, "auctionCarId")));
        });
        // the legacy order detail (ui.report.CarDetailActivity): the same Report plus a score and item count per part
        standIn.register("getDetectionReport", call -> {
            JsonObject detection = findDetection(call.str("detectionId"), call.str("auctionCarId"));
            if (detection == null) {
                throw new BackendStandIn.Failure(30005, "该车辆暂无检测报告");
            }
            JsonObject car = findCar.apply(str(detection, "auctionCarId"));
            JsonObject report = report(detection, car);
            report.getAsJsonObject("car").addProperty("carid", car == null ? null : str(car, "carId"));
            report.getAsJsonObject("car").addProperty("cjd", detection.has("maintainId") ? 1 : 0);
            JsonObject result = report.getAsJsonObject("detection");
            for (JsonElement e : detection.getAsJsonArray("parts")) {
                JsonObject part = e.getAsJsonObject();
                int normal = part.get("normal").getAsInt();
                int total = normal + part.getAsJsonArray("defects").size();
                // pf1..pf6 / total1..total6 follow the part's classify: 外观, 发动机舱, 内饰, 底盘, 性能, 骨架 (the old report reads the first five)
                result.addProperty("pf" + part.get("classify").getAsInt(), Math.round(100f * normal / total) + "分");
                result.addProperty("total" + part.get("classify").getAsInt(), total);
            }
            return report;
        });
        // its 4S record row (always sent with status 1): a paid query as getMaintainInfo, billing answers unpaid
        standIn.register("getMaintainRecords", call -> {
            call.requireUser();
            JsonObject detection = null;
            for (JsonElement e : seed.getAsJsonArray("cars")) {
                if (e.getAsJsonObject().has("carId") && str(e.getAsJsonObject(), "carId").equals(call.str("carId"))) {
                    detection = findDetection(str(e.getAsJsonObject(), "detectionId"), null);
                }
            }
            if (detection == null || !detection.has("maintainId")) {
                throw new BackendStandIn.Failure(30005, "该车辆暂无维保记录");
            }
            throw new BackendStandIn.Failure(20331, "查询4S店维保记录需支付" + seed.getAsJsonObject("maintenance").get("price").getAsInt() + "元，支付未完成");
        });
        // 复检差异: the detection's re-inspection differences; the buyer of the deal confirms the pickup once
        standIn.register("getReCheckDiffDetail", call -> {
            call.requireUser();
            JsonObject detection = findDetection(call.str("detectionId"), null);
            if (detection == null || !detection.has("recheck")) {
                throw new BackendStandIn.Failure(30006, "该车辆暂无复检差异");
            }
            JsonObject recheck = detection.getAsJsonObject("recheck");
            JsonObject answer = new JsonObject();
            answer.addProperty("detectPhone", str(recheck, "detectPhone"));
            synchronized (agreedRechecks) {
                answer.addProperty("isAgreeReCheckDiff", agreedRechecks.contains(str(recheck, "transactionId")) ? 2 : 1);
            }
            answer.add("list", recheck.getAsJsonArray("list").deepCopy());
            return answer;
        });
        standIn.register("agreeReCheckDiff", call -> {
            JsonObject user = call.requireUser();
            String transactionId = call.str("transactionId");
            if (!ownsDeal(user, transactionId) || recheckOf(transactionId) == null) {
                throw new BackendStandIn.Failure(30006, "该交易没有待确认的复检差异");
            }
            synchronized (agreedRechecks) {
                if (!agreedRechecks.add(transactionId)) {
                    throw new BackendStandIn.Failure(30007, "已确认提车，请勿重复提交");
                }
            }
            return null;
        });
    }

    private boolean ownsDeal(JsonObject user, String transactionId) {
        if (seed.has("deals")) {
            for (JsonElement e : seed.getAsJsonArray("deals")) {
                JsonObject deal = e.getAsJsonObject();
                if (str(deal, "transactionId").equals(transactionId) && str(deal, "userId").equals(str(user, "userId"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private JsonObject recheckOf(String transactionId) {
        for (JsonElement e : seed.getAsJsonArray("detections")) {
            JsonObject recheck = e.getAsJsonObject().getAsJsonObject("recheck");
            if (recheck != null && str(recheck, "transactionId").equals(transactionId)) {
                return recheck;
            }
        }
        return null;
    }

    /** Report (car, certificate, detection, survey, categories with defects, detection items) of a seeded detection. */
    private JsonObject report(JsonObject detection, JsonObject car) {
        JsonObject base = detection.getAsJsonObject("baseInfo");
        boolean accident = base.get("isAccident").getAsInt() == 1;
        JsonObject report = new JsonObject();
        JsonObject carInfo = new JsonObject();
        carInfo.addProperty("cartype", car == null ? null : str(car, "carTitle"));
        carInfo.addProperty("carmodel", car == null ? null : str(car, "carTitle"));
        carInfo.addProperty("ym", car == null ? null : str(car, "carRegist"));
        carInfo.addProperty("region", car == null ? null : str(car, "carCityName"));
        carInfo.addProperty("detectionCityName", car == null ? null : str(car, "carCityName"));
        carInfo.addProperty("mileage", str(detection, "mileage"));
        carInfo.addProperty("carno", str(detection, "carNo"));
        carInfo.addProperty("color", str(base, "color"));
        carInfo.addProperty("env", str(base, "env"));
        carInfo.addProperty("useType", str(base, "useType"));
        carInfo.addProperty("issg", accident ? 1 : 0);
        carInfo.addProperty("cjd", 0);
        report.add("car", carInfo);
        JsonObject certificate = new JsonObject();
        certificate.addProperty("exfactorymonth", str(base, "factoryMonth"));
        certificate.addProperty("ym", car == null ? null : str(car, "carRegist"));
        certificate.addProperty("useType", str(base, "useType"));
        certificate.addProperty("engineModel", str(base, "engineModel"));
        certificate.addProperty("carLoan", base.get("hasLoan").getAsInt() == 1 ? "有" : "无");
        report.add("certificate", certificate);
        JsonObject result = new JsonObject();
        result.addProperty("accidentCar", accident ? 1 : 0);
        result.addProperty("scorerating", str(detection, "level"));
        result.addProperty("pf", str(detection, "scoreTotal"));
        report.add("detection", result);
        JsonObject survey = new JsonObject();
        survey.addProperty("issg", accident ? "是" : "否");
        survey.addProperty("jsjdxxbak", str(detection.getAsJsonObject("engineer"), "techniqueBak"));
        report.add("car_survey", survey);
        report.addProperty("detectTime", str(detection, "detectTime"));
        report.addProperty("share_html", standIn.url() + "/appshow/report.html?detectionId=" + str(detection, "detectionId"));

        JsonArray categories = new JsonArray();
        JsonArray items = new JsonArray();
        StringBuilder special = new StringBuilder();
        for (JsonElement e : detection.getAsJsonArray("parts")) {
            JsonObject part = e.getAsJsonObject();
            int accidents = 0;
            int specials = 0;
            JsonArray groups = new JsonArray();
            for (JsonElement d : part.getAsJsonArray("defects")) {
                JsonObject defect = d.getAsJsonObject();
                accidents += defect.get("isAccident").getAsInt();
                specials += defect.get("isSpecial").getAsInt();
                if (defect.get("isSpecial").getAsInt() == 1) {
                    special.append(str(defect, "itemName")).append("：").append(str(defect, "itemValueDes")).append("<br/>");
                }
                // the marker colour: 1 light (blue), 2 special (yellow), 3 accident (red)
                int level = defect.get("isAccident").getAsInt() == 1 ? 3 : defect.get("isSpecial").getAsInt() == 1 ? 2 : 1;
                JsonObject one = new JsonObject();
                one.addProperty("name", str(defect, "itemName"));
                one.addProperty("value", str(defect, "itemValueDes"));
                one.addProperty("ms", str(defect, "itemValueDes"));
                one.addProperty("cd", level);
                JsonArray photos = photoUrls(defect);
                if (photos.size() > 0) {
                    List<String> urls = new ArrayList<>();
                    photos.forEach(u -> urls.add(u.getAsString()));
                    one.addProperty("img", urls.get(0));
                    one.addProperty("imgs", String.join(",", urls));
                }
                JsonArray list = new JsonArray();
                list.add(one);
                JsonObject group = new JsonObject();
                group.addProperty("title", str(defect, "itemName"));
                group.addProperty("bak", str(defect, "itemValueDes"));
                group.addProperty("cd", level);
                // where the marker sits on the part's 2560x1280 diagram
                group.add("x", defect.get("x"));
                group.add("y", defect.get("y"));
                group.add("list", list);
                groups.add(group);
            }
            int defects = part.getAsJsonArray("defects").size();
            JsonObject category = new JsonObject();
            category.addProperty("name", str(part, "partName"));
            category.add("defects", groups);
            categories.add(category);
            JsonObject item = new JsonObject();
            item.addProperty("name", str(part, "partName"));
            item.addProperty("totalPart", part.get("normal").getAsInt() + defects);
            item.addProperty("detectPartNum", defects);
            item.addProperty("accidentNum", accidents);
            item.addProperty("specialNum", specials);
            item.addProperty("normalNum", defects - accidents - specials);
            items.add(item);
        }
        report.add("category", categories);
        report.add("detectionItem", items);
        // the car's photos (Image: picture, name as description) for the detail pager
        JsonArray carImages = new JsonArray();
        if (detection.has("photos")) {
            for (JsonElement e : detection.getAsJsonArray("photos")) {
                JsonObject image = new JsonObject();
                image.addProperty("img", standIn.url() + str(e.getAsJsonObject(), "path"));
                image.addProperty("ms", str(e.getAsJsonObject(), "name"));
                image.addProperty("description", str(e.getAsJsonObject(), "name"));
                carImages.add(image);
            }
        }
        report.add("car_img", carImages);
        report.add("datection_img", new JsonArray());
        if (special.length() > 0) {
            report.addProperty("special_html", special.toString());
        }
        return report;
    }

    /** DetectionVideos: "first" the first video of each part, "all" the videos grouped by part code; files on this host. */
    private JsonObject videos(JsonArray seeded) {
        Map<String, JsonArray> byPart = new LinkedHashMap<>();
        JsonArray first = new JsonArray();
        for (JsonElement e : seeded) {
            JsonObject video = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("name", str(video, "name"));
            item.addProperty("url", standIn.url() + str(video, "path"));
            item.addProperty("thumbnail", standIn.url() + str(video, "path").replace(".mp4", ".jpg"));
            if (!byPart.containsKey(str(video, "part"))) {
                byPart.put(str(video, "part"), new JsonArray());
                first.add(item);
            }
            byPart.get(str(video, "part")).add(item);
        }
        JsonArray all = new JsonArray();
        for (Map.Entry<String, JsonArray> part : byPart.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("name", part.getKey());
            group.add("videos", part.getValue());
            all.add(group);
        }
        JsonObject answer = new JsonObject();
        answer.add("first", first);
        answer.add("all", all);
        return answer;
    }

    /** A seeded defect's photo paths as URLs on this host. */
    private JsonArray photoUrls(JsonObject defect) {
        JsonArray urls = new JsonArray();
        if (defect.has("imgUrlList")) {
            for (JsonElement path : defect.getAsJsonArray("imgUrlList")) {
                urls.add(standIn.url() + path.getAsString());
            }
        }
        return urls;
    }

    private JsonObject findByMaintainId(String maintainId) {
        for (JsonElement e : seed.getAsJsonArray("detections")) {
            JsonObject d = e.getAsJsonObject();
            if (maintainId != null && d.has("maintainId") && maintainId.equals(str(d, "maintainId"))) {
                return d;
            }
        }
        return null;
    }

    private JsonObject findDetection(String detectionId, String auctionCarId) {
        if (!seed.has("detections")) {
            return null;
        }
        for (JsonElement e : seed.getAsJsonArray("detections")) {
            JsonObject d = e.getAsJsonObject();
            if ((detectionId != null && !detectionId.isEmpty() && detectionId.equals(str(d, "detectionId")))
                    || (auctionCarId != null && auctionCarId.equals(str(d, "auctionCarId")))) {
                return d;
            }
        }
        return null;
    }

    /** DetectInfo (aucsDetectInfoVo) of a seeded detection: counts are summed from its defects. */
    private JsonObject detectInfo(JsonObject detection, JsonObject car, JsonObject user) {
        JsonObject info = new JsonObject();
        JsonObject carInfo = new JsonObject();
        carInfo.addProperty("carNo", str(detection, "carNo"));
        carInfo.addProperty("level", str(detection, "level"));
        carInfo.addProperty("scoreTotal", detection.get("scoreTotal").getAsDouble());
        carInfo.addProperty("detectTime", str(detection, "detectTime"));
        carInfo.addProperty("detectType", 1);
        carInfo.addProperty("mileage", str(detection, "mileage"));
        carInfo.addProperty("year", str(detection, "year"));
        carInfo.addProperty("vin", str(detection.getAsJsonObject("baseInfo"), "carCode"));
        if (car != null) {
            carInfo.addProperty("displayName", str(car, "carTitle"));
            carInfo.addProperty("registeTime", str(car, "carRegist"));
            carInfo.addProperty("regionId", car.has("carCityId") ? car.get("carCityId").getAsInt() : 0);
            carInfo.addProperty("shareUrl", standIn.url() + "/appshow/report.html?detectionId=" + str(detection, "detectionId"));
        }
        info.add("aucsCarInfoVo", carInfo);
        info.add("aucsBaseInfoVo", detection.getAsJsonObject("baseInfo").deepCopy());
        info.add("aucsEngineerEvaluateVo", detection.getAsJsonObject("engineer").deepCopy());

        JsonArray items = new JsonArray();
        JsonArray accidents = new JsonArray();
        JsonArray specials = new JsonArray();
        JsonArray attentions = new JsonArray();
        JsonArray importants = new JsonArray();
        // the defects' photos: one AucsImgListBean of kind 2 per part, under the part's classify, as the report looks them up
        JsonArray defectImages = new JsonArray();
        for (JsonElement e : detection.getAsJsonArray("parts")) {
            JsonObject part = e.getAsJsonObject();
            JsonArray defects = part.getAsJsonArray("defects");
            int accidentCount = 0;
            int specialCount = 0;
            JsonArray defectList = new JsonArray();
            Map<String, JsonObject> places = new LinkedHashMap<>();
            JsonArray partImages = new JsonArray();
            for (JsonElement d : defects) {
                JsonObject defect = d.getAsJsonObject();
                JsonObject copy = defect.deepCopy();
                copy.add("imgUrlList", photoUrls(defect));
                for (JsonElement url : copy.getAsJsonArray("imgUrlList")) {
                    JsonObject image = new JsonObject();
                    image.addProperty("imgDes", str(defect, "itemName") + " " + str(defect, "itemValueDes"));
                    image.add("imgUrl", url);
                    partImages.add(image);
                }
                if (defectExplanation(str(defect, "id")) != null) {
                    copy.addProperty("hasDetectDesc", 1);
                }
                // one group per place on the part's 2560x1280 diagram, its marker at latticeX/latticeY (fractions of
                // the diagram) in latticeLevel's colour: 3 accident (red), 1 special (yellow), 0 other (blue)
                int level = defect.get("isAccident").getAsInt() == 1 ? 3 : defect.get("isSpecial").getAsInt() == 1 ? 1 : 0;
                JsonObject place = places.computeIfAbsent(defect.get("x") + "," + defect.get("y"), at -> {
                    JsonObject group = new JsonObject();
                    group.addProperty("partName", str(defect, "itemName"));
                    group.addProperty("isShow", 1);
                    group.addProperty("latticeX", defect.get("x").getAsDouble() / 2560);
                    group.addProperty("latticeY", defect.get("y").getAsDouble() / 1280);
                    group.addProperty("latticeLevel", level);
                    group.add("list", new JsonArray());
                    defectList.add(group);
                    return group;
                });
                place.addProperty("latticeLevel", Math.max(level, place.get("latticeLevel").getAsInt()));
                place.getAsJsonArray("list").add(copy);
                JsonObject line = new JsonObject();
                line.addProperty("title", str(defect, "itemName"));
                line.addProperty("des", str(defect, "itemValueDes"));
                if (defect.get("isAccident").getAsInt() == 1) {
                    accidentCount++;
                    accidents.add(line);
                }
                if (defect.get("isSpecial").getAsInt() == 1) {
                    specialCount++;
                    specials.add(line);
                }
                if (defect.get("isAttention").getAsInt() == 1) {
                    attentions.add(line);
                }
                if (defect.has("isImportant") && defect.get("isImportant").getAsInt() == 1) {
                    importants.add(line);
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("classify", part.get("classify").getAsInt());
            item.addProperty("normalCount", part.get("normal").getAsInt());
            item.addProperty("defectCount", defects.size());
            item.addProperty("accidentCount", accidentCount);
            item.addProperty("specialCount", specialCount);
            item.add("aucsDefectList", defectList);
            items.add(item);
            if (partImages.size() > 0) {
                JsonObject group = new JsonObject();
                group.addProperty("kind", 2);
                group.addProperty("classify", part.get("classify").getAsInt());
                group.add("aucsImgClassifyList", partImages);
                defectImages.add(group);
            }
        }
        JsonObject res = new JsonObject();
        res.add("aucsDetectItemList", items);
        info.add("aucsDetectResVo", res);
        JsonObject special = new JsonObject();
        special.add("accidentList", accidents);
        special.add("specialList", specials);
        special.add("attentionList", attentions);
        special.add("importantList", importants);
        info.add("aucsSpecialItemVo", special);
        // a detection with a 4S record of the platform shows the record row, one without offers the self query
        JsonObject maintain = new JsonObject();
        maintain.addProperty("hasMaintain", detection.has("maintainId") ? 1 : 0);
        maintain.addProperty("isMyself", 0);
        maintain.addProperty("maintainId", detection.has("maintainId") ? detection.get("maintainId").getAsInt() : 0);
        info.add("aucsMaintainVo", maintain);
        // the car's photos: one AucsImgListBean of kind 1, each ImageInfo under imgDes/imgUrl
        JsonArray images = new JsonArray();
        if (detection.has("photos")) {
            JsonArray carImages = new JsonArray();
            for (JsonElement e : detection.getAsJsonArray("photos")) {
                JsonObject image = new JsonObject();
                image.addProperty("imgDes", str(e.getAsJsonObject(), "name"));
                image.addProperty("imgUrl", standIn.url() + str(e.getAsJsonObject(), "path"));
                carImages.add(image);
            }
            JsonObject group = new JsonObject();
            group.addProperty("kind", 1);
            group.add("aucsImgClassifyList", carImages);
            images.add(group);
        }
        images.addAll(defectImages);
        info.add("aucsImgList", images);
        if (detection.has("videos")) {
            info.add("aucsVideoVo", videos(detection.getAsJsonArray("videos")));
        }
        // 原厂配置 groups, where the seed has the car's factory configuration
        info.add("aucsCarConfGroupList", detection.has("confGroups") ? detection.getAsJsonArray("confGroups").deepCopy() : new JsonArray());
        return info;
    }

    // ---- self-detection tool: base data, bucket, STS, VIS ----

    private void registerToolServices() {
        standIn.register("updateTime", call -> base().getAsJsonObject("updateTime"));
        standIn.register("city", call -> {
            int pid = call.integer(20, "pid");
            JsonArray list = new JsonArray();
            for (JsonElement e : base().getAsJsonArray("provinces")) {
                if (e.getAsJsonObject().get("pid").getAsInt() == pid) {
                    list.add(e);
                }
            }
            return list;
        });
        standIn.register("getAllCities", call -> base().getAsJsonArray("cities"));
        standIn.register("carBrand", call -> base().getAsJsonArray("carBrands"));
        standIn.register("classify", call -> template(call, "classifies"));
        standIn.register("part", call -> template(call, "parts"));
        standIn.register("partItem", call -> template(call, "partItems"));
        standIn.register("partItemValue", call -> template(call, "partItemValues"));
        standIn.register("getBuketName", call -> seed.getAsJsonObject("ossBuckets"));
        standIn.register("akOss", call -> issueStsToken());
        standIn.register("callbackVIS", call -> {
            String bucket = call.str("bucketName");
            String key = call.str("objectKey");
            synchronized (objects) {
                if (bucket == null || key == null || !objects.containsKey(bucket + "/" + key)) {
                    throw new BackendStandIn.Failure(40004, "文件不存在：" + bucket + "/" + key);
                }
                visNotices.put(bucket + "/" + key, call.integer(0, "isModify"));
            }
            return null;
        });
    }

    private JsonObject base() {
        return seed.getAsJsonObject("detectionBase");
    }

    /** The base data exists for template 2 only. */
    private JsonArray template(BackendStandIn.Call call, String name) throws BackendStandIn.Failure {
        if (call.integer(0, "templateId") != 2) {
            throw new BackendStandIn.Failure(10002, "检测模板不存在");
        }
        return base().getAsJsonArray(name);
    }

    private JsonObject issueStsToken() {
        JsonObject token = new JsonObject();
        String accessKeyId = "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        long expires = System.currentTimeMillis() + STS_LIFETIME_MS;
        token.addProperty("StatusCode", 200);
        token.addProperty("accessKeyId", accessKeyId);
        token.addProperty("accessKeySecret", UUID.randomUUID().toString().replace("-", ""));
        token.addProperty("securityToken", UUID.randomUUID().toString() + UUID.randomUUID().toString());
        token.addProperty("expiration", iso8601(expires));
        synchronized (stsTokens) {
            JsonObject kept = token.deepCopy();
            kept.addProperty("expires", expires);
            stsTokens.put(accessKeyId, kept);
        }
        return token;
    }

    // ---- 详版: the H5 report page (staticReport of the car) ----

    /**
     * The detection's report as a plain page. Its script asks the app for the session through the
     * JS bridge (AndroidNative.call("init", ...)) and sends follow/goBack the same way.
     */
    private HttpFront.Response reportPage(String detectionId) {
        JsonObject detection = findDetection(detectionId, null);
        if (detection == null) {
            HttpFront.Response missing = new HttpFront.Response(404, "<html><body>该车辆暂无检测报告</body></html>".getBytes(StandardCharsets.UTF_8));
            missing.headers.put("Content-Type", "text/html; charset=utf-8");
            return missing;
        }
        JsonObject car = findCar.apply(str(detection, "auctionCarId"));
        JsonObject engineer = detection.getAsJsonObject("engineer");
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(xml(str(car, "carTitle"))).append("</title></head><body>")
                .append("<h1>").append(xml(str(car, "carTitle"))).append("</h1>")
                .append("<p>评级 ").append(xml(str(detection, "level"))).append(" · ")
                .append(detection.get("scoreTotal").getAsDouble()).append("分 · ")
                .append(xml(str(detection, "mileage"))).append(" · ").append(xml(str(detection, "carNo"))).append("</p>")
                .append("<p>").append(xml(str(engineer, "engineerName"))).append("：")
                .append(xml(str(engineer, "techniqueBak"))).append("</p>");
        for (JsonElement e : detection.getAsJsonArray("parts")) {
            JsonObject part = e.getAsJsonObject();
            html.append("<h2>").append(xml(str(part, "partName"))).append("</h2><ul>");
            for (JsonElement d : part.getAsJsonArray("defects")) {
                JsonObject defect = d.getAsJsonObject();
                html.append("<li>").append(xml(str(defect, "itemName"))).append(" ")
                        .append(xml(str(defect, "itemValueDes"))).append("</li>");
            }
            html.append("</ul>");
        }
        String useType = str(detection.getAsJsonObject("baseInfo"), "useType");
        html.append("<button onclick=\"AndroidNative.call('follow', '')\">关注</button>")
                .append("<button onclick=\"AndroidNative.call('goBack', '')\">返回</button>")
                .append("<script>var session = JSON.parse(AndroidNative.call('init', JSON.stringify({useType: '")
                .append(xml(useType)).append("', forceDate: '', specialHtml: ''})));")
                .append("function followCallBack(state) { document.title = JSON.parse(state).hasFollow; }</script>")
                .append("</body></html>");
        HttpFront.Response page = new HttpFront.Response(200, html.toString().getBytes(StandardCharsets.UTF_8));
        page.headers.put("Content-Type", "text/html; charset=utf-8");
        return page;
    }

    // ---- OSS ----

    private static final Pattern AUTHORIZATION = Pattern.compile("OSS ([^:]+):(.+)");

    /** The OSS store answers the requests to its buckets (path style /bucket/key). */
    @Override
    public boolean owns(String path) {
        if (path.startsWith("/report/") || path.startsWith("/appshow/report.html?")) {
            return true;
        }
        if (seed.has("ossBuckets")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("ossBuckets").entrySet()) {
                if (path.startsWith("/" + e.getValue().getAsString() + "/")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public HttpFront.Response answer(HttpFront.Request request) {
        if (request.path.startsWith("/report/")) {
            return reportPage(request.path.substring("/report/".length()).replace(".html", ""));
        }
        if (request.path.equals("/appshow/report.html")) {
            // the car detail's share: the same report, the detection named by the query
            return reportPage(query(request.rawQuery).get("detectionId"));
        }
        String requestId = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
        try {
            String path = request.path;
            int slash = path.indexOf('/', 1);
            String bucket = slash < 0 ? path.substring(1) : path.substring(1, slash);
            String key = slash < 0 ? "" : URLDecoder.decode(path.substring(slash + 1), StandardCharsets.UTF_8);
            Map<String, String> query = query(request.rawQuery);
            String method = request.method;
            byte[] body = request.body;

            String refusal = checkToken(request);
            if (refusal != null) {
                return error(403, "InvalidAccessKeyId", refusal, requestId);
            }
            if (!owns(path)) {
                return error(404, "NoSuchBucket", "The specified bucket does not exist.", requestId);
            }
            if (key.isEmpty()) {
                return error(400, "InvalidObjectName", "The object name is empty.", requestId);
            }
            String objectPath = bucket + "/" + key;
            if ("PUT".equals(method) && query.containsKey("uploadId")) {
                TreeMap<Integer, byte[]> parts = uploadParts.get(query.get("uploadId"));
                if (parts == null || !objectPath.equals(uploadKeys.get(query.get("uploadId")))) {
                    return error(404, "NoSuchUpload", "The specified upload does not exist.", requestId);
                }
                synchronized (parts) {
                    // No part size is checked here, whereas OSS refuses to complete an upload
                    // whose parts, other than the last, are under 100 KB. A repeated part number
                    // replaces the earlier bytes.
                    parts.put(Integer.parseInt(query.get("partNumber")), body);
                }
                return withEtag(xml(200, "", requestId), body);
            } else if ("PUT".equals(method)) {
                synchronized (objects) {
                    objects.put(objectPath, body);
                }
                return withEtag(xml(200, "", requestId), body);
            } else if ("POST".equals(method) && query.containsKey("uploads")) {
                String uploadId = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
                uploadKeys.put(uploadId, objectPath);
                uploadParts.put(uploadId, new TreeMap<Integer, byte[]>());
                return xml(200, "<InitiateMultipartUploadResult><Bucket>" + bucket + "</Bucket><Key>" + xml(key)
                        + "</Key><UploadId>" + uploadId + "</UploadId></InitiateMultipartUploadResult>", requestId);
            } else if ("POST".equals(method) && query.containsKey("uploadId")) {
                String uploadId = query.get("uploadId");
                TreeMap<Integer, byte[]> parts = uploadParts.get(uploadId);
                if (parts == null || !objectPath.equals(uploadKeys.get(uploadId))) {
                    return error(404, "NoSuchUpload", "The specified upload does not exist.", requestId);
                }
                ByteArrayOutputStream whole = new ByteArrayOutputStream();
                // Only the PartNumber values of the completion body are read, and they are used in
                // the order given. The listed ETags are not compared with the stored parts,
                // whereas OSS answers InvalidPart for an ETag mismatch and InvalidPartOrder for
                // numbers that do not ascend.
                Matcher partNumbers = Pattern.compile("<PartNumber>(\\d+)</PartNumber>").matcher(new String(body, StandardCharsets.UTF_8));
                while (partNumbers.find()) {
                    byte[] part = parts.get(Integer.parseInt(partNumbers.group(1)));
                    if (part == null) {
                        return error(400, "InvalidPart", "Part " + partNumbers.group(1) + " was not uploaded.", requestId);
                    }
                    whole.write(part);
                }
                uploadParts.remove(uploadId);
                uploadKeys.remove(uploadId);
                byte[] data = whole.toByteArray();
                synchronized (objects) {
                    objects.put(objectPath, data);
                }
                // The ETag here is the MD5 of the whole assembled object. OSS gives a multipart
                // object an ETag that is not the MD5 of its content.
                return xml(200, "<CompleteMultipartUploadResult><Location>" + standIn.url() + "/" + xml(objectPath)
                        + "</Location><Bucket>" + bucket + "</Bucket><Key>" + xml(key) + "</Key><ETag>" + etag(data)
                        + "</ETag></CompleteMultipartUploadResult>", requestId);
            } else if ("GET".equals(method) && query.containsKey("uploadId")) {
                TreeMap<Integer, byte[]> parts = uploadParts.get(query.get("uploadId"));
                if (parts == null) {
                    return error(404, "NoSuchUpload", "The specified upload does not exist.", requestId);
                }
                StringBuilder xml = new StringBuilder("<ListPartsResult><Bucket>" + bucket + "</Bucket><Key>" + xml(key)
                        + "</Key><UploadId>" + query.get("uploadId") + "</UploadId><MaxParts>1000</MaxParts><IsTruncated>false</IsTruncated>");
                synchronized (parts) {
                    for (Map.Entry<Integer, byte[]> part : parts.entrySet()) {
                        xml.append("<Part><PartNumber>").append(part.getKey()).append("</PartNumber><LastModified>")
                                .append(iso8601(System.currentTimeMillis())).append("</LastModified><ETag>").append(etag(part.getValue()))
                                .append("</ETag><Size>").append(part.getValue().length).append("</Size></Part>");
                    }
                }
                return xml(200, xml.append("</ListPartsResult>").toString(), requestId);
            } else if ("DELETE".equals(method) && query.containsKey("uploadId")) {
                // An unknown uploadId still gives 204 here, whereas OSS answers 404 NoSuchUpload.
                uploadParts.remove(query.get("uploadId"));
                uploadKeys.remove(query.get("uploadId"));
                return xml(204, "", requestId);
            } else if ("GET".equals(method) || "HEAD".equals(method)) {
                byte[] data;
                synchronized (objects) {
                    data = objects.get(objectPath);
                }
                if (data == null) {
                    return error(404, "NoSuchKey", "The specified key does not exist.", requestId);
                }
                // The whole stored byte array is handed back for both GET and HEAD. A Range header
                // is ignored and no Content-Type is kept from the upload, whereas OSS answers a
                // Range with 206 and returns the object's stored Content-Type.
                HttpFront.Response response = withEtag(new HttpFront.Response(200, data), data);
                response.headers.put("x-oss-request-id", requestId);
                return response;
            } else {
                // A DELETE without uploadId, which OSS treats as DeleteObject, ends here with 405.
                return error(405, "MethodNotAllowed", "The specified method is not allowed.", requestId);
            }
        } catch (RuntimeException | IOException e) {
            return error(500, "InternalError", String.valueOf(e), requestId);
        }
    }

    /** Null when the request carries a live akOss token, else why it is refused. */
    private String checkToken(HttpFront.Request request) {
        // Only two things are checked here: the access key id taken from the Authorization header,
        // and the x-oss-security-token header. The signature after the colon is never verified,
        // whereas OSS rejects a wrong signature with SignatureDoesNotMatch.
        String authorization = request.headers.get("authorization");
        Matcher m = authorization == null ? null : AUTHORIZATION.matcher(authorization);
        if (m == null || !m.matches()) {
            return "Anonymous access is forbidden.";
        }
        JsonObject token;
        synchronized (stsTokens) {
            token = stsTokens.get(m.group(1));
        }
        if (token == null) {
            return "The OSS Access Key Id you provided does not exist in our records.";
        }
        if (token.get("expires").getAsLong() < System.currentTimeMillis()) {
            return "The security token you provided has expired.";
        }
        if (!str(token, "securityToken").equals(request.headers.get("x-oss-security-token"))) {
            return "The security token you provided is invalid.";
        }
        return null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    /** An answer as OSS writes it: x-oss-request-id, Content-Type application/xml when there is a body. */
    private static HttpFront.Response xml(int status, String xml, String requestId) {
        byte[] bytes = xml.isEmpty() ? new byte[0]
                : ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml).getBytes(StandardCharsets.UTF_8);
        HttpFront.Response response = new HttpFront.Response(status, bytes);
        response.headers.put("x-oss-request-id", requestId);
        if (bytes.length > 0) {
            response.headers.put("Content-Type", "application/xml");
        }
        return response;
    }

    private static HttpFront.Response error(int status, String code, String message, String requestId) {
        return xml(status, "<Error><Code>" + code + "</Code><Message>" + xml(message) + "</Message><RequestId>"
                + requestId + "</RequestId><HostId>127.0.0.1</HostId></Error>", requestId);
    }

    private static HttpFront.Response withEtag(HttpFront.Response response, byte[] data) {
        response.headers.put("ETag", etag(data));
        return response;
    }

    private static String etag(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder("\"");
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02X", b));
            }
            return hex.append('"').toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String iso8601(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The objects stored so far ("bucket/key"), for tests. */
    List<String> storedObjects() {
        synchronized (objects) {
            return new ArrayList<>(objects.keySet());
        }
    }
}
