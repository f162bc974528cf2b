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
    /** userId to the cars of its garage (我的车库, credit.model.MyCar shape), newest first. */
    private final Map<String, List<JsonObject>> garage = new HashMap<>();
    private int nextGarageCar = 1;
    /** userId to its loans (credit.model.Loan shape), newest first. */
    private final Map<String, List<JsonObject>> loans = new HashMap<>();
    private int nextOrderId = 9001;
    /** userId to its extended-warranty (延保) orders, oldest first. */
    private final Map<String, List<JsonObject>> ewOrders = new HashMap<>();
    private int nextEwOrder = 1;
    private int nextLoanId = 1;
    /** userId to its 巡库 records, by carNo and xunkuType: the uploaded media and the submission. */
    private final Map<String, Map<String, JsonObject>> xunku = new HashMap<>();
    /** userId to its 车云宝 offers, by auctionCarId. */
    private final Map<String, Map<String, JsonObject>> r2rOffers = new HashMap<>();

    FinanceServices(BackendStandIn standIn, List<JsonObject> cars, JsonObject seed) {
        this.standIn = standIn;
        this.cars = cars;
        this.seed = seed;
        // the seed's loans and 我的车库 cars (credit-line users), each under its user
        for (String[] kind : new String[][]{{"loans"}, {"garageCars"}}) {
            for (JsonElement e : seed.has(kind[0]) ? seed.getAsJsonArray(kind[0]) : new JsonArray()) {
                JsonObject record = e.getAsJsonObject().deepCopy();
                String userId = str(record, "userId");
                record.remove("userId");
                ("loans".equals(kind[0]) ? loans : garage).computeIfAbsent(userId, k -> new ArrayList<>()).add(record);
            }
        }
    }

    void register() {
        registerCreditApplication();
        registerOldCreditForm();
        registerDataAuthorization();
        registerLoans();
        registerLoanRequests();
        registerLogistics();
        registerWarranty();
        registerXunku();
        registerR2R();
        registerCreditLine();
        registerLoanContracts();
        registerCarrierPasswordReset();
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
            // 1 = applying again after an earlier credit was decided (the hub then re-opens the
            // submit); the stand-in decides none, so a submitted application stays under review
            status.addProperty("isRepeatPreCredit", 0);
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
            String userId = str(call.requireUser(), "userId");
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
                        photo.addProperty("url", standIn.fileUrl("aptitude/" + userId + "/" + name + ".jpg"));
                        photos.add(photo);
                    }
                }
                group.add("photolist", photos);
                data.add("result" + (i + 1), group);
            }
            return inner(data);
        });
        // 资质照片随表单上传（文件名即照片名），存下后在 getQualificationInformation 的地址上可取
        standIn.register("saveMaterialInformation", call -> {
            JsonObject app = application(call);
            for (Map.Entry<String, byte[]> file : call.files.entrySet()) {
                standIn.keepFile("aptitude/" + str(call.requireUser(), "userId") + "/" + file.getKey(), file.getValue());
            }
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
        // 紧急联系人：本人提交三位联系人，各有姓名、手机号（互不相同、不是本人）和关系
        standIn.register("addEmergencyContact", call -> {
            JsonObject app = application(call);
            JsonObject user = call.requireUser();
            if (!same(call.str("userId"), str(user, "userId"))) {
                throw new BackendStandIn.Failure(10001, "登录已失效，请重新登录");
            }
            JsonArray contacts = call.params.has("contactInfos") && call.params.get("contactInfos").isJsonArray()
                    ? call.params.getAsJsonArray("contactInfos") : new JsonArray();
            if (contacts.size() != 3) {
                throw new BackendStandIn.Failure(30050, "请填写三位紧急联系人");
            }
            java.util.Set<String> mobiles = new java.util.HashSet<>();
            mobiles.add(str(user, "phone"));
            for (JsonElement e : contacts) {
                JsonObject contact = e.getAsJsonObject();
                String mobile = str(contact, "mobile");
                if (str(contact, "name") == null || str(contact, "name").trim().isEmpty()
                        || mobile == null || !mobile.matches("1\\d{10}") || !mobiles.add(mobile)) {
                    throw new BackendStandIn.Failure(30051, "紧急联系人姓名或手机号有误（手机号不能重复，也不能是本人）");
                }
                if (!java.util.Arrays.asList(RELATIONS).contains(str(contact, "relation"))) {
                    throw new BackendStandIn.Failure(30052, "紧急联系人关系有误");
                }
            }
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
            // a card number (when sent) must be 12-19 digits: 32 无效卡号
            String cardNo = call.str("bankCardNo");
            if (cardNo != null && !cardNo.matches("\\d{12,19}")) {
                return accredit("32", "无效卡号");
            }
            // Any 11-digit number starting with 1 passes as the reserved phone here. It is never
            // compared with the card, name or ID number. A bank-card four-element check confirms
            // with the issuing bank that the card, holder, ID number and reserved phone belong
            // together.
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

    /** Whether the user's 置车贷 application (the wizard's or the old form's) is submitted and under review. */
    boolean applying(String userId) {
        JsonObject app = applications.get(userId);
        return app != null && (app.get("submitted").getAsBoolean() || app.has("formSubmitted"));
    }

    /** Whether the user has named the emergency contacts (the old form's or the wizard's step). */
    boolean contactsGiven(String userId) {
        JsonObject app = applications.get(userId);
        return app != null && app.get("contactStatus").getAsInt() == 1;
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

    // ---- the 置车贷 application form (old app's one page, credit ApplyCreditActivity's steps): phone check, saved form, submission ----

    /** request parameters every call carries, not part of the form */
    private static final java.util.Set<String> ENVELOPE = new java.util.HashSet<>(java.util.Arrays.asList("service",
            "client", "version", "deviceId", "mobileModel", "osVersion", "appId", "userId", "buyerId", "token", "id"));
    /** what a submission must hold (the fields both app versions' forms have): field and the reason given when missing */
    private static final String[][] CREDIT_FORM_REQUIRED = {{"nativePlace2", "籍贯未填写"}, {"registerStatus", "户籍性质未填写"},
            {"jzAddress2", "居住地址未填写"}, {"jzAddress4", "居住详细地址未填写"}, {"companyAddress2", "单位地址未填写"},
            {"companyAddress4", "单位详细地址未填写"}, {"companyPhone", "单位电话未填写"}, {"serviceYear", "任职年限未填写"},
            {"inComeYear", "年收入未填写"}, {"marryStatus", "婚姻状况未填写"}};

    private void registerOldCreditForm() {
        // 身份验证码：只发到登录账户本人的手机
        standIn.register("accreditAuthCode", call -> {
            standIn.issueSmsCode(ownPhone(call));
            return null;
        });
        standIn.register("verifyAccreditAuthCode", call -> {
            String phone = ownPhone(call);
            standIn.checkSmsCode(phone, call.str("validateCode"));
            application(call).addProperty("formPhoneVerified", true);
            return null;
        });
        // 保存：填了的项覆盖已存的
        standIn.register("saveApplyCreditInfo", call -> {
            JsonObject app = application(call);
            if (app.has("formSubmitted")) {
                throw new BackendStandIn.Failure(30002, "置车贷申请已提交，请等待审核结果");
            }
            mergeForm(app, call);
            return null;
        });
        standIn.register("getApplyCreditInfo", call -> application(call).get("creditForm"));
        standIn.register("getPreliminary", call -> application(call).get("creditForm"));
        // 置车贷支付前：已开通 0001；申请审核中 0010（提示）；未开通 0011（去申请）
        standIn.register("queryHasCredit", call -> {
            JsonObject user = call.requireUser();
            boolean applying = applying(str(user, "userId"));
            JsonObject data = new JsonObject();
            data.addProperty("mainSwitch", true);
            data.addProperty("success", user.has("creditLimit") ? "0001" : applying ? "0010" : "0011");
            data.addProperty("message", applying ? "您的置车贷申请正在审核中，请耐心等待" : "");
            return data;
        });
        // 授权结果：本人的运营商授权完成后为 0
        standIn.register("queryCreditResult", call -> {
            String userId = str(call.requireUser(), "userId");
            for (JsonObject collect : collects.values()) {
                if (userId.equals(str(collect, "userId")) && collect.get("done").getAsBoolean()) {
                    return null;
                }
            }
            throw new BackendStandIn.Failure(30005, "运营商授权未完成");
        });
        // 协议页：按协议类型，贷款协议带上车辆与贷款条件
        standIn.register("getAgreementUrl", call -> {
            String type = call.str("agreementType");
            if (type == null || !type.matches("[A-Za-z]+")) {
                throw new BackendStandIn.Failure(30004, "协议不存在");
            }
            StringBuilder url = new StringBuilder(standIn.url()).append("/appshow/").append(type).append("_agreement.html?buyerId=")
                    .append(str(call.requireUser(), "userId"));
            for (String name : new String[]{"orderId", "carId", "loanSum", "duration", "interestRate"}) {
                String value = call.str(name);
                if (value != null && !value.isEmpty()) {
                    url.append('&').append(name).append('=').append(java.net.URLEncoder.encode(value, java.nio.charset.StandardCharsets.UTF_8));
                }
            }
            return url.toString();
        });
        // 提交：须先通过手机验证；资料不全或还款卡不是所选开户行的借记卡时退回
        standIn.register("submitApplyCreditInfo", call -> {
            JsonObject app = application(call);
            if (!app.has("formPhoneVerified")) {
                throw new BackendStandIn.Failure(30001, "请先完成手机验证");
            }
            if (app.has("formSubmitted")) {
                throw new BackendStandIn.Failure(30002, "置车贷申请已提交，请等待审核结果");
            }
            List<String> reasons = new ArrayList<>();
            for (String[] field : CREDIT_FORM_REQUIRED) {
                String value = call.str(field[0]);
                if (value == null || value.trim().isEmpty()) {
                    reasons.add(field[1]);
                }
            }
            String card = call.str("creditCard");
            JsonObject bank = null;
            for (JsonElement e : seed.getAsJsonArray("banks")) {
                if (same(str(e.getAsJsonObject(), "bankcode"), call.str("openBankName"))) {
                    bank = e.getAsJsonObject();
                }
            }
            if (bank == null) {
                reasons.add("开户行未选择");
            } else if (card == null || !card.matches("\\d{16,19}") || !hasBin(bank.getAsJsonArray("bins"), card)) {
                reasons.add("还款银行卡不是" + str(bank, "name") + "的借记卡");
            }
            if (!reasons.isEmpty()) {
                // refused with the reasons as resultData, one per "|"
                JsonObject refused = new JsonObject();
                refused.addProperty("resultCode", 30003);
                refused.addProperty("resultMessage", "申请资料有误");
                refused.addProperty("resultData", String.join("|", reasons));
                return new BackendStandIn.Raw(refused);
            }
            mergeForm(app, call);
            app.addProperty("formSubmitted", now());
            return null;
        });
    }

    /** the signed-in buyer's own account and login password, confirmed before a loan is applied for */
    private Object ownPassword(BackendStandIn.Call call) throws BackendStandIn.Failure {
        JsonObject user = call.requireUser();
        boolean own = same(call.str("account"), str(user, "userName")) || same(call.str("account"), str(user, "phone"));
        if (!own || !same(call.str("password"), str(user, "password"))) {
            throw new BackendStandIn.Failure(20117, "账号或密码错误");
        }
        return null;
    }

    /** 置车贷 (CR-1) carrier step: answered at once, 10008 authorized when the service password is 6 digits, else 10003 */
    private Object queryCreditCollect(BackendStandIn.Call call) throws BackendStandIn.Failure {
        JsonObject collect = collects.get(call.str("token"));
        if (collect == null || !collect.has("pwd") || !same(str(collect, "userId"), str(call.requireUser(), "userId"))) {
            return raw(false, "请先提交服务密码", null);
        }
        // Any six-digit service password counts as correct here, and no carrier is asked. A real
        // carrier authorization checks the password against the carrier's own records.
        boolean valid = str(collect, "pwd").matches("\\d{6}");
        collect.addProperty("done", valid);
        return raw(true, "", code(valid ? 10008 : 10003, valid ? "认证成功" : "服务密码错误"));
    }

    /** the phone of the request, which must be the signed-in buyer's own */
    private static String ownPhone(BackendStandIn.Call call) throws BackendStandIn.Failure {
        String phone = str(call.requireUser(), "phone");
        if (!same(phone, call.str("phone"))) {
            throw new BackendStandIn.Failure(20005, "手机号与账户不符");
        }
        return phone;
    }

    private void mergeForm(JsonObject app, BackendStandIn.Call call) throws BackendStandIn.Failure {
        JsonObject form = app.get("creditForm") instanceof JsonObject ? app.getAsJsonObject("creditForm") : new JsonObject();
        form.addProperty("id", str(app, "id"));
        form.addProperty("buyerId", str(call.requireUser(), "userId"));
        for (Map.Entry<String, JsonElement> field : call.params.entrySet()) {
            String value = call.str(field.getKey());
            if (!ENVELOPE.contains(field.getKey()) && value != null && !value.isEmpty()) {
                form.addProperty(field.getKey(), value);
            }
        }
        app.add("creditForm", form);
    }

    private static boolean hasBin(JsonArray bins, String card) {
        for (JsonElement bin : bins) {
            if (card.startsWith(bin.getAsString())) {
                return true;
            }
        }
        return false;
    }

    // ---- carrier and Taobao data authorization (third-party answers, outside the envelope) ----

    /** token to its collection: userId, phone, website, the service password sent, queries, done. */
    private final Map<String, JsonObject> collects = new HashMap<>();

    private void registerDataAuthorization() {
        // 运营商：身份证号和手机号须为账户本人的，token 按手机号段指向运营商
        standIn.register("requestApplyToken", this::collectToken);
        standIn.register("requestCollectToken", this::collectToken);
        standIn.register("submitMobileCollect", call -> submitCollect(call, call.str("phonePwd")));
        standIn.register("submitCollect", call -> submitCollect(call, call.str("phonePwd")));
        // 采集：第一次查询为采集中 (0)，之后服务密码为 6 位数字则认证成功 (20000)，否则密码错误 (10003)
        standIn.register("queryMobileCollect", this::queryCollect);
        standIn.register("queryCollectStatus", this::queryCreditCollect);
        standIn.register("updateMobileCredit", call -> {
            String userId = str(call.requireUser(), "userId");
            boolean done = false;
            for (JsonObject collect : collects.values()) {
                done |= userId.equals(str(collect, "userId")) && collect.get("done").getAsBoolean();
            }
            if (done) {
                application(call).addProperty("mobileStatus", 1);
            }
            JsonObject data = new JsonObject();
            data.addProperty("success", done);
            return data;
        });
        // 淘宝：账号密码直接采集；不填账号时给出二维码，等待扫码 (10111)
        standIn.register("submitTaobaoBasicInfo", this::collectToken);
        standIn.register("collectTaobaoMessages", call -> {
            JsonObject collect = collects.get(call.str("token"));
            if (collect == null || !same(str(collect, "userId"), str(call.requireUser(), "userId"))) {
                return raw(false, "授权已失效，请重新授权", code(30000, ""));
            }
            String account = call.str("account", "name", "userName");
            String pwd = call.str("pwd", "password");
            // Any non-empty account name with a password of six or more characters counts as a
            // successful login here, and no credentials are checked against the real account.
            boolean login = account != null && !account.isEmpty() && pwd != null && pwd.length() >= 6;
            collect.addProperty("done", login);
            collect.addProperty("queries", 0);
            return raw(true, "", code(login ? 0 : 10111, login ? "" : "data:image/png;base64," + QR_PNG));
        });
        standIn.register("collectTaobaoQrcode", call -> {
            JsonObject collect = collects.get(call.str("token"));
            if (collect == null) {
                return raw(false, "授权已失效，请重新授权", code(30000, ""));
            }
            return raw(true, "", code(collect.get("done").getAsBoolean() ? 10008 : 10111, ""));
        });
    }

    /** A 1x1 PNG: the QR code the Taobao app would scan. */
    private static final String QR_PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";

    private Object collectToken(BackendStandIn.Call call) throws BackendStandIn.Failure {
        JsonObject user = call.requireUser();
        if (!same(call.str("phone"), str(user, "phone")) || !same(call.str("contactCard"), str(user, "card"))) {
            return raw(false, "身份证号或手机号与账户不一致", null);
        }
        String phone = str(user, "phone");
        String website = phone.matches("1(3[4-9]|5[0-27-9]|8[2-478]|47|78).*") ? "chinamobile"
                : phone.matches("1(3[0-2]|5[56]|8[56]|76|45).*") ? "chinaunicom" : "chinatelecom";
        String token = "T" + Long.toHexString(System.nanoTime());
        JsonObject collect = new JsonObject();
        collect.addProperty("userId", str(user, "userId"));
        collect.addProperty("phone", phone);
        collect.addProperty("website", website);
        collect.addProperty("queries", 0);
        collect.addProperty("done", false);
        collects.put(token, collect);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        JsonObject source = new JsonObject();
        source.addProperty("website", website);
        data.add("datasource", source);
        return raw(true, "", data);
    }

    private Object submitCollect(BackendStandIn.Call call, String pwd) throws BackendStandIn.Failure {
        JsonObject collect = collects.get(call.str("token"));
        if (collect == null || !same(str(collect, "userId"), str(call.requireUser(), "userId"))) {
            return raw(false, "授权已失效，请重新授权", new com.google.gson.JsonPrimitive(false));
        }
        if (!same(call.str("phone"), str(collect, "phone")) || !same(call.str("website"), str(collect, "website"))) {
            return raw(false, "手机号与授权不一致", new com.google.gson.JsonPrimitive(false));
        }
        collect.addProperty("pwd", pwd == null ? "" : pwd);
        collect.addProperty("queries", 0);
        return raw(true, "", new com.google.gson.JsonPrimitive(true));
    }

    private Object queryCollect(BackendStandIn.Call call) throws BackendStandIn.Failure {
        JsonObject collect = collects.get(call.str("token"));
        if (collect == null || !collect.has("pwd")) {
            return raw(false, "请先提交服务密码", null);
        }
        int queries = collect.get("queries").getAsInt() + 1;
        collect.addProperty("queries", queries);
        if (queries == 1) {
            return raw(true, "", code(0, "采集中"));
        }
        boolean valid = str(collect, "pwd").matches("\\d{6}");
        collect.addProperty("done", valid);
        return raw(true, "", code(valid ? 20000 : 10003, valid ? "认证成功" : "服务密码错误"));
    }

    private static JsonObject code(int processCode, String content) {
        JsonObject data = new JsonObject();
        data.addProperty("process_code", processCode);
        data.addProperty("content", content);
        return data;
    }

    private static BackendStandIn.Raw raw(boolean success, String message, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("success", success);
        body.addProperty("message", message);
        body.add("data", data == null ? com.google.gson.JsonNull.INSTANCE : data);
        return new BackendStandIn.Raw(body);
    }

    /** The relation codes of emergency contacts. */
    private static final String[] RELATIONS = {"SPOUSE", "CHILDREN", "PARENT", "DIRECT", "CLASSMATE", "COLLEAGUE", "FRIEND"};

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
        // 我的车库：登记的库外车辆（最新的在前），新登记的车辆待审核
        standIn.register("addHisCar", call -> {
            JsonObject user = call.requireUser();
            String vin = call.str("frameNum") == null ? "" : call.str("frameNum").trim().toUpperCase(Locale.ROOT);
            if (!vin.matches("[A-HJ-NPR-Z0-9]{17}")) {
                throw new BackendStandIn.Failure(30060, "请输入17位车架号");
            }
            if (call.str("brandName") == null || call.str("carName") == null) {
                throw new BackendStandIn.Failure(30061, "请选择品牌车型");
            }
            List<JsonObject> mine = garage.computeIfAbsent(str(user, "userId"), k -> new ArrayList<>());
            for (JsonObject car : mine) {
                if (vin.equals(str(car, "carNo"))) {
                    throw new BackendStandIn.Failure(30062, "该车辆已登记");
                }
            }
            JsonObject car = new JsonObject();
            car.addProperty("carId", "H" + (1000 + nextGarageCar++));
            car.addProperty("carNo", vin);
            car.addProperty("brand", call.str("brandName"));
            String model = call.str("carName") + (call.str("modelName") == null ? "" : " " + call.str("modelName"));
            car.addProperty("carModel", model);
            String front = "";
            if (call.params.has("picMap") && call.params.get("picMap").isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : call.params.getAsJsonObject("picMap").entrySet()) {
                    front = front.isEmpty() && !e.getValue().isJsonNull() ? e.getValue().getAsString() : front;
                }
            }
            car.addProperty("carFrontImg", front);
            car.addProperty("carDealPrice", call.str("transPrice") == null ? "" : call.str("transPrice"));
            car.addProperty("approvalStatus", 0);
            car.addProperty("creditButtonType", 0);
            mine.add(0, car);
            standIn.waitForDetection(user, car, call);
            return null;
        });
        standIn.register("queryCarsForApp", call -> {
            List<JsonObject> mine = garage.computeIfAbsent(str(call.requireUser(), "userId"), k -> new ArrayList<>());
            int page = Math.max(1, call.integer(1, "currentPage"));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
                list.add(mine.get(i));
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        // 置车贷账户：总额度为授信额度，可用额度扣除未还借款本金，7 日内应还为到期借款的本金加服务费
        // (registered after the my-center services, so this answer replaces theirs)
        standIn.register("queryProductFundInfo", call -> {
            JsonObject user = call.requireUser();
            double limit = number(str(user, "creditLimit"));
            double open = number(str(user, "creditUsed"));
            double dueIn7Days = 0;
            String dueBy = java.time.LocalDate.now().plusDays(7).toString();
            for (JsonObject loan : loans.computeIfAbsent(str(user, "userId"), k -> new ArrayList<>())) {
                if (unpaid(loan) && !"2".equals(str(loan, "platformType"))) {
                    open += loan.get("applyBal").getAsDouble();
                }
                if (unpaid(loan) && str(loan, "repaymentTime").compareTo(dueBy) <= 0) {
                    dueIn7Days += loan.get("applyBal").getAsDouble() + loan.get("charge").getAsDouble();
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("totalCreditLimit", String.format(Locale.ROOT, "%.2f", limit));
            data.addProperty("totalAvailbleBalance", String.format(Locale.ROOT, "%.2f", Math.max(0, limit - open)));
            data.addProperty("amountToRepayOfNext7Days", String.format(Locale.ROOT, "%.2f", dueIn7Days));
            // 库外车借款: shown to a buyer with a credit line for off-platform cars; its balance is that line less the open outside loans
            boolean outside = user.has("outsideCreditLimit");
            data.addProperty("extraneousCarLoanModuleShow", outside);
            double outsideOpen = 0;
            for (JsonObject loan : loans.get(str(user, "userId"))) {
                outsideOpen += unpaid(loan) && "2".equals(str(loan, "platformType")) ? loan.get("applyBal").getAsDouble() : 0;
            }
            double outsideLimit = number(str(user, "outsideCreditLimit"));
            if (outside) {
                int waiting = 0;
                for (JsonObject car : garage.computeIfAbsent(str(user, "userId"), k -> new ArrayList<>())) {
                    waiting += car.get("creditButtonType").getAsInt() == 3 ? 1 : 0;
                }
                data.addProperty("creditBalanceOfExtraneousCar", String.format(Locale.ROOT, "%.2f", Math.max(0, outsideLimit - outsideOpen)));
                data.addProperty("carAmountToLoan", String.valueOf(waiting));
            }
            // the credit line's products (day rate as the rate service gives it), each lent up to its available balance:
            // 随借随还 (信用支付) on a platform deal, and with an off-platform line 固定期限 (点融居间) on a car of 我的车库
            JsonArray products = new JsonArray();
            double[][] lines = {{limit, Math.max(0, limit - open), 2, 1, 30}, {outsideLimit, Math.max(0, outsideLimit - outsideOpen), 1, 3, 90}};
            for (double[] line : lines) {
                if (line[0] <= 0) {
                    continue;
                }
                String available = String.format(Locale.ROOT, "%.0f", line[1]);
                JsonObject product = new JsonObject();
                product.addProperty("productName", line[3] == 1 ? "随借随还" : "固定期限");
                product.addProperty("productType", String.format(Locale.ROOT, "%.0f", line[2]));
                product.addProperty("fundSourceType", String.format(Locale.ROOT, "%.0f", line[3]));
                product.addProperty("creditLimit", String.format(Locale.ROOT, "%.0f", line[0]));
                product.addProperty("availbleBalance", available);
                product.addProperty("maxCreditAmount", available);
                product.addProperty("productAvailble", Double.parseDouble(available) >= 1000);
                product.addProperty("message", Double.parseDouble(available) >= 1000 ? "" : "可用额度不足");
                product.addProperty("duration", String.format(Locale.ROOT, "%.0f", line[4]));
                product.addProperty("minLoanDuration", String.valueOf(MIN_LOAN_DAYS));
                product.addProperty("basicInterestRate", rateText(BASIC_DAY_RATE));
                product.addProperty("interestRate", rateText(BASIC_DAY_RATE));
                products.add(product);
            }
            data.add("availableBalanceList", products);
            return data;
        });
        standIn.register("queryBankCardInfo", call -> {
            JsonObject app = application(call);
            JsonArray cards = app.getAsJsonArray("bankCards");
            if (cards.size() == 0) {
                // no repayment card saved yet (the 置车贷 bank-card step)
                return null;
            }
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
            String cardNo = call.str("bankCardId", "bankCard", "creditCard", "cardNo");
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
        // 到达城市的选择：开通物流的城市（有提车点的城市），按省分组
        standIn.register("getAllCityList", call -> {
            Map<String, JsonObject> provinces = new java.util.LinkedHashMap<>();
            for (JsonObject store : stores()) {
                int cityId = store.get("cityId").getAsInt();
                JsonObject province = provinces.computeIfAbsent(str(store, "provinceName"), name -> {
                    JsonObject p = new JsonObject();
                    p.addProperty("id", cityId / 10000 * 10000);
                    p.addProperty("name", name);
                    p.add("cityList", new JsonArray());
                    return p;
                });
                JsonArray cities = province.getAsJsonArray("cityList");
                boolean listed = false;
                for (JsonElement c : cities) {
                    listed |= c.getAsJsonObject().get("id").getAsInt() == cityId;
                }
                if (!listed) {
                    JsonObject city = new JsonObject();
                    city.addProperty("id", cityId);
                    city.addProperty("pid", province.get("id").getAsInt());
                    city.addProperty("name", str(store, "cityName"));
                    cities.add(city);
                }
            }
            JsonObject data = new JsonObject();
            JsonArray list = new JsonArray();
            provinces.values().forEach(list::add);
            data.add("provinceList", list);
            return data;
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
                    // every car of an opened route is taken (isAllow 0 greys out 提交订单)
                    car.addProperty("isAllow", 1);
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
        standIn.register("getLogisticsOrderInfo", call -> {
            String id = call.str("carSourceOrderId");
            if (id == null || id.isEmpty()) {
                // opened for a car (my transactions, the payment screen): its newest order
                for (JsonObject order : ordersOf(str(call.requireUser(), "userId"))) {
                    for (JsonElement c : order.getAsJsonArray("carArray")) {
                        if (same(str(c.getAsJsonObject(), "carId"), call.str("carId"))) {
                            id = str(order, "carSourceId");
                        }
                    }
                }
            }
            return detail(orderOf(call, id));
        });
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
            addTrack(order, "买家已确认收车", point(storeOfCity(str(order, "endCityId"))));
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
        // 重约物流 of a cancelled 其他车源 order: the order as the form (CarOrderInfo) loads it again
        standIn.register("replaceBase", call -> {
            JsonObject order = orderOf(call, call.str("carSourceId"));
            JsonObject info = new JsonObject();
            info.addProperty("bizType", order.get("bizType").getAsInt());
            info.addProperty("startCityId", order.get("startCityId").getAsInt());
            info.addProperty("startCityName", str(order, "startCityName"));
            info.addProperty("endCityId", order.get("endCityId").getAsInt());
            info.addProperty("endCityName", str(order, "endCityName"));
            info.addProperty("mentionContact", str(order, "startContact"));
            info.addProperty("mentionContactMobile", str(order, "startContactPhone"));
            info.addProperty("settleContact", str(order, "endContact"));
            info.addProperty("settleContactMobile", str(order, "endContactPhone"));
            // the form takes the contacts' names from the store name fields
            info.addProperty("mentionStoreName", str(order, "startContact"));
            info.addProperty("settleStoreName", str(order, "endContact"));
            info.add("extraServiceRequest", order.get("extraServiceResponse"));
            JsonArray cars = new JsonArray();
            for (JsonElement e : order.getAsJsonArray("carArray")) {
                JsonObject car = e.getAsJsonObject();
                JsonObject entered = car.has("entered") ? car.getAsJsonObject("entered").deepCopy() : new JsonObject();
                entered.addProperty("vin", str(car, "vin"));
                entered.addProperty("buyerPrice", str(car, "buyerPrice"));
                entered.addProperty("defaultImgUrl", str(car, "defaultImg"));
                entered.addProperty("vehicleLicenseImgUrl", str(car, "vehicleLicenseImg"));
                cars.add(entered);
            }
            info.add("carArray", cars);
            return info;
        });
    }

    private Object placeOrder(BackendStandIn.Call call) throws BackendStandIn.Failure {
        return placeOrder(call.requireUser(), call.params);
    }

    private Object placeOrder(JsonObject user, JsonObject params) throws BackendStandIn.Failure {
        JsonObject from = storeOfCity(param(params, "startCityId"));
        JsonObject to = storeOfCity(param(params, "endCityId"));
        if (from == null || to == null) {
            throw new BackendStandIn.Failure(40001, "该线路暂未开通物流");
        }
        JsonElement carArray = params.get("carArray");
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
        order.addProperty("bizType", paramInt(params, 1, "bizType"));
        order.addProperty("createTime", now());
        order.addProperty("currentSystemTime", now());
        order.addProperty("startCityId", from.get("cityId").getAsInt());
        order.addProperty("startCityName", str(from, "cityName"));
        order.addProperty("startAddress", str(from, "storeAddress"));
        order.addProperty("startContact", param(params, "mentionContact"));
        order.addProperty("startContactPhone", param(params, "mentionContactMobile"));
        order.addProperty("endCityId", to.get("cityId").getAsInt());
        order.addProperty("endCityName", str(to, "cityName"));
        // 送车上门 address, else the 代驾 destination as the screen shows it, else the store
        String endAddress = str(to, "storeAddress");
        for (String name : new String[]{"endDetailedAddress", "settleAddress"}) {
            String sent = param(params, name);
            if (sent != null && !sent.isEmpty()) {
                endAddress = sent;
            }
        }
        order.addProperty("endAddress", endAddress);
        order.addProperty("endContact", param(params, "settleContact", "buyerName"));
        order.addProperty("endContactPhone", param(params, "settleContactMobile", "buyerPhone"));
        // the app sends no arrival date: the estimate is 5 working days on (物流运输周期预计为5个工作日)
        String expectTime = param(params, "expectTime");
        if (expectTime == null) {
            Calendar day = Calendar.getInstance();
            for (int left = 5; left > 0; ) {
                day.add(Calendar.DATE, 1);
                left -= day.get(Calendar.DAY_OF_WEEK) % 7 > 1 ? 1 : 0;
            }
            expectTime = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(day.getTime());
        }
        order.addProperty("expectTime", expectTime);
        order.addProperty("logisticsName", "");
        // the fees are the stand-in's own quote, not the ones the app sends
        JsonObject extra = params.has("extraServiceRequest") && params.get("extraServiceRequest").isJsonObject()
                ? params.getAsJsonObject("extraServiceRequest") : new JsonObject();
        int pick = extra.has("pickFromStore") ? extra.get("pickFromStore").getAsInt() : 0;
        int send = extra.has("sendToStore") ? extra.get("sendToStore").getAsInt() : 0;
        boolean firstOrder = ordersOf(str(user, "userId")).isEmpty();
        double discount = firstOrder && paramInt(params, 0, "isActivity") == 1 ? 100 : 0;
        double trans = 0;
        double ins = 0;
        JsonArray cars = new JsonArray();
        JsonArray feeArray = new JsonArray();
        for (JsonElement e : carArray.getAsJsonArray()) {
            JsonObject requested = e.getAsJsonObject();
            // 其他车源 (OtherCarSourceOrderActivity): a car from outside the platform, known only by what the buyer entered
            JsonObject car = logisticCar(requested.has("carId") || !requested.has("vin") ? carById(str(requested, "carId"))
                    : otherSourceCar(requested), str(requested, "transactionId"));
            if (!requested.has("carId") && requested.has("vin")) {
                // what the buyer entered, for 重约物流 (replaceBase)
                car.add("entered", requested.deepCopy());
            }
            car.addProperty("transFee", transFee(from, to));
            car.addProperty("insFee", insFee(car));
            car.addProperty("extraFee", 0);
            // each car's share: the door services are per car, the discount goes to the first car
            car.addProperty("itemPickFromStoreFee", serviceFee(pick));
            car.addProperty("itemSendToStoreFee", serviceFee(send));
            car.addProperty("itemDiscountFee", cars.size() == 0 ? discount : 0);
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
        double serviceFees = (serviceFee(pick) + serviceFee(send)) * cars.size();
        // 加价：the buyer's own raise of the offer (steps of 50), paid on top of the quote
        double raise = Math.max(0, paramInt(params, 0, "raiseFee"));
        double sum = Math.max(0, trans + ins + serviceFees + raise - discount);
        order.add("carArray", cars);
        order.addProperty("logisticsFee", trans);
        order.addProperty("insuranceFee", ins);
        order.addProperty("pickFromStoreFee", serviceFee(pick) * cars.size());
        order.addProperty("sendToStoreFee", serviceFee(send) * cars.size());
        order.addProperty("discountFee", discount);
        order.addProperty("raiseFee", raise);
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
        addTrack(order, "订单已提交，等待付款", point(from));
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
            // a 其他车源 car goes by its VIN, which is no car id
            if (str(car, "carId").matches("\\d+")) {
                item.addProperty("carId", car.get("carId").getAsInt());
                item.addProperty("carSourceItemId", car.get("carId").getAsInt());
            }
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

    /** Where a track step happened, as the map screen reads it: "lat:lng" (MapActivity). */
    private static String point(JsonObject store) {
        return store == null ? "" : store.get("lat").getAsDouble() + ":" + store.get("lng").getAsDouble();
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
        List<JsonObject> mine = orders.get(userId);
        if (mine == null) {
            mine = new ArrayList<>();
            orders.put(userId, mine);
            seedOrders(userId);
        }
        return mine;
    }

    /**
     * The user's orders of seed.json "logisticsOrders" (placed like the app's, then moved on to
     * their state, carrier and track), so that shipped orders can be followed and received.
     */
    private void seedOrders(String userId) {
        if (!seed.has("logisticsOrders")) {
            return;
        }
        for (JsonElement e : seed.getAsJsonArray("logisticsOrders")) {
            JsonObject seeded = e.getAsJsonObject();
            if (!userId.equals(str(seeded, "userId"))) {
                continue;
            }
            JsonObject user = null;
            for (JsonElement u : seed.getAsJsonArray("users")) {
                if (userId.equals(str(u.getAsJsonObject(), "userId"))) {
                    user = u.getAsJsonObject();
                }
            }
            try {
                String id = str((JsonObject) placeOrder(user, seeded), "carSourceOrderId");
                for (JsonObject order : orders.get(userId)) {
                    if (id.equals(str(order, "carSourceId"))) {
                        order.addProperty("logisticsName", str(seeded, "logisticsName"));
                        for (JsonElement step : seeded.getAsJsonArray("track")) {
                            setState(order, step.getAsJsonObject().get("sourceStatus").getAsInt(), str(step.getAsJsonObject(), "sourceStatusDesc"));
                            if (step.getAsJsonObject().has("status")) {
                                // the finer status inside a state (401/402: not yet picked up)
                                order.addProperty("status", step.getAsJsonObject().get("status").getAsInt());
                            }
                            addTrack(order, str(step.getAsJsonObject(), "description"), str(step.getAsJsonObject(), "location"));
                        }
                    }
                }
            } catch (BackendStandIn.Failure f) {
                throw new IllegalStateException("seed.json logisticsOrders: " + f.getMessage());
            }
        }
    }

    private static String param(JsonObject params, String... names) {
        for (String name : names) {
            JsonElement value = params.get(name);
            if (value != null && !value.isJsonNull()) {
                return value.isJsonPrimitive() ? value.getAsString() : value.toString();
            }
        }
        return null;
    }

    private static int paramInt(JsonObject params, int fallback, String name) {
        String value = param(params, name);
        try {
            return value == null || value.isEmpty() ? fallback : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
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
    private JsonObject otherSourceCar(JsonObject requested) {
        JsonObject car = requested.deepCopy();
        car.addProperty("carId", str(requested, "vin"));
        car.addProperty("carTitle", str(requested, "carBrand") + " " + str(requested, "carModel"));
        car.addProperty("currentPrice", str(requested, "buyerPrice"));
        for (String picture : new String[]{"defaultImg", "vehicleLicenseImg"}) {
            if (requested.has(picture)) {
                // its photo and licence on this host, as the screens load them (the seed's are paths)
                car.addProperty(picture, standIn.onHost(str(requested, picture)));
            }
        }
        return car;
    }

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
    static double transFee(JsonObject from, JsonObject to) {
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

    // ---- loan requests: rate, apply, early repayment, contract ----

    private static final int MIN_LOAN_DAYS = 15;
    private static final double BASIC_DAY_RATE = 0.0005;

    private void registerLoanRequests() {
        // 日费率：产品基础费率（没有时 0.05%），10 万元及以上九折
        standIn.register("queryInterestRate", call -> {
            call.requireUser();
            double amount = number(call.str("paidAmount", "loanAmount"));
            if (amount <= 0) {
                throw new BackendStandIn.Failure(30040, "请输入借款金额");
            }
            JsonObject data = new JsonObject();
            data.addProperty("interestRate", rateText(dayRate(call, amount)));
            return data;
        });
        // 借款前的身份确认：登录账户本人的账号和登录密码
        standIn.register("verifyPassword", this::ownPassword);
        standIn.register("passwordLogin", this::ownPassword);
        standIn.register("submitCreditLoanNew", call -> applyLoan(call, "1", 0));
        // 库外车借款：车辆成交价在 creditType 位置上传来
        standIn.register("submitLoanApply", call -> applyLoan(call, "2", number(call.str("creditType"))));
        // the old (rennevel) loan screens: /xhttp/finance/*
        standIn.register("applyLoan", call -> {
            sameBuyer(call);
            return str((JsonObject) applyLoan(call, "1", 0), "loanId");
        });
        standIn.register("getLoanList", call -> {
            List<JsonObject> mine = loans.computeIfAbsent(str(sameBuyer(call), "userId"), k -> new ArrayList<>());
            int page = Math.max(1, call.integer(1, "pageNo"));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
                list.add(mine.get(i));
            }
            JsonObject data = new JsonObject();
            data.add("loans", list);
            return data;
        });
        // 待还款：已放款、提前还款中和逾期的借款，服务费与还款日
        standIn.register("getRepayList", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject loan : loans.computeIfAbsent(str(sameBuyer(call), "userId"), k -> new ArrayList<>())) {
                if (unpaid(loan)) {
                    JsonObject repay = new JsonObject();
                    repay.addProperty("cartype", str(loan, "carType"));
                    repay.addProperty("charge", loan.get("charge").getAsDouble());
                    repay.addProperty("repaymentTime", str(loan, "repaymentTime"));
                    list.add(repay);
                }
            }
            JsonObject data = new JsonObject();
            data.add("repayments", list);
            return data;
        });
        // 额度汇总：总额度为账户的授信额度，已用为未还借款本金，待还为本金加服务费
        standIn.register("getLoanSummary", call -> {
            JsonObject user = sameBuyer(call);
            double quota = number(str(user, "creditLimit"));
            double spending = 0;
            double payment = 0;
            for (JsonObject loan : loans.computeIfAbsent(str(user, "userId"), k -> new ArrayList<>())) {
                if (unpaid(loan)) {
                    spending += loan.get("applyBal").getAsDouble();
                    payment += loan.get("applyBal").getAsDouble() + loan.get("charge").getAsDouble();
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("allQuota", quota);
            data.addProperty("availableBal", Math.max(0, quota - spending));
            data.addProperty("totalSpending", spending);
            data.addProperty("paymentAmt", payment);
            return data;
        });
        standIn.register("checkPrepayment", call -> {
            JsonObject user = call.requireUser();
            JsonObject loan = loanOf(user, call.str("loanId"));
            if (!repayable(loan)) {
                throw new BackendStandIn.Failure(-100001, "该笔借款当前不可提前结清");
            }
            return prepayment(user, loan);
        });
        // 提前还款申请：金额须与试算一致，借款转为提前还款中，到账后结清
        standIn.register("submitPrepayment", call -> {
            JsonObject user = call.requireUser();
            JsonObject loan = loanOf(user, call.str("loanId"));
            if (!repayable(loan)) {
                throw new BackendStandIn.Failure(-100001, "该笔借款当前不可提前结清");
            }
            String amount = str(prepayment(user, loan), "prepayAmount");
            if (Math.abs(number(call.str("prepayAmount")) - Double.parseDouble(amount)) >= 0.01) {
                throw new BackendStandIn.Failure(30021, "提前还款金额已变化，请重新确认");
            }
            loan.addProperty("prepayAmount", amount);
            loan.addProperty("stat", "PREVIOUS_REPAYING");
            loan.addProperty("statShow", "提前还款中");
            return null;
        });
        standIn.register("downContract", call -> {
            JsonObject user = call.requireUser();
            if (!same(call.str("phone"), str(user, "phone"))) {
                throw new BackendStandIn.Failure(30030, "手机号与账户不一致");
            }
            for (JsonObject loan : loans.computeIfAbsent(str(user, "userId"), k -> new ArrayList<>())) {
                if (same(str(loan, "carId"), call.str("carid"))) {
                    return standIn.url() + "/appshow/loan_contract.html?loanId=" + str(loan, "loanId");
                }
            }
            throw new BackendStandIn.Failure(30031, "未找到该车辆的借款合同");
        });
    }

    /** The day rate of a request: the product's basic rate (sent as basicInterestRate, or as productId by the loan manager). */
    private static double dayRate(BackendStandIn.Call call, double amount) {
        double rate = number(call.str("basicInterestRate"));
        if (rate <= 0 || rate >= 1) {
            rate = number(call.str("productId"));
        }
        if (rate <= 0 || rate >= 1) {
            rate = BASIC_DAY_RATE;
        }
        return amount >= 100000 ? rate * 0.9 : rate;
    }

    /**
     * A loan request: the amount must be positive and at most the car's price, one open loan per car.
     * The stand-in lends at once (已放款); the repayment date is the loan day plus the duration.
     */
    private Object applyLoan(BackendStandIn.Call call, String platformType, double sentPrice) throws BackendStandIn.Failure {
        JsonObject user = call.requireUser();
        String userId = str(user, "userId");
        String carId = call.str("carId");
        double amount = number(call.str("loanAmount"));
        if (carId == null || carId.isEmpty()) {
            throw new BackendStandIn.Failure(30010, "请选择借款车辆");
        }
        if (amount <= 0) {
            throw new BackendStandIn.Failure(30011, "请输入借款金额");
        }
        double price = sentPrice;
        String title = "";
        String image = "";
        if ("1".equals(platformType)) {
            JsonObject car = carById(carId);
            price = number(str(car, "currentPrice"));
            title = str(car, "carTitle");
            image = car.has("defaultImg") ? str(car, "defaultImg") : "";
        }
        if (price > 0 && amount > price) {
            throw new BackendStandIn.Failure(30012, "借款金额不能超过车辆成交价");
        }
        // 库外车借款 on a car of 我的车库: the loan shows the car, and the car has its loan applied for (9)
        JsonObject garageCar = null;
        for (JsonObject car : "2".equals(platformType) ? garage.computeIfAbsent(userId, k -> new ArrayList<>()) : new ArrayList<JsonObject>()) {
            garageCar = same(str(car, "carNo"), carId) ? car : garageCar;
        }
        if (garageCar != null) {
            title = str(garageCar, "brand") + " " + str(garageCar, "carModel");
            image = str(garageCar, "carFrontImg");
        }
        List<JsonObject> mine = loans.computeIfAbsent(userId, k -> new ArrayList<>());
        for (JsonObject loan : mine) {
            String stat = str(loan, "stat");
            if (same(str(loan, "carId"), carId) && !"ALREADY_PAYMENT".equals(stat) && !"CANCEL".equals(stat)) {
                throw new BackendStandIn.Failure(30013, "该车辆已有借款，请勿重复申请");
            }
        }
        int days = Math.max(1, call.integer(30, "duration", "loanPeriod"));
        // the rate as sent: a plain day rate, or a percentage as the screen shows it ("0.05%")
        String rateSent = call.str("interestRate") == null ? "" : call.str("interestRate");
        double rate = rateSent.contains("%") ? number(rateSent.replace("%", "")) / 100 : number(rateSent);
        if (rate <= 0 && number(call.str("chargeRate")) > 0) {
            // the old loan screen sends the yearly rate (fee = amount × rate × days / 360)
            rate = number(call.str("chargeRate")) / 360;
        }
        if (rate <= 0) {
            rate = dayRate(call, amount);
        }
        int id = nextLoanId++;
        java.time.LocalDate today = java.time.LocalDate.now();
        double charge = Math.round(amount * rate * days * 100) / 100.0;
        JsonObject loan = new JsonObject();
        loan.addProperty("id", id);
        loan.addProperty("loanId", "L" + (100000 + id));
        loan.addProperty("outListCode", "XM" + (100000 + id));
        loan.addProperty("carId", carId.matches("\\d+") ? Long.parseLong(carId) : 0);
        loan.addProperty("carNo", carId);
        loan.addProperty("carType", title);
        loan.addProperty("deftPicPath", image);
        loan.addProperty("appDeftPicPath", image);
        loan.addProperty("applyBal", amount);
        loan.addProperty("chargeRate", rate);
        loan.addProperty("charge", charge);
        loan.addProperty("chargeAmt", charge);
        loan.addProperty("loanPeriod", days);
        loan.addProperty("loanType", "DAY");
        loan.addProperty("applyTime", call.str("applyTime") != null ? call.str("applyTime") : now());
        loan.addProperty("loanTime", today.toString());
        loan.addProperty("repaymentTime", today.plusDays(days).toString());
        loan.addProperty("stat", "ALREADY_LOAN");
        loan.addProperty("statShow", "已放款");
        int fundSource = call.integer(3, "fundSourceType");
        loan.addProperty("credit_type", fundSource >= 1 && fundSource <= 4 ? fundSource : 3);
        loan.addProperty("productType", call.integer(0, "productType"));
        loan.addProperty("platformType", platformType);
        loan.addProperty("minLoanDuration", String.valueOf(MIN_LOAN_DAYS));
        loan.addProperty("showContractButton", true);
        loan.addProperty("showPreRepaymentButton", true);
        mine.add(0, loan);
        if (garageCar != null) {
            garageCar.addProperty("approvalStatus", 9);
            garageCar.addProperty("creditButtonType", 0);
        }
        JsonObject ret = new JsonObject();
        ret.addProperty("loanId", str(loan, "loanId"));
        return ret;
    }

    /** The signed-in user; a buyerId sent along must be that user's. */
    private static JsonObject sameBuyer(BackendStandIn.Call call) throws BackendStandIn.Failure {
        JsonObject user = call.requireUser();
        String buyerId = call.str("buyerId");
        if (buyerId != null && !buyerId.isEmpty() && !same(buyerId, str(user, "userId"))) {
            throw new BackendStandIn.Failure(10001, "登录已失效，请重新登录");
        }
        return user;
    }

    private static boolean unpaid(JsonObject loan) {
        String stat = str(loan, "stat");
        return "ALREADY_LOAN".equals(stat) || "PREVIOUS_REPAYING".equals(stat) || "ALREADY_OVERDUE".equals(stat);
    }

    private JsonObject loanOf(JsonObject user, String loanId) throws BackendStandIn.Failure {
        for (JsonObject loan : loans.computeIfAbsent(str(user, "userId"), k -> new ArrayList<>())) {
            if (same(str(loan, "loanId"), loanId)) {
                return loan;
            }
        }
        throw new BackendStandIn.Failure(30020, "借款不存在");
    }

    private static boolean repayable(JsonObject loan) {
        String stat = str(loan, "stat");
        return "ALREADY_LOAN".equals(stat) || "ALREADY_OVERDUE".equals(stat);
    }

    /** 提前结清试算：按实际用款天数计息（不足最短用款天数按最短计），退还其余利息。 */
    private static JsonObject prepayment(JsonObject user, JsonObject loan) {
        java.time.LocalDate lent = java.time.LocalDate.parse(str(loan, "loanTime"));
        long days = Math.max(1, java.time.temporal.ChronoUnit.DAYS.between(lent, java.time.LocalDate.now()) + 1);
        double principal = loan.get("applyBal").getAsDouble();
        double interest = principal * loan.get("chargeRate").getAsDouble() * Math.max(days, MIN_LOAN_DAYS);
        double refund = Math.max(0, loan.get("charge").getAsDouble() - interest);
        JsonObject info = new JsonObject();
        info.addProperty("buyerId", str(user, "userId"));
        info.addProperty("xmListCode", str(loan, "outListCode"));
        info.addProperty("repayTerm", str(loan, "loanPeriod"));
        info.addProperty("prepayAmount", String.format(Locale.ROOT, "%.2f", principal + interest));
        info.addProperty("prepayDays", String.valueOf(days));
        info.addProperty("realInterests", String.format(Locale.ROOT, "%.2f", interest));
        info.addProperty("returnInterests", String.format(Locale.ROOT, "%.2f", refund));
        return info;
    }

    /** The 置车贷 product list page (/crms/productList on the cred host): the terms the stand-in lends on. */
    String productListPage() {
        return "<html><head><meta charset=\"utf-8\"><title>置车贷产品</title></head><body><h3>置车贷</h3><p>日费率："
                + rateText(BASIC_DAY_RATE * 100) + "%（借款10万元及以上九折）</p><p>最短借款" + MIN_LOAN_DAYS
                + "天，借款金额不超过车辆成交价</p></body></html>";
    }

    /** 首页's 汽车金融: the 置车贷 terms and the buyer's credit line. */
    String financePage(JsonObject user) {
        double limit = number(str(user, "creditLimit"));
        return "<html><head><meta charset=\"utf-8\"><title>汽车金融</title></head><body><h3>汽车金融</h3><p>置车贷日费率："
                + rateText(BASIC_DAY_RATE * 100) + "%，最短借款" + MIN_LOAN_DAYS + "天</p>"
                + (user == null || !user.has("userId") ? "" : "<p>" + str(user, "name") + "：" + (limit > 0
                ? "置车贷额度" + String.format(Locale.ROOT, "%.2f", limit) + "元" : "尚未开通置车贷额度") + "</p>") + "</body></html>";
    }

    private static String rateText(double rate) {
        return new java.math.BigDecimal(rate).setScale(6, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    // ---- extended warranty (延保) ----

    /** Order states: 1 待支付, 2 待检测, 3/4 待激活, 5 已失效, 6 已延保; the five tabs of the order list. */
    private static final int[][] EW_TABS = {{1}, {2}, {3, 4}, {6}, {5}};

    private void registerWarranty() {
        // 可购买延保的车辆：用户成交车中车龄、里程合乎延保的（ewEligible，订单详情的延保横幅同此）
        standIn.register("queryEwCars", call -> {
            JsonObject user = call.requireUser();
            JsonArray list = new JsonArray();
            for (JsonObject deal : dealsOf(str(user, "userId"))) {
                if (ewEligible(deal)) {
                    list.add(ewCar(deal));
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        standIn.register("getBuyList", call -> {
            JsonObject user = call.requireUser();
            JsonObject deal = ewDeal(user, call.str("carId"));
            String title = str(deal, "carTitle");
            JsonObject data = new JsonObject();
            data.addProperty("buyerName", str(user, "name"));
            data.addProperty("orderId", str(deal, "orderId"));
            data.addProperty("displacement", String.valueOf(displacement(title)));
            data.addProperty("nationality", nationality(title));
            data.addProperty("buttonText", "立即购买");
            data.addProperty("ewIntentionId", "EWI" + str(user, "userId") + str(deal, "carId"));
            data.addProperty("priceText", String.format(Locale.ROOT, "%.2f万", number(str(deal, "finalPrice")) / 10000));
            data.addProperty("popState", "0");
            data.add("productList", ewProducts(deal));
            return data;
        });
        standIn.register("getServiceDescriptionUrl", call -> standIn.url() + "/appshow/yanbao_service.html");
        // 下单：价格以服务端方案为准；同一车辆只能有一个未失效的延保订单，待支付的订单可改选方案
        standIn.register("createOrder", call -> {
            JsonObject user = call.requireUser();
            JsonObject deal = ewDeal(user, call.str("carId"));
            JsonObject product = null;
            for (JsonElement e : ewProducts(deal)) {
                if (same(str(e.getAsJsonObject(), "id"), call.str("productId"))) {
                    product = e.getAsJsonObject();
                }
            }
            if (product == null) {
                throw new BackendStandIn.Failure(50002, "请选择延保方案");
            }
            List<JsonObject> mine = ewOrders.computeIfAbsent(str(user, "userId"), k -> new ArrayList<>());
            JsonObject order = null;
            for (JsonObject o : mine) {
                int status = o.get("orderStatus").getAsInt();
                if (same(str(o, "carId"), str(deal, "carId")) && status != 5) {
                    if (status != 1 || (call.str("ewOrderNo") != null && !same(call.str("ewOrderNo"), str(o, "orderNo")))) {
                        throw new BackendStandIn.Failure(50003, "该车辆已有延保订单");
                    }
                    order = o;
                }
            }
            if (order == null) {
                order = ewCar(deal);
                order.addProperty("orderNo", "EW" + (100000 + nextEwOrder++));
                order.addProperty("orderStatus", 1);
                order.addProperty("isOverdue", 0);
                order.addProperty("createTime", now());
                mine.add(order);
            }
            order.addProperty("productId", str(product, "id"));
            order.addProperty("warrantyProgram", product.get("warrantyProgram").getAsInt());
            order.addProperty("timeLimit", str(product, "timeLimit"));
            order.addProperty("orderAmount", product.get("bPrice").getAsDouble());
            JsonObject data = new JsonObject();
            data.addProperty("orderId", str(order, "orderNo"));
            data.addProperty("buyerName", str(user, "name"));
            return data;
        });
        standIn.register("queryEwOrders", call -> {
            JsonObject user = call.requireUser();
            int tab = Math.min(EW_TABS.length, Math.max(1, call.integer(1, "columnCount")));
            JsonArray list = new JsonArray();
            for (JsonObject order : ewOrders.computeIfAbsent(str(user, "userId"), k -> new ArrayList<>())) {
                for (int status : EW_TABS[tab - 1]) {
                    if (order.get("orderStatus").getAsInt() == status) {
                        list.add(order);
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        standIn.register("cancelEwOrder", call -> {
            JsonObject order = ewOrder(call.requireUser(), call.str("orderNo"));
            if (order.get("orderStatus").getAsInt() != 1) {
                throw new BackendStandIn.Failure(50004, "只有待支付的订单可以取消");
            }
            order.addProperty("orderStatus", 5);
            order.addProperty("invalidReason", "订单已取消");
            return "订单已取消";
        });
        standIn.register("queryEwOrderDetail", call -> {
            JsonObject order = ewOrder(call.requireUser(), call.str("orderNo")).deepCopy();
            boolean full = order.has("warrantyProgram") && order.get("warrantyProgram").getAsInt() == 1;
            String limit = str(order, "timeLimit");
            order.addProperty("displacement", displacement(str(order, "carTitle")) + "L");
            order.addProperty("timeLimit", "0.5".equals(limit) ? "6个月" : "2.0".equals(limit) ? "2年" : "1年");
            order.addProperty("distanceLimit", full ? "每年3万公里" : "每年2万公里");
            order.addProperty("carComponents", full ? "发动机、变速箱、转向系统、制动系统、空调系统、电气系统" : "发动机、变速箱");
            order.addProperty("isOverdue", str(order, "isOverdue"));
            return order;
        });
    }

    private List<JsonObject> dealsOf(String userId) {
        List<JsonObject> out = new ArrayList<>();
        if (seed.has("deals")) {
            for (JsonElement e : seed.getAsJsonArray("deals")) {
                if (same(str(e.getAsJsonObject(), "userId"), userId)) {
                    out.add(e.getAsJsonObject());
                }
            }
        }
        return out;
    }

    /** The user's deal of the car if it can take 延保, by the rule the order detail's banner (ifCanShowEw) shows it by. */
    private JsonObject ewDeal(JsonObject user, String carId) throws BackendStandIn.Failure {
        for (JsonObject deal : dealsOf(str(user, "userId"))) {
            if (same(str(deal, "carId"), carId) && ewEligible(deal)) {
                return deal;
            }
        }
        throw new BackendStandIn.Failure(50001, "该车辆暂不支持购买延保");
    }

    private JsonObject ewOrder(JsonObject user, String orderNo) throws BackendStandIn.Failure {
        for (JsonObject order : ewOrders.computeIfAbsent(str(user, "userId"), k -> new ArrayList<>())) {
            if (same(str(order, "orderNo"), orderNo)) {
                return order;
            }
        }
        throw new BackendStandIn.Failure(50005, "订单不存在");
    }

    /** 延保 takes a car at most this many years old when it was sold (the auction's end) and run at most this many 万公里. */
    private static final int EW_MAX_YEARS = 6;
    private static final int EW_MAX_MILEAGE = 12;

    /** Whether the deal's car can take 延保, by its registration, its sale and its mileage. */
    static boolean ewEligible(JsonObject deal) {
        String regist = str(deal, "carRegist");
        String mileage = str(deal, "carMileage");
        java.util.regex.Matcher km = java.util.regex.Pattern.compile("(\\d+(\\.\\d+)?)").matcher(mileage == null ? "" : mileage);
        if (regist == null || !regist.matches("\\d{4}-\\d{2}.*") || !km.find()) {
            return false;
        }
        java.time.LocalDate sold = str(deal, "endTime") == null ? java.time.LocalDate.now()
                : java.time.Instant.ofEpochMilli(Long.parseLong(str(deal, "endTime"))).atZone(java.time.ZoneId.of("Asia/Shanghai")).toLocalDate();
        java.time.LocalDate registered = java.time.LocalDate.parse(regist.substring(0, 7) + "-01");
        double kilometres = Double.parseDouble(km.group(1)) * (mileage.contains("万") ? 10000 : 1);
        return !registered.plusYears(EW_MAX_YEARS).isBefore(sold) && kilometres <= EW_MAX_MILEAGE * 10000;
    }

    /** The 延保 page of the business host (/index; the order detail's banner names the order's car): which cars take 延保, and that car's plans and 立即购买. */
    String ewPage(String carId) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>延保服务</title></head><body><h3>延保服务</h3><p>车龄"
                + EW_MAX_YEARS + "年内（按成交时计）、行驶里程" + EW_MAX_MILEAGE + "万公里内的车辆可购买延保</p>");
        for (JsonElement e : seed.has("deals") ? seed.getAsJsonArray("deals") : new JsonArray()) {
            JsonObject deal = e.getAsJsonObject();
            if (carId != null && same(str(deal, "carId"), carId)) {
                html.append("<p>").append(str(deal, "carTitle")).append("</p>");
                if (!ewEligible(deal)) {
                    html.append("<p>该车辆暂不支持购买延保</p>");
                    break;
                }
                for (JsonElement p : ewProducts(deal)) {
                    JsonObject product = p.getAsJsonObject();
                    String limit = str(product, "timeLimit");
                    html.append("<p>").append(product.get("warrantyProgram").getAsInt() == 1 ? "全面保障" : "基础保障").append(" ")
                            .append("0.5".equals(limit) ? "6个月" : "2.0".equals(limit) ? "2年" : "1年").append("：")
                            .append(Math.round(product.get("bPrice").getAsDouble())).append("元</p>");
                }
                // the app's bridge call (JSBridge.callJava: bridge:<callback id>/<method>?<json>) that opens the purchase of the page's car
                html.append("<button onclick=\"prompt('JSBridge://bridge:1/insuranceBuyNow?{}')\">立即购买</button>");
                break;
            }
        }
        return html.append("</body></html>").toString();
    }

    /** 延保服务说明 (getServiceDescriptionUrl): which cars take 延保, the two plans and their periods. */
    String ewServicePage() {
        return "<html><head><meta charset=\"utf-8\"><title>延保服务说明</title></head><body><h3>延保服务说明</h3><p>车龄" + EW_MAX_YEARS
                + "年内（按成交时计）、行驶里程" + EW_MAX_MILEAGE + "万公里内的车辆可购买延保</p><p>基础保障：发动机、变速箱主要部件</p>"
                + "<p>全面保障：发动机、变速箱、转向、制动等部件</p><p>保障期限：6个月、1年、2年（全面保障2年仅限日系车）</p>"
                + "<p>待支付的订单可继续购买或取消</p></body></html>";
    }

    /** 置车贷借款合同 of the loan (downContract): its number, car and terms; null for no such loan. */
    String loanContractPage(String loanId) {
        for (List<JsonObject> mine : loans.values()) {
            for (JsonObject loan : mine) {
                if (loanId != null && loanId.equals(str(loan, "loanId"))) {
                    return "<html><head><meta charset=\"utf-8\"><title>置车贷借款合同</title></head><body><h3>置车贷借款合同</h3><p>借款编号："
                            + loanId + "</p><p>车辆：" + str(loan, "carType") + "</p><p>借款金额：" + String.format(Locale.ROOT, "%.2f", loan.get("applyBal").getAsDouble())
                            + "元</p><p>借款期限：" + str(loan, "loanPeriod") + "天</p><p>放款日：" + str(loan, "loanTime") + "</p><p>还款日："
                            + str(loan, "repaymentTime") + "</p></body></html>";
                }
            }
        }
        return null;
    }

    /** A deal as YanBaoCarData (also the car part of an order): brand is the title's first word. */
    static JsonObject ewCar(JsonObject deal) {
        String title = str(deal, "carTitle") == null ? "" : str(deal, "carTitle");
        int space = title.indexOf(' ');
        JsonObject car = new JsonObject();
        car.addProperty("carId", Integer.parseInt(str(deal, "carId")));
        car.addProperty("carTitle", title);
        car.addProperty("carBrand", space > 0 ? title.substring(0, space) : title);
        car.addProperty("carModel", space > 0 ? title.substring(space + 1) : "");
        car.addProperty("carType", "");
        car.addProperty("carRegist", str(deal, "carRegist"));
        car.addProperty("carMileage", str(deal, "carMileage"));
        car.addProperty("carEnv", str(deal, "carEnv"));
        car.addProperty("carCity", str(deal, "carCityName"));
        car.addProperty("carCityName", str(deal, "carCityName"));
        car.addProperty("defaultImg", deal.has("defaultImg") ? str(deal, "defaultImg") : "");
        car.addProperty("orderId", str(deal, "orderId"));
        car.addProperty("auctionCarId", str(deal, "auctionCarId"));
        car.addProperty("transactionId", str(deal, "transactionId"));
        car.addProperty("transType", 0);
        car.addProperty("platformType", 1);
        return car;
    }

    /**
     * 延保方案：基础保障(2)和全面保障(1)，6 个月/1 年/2 年（非日系车全面保障没有 2 年）。年价为
     * 600 元 + 400 元 × 排量(L)，车龄每年加 5%；全面保障为基础的 1.8 倍，半年按年价 6 成；原价为售价的 1.25 倍。
     */
    private static JsonArray ewProducts(JsonObject deal) {
        String title = str(deal, "carTitle");
        double yearly = 600 + 400 * displacement(title);
        String regist = str(deal, "carRegist");
        if (regist != null && regist.matches("\\d{4}.*")) {
            yearly *= 1 + 0.05 * Math.max(0, java.time.LocalDate.now().getYear() - Integer.parseInt(regist.substring(0, 4)));
        }
        String[] limits = {"0.5", "1.0", "2.0"};
        JsonArray products = new JsonArray();
        for (int program : new int[]{2, 1}) {
            for (int i = 0; i < limits.length; i++) {
                if (program == 1 && i == 2 && !"日系".equals(nationality(title))) {
                    continue;
                }
                double years = Double.parseDouble(limits[i]);
                double price = Math.round(yearly * (program == 1 ? 1.8 : 1) * (years < 1 ? 0.6 : years));
                JsonObject product = new JsonObject();
                product.addProperty("id", program * 10 + i + 1);
                product.addProperty("warrantyProgram", program);
                product.addProperty("timeLimit", limits[i]);
                product.addProperty("bPrice", price);
                product.addProperty("cPrice", Math.round(price * 1.25));
                products.add(product);
            }
        }
        return products;
    }

    /** The displacement in the car title ("1.6XE" -> 1.6), 1.5 when the title names none. */
    private static double displacement(String title) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d\\.\\d)").matcher(title == null ? "" : title);
        return m.find() ? Double.parseDouble(m.group(1)) : 1.5;
    }

    private static String nationality(String title) {
        String t = title == null ? "" : title;
        for (String b : new String[]{"日产", "丰田", "本田", "马自达", "三菱", "斯巴鲁", "铃木", "雷克萨斯", "英菲尼迪", "讴歌"}) {
            if (t.startsWith(b)) {
                return "日系";
            }
        }
        for (String b : new String[]{"大众", "奥迪", "宝马", "奔驰", "保时捷", "斯柯达"}) {
            if (t.startsWith(b)) {
                return "德系";
            }
        }
        for (String b : new String[]{"雪佛兰", "别克", "福特", "凯迪拉克", "Jeep", "林肯"}) {
            if (t.startsWith(b)) {
                return "美系";
            }
        }
        return "国产";
    }

    // ---- 巡库 ----

    private void registerXunku() {
        standIn.register("queryXunkuInfo", call -> {
            JsonObject record = xunkuRecords(call).get(xunkuKey(call));
            return record == null ? new JsonObject() : record;
        });
        // 上传：整个目录随请求上传，各位置的文件名即照片名，存在车辆编号下；车辆正面/车架号（门店巡库为车位/门头）必拍
        standIn.register("uploadXunkuPics", call -> {
            int type = call.integer(1, "xunkuType");
            String carNo = call.str("carNo");
            if (carNo == null || carNo.isEmpty()) {
                throw new BackendStandIn.Failure(60001, "缺少车辆编号");
            }
            String front = type == 3 ? "车位照片" : "车辆正面";
            String vin = type == 3 ? "车行门头照" : "车架号";
            if (!call.files.containsKey(front + ".jpg") || !call.files.containsKey(vin + ".jpg")) {
                throw new BackendStandIn.Failure(60002, "请先上传巡库照片");
            }
            String dir = "xunku/" + carNo + "/";
            for (Map.Entry<String, byte[]> file : call.files.entrySet()) {
                standIn.keepFile(dir + file.getKey(), file.getValue());
            }
            JsonObject urls = new JsonObject();
            urls.addProperty("carFrontImg", standIn.fileUrl(dir + front + ".jpg"));
            urls.addProperty("vinNoImg", standIn.fileUrl(dir + vin + ".jpg"));
            urls.addProperty("contractImg", joinUrls(call, dir, "contractPic", "contractPic2", "contractPic3", "contractPic4"));
            urls.addProperty("registrationImg", joinUrls(call, dir, "registrationImg1", "registrationImg2", "registrationImg3", "registrationImg4"));
            String video = call.str("contractVideo");
            urls.addProperty("xunkuVideo", video == null || video.isEmpty() ? "" : standIn.fileUrl(dir + "xunkuVideo.mp4"));
            return urls;
        });
        // 提交：记下媒体地址和定位，待审核
        standIn.register("submitXunkuInfo", call -> {
            if (call.str("carNo") == null || call.str("carNo").isEmpty()) {
                throw new BackendStandIn.Failure(60001, "缺少车辆编号");
            }
            if (call.str("carFrontImg") == null || call.str("vinNoImg") == null) {
                throw new BackendStandIn.Failure(60002, "请先上传巡库照片");
            }
            JsonObject record = new JsonObject();
            for (String name : new String[]{"carFrontImg", "vinNoImg", "contractImg", "registrationImg", "latitude", "longitude", "address"}) {
                record.addProperty(name, call.str(name) == null ? "" : call.str(name));
            }
            record.addProperty("xunkuVideo", call.str("contractVideo") == null ? "" : call.str("contractVideo"));
            record.addProperty("xunkuStatus", "1");
            record.addProperty("xunkuCurrentId", String.valueOf(xunkuRecords(call).size() + 1));
            record.addProperty("approvalTime", "");
            record.addProperty("approvalAdvice", "");
            xunkuRecords(call).put(xunkuKey(call), record);
            return null;
        });
    }

    private Map<String, JsonObject> xunkuRecords(BackendStandIn.Call call) throws BackendStandIn.Failure {
        return xunku.computeIfAbsent(str(call.requireUser(), "userId"), k -> new HashMap<>());
    }

    private static String xunkuKey(BackendStandIn.Call call) {
        return call.str("carNo") + "#" + call.integer(1, "xunkuType");
    }

    private String joinUrls(BackendStandIn.Call call, String dir, String... slots) {
        StringBuilder out = new StringBuilder();
        for (String slot : slots) {
            String name = call.str(slot);
            if (name != null && !name.isEmpty()) {
                out.append(out.length() > 0 ? "," : "").append(standIn.fileUrl(dir + name + ".jpg"));
            }
        }
        return out.toString();
    }

    // ---- 车云宝 offers and 置分期 ----

    private void registerR2R() {
        // 报价须为 100 元的整数倍；达到一口价（没有时为车主心理价）卖家即同意，否则待处理；已同意的不能再报
        standIn.register("biddingToR2R", call -> {
            JsonObject user = call.requireUser();
            JsonObject car = carById(call.str("carId"));
            String auctionCarId = str(car, "auctionCarId");
            double price = number(call.str("price"));
            if (price <= 0 || price % 100 != 0) {
                throw new BackendStandIn.Failure(20231, "请输入100的整数倍");
            }
            Map<String, JsonObject> mine = r2rOffers.computeIfAbsent(str(user, "userId"), k -> new HashMap<>());
            JsonObject earlier = mine.get(auctionCarId);
            if (earlier != null && "1".equals(str(earlier, "isAgree"))) {
                throw new BackendStandIn.Failure(20240, "卖家已同意您的报价，请尽快完成交易");
            }
            double buyout = number(str(car, car.has("buyoutPrice") ? "buyoutPrice" : "expectPrice"));
            JsonObject offer = car.deepCopy();
            offer.addProperty("myPrice", price);
            offer.addProperty("isAgree", buyout > 0 && price >= buyout ? "1" : "0");
            offer.addProperty("bidType", call.integer(1, "bidType"));
            mine.put(auctionCarId, offer);
            return offer;
        });
        standIn.register("requestInstallment", call -> {
            JsonObject user = call.requireUser();
            if (call.str("userId") != null && !same(call.str("userId"), str(user, "userId"))) {
                throw new BackendStandIn.Failure(10001, "登录已失效，请重新登录");
            }
            JsonObject data = new JsonObject();
            data.addProperty("addressUrl", standIn.url() + "/appshow/zhifenqi.html?buyerId=" + str(user, "userId"));
            return data;
        });
    }

    // ---- a credit line's loans: contract pages, the SMS confirmation, the /crms pages ----

    private void registerCreditLine() {
        // 借款协议（信用支付协议、居间服务协议、借款合同）：本站的协议页，合同类型为名，客户端再带上订单号和借款条件
        BackendStandIn.Service contract = call -> {
            call.requireUser();
            String type = call.str("contractType");
            if (type == null || !type.matches("[A-Za-z]+")) {
                throw new BackendStandIn.Failure(30004, "协议不存在");
            }
            return standIn.url() + "/appshow/contract.html?contractName=" + type;
        };
        standIn.register("getContractUrl", contract);
        standIn.register("requestContractUrl", contract);
        // 库外车借款的协议：车辆须在本人的车库里
        standIn.register("appDynamicHtml", call -> {
            String carNo = call.str("carNo");
            boolean own = false;
            for (JsonObject car : garage.computeIfAbsent(str(call.requireUser(), "userId"), k -> new ArrayList<>())) {
                own |= same(str(car, "carNo"), carNo);
            }
            if (!own || call.str("loanApplyType") == null || !call.str("loanApplyType").matches("[A-Za-z]+")) {
                throw new BackendStandIn.Failure(30004, "协议不存在");
            }
            StringBuilder url = new StringBuilder(standIn.url()).append("/appshow/contract.html?contractName=").append(call.str("loanApplyType"));
            for (String name : new String[]{"carNo", "loanSum", "duration", "interestRate"}) {
                url.append('&').append(name).append('=').append(java.net.URLEncoder.encode(call.str(name) == null ? "" : call.str(name), java.nio.charset.StandardCharsets.UTF_8));
            }
            return url.toString();
        });
        // 借款前的短信确认：验证码只发到登录账户本人的手机，答复打码的手机号；校验的是发出的那一个
        standIn.register("verifySmsCode", call -> {
            standIn.checkSmsCode(ownPhone(call), call.str("code"));
            return null;
        });
        standIn.register("applyCreditAuthCode", call -> {
            String phone = str(call.requireUser(), "phone");
            if (!same(phone, call.str("phoneNum"))) {
                throw new BackendStandIn.Failure(20005, "手机号与账户不符");
            }
            standIn.issueSmsCode(phone);
            return phone.substring(0, 3) + "****" + phone.substring(7);
        });
        standIn.register("applyCreditAuthCodeValidate", call -> {
            String phone = str(call.requireUser(), "phone");
            if (!same(phone, call.str("phoneNum"))) {
                throw new BackendStandIn.Failure(20005, "手机号与账户不符");
            }
            standIn.checkSmsCode(phone, call.str("smsCode"));
            return null;
        });
    }

    /**
     * The cred host's pages 去还款 opens for a buyer whose 巡库 is abnormal: outsideLoaningList (库外车借款),
     * loanList (平台车借款) and amount (额度), each from the buyer's loans; null for another page.
     */
    String crmsPage(String page, JsonObject user) {
        String title = "outsideLoaningList".equals(page) ? "库外车借款" : "loanList".equals(page) ? "我的借款" : "amount".equals(page) ? "置车贷额度" : null;
        if (title == null) {
            return null;
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(title).append("</title></head><body><h3>")
                .append(title).append("</h3><p>").append(str(user, "name")).append("</p>");
        double open = 0;
        for (JsonObject loan : loans.computeIfAbsent(str(user, "userId"), k -> new ArrayList<>())) {
            boolean outside = "2".equals(str(loan, "platformType"));
            if (unpaid(loan) && !outside) {
                open += loan.get("applyBal").getAsDouble();
            }
            if ("amount".equals(page) ? unpaid(loan) : outside == "outsideLoaningList".equals(page)) {
                html.append("<p>").append(str(loan, "carType")).append("：借款").append(String.format(Locale.ROOT, "%.2f", loan.get("applyBal").getAsDouble()))
                        .append("元，").append(str(loan, "statShow")).append("，还款日").append(str(loan, "repaymentTime")).append("</p>");
            }
        }
        if ("amount".equals(page)) {
            double limit = number(str(user, "creditLimit"));
            html.append("<p>总额度：").append(String.format(Locale.ROOT, "%.2f", limit)).append("元</p><p>可用额度：")
                    .append(String.format(Locale.ROOT, "%.2f", Math.max(0, limit - open))).append("元</p>");
        }
        return html.append("<p>结清当前贷款后巡库状态即可恢复</p></body></html>").toString();
    }

    // ---- loan contracts (首页's 贷款合同签署提醒, the signing page) and the carrier password reset ----

    /**
     * A loan whose review passed and whose contract waits for signing (待签署合同) is told of on the
     * home screen until closed; getContractUrlByLoanApplyId gives any of the user's loans its contract
     * page (借款须为本人的). Seed loans ("loans" of seed.json, credit.model.Loan shape with the userId) join the map in the constructor.
     */
    private void registerLoanContracts() {
        standIn.register("contractAppNotify", call -> {
            JsonArray notify = new JsonArray();
            for (JsonObject loan : contractsToSign(call.requireUser())) {
                JsonObject item = new JsonObject();
                item.addProperty("carType", str(loan, "carType"));
                item.addProperty("creditApplyId", str(loan, "loanId"));
                item.addProperty("platformType", str(loan, "platformType"));
                notify.add(item);
            }
            JsonObject info = new JsonObject();
            info.add("notify", notify);
            return info;
        });
        // 关闭提醒：已提醒的借款不再提醒（合同仍待签署）
        standIn.register("closeContractAppNotify", call -> {
            for (JsonObject loan : contractsToSign(call.requireUser())) {
                loan.addProperty("contractNotifyClosed", true);
            }
            return null;
        });
        standIn.register("getContractUrlByLoanApplyId", call -> {
            JsonObject loan = loanOf(call.requireUser(), call.str("applyId"));
            return standIn.url() + "/appshow/contract.html?contractName=loanContract&loanApplyId=" + str(loan, "loanId");
        });
    }

    private List<JsonObject> contractsToSign(JsonObject user) {
        List<JsonObject> waiting = new ArrayList<>();
        for (JsonObject loan : loans.computeIfAbsent(str(user, "userId"), k -> new ArrayList<>())) {
            if ("WAIT_LOAN_CONFIRM".equals(str(loan, "stat")) && "true".equals(str(loan, "showContractButton"))
                    && !loan.has("contractNotifyClosed")) {
                waiting.add(loan);
            }
        }
        return waiting;
    }

    /**
     * 找回运营商服务密码: on the collection's token, an empty eventType texts a code to the phone
     * (10002), SUBMIT_RESET_PWD with that code and a 6-digit new password resets it (11000); a wrong
     * code gives 10004, a new password of another form 10010. The poll reports the last step.
     */
    private void registerCarrierPasswordReset() {
        standIn.register("submitResetPwdCollect", call -> {
            JsonObject collect = collects.get(call.str("token"));
            if (collect == null || !same(str(collect, "userId"), str(call.requireUser(), "userId"))) {
                return raw(false, "授权已失效，请重新授权", new com.google.gson.JsonPrimitive(false));
            }
            String phone = str(collect, "phone");
            if (!same(call.str("phoneNum"), phone) || !same(call.str("website"), str(collect, "website"))) {
                return raw(false, "手机号与授权不一致", new com.google.gson.JsonPrimitive(false));
            }
            if (call.str("eventType") == null || call.str("eventType").isEmpty()) {
                standIn.issueSmsCode(phone);
                collect.addProperty("resetCode", 10002);
            } else if (!collect.has("resetCode")) {
                return raw(false, "请先获取验证码", new com.google.gson.JsonPrimitive(false));
            } else if (call.str("newPwd") == null || !call.str("newPwd").matches("\\d{6}")) {
                collect.addProperty("resetCode", 10010);
            } else {
                try {
                    standIn.checkSmsCode(phone, call.str("verifyCode"));
                    // Only the poll's result code changes here. The collection's stored pwd stays
                    // as it was, whereas a real service-password reset changes the password at the
                    // carrier.
                    collect.addProperty("resetCode", 11000);
                } catch (BackendStandIn.Failure wrong) {
                    collect.addProperty("resetCode", 10004);
                }
            }
            return raw(true, "", new com.google.gson.JsonPrimitive(true));
        });
        standIn.register("queryResetPwdCollect", call -> {
            JsonObject collect = collects.get(call.str("token"));
            if (collect == null || !collect.has("resetCode")) {
                return raw(false, "请先获取验证码", null);
            }
            return raw(true, "", code(collect.get("resetCode").getAsInt(), ""));
        });
    }

    /** A number sent as text ("56000", "0.0005"), 0 when absent or not a number. */
    private static double number(String value) {
        try {
            return value == null || value.isEmpty() ? 0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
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
