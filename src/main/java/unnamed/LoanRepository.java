/*
 * Each public method builds a RequestParams2 for a fixed /xhttp path, or for a path built from a
 * dotted method name, and puts its arguments under their own names. It then hands the params to
 * post, which adds headers and the current user's token and sends them asynchronously. Parameter
 * objects are flattened into top-level fields by putFields. No method waits for a reply; results
 * arrive only through the callback.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.rennevel.aldalor.core.model.UserBean;
import com.rennevel.aldalor.netauction.bean.OrderBase;
import com.rennevel.aldalor.netauction.bean.RegisterParamter;

import java.util.HashMap;
import java.util.Map;

/**
 * 旧版页面的接口：每个方法把参数连同公共字段（RequestParams2）以 JSON 发到 AppGlobals.BASE_URL 上同名的
 * /xhttp 服务，经 ApiClient 的发送器（DefaultRequestSender）发出，结果交给回调（按回调声明的类型解析）。
 * 以 "auction.buyer.addcollect" 这类方法名调用的接口发到把点换成斜杠的路径。
 */
public class LoanRepository {
    /**
     * A Gson with default settings, used only by putFields.
     */
    private static final Gson GSON = new Gson();

    /**
     * Created on the first getInstance call and kept from then on.
     */
    private static LoanRepository instance;

    /**
     * One sender shared by every request from this repository.
     */
    private final ApiService sender = new DefaultRequestSender();

    /**
     * Lazy singleton: the first call creates the instance and later calls return it.
     */
    public static LoanRepository getInstance() {
        if (instance == null) {
            instance = new LoanRepository();
        }
        return instance;
    }

    /**
     * Turns a dotted method name into a path. For example, "auction.buyer.addcollect" becomes
     * "/xhttp/auction/buyer/addcollect", and a name without dots becomes a single segment.
     */
    private static String rpcService(String method) {
        return "/xhttp/" + method.replace('.', '/');
    }

    private void post(RequestParams2 params, RequestCallback callback) {
        // The current user is read on every call, so a login or logout between two requests
        // changes the token and env header of the next one.
        UserBean user = AppGlobals.getCurrentUser();
        // With no user the token is null and is passed on as it stands.
        String token = user != null ? user.getToken() : null;
        Map<String, String> headers = new HashMap<>();
        // The client, version and appId headers go with every request, and their values are fixed
        // here.
        headers.put("client", "3");
        headers.put("version", AppGlobals.getVersionName());
        headers.put("appId", "1");
        // The env header is added only when the user has a non-empty env, so requests made with no
        // user carry none.
        if (user != null && !TextUtils.isEmpty(user.getEnv())) {
            headers.put("env", user.getEnv());
        }
        // The URL is BASE_URL followed by the params' "service" value. For example, fetchBidInfo
        // ends with /xhttp/auction/fetchBidInfo.
        sender.postAsync(token, AppGlobals.BASE_URL + params.get("service"), params.toJsonStr(), headers, callback);
    }

    /**
     * Sends the fields of a parameter object as parameters of their own.
     */
    private static void putFields(RequestParams2 params, Object value) {
        // A null object adds no parameters.
        if (value == null) {
            return;
        }
        // By default Gson leaves out fields that are null, so unset fields of the object are not
        // sent.
        JsonElement tree = GSON.toJsonTree(value);
        // Only a JSON object is split into fields; a value that serializes to a primitive or an
        // array adds nothing.
        if (tree.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : tree.getAsJsonObject().entrySet()) {
                // Each value is put as a JsonElement, so nested objects stay nested under their
                // top-level key.
                params.put(field.getKey(), field.getValue());
            }
        }
    }

    /**
     * Every argument goes out under its own name, including the four device ids, ip and eventType.
     * carId is boxed, so a caller may pass null.
     */
    public void applyLoan(String orderId, String buyerId, String auctionCarId, int bidPrice, Integer carId, int loanAmount, String firstPayment, String loanDate, String loanPeriod, String loanPeriodUnit, int fee, String chargeRate, String repayMethod, String deviceId1, String deviceId2, String deviceId3, String deviceId4, String ip, String deviceType, String eventType, RequestCallback callback) {
        RequestParams2 params = new RequestParams2("/xhttp/finance/applyLoan");
        params.put("orderId", orderId);
        params.put("buyerId", buyerId);
        params.put("auctionCarId", auctionCarId);
        params.put("bidPrice", bidPrice);
        params.put("carId", carId);
        params.put("loanAmount", loanAmount);
        params.put("firstPayment", firstPayment);
        params.put("loanDate", loanDate);
        params.put("loanPeriod", loanPeriod);
        params.put("loanPeriodUnit", loanPeriodUnit);
        params.put("fee", fee);
        params.put("chargeRate", chargeRate);
        params.put("repayMethod", repayMethod);
        params.put("deviceId1", deviceId1);
        params.put("deviceId2", deviceId2);
        params.put("deviceId3", deviceId3);
        params.put("deviceId4", deviceId4);
        params.put("ip", ip);
        params.put("deviceType", deviceType);
        params.put("eventType", eventType);
        post(params, callback);
    }

    /**
     * env is sent as a body field here, in addition to the env header that post adds for a user
     * who has one.
     */
    public void fetchAuctions(int currentPage, int loadedPageCount, int auctionStatus, String selectedCities, int sortCode, int brandId, int mileageLow, int mileageHigh, int yearLow, int yearHigh, String grade, String env, RequestCallback callback) {
        RequestParams2 params = new RequestParams2("/xhttp/auction/fetchAuctions");
        params.put("currentPage", currentPage);
        params.put("loadedPageCount", loadedPageCount);
        params.put("auctionStatus", auctionStatus);
        params.put("selectedCities", selectedCities);
        params.put("sortCode", sortCode);
        params.put("brandId", brandId);
        params.put("mileageLow", mileageLow);
        params.put("mileageHigh", mileageHigh);
        params.put("yearLow", yearLow);
        params.put("yearHigh", yearHigh);
        params.put("grade", grade);
        params.put("env", env);
        post(params, callback);
    }

    /**
     * status is sent exactly as the caller passes it.
     */
    public void fetchBidInfo(String auctionCarId, int status, RequestCallback callback) {
        RequestParams2 params = new RequestParams2("/xhttp/auction/fetchBidInfo");
        params.put("auctionCarId", auctionCarId);
        params.put("status", status);
        post(params, callback);
    }

    /**
     * Has no fields of its own: only what RequestParams2 adds, plus post's headers and token, goes
     * out.
     */
    public void fetchUserInfo(RequestCallback callback) {
        RequestParams2 params = new RequestParams2("/xhttp/user/fetchUserInfo");
        post(params, callback);
    }

    /**
     * Uses the same filters as fetchAuctions but is paged by nextPage and has no status or cities.
     * Its mileage and year keys are named Low and High, while search uses Min and Max; keys go out
     * as written, so renaming one changes the request.
     */
    public void getBiddenList(int nextPage, int sortCode, int brandId, int mileageLow, int mileageHigh, int yearLow, int yearHigh, String grade, String env, RequestCallback callback) {
        RequestParams2 params = new RequestParams2("/xhttp/auction/getBiddenList");
        params.put("nextPage", nextPage);
        params.put("sortCode", sortCode);
        params.put("brandId", brandId);
        params.put("mileageLow", mileageLow);
        params.put("mileageHigh", mileageHigh);
        params.put("yearLow", yearLow);
        params.put("yearHigh", yearHigh);
        params.put("grade", grade);
        params.put("env", env);
        post(params, callback);
    }

    /**
     * Has no fields; requestBrands posts to a path of its own.
     */
    public void getBrands(RequestCallback callback) {
        RequestParams2 params = new RequestParams2("/xhttp/common/getBrands");
        post(params, callback);
    }

    /**
     * Has no fields; getRegisterContract uses a separate path.
     */
    public void getContract(RequestCallback callback) {
        RequestParams2 params = new RequestParams2("/xhttp/common/getContract");
        post(params, callback);
    }

    /**
     * detectionId is boxed, so a caller may pass null; auctionCarId and orderId go alongside it.
     */
    public void getDetectionReport(Integer detectionId, String auctionCarId, String orderId, RequestCallback callback) {
        RequestParams2 params = new RequestParams2("/xhttp/detection/getDetectionReport");
        params.put("detectionId", detectionId);
        params.put("auctionCarId", auctionCarId);
        params.put("orderId", orderId);
        post(params, callback);
    }

    /**
     * Sends pageNo and buyerId only; unlike loadMarginRecords, no page size is sent.
     */
    public void getLoanList(int pageNo, String buyerId, RequestCallback callback) {
        RequestParams2 params = new RequestParams2("/xhttp/finance/getLoanList");
        params.put("pageNo", pageNo);
        params.put("buyerId", buyerId);
        post(params, callback);
    }

    /**
     * Takes the buyer id as an argument instead of reading it from the current user.
     */
    public void getLoanSummary(String buyerId, RequestCallback callback) {
        RequestParams2 params = new RequestParams2("/xhttp/finance/getLoanSummary");
        params.put("buyerId", buyerId);
        post(params, callback);
    }

    /**
     * carId is boxed, so a caller may pass null.
     */
    public void getMaintainRecords(int status, Integer carId, RequestCallback callback) {
        RequestParams2 params = new RequestParams2("/xhttp/detection/getMaintainRecords");
        params.put("status", status);
        params.put("carId", carId);
        post(params, callback);
    }

    /**
     * Sends the city under "city"; queryMarkets sends "cityId" to a different path.
     */
    public void getMarkets(String city, RequestCallback callback) {
        RequestParams2 params = new RequestParams2("/xhttp/common/getMarkets");
        params.put("city", city);
        post(params, callback);
    }

    public void getRegions(int auctionStatus, RequestCallback callback) {
        RequestParams2 params = new RequestParams2("/xhttp/common/getRegions");
        params.put("auctionStatus", auctionStatus);
        post(params, callback);
    }

    public void getRegisterContract(RequestCallback callback) {
        RequestParams2 params = new RequestParams2("/xhttp/common/getRegisterContract");
        post(params, callback);
    }

    public void getRepayList(String buyerId, RequestCallback callback) {
        RequestParams2 params = new RequestParams2("/xhttp/finance/getRepayList");
        params.put("buyerId", buyerId);
        post(params, callback);
    }

    /**
     * type is sent exactly as the caller passes it.
     */
    public void getWebPage(int type, RequestCallback callback) {
        RequestParams2 params = new RequestParams2("/xhttp/common/getWebPage");
        params.put("type", type);
        post(params, callback);
    }

    /**
     * Has no fields; loadCollects is the variant that adds a state.
     */
    public void loadAllCollects(RequestCallback callback) {
        RequestParams2 params = new RequestParams2("/xhttp/auction/loadAllCollects");
        post(params, callback);
    }

    public void loadCollects(int state, RequestCallback callback) {
        RequestParams2 params = new RequestParams2("/xhttp/auction/loadCollects");
        params.put("state", state);
        post(params, callback);
    }

    /**
     * Paged by targetPage and pageSize, the same as loadZhijinRecords.
     */
    public void loadMarginRecords(int targetPage, int pageSize, RequestCallback callback) {
        RequestParams2 params = new RequestParams2("/xhttp/finance/loadMarginRecords");
        params.put("targetPage", targetPage);
        params.put("pageSize", pageSize);
        post(params, callback);
    }

    /**
     * Sends only the page number and no page size.
     */
    public void loadMessages(int currentPage, RequestCallback callback) {
        RequestParams2 params = new RequestParams2("/xhttp/auction/loadMessages");
        params.put("currentPage", currentPage);
        post(params, callback);
    }

    /**
     * brandId is a String here but an int in the search methods.
     */
    public void loadModels(String brandId, RequestCallback callback) {
        RequestParams2 params = new RequestParams2("/xhttp/common/loadModels");
        params.put("brandId", brandId);
        post(params, callback);
    }

    public void loadRules(RequestCallback callback) {
        RequestParams2 params = new RequestParams2("/xhttp/auction/loadRules");
        post(params, callback);
    }

    /**
     * Sends the page, page size, category and city exactly as given.
     */
    public void loadTransactions(int currentPage, int pageSize, int category, String city, RequestCallback callback) {
        RequestParams2 params = new RequestParams2("/xhttp/finance/loadTransactions");
        params.put("currentPage", currentPage);
        params.put("pageSize", pageSize);
        params.put("category", category);
        params.put("city", city);
        post(params, callback);
    }

    /**
     * Sends the same fields as loadMarginRecords to a different path.
     */
    public void loadZhijinRecords(int targetPage, int pageSize, RequestCallback callback) {
        RequestParams2 params = new RequestParams2("/xhttp/finance/loadZhijinRecords");
        params.put("targetPage", targetPage);
        params.put("pageSize", pageSize);
        post(params, callback);
    }

    /**
     * Sends username and password in the JSON body as given; post still attaches the token of any
     * user already stored.
     */
    public void login(String username, String password, RequestCallback callback) {
        RequestParams2 params = new RequestParams2("/xhttp/user/login");
        params.put("username", username);
        params.put("password", password);
        post(params, callback);
    }

    /**
     * Has no fields; only post's token and headers go with it.
     */
    public void logout(RequestCallback callback) {
        RequestParams2 params = new RequestParams2("/xhttp/user/logout");
        post(params, callback);
    }

    /**
     * The fields of orderBase are flattened between auctionCarId and price. The bid text goes out
     * under "price", not "priceInput".
     */
    public void placeBid(String auctionCarId, OrderBase orderBase, String priceInput, Integer firstFlag, Integer secondFlag, RequestCallback callback) {
        RequestParams2 params = new RequestParams2("/xhttp/auction/placeBid");
        params.put("auctionCarId", auctionCarId);
        putFields(params, orderBase);
        params.put("price", priceInput);
        params.put("firstFlag", firstFlag);
        params.put("secondFlag", secondFlag);
        post(params, callback);
    }

    public void queryMarkets(String cityId, RequestCallback callback) {
        RequestParams2 params = new RequestParams2("/xhttp/common/queryMarkets");
        params.put("cityId", cityId);
        post(params, callback);
    }

    /**
     * Flattens the whole RegisterParamter into top-level fields; submitRegister does the same on
     * another path.
     */
    public void register(RegisterParamter registerParam, RequestCallback callback) {
        RequestParams2 params = new RequestParams2("/xhttp/user/register");
        putFields(params, registerParam);
        post(params, callback);
    }

    /**
     * The path comes from the method name through rpcService, so any dotted name reaches its
     * /xhttp path with only auctionCarId in the body.
     */
    public void request(String method, String auctionCarId, RequestCallback callback) {
        RequestParams2 params = new RequestParams2(rpcService(method));
        params.put("auctionCarId", auctionCarId);
        post(params, callback);
    }

    public void requestBrands(RequestCallback callback) {
        RequestParams2 params = new RequestParams2("/xhttp/common/requestBrands");
        post(params, callback);
    }

    /**
     * Uses Min and Max keys for the filters and, unlike getBiddenList, sends a pageSize.
     */
    public void search(int page, int pageSize, int brandId, int mileageMin, int mileageMax, int yearMin, int yearMax, String grade, String env, RequestCallback callback) {
        RequestParams2 params = new RequestParams2("/xhttp/auction/search");
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("brandId", brandId);
        params.put("mileageMin", mileageMin);
        params.put("mileageMax", mileageMax);
        params.put("yearMin", yearMin);
        params.put("yearMax", yearMax);
        params.put("grade", grade);
        params.put("env", env);
        post(params, callback);
    }

    /**
     * Sends search's fields plus fragmentId, cities and sortCode.
     */
    public void searchWithCities(int page, int pageSize, int fragmentId, String cities, int sortCode, int brandId, int mileageMin, int mileageMax, int yearMin, int yearMax, String grade, String env, RequestCallback callback) {
        RequestParams2 params = new RequestParams2("/xhttp/auction/searchWithCities");
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("fragmentId", fragmentId);
        params.put("cities", cities);
        params.put("sortCode", sortCode);
        params.put("brandId", brandId);
        params.put("mileageMin", mileageMin);
        params.put("mileageMax", mileageMax);
        params.put("yearMin", yearMin);
        params.put("yearMax", yearMax);
        params.put("grade", grade);
        params.put("env", env);
        post(params, callback);
    }

    /**
     * Sends only the phone; sendSmsCode sends the same field to a different path.
     */
    public void sendAuthCode(String phone, RequestCallback callback) {
        RequestParams2 params = new RequestParams2("/xhttp/user/sendAuthCode");
        params.put("phone", phone);
        post(params, callback);
    }

    public void sendSmsCode(String phone, RequestCallback callback) {
        RequestParams2 params = new RequestParams2("/xhttp/user/sendSmsCode");
        params.put("phone", phone);
        post(params, callback);
    }

    public void submitRegister(RegisterParamter registerParam, RequestCallback callback) {
        RequestParams2 params = new RequestParams2("/xhttp/user/submitRegister");
        putFields(params, registerParam);
        post(params, callback);
    }

    /**
     * rule is a single string, sent as given.
     */
    public void subscribeCarSource(String rule, RequestCallback callback) {
        RequestParams2 params = new RequestParams2("/xhttp/auction/subscribeCarSource");
        params.put("rule", rule);
        post(params, callback);
    }

    /**
     * Works the same way as request: only the method name decides which service is called.
     */
    public void toggleCollect(String method, String auctionCarId, RequestCallback callback) {
        RequestParams2 params = new RequestParams2(rpcService(method));
        params.put("auctionCarId", auctionCarId);
        post(params, callback);
    }

    /**
     * All three password fields go to the server; nothing here checks that newPwd matches
     * confirmPwd.
     */
    public void updatePassword(String oldPwd, String newPwd, String confirmPwd, RequestCallback callback) {
        RequestParams2 params = new RequestParams2("/xhttp/user/updatePassword");
        params.put("oldPwd", oldPwd);
        params.put("newPwd", newPwd);
        params.put("confirmPwd", confirmPwd);
        post(params, callback);
    }
}
