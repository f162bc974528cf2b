package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * A stand-in of the auction backend, for tests and local runs: a small HTTP server on 127.0.0.1
 * that answers the app's /xhttp services and the hot-patch check with the JSON shapes the app's
 * models parse. Its state (users, auction screens, cars and their prices, bids, follows) is seeded
 * from seed.json and lives in memory; every answer is computed from the request and that state.
 *
 * Each /xhttp service is a {@link Service} registered under the last segment of its path (the
 * name of the BuyerApi method that calls it); add a service with {@link #register}.
 */
public class BackendStandIn {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer server;
    private final Map<String, Service> services = new HashMap<>();

    private final List<JsonObject> users = new ArrayList<>();
    private final List<JsonObject> screens = new ArrayList<>();
    private final List<JsonObject> cars = new ArrayList<>();
    private final JsonObject seed;
    /** auctionCarId to its bids, oldest first; each bid holds userId, price and time. */
    private final Map<String, List<JsonObject>> bids = new HashMap<>();
    /** userId to the auctionCarIds the user follows. */
    private final Map<String, Set<String>> follows = new HashMap<>();
    /** phone to the last SMS code sent to it. */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** userId to the day its login reward was last given. */
    private final Map<String, String> rewardDays = new HashMap<>();
    private final Random random = new Random();

    /** A service answers with the resultData of a successful call, or throws a Failure. */
    public interface Service {
        Object handle(Call call) throws Failure;
    }

    /** A refused call: resultCode and resultMessage of the answer. */
    public static class Failure extends Exception {
        final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its parameters (query string and JSON or form body together) and its token. */
    public class Call {
        public final String path;
        public final JsonObject params;
        public final String token;

        Call(String path, JsonObject params, String token) {
            this.path = path;
            this.params = params;
            this.token = token;
        }

        public String str(String... names) {
            for (String name : names) {
                JsonElement value = params.get(name);
                if (value != null && !value.isJsonNull()) {
                    return value.isJsonPrimitive() ? value.getAsString() : value.toString();
                }
            }
            return null;
        }

        public int integer(int fallback, String... names) {
            String value = str(names);
            try {
                return value == null || value.isEmpty() ? fallback : (int) Double.parseDouble(value);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The signed-in user of the token, or null. */
        public JsonObject user() {
            if (token == null || token.isEmpty()) {
                return null;
            }
            for (JsonObject user : users) {
                if (token.equals(BackendStandIn.str(user, "token"))) {
                    return user;
                }
            }
            return null;
        }

        public JsonObject requireUser() throws Failure {
            JsonObject user = user();
            if (user == null) {
                throw new Failure(10001, "登录已失效，请重新登录");
            }
            return user;
        }
    }

    private BackendStandIn(int port, JsonObject seed) throws IOException {
        this.seed = seed;
        for (JsonElement e : seed.getAsJsonArray("users")) {
            users.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("screens")) {
            screens.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("cars")) {
            cars.add(e.getAsJsonObject());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        registerServices();
    }

    /** Starts a stand-in on the port (0 = a free port) seeded from seed.json. */
    public static BackendStandIn start(int port) throws IOException {
        return start(port, null);
    }

    public static BackendStandIn start(int port, File seedFile) throws IOException {
        BackendStandIn standIn = new BackendStandIn(port, loadSeed(seedFile));
        standIn.server.start();
        return standIn;
    }

    /** The base URL to type into the launcher's host fields, e.g. http://127.0.0.1:8080. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void register(String name, Service service) {
        services.put(name, service);
    }

    /** Usage: BackendStandIn [port [seed.json]]; port 0 or none takes a free port. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File seedFile = args.length > 1 ? new File(args[1]) : null;
        BackendStandIn standIn = start(port, seedFile);
        System.out.println(standIn.url());
    }

    private static JsonObject loadSeed(File seedFile) throws IOException {
        if (seedFile != null) {
            return JsonParser.parseString(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        InputStream in = BackendStandIn.class.getResourceAsStream("seed.json");
        if (in == null) {
            File file = new File("stubs/stubs/server/seed.json");
            if (!file.exists()) {
                throw new IOException("seed.json not found on the class path or at " + file.getAbsolutePath());
            }
            return loadSeed(file);
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            JsonObject params = new JsonObject();
            readQuery(exchange.getRequestURI().getRawQuery(), params);
            String body = readBody(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (!body.isEmpty()) {
                if (body.trim().startsWith("{")) {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                        params.add(e.getKey(), e.getValue());
                    }
                } else if (contentType == null || contentType.startsWith("application/x-www-form-urlencoded")) {
                    readQuery(body, params);
                }
            }
            String token = exchange.getRequestHeaders().getFirst("token");
            if (token == null) {
                token = params.has("token") && !params.get("token").isJsonNull() ? params.get("token").getAsString() : null;
            }
            Call call = new Call(path, params, token);

            if (path.equals("/api/patch/fetch")) {
                send(exchange, 200, patchFetch(call));
                return;
            }
            if (path.startsWith("/api/patch/")) {
                JsonObject answer = new JsonObject();
                answer.addProperty("code", 1);
                answer.addProperty("msg", "ok");
                send(exchange, 200, answer);
                return;
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            Service service = path.contains("/xhttp/") ? services.get(name) : null;
            if (service == null) {
                JsonObject answer = new JsonObject();
                answer.addProperty("resultCode", 404);
                answer.addProperty("resultMessage", "no such service: " + path);
                send(exchange, 404, answer);
                return;
            }
            JsonObject answer = new JsonObject();
            synchronized (this) {
                try {
                    Object data = service.handle(call);
                    answer.addProperty("resultCode", 0);
                    answer.addProperty("resultMessage", "成功");
                    answer.add("resultData", data == null ? JsonNull.INSTANCE : GSON.toJsonTree(data));
                } catch (Failure f) {
                    answer.addProperty("resultCode", f.code);
                    answer.addProperty("resultMessage", f.getMessage());
                    answer.add("resultData", JsonNull.INSTANCE);
                }
            }
            answer.addProperty("timestamp", now());
            send(exchange, 200, answer);
        } catch (RuntimeException e) {
            JsonObject answer = new JsonObject();
            answer.addProperty("resultCode", 500);
            answer.addProperty("resultMessage", String.valueOf(e));
            send(exchange, 500, answer);
        }
    }

    private static void readQuery(String query, JsonObject into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.addProperty(key, value);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, JsonElement answer) throws IOException {
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- hot patch ----

    /** HotFixManager installs a patch only on code 1 with a patch_file; the seed names none. */
    private JsonObject patchFetch(Call call) {
        JsonObject answer = new JsonObject();
        String latest = seed.has("patchVersion") ? seed.get("patchVersion").getAsString() : "";
        if (latest.isEmpty() || latest.equals(call.str("patch_version"))) {
            answer.addProperty("code", 0);
            answer.addProperty("msg", "no patch");
            answer.add("data", JsonNull.INSTANCE);
        } else {
            JsonObject data = new JsonObject();
            data.addProperty("patch_version", latest);
            data.addProperty("patch_file", "/api/patch/file/" + latest);
            answer.addProperty("code", 1);
            answer.addProperty("msg", "ok");
            answer.add("data", data);
        }
        return answer;
    }

    // ---- services ----

    private void registerServices() {
        register("loginSendSms", call -> {
            String phone = call.str("phone");
            if (findUser(phone) == null) {
                throw new Failure(20001, "该手机号未注册");
            }
            String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
            smsCodes.put(phone, code);
            System.out.println("stand-in SMS to " + phone + ": " + code);
            return null;
        });
        register("login", this::login);
        register("ewPopState", call -> call.user() != null && "1".equals(str(call.user(), "isNeedSign")) ? "ON" : "OFF");
        register("creditPreInfo", call -> {
            JsonObject user = call.requireUser();
            JsonObject info = new JsonObject();
            boolean credit = user.has("creditLimit");
            info.addProperty("type", credit ? "2" : "5");
            info.addProperty("isOpenWindow", "0");
            info.addProperty("creditLimit", credit ? user.get("creditLimit").getAsInt() : 0);
            info.addProperty("accreditLimit", credit ? user.get("creditLimit").getAsInt() : 0);
            return info;
        });
        register("getRiskBuyerParameter", call -> {
            JsonObject user = call.requireUser();
            JsonObject info = new JsonObject();
            info.addProperty("judgeStatus", false);
            info.addProperty("judgeEmergency", false);
            info.addProperty("judgeNewOrOld", bidsOf(str(user, "userId")) > 0 ? "old" : "new");
            return info;
        });
        register("isSignAgreement", call -> {
            JsonObject user = call.requireUser();
            JsonObject info = new JsonObject();
            info.addProperty("isNeedSign", str(user, "isNeedSign") == null ? "0" : str(user, "isNeedSign"));
            info.addProperty("dynamicUrl", str(user, "dynamicUrl"));
            return info;
        });
        register("confirmSignAgreement", call -> {
            JsonObject user = call.requireUser();
            user.addProperty("isNeedSign", "0");
            return null;
        });
        register("memberLoginReward", call -> {
            JsonObject user = call.requireUser();
            JsonObject reward = seed.getAsJsonObject("loginReward");
            String today = today();
            boolean first = !today.equals(rewardDays.get(str(user, "userId")));
            rewardDays.put(str(user, "userId"), today);
            int points = first ? reward.get("points").getAsInt() : 0;
            if (first) {
                user.addProperty("points", user.get("points").getAsInt() + points);
            }
            JsonObject info = new JsonObject();
            info.addProperty("growp", first ? reward.get("growp").getAsInt() : 0);
            info.addProperty("memberSwitch", 1);
            info.addProperty("points", points);
            return info;
        });
        register("contractAppNotify", call -> {
            JsonObject user = call.requireUser();
            JsonObject info = new JsonObject();
            JsonArray notify = new JsonArray();
            if ("1".equals(str(user, "isNeedSign"))) {
                JsonObject item = new JsonObject();
                item.addProperty("title", "合同变更");
                item.addProperty("content", "您有一份新的服务合同待签署");
                item.addProperty("url", str(user, "dynamicUrl"));
                notify.add(item);
            }
            info.add("notify", notify);
            return info;
        });
        register("pageHomeByC2R", this::homePage);
        register("pageHomeHint", call -> {
            JsonObject user = call.requireUser();
            JsonObject hint = new JsonObject();
            hint.addProperty("followCarTotal", followsOf(str(user, "userId")).size());
            hint.addProperty("subCarTotal", 0);
            hint.addProperty("auctionCarTotal", carsWithStatus(502).size());
            hint.addProperty("showFollowTips", followsOf(str(user, "userId")).isEmpty() ? 1 : 0);
            return hint;
        });
        register("isLeadPlace", call -> {
            JsonObject user = call.requireUser();
            JsonObject lead = new JsonObject();
            JsonObject leading = null;
            for (JsonObject car : cars) {
                if (str(user, "userId").equals(topBidder(str(car, "auctionCarId")))) {
                    leading = car;
                    break;
                }
            }
            lead.addProperty("needLeadPlace", leading != null ? 1 : 0);
            if (leading != null) {
                lead.addProperty("carId", str(leading, "carId"));
                lead.addProperty("carTitle", str(leading, "carTitle"));
                lead.addProperty("price", str(leading, "currentPrice"));
            }
            return lead;
        });
        register("getBalRankList", call -> {
            JsonObject me = call.requireUser();
            List<JsonObject> ranked = new ArrayList<>(users);
            ranked.sort((a, b) -> Double.compare(b.get("balance").getAsDouble(), a.get("balance").getAsDouble()));
            JsonObject data = new JsonObject();
            JsonArray list = new JsonArray();
            for (int i = 0; i < ranked.size(); i++) {
                JsonObject row = new JsonObject();
                row.addProperty("orderNum", String.valueOf(i + 1));
                row.addProperty("mobile", maskPhone(str(ranked.get(i), "phone")));
                row.addProperty("totalBalance", str(ranked.get(i), "balance"));
                list.add(row);
                if (ranked.get(i) == me) {
                    JsonObject myRank = row.deepCopy();
                    data.add("myRank", myRank);
                }
            }
            data.add("list", list);
            JsonArray dates = new JsonArray();
            dates.add(call.str("date") != null && !call.str("date").isEmpty() ? call.str("date") : today());
            data.add("dateList", dates);
            data.addProperty("rankViewName", "红包排行");
            return data;
        });
        register("dynamicMessage", call -> {
            JsonObject data = new JsonObject();
            JsonArray messages = new JsonArray();
            for (JsonObject car : cars) {
                List<JsonObject> carBids = bids.get(str(car, "auctionCarId"));
                if (carBids != null && !carBids.isEmpty()) {
                    JsonObject last = carBids.get(carBids.size() - 1);
                    messages.add(maskPhone(str(findUserById(str(last, "userId")), "phone")) + " 出价 "
                            + str(last, "price") + "万 " + str(car, "carTitle"));
                }
            }
            data.addProperty("displaySecond", 3);
            data.addProperty("internal", 10);
            data.add("messages", messages);
            return data;
        });
        register("getListWithRecommend", this::carList);
        register("getListR2R", this::carList);
        register("getList", this::carList);
        register("newScreenTabList", this::carList);
        register("bidding", this::bid);
        register("bid", this::bid);
        register("publicBidding", this::bid);
        register("getBidInfo", this::carDetail);
        register("getBiddingDetailByTab", this::carDetail);
        register("getBiddingDetailWithDau", this::carDetail);
        register("getBidInformation", this::carDetail);
        register("follow", this::toggleFollow);
        register("changeFollowState", this::toggleFollow);
        registerHomeAndSettingServices();
    }

    // ---- home, messages, settings (start area) ----

    /** userId to its settings as the switches store them ("envswitch", "auctionPushswitch", ...). */
    private final Map<String, JsonObject> userSettings = new HashMap<>();
    /** Publication time of each seed notice, given on first use, newest first in seed order. */
    private long noticesPublishedAt;

    private void registerHomeAndSettingServices() {
        // 猜你喜欢: the cars the user has not bid on, running auctions first, paged
        register("suggestList", call -> {
            JsonObject user = call.user();
            int page = Math.max(1, call.integer(1, "pageNum", "page"));
            int size = Math.max(1, call.integer(10, "pageSize", "size"));
            List<JsonObject> matching = new ArrayList<>();
            for (JsonObject car : cars) {
                if (user == null || !hasBid(str(car, "auctionCarId"), str(user, "userId"))) {
                    matching.add(car);
                }
            }
            matching.sort((a, b) -> Boolean.compare(b.get("status").getAsInt() == 502, a.get("status").getAsInt() == 502));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(matching.size(), page * size); i++) {
                list.add(carView(matching.get(i), user));
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", matching.size());
            data.add("list", list);
            return data;
        });
        register("getBuyerInfo", call -> {
            JsonObject user = call.requireUser();
            JsonObject settings = settingsOf(str(user, "userId"));
            JsonObject center = new JsonObject();
            center.addProperty("bond", user.get("balance").getAsInt());
            center.addProperty("integral", user.get("points").getAsInt());
            center.addProperty("point", user.get("points").getAsInt());
            center.addProperty("buyerGold", 0);
            center.addProperty("loanOpen", user.has("creditLimit") ? 1 : 0);
            center.addProperty("envswitch", str(settings, "envswitch"));
            center.addProperty("auctionPushswitch", str(settings, "auctionPushswitch"));
            center.addProperty("subscriptionSwitch", str(settings, "subscriptionSwitch"));
            double total = 0;
            for (JsonObject car : cars) {
                if (str(user, "userId").equals(topBidder(str(car, "auctionCarId")))) {
                    total += car.get("currentPrice").getAsDouble();
                }
            }
            center.addProperty("carTotalPrice", total);
            return center;
        });
        // the publication time of the newest notice: the app compares it with the one it saw last
        register("newNotice", call -> {
            call.requireUser();
            List<JsonObject> list = publishedNotices();
            return list.isEmpty() ? 0L : list.get(0).get("pubTime").getAsLong();
        });
        register("notice", call -> {
            call.requireUser();
            List<JsonObject> list = publishedNotices();
            int page = Math.max(1, call.integer(1, "page"));
            int size = Math.max(1, call.integer(20, "pageSize"));
            JsonArray answer = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
                answer.add(list.get(i));
            }
            return answer;
        });
        register("switchEnvironment", call -> saveSetting(call, "envswitch"));
        register("auctionPushSwitch", call -> saveSetting(call, "auctionPushswitch"));
        register("subscriptionPushSwitch", call -> saveSetting(call, "subscriptionSwitch"));
        register("h5ReportSwitch", call -> {
            JsonObject user = call.requireUser();
            settingsOf(str(user, "userId")).addProperty("h5ReportSwitch", call.str("param"));
            return null;
        });
        // the seed's appVersion, when newer than the client's, is offered as an optional update
        register("checkVersion", call -> {
            String client = call.str("version");
            String latest = seed.has("appVersion") ? seed.get("appVersion").getAsString() : null;
            JsonObject info = new JsonObject();
            boolean newer = latest != null && client != null && compareVersions(latest, client) > 0;
            info.addProperty("upgradedType", newer ? 2 : 1);
            info.addProperty("version", newer ? latest : client);
            if (newer) {
                info.addProperty("appUrl", seed.has("appUrl") ? seed.get("appUrl").getAsString() : null);
                info.addProperty("des", "发现新版本 " + latest);
            }
            return info;
        });
        register("logout", call -> {
            JsonObject user = call.requireUser();
            user.remove("token");
            return null;
        });
        // 猜你喜欢 beside a car: the other cars, the same brand first, running auctions next
        register("getRecommendCarByType", call -> {
            JsonObject user = call.user();
            JsonObject self = null;
            for (JsonObject car : cars) {
                if (String.valueOf(call.str("carId")).equals(str(car, "carId"))) {
                    self = car;
                }
            }
            final String brand = self == null ? null : str(self, "carBrand");
            List<JsonObject> others = new ArrayList<>();
            for (JsonObject car : cars) {
                if (car != self) {
                    others.add(car);
                }
            }
            others.sort((a, b) -> {
                int byBrand = Boolean.compare(str(b, "carBrand").equals(brand), str(a, "carBrand").equals(brand));
                return byBrand != 0 ? byBrand
                        : Boolean.compare(b.get("status").getAsInt() == 502, a.get("status").getAsInt() == 502);
            });
            return listData(others, 1, others.size(), user);
        });
        // no subscription rules are kept, so a subscription matches no car
        register("subscriptionCarListById", call -> listData(new ArrayList<>(), 1, 1, call.user()));
        register("getFavList", call -> {
            JsonObject user = call.requireUser();
            Set<String> followed = followsOf(str(user, "userId"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject car : cars) {
                if (followed.contains(str(car, "auctionCarId")) && matchesConditions(car, call)) {
                    list.add(car);
                }
            }
            return listData(list, 1, list.size(), user);
        });
        // 同车型成交: ended auctions with a winner, in the asked city and brand; winPrice in yuan
        register("getHisWinList", call -> {
            String city = call.str("city");
            List<JsonObject> won = new ArrayList<>();
            for (JsonObject car : cars) {
                String winner = topBidder(str(car, "auctionCarId"));
                boolean ended = str(car, "endTime").compareTo(now()) < 0;
                if (winner == null || !ended || !matchesConditions(car, call)) {
                    continue;
                }
                if (city != null && !city.isEmpty() && !"全国".equals(city) && !city.equals(str(car, "carCityName"))) {
                    continue;
                }
                JsonObject view = car.deepCopy();
                List<JsonObject> carBids = bids.get(str(car, "auctionCarId"));
                double price = carBids.get(carBids.size() - 1).get("price").getAsDouble();
                view.addProperty("winPrice", String.valueOf(Math.round(price * 10000)));
                won.add(view);
            }
            int page = Math.max(1, call.integer(1, "page"));
            int size = Math.max(1, call.integer(10, "pageSize"));
            return listData(won, page, size, null);
        });
    }

    /** One page of cars as ListData (total and list). */
    private JsonObject listData(List<JsonObject> matching, int page, int size, JsonObject user) {
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(matching.size(), page * size); i++) {
            list.add(user == null ? matching.get(i) : carView(matching.get(i), user));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", matching.size());
        data.add("list", list);
        return data;
    }

    /** The brand of the request's "conditions" (a seed brand id or name) the car must have; none means any car. */
    private boolean matchesConditions(JsonObject car, Call call) {
        JsonElement conditions = call.params.get("conditions");
        if (conditions == null || !conditions.isJsonObject()) {
            return true;
        }
        JsonObject c = conditions.getAsJsonObject();
        String brand = c.has("brand") ? str(c, "brand") : str(c, "carBrand");
        if (brand == null || brand.isEmpty()) {
            return true;
        }
        for (JsonElement e : seed.getAsJsonArray("brands")) {
            if (brand.equals(str(e.getAsJsonObject(), "id"))) {
                brand = str(e.getAsJsonObject(), "name");
            }
        }
        return brand.equals(str(car, "carBrand"));
    }

    private JsonObject settingsOf(String userId) {
        return userSettings.computeIfAbsent(userId, id -> {
            JsonObject settings = new JsonObject();
            settings.addProperty("envswitch", "0");
            settings.addProperty("auctionPushswitch", "1");
            settings.addProperty("subscriptionSwitch", "1");
            return settings;
        });
    }

    /** Stores the switch's "value" ("0" or "1") for the user. */
    private Object saveSetting(Call call, String name) throws Failure {
        JsonObject user = call.requireUser();
        String value = call.str("value");
        if (!"0".equals(value) && !"1".equals(value)) {
            throw new Failure(40001, "参数错误");
        }
        settingsOf(str(user, "userId")).addProperty(name, value);
        return null;
    }

    private List<JsonObject> publishedNotices() {
        JsonArray seedNotices = seed.getAsJsonArray("notices");
        if (noticesPublishedAt == 0) {
            noticesPublishedAt = System.currentTimeMillis();
        }
        List<JsonObject> list = new ArrayList<>();
        for (int i = 0; i < seedNotices.size(); i++) {
            JsonObject notice = seedNotices.get(i).getAsJsonObject().deepCopy();
            if (!notice.has("pubTime")) {
                notice.addProperty("pubTime", noticesPublishedAt - i * 3600_000L);
            }
            list.add(notice);
        }
        list.sort((a, b) -> Long.compare(b.get("pubTime").getAsLong(), a.get("pubTime").getAsLong()));
        return list;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseOr0(x[i]) : 0;
            int q = i < y.length ? parseOr0(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parseOr0(String text) {
        try {
            return Integer.parseInt(text.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Object login(Call call) throws Failure {
        String account = call.str("account", "phone", "userName");
        JsonObject user = findUser(account);
        if (user == null) {
            throw new Failure(20001, "账号不存在");
        }
        String secret = call.str("password");
        boolean smsLogin = call.integer(0, "loginType") == 1;
        boolean ok;
        if (smsLogin) {
            ok = secret != null && secret.equals(smsCodes.get(str(user, "phone")));
        } else {
            String password = str(user, "password");
            ok = secret != null && (secret.equals(password) || secret.equalsIgnoreCase(md5(password)));
        }
        if (!ok) {
            throw new Failure(20002, smsLogin ? "验证码错误" : "账号或密码错误");
        }
        if (smsLogin) {
            smsCodes.remove(str(user, "phone"));
        }
        user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        return publicUser(user);
    }

    private Object homePage(Call call) throws Failure {
        JsonObject user = call.requireUser();
        JsonObject home = new JsonObject();
        home.add("imgList", seed.getAsJsonArray("banners"));
        home.add("noticeList", seed.getAsJsonArray("notices"));
        home.add("hotBrands", seed.getAsJsonArray("brands"));
        home.add("pages", new JsonArray());
        int bidCars = 0;
        int leading = 0;
        for (JsonObject car : cars) {
            String id = str(car, "auctionCarId");
            if (hasBid(id, str(user, "userId"))) {
                bidCars++;
                if (str(user, "userId").equals(topBidder(id))) {
                    leading++;
                }
            }
        }
        JsonObject bidInfo = new JsonObject();
        bidInfo.addProperty("bidCarNum", bidCars);
        bidInfo.addProperty("winRateOver80Percent", leading);
        bidInfo.addProperty("topMsg", bidCars == 0 ? "今日暂无出价" : "您已出价" + bidCars + "台车，领先" + leading + "台");
        home.add("bidInfo", bidInfo);
        return home;
    }

    /** One page of the cars of the asked screen (all screens when none is given), newest screen tabs with their totals. */
    private Object carList(Call call) {
        String screenId = call.str("screenID", "screenId", "id");
        String brand = call.str("brandName", "carBrand");
        int page = Math.max(1, call.integer(1, "page", "currentPage"));
        int size = Math.max(1, call.integer(10, "size", "pageSize", "rows"));
        JsonObject user = call.user();
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject car : cars) {
            if (screenId != null && !screenId.isEmpty() && !screenId.equals(str(car, "screenId"))) {
                continue;
            }
            if (brand != null && !brand.isEmpty() && !brand.equals(str(car, "carBrand"))) {
                continue;
            }
            matching.add(car);
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(matching.size(), page * size); i++) {
            list.add(carView(matching.get(i), user));
        }
        JsonArray tabs = new JsonArray();
        for (JsonObject screen : screens) {
            JsonObject tab = screen.deepCopy();
            int total = 0;
            for (JsonObject car : cars) {
                if (str(screen, "id").equals(str(car, "screenId"))) {
                    total++;
                }
            }
            tab.addProperty("total", total);
            tabs.add(tab);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", matching.size());
        data.add("list", list);
        data.add("tabs", tabs);
        data.addProperty("tabVersion", String.valueOf(screens.size()));
        data.addProperty("hasChange", 0);
        data.addProperty("todayHas", carsWithStatus(502).isEmpty() ? 0 : 1);
        data.addProperty("nodatamsg", matching.isEmpty() ? "暂无车辆" : null);
        return data;
    }

    /** A bid must be above the current price by at least the car's minimum step and in a running auction. */
    private Object bid(Call call) throws Failure {
        JsonObject user = call.requireUser();
        JsonObject car = findCar(call.str("auctionCarId"));
        if (car == null) {
            throw new Failure(30004, "车辆不存在");
        }
        if (car.get("status").getAsInt() != 502) {
            throw new Failure(30003, "竞价未开始或已结束");
        }
        double price;
        try {
            price = Double.parseDouble(call.str("price", "bidPrice", "addPrice"));
        } catch (RuntimeException e) {
            throw new Failure(30002, "请输入正确的出价");
        }
        double current = car.get("currentPrice").getAsDouble();
        double step = car.has("minAddPrice") ? car.get("minAddPrice").getAsDouble() : 0;
        if (price < current + step - 1e-9) {
            throw new Failure(30001, "出价需高于当前价" + current + "万");
        }
        car.addProperty("currentPrice", price);
        JsonObject record = new JsonObject();
        record.addProperty("userId", str(user, "userId"));
        record.addProperty("price", price);
        record.addProperty("time", now());
        bids.computeIfAbsent(str(car, "auctionCarId"), k -> new ArrayList<>()).add(record);
        JsonObject ret = new JsonObject();
        ret.addProperty("status", 1);
        ret.addProperty("message", "出价成功，当前价" + price + "万");
        ret.addProperty("endTime", str(car, "endTime"));
        ret.addProperty("isFirstBuyer", 1);
        ret.addProperty("firstBid", bids.get(str(car, "auctionCarId")).size() == 1 ? 1 : 0);
        return ret;
    }

    private Object carDetail(Call call) throws Failure {
        JsonObject car = findCar(call.str("auctionCarId"));
        if (car == null) {
            throw new Failure(30004, "车辆不存在");
        }
        return carView(car, call.user());
    }

    private Object toggleFollow(Call call) throws Failure {
        JsonObject user = call.requireUser();
        String id = call.str("auctionCarId");
        if (findCar(id) == null) {
            throw new Failure(30004, "车辆不存在");
        }
        Set<String> mine = followsOf(str(user, "userId"));
        String state = call.str("state", "isFollow", "type");
        boolean follow = state != null ? !"0".equals(state) : !mine.contains(id);
        if (follow) {
            mine.add(id);
        } else {
            mine.remove(id);
        }
        return null;
    }

    // ---- state helpers ----

    private JsonObject carView(JsonObject car, JsonObject user) {
        JsonObject view = car.deepCopy();
        String id = str(car, "auctionCarId");
        List<JsonObject> carBids = bids.get(id);
        view.addProperty("followNum", followers(id));
        if (user != null) {
            view.addProperty("hasFollow", followsOf(str(user, "userId")).contains(id) ? 1 : 0);
            double myPrice = 0;
            if (carBids != null) {
                for (JsonObject b : carBids) {
                    if (str(user, "userId").equals(str(b, "userId"))) {
                        myPrice = b.get("price").getAsDouble();
                    }
                }
            }
            view.addProperty("myPrice", myPrice);
        }
        return view;
    }

    private List<JsonObject> carsWithStatus(int status) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject car : cars) {
            if (car.get("status").getAsInt() == status) {
                out.add(car);
            }
        }
        return out;
    }

    private int followers(String auctionCarId) {
        int n = 0;
        for (Set<String> set : follows.values()) {
            if (set.contains(auctionCarId)) {
                n++;
            }
        }
        return n;
    }

    private Set<String> followsOf(String userId) {
        return follows.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    private boolean hasBid(String auctionCarId, String userId) {
        List<JsonObject> carBids = bids.get(auctionCarId);
        if (carBids != null) {
            for (JsonObject b : carBids) {
                if (userId.equals(str(b, "userId"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private int bidsOf(String userId) {
        int n = 0;
        for (List<JsonObject> carBids : bids.values()) {
            for (JsonObject b : carBids) {
                if (userId.equals(str(b, "userId"))) {
                    n++;
                }
            }
        }
        return n;
    }

    private String topBidder(String auctionCarId) {
        List<JsonObject> carBids = bids.get(auctionCarId);
        return carBids == null || carBids.isEmpty() ? null : str(carBids.get(carBids.size() - 1), "userId");
    }

    private JsonObject findUser(String account) {
        if (account == null) {
            return null;
        }
        for (JsonObject user : users) {
            if (account.equals(str(user, "phone")) || account.equals(str(user, "userName"))) {
                return user;
            }
        }
        return null;
    }

    private JsonObject findUserById(String userId) {
        for (JsonObject user : users) {
            if (str(user, "userId").equals(userId)) {
                return user;
            }
        }
        return new JsonObject();
    }

    private JsonObject findCar(String auctionCarId) {
        for (JsonObject car : cars) {
            if (str(car, "auctionCarId").equals(auctionCarId)) {
                return car;
            }
        }
        return null;
    }

    /** The user as the app's User model reads it: no password. */
    private static JsonObject publicUser(JsonObject user) {
        JsonObject out = user.deepCopy();
        out.remove("password");
        out.remove("balance");
        out.addProperty("buyerId", str(user, "userId"));
        out.addProperty("status", 1);
        out.addProperty("infoHasCompleted", 1);
        return out;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String maskPhone(String phone) {
        return phone == null || phone.length() < 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.ROOT, "%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }
}
