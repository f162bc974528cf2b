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
import java.util.concurrent.atomic.AtomicInteger;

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
    /** Exchanges being answered, which stop() lets finish. */
    private final AtomicInteger answering = new AtomicInteger();
    /** The port the clients use: OSS bucket requests are answered there, the rest goes to server. */
    private HttpFront front;
    private DetectionStandIn detection;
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
    /** Uploaded files (path under /xhttp/common/file/ to bytes), served back at that address. */
    private final Map<String, byte[]> files = new HashMap<>();
    private FinanceServices finance;
    /** The buyer last signed in: the session of the device's web pages, which carry no token (the cred host's /crms pages). */
    private JsonObject signedIn;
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

    /**
     * An answer sent as is, outside the resultCode/resultData envelope: the third-party data
     * services (carrier and Taobao authorization) answer {success, message, data} themselves.
     */
    public static final class Raw {
        final JsonElement body;

        public Raw(JsonElement body) {
            this.body = body;
        }
    }

    /** One request: its parameters (query string and JSON or form body together) and its token. */
    public class Call {
        public final String path;
        public final JsonObject params;
        public final String token;
        /** The files of a multipart request, by part name. */
        public final Map<String, byte[]> files = new HashMap<>();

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
        // a deal the seed dates from the stand-in's start: it closed closedDaysAgo days before it (its auction ran 9 hours)
        for (JsonElement e : seedArray("deals")) {
            JsonElement days = e.getAsJsonObject().remove("closedDaysAgo");
            if (days != null) {
                long end = System.currentTimeMillis() - days.getAsLong() * 86400000L;
                e.getAsJsonObject().addProperty("startTime", String.valueOf(end - 9 * 3600000L));
                e.getAsJsonObject().addProperty("endTime", String.valueOf(end));
            }
        }
        for (JsonElement e : seed.getAsJsonArray("cars")) {
            cars.add(e.getAsJsonObject());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            answering.incrementAndGet();
            try {
                serve(exchange);
            } finally {
                answering.decrementAndGet();
            }
        });
        registerServices();
        front = new HttpFront(port, server.getAddress(), detection);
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
        return "http://127.0.0.1:" + front.port();
    }

    public void stop() {
        // answers being written finish first (up to a second): a client cut off after the headers
        // reads an empty body, which the app takes for a null answer
        for (int i = 0; i < 50 && answering.get() > 0; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        server.stop(0);
        front.stop();
        if (messageNode != null) {
            messageNode.stop();
        }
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
            byte[] raw = readBody(exchange.getRequestBody());
            String body = new String(raw, StandardCharsets.UTF_8);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, byte[]> parts = new HashMap<>();
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                Map<String, String> fields = new HashMap<>();
                Map<String, byte[]> read = new HashMap<>();
                FaceIdStandIn.readMultipart(raw, contentType.substring(contentType.indexOf("boundary=") + 9), fields, read);
                fields.forEach(params::addProperty);
                // the part names come back as the ISO-8859-1 reading of their UTF-8 bytes
                read.forEach((name, data) -> parts.put(new String(name.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), data));
            } else if (!body.isEmpty()) {
                if (body.trim().startsWith("{")) {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                        params.add(e.getKey(), e.getValue());
                    }
                } else if (contentType == null || contentType.startsWith("application/x-www-form-urlencoded")) {
                    readQuery(body, params);
                }
            }
            if (detection.owns(exchange.getRequestURI().getRawPath() + "?")) {
                // a kept-alive connection the front piped here, asking what the front answers itself
                HttpFront.Request request = new HttpFront.Request();
                request.method = exchange.getRequestMethod();
                request.path = exchange.getRequestURI().getRawPath();
                request.rawQuery = exchange.getRequestURI().getRawQuery();
                exchange.getRequestHeaders().forEach((name, values) -> request.headers.put(name.toLowerCase(Locale.ROOT), values.get(0)));
                request.body = raw;
                HttpFront.Response response = detection.answer(request);
                response.headers.forEach(exchange.getResponseHeaders()::set);
                exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
                exchange.getResponseBody().write(response.body);
                exchange.close();
                return;
            }
            String token = exchange.getRequestHeaders().getFirst("token");
            if (token == null) {
                token = params.has("token") && !params.get("token").isJsonNull() ? params.get("token").getAsString() : null;
            }
            Call call = new Call(path, params, token);
            call.files.putAll(parts);
            if (path.startsWith("/xhttp/common/file/")) {
                byte[] file;
                synchronized (files) {
                    file = files.get(path.substring("/xhttp/common/file/".length()));
                }
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    if (file != null) {
                        out.write(file);
                    }
                }
                return;
            }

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
            if (path.startsWith("/spread/") || path.startsWith("/img/") || path.startsWith("/proof/")
                    || path.startsWith("/video/") && path.endsWith(".jpg")) {
                // the start-up ad's images (appSpread), and every picture handed out: an upload kept under its
                // path (ID card, 过户凭证), else (the seed's photos, which the stand-in doesn't hold) a solid image
                byte[] png;
                synchronized (files) {
                    png = files.getOrDefault(path.substring(1), placeholderPng());
                }
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, png.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(png);
                }
                return;
            }
            if (seed.has("appUrl") && path.equals(seed.get("appUrl").getAsString())) {
                // the update checkVersion offers: a zip, as an .apk is, naming the seed's appVersion
                ByteArrayOutputStream apk = new ByteArrayOutputStream();
                try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(apk)) {
                    zip.putNextEntry(new java.util.zip.ZipEntry("assets/version"));
                    zip.write(str(seed, "appVersion").getBytes(StandardCharsets.UTF_8));
                }
                exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                exchange.sendResponseHeaders(200, apk.size());
                try (OutputStream out = exchange.getResponseBody()) {
                    apk.writeTo(out);
                }
                return;
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (path.startsWith("/msg/socket/") && services.containsKey(name)) {
                send(exchange, 200, messageCenterAnswer(services.get(name), call));
                return;
            }
            if (path.startsWith("/vip/")) {
                sendVipPage(exchange, name, path.split("/")[2]);
                return;
            }
            if (path.equals("/appshow/logistics.html")) {
                sendLogisticsPage(exchange, call.user());
                return;
            }
            if (path.equals("/appshow/contract.html")) {
                sendContractPage(exchange, call);
                return;
            }
            if (path.equals("/appshow/sep_activity.html") || path.equals("/appshow/zhifenqi.html")) {
                // 首页's 活动规则 and 我的's 置分期 contract, of the buyer the address names
                sendBuyerPage(exchange, path.contains("zhifenqi"), call.str("buyerId"));
                return;
            }
            if (path.equals("/appshow/loan_contract.html") || path.equals("/appshow/yanbao_service.html")) {
                // a loan's 置车贷借款合同 (downContract) and 延保服务说明 (getServiceDescriptionUrl)
                String page;
                synchronized (this) {
                    page = path.contains("loan") ? finance.loanContractPage(call.str("loanId")) : finance.ewServicePage();
                }
                sendHtml(exchange, page == null ? 404 : 200, page == null ? "<html><body>页面不存在</body></html>" : page);
                return;
            }
            if (path.equals("/appshow/shift_policy.html") || path.equals("/appshow/file_policy.html")) {
                sendPolicyPage(exchange, path.contains("shift") ? "过户政策" : "提档政策", call.str("cityId"));
                return;
            }
            if (path.equals("/appshow/finance.html")) {
                // 首页's 汽车金融, for the buyer the address names (VipWebActivity adds buyerId), else the one signed in
                String page;
                synchronized (this) {
                    page = finance.financePage(call.str("buyerId") != null ? findUserById(call.str("buyerId")) : signedIn);
                }
                sendHtml(exchange, 200, page);
                return;
            }
            if (bannerAt(path) != null) {
                sendBannerPage(exchange, bannerAt(path));
                return;
            }
            if (path.equals("/index")) {
                // the 延保 page on the business host (the launcher's 延保 field), as the order detail's banner opens it
                sendHtml(exchange, 200, finance.ewPage(call.str("carId")));
                return;
            }
            if (path.equals("/crms/productList")) {
                // the 置车贷 product list page the order's loan opens on the cred host
                sendHtml(exchange, 200, finance.productListPage());
                return;
            }
            if (path.startsWith("/crms/") && (call.str("buyerId") != null || signedIn != null)) {
                // 去还款's pages, for the buyer the address names, else the buyer signed in on the device
                String page;
                synchronized (this) {
                    JsonObject buyer = call.str("buyerId") != null ? findUserById(call.str("buyerId")) : signedIn;
                    page = buyer.has("userId") ? finance.crmsPage(name, buyer) : null;
                }
                if (page != null) {
                    sendHtml(exchange, 200, page);
                    return;
                }
            }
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
                    if (data instanceof Raw) {
                        send(exchange, 200, ((Raw) data).body);
                        return;
                    }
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

    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    /** Keeps an uploaded file under the path and returns the address it is served at. */
    String keepFile(String path, byte[] data) {
        synchronized (files) {
            files.put(path, data);
        }
        return fileUrl(path);
    }

    /** The address of the file kept under the path (each segment URL-encoded). */
    String fileUrl(String path) {
        StringBuilder url = new StringBuilder(url()).append("/xhttp/common/file");
        for (String segment : path.split("/")) {
            url.append('/').append(java.net.URLEncoder.encode(segment, StandardCharsets.UTF_8).replace("+", "%20"));
        }
        return url.toString();
    }

    private static void send(HttpExchange exchange, int status, JsonElement answer) throws IOException {
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void sendHtml(HttpExchange exchange, int status, String html) throws IOException {
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The member pages getBuyerInfo hands out (/vip/<userId>/<page>; the app may add a query): plain pages of the user's own figures. */
    private synchronized void sendVipPage(HttpExchange exchange, String page, String buyerId) throws IOException {
        JsonObject user = findUserById(buyerId);
        String title = switch (page) {
            case "memberCenter" -> "会员中心";
            case "rightMoney" -> "超级会员";
            case "integralDetail" -> "积分明细";
            case "myCoupons" -> "我的卡券";
            case "ticketCenter" -> "领券中心";
            default -> null;
        };
        int status = title == null || !user.has("userId") ? 404 : 200;
        String html = status == 404 ? "<html><body>页面不存在</body></html>"
                : "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>"
                + str(user, "name") + "</p><p>积分：" + user.get("points").getAsInt() + "</p><p>保证金："
                + user.get("balance").getAsInt() + "元</p></body></html>";
        sendHtml(exchange, status, html);
    }

    /** The 物流 hub page 首页's 物流 tool links (Logisticsctivity adds the buyer's token): the seed's ways of delivery and the hub's own screens. */
    private synchronized void sendLogisticsPage(HttpExchange exchange, JsonObject user) throws IOException {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>物流</title></head><body><h3>物流</h3>");
        if (user == null) {
            html.append("<p>登录已失效，请重新登录</p>");
        } else {
            html.append("<p>").append(str(user, "name")).append("</p>");
            for (JsonElement e : seed.has("logistics") ? seed.getAsJsonArray("logistics") : new JsonArray()) {
                html.append("<p>").append(str(e.getAsJsonObject(), "name")).append("：").append(str(e.getAsJsonObject(), "desc")).append("</p>");
            }
            html.append("<p><a href=\"javascript:AndroidNative.jumpToInsideCars()\">平台车辆发物流</a></p>")
                    .append("<p><a href=\"javascript:AndroidNative.jumpToExternalLogisticsOrders()\">外部车源发物流</a></p>")
                    .append("<p><a href=\"javascript:AndroidNative.jumpToOrderList()\">我的物流订单</a></p>");
        }
        sendHtml(exchange, user == null ? 401 : 200, html.append("</body></html>").toString());
    }

    /** 活动规则 of the monthly-deal activity with the buyer's deals closed this month and last, or the buyer's 置分期合作协议. */
    private synchronized void sendBuyerPage(HttpExchange exchange, boolean zhiFenQi, String buyerId) throws IOException {
        JsonObject user = findUserById(buyerId);
        if (!user.has("userId")) {
            sendHtml(exchange, 404, "<html><body>页面不存在</body></html>");
            return;
        }
        String title = zhiFenQi ? "置分期合作协议" : "活动规则";
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(title).append("</title></head><body><h3>")
                .append(title).append("</h3><p>").append(zhiFenQi ? "甲方（买家）：" : "").append(str(user, "name")).append("</p>");
        if (zhiFenQi) {
            html.append("<p>买家编号：").append(buyerId).append("</p><p>证件号码：").append(str(user, "card"))
                    .append("</p><p>买家在平台拍得的车辆可申请置分期，分期付款车款，按期还款</p>");
        } else {
            int[] sums = monthSums(user);
            html.append("<p>本月成交：").append(sums[0]).append("台</p><p>上月成交：").append(sums[1]).append("台</p>")
                    .append("<p>本月成交台数每多于上月n台，奖励置金n×(n+1)×50元，上月不足5台的至少500元、5台及以上的至少1000元，最高50000元</p>");
        }
        sendHtml(exchange, 200, html.append("</body></html>").toString());
    }

    private static final Map<String, String> CONTRACT_TITLES = Map.of("buyerContract", "经销商协议", "newPayment", "信用支付协议",
            "apply", "置车贷借款协议", "agency", "居间服务协议", "tuniuContract", "借款合同", "loanContract", "借款合同",
            "dianrongOuterLoanApply", "居间服务协议", "paymentContract", "车辆买卖事宜代理合同", "consignContract", "委托寄卖协议", "platformChange", "《示例平台服务协议》变更");

    /** The agreement page appStaticHtml (by contract name; the app may add an order's number), queryProtocol (卖车's consignment agreement) and appStaticHtmlByType (by type, with the protocol's number) link to. */
    private static void sendContractPage(HttpExchange exchange, Call call) throws IOException {
        String type = call.str("type");
        String title = type == null ? CONTRACT_TITLES.getOrDefault(String.valueOf(call.str("contractName")), "协议")
                : "quickPayProtocol".equals(type) ? "快捷支付服务协议" : "服务协议";
        StringBuilder terms = new StringBuilder();
        // a loan's contract: its number, car and terms as the app adds them
        for (String[] line : new String[][]{{"loanApplyId", "借款编号"}, {"carNo", "车辆"}, {"applyMoney", "借款金额"}, {"loanSum", "借款金额"}, {"dayNum", "借款天数"}, {"duration", "借款天数"}}) {
            if (call.str(line[0]) != null && !call.str(line[0]).isEmpty()) {
                terms.append("<p>").append(line[1]).append("：").append(call.str(line[0])).append("</p>");
            }
        }
        String html = "<html><body><h3>" + title + "</h3>"
                + (type == null ? "" : "<p>协议编号：" + (call.str("protocolNo") == null ? "" : call.str("protocolNo")) + "</p>")
                + (call.str("orderId") == null || call.str("orderId").isEmpty() ? "" : "<p>订单号：" + call.str("orderId") + "</p>")
                + terms + "</body></html>";
        sendHtml(exchange, 200, html);
    }

    /** The address on this host of a path the seed or a service gives (one already absolute stays as it is). */
    String onHost(String address) {
        return address != null && address.startsWith("/") ? url() + address : address;
    }

    /** The seed's banner (首页's and the start-up ad's) whose page is at the path, or null. */
    private JsonObject bannerAt(String path) {
        for (JsonElement e : seedArray("banners")) {
            if (path.equals(str(e.getAsJsonObject(), "linkUrl"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A banner's page: its title and the cars on auction now. */
    private synchronized void sendBannerPage(HttpExchange exchange, JsonObject banner) throws IOException {
        String title = str(banner, "title");
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(title)
                .append("</title></head><body><h3>").append(title).append("</h3><p>正在拍卖：").append(carsWithStatus(502).size()).append("台</p>");
        for (JsonObject car : carsWithStatus(502)) {
            html.append("<p>").append(str(car, "carTitle")).append("</p>");
        }
        sendHtml(exchange, 200, html.append("</body></html>").toString());
    }

    /** The 过户 or 提档 policy of the hall city cityId names, with the city's markets where it is done. */
    private synchronized void sendPolicyPage(HttpExchange exchange, String kind, String cityId) throws IOException {
        JsonObject city = null;
        for (JsonElement e : seedArray("hallCities")) {
            if (str(e.getAsJsonObject(), "cityId").equals(cityId)) {
                city = e.getAsJsonObject();
            }
        }
        if (city == null) {
            sendHtml(exchange, 404, "<html><body>暂无该城市的" + kind + "</body></html>");
            return;
        }
        String title = str(city, "cityName") + kind;
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(title)
                .append("</title></head><body><h3>").append(title).append("</h3><p>").append(str(city, "province"))
                .append(str(city, "cityName")).append("车辆").append("过户政策".equals(kind) ? "过户" : "提档").append("办理地点：</p>");
        for (JsonElement e : seedArray("markets")) {
            if (cityId.equals(str(e.getAsJsonObject(), "city"))) {
                html.append("<p>").append(str(e.getAsJsonObject(), "name")).append("</p>");
            }
        }
        sendHtml(exchange, 200, html.append("</body></html>").toString());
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
        // detection report, self-detection base data, STS/bucket/VIS and the OSS object store
        detection = new DetectionStandIn(this, seed, this::findCar);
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
            // 2 已开通；3 已提交申请、审核中；1 未开通、可申请（已实名）；5 未实名、不能申请（不显示置车贷）
            info.addProperty("type", credit ? "2" : finance.applying(str(user, "userId")) ? "3" : str(user, "card") != null ? "1" : "5");
            // "0": 首页弹窗告知额度，只有开通了的额度可告知
            info.addProperty("isOpenWindow", credit ? "0" : "1");
            // 额度以分计（客户端除以 100）
            info.addProperty("creditLimit", credit ? user.get("creditLimit").getAsLong() * 100 : 0);
            info.addProperty("accreditLimit", credit ? user.get("creditLimit").getAsLong() * 100 : 0);
            // 巡库结果异常（4 库外车、5 平台车、6 额度）时借款先去还款
            info.addProperty("isSupplementaryInfo", user.has("isSupplementaryInfo") ? user.get("isSupplementaryInfo").getAsInt() : 0);
            return info;
        });
        register("getRiskBuyerParameter", call -> {
            JsonObject user = call.requireUser();
            JsonObject info = new JsonObject();
            info.addProperty("judgeStatus", false);
            // true once the buyer has named the emergency contacts; until then the loan asks for them first (SelectContactActivity)
            info.addProperty("judgeEmergency", finance.contactsGiven(str(user, "userId")) || user.has("emergencyContacts"));
            info.addProperty("judgeNewOrOld", bidsOf(str(user, "userId")) > 0 ? "old" : "new");
            return info;
        });
        // per agreement type: the platform agreement (1) is the login's isNeedSign/dynamicUrl, another
        // type t the user's isNeedSign<t>/dynamicUrl<t> (3: the credit authorisation)
        register("isSignAgreement", call -> {
            JsonObject user = call.requireUser();
            String type = agreementKey(call);
            JsonObject info = new JsonObject();
            info.addProperty("isNeedSign", str(user, "isNeedSign" + type) == null ? "0" : str(user, "isNeedSign" + type));
            info.addProperty("dynamicUrl", onHost(str(user, "dynamicUrl" + type)));
            return info;
        });
        register("confirmSignAgreement", call -> {
            JsonObject user = call.requireUser();
            user.addProperty("isNeedSign" + agreementKey(call), "0");
            return null;
        });
        // 置车贷协议升级：开通了额度、还没同意现行《置车贷服务协议》的买家借款前先同意（code "1" 带协议）
        register("queryIsNeedUpLevelCzbProtocol", call -> {
            JsonObject user = call.requireUser();
            boolean ask = user.has("creditLimit") && !"1".equals(str(user, "czbProtocolAgreed"));
            JsonObject data = new JsonObject();
            data.addProperty("code", ask ? "1" : "0");
            if (ask) {
                JsonObject protocol = new JsonObject();
                protocol.addProperty("title", "置车贷服务协议更新");
                protocol.addProperty("content", str(user, "name") + "，您的置车贷额度为" + user.get("creditLimit").getAsString()
                        + "元，继续借款前请阅读并同意更新后的《置车贷服务协议》");
                data.add("protocolTitleAndContent", protocol);
            }
            return data;
        });
        register("agreeServeByAgreementType", call -> {
            JsonObject user = call.requireUser();
            if (!user.has("creditLimit")) {
                throw new Failure(30073, "您尚未开通置车贷");
            }
            user.addProperty("czbProtocolAgreed", "1");
            return null;
        });
        // 申请借条前的校验：已开通置车贷，订单待付款，所选券的抵扣小于待付金额
        register("preCheck", call -> {
            JsonObject user = call.requireUser();
            if (!user.has("creditLimit")) {
                throw new Failure(30073, "您尚未开通置车贷");
            }
            JsonObject deal = dealFor(call);
            if (deal.get("status").getAsInt() != 601) {
                throw new Failure(30074, "该订单当前不可申请借款");
            }
            double derate = 0;
            if (call.params.has("coupons") && call.params.get("coupons").isJsonArray()) {
                for (JsonElement e : call.params.getAsJsonArray("coupons")) {
                    JsonElement value = e.getAsJsonObject().get("derate");
                    derate += value == null || value.isJsonNull() ? 0 : value.getAsDouble();
                }
            }
            if (derate * 100 >= deal.get("toPayAmount").getAsDouble()) {
                throw new Failure(30075, "优惠券抵扣已覆盖待付金额，无需借款");
            }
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
        // contractAppNotify (首页's 贷款合同签署提醒): FinanceServices, from the user's loans
        // 启动广告: the first banner's page, with two images this stand-in serves
        register("appSpread", call -> {
            JsonArray banners = seed.getAsJsonArray("banners");
            if (banners == null || banners.size() == 0) {
                return null;
            }
            JsonObject ad = new JsonObject();
            ad.addProperty("elementImg", url() + "/spread/element.png");
            ad.addProperty("backdropImg", url() + "/spread/backdrop.png");
            ad.addProperty("url", url() + str(banners.get(0).getAsJsonObject(), "linkUrl"));
            return ad;
        });
        register("pageHomeByC2R", this::homePage);
        register("pageHomeHint", call -> {
            JsonObject user = call.requireUser();
            JsonObject hint = new JsonObject();
            hint.addProperty("followCarTotal", followsOf(str(user, "userId")).size());
            // the cars matching any of the user's subscriptions
            hint.addProperty("subCarTotal", ((JsonObject) services.get("loadSubscriptions").handle(call)).get("total").getAsInt());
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
                // the offer names the store the car waits at, the route to the buyer's city and its freight
                JsonObject from = logisticsStore(str(leading, "carCityId"));
                JsonObject to = logisticsStore(str(user, "city"));
                lead.addProperty("carId", str(leading, "carId"));
                lead.addProperty("carTitle", str(leading, "carTitle"));
                lead.addProperty("orderType", 1);
                lead.addProperty("settleStoreName", from == null ? str(leading, "carCityName") : str(from, "storeName"));
                lead.addProperty("path", str(leading, "carCityName") + "-" + str(user, "cityName"));
                lead.addProperty("price", String.valueOf((long) FinanceServices.transFee(from, to)));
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
                            + formatWan(last.get("price").getAsDouble()) + "万 " + str(car, "carTitle"));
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
        register("bidding", this::bid);
        register("bid", this::bid);
        register("publicBidding", this::bid);
        register("getBidInfo", this::carDetail);
        register("getBiddingDetailByTab", this::carDetail);
        register("getBiddingDetailWithDau", this::carDetail);
        register("viewAccidentInfo", this::viewAccidentInfo);
        register("getBidInformation", this::carDetail);
        register("requestBidInformation", this::carDetail);
        register("follow", this::toggleFollow);
        register("changeFollowState", this::toggleFollow);
        registerHomeAndSettingServices();
        registerAuctionServices();
        registerAccountServices();
        registerMessageCenterServices();
        registerMyCenterServices();
        registerOldAppServices();
        registerBridgeServices();
        registerCarPickerServices();
        registerAddPriceServices();
        finance = new FinanceServices(this, cars, seed);
        finance.register();
        new MaintenanceServices(this, cars, seed).register();
        new PriceServices(this, cars, seed).register();
    }

    // ---- 加价 and 重新承诺 (AddPriceDialogs): the buyer's answer to the seller's add price, and the re-promise ----

    private void registerAddPriceServices() {
        // the add price asked of the buyer (addPriceType 1; type 2 reads it off the deal itself)
        register("getPollAddPriceInfo", call -> addPriceInfo(addPriceDeal(call, "carId")));
        // 同意: 0 asks (the reminder shows the price after), 1 agrees to it
        register("buyerAgreeAddPrice", call -> {
            JsonObject deal = addPriceDeal(call, "auctionCarId");
            if (call.integer(0, "isAgree") != 1) {
                return addPriceInfo(deal);
            }
            settleAddPrice(deal, deal.get("addPriceAfter").getAsDouble());
            return null;
        });
        // 放弃: 0 asks, 1 gives the car up
        register("buyerRefuseAddPrice", call -> {
            JsonObject deal = addPriceDeal(call, "carId");
            if (call.integer(0, "isConfirm") != 1) {
                return addPriceInfo(deal);
            }
            cancelDeal(deal, "isBuyerAddPrice");
            return null;
        });
        // type 2's 放弃
        register("giveUpAddPrice", call -> {
            cancelDeal(addPriceDeal(call, "auctionCarId"), "isBuyerAddPrice");
            return null;
        });
        // type 2: decision 2 buys at the price after (addPrice); 1 offers the seller another add price instead
        register("breachReBidding", call -> {
            JsonObject deal = addPriceDeal(call, "auctionCarId");
            double price = Double.parseDouble(require(call, "addPrice", "请输入修改加价金额"));
            if (call.integer(0, "decision") == 2) {
                settleAddPrice(deal, price);
            } else {
                deal.addProperty("addPrice", Math.round(price));
                deal.addProperty("addPriceAfter", String.valueOf(Math.round(deal.get("transactionPrice").getAsDouble() + price)));
                deal.addProperty("isBuyerAddPrice", 0);
                deal.addProperty("statusName", "待车主确认");
            }
            return null;
        });
        // 重新承诺: the deadline in millis and the price the buyer promises to buy at
        register("getPollRePromiseInfo", call -> {
            JsonObject deal = rePromiseDeal(call);
            JsonObject info = new JsonObject();
            info.addProperty("endDate", String.valueOf(millis(str(deal, "endDate"))));
            info.addProperty("finalPrice", deal.get("finalPrice").getAsDouble());
            return info;
        });
        // state 1 buys on (待付款), 2 gives the car up
        register("buyerOperateRePromise", call -> {
            JsonObject deal = rePromiseDeal(call);
            if (call.integer(0, "state") == 1) {
                deal.addProperty("isBuyerRePromise", 0);
                deal.addProperty("statusName", "待付款");
            } else {
                cancelDeal(deal, "isBuyerRePromise");
            }
            return null;
        });
    }

    /** The user's seed deal of the car (carId or auctionCarId in the parameter) that waits for the buyer's add price. */
    private JsonObject addPriceDeal(Call call, String name) throws Failure {
        String id = call.str(name);
        for (JsonElement e : seedArray("deals")) {
            JsonObject deal = e.getAsJsonObject();
            if (str(call.requireUser(), "userId").equals(str(deal, "userId")) && deal.has("isBuyerAddPrice")
                    && deal.get("isBuyerAddPrice").getAsInt() == 1 && (str(deal, "carId").equals(id) || str(deal, "auctionCarId").equals(id))) {
                return deal;
            }
        }
        throw new Failure(40001, "该车辆没有待确认的加价");
    }

    /** The user's seed deal (transactionId) that waits for the buyer's re-promise. */
    private JsonObject rePromiseDeal(Call call) throws Failure {
        JsonObject deal = seedDeal(call, "transactionId", call.str("transactionId"), -1);
        if (!deal.has("isBuyerRePromise") || deal.get("isBuyerRePromise").getAsInt() != 1) {
            throw new Failure(40001, "该订单无需重新承诺");
        }
        return deal;
    }

    /** PollAddPriceInfo of the deal: the add price, the price after it and what the add price's activity gives back. */
    private static JsonObject addPriceInfo(JsonObject deal) {
        JsonObject info = new JsonObject();
        info.addProperty("activeNames", str(deal, "addPriceTypeName"));
        info.addProperty("endDate", str(deal, "endDate"));
        info.addProperty("priceDif", str(deal, "addPrice"));
        info.addProperty("resPrice", str(deal, "addPriceAfter"));
        for (String name : new String[]{"logisticsMoney", "replaceMoney", "replaceActivePoint"}) {
            info.addProperty(name, deal.has(name) ? str(deal, name) : "0");
        }
        return info;
    }

    /** The deal at the new transaction price: the settlement and the amount to pay rise by as much; it waits for payment. */
    private static void settleAddPrice(JsonObject deal, double price) {
        double rise = price - deal.get("transactionPrice").getAsDouble();
        deal.addProperty("transactionPrice", Math.round(price));
        deal.addProperty("finalPrice", Math.round(deal.get("finalPrice").getAsDouble() + rise));
        deal.addProperty("toPayAmount", Math.round(deal.get("toPayAmount").getAsDouble() + rise * 100));
        deal.addProperty("isBuyerAddPrice", 0);
        moveDeal(deal, 601, "待付款");
    }

    /** The buyer gave the car up: the deal is cancelled (680, among the finished ones) and the flag off. */
    private static void cancelDeal(JsonObject deal, String flag) {
        moveDeal(deal, 680, "交易取消").addProperty(flag, 0);
    }

    // ---- car picker (/xhttp/dtcbase carSeries, carModel): series and models from the cars' titles ----

    /**
     * A title reads "brand series year displacement gearbox...". A series id is brandId * 100 + its
     * place among the brand's series, a model id seriesId * 100 + its place among the series' models.
     */
    private void registerCarPickerServices() {
        register("carSeries", call -> {
            int brandId = call.integer(0, "brandId");
            List<String> series = seriesOf(brandName(brandId));
            JsonArray list = new JsonArray();
            for (int i = 0; i < series.size(); i++) {
                JsonObject row = new JsonObject();
                row.addProperty("id", brandId * 100 + i + 1);
                row.addProperty("name", series.get(i));
                list.add(row);
            }
            return list;
        });
        register("carModel", call -> {
            int seriesId = call.integer(0, "seriesId");
            String brand = brandName(seriesId / 100);
            List<String> series = seriesOf(brand);
            int index = seriesId % 100 - 1;
            JsonArray list = new JsonArray();
            if (index < 0 || index >= series.size()) {
                return list;
            }
            String prefix = brand + " " + series.get(index) + " ";
            LinkedHashSet<String> seen = new LinkedHashSet<>();
            for (JsonObject car : cars) {
                String title = str(car, "carTitle");
                if (title == null || !title.startsWith(prefix) || !seen.add(title.substring(prefix.length()))) {
                    continue;
                }
                String model = title.substring(prefix.length());
                String displacement = "";
                for (String word : model.split(" ")) {
                    if (word.matches("\\d+(\\.\\d+)?[LT]")) {
                        displacement = word;
                    }
                }
                JsonObject row = new JsonObject();
                row.addProperty("id", seriesId * 100 + seen.size());
                row.addProperty("name", model);
                row.addProperty("enginDisplacement", displacement);
                row.addProperty("envProStandard", str(car, "carEnv"));
                row.addProperty("speedChangeBox", model.contains("手动") ? "手动"
                        : model.contains("自动") || model.contains("CVT") ? "自动" : "");
                list.add(row);
            }
            return list;
        });
    }

    private String brandName(int brandId) {
        for (JsonElement e : seed.getAsJsonObject("detectionBase").getAsJsonArray("carBrands")) {
            if (e.getAsJsonObject().get("id").getAsInt() == brandId) {
                return str(e.getAsJsonObject(), "name");
            }
        }
        return null;
    }

    private List<String> seriesOf(String brand) {
        LinkedHashSet<String> series = new LinkedHashSet<>();
        for (JsonObject car : cars) {
            String[] words = String.valueOf(str(car, "carTitle")).split(" ");
            if (brand != null && words.length > 1 && brand.equals(words[0])) {
                series.add(words[1]);
            }
        }
        return new ArrayList<>(series);
    }

    // ---- home, messages, settings (start area) ----

    /** userId to its settings as the switches store them ("envswitch", "auctionPushswitch", ...). */
    private final Map<String, JsonObject> userSettings = new HashMap<>();
    /** Publication time of each seed notice, given on first use, newest first in seed order. */
    private long noticesPublishedAt;

    // ---- message center (socket push) ----

    private FaceIdStandIn faceId;

    /** The face/ID SDK server on this host (com.base.UrlConst.setHOST(url())). */
    public FaceIdStandIn faceId() {
        return faceId;
    }

    private MessageServerStandIn messageNode;

    /** The socket node of the message center, started on a free port on first use. */
    public synchronized MessageServerStandIn messageNode() throws IOException {
        if (messageNode == null) {
            Set<Integer> appIds = new LinkedHashSet<>();
            for (JsonElement app : seed.getAsJsonArray("msgApps")) {
                appIds.add(app.getAsJsonObject().get("appId").getAsInt());
            }
            messageNode = MessageServerStandIn.start(0, appIds, 30000);
        }
        return messageNode;
    }

    /**
     * The message center answers /msg/socket/* with its own BaseResponse shape
     * {sucess, returnCode, returnMsg, …the service's fields}, not the /xhttp envelope.
     */
    private JsonObject messageCenterAnswer(Service service, Call call) {
        JsonObject answer = new JsonObject();
        synchronized (this) {
            try {
                Object data = service.handle(call);
                answer.addProperty("sucess", true);
                answer.addProperty("returnCode", 0);
                answer.addProperty("returnMsg", "成功");
                if (data != null) {
                    for (Map.Entry<String, JsonElement> e : GSON.toJsonTree(data).getAsJsonObject().entrySet()) {
                        answer.add(e.getKey(), e.getValue());
                    }
                }
            } catch (Failure f) {
                answer.addProperty("sucess", false);
                answer.addProperty("returnCode", f.code);
                answer.addProperty("returnMsg", f.getMessage());
            }
        }
        return answer;
    }

    /** Services the H5 pages reach through the JS bridge (BridgeImpl). */
    private void registerBridgeServices() {
        // verificationCodeCheck: the SMS code last sent to the signed-in user's phone (sendSmsCode).
        register("checkVerificationCode", call -> {
            call.requireUser();
            checkSmsCode(require(call, "phone", "手机号不能为空"), call.str("code"));
            return null;
        });
    }

    private void registerMessageCenterServices() {
        // the face/ID SDK's own server (/mybankv21/*: chunked uploads and the ID check)
        faceId = new FaceIdStandIn(server, seed);
        // MobileClient signs with SignatureDigest: md5 hex of the URL-encoded "name=value" pairs
        // (sorted by name, sign left out) followed by the app secret, with "*" as "%2A".
        register("getNodeHost", call -> {
            JsonObject app = null;
            for (JsonElement e : seed.getAsJsonArray("msgApps")) {
                if (e.getAsJsonObject().get("appKey").getAsString().equals(call.str("appKey"))) {
                    app = e.getAsJsonObject();
                }
            }
            if (app == null) {
                throw new Failure(1001, "appKey不存在");
            }
            List<String> names = new ArrayList<>();
            for (Map.Entry<String, JsonElement> e : call.params.entrySet()) {
                if (!e.getKey().equals("sign")) {
                    names.add(e.getKey());
                }
            }
            java.util.Collections.sort(names);
            StringBuilder source = new StringBuilder();
            for (String name : names) {
                source.append(name).append('=').append(call.str(name) == null ? "" : call.str(name));
            }
            source.append(app.get("appSecret").getAsString());
            String expected = md5(java.net.URLEncoder.encode(source.toString(), StandardCharsets.UTF_8).replace("*", "%2A"));
            if (!expected.equalsIgnoreCase(call.str("sign"))) {
                throw new Failure(1002, "签名错误");
            }
            JsonObject node = new JsonObject();
            try {
                node.addProperty("host", messageNode().nodeUrl());
            } catch (IOException e) {
                throw new Failure(1003, "消息节点不可用");
            }
            return node;
        });
    }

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
            // MyCenter extends User: the hub copies these fields back into the stored user
            JsonObject center = publicUser(user);
            center.remove("token");
            // 0: 实名信息（姓名、身份证）齐全；1: 未实名
            center.addProperty("infoHasCompleted", str(user, "name") != null && str(user, "card") != null ? 0 : 1);
            center.addProperty("bond", user.get("balance").getAsInt());
            // 置金 is a balance of its own, apart from the points
            center.addProperty("integral", zhijinOf(user));
            center.addProperty("point", user.get("points").getAsInt());
            // the member row, 超级会员, 积分明细 and the coupon pages: pages of this stand-in (sendVipPage)
            String pages = url() + "/vip/" + str(user, "userId") + "/%s";
            center.addProperty("memberSwitch", "1");
            center.addProperty("memberCenterUrl", String.format(pages, "memberCenter"));
            center.addProperty("rightMoneyURL", String.format(pages, "rightMoney"));
            center.addProperty("memberPointsDetailUrl", String.format(pages, "integralDetail"));
            center.addProperty("couponCenterUrl", String.format(pages, "myCoupons"));
            center.addProperty("getTicketCenterUrl", String.format(pages, "ticketCenter"));
            center.addProperty("buyerGold", user.has("buyerGold") ? user.get("buyerGold").getAsInt() : 0);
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
                // the seed's appUrl is a path on this host, which serves the package
                info.addProperty("appUrl", seed.has("appUrl") ? url() + seed.get("appUrl").getAsString() : null);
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
        // the cars matching one of the user's subscription rules (kept by the my-center services)
        register("subscriptionCarListById", this::subscriptionCars);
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
                view.addProperty("winPrice", String.valueOf(Math.round(price)));
                won.add(view);
            }
            int page = Math.max(1, call.integer(1, "page"));
            int size = Math.max(1, call.integer(10, "pageSize"));
            return listData(won, page, size, null);
        });
        // 客服聊天账号: the user's own chat account, the same at every request
        register("getEasemobAccount", call -> {
            JsonObject user = call.requireUser();
            JsonObject account = new JsonObject();
            account.addProperty("userName", "kf" + str(user, "userId"));
            account.addProperty("password", md5("easemob" + str(user, "userId")).substring(0, 12).toLowerCase(Locale.ROOT));
            return account;
        });
        // 金融服务 (WebActivity "FINANCE_SERVICE"): the buyer's own finance page, as a data: URL
        register("fundUrl", call -> {
            JsonObject user = call.requireUser();
            String html = "<html><body><h3>金融服务</h3><p>" + str(user, "name") + "</p><p>保证金余额：" + user.get("balance").getAsInt()
                    + "元</p><p>授信额度：" + (user.has("creditLimit") ? user.get("creditLimit").getAsString() + "元" : "未开通") + "</p></body></html>";
            JsonObject data = new JsonObject();
            data.addProperty("url", "data:text/html;charset=utf-8;base64," + java.util.Base64.getEncoder().encodeToString(html.getBytes(StandardCharsets.UTF_8)));
            return data;
        });
        // 保证金退款 from an H5 page (JS bridge returnCash): the same accounts, reasons and balance as the my-center refund
        register("bondReturn", call -> services.get("getRefundOptions").handle(call));
        // the launcher's debug "develop" button: one page of the auction cars
        register("query", call -> listData(cars, Math.max(1, call.integer(1, "page")), Math.max(1, call.integer(10, "pageSize")), call.user()));
        // 限迁设置 (SettingActivity → GuideHelper): the buyer's place of business and the emission standards it takes in
        register("queryMigrateByBuyerId", call -> {
            JsonObject user = call.requireUser();
            JsonObject saved = settingsOf(str(user, "userId")).getAsJsonObject("migrate");
            return saved != null ? saved : migrateOf(user, str(user, "city"), "", "", 0);
        });
        register("addOrReplaceMigrate", call -> {
            JsonObject user = call.requireUser();
            String city = call.str("managementCityId");
            String local = call.str("localStandard");
            String out = call.str("outStandard");
            if (city == null || city.isEmpty() || local == null || local.isEmpty() || out == null || out.isEmpty()) {
                throw new Failure(20001, "请选择经营地及迁入标准");
            }
            JsonObject migrate = migrateOf(user, city, local, out, 1);
            settingsOf(str(user, "userId")).add("migrate", migrate);
            return migrate;
        });
    }

    /** A 限迁 setting: the city (named from the hall cities, else the user's own) and both standards. */
    private JsonObject migrateOf(JsonObject user, String cityId, String local, String out, int confirm) {
        JsonObject migrate = new JsonObject();
        migrate.addProperty("confirm", confirm);
        migrate.addProperty("managementCity", cityId);
        migrate.addProperty("managementCityName", cityId != null && cityId.equals(str(user, "city")) ? str(user, "cityName") : cityId);
        migrate.addProperty("managementProvinceName", "");
        for (JsonElement e : seedArray("hallCities")) {
            if (e.getAsJsonObject().get("cityId").getAsString().equals(cityId)) {
                migrate.addProperty("managementCityName", str(e.getAsJsonObject(), "cityName"));
                migrate.addProperty("managementProvinceName", str(e.getAsJsonObject(), "province"));
            }
        }
        migrate.addProperty("localProvinceStandard", local);
        migrate.addProperty("outProvinceStandard", out);
        return migrate;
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
        String account = call.str("account", "phone", "userName", "username");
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
            ok = secret != null && samePassword(secret, str(user, "password"));
        }
        if (!ok) {
            throw new Failure(20002, smsLogin ? "验证码错误" : "账号或密码错误");
        }
        if (smsLogin) {
            smsCodes.remove(str(user, "phone"));
        }
        // a login that checks the password again (提现's CaptchaDialog) keeps the session the app is in
        if (str(user, "token") == null) {
            user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        }
        signedIn = user;
        JsonObject out = publicUser(user);
        if (call.path.contains("/xhttp/user/")) {
            // the older app's user (bean.User) keeps the account under "username"
            out.addProperty("username", str(user, "userName"));
        }
        return out;
    }

    private JsonObject logisticsStore(String cityId) {
        for (JsonElement e : seed.getAsJsonArray("logisticsStores")) {
            if (str(e.getAsJsonObject(), "cityId").equals(cityId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Object homePage(Call call) throws Failure {
        JsonObject user = call.requireUser();
        JsonObject home = new JsonObject();
        // the banners, their page and picture on this host
        JsonArray banners = seed.getAsJsonArray("banners").deepCopy();
        for (JsonElement e : banners) {
            for (String key : new String[]{"imgUrl", "linkUrl"}) {
                e.getAsJsonObject().addProperty(key, onHost(str(e.getAsJsonObject(), key)));
            }
        }
        home.add("imgList", banners);
        home.add("noticeList", seed.getAsJsonArray("notices"));
        home.add("hotBrands", seed.getAsJsonArray("brands"));
        // the seed's tools, their links on this host; pages lists the same entries
        JsonObject tools = seed.has("homeTools") ? seed.getAsJsonObject("homeTools").deepCopy() : new JsonObject();
        JsonArray pages = new JsonArray();
        for (JsonElement e : tools.has("toolList") ? tools.getAsJsonArray("toolList") : new JsonArray()) {
            JsonObject tool = e.getAsJsonObject();
            for (String key : new String[]{"url", "linkUrl"}) {
                if (str(tool, key) != null && str(tool, key).startsWith("/")) {
                    tool.addProperty(key, url() + str(tool, key));
                }
            }
            JsonObject page = new JsonObject();
            page.addProperty("image", str(tool, "imgUrl"));
            page.addProperty("url", str(tool, "url"));
            page.addProperty("title", str(tool, "title"));
            pages.add(page);
        }
        home.add("tools", tools);
        home.add("pages", pages);
        // 月度成交: the user's deals closed this month and last month; the activity runs only for buyers with one
        int[] sums = monthSums(user);
        if (sums[0] + sums[1] > 0) {
            JsonObject sepActivity = new JsonObject();
            sepActivity.addProperty("thisMonthSum", sums[0]);
            sepActivity.addProperty("lastMonthSum", sums[1]);
            sepActivity.addProperty("activityHtml", url() + "/appshow/sep_activity.html?buyerId=" + str(user, "userId"));
            home.add("sepActivity", sepActivity);
        }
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

    /** The user's deals closed this month and last month. */
    private int[] monthSums(JsonObject user) {
        java.time.YearMonth thisMonth = java.time.YearMonth.now();
        int[] sums = new int[2];
        for (JsonObject deal : dealsOf(user)) {
            java.time.YearMonth closed = java.time.YearMonth.from(java.time.Instant.ofEpochMilli(millis(str(deal, "endTime")))
                    .atZone(java.time.ZoneId.systemDefault()));
            sums[0] += closed.equals(thisMonth) ? 1 : 0;
            sums[1] += closed.equals(thisMonth.minusMonths(1)) ? 1 : 0;
        }
        return sums;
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
            if (!matchesHallFilter(car, call, user)) {
                continue;
            }
            matching.add(car);
        }
        // the hall's sort goes out in the filter's priceMin: 2/20 car age, 3/30 mileage (n ascending, n*10 descending)
        int sort = call.integer(0, "priceMin");
        if (sort == 2 || sort == 20 || sort == 3 || sort == 30) {
            sortOld(matching, sort, true);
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

    // ---- bidding (auction hall) ----

    /** userId to the bid cancellations it has left. */
    private final Map<String, Integer> cancelChances = new HashMap<>();
    /** userId/auctionCarId to the price changes made to that bid; a bid may be changed three times. */
    private final Map<String, Integer> priceChanges = new HashMap<>();
    /** auctionCarId to userId to the ceiling of the user's smart bid (明拍 智能出价). */
    private final Map<String, Map<String, Double>> smartBids = new HashMap<>();
    /** 影响出价的因素 a buyer gave, per userId/carId: selectedCauses and otherCause. */
    private final Map<String, JsonObject> bidCauses = new HashMap<>();

    private void registerAuctionServices() {
        register("setIntellectBid", this::smartBid);
        register("reBidding", this::reBid);
        register("cancelBidding", this::cancelBid);
        // the older bid screen (LoanRepository.placeBid): secondFlag 1 withdraws the proxy bid, else a bid (a proxy bid before the start)
        register("placeBid", call -> call.integer(0, "secondFlag") == 1 ? cancelBid(call) : bid(call));
        // its bid info: start/end millis, the user's price, the logistics options and the user's points
        register("fetchBidInfo", call -> {
            JsonObject user = call.requireUser();
            JsonObject car = findCar(call.str("auctionCarId"));
            if (car == null) {
                throw new Failure(30004, "车辆不存在");
            }
            JsonObject info = new JsonObject();
            info.addProperty("auctionstarttime", millis(str(car, "startTime")));
            info.addProperty("auctionendtime", millis(str(car, "endTime")));
            info.addProperty("currenttime", now());
            info.addProperty("bidprice", myPrice(str(car, "auctionCarId"), str(user, "userId")));
            info.addProperty("intebalance", user.get("points").getAsInt());
            info.add("select", seed.has("logistics") ? seed.getAsJsonArray("logistics") : new JsonArray());
            info.addProperty("iswin", str(user, "userId").equals(topBidder(str(car, "auctionCarId"))) ? 1 : 0);
            return info;
        });
        // the hall's session tabs come with the cars of the first tab (the one the app shows first)
        register("newScreenTabList", call -> {
            if (call.str("screenID", "screenId", "id") == null && !screens.isEmpty()) {
                call.params.addProperty("screenID", str(screens.get(0), "screenID"));
            }
            return carList(call);
        });
        // 出价分析: the cars the user has bid on, with the cars recommended beside each
        register("bidAnalysis", call -> {
            JsonObject user = call.requireUser();
            String userId = str(user, "userId");
            List<JsonObject> mine = new ArrayList<>();
            int leading = 0;
            for (JsonObject car : cars) {
                if (hasBid(str(car, "auctionCarId"), userId)) {
                    mine.add(car);
                    if (userId.equals(topBidder(str(car, "auctionCarId")))) {
                        leading++;
                    }
                }
            }
            int page = Math.max(1, call.integer(1, "page"));
            int size = Math.max(1, call.integer(10, "pageSize"));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
                JsonObject row = carView(mine.get(i), user);
                row.addProperty("path", "11");
                row.addProperty("recommendType", 1);
                row.add("newRecommendCars", otherCars(str(mine.get(i), "auctionCarId"), user, 3));
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", mine.size());
            data.addProperty("winRateOver80Percent", leading);
            data.add("list", list);
            return data;
        });
        // 出价分析 list: a new price for one of the user's bids (same rules as reBidding)
        register("modifyBidPrice", call -> {
            if (call.str("priceRecommend") == null) {
                call.params.addProperty("priceRecommend", call.str("price"));
            }
            return reBid(call);
        });
        register("recommendCar", call -> listData(otherCars(call.str("auctionCarId"), call.user(), 6)));
        register("guessLike", call -> listData(otherCars(call.str("auctionCarId", "bidId"), call.user(), 6)));
        // 出价历史: each bid on the car against the current price (percent < 0: below it)
        register("biddPriceHistory", call -> {
            JsonObject car = findCar(call.str("auctionCarId"));
            if (car == null) {
                throw new Failure(30004, "车辆不存在");
            }
            double current = car.get("currentPrice").getAsDouble();
            JsonArray list = new JsonArray();
            List<JsonObject> carBids = bids.get(str(car, "auctionCarId"));
            if (carBids != null) {
                for (JsonObject b : carBids) {
                    JsonObject row = new JsonObject();
                    double price = b.get("price").getAsDouble();
                    row.addProperty("bidPrice", price);
                    row.addProperty("bidTime", millis(str(b, "time")));
                    row.addProperty("percent", current > 0 ? (price - current) / current : 0);
                    row.addProperty("carRating", ratingOf(car));
                    row.addProperty("carRegist", String.valueOf(millis(str(car, "carRegist") + "-01 00:00:00")));
                    row.addProperty("accidentCar", car.has("accidentCar") ? car.get("accidentCar").getAsInt() : 0);
                    row.addProperty("accidentDes", str(car, "accidentDes"));
                    list.add(row);
                }
            }
            return listData(list);
        });
        // 出价与中标分析 of the last 15/30/90 days: the user's last price on each car against the car's winning (top)
        // price — won, above it (超高), below the seller's expected price (超低) or else outbid — with the average gaps
        register("getBidAnalysis", call -> {
            JsonObject user = call.requireUser();
            String userId = str(user, "userId");
            long since = System.currentTimeMillis() - call.integer(15, "days") * 86400000L;
            int won = 0, high = 0, low = 0, lost = 0;
            double highGap = 0, lowGap = 0, lostGap = 0;
            for (JsonObject car : cars) {
                String id = str(car, "auctionCarId");
                JsonObject mine = null;
                for (JsonObject b : bids.getOrDefault(id, new ArrayList<>())) {
                    if (userId.equals(str(b, "userId"))) {
                        mine = b;
                    }
                }
                if (mine == null || millis(str(mine, "time")) < since) {
                    continue;
                }
                double price = mine.get("price").getAsDouble();
                double top = car.get("currentPrice").getAsDouble();
                double expect = car.has("expectPrice") ? car.get("expectPrice").getAsDouble() : 0;
                if (userId.equals(topBidder(id))) {
                    won++;
                } else if (price > top) {
                    high++;
                    highGap += (price - top) / top;
                } else if (price < expect) {
                    low++;
                    lowGap += (top - price) / top;
                } else {
                    lost++;
                    lostGap += (top - price) / top;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("totalCount", won + high + low + lost);
            data.addProperty("bidCount", won);
            data.addProperty("maxCount", high);
            data.addProperty("minCount", low);
            data.addProperty("notTrnCount", lost);
            data.addProperty("maxDouble", high == 0 ? 0 : highGap / high);
            data.addProperty("minDouble", low == 0 ? 0 : lowGap / low);
            data.addProperty("notTrnDouble", lost == 0 ? 0 : lostGap / lost);
            return data;
        });
        // the same analysis under the name the analysis tabs (unnamed.BidAnalysisFragment) call
        register("queryBuyerBidHisList", call -> services.get("getBidAnalysis").handle(call));
        register("getShiftPolicy", call -> url() + "/appshow/shift_policy.html?cityId=" + call.str("cityId"));
        register("getFilePolicy", call -> url() + "/appshow/file_policy.html?cityId=" + call.str("cityId"));
        register("buyerForceList", call -> {
            JsonArray list = new JsonArray();
            String[] causes = {"车况", "价格", "车源地", "手续", "其他"};
            // the causes this buyer gave for the car before come back selected (flag 1), the free text as bak
            JsonObject given = call.user() == null ? null
                    : bidCauses.get(str(call.user(), "userId") + "/" + call.str("carId"));
            String chosen = given == null ? "" : given.get("selectedCauses").toString();
            for (int i = 0; i < causes.length; i++) {
                JsonObject item = new JsonObject();
                item.addProperty("id", String.valueOf(i + 1));
                item.addProperty("name", causes[i]);
                item.addProperty("flag", chosen.contains("\"id\":\"" + (i + 1) + "\"") ? 1 : 0);
                list.add(item);
            }
            JsonObject data = listData(list);
            data.addProperty("bak", given == null ? "" : str(given, "otherCause"));
            return data;
        });
        register("submitBidCause", call -> {
            call.requireUser();
            if (findCar(call.str("carId", "auctionCarId")) == null && call.str("carId") == null) {
                throw new Failure(30004, "车辆不存在");
            }
            JsonObject given = new JsonObject();
            given.add("selectedCauses", call.params.has("selectedCauses") ? call.params.get("selectedCauses") : new JsonArray());
            given.addProperty("otherCause", call.str("otherCause") == null ? "" : call.str("otherCause"));
            bidCauses.put(str(call.requireUser(), "userId") + "/" + call.str("carId"), given);
            return null;
        });
        // 热门搜索: the seed's brands and the car series words
        register("topSearch", call -> {
            JsonObject hot = new JsonObject();
            JsonArray words = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("brands")) {
                words.add(str(e.getAsJsonObject(), "name"));
            }
            hot.add("topSearchList", words);
            JsonArray labels = new JsonArray();
            labels.add("准新车");
            labels.add("低里程");
            labels.add("一口价");
            hot.add("hallLabelTopSearchs", labels);
            hot.add("collectCarLabelTopSearchs", labels.deepCopy());
            // the grid of hot words: columns, words shown per batch, labels shown
            hot.addProperty("cols", 3);
            hot.addProperty("displayCount", 9);
            hot.addProperty("labelDisplayCount", 3);
            JsonObject data = new JsonObject();
            data.add("topSearchs", hot);
            return data;
        });
        register("newScreenCityList", call -> screenCities());
        register("screenCityList", call -> screenCities());
        register("nearbyCity", call -> {
            JsonArray near = new JsonArray();
            JsonArray all = screenCities().getAsJsonArray("citys");
            for (int i = 1; i < all.size(); i++) {
                if (!all.get(i).getAsJsonObject().get("cityName").getAsString().equals(call.str("city", "cityName"))) {
                    near.add(all.get(i));
                }
            }
            return near;
        });
        register("provinceCity", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("hallCities")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject city = new JsonObject();
                city.addProperty("id", str(c, "cityId"));
                city.addProperty("pid", str(c, "pid"));
                city.addProperty("name", str(c, "cityName"));
                city.addProperty("letter", str(c, "letter"));
                list.add(city);
            }
            return list;
        });
        // 外部车源物流：新车品牌 → 车系 → 车型 → 配置 (seed carCatalog)
        register("getAppCarBrand", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : brandsByLetter()) {
                JsonObject b = e.getAsJsonObject();
                JsonObject brand = new JsonObject();
                brand.addProperty("id", str(b, "id"));
                brand.addProperty("name", str(b, "name"));
                brand.addProperty("title", str(b, "name"));
                brand.addProperty("letter", str(b, "letter"));
                list.add(brand);
            }
            return list;
        });
        register("getAppCarModel", call -> catalog("models", "brandId", call.str("brandId")));
        register("getAppCarBase", call -> catalog("bases", "modelId", call.str("modelId")));
        // 订阅规则的车系页: the brand's series (CarModel: id, name, brandId)
        register("getCarModels", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : catalog("models", "brandId", call.str("id"))) {
                JsonObject series = new JsonObject();
                series.addProperty("id", Integer.parseInt(str(e.getAsJsonObject(), "id")));
                series.addProperty("name", str(e.getAsJsonObject(), "title"));
                series.addProperty("brandId", call.str("id"));
                list.add(series);
            }
            return list;
        });
        register("getCarConf", call -> {
            for (JsonElement e : seed.getAsJsonObject("carCatalog").getAsJsonArray("bases")) {
                JsonObject base = e.getAsJsonObject();
                if (str(base, "id").equals(call.str("baseId"))) {
                    JsonObject conf = new JsonObject();
                    conf.addProperty("length", str(base, "length"));
                    conf.addProperty("width", str(base, "width"));
                    conf.addProperty("height", str(base, "height"));
                    return conf;
                }
            }
            throw new Failure(30004, "车型不存在");
        });
        // a VIN of a car sold on the platform is "ours" (its transport goes through the order's own logistics)
        register("checkVin", call -> {
            String vin = call.str("vin");
            int ours = 0;
            for (JsonObject car : cars) {
                if (vin != null && vin.equalsIgnoreCase(str(car, "vin"))) {
                    ours = 1;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("isOurs", ours);
            return data;
        });
        // 筛选页标签: the hall's (1) and the receive-car hall's (2) label chips
        register("getFilterLabel", call -> {
            JsonObject labels = new JsonObject();
            JsonArray multi = new JsonArray();
            multi.add("准新车");
            multi.add("低里程");
            multi.add("无事故");
            JsonArray single = new JsonArray();
            single.add("一口价");
            single.add("急卖");
            labels.add("multiSelect", multi);
            labels.add("singleSelection", single);
            JsonObject data = new JsonObject();
            data.add("hallLabels", labels);
            data.add("collectCarLabels", labels.deepCopy());
            return data;
        });
        // 品牌页: the brand's series with the number of cars on sale in each
        register("queryIngCarModelNum", call -> {
            JsonArray list = new JsonArray();
            String brandName = null;
            for (JsonElement e : seed.getAsJsonArray("brands")) {
                if (str(e.getAsJsonObject(), "id").equals(call.str("extCode"))) {
                    brandName = str(e.getAsJsonObject(), "name");
                }
            }
            for (JsonElement e : catalog("models", "brandId", call.str("extCode"))) {
                JsonObject model = e.getAsJsonObject();
                int sum = 0;
                for (JsonObject car : cars) {
                    if (str(car, "carBrand").equals(brandName) && str(car, "carTitle").contains(str(model, "title"))) {
                        sum++;
                    }
                }
                JsonObject num = new JsonObject();
                num.addProperty("id", Integer.parseInt(str(model, "id")));
                num.addProperty("hideNum", 0);
                num.addProperty("sum", String.valueOf(sum));
                list.add(num);
            }
            return list;
        });
        register("getHintPage", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("hintPage", "出价前请仔细阅读<font color=red>竞拍规则</font>，成交后按规则支付车款");
            return data;
        });
        // 出价页的贷款额度: the user's credit limit (none without one)
        register("queryDealQuota", call -> {
            JsonObject user = call.requireUser();
            JsonObject quota = new JsonObject();
            quota.addProperty("availableBal", user.has("creditLimit") ? user.get("creditLimit").getAsDouble() : 0);
            quota.addProperty("balRate", user.has("creditLimit") ? 0.7 : 0);
            quota.addProperty("chargeRate", 0.0005);
            quota.addProperty("loanProductType", call.str("loanProductType"));
            return quota;
        });
        register("updateCarImg", call -> {
            call.requireUser();
            return call.str("carSourceOrderId");
        });
        // 外部车源的车辆/行驶证照片：存下文件，以 retCode/retMsg/apiResult 答其地址；照片读不出车架号，答中无 result
        register("uploadFile", call -> {
            byte[] file = call.files.get("file");
            if (file == null || file.length == 0) {
                throw new Failure(40001, "请选择要上传的文件");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("retCode", 0);
            answer.addProperty("retMsg", "成功");
            answer.addProperty("apiResult", keepFile("upload/" + str(call.requireUser(), "userId") + "/"
                    + UUID.randomUUID().toString().replace("-", "") + ".jpg", file));
            return new Raw(answer);
        });
    }

    private JsonArray catalog(String table, String key, String value) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonObject("carCatalog").getAsJsonArray(table)) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                list.add(e);
            }
        }
        return list;
    }

    /** Other running cars than the given one, for the recommendations. */
    private JsonArray otherCars(String auctionCarId, JsonObject user, int max) {
        JsonArray list = new JsonArray();
        for (JsonObject car : cars) {
            if (list.size() < max && !str(car, "auctionCarId").equals(auctionCarId) && statusOf(car) == 502) {
                list.add(carView(car, user));
            }
        }
        return list;
    }

    private static JsonObject listData(JsonArray list) {
        JsonObject data = new JsonObject();
        data.addProperty("total", list.size());
        data.addProperty("rows", list.size());
        data.add("list", list);
        return data;
    }

    /** The hall's cities (ScreenCityList): entry 0 is 全国 with every car, then each city with its cars. */
    private JsonObject screenCities() {
        JsonArray citys = new JsonArray();
        JsonObject all = new JsonObject();
        all.addProperty("id", "0");
        all.addProperty("cityId", "0");
        all.addProperty("cityName", "全国");
        all.addProperty("name", "全国");
        all.addProperty("num", cars.size());
        citys.add(all);
        JsonArray provinces = new JsonArray();
        List<String> open = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("hallCities")) {
            JsonObject c = e.getAsJsonObject();
            open.add(str(c, "cityName"));
            int num = 0;
            for (JsonObject car : cars) {
                if (str(c, "cityId").equals(str(car, "carCityId"))) {
                    num++;
                }
            }
            JsonObject region = new JsonObject();
            region.addProperty("id", str(c, "cityId"));
            region.addProperty("cityId", str(c, "cityId"));
            region.addProperty("cityName", str(c, "cityName"));
            region.addProperty("name", str(c, "cityName"));
            region.addProperty("pid", str(c, "pid"));
            region.addProperty("letter", str(c, "letter"));
            region.addProperty("num", num);
            citys.add(region);
            JsonObject province = new JsonObject();
            province.addProperty("id", str(c, "pid"));
            province.addProperty("name", str(c, "province"));
            provinces.add(province);
        }
        JsonObject data = new JsonObject();
        data.addProperty("hideNum", 0);
        data.add("citys", citys);
        data.add("openProvince", provinces);
        data.addProperty("openIng", "已开通城市：" + String.join("、", open));
        return data;
    }


    /**
     * A bid (sealed "bidding", open "publicBidding"/"bid"): in 元, a multiple of 100, at least the
     * starting price and, once there is a current price, the current price plus the car's step;
     * a bid before the start is a proxy bid. The current price becomes the bid.
     */
    private Object bid(Call call) throws Failure {
        JsonObject user = call.requireUser();
        JsonObject car = biddableCar(call, user);
        boolean sealed = call.path.endsWith("/bidding");
        if (sealed && hasBid(str(car, "auctionCarId"), str(user, "userId"))) {
            throw new Failure(20233, "您已出价，如需改价请在出价成功页修改");
        }
        if (!sealed && statusOf(car) == 501) {
            throw new Failure(20231, "竞拍尚未开始");
        }
        double price = price(call, "price", "bidPrice");
        checkAbove(car, price, minimumBid(car));
        placeBid(car, user, price);
        // 一口价 (session types 6/7): a bid of the expected price buys the car, and the sale ends
        String screenType = str(car, "auctionScreendType");
        if (screenType != null && (screenType.contains("6") || screenType.contains("7")) && car.has("expectPrice")
                && price >= car.get("expectPrice").getAsDouble()) {
            car.addProperty("endTime", now());
        }
        runSmartBids(car, str(user, "userId"));
        String message = statusOf(car) == 501 ? "代理出价成功，开拍后按您的代理价参与竞价"
                : "出价成功，当前价" + formatWan(car.get("currentPrice").getAsDouble()) + "万元";
        return bidResult(car, user, message, call.str("fromPath", "bidPath"));
    }

    /** 智能出价: the user's ceiling; the system bids for the user one step above the others up to it. */
    private Object smartBid(Call call) throws Failure {
        JsonObject user = call.requireUser();
        JsonObject car = biddableCar(call, user);
        if (statusOf(car) == 501) {
            throw new Failure(20231, "竞拍尚未开始");
        }
        double ceiling = price(call, "price", "bidPrice");
        checkAbove(car, ceiling, minimumBid(car));
        smartBids.computeIfAbsent(str(car, "auctionCarId"), k -> new HashMap<>()).put(str(user, "userId"), ceiling);
        if (!str(user, "userId").equals(topBidder(str(car, "auctionCarId")))) {
            placeBid(car, user, minimumBid(car));
        }
        runSmartBids(car, str(user, "userId"));
        return bidResult(car, user, "智能出价设置成功，最高" + formatWan(ceiling) + "万元", call.str("fromPath"));
    }

    /** 修改出价 (bid success page): a new price above the user's own bid and the minimum bid. */
    private Object reBid(Call call) throws Failure {
        JsonObject user = call.requireUser();
        JsonObject car = biddableCar(call, user);
        String id = str(car, "auctionCarId");
        if (!hasBid(id, str(user, "userId"))) {
            throw new Failure(20231, "您尚未出价");
        }
        double price = price(call, "priceRecommend", "price");
        double minimum = str(user, "userId").equals(topBidder(id))
                ? myPrice(id, str(user, "userId")) + step(car) : minimumBid(car);
        checkAbove(car, price, minimum);
        placeBid(car, user, price);
        priceChanges.merge(str(user, "userId") + "/" + id, 1, Integer::sum);
        runSmartBids(car, str(user, "userId"));
        return bidResult(car, user, "改价成功，当前价" + formatWan(car.get("currentPrice").getAsDouble()) + "万元", call.str("bidPath"));
    }

    /** 取消出价: drops the user's bids on the car for one of its cancellations; the price falls back. */
    private Object cancelBid(Call call) throws Failure {
        JsonObject user = call.requireUser();
        JsonObject car = findCar(call.str("auctionCarId"));
        if (car == null) {
            throw new Failure(30004, "车辆不存在");
        }
        String id = str(car, "auctionCarId");
        String userId = str(user, "userId");
        if (statusOf(car) == 503) {
            throw new Failure(20212, "竞拍已结束");
        }
        if (!hasBid(id, userId)) {
            throw new Failure(20231, "您尚未出价");
        }
        int left = chancesOf(user);
        if (left <= 0) {
            throw new Failure(20233, "您的取消出价次数已用完");
        }
        basePrice(car);
        bids.get(id).removeIf(b -> userId.equals(str(b, "userId")));
        Map<String, Double> smart = smartBids.get(id);
        if (smart != null) {
            smart.remove(userId);
        }
        double current = car.get("basePrice").getAsDouble();
        for (JsonObject b : bids.get(id)) {
            current = Math.max(current, b.get("price").getAsDouble());
        }
        car.addProperty("currentPrice", current);
        cancelChances.put(userId, left - 1);
        JsonObject info = new JsonObject();
        info.addProperty("resultCode", 0);
        info.addProperty("resultMessage", "取消出价成功");
        info.addProperty("endTime", String.valueOf(millis(str(car, "endTime"))));
        info.addProperty("chanceNum", String.valueOf(left - 1));
        return info;
    }

    /** The bid screens' view of a car (BidInformation): the car, the user's bid and the bidding rules. */
    private Object carDetail(Call call) throws Failure {
        JsonObject car = findCar(call.str("auctionCarId"));
        if (car == null) {
            throw new Failure(30004, "车辆不存在");
        }
        JsonObject user = call.user();
        String id = str(car, "auctionCarId");
        JsonObject view = carView(car, user);
        double step = step(car);
        if (!view.has("customerPrice")) {
            view.addProperty("customerPrice", car.get("currentPrice").getAsDouble());
        }
        view.addProperty("addPrice", step);
        JsonArray rules = new JsonArray();
        JsonObject rule = new JsonObject();
        rule.addProperty("range", "0-100000000");
        rule.addProperty("value", (int) step);
        rules.add(rule);
        view.add("addPriceRule", rules);
        JsonArray fastAdd = new JsonArray();
        for (int times : new int[]{1, 2, 5}) {
            JsonObject item = new JsonObject();
            item.addProperty("addPrice", (int) step * times);
            item.addProperty("status", 1);
            fastAdd.add(item);
        }
        view.add("addPriceList", fastAdd);
        JsonArray priceList = new JsonArray();
        List<JsonObject> carBids = bids.get(id);
        if (carBids != null) {
            for (int i = carBids.size() - 1; i >= 0; i--) {
                JsonObject b = carBids.get(i);
                JsonObject row = new JsonObject();
                row.addProperty("id", i + 1);
                row.addProperty("bidTime", String.valueOf(millis(str(b, "time"))));
                row.addProperty("bidTimeFormat", str(b, "time").substring(11));
                boolean mine = user != null && str(user, "userId").equals(str(b, "userId"));
                row.addProperty("buyer", mine ? "我" : maskPhone(str(findUserById(str(b, "userId")), "phone")));
                row.addProperty("bidPrice", b.get("price").getAsDouble());
                priceList.add(row);
            }
        }
        view.add("priceList", priceList);
        JsonArray logistics = seed.has("logistics") ? seed.getAsJsonArray("logistics") : new JsonArray();
        view.add("logistics", logistics);
        view.addProperty("logisticsSelected", logistics.size() > 0 ? logistics.get(0).getAsJsonObject().get("id").getAsInt() : 0);
        view.addProperty("integral", deposit(car));
        view.addProperty("hisAuctionCarId", car.has("hisAuctionCarId") ? str(car, "hisAuctionCarId") : "0");
        JsonObject params = new JsonObject();
        params.addProperty("expectPrice", car.has("expectPrice") ? car.get("expectPrice").getAsDouble() : 0);
        params.addProperty("auctionScreendType", car.has("auctionScreendType") ? car.get("auctionScreendType").getAsInt() : 0);
        view.add("params", params);
        if (user != null) {
            view.addProperty("chanceCancelNum", chancesOf(user));
            Map<String, Double> smart = smartBids.get(id);
            Double ceiling = smart == null ? null : smart.get(str(user, "userId"));
            view.addProperty("intellectBidPrice", ceiling == null ? 0 : ceiling);
        }
        addAccidentNotice(view, car, user);
        return view;
    }

    // ---- 事故项与特定项: the buyer reads, then confirms, the accident and special items of a car ----

    /** "userId/auctionCarId" to the buyer's viewAccident once reported: "2" read, "0" confirmed. */
    private final Map<String, String> accidentNotices = new java.util.concurrent.ConcurrentHashMap<>();

    /** viewAccident "1" until the user has read the car's accident or special items, "2" with 确认 until confirmed, then "0". */
    private void addAccidentNotice(JsonObject view, JsonObject car, JsonObject user) {
        String state = "0";
        if (user != null && hasAccidentOrSpecialItems(str(car, "auctionCarId"))) {
            state = accidentNotices.getOrDefault(str(user, "userId") + "/" + str(car, "auctionCarId"), "1");
        }
        view.addProperty("viewAccident", state);
        view.addProperty("isShowConfim", "2".equals(state) ? 1 : 0);
    }

    private boolean hasAccidentOrSpecialItems(String auctionCarId) {
        for (JsonElement e : seed.getAsJsonArray("detections")) {
            JsonObject detection = e.getAsJsonObject();
            if (auctionCarId != null && auctionCarId.equals(str(detection, "auctionCarId"))) {
                for (JsonElement part : detection.getAsJsonArray("parts")) {
                    for (JsonElement d : part.getAsJsonObject().getAsJsonArray("defects")) {
                        if (d.getAsJsonObject().get("isAccident").getAsInt() == 1 || d.getAsJsonObject().get("isSpecial").getAsInt() == 1) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /** The accident page reports the read (isShowConfirm 1) as it opens and 确认 (2); viewAccident carries the auctionCarId. */
    private Object viewAccidentInfo(Call call) throws Failure {
        JsonObject user = call.requireUser();
        String auctionCarId = call.str("viewAccident");
        if (findCar(auctionCarId) == null) {
            throw new Failure(30004, "车辆不存在");
        }
        String key = str(user, "userId") + "/" + auctionCarId;
        if (call.integer(1, "isShowConfirm") == 1) {
            accidentNotices.putIfAbsent(key, "2");
        } else {
            accidentNotices.put(key, "0");
        }
        call.params.addProperty("auctionCarId", auctionCarId);
        return carDetail(call);
    }

    private JsonObject biddableCar(Call call, JsonObject user) throws Failure {
        JsonObject car = findCar(call.str("auctionCarId"));
        if (car == null) {
            throw new Failure(30004, "车辆不存在");
        }
        if (statusOf(car) == 503) {
            throw new Failure(20212, "竞拍已结束");
        }
        if (user.has("balance") && user.get("balance").getAsDouble() < deposit(car)) {
            throw new Failure(82400, "保证金不足" + (int) deposit(car) + "元，请先充值");
        }
        return car;
    }

    private static double price(Call call, String... names) throws Failure {
        try {
            double price = Math.round(Double.parseDouble(call.str(names)));
            if (price <= 0 || price % 100 != 0) {
                throw new Failure(20231, "请输入100的整数倍");
            }
            return price;
        } catch (RuntimeException e) {
            throw new Failure(20231, "请输入正确的出价");
        }
    }

    private static void checkAbove(JsonObject car, double price, double minimum) throws Failure {
        if (price < minimum) {
            throw new Failure(20232, "出价不得低于" + formatWan(minimum) + "万元");
        }
    }

    /** The starting price before any bid, else the current price plus the step. */
    private double minimumBid(JsonObject car) {
        double start = car.has("customerPrice") ? car.get("customerPrice").getAsDouble() : 0;
        List<JsonObject> carBids = bids.get(str(car, "auctionCarId"));
        double current = car.get("currentPrice").getAsDouble();
        boolean hasPrice = (carBids != null && !carBids.isEmpty()) || current > start;
        return hasPrice ? current + step(car) : Math.max(start, current);
    }

    private void placeBid(JsonObject car, JsonObject user, double price) {
        basePrice(car);
        car.addProperty("currentPrice", price);
        JsonObject record = new JsonObject();
        record.addProperty("userId", str(user, "userId"));
        record.addProperty("price", price);
        record.addProperty("time", now());
        bids.computeIfAbsent(str(car, "auctionCarId"), k -> new ArrayList<>()).add(record);
    }

    /** Smart bidders other than the one who just bid answer one step higher while their ceiling allows. */
    private void runSmartBids(JsonObject car, String lastBidder) {
        Map<String, Double> smart = smartBids.get(str(car, "auctionCarId"));
        if (smart == null) {
            return;
        }
        boolean raised = true;
        while (raised) {
            raised = false;
            for (Map.Entry<String, Double> e : smart.entrySet()) {
                String top = topBidder(str(car, "auctionCarId"));
                double next = car.get("currentPrice").getAsDouble() + step(car);
                if (!e.getKey().equals(top) && next <= e.getValue()) {
                    placeBid(car, findUserById(e.getKey()), next);
                    raised = true;
                }
            }
        }
    }

    private JsonObject bidResult(JsonObject car, JsonObject user, String message, String path) {
        String id = str(car, "auctionCarId");
        boolean leading = str(user, "userId").equals(topBidder(id));
        JsonObject ret = new JsonObject();
        ret.addProperty("status", 1);
        ret.addProperty("message", message);
        ret.addProperty("endTime", String.valueOf(millis(str(car, "endTime"))));
        ret.addProperty("path", path);
        ret.addProperty("bidChanceNum", Math.max(0, 3 - priceChanges.getOrDefault(str(user, "userId") + "/" + id, 0)));
        // a sealed bid (暗拍) may still be changed on the success page: 2 = 猜你喜欢 with the 修改出价 frame
        ret.addProperty("recommendType", car.has("auctionType") && car.get("auctionType").getAsInt() == 1 ? 2 : 1);
        ret.addProperty("winRate", leading ? 80 : 20);
        ret.addProperty("isFirstBuyer", leading ? 1 : 0);
        ret.addProperty("firstBid", bidsOf(str(user, "userId")) == 1 ? 1 : 0);
        ret.addProperty("carDesc", str(car, "carTitle"));
        return ret;
    }

    /** The price before any bid of the stand-in's users (other bidders' price), kept for cancellations. */
    private static void basePrice(JsonObject car) {
        if (!car.has("basePrice")) {
            car.addProperty("basePrice", car.get("currentPrice").getAsDouble());
        }
    }

    private static double step(JsonObject car) {
        return car.has("minAddPrice") ? car.get("minAddPrice").getAsDouble() : 100;
    }

    private static double deposit(JsonObject car) {
        return car.has("deposit") ? car.get("deposit").getAsDouble() : 1000;
    }

    private double myPrice(String auctionCarId, String userId) {
        double price = 0;
        List<JsonObject> carBids = bids.get(auctionCarId);
        if (carBids != null) {
            for (JsonObject b : carBids) {
                if (userId.equals(str(b, "userId"))) {
                    price = b.get("price").getAsDouble();
                }
            }
        }
        return price;
    }

    private int chancesOf(JsonObject user) {
        return cancelChances.computeIfAbsent(str(user, "userId"),
                k -> user.has("chanceCancelNum") ? user.get("chanceCancelNum").getAsInt() : 3);
    }

    private int bidders(String auctionCarId) {
        Set<String> who = new LinkedHashSet<>();
        List<JsonObject> carBids = bids.get(auctionCarId);
        if (carBids != null) {
            for (JsonObject b : carBids) {
                who.add(str(b, "userId"));
            }
        }
        return who.size();
    }

    /** 501 before the start, 502 while running, 503 after the end (by the server clock). */
    private static int statusOf(JsonObject car) {
        long now = System.currentTimeMillis();
        long start = millis(str(car, "startTime"));
        long end = millis(str(car, "endTime"));
        if (start > 0 && now < start) {
            return 501;
        }
        if (end > 0 && now >= end) {
            return 503;
        }
        return car.get("status").getAsInt() == 501 && start == 0 ? 501 : 502;
    }

    /** "yyyy-MM-dd HH:mm:ss" or epoch millis to epoch millis; 0 for none. */
    private static long millis(String time) {
        if (time == null || time.isEmpty()) {
            return 0;
        }
        if (time.matches("\\d+")) {
            return Long.parseLong(time);
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(time).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /** 元 to 万 with at most two decimals: 68500 gives "6.85". */
    private static String formatWan(double yuan) {
        return new java.math.BigDecimal(yuan / 10000.0).setScale(2, java.math.RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    /**
     * The hall's CarSearchFilter as the app sends it: brands, searchWord, hasFollow, hasBid, priceRange (万), car age
     * (yearRange, years) and mileage (mileageRange, 万公里), regions.
     */
    private boolean matchesHallFilter(JsonObject car, Call call, JsonObject user) {
        if (!inRanges(call.str("yearRange"), ageOf(car), 12) || !inRanges(call.str("mileageRange"), mileageOf(car), 25)) {
            return false;
        }
        JsonElement brandList = call.params.get("brands");
        if (brandList != null && brandList.isJsonArray() && brandList.getAsJsonArray().size() > 0) {
            boolean any = false;
            for (JsonElement e : brandList.getAsJsonArray()) {
                JsonObject b = e.getAsJsonObject();
                String name = str(b, "name");
                if (name != null && name.equals(str(car, "carBrand"))) {
                    any = true;
                }
                for (JsonElement s : seed.getAsJsonArray("brands")) {
                    if (str(s.getAsJsonObject(), "id").equals(str(b, "id")) && str(s.getAsJsonObject(), "name").equals(str(car, "carBrand"))) {
                        any = true;
                    }
                }
            }
            if (!any) {
                return false;
            }
        }
        String word = call.str("searchWord");
        if (word != null && !word.isEmpty() && !str(car, "carTitle").contains(word)) {
            return false;
        }
        String id = str(car, "auctionCarId");
        if ("1".equals(call.str("hasFollow")) && (user == null || !followsOf(str(user, "userId")).contains(id))) {
            return false;
        }
        if ("1".equals(call.str("hasBid")) && (user == null || !hasBid(id, str(user, "userId")))) {
            return false;
        }
        String range = call.str("priceRange");
        if (range != null && range.matches("\\d+-\\d+") && !range.equals("0-50")) {
            String[] r = range.split("-");
            double wan = car.get("currentPrice").getAsDouble() / 10000.0;
            if (wan < Double.parseDouble(r[0]) || wan > Double.parseDouble(r[1])) {
                return false;
            }
        }
        JsonElement regions = call.params.get("regions");
        if (regions != null && regions.isJsonArray() && regions.getAsJsonArray().size() > 0) {
            boolean any = false;
            for (JsonElement e : regions.getAsJsonArray()) {
                String city = str(e.getAsJsonObject(), "cityName");
                if (city != null && city.equals(str(car, "carCityName"))) {
                    any = true;
                }
            }
            return any;
        }
        return true;
    }

    /** Whether the value is in one of the ranges ("1-3,5-8"); none or "0-max" is any, an upper end of max has no bound. */
    private static boolean inRanges(String ranges, double value, int max) {
        if (ranges == null || ranges.isEmpty() || ranges.equals("0-" + max)) {
            return true;
        }
        for (String range : ranges.split(",")) {
            String[] ends = range.split("-");
            if (ends.length == 2 && value >= parseOr0(ends[0]) && (parseOr0(ends[1]) >= max || value <= parseOr0(ends[1]))) {
                return true;
            }
        }
        return false;
    }

    private Object toggleFollow(Call call) throws Failure {
        JsonObject user = call.requireUser();
        String id = call.str("auctionCarId");
        if (findCar(id) == null) {
            throw new Failure(30004, "车辆不存在");
        }
        Set<String> mine = followsOf(str(user, "userId"));
        String state = call.str("state", "hasFavorite", "isFollow", "type");
        boolean follow = state != null ? !"0".equals(state) : !mine.contains(id);
        if (follow) {
            mine.add(id);
        } else {
            mine.remove(id);
        }
        return null;
    }

    // ---- register, password, bank cards, paying (account area) ----

    /** deviceId to the image code last drawn for it. */
    private final Map<String, String> captchas = new HashMap<>();
    /** userId to its refund cards (BankInfo shape), in binding order. */
    private final Map<String, List<JsonObject>> refundCards = new HashMap<>();
    /** transactionId to the transfer vouchers sent for it (TransferBean shape). */
    private final Map<String, List<JsonObject>> advancePayments = new HashMap<>();
    private int nextAdvanceId = 1;
    /** userId to its signed LianLian cards (BankCard shape with noAgree). */
    private final Map<String, List<JsonObject>> llCards = new HashMap<>();
    /** userId to its signed JiuPai quick-pay cards (BankCard shape with contractId). */
    private final Map<String, List<JsonObject>> jpCards = new HashMap<>();
    /** order number to the pay order: userId, channel, amount, payKind, status (1 paying, 2 paid, -1 failed), payMsg. */
    private final Map<String, JsonObject> payOrders = new HashMap<>();
    private int nextUserId = 20001;

    private void registerAccountServices() {
        register("getVerifyCode", call -> {
            // a device without an id (e.g. an emulator) still gets its own code under ""
            String deviceId = call.str("deviceId") == null ? "" : call.str("deviceId");
            String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
            captchas.put(deviceId, code);
            System.out.println("stand-in image code for device " + deviceId + ": " + code);
            JsonObject image = new JsonObject();
            image.addProperty("img", captchaPng(code));
            return image;
        });
        register("buyerRegisterSendSmsCode", call -> {
            String phone = require(call, "phoneNum", "请输入手机号");
            String expected = captchas.get(call.str("deviceId") == null ? "" : call.str("deviceId"));
            if (expected == null || !expected.equals(call.str("checkCode"))) {
                throw new Failure(50252, "图形验证码错误");
            }
            if (findUser(phone) != null) {
                // the screen then asks for the login code it tells was sent
                issueSmsCode(phone);
                throw new Failure(50251, "该手机号已注册，可直接用短信验证码登录");
            }
            issueSmsCode(phone);
            throw new Failure(50256, "短信验证码已发送");
        });
        register("buyerRegisterNew", call -> {
            String phone = require(call, "phoneNum", "请输入手机号");
            if (findUser(phone) != null) {
                throw new Failure(50251, "该手机号已注册");
            }
            checkSmsCode(phone, call.str("smsCode"));
            JsonObject user = new JsonObject();
            user.addProperty("userId", String.valueOf(nextUserId++));
            user.addProperty("userName", phone);
            user.addProperty("phone", phone);
            user.addProperty("name", "");
            user.addProperty("cityName", call.str("city"));
            user.addProperty("env", "online");
            user.addProperty("balance", 0);
            user.addProperty("points", 0);
            user.addProperty("isNeedSign", "0");
            user.addProperty("infoHasCompleted", 0);
            user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            String referrer = call.str("recommendCode");
            if (referrer != null && !referrer.isEmpty()) {
                user.addProperty("referrer", referrer);
            }
            users.add(user);
            JsonObject reward = new JsonObject();
            reward.addProperty("bidAllPoints", 0);
            reward.addProperty("continueBidPoints", 0);
            reward.addProperty("continueSiginPoints", 0);
            JsonObject out = accountView(user);
            out.addProperty("isR2RBuyer", "0");
            out.add("registReward", reward);
            return out;
        });
        register("checkEffectiveNew", call -> {
            JsonObject user = findUser(require(call, "account", "请输入账号"));
            if (user == null) {
                throw new Failure(20001, "账号不存在");
            }
            // the reset screen opens with the code already on its way to the account's phone
            issueSmsCode(str(user, "phone"));
            JsonObject out = accountView(user);
            out.remove("token");
            out.remove("card");
            out.addProperty("phone", maskPhone(str(user, "phone")));
            return out;
        });
        // the reset-password screen (/xhttp/buyer/) sends the buyer id under "phone", the old
        // sign-up screen (/xhttp/user/) the mobile number to register
        register("sendSmsCode", call -> {
            if (call.path.contains("/xhttp/user/")) {
                String phone = require(call, "phone", "请输入手机号");
                if (findUser(phone) != null) {
                    throw new Failure(50251, "该手机号已注册");
                }
                issueSmsCode(phone);
                return null;
            }
            JsonObject user = findUserById(call.str("phone"));
            // 借款的短信确认 (ApplyForLoanActivity) sends the signed-in buyer's own mobile number; the answer is it masked
            if (str(user, "phone") == null && call.user() != null && String.valueOf(call.str("phone")).equals(str(call.user(), "phone"))) {
                user = call.user();
            }
            if (str(user, "phone") == null) {
                throw new Failure(20001, "账号不存在");
            }
            issueSmsCode(str(user, "phone"));
            return maskPhone(str(user, "phone"));
        });
        // the old app's login screen asks for the dealer contract before logging in
        register("fetchUserInfo", call -> "/appshow/contract.html");
        register("queryMarkets", call -> marketRows(call.str("cityId")));
        register("getContract", call -> "/appshow/contract.html");
        register("sendAuthCode", call -> {
            String phone = require(call, "phone", "请输入手机号");
            if (findUser(phone) != null) {
                throw new Failure(50251, "该手机号已注册");
            }
            issueSmsCode(phone);
            return null;
        });
        register("getMarkets", call -> marketRows(call.str("city")));
        // dealer sign-up forms (old app and the online-signing copy): kept for review
        register("submitRegister", this::dealerApplication);
        register("register", this::dealerApplication);
        register("forgetPassword", call -> {
            JsonObject user = findUserById(call.str("account"));
            if (str(user, "phone") == null) {
                throw new Failure(20001, "账号不存在");
            }
            String card = str(user, "card");
            if (card == null || !card.equalsIgnoreCase(call.str("idCard"))) {
                throw new Failure(20005, "身份证号与账户不符");
            }
            checkSmsCode(str(user, "phone"), call.str("captcha"));
            String password = require(call, "password", "请输入新密码");
            user.addProperty("password", password);
            user.remove("token");
            return null;
        });
        register("getMarketList", call -> marketRows(call.str("cityId")));
        register("perfectByType", call -> {
            JsonObject user = call.requireUser();
            // the form's fields (RegisterParamter) as the user record keeps them
            String[][] fields = {{"buyerName", "buyerName"}, {"buyerContacts", "contacts"}, {"buyerContactCard", "contactCard"},
                    {"buyerContactCard", "card"}, {"buyerMarket", "market"}, {"buyerRegion", "city"}, {"buyerRegionName", "cityName"}};
            for (String[] field : fields) {
                String value = call.str(field[0]);
                if (value != null && !value.isEmpty()) {
                    user.addProperty(field[1], value);
                }
            }
            // the new password as the form sends it: its MD5, upper case
            String password = call.str("buyerPassword");
            if (password != null && !password.isEmpty()) {
                user.addProperty("password", password);
            }
            boolean first = !user.has("infoHasCompleted") || user.get("infoHasCompleted").getAsInt() != 1;
            user.addProperty("infoHasCompleted", 1);
            JsonObject reward = new JsonObject();
            reward.addProperty("bidAllPoints", first ? 20 : 0);
            reward.addProperty("continueBidPoints", 0);
            reward.addProperty("continueSiginPoints", 0);
            reward.addProperty("points", first ? 20 : 0);
            reward.addProperty("growp", first ? 10 : 0);
            if (first) {
                user.addProperty("points", user.get("points").getAsInt() + 20);
            }
            JsonObject info = new JsonObject();
            info.addProperty("status", 1);
            info.addProperty("infoHasCompleted", 1);
            info.add("perfectByTypeReward", reward);
            info.addProperty("payGuide", user.get("balance").getAsDouble() > 0 ? "0" : "1");
            info.addProperty("transferNow", "0");
            return info;
        });
        register("uploadBusinessLicensePhoto", call -> {
            JsonObject user = call.requireUser();
            require(call, "businessLicensePhoto", "请上传营业执照");
            // hasBusinessLicensePhoto 1: still to upload (VipWebActivity opens the upload screen
            // only then and otherwise says it was uploaded); 0 once it is here
            boolean first = !"0".equals(str(user, "hasBusinessLicensePhoto"));
            user.addProperty("hasBusinessLicensePhoto", 0);
            int points = first ? 50 : 0;
            user.addProperty("points", user.get("points").getAsInt() + points);
            JsonObject reward = new JsonObject();
            reward.addProperty("points", points);
            reward.addProperty("growp", first ? 10 : 0);
            reward.addProperty("memberSwitch", 1);
            return reward;
        });
        register("addBuyerCardPic", call -> {
            JsonObject user = call.requireUser();
            require(call, "frontBase64", "请上传身份证正面照片");
            require(call, "backBase64", "请上传身份证反面照片");
            String front = "img/idcard/" + str(user, "userId") + "_front.jpg";
            String back = "img/idcard/" + str(user, "userId") + "_back.jpg";
            keepFile(front, java.util.Base64.getMimeDecoder().decode(call.str("frontBase64")));
            keepFile(back, java.util.Base64.getMimeDecoder().decode(call.str("backBase64")));
            user.addProperty("idCardFrontUrl", url() + "/" + front);
            user.addProperty("idCardBackUrl", url() + "/" + back);
            return null;
        });
        register("checkIdentity", call -> {
            require(call, "managerName", "请输入负责人姓名");
            String card = call.str("card");
            if (card == null || !card.matches("\\d{17}[\\dXx]")) {
                throw new Failure(20006, "身份证号格式不正确");
            }
            return null;
        });
        register("sendValidateCode", call -> {
            issueSmsCode(require(call, "phone", "请输入手机号"));
            return null;
        });

        // refund cards
        register("queryBankCardList", call -> {
            JsonObject user = call.requireUser();
            JsonObject data = new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonObject card : cardsOf(refundCards, user)) {
                list.add(card);
            }
            data.add("bankCardList", list);
            data.addProperty("memberId", str(user, "userId"));
            return data;
        });
        register("getOpenBankByCardNumber", call -> {
            JsonObject bank = bankOfCard(call.str("s"));
            if (bank == null) {
                throw new Failure(50268, "未查询到此卡号的银行信息");
            }
            JsonObject account = new JsonObject();
            account.addProperty("accountBank", str(bank, "name"));
            account.addProperty("bankName", str(bank, "name"));
            return account;
        });
        register("sendBankBindingMsg", call -> {
            call.requireUser();
            issueSmsCode(require(call, "num", "请输入手机号"));
            return null;
        });
        register("addRefundAccountWithCode", call -> {
            JsonObject user = call.requireUser();
            String cardNo = digits(require(call, "bankCardNum", "请输入银行卡号"));
            String phone = require(call, "num", "请输入手机号");
            checkSmsCode(phone, call.str("checkCode"));
            JsonObject bank = bankOfCard(cardNo);
            if (bank == null) {
                throw new Failure(40001, "无法识别该卡号所属银行");
            }
            List<JsonObject> cards = cardsOf(refundCards, user);
            for (JsonObject card : cards) {
                if (cardNo.equals(str(card, "bankcard"))) {
                    throw new Failure(40002, "该银行卡已绑定");
                }
            }
            JsonObject card = new JsonObject();
            card.addProperty("name", str(user, "name"));
            card.addProperty("bankName", str(bank, "name"));
            card.addProperty("bankCode", str(bank, "bankcode"));
            card.addProperty("bankcard", cardNo);
            card.addProperty("cardType", "1");
            card.addProperty("bankLogoUrl", str(bank, "bankLogoUrl"));
            card.addProperty("isDefaultBankcard", cards.isEmpty() ? 1 : 0);
            card.addProperty("accountType", 1);
            cards.add(card);
            JsonArray list = new JsonArray();
            for (JsonObject c : cards) {
                JsonObject account = new JsonObject();
                account.addProperty("accountName", str(user, "name"));
                account.addProperty("accountBank", str(c, "bankName"));
                account.addProperty("bankName", str(c, "bankName"));
                account.addProperty("bankNumber", str(c, "bankcard"));
                list.add(account);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        register("bankCardUnbinding", call -> {
            List<JsonObject> cards = cardsOf(refundCards, call.requireUser());
            JsonObject card = findCard(cards, "bankcard", call.str("bankCard"));
            cards.remove(card);
            if (card.get("isDefaultBankcard").getAsInt() == 1 && !cards.isEmpty()) {
                cards.get(0).addProperty("isDefaultBankcard", 1);
            }
            return null;
        });
        register("setDefaultBankcard", call -> {
            List<JsonObject> cards = cardsOf(refundCards, call.requireUser());
            JsonObject card = findCard(cards, "bankcard", call.str("bankCard"));
            for (JsonObject c : cards) {
                c.addProperty("isDefaultBankcard", c == card ? 1 : 0);
            }
            return null;
        });
        // the answer of this service wraps a second Result
        register("getBankList", call -> {
            JsonArray list = new JsonArray();
            int id = 1;
            for (JsonObject bank : banks()) {
                JsonObject row = new JsonObject();
                row.addProperty("id", id++);
                row.addProperty("bankChName", str(bank, "name"));
                row.addProperty("bankEnName", str(bank, "bankcode"));
                row.addProperty("bankLogoUrl", str(bank, "bankLogoUrl"));
                row.addProperty("letter", str(bank, "letter"));
                list.add(row);
            }
            JsonObject inner = new JsonObject();
            inner.addProperty("resultCode", 0);
            inner.addProperty("resultMessage", "成功");
            JsonObject data = new JsonObject();
            data.add("bankList", list);
            inner.add("resultData", data);
            return inner;
        });
        register("loadBuyerExtra", this::transferBanks);
        register("loadBuyerInfoPage", this::transferBanks);

        // paying
        register("getPayFlag", call -> {
            JsonObject user = call.requireUser();
            double carFunds = user.has("carFunds") ? user.get("carFunds").getAsDouble() : 0;
            // LianLian, QPOS, store, Alipay, quick pay and WeChat; a car payment (kind 0) may also
            // go by bank transfer, and from the car-funds account when it holds money
            boolean carPayment = call.integer(-1, "payKind") == 0;
            int flag = 0x01 | 0x02 | 0x04 | 0x10 | 0x20 | 0x40
                    | (carPayment ? 0x80 : 0) | (carPayment && carFunds > 0 ? 0x100 : 0);
            JsonObject info = new JsonObject();
            info.addProperty("payFlag", flag);
            info.addProperty("virtualAccountAmount", carFunds);
            info.addProperty("maxBankPayAmount", 10000000);
            info.addProperty("exceedBankPayMethod", 1);
            return info;
        });
        register("generatePayInfoSDK", call -> {
            JsonObject order = newPayOrder(call, "alipay", call.str("totalAmount"));
            String orderNo = str(order, "orderNo");
            JsonObject answer = new JsonObject();
            answer.addProperty("alipaySendInfo", "app_id=2099000000000000&method=alipay.trade.app.pay&charset=utf-8"
                    + "&out_trade_no=" + orderNo + "&total_amount=" + str(order, "amount")
                    + "&subject=" + (call.str("subject") == null ? "" : call.str("subject")));
            answer.addProperty("outTradeNo", orderNo);
            return answer;
        });
        register("syncAppPayResult", call -> {
            JsonObject order = findOrder(call.str("out_trade_no"));
            boolean paid = "9000".equals(call.str("resultCode", "resultStatus"));
            settleOrder(order, paid, call.str("memo", "msg"));
            return null;
        });
        register("generateWXAppPayInfo", call -> {
            JsonObject order = newPayOrder(call, "wxpay", call.str("totalAmount"));
            String orderNo = str(order, "orderNo");
            JsonObject answer = new JsonObject();
            answer.addProperty("appid", "wx0000000000000000");
            answer.addProperty("partnerid", "1900000000");
            answer.addProperty("prepayId", "wx" + orderNo);
            answer.addProperty("package", "Sign=WXPay");
            answer.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            answer.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            answer.addProperty("sign", md5(orderNo + str(order, "amount")));
            answer.addProperty("tradeNo", orderNo);
            return answer;
        });
        register("syncWXAppPayResult", call -> {
            JsonObject order = findOrder(call.str("orderNo"));
            settleOrder(order, "0".equals(call.str("code")), call.str("msg"));
            return null;
        });
        register("createSimplePay", call -> {
            JsonObject user = call.requireUser();
            JsonObject order = newPayOrder(call, "qpos", call.str("totalAmt"));
            JsonObject qpos = new JsonObject();
            qpos.addProperty("payId", str(order, "orderNo"));
            qpos.addProperty("orderId", str(order, "orderNo"));
            qpos.addProperty("token", call.token);
            qpos.addProperty("qfToken", md5("qf" + str(order, "orderNo")));
            qpos.addProperty("mobile", str(user, "phone"));
            qpos.addProperty("createUserId", str(user, "userId"));
            return qpos;
        });
        register("doReceiveNotify", call -> {
            JsonObject order = findOrder(call.str("payUuid"));
            settleOrder(order, call.integer(-1, "resultCode") == 0, call.str("msg"));
            return null;
        });
        register("queryBankcardList", call -> {
            JsonObject user = call.requireUser();
            List<JsonObject> cards = cardsOf(llCards, user);
            // cards the user signed with LianLian before (the seed user's "llCards"), taken over once
            if (cards.isEmpty() && user.has("llCards")) {
                for (JsonElement card : user.remove("llCards").getAsJsonArray()) {
                    cards.add(card.getAsJsonObject());
                }
            }
            if (cards.isEmpty()) {
                throw new Failure(3007, "尚未绑定银行卡");
            }
            JsonObject agreement = new JsonObject();
            agreement.add("agreementList", GSON.toJsonTree(cards));
            return agreement;
        });
        register("queryCardBin", call -> cardBin(call, "2", "3"));
        register("addPayApply", call -> {
            JsonObject user = call.requireUser();
            String cardNo = call.str("accNo");
            String noAgree = call.str("noAgree");
            if ((cardNo == null || cardNo.isEmpty()) && findCardOrNull(cardsOf(llCards, user), "noAgree", noAgree) == null) {
                throw new Failure(40003, "请选择支付银行卡");
            }
            if (cardNo != null && !cardNo.isEmpty() && bankOfCard(cardNo) == null) {
                throw new Failure(40001, "暂不支持该银行卡");
            }
            JsonObject order = newPayOrder(call, "llpay", call.str("payMoney"));
            order.addProperty("cardNo", cardNo);
            JsonObject payOrder = new JsonObject();
            payOrder.addProperty("no_order", str(order, "orderNo"));
            payOrder.addProperty("money_order", str(order, "amount"));
            payOrder.addProperty("name_goods", call.str("nameGoods"));
            payOrder.addProperty("user_id", str(user, "userId"));
            payOrder.addProperty("busi_partner", call.str("busiPartner"));
            payOrder.addProperty("no_agree", noAgree);
            payOrder.addProperty("card_no", cardNo);
            return payOrder;
        });
        register("doSynchResult", call -> {
            JsonObject order = findOrder(call.str("orderNo"));
            settleOrder(order, call.integer(-1, "payResult") == 0, call.str("failMsg"));
            return null;
        });
        register("bankCardRemove", call -> {
            List<JsonObject> cards = cardsOf(llCards, call.requireUser());
            cards.remove(findCard(cards, "noAgree", call.str("noAgree")));
            return null;
        });
        register("querySupportBankList", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject bank : banks()) {
                list.add(bankView(bank));
            }
            return list;
        });
        register("queryOpenBanks", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject bank : banks()) {
                list.add(bankView(bank));
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", list.size());
            data.addProperty("rows", list.size());
            data.add("list", list);
            return data;
        });
        register("queryJiupaiBankcardList", call -> {
            JsonObject agreement = new JsonObject();
            agreement.add("cardList", GSON.toJsonTree(cardsOf(jpCards, call.requireUser())));
            return agreement;
        });
        register("queryJiupaiCardBin", call -> cardBin(call, "0", "1"));
        register("signBankCard", call -> {
            JsonObject user = call.requireUser();
            String cardNo = digits(require(call, "cardNo", "请输入银行卡号"));
            String phone = require(call, "phone", "请输入银行预留手机号");
            JsonObject bank = bankOfCard(cardNo);
            if (bank == null) {
                throw new Failure(40001, "暂不支持该银行卡");
            }
            List<JsonObject> cards = cardsOf(jpCards, user);
            JsonObject card = findCardOrNull(cards, "cardNo", cardNo);
            if (card == null) {
                card = new JsonObject();
                card.addProperty("bankName", str(bank, "name"));
                card.addProperty("bankCode", str(bank, "bankcode"));
                card.addProperty("bankAbbr", str(bank, "bankcode"));
                card.addProperty("cardNo", cardNo);
                card.addProperty("cardType", "0");
                card.addProperty("logo", str(bank, "logo"));
                card.addProperty("contractId", "JP" + str(user, "userId") + cardNo.substring(cardNo.length() - 4));
                card.addProperty("singleAmt", str(bank, "singleAmt"));
                card.addProperty("dayAmt", str(bank, "dayAmt"));
                cards.add(card);
            }
            card.addProperty("phone", phone);
            return card;
        });
        register("applyQuickPay", call -> {
            JsonObject user = call.requireUser();
            JsonObject card = findCard(cardsOf(jpCards, user), "contractId", call.str("contractId"));
            JsonObject order = newPayOrder(call, "jiupay", call.str("orderAmount"));
            issueSmsCode(str(card, "phone"));
            JsonObject bind = new JsonObject();
            bind.addProperty("orderId", str(order, "orderNo"));
            bind.addProperty("payOrderId", "P" + str(order, "orderNo"));
            bind.addProperty("contractId", str(card, "contractId"));
            bind.addProperty("phone", maskPhone(str(card, "phone")));
            bind.addProperty("payStatus", "1");
            return bind;
        });
        register("resendValidateCode", call -> {
            JsonObject user = call.requireUser();
            findOrder(call.str("orderId"));
            JsonObject card = findCard(cardsOf(jpCards, user), "contractId", call.str("contractId"));
            issueSmsCode(str(card, "phone"));
            return null;
        });
        register("queryPayStatus", call -> {
            JsonObject order = findOrder(call.str("orderId"));
            JsonObject bind = new JsonObject();
            bind.addProperty("orderId", str(order, "orderNo"));
            bind.addProperty("payStatus", str(order, "status"));
            bind.addProperty("payMsg", str(order, "payMsg"));
            return bind;
        });
        register("unbindCard", call -> {
            List<JsonObject> cards = cardsOf(jpCards, call.requireUser());
            JsonObject card = findCard(cards, "contractId", call.str("contractId"));
            cards.remove(card);
            JsonObject bind = new JsonObject();
            bind.addProperty("contractId", str(card, "contractId"));
            return bind;
        });
        register("submitWithdraw", call -> {
            JsonObject user = call.requireUser();
            String payPassword = str(user, "payPassword");
            if (payPassword == null || !md5(payPassword).equalsIgnoreCase(call.str("md5Password"))) {
                throw new Failure(20010, "支付密码错误");
            }
            double amount = parseAmount(call.str("payment"));
            double carFunds = user.has("carFunds") ? user.get("carFunds").getAsDouble() : 0;
            if (amount > carFunds) {
                throw new Failure(20011, "车款账户余额不足");
            }
            user.addProperty("carFunds", carFunds - amount);
            return null;
        });
        register("appStaticHtmlByType", call -> url() + "/appshow/contract.html?type=" + java.net.URLEncoder.encode(String.valueOf(call.str("type")), StandardCharsets.UTF_8)
                + (call.str("protocolNo") == null ? "" : "&protocolNo=" + java.net.URLEncoder.encode(call.str("protocolNo"), StandardCharsets.UTF_8)));
    }

    /** The markets of a city given by id or name (all markets for none), in both apps' field names. */
    private JsonArray marketRows(String city) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seedArray("markets")) {
            JsonObject market = e.getAsJsonObject();
            if (city == null || city.isEmpty() || city.equals(str(market, "city")) || city.equals(str(market, "cityName"))) {
                JsonObject row = new JsonObject();
                row.addProperty("id", str(market, "id"));
                row.addProperty("name", str(market, "name"));
                row.addProperty("marketName", str(market, "name"));
                row.addProperty("marketCode", str(market, "id"));
                list.add(row);
            }
        }
        return list;
    }

    /** dealer sign-up applications waiting for review */
    private final List<JsonObject> applications = new ArrayList<>();

    private Object dealerApplication(Call call) throws Failure {
        String userName = require(call, "buyerUserName", "请输入用户名");
        String phone = require(call, "buyerMobile", "请输入手机号");
        require(call, "buyerPassword", "请输入密码");
        if (findUser(userName) != null || findUser(phone) != null) {
            throw new Failure(50251, "该账号或手机号已注册");
        }
        checkSmsCode(phone, call.str("buyerAuthCode"));
        JsonObject application = call.params.deepCopy();
        application.remove("buyerCardFront");
        application.remove("buyerCardReverse");
        application.remove("buyerPassword");
        application.addProperty("status", "pending");
        application.addProperty("time", now());
        applications.add(application);
        return null;
    }

    private Object transferBanks(Call call) throws Failure {
        JsonObject user = call.requireUser();
        JsonArray history = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        for (JsonObject card : cardsOf(refundCards, user)) {
            if (seen.add(str(card, "bankCode"))) {
                history.add(transferBankView(bankByCode(str(card, "bankCode"))));
            }
        }
        JsonArray all = new JsonArray();
        for (JsonObject bank : banks()) {
            all.add(transferBankView(bank));
        }
        JsonObject data = new JsonObject();
        data.add("history", history);
        data.add("all", all);
        return data;
    }

    /** A card's bank and type from its BIN; debitType and creditType are the codes of the pay channel. */
    private Object cardBin(Call call, String debitType, String creditType) throws Failure {
        call.requireUser();
        String cardNo = digits(require(call, "cardNo", "请输入银行卡号"));
        JsonObject bank = bankOfCard(cardNo);
        if (bank == null) {
            throw new Failure(40001, "暂不支持该银行卡");
        }
        boolean credit = bank.has("creditBins") && startsWithAny(cardNo, bank.getAsJsonArray("creditBins"));
        JsonObject card = new JsonObject();
        card.addProperty("bankName", str(bank, "name"));
        card.addProperty("bankCode", str(bank, "bankcode"));
        card.addProperty("bankAbbr", str(bank, "bankcode"));
        card.addProperty("cardNo", cardNo);
        card.addProperty("cardType", credit ? creditType : debitType);
        card.addProperty("logo", str(bank, "logo"));
        card.addProperty("singleAmt", str(bank, "singleAmt"));
        card.addProperty("dayAmt", str(bank, "dayAmt"));
        return card;
    }

    private JsonObject newPayOrder(Call call, String channel, String amountText) throws Failure {
        JsonObject user = call.requireUser();
        double amount = parseAmount(amountText);
        if (amount <= 0) {
            throw new Failure(40004, "支付金额不正确");
        }
        JsonObject order = new JsonObject();
        String orderNo = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date())
                + String.format(Locale.ROOT, "%04d", payOrders.size() + 1);
        order.addProperty("orderNo", orderNo);
        order.addProperty("userId", str(user, "userId"));
        order.addProperty("channel", channel);
        order.addProperty("amount", String.valueOf(amount));
        order.addProperty("payKind", call.str("payKind"));
        order.addProperty("carId", call.str("carId"));
        order.addProperty("status", "1");
        payOrders.put(orderNo, order);
        return order;
    }

    private JsonObject findOrder(String orderNo) throws Failure {
        JsonObject order = orderNo == null ? null : payOrders.get(orderNo);
        if (order == null) {
            throw new Failure(40005, "支付订单不存在");
        }
        return order;
    }

    /** A paid order credits a deposit recharge (payKind 1) to the user's balance; a settled order stays as it is. */
    private void settleOrder(JsonObject order, boolean paid, String msg) {
        if (!"1".equals(str(order, "status"))) {
            return;
        }
        order.addProperty("status", paid ? "2" : "-1");
        order.addProperty("payMsg", paid ? "支付成功" : (msg == null || msg.isEmpty() ? "支付失败" : msg));
        if (paid && "1".equals(str(order, "payKind"))) {
            JsonObject user = findUserById(str(order, "userId"));
            user.addProperty("balance", user.get("balance").getAsDouble() + order.get("amount").getAsDouble());
        }
    }

    /** The SMS code last texted to phone and not yet used (what its owner reads on the phone). */
    public synchronized String smsCodeSentTo(String phone) {
        return smsCodes.get(phone);
    }

    /** The dealer sign-up waiting for review under userName (what the reviewer sees), or null. */
    public synchronized JsonObject dealerApplicationOf(String userName) {
        for (JsonObject application : applications) {
            if (userName.equals(str(application, "buyerUserName"))) {
                return application;
            }
        }
        return null;
    }

    /** The image code last drawn for deviceId ("" for a device without an id): what the picture shows. */
    public synchronized String imageCodeFor(String deviceId) {
        return captchas.get(deviceId);
    }

    void issueSmsCode(String phone) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("stand-in SMS to " + phone + ": " + code);
    }

    void checkSmsCode(String phone, String code) throws Failure {
        if (code == null || !code.equals(smsCodes.get(phone))) {
            throw new Failure(20003, "短信验证码错误");
        }
        smsCodes.remove(phone);
    }

    private static String require(Call call, String name, String message) throws Failure {
        String value = call.str(name);
        if (value == null || value.trim().isEmpty()) {
            throw new Failure(10002, message);
        }
        return value.trim();
    }

    private static List<JsonObject> cardsOf(Map<String, List<JsonObject>> cards, JsonObject user) {
        return cards.computeIfAbsent(str(user, "userId"), k -> new ArrayList<>());
    }

    private static JsonObject findCardOrNull(List<JsonObject> cards, String field, String value) {
        for (JsonObject card : cards) {
            if (value != null && value.equals(str(card, field))) {
                return card;
            }
        }
        return null;
    }

    private static JsonObject findCard(List<JsonObject> cards, String field, String value) throws Failure {
        JsonObject card = findCardOrNull(cards, field, value);
        if (card == null) {
            throw new Failure(40006, "银行卡不存在");
        }
        return card;
    }

    /** The user as the account screens read it: no password, its own info state. */
    private JsonObject accountView(JsonObject user) {
        JsonObject out = publicUser(user);
        out.remove("carFunds");
        out.addProperty("infoHasCompleted", user.has("infoHasCompleted") ? user.get("infoHasCompleted").getAsInt() : 1);
        return out;
    }

    private JsonArray seedArray(String name) {
        return seed.has(name) ? seed.getAsJsonArray(name) : new JsonArray();
    }

    /** The car's rating: its own, else its detection's level. */
    private String ratingOf(JsonObject car) {
        if (car.has("carRating")) {
            return str(car, "carRating");
        }
        for (JsonElement e : seedArray("detections")) {
            if (str(car, "auctionCarId").equals(str(e.getAsJsonObject(), "auctionCarId"))) {
                return str(e.getAsJsonObject(), "level");
            }
        }
        return null;
    }

    /** The seed's brands in the order of their letters, as the brand pickers head them. */
    JsonArray brandsByLetter() {
        List<JsonElement> list = new ArrayList<>();
        seedArray("brands").forEach(list::add);
        list.sort(java.util.Comparator.comparing(e -> String.valueOf(str(e.getAsJsonObject(), "letter"))));
        JsonArray sorted = new JsonArray();
        list.forEach(sorted::add);
        return sorted;
    }

    private List<JsonObject> banks() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seedArray("banks")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private JsonObject bankByCode(String code) {
        for (JsonObject bank : banks()) {
            if (str(bank, "bankcode").equals(code)) {
                return bank;
            }
        }
        return new JsonObject();
    }

    private JsonObject bankOfCard(String cardNo) {
        String number = digits(cardNo);
        if (number == null || number.length() < 12) {
            return null;
        }
        for (JsonObject bank : banks()) {
            if (startsWithAny(number, bank.getAsJsonArray("bins"))
                    || bank.has("creditBins") && startsWithAny(number, bank.getAsJsonArray("creditBins"))) {
                return bank;
            }
        }
        return null;
    }

    private static boolean startsWithAny(String number, JsonArray prefixes) {
        for (JsonElement prefix : prefixes) {
            if (number.startsWith(prefix.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject bankView(JsonObject bank) {
        JsonObject out = new JsonObject();
        for (String field : new String[]{"name", "bankcode", "logo", "bankLogoUrl", "singleAmt", "dayAmt"}) {
            out.addProperty(field, str(bank, field));
        }
        out.addProperty("bankChName", str(bank, "name"));
        out.addProperty("bankEnName", str(bank, "bankcode"));
        return out;
    }

    private static JsonObject transferBankView(JsonObject bank) {
        JsonObject out = new JsonObject();
        out.addProperty("bankName", str(bank, "name"));
        out.addProperty("name", str(bank, "name"));
        out.addProperty("bankCode", str(bank, "bankcode"));
        out.addProperty("bankLogoUrl", str(bank, "bankLogoUrl"));
        out.addProperty("letter", str(bank, "letter"));
        out.addProperty("aPackage", str(bank, "aPackage"));
        out.addProperty("aDownloadUrl", str(bank, "aDownloadUrl"));
        return out;
    }

    private static String digits(String text) {
        return text == null ? null : text.replaceAll("\\D", "");
    }

    /** The user's sold cars (seed "receivables"), applyStatus 1 (申请中) once a receipt was applied for. */
    private JsonArray receivables(JsonObject user) {
        JsonArray applies = user.has("carFundsApplies") ? user.getAsJsonArray("carFundsApplies") : new JsonArray();
        JsonArray cars = new JsonArray();
        for (JsonElement e : seedArray("receivables")) {
            JsonObject car = e.getAsJsonObject().deepCopy();
            if (!str(user, "userId").equals(str(car, "userId"))) {
                continue;
            }
            int status = 0;
            for (JsonElement a : applies) {
                if (str(car, "carId").equals(str(a.getAsJsonObject(), "carId"))
                        && "receipt".equals(str(a.getAsJsonObject(), "kind"))) {
                    status = 1;
                }
            }
            car.addProperty("applyStatus", status);
            cars.add(car);
        }
        return cars;
    }

    /** The page/pageSize slice of rows. */
    private static JsonArray page(Call call, JsonArray rows) {
        int page = Math.max(1, call.integer(1, "page"));
        int size = Math.max(1, call.integer(10, "pageSize"));
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            slice.add(rows.get(i));
        }
        return slice;
    }

    /** A receipt or refund of a car's money into one of the user's refund cards; one open apply per car. */
    private Object carFundsApply(Call call, String kind, String money) throws Failure {
        JsonObject user = call.requireUser();
        JsonObject card = null;
        for (JsonObject c : cardsOf(refundCards, user)) {
            if (call.str("bankCardNumber").equals(str(c, "bankcard"))) {
                card = c;
            }
        }
        if (card == null) {
            throw new Failure(40003, "请选择收款账号");
        }
        if (parseAmount(money) <= 0) {
            throw new Failure(40004, "金额不正确");
        }
        if (!user.has("carFundsApplies")) {
            user.add("carFundsApplies", new JsonArray());
        }
        JsonArray applies = user.getAsJsonArray("carFundsApplies");
        for (JsonElement e : applies) {
            if (call.str("carId").equals(str(e.getAsJsonObject(), "carId"))) {
                throw new Failure(40005, "该车辆已提交申请");
            }
        }
        JsonObject apply = new JsonObject();
        apply.addProperty("id", applies.size() + 1);
        apply.addProperty("kind", kind);
        apply.addProperty("carId", call.str("carId"));
        apply.addProperty("money", money);
        apply.addProperty("bankCardNumber", str(card, "bankcard"));
        apply.addProperty("bankName", str(card, "bankName"));
        apply.addProperty("cardholder", call.str("cardholder") == null ? str(user, "name") : call.str("cardholder"));
        applies.add(apply);
        return apply;
    }

    private static double parseAmount(String text) throws Failure {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            throw new Failure(40004, "支付金额不正确");
        }
    }

    /** A plain solid PNG, the stand-in's placeholder picture. */
    private static byte[] placeholderPng() {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(90, 160,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(0x20, 0x7d, 0xdc));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The code drawn as seven-segment digits into a PNG, Base64 without line breaks. */
    private static String captchaPng(String code) {
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(24 * code.length() + 8, 40,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(new java.awt.Color(0x20, 0x7d, 0xdc));
        for (int i = 0; i < code.length(); i++) {
            int bits = segments[code.charAt(i) - '0'];
            int x = 6 + i * 24;
            int[][] rects = {{x + 2, 4, 12, 3}, {x + 14, 6, 3, 12}, {x + 14, 21, 3, 12}, {x + 2, 33, 12, 3},
                    {x, 21, 3, 12}, {x, 6, 3, 12}, {x + 2, 18, 12, 3}};
            for (int s = 0; s < 7; s++) {
                if ((bits & (1 << s)) != 0) {
                    g.fillRect(rects[s][0], rects[s][1], rects[s][2], rects[s][3]);
                }
            }
        }
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", out);
            return java.util.Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- state helpers ----

    private JsonObject carView(JsonObject car, JsonObject user) {
        JsonObject view = car.deepCopy();
        String id = str(car, "auctionCarId");
        List<JsonObject> carBids = bids.get(id);
        view.addProperty("followNum", followers(id));
        // the app reads start/end times as epoch millis and counts down against the server time
        view.addProperty("startTime", String.valueOf(millis(str(car, "startTime"))));
        view.addProperty("endTime", String.valueOf(millis(str(car, "endTime"))));
        view.addProperty("status", statusOf(car));
        if (str(car, "detectionId") != null) {
            // 详版: the detection's H5 report, served by DetectionStandIn on this host
            view.addProperty("staticReport", url() + "/report/" + str(car, "detectionId") + ".html");
        }
        // the row's picture (CarListAdapter), on this host: the detection's first photo, else the car's own picture
        String picture = "/img/car/" + id + ".jpg";
        for (JsonElement e : seedArray("detections")) {
            JsonObject detection = e.getAsJsonObject();
            if (str(detection, "auctionCarId").equals(id) && detection.has("photos")
                    && detection.getAsJsonArray("photos").size() > 0) {
                picture = str(detection.getAsJsonArray("photos").get(0).getAsJsonObject(), "path");
            }
        }
        if (!car.has("defaultImg")) {
            view.addProperty("defaultImg", onHost(picture));
        }
        if (user != null && hasBid(id, str(user, "userId"))) {
            // "current price (万)|state|bidders", read by CarAuctionHelper.bindPriceText
            boolean leading = str(user, "userId").equals(topBidder(id));
            view.addProperty("bidInfo", formatWan(car.get("currentPrice").getAsDouble()) + "|"
                    + (leading ? "领先" : "被超越") + "|" + bidders(id));
        }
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
    private JsonObject publicUser(JsonObject user) {
        JsonObject out = user.deepCopy();
        if (user.has("dynamicUrl")) {
            // the changed agreement ContractChangeActivity loads as it is
            out.addProperty("dynamicUrl", onHost(str(user, "dynamicUrl")));
        }
        out.remove("password");
        out.remove("payPassword");
        out.remove("balance");
        out.addProperty("buyerId", str(user, "userId"));
        out.addProperty("status", 1);
        out.addProperty("infoHasCompleted", 1);
        if (!out.has("hasBusinessLicensePhoto")) {
            out.addProperty("hasBusinessLicensePhoto", 1);
        }
        if (!out.has("contactCard") && str(user, "card") != null) {
            // User.contactCard: the manager's ID number the real-name screens compare a scan with
            out.addProperty("contactCard", str(user, "card"));
        }
        return out;
    }

    private static String agreementKey(Call call) {
        String type = call.str("agreementType");
        return type == null || type.isEmpty() || "1".equals(type) ? "" : type;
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

    /** The password as sent (typed or its MD5) against the kept one (as set, or its MD5 when set on the buyer form). */
    private static boolean samePassword(String sent, String password) {
        return sent.equals(password) || sent.equalsIgnoreCase(md5(password)) || md5(sent).equalsIgnoreCase(password);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }

    // ---- my center: deposit, refunds, records, sell tab, orders ----

    /** userId to the deposit history, oldest first; each entry has day, bak and amount. */
    private final Map<String, List<JsonObject>> marginLogs = new HashMap<>();
    /** userId to the 置金 history, oldest first; each entry has day, bak, amount, kind and currentbalance. */
    private final Map<String, List<JsonObject>> integralLogs = new HashMap<>();
    /** userId to the deposit refund applications, oldest first. */
    private final Map<String, List<JsonObject>> refundApplies = new HashMap<>();
    /** userId to the cars the user sells, seeded from seed.json "sellerCars". */
    private final Map<String, List<JsonObject>> sellerCars = new HashMap<>();
    /** transactionIds of the finished deals whose car the buyer marked sold (车辆已售). */
    private final Set<String> soldDeals = new java.util.HashSet<>();
    /** transactionId to the buyer's cancel request (reason, note, records). */
    private final Map<String, JsonObject> cancelRequests = new HashMap<>();
    /** transactionId to the pending fee change of the deal. */
    private final Map<String, JsonObject> feeChanges = new HashMap<>();
    private int nextRefundId = 1;

    private static final String[] REFUND_REASONS = {"不再参拍", "资金周转", "其他原因"};
    private static final String[] REFUND_TYPES = {"全部退款", "", "部分退款"};
    private static final String[] REFUND_STATES = {"审核中", "审核通过", "退款中", "已退款", "已撤销", "审核未通过"};

    private void registerMyCenterServices() {
        // 收款申请 (ApplyReceiveFundsActivity) posts carId/money/bankCardNumber to the same addPayApply
        // as the LLPay pay-apply (accNo/noAgree): the request's own fields choose the answer.
        Service payApply = services.get("addPayApply");
        register("addPayApply", call -> {
            if (call.str("carId") == null || call.str("bankCardNumber") == null) {
                return payApply.handle(call);
            }
            return carFundsApply(call, "receipt", call.str("money"));
        });
        // 申请退款 into a chosen account: recorded like a receipt, under the car
        register("saveRefundRecord", call -> carFundsApply(call, "refund", call.str("incomeAmount")));
        // 待收款车款: the user's sold cars (seed "receivables"); a receipt applied for (addPayApply) is 申请中
        // and leaves the amount and count still to be received
        register("getReceivablesCarsInfo", call -> {
            JsonArray cars = receivables(call.requireUser());
            double open = 0;
            int openCars = 0;
            for (JsonElement car : cars) {
                if (car.getAsJsonObject().get("applyStatus").getAsInt() == 0) {
                    open += Double.parseDouble(str(car.getAsJsonObject(), "incomeAmount"));
                    openCars++;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("amountOfReceivables", String.format(Locale.ROOT, "%.2f", open));
            data.addProperty("vehicleSurplus", String.valueOf(openCars));
            data.add("carIdLists", page(call, cars));
            return data;
        });
        // 历史明细: the receivable cars a receipt was applied for
        register("getHistoryDetail", call -> {
            JsonArray applied = new JsonArray();
            for (JsonElement car : receivables(call.requireUser())) {
                if (car.getAsJsonObject().get("applyStatus").getAsInt() != 0) {
                    applied.add(car);
                }
            }
            JsonObject data = new JsonObject();
            data.add("historyDetailList", page(call, applied));
            return data;
        });
        // 收款账户: the user's refund cards as the receive-funds screen lists them
        register("getBankAccountList", call -> {
            JsonObject user = call.requireUser();
            JsonArray list = new JsonArray();
            List<JsonObject> cards = cardsOf(refundCards, user);
            for (int i = 0; i < cards.size(); i++) {
                JsonObject account = new JsonObject();
                account.addProperty("id", i + 1);
                account.addProperty("accountBank", str(cards.get(i), "bankName"));
                account.addProperty("bankName", str(cards.get(i), "bankName"));
                account.addProperty("bankCardNumber", str(cards.get(i), "bankcard"));
                account.addProperty("cardholder", str(user, "name"));
                list.add(account);
            }
            JsonObject data = new JsonObject();
            data.add("accountList", list);
            return data;
        });
        // 车款账户提现 captcha: a code texted to the signed-in user's phone
        register("sendPayValidateCode", call -> {
            JsonObject user = call.requireUser();
            issueSmsCode(str(user, "phone"));
            JsonObject target = new JsonObject();
            target.addProperty("mobile", str(user, "phone"));
            JsonObject data = new JsonObject();
            data.add("target", target);
            return data;
        });
        // 提现: checked by the texted code (sent as userMobile by WithdrawActivity) or the login
        // password's MD5; the amount leaves the car funds to the initCashOutPage card of that id
        register("cashOut", call -> {
            JsonObject user = call.requireUser();
            String pwd = call.str("withdrawPassword");
            if (pwd != null && !pwd.isEmpty()) {
                if (!samePassword(pwd, str(user, "password"))) {
                    throw new Failure(20010, "密码错误");
                }
            } else {
                checkSmsCode(str(user, "phone"), call.str("userMobile"));
            }
            List<JsonObject> cards = cardsOf(refundCards, user);
            int id;
            try {
                id = Integer.parseInt(call.str("id"));
            } catch (RuntimeException e) {
                id = 0;
            }
            if (id < 1 || id > cards.size()) {
                throw new Failure(40003, "请选择银行卡");
            }
            double amount = parseAmount(call.str("money"));
            double funds = user.has("carFunds") ? user.get("carFunds").getAsDouble() : 0;
            JsonObject data = new JsonObject();
            JsonObject target = new JsonObject();
            if (amount <= 0 || amount > funds) {
                data.addProperty("success", false);
                data.addProperty("message", amount <= 0 ? "请输入要提现的金额" : "提现金额不能大于可提现金额");
            } else {
                user.addProperty("carFunds", funds - amount);
                data.addProperty("success", true);
                data.addProperty("message", "");
                // kept for 提现明细 (queryVirtualAccount's cash)
                if (!user.has("cashOuts")) {
                    user.add("cashOuts", new JsonArray());
                }
                String cardNo = str(cards.get(id - 1), "bankcard");
                JsonObject cash = new JsonObject();
                cash.addProperty("id", String.valueOf(user.getAsJsonArray("cashOuts").size() + 1));
                cash.addProperty("amount", amount);
                cash.addProperty("bankCardNum", cardNo);
                cash.addProperty("desc", "提现至" + str(cards.get(id - 1), "bankName") + "(" + cardNo.substring(Math.max(0, cardNo.length() - 4)) + ")");
                cash.addProperty("status", 101);
                cash.addProperty("statusDesc", "处理中");
                cash.addProperty("time", now());
                user.getAsJsonArray("cashOuts").add(cash);
            }
            target.addProperty("allAmount", user.has("carFunds") ? user.get("carFunds").getAsDouble() : 0);
            data.add("target", target);
            return data;
        });
        register("queryProductFundInfo", call -> {
            JsonObject user = call.requireUser();
            double limit = user.has("creditLimit") ? user.get("creditLimit").getAsDouble() : 0;
            double used = user.has("creditUsed") ? user.get("creditUsed").getAsDouble() : 0;
            JsonObject data = new JsonObject();
            data.addProperty("totalCreditLimit", String.format(Locale.ROOT, "%.2f", limit));
            data.addProperty("totalAvailbleBalance", String.format(Locale.ROOT, "%.2f", Math.max(0, limit - used)));
            data.add("availableBalanceList", new JsonArray());
            return data;
        });
        register("signZhifenqiContractUrl", call -> {
            JsonObject user = call.requireUser();
            JsonObject data = new JsonObject();
            data.addProperty("addressUrl", url() + "/appshow/zhifenqi.html?buyerId=" + str(user, "userId"));
            return data;
        });
        // agreements are read before signing in too (注册); the app adds an order's number as &orderId=
        register("appStaticHtml", call -> url() + "/appshow/contract.html?contractName="
                + java.net.URLEncoder.encode(String.valueOf(call.str("contractName")), StandardCharsets.UTF_8));
        // the app sends the passwords as typed; a wrong old password is refused
        register("modifyPassword", call -> {
            JsonObject user = call.requireUser();
            String oldPwd = require(call, "oldPwd", "请输入原密码");
            String newPwd = require(call, "newPwd", "请输入新密码");
            String password = str(user, "password");
            if (!samePassword(oldPwd, password)) {
                throw new Failure(20113, "原密码错误");
            }
            if (!newPwd.matches("^[a-zA-Z0-9]{6,18}$")) {
                throw new Failure(20114, "密码为6-18位字母或数字");
            }
            user.addProperty("password", newPwd);
            user.remove("token");
            return null;
        });

        // 保证金: the history explains the balance; a balance changed elsewhere (a paid recharge) adds a line
        register("getBalanceList", call -> {
            JsonObject user = call.requireUser();
            List<JsonObject> log = marginLogOf(user);
            JsonObject open = openRefundOf(user);
            List<JsonObject> applies = refundsOf(user);
            int balance = (int) user.get("balance").getAsDouble();
            int page = Math.max(1, call.integer(1, "page"));
            int size = Math.max(1, call.integer(10, "pageSize"));
            JsonArray list = new JsonArray();
            // newest first
            for (int i = (page - 1) * size; i < Math.min(log.size(), page * size); i++) {
                list.add(log.get(log.size() - 1 - i));
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", log.size());
            data.add("list", list);
            data.addProperty("currentmargin", balance);
            data.addProperty("retrievableMoney", open == null ? balance : 0);
            data.addProperty("applyId", open == null ? 0 : open.get("id").getAsInt());
            data.addProperty("isHaveApplyRecord", applies.isEmpty() ? 0 : 1);
            data.addProperty("isShowButton", open != null || balance > 0 ? 1 : 0);
            data.addProperty("refundStatus", open == null ? 0 : open.get("refundStatus").getAsInt());
            data.addProperty("refundStatusContent", open == null ? "申请退款" : "退款进度");
            data.addProperty("refundType", open == null ? 0 : open.get("refundType").getAsInt());
            data.addProperty("refundDepositButton", 0);
            data.addProperty("refundTransactionStatus", 0);
            return data;
        });
        register("getRefundOptions", call -> {
            JsonObject user = call.requireUser();
            if (openRefundOf(user) != null) {
                throw new Failure(30001, "您已有一笔退款申请正在处理中");
            }
            int balance = (int) user.get("balance").getAsDouble();
            if (balance <= 0) {
                throw new Failure(30002, "保证金余额为0，无需退款");
            }
            JsonObject data = new JsonObject();
            JsonArray accounts = new JsonArray();
            List<JsonObject> cards = cardsOf(refundCards, user);
            for (int i = 0; i < cards.size(); i++) {
                JsonObject account = new JsonObject();
                account.addProperty("id", i + 1);
                account.addProperty("accountId", i + 1);
                account.addProperty("accountName", str(user, "name"));
                account.addProperty("accountBank", str(cards.get(i), "bankName"));
                account.addProperty("bankName", str(cards.get(i), "bankName"));
                account.addProperty("bankCardNumber", str(cards.get(i), "bankcard"));
                accounts.add(account);
            }
            JsonArray reasons = new JsonArray();
            for (int i = 0; i < REFUND_REASONS.length; i++) {
                JsonObject reason = new JsonObject();
                reason.addProperty("refundReason", i + 1);
                reason.addProperty("refundReasonContent", REFUND_REASONS[i]);
                reasons.add(reason);
            }
            JsonArray types = new JsonArray();
            for (int type : new int[]{1, 3}) {
                JsonObject t = new JsonObject();
                t.addProperty("refundType", type);
                t.addProperty("refundTypeContent", REFUND_TYPES[type - 1]);
                types.add(t);
            }
            data.add("accountList", accounts);
            data.add("reasonList", reasons);
            data.add("typeList", types);
            data.addProperty("currentMargin", String.valueOf(balance));
            return data;
        });
        register("refundApplySubmit", call -> {
            JsonObject user = call.requireUser();
            if (openRefundOf(user) != null) {
                throw new Failure(30001, "您已有一笔退款申请正在处理中");
            }
            List<JsonObject> cards = cardsOf(refundCards, user);
            int cardIndex = call.integer(0, "bankCardId") - 1;
            if (cardIndex < 0 || cardIndex >= cards.size()) {
                throw new Failure(30003, "请选择退款账户");
            }
            int balance = (int) user.get("balance").getAsDouble();
            int type = call.integer(1, "refundType");
            int money = type == 3 ? call.integer(0, "refundMoney") : balance;
            if (money <= 0 || money > balance) {
                throw new Failure(30004, "退款金额须大于0且不超过可退金额" + balance + "元");
            }
            int reason = call.integer(1, "refundReason");
            JsonObject apply = new JsonObject();
            apply.addProperty("id", nextRefundId++);
            apply.addProperty("buyerId", parseOr0(str(user, "userId")));
            apply.addProperty("applicant", str(user, "name"));
            apply.addProperty("applicationTime", now());
            apply.addProperty("refundAmount", money);
            apply.addProperty("refundType", type);
            apply.addProperty("refundTypeContent", type == 3 ? REFUND_TYPES[2] : REFUND_TYPES[0]);
            apply.addProperty("refundReason", reason);
            apply.addProperty("refundReasonContent", reason >= 1 && reason <= REFUND_REASONS.length ? REFUND_REASONS[reason - 1] : "");
            apply.addProperty("bak", call.str("selectRegion"));
            apply.addProperty("accountId", cardIndex + 1);
            apply.addProperty("accountName", str(user, "name"));
            apply.addProperty("accountBank", str(cards.get(cardIndex), "bankName"));
            apply.addProperty("bankName", str(cards.get(cardIndex), "bankName"));
            apply.addProperty("bankCardNumber", str(cards.get(cardIndex), "bankcard"));
            setRefundStatus(apply, 0);
            refundsOf(user).add(apply);
            JsonObject result = new JsonObject();
            result.addProperty("resultMessage", "退款申请已提交，预计3个工作日内审核");
            result.add("accountListModel", apply);
            return result;
        });
        register("getRefundRecord", call -> {
            JsonObject user = call.requireUser();
            List<JsonObject> applies = refundsOf(user);
            int page = Math.max(1, call.integer(1, "page"));
            int size = Math.max(1, call.integer(10, "pageSize"));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(applies.size(), page * size); i++) {
                list.add(applies.get(applies.size() - 1 - i));
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        register("getRefundDetail", call -> refundOf(call.requireUser(), call.integer(0, "refundId")));
        register("revokeRefundApply", call -> revokeRefund(call.requireUser(), call.integer(0, "refundId")));

        // 充值保证金: the tiers and the minimum follow the balance and the chosen tier
        register("getMarginChargeInfo", call -> {
            JsonObject user = call.requireUser();
            int balance = (int) user.get("balance").getAsDouble();
            int level = user.has("payRuleLevel") ? user.get("payRuleLevel").getAsInt() : 0;
            int[][] tiers = {{100, 5000}, {200, 10000}, {300, 20000}, {400, 50000}};
            String[] names = {"铜牌", "银牌", "金牌", "钻石"};
            JsonArray levels = new JsonArray();
            int required = 0;
            for (int i = 0; i < tiers.length; i++) {
                JsonObject tier = new JsonObject();
                tier.addProperty("ruleLevel", tiers[i][0]);
                tier.addProperty("ruleName", names[i] + "商户");
                tier.addProperty("ruleReqMoney", tiers[i][1]);
                tier.addProperty("ruleDesc", "保证金" + tiers[i][1] + "元，可同时竞拍" + (i + 1) * 2 + "台车");
                levels.add(tier);
                if (tiers[i][0] == level) {
                    required = tiers[i][1];
                }
            }
            JsonObject info = new JsonObject();
            // 1: 已充值；3: 首次充值
            info.addProperty("userStatus", balance > 0 ? "1" : "3");
            info.addProperty("marginsBalance", balance);
            info.addProperty("userPayRuleLevel", level);
            info.add("payRuleLevelList", levels);
            info.addProperty("firstSignPayment", 10000);
            info.addProperty("firstTrialPayment", 2000);
            info.addProperty("minPrepayDeposit", 1000);
            info.addProperty("advisedRechargeAmount", Math.max(1000, required - balance));
            return info;
        });
        register("addBuyerChooseRuleLevel", call -> {
            JsonObject user = call.requireUser();
            int level = call.integer(0, "ruleLevel");
            if (level != 100 && level != 200 && level != 300 && level != 400) {
                throw new Failure(30010, "请选择商户等级");
            }
            user.addProperty("payRuleLevel", level);
            return null;
        });

        // 返置金 and 置金 histories: a lone record without bak only carries the balance
        register("getReturnGoldList", call -> {
            JsonObject user = call.requireUser();
            int gold = user.has("buyerGold") ? user.get("buyerGold").getAsInt() : 0;
            // the history explains the balance: a balance changed elsewhere adds a line (day in ms)
            if (!user.has("returnGoldLog")) {
                user.add("returnGoldLog", new JsonArray());
            }
            JsonArray log = user.getAsJsonArray("returnGoldLog");
            int logged = 0;
            for (JsonElement e : log) {
                logged += e.getAsJsonObject().get("amount").getAsInt();
            }
            if (gold != logged) {
                JsonObject entry = new JsonObject();
                entry.addProperty("day", String.valueOf(System.currentTimeMillis()));
                entry.addProperty("amount", gold - logged);
                entry.addProperty("kind", gold > logged ? "1" : "2");
                entry.addProperty("bak", (gold > logged ? "获得返点金 +" : "使用返点金 ") + (gold - logged) + "元");
                entry.addProperty("currentbalance", String.valueOf(gold));
                log.add(entry);
            }
            int page = Math.max(1, call.integer(1, "page"));
            int size = Math.max(1, call.integer(10, "pageSize"));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(log.size(), page * size); i++) {
                list.add(log.get(log.size() - 1 - i));
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", log.size());
            data.addProperty("buyerGold", gold);
            data.add("list", list);
            return data;
        });
        register("getIntegralList", call -> {
            JsonObject user = call.requireUser();
            List<JsonObject> log = integralLogOf(user);
            int page = Math.max(1, call.integer(1, "page"));
            int size = Math.max(1, call.integer(10, "pageSize"));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(log.size(), page * size); i++) {
                list.add(log.get(log.size() - 1 - i));
            }
            if (log.isEmpty() && page == 1) {
                JsonObject only = new JsonObject();
                only.addProperty("currentbalance", "0");
                only.add("bak", JsonNull.INSTANCE);
                list.add(only);
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", log.size());
            data.add("list", list);
            return data;
        });

        // 出价记录: the user's bids, newest car first; status 1 = 竞拍中, 2 = 已结束
        register("bidlog", call -> {
            JsonObject user = call.requireUser();
            String userId = str(user, "userId");
            int status = call.integer(0, "status");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject car : cars) {
                String id = str(car, "auctionCarId");
                if (!hasBid(id, userId)) {
                    continue;
                }
                boolean running = statusOf(car) == 502 || statusOf(car) == 501;
                if ((status == 1 && !running) || (status == 2 && running)) {
                    continue;
                }
                // the record's filter (CarFilterParams fields): price between priceFrom and priceTo 万 (51: no upper limit)
                double wan = car.get("currentPrice").getAsDouble() / 10000;
                int priceTo = call.integer(51, "priceTo");
                if (wan < call.integer(0, "priceFrom") || priceTo < 51 && wan > priceTo) {
                    continue;
                }
                JsonObject row = carView(car, user);
                boolean leading = userId.equals(topBidder(id));
                row.addProperty("myPrice", (int) myPrice(id, userId));
                row.addProperty("isWin", !running && leading ? 1 : 0);
                row.addProperty("winPrice", running ? "" : String.valueOf(car.get("currentPrice").getAsInt()));
                List<JsonObject> carBids = bids.get(id);
                for (JsonObject b : carBids) {
                    if (userId.equals(str(b, "userId"))) {
                        row.addProperty("bidTime", str(b, "time"));
                    }
                }
                rows.add(row);
            }
            // the record's sort (CarFilterParams' orderBy) in the old bar's codes; 0: the newest bid first
            int orderBy = call.integer(0, "orderBy");
            if (orderBy == 0) {
                rows.sort((a, b) -> String.valueOf(str(b, "bidTime")).compareTo(String.valueOf(str(a, "bidTime"))));
            } else {
                sortOld(rows, orderBy, true);
            }
            int page = Math.max(1, call.integer(1, "currentPage"));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * 10; i < Math.min(rows.size(), page * 10); i++) {
                list.add(rows.get(i));
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", rows.size());
            data.add("list", list);
            return data;
        });

        // 我的订单: the seed's deals of the user plus every ended car the user won
        register("getTransactionList", call -> {
            JsonObject user = call.requireUser();
            int transStatus = call.integer(0, "transStatus");
            // 城市筛选: a comma list of city ids, none for every city
            String cities = call.str("cities") == null ? "" : call.str("cities");
            List<JsonObject> matching = new ArrayList<>();
            for (JsonObject deal : dealsOf(user)) {
                int status = deal.get("status").getAsInt();
                boolean finished = status >= 604 && status <= 610 || status == 680;
                boolean pending = status == 601 || status == 602 || status == 603 || status == 630;
                // 7 (卖车's 导入) and 3 (车云宝's): the finished deals the user bought, to sell again
                // 3 also lists those bought and waiting for pick-up (603), to add to stock; a car marked sold leaves both
                boolean resellable = (finished || transStatus == 3 && status == 603) && !"1".equals(str(deal, "seller"))
                        && !soldDeals.contains(str(deal, "transactionId"));
                // one imported already (一键转卖) is among the user's cars for sale
                for (JsonObject car : sellerCarsOf(user)) {
                    if (str(deal, "transactionId").equals(str(car, "fromTransactionId"))) {
                        deal.addProperty("isInWarehouse", 1);
                    }
                }
                if ((transStatus == 6 && pending || transStatus == 0 && !finished || transStatus == 1 && finished
                        || transStatus == 2 && "1".equals(str(deal, "seller")) || (transStatus == 7 || transStatus == 3) && resellable)
                        && (cities.isEmpty() || java.util.Arrays.asList(cities.split(",")).contains(cityIdOf(deal)))) {
                    matching.add(deal);
                }
            }
            int page = Math.max(1, call.integer(1, "page"));
            int size = Math.max(1, call.integer(10, "rows"));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(matching.size(), page * size); i++) {
                list.add(matching.get(i));
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", matching.size());
            data.add("list", list);
            return data;
        });
        // 我的订单's row actions: each moves the user's deal on from the status it waits in, and the
        // row's buttons follow from the new status (dealFlags) once the list is loaded again
        register("confirmOrder", call -> {
            // 确认订单 sends the transaction id as carId
            moveDeal(seedDeal(call, "transactionId", call.str("carId"), 602), 601, "待付款").addProperty("payStatus", "1");
            return null;
        });
        register("buyerPickComplete", call -> {
            moveDeal(seedDeal(call, "carId", call.str("carId"), 612), 613, "待确认过户");
            return null;
        });
        register("completeTransfer", call -> {
            moveDeal(seedDeal(call, "carId", call.str("carId"), 613), 605, "交易完成");
            return null;
        });
        // 车运宝 deals (transType 2): the bond a cancel now costs, as buyerBreach deducts it
        register("cancelTransBondMoney", call -> {
            JsonObject user = call.requireUser();
            JsonObject deal = dealFor(call);
            if (!"2".equals(str(deal, "transType"))) {
                throw new Failure(30041, "该订单不是车运宝交易");
            }
            int balance = (int) user.get("balance").getAsDouble();
            int deduction = (int) Math.min(balance, Math.max(500, deal.get("finalPrice").getAsLong() / 100));
            JsonObject breach = new JsonObject();
            breach.addProperty("type", 2);
            breach.addProperty("bondMoney", deduction);
            breach.addProperty("deduction", deduction);
            breach.addProperty("currentBalance", balance);
            breach.addProperty("endBalance", balance - deduction);
            return breach;
        });
        // the seller answers the offer of the deal's buyer (bidBuyerId): accepted, the buyer pays; refused, the car
        // goes back on sale and the row keeps 已拒绝
        for (String name : new String[]{"acceptOffer", "onShelves"}) {
            register(name, call -> {
                JsonObject deal = seedDeal(call, "auctionCarId", call.str("auctionCarId"), 621);
                if (!String.valueOf(str(deal, "bidBuyerId")).equals(call.str("bidBuyerId"))) {
                    throw new Failure(30041, "报价已变更，请刷新");
                }
                if ("acceptOffer".equals(name)) {
                    moveDeal(deal, 601, "待付款");
                } else {
                    moveDeal(deal, 623, "已拒绝报价，车辆重新上架");
                }
                return null;
            });
        }
        register("agreeRefund", call -> {
            moveDeal(seedDeal(call, "carId", call.str("carId"), 622), 680, "已退款");
            return null;
        });
        register("refuseRefund", call -> {
            moveDeal(seedDeal(call, "carId", call.str("carId"), 622), 624, "已拒绝退款");
            return null;
        });

        // 车商车源's resale (从我的订单发布 / 导入): 添加到库存 puts the car of a deal waiting for pick-up (603) among the
        // dealer's cars, not yet listed, so the list shows the deal 已在库存中; 车辆已售 takes a finished deal's car off
        // the resale lists
        register("insertWarehouseCars", call -> {
            JsonObject user = call.requireUser();
            JsonObject deal = dealFor(call);
            if (deal.get("status").getAsInt() != 603 || "1".equals(str(deal, "seller"))) {
                throw new Failure(30073, "该订单不能添加到库存");
            }
            List<JsonObject> mine = sellerCarsOf(user);
            for (JsonObject car : mine) {
                if (str(deal, "transactionId").equals(str(car, "fromTransactionId"))) {
                    throw new Failure(30074, "该车辆已在库存中");
                }
            }
            JsonObject car = new JsonObject();
            car.addProperty("userId", str(user, "userId"));
            car.addProperty("carId", str(deal, "carId"));
            car.addProperty("fromTransactionId", str(deal, "transactionId"));
            car.addProperty("index", 1);
            car.addProperty("pannelSource", 3);
            for (String field : new String[]{"carTitle", "carCityName", "carMileage", "carRegist"}) {
                car.addProperty(field, str(deal, field));
            }
            car.addProperty("sellPrice", 0);
            car.addProperty("transactionStatus", "");
            mine.add(car);
            return null;
        });
        register("markVehicleSold", call -> {
            String orderId = require(call, "orderId", "订单不存在");
            for (JsonObject deal : dealsOf(call.requireUser())) {
                int status = deal.get("status").getAsInt();
                if (orderId.equals(str(deal, "orderId")) && (status >= 604 && status <= 610 || status == 680)) {
                    soldDeals.add(str(deal, "transactionId"));
                    return null;
                }
            }
            throw new Failure(30040, "订单不存在");
        });

        // 更多喜欢的车源: running auctions first, then the rest
        register("getRecommendCarList", call -> {
            JsonObject user = call.user();
            List<JsonObject> list = new ArrayList<>(cars);
            list.sort((a, b) -> Boolean.compare(statusOf(b) == 502, statusOf(a) == 502));
            return listData(list, Math.max(1, call.integer(1, "page")), Math.max(1, call.integer(10, "pageSize")), user);
        });
        // 求购订单: the dealers' purchase demands still valid today (no paging)
        register("getWarehouseProcurementList", call -> {
            call.requireUser();
            JsonArray list = new JsonArray();
            if (seed.has("purchaseOrders")) {
                for (JsonElement e : seed.getAsJsonArray("purchaseOrders")) {
                    if (today().compareTo(str(e.getAsJsonObject(), "expiryDate")) <= 0) {
                        list.add(e);
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", list.size());
            data.add("list", list);
            return data;
        });
        // 添加退款账户 (older form, no SMS code): the holder is the user; the bank follows from the card number
        register("addAccountPageLoadData", call -> {
            JsonObject user = call.requireUser();
            String card = str(user, "card");
            JsonObject holder = new JsonObject();
            holder.addProperty("buyerName", str(user, "name"));
            holder.addProperty("card", card == null || card.length() < 8 ? card
                    : card.substring(0, 4) + "**********" + card.substring(card.length() - 4));
            holder.addProperty("phone", str(user, "phone"));
            return holder;
        });
        register("addRefundAccount", call -> {
            JsonObject user = call.requireUser();
            String cardNo = digits(require(call, "cardNumber", "请输入卡号"));
            require(call, "openBankName", "请输入开户支行");
            JsonObject bank = bankOfCard(cardNo);
            if (bank == null) {
                throw new Failure(50268, "未查询到此卡号的银行信息");
            }
            List<JsonObject> cards = cardsOf(refundCards, user);
            for (JsonObject card : cards) {
                if (cardNo.equals(str(card, "bankcard"))) {
                    throw new Failure(40002, "该银行卡已绑定");
                }
            }
            JsonObject card = new JsonObject();
            card.addProperty("name", str(user, "name"));
            card.addProperty("bankName", str(bank, "name"));
            card.addProperty("bankCode", str(bank, "bankcode"));
            card.addProperty("bankcard", cardNo);
            card.addProperty("branch", call.str("openBankName"));
            card.addProperty("cardType", "1");
            card.addProperty("isDefaultBankcard", cards.isEmpty() ? 1 : 0);
            card.addProperty("accountType", 1);
            cards.add(card);
            JsonArray list = new JsonArray();
            for (int i = 0; i < cards.size(); i++) {
                JsonObject account = new JsonObject();
                account.addProperty("id", i + 1);
                account.addProperty("accountName", str(user, "name"));
                account.addProperty("accountBank", str(cards.get(i), "bankName"));
                account.addProperty("bankName", str(cards.get(i), "bankName"));
                account.addProperty("bankCardNumber", str(cards.get(i), "bankcard"));
                list.add(account);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        // 车款账户: the car-funds balance, its movements (a balance changed elsewhere adds one) and withdrawals
        register("queryVirtualAccount", call -> {
            JsonObject user = call.requireUser();
            double funds = user.has("carFunds") ? user.get("carFunds").getAsDouble() : 0;
            if (!user.has("carFundsLog")) {
                user.add("carFundsLog", new JsonArray());
            }
            JsonArray log = user.getAsJsonArray("carFundsLog");
            double logged = 0;
            for (JsonElement e : log) {
                logged += e.getAsJsonObject().get("amount").getAsDouble();
            }
            if (funds != logged) {
                JsonObject entry = new JsonObject();
                entry.addProperty("id", String.valueOf(log.size() + 1));
                entry.addProperty("amount", funds - logged);
                // a movement row shows only its desc and time: the amount goes in the desc
                entry.addProperty("desc", String.format(Locale.ROOT, "%s %,.2f元", funds > logged ? "车款入账" : "车款支出", Math.abs(funds - logged)));
                entry.addProperty("status", 1);
                entry.addProperty("statusDesc", "成功");
                entry.addProperty("time", now());
                log.add(entry);
            }
            JsonArray use = new JsonArray();
            for (int i = log.size() - 1; i >= 0; i--) {
                use.add(log.get(i));
            }
            JsonArray cash = new JsonArray();
            JsonArray cashOuts = user.has("cashOuts") ? user.getAsJsonArray("cashOuts") : new JsonArray();
            for (int i = cashOuts.size() - 1; i >= 0; i--) {
                cash.add(cashOuts.get(i));
            }
            JsonObject target = new JsonObject();
            target.addProperty("amount", funds);
            target.add("use", use);
            target.add("cash", cash);
            JsonObject data = new JsonObject();
            data.addProperty("success", true);
            data.addProperty("message", "");
            data.add("target", target);
            return data;
        });
        // 车款账户提现: the car-funds balance and the refund cards it can be withdrawn to
        register("initCashOutPage", call -> {
            JsonObject user = call.requireUser();
            JsonArray accounts = new JsonArray();
            List<JsonObject> cards = cardsOf(refundCards, user);
            for (int i = 0; i < cards.size(); i++) {
                JsonObject account = new JsonObject();
                account.addProperty("id", String.valueOf(i + 1));
                account.addProperty("bankCard", str(cards.get(i), "bankcard"));
                account.addProperty("bankName", str(cards.get(i), "bankName"));
                account.addProperty("payeeName", str(user, "name"));
                accounts.add(account);
            }
            JsonObject target = new JsonObject();
            target.addProperty("amount", user.has("carFunds") ? user.get("carFunds").getAsDouble() : 0);
            target.add("accountList", accounts);
            JsonObject data = new JsonObject();
            data.addProperty("message", "");
            data.add("target", target);
            return data;
        });
        // 清除关注: drops every follow of the user
        register("dropFollow", call -> {
            followsOf(str(call.requireUser(), "userId")).clear();
            return null;
        });
        // 我的关注: the cars the user follows, newest auction first
        register("getFollows", call -> {
            JsonObject user = call.requireUser();
            Set<String> followed = followsOf(str(user, "userId"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject car : cars) {
                if (followed.contains(str(car, "auctionCarId"))) {
                    list.add(car);
                }
            }
            list.sort((a, b) -> Long.compare(millis(str(b, "startTime")), millis(str(a, "startTime"))));
            return listData(list, Math.max(1, call.integer(1, "page")), Math.max(1, call.integer(10, "size")), user);
        });
        // 车源订阅: at most five rules per user, each a RuleBean as the app sends it
        register("buyerSubscriptionList", call -> {
            JsonObject data = new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonObject rule : rulesOf(call.requireUser())) {
                list.add(rule);
            }
            data.add("subscriptions", list);
            return data;
        });
        register("addBuyerSubscription", call -> {
            List<JsonObject> rules = rulesOf(call.requireUser());
            if (rules.size() >= 5) {
                throw new Failure(30030, "最多可添加5个订阅");
            }
            JsonObject rule = ruleOf(call);
            rule.addProperty("subscriptionId", String.valueOf(nextRuleId++));
            rules.add(rule);
            return null;
        });
        register("modifyBuyerSubscription", call -> {
            List<JsonObject> rules = rulesOf(call.requireUser());
            String id = require(call, "subscriptionId", "订阅不存在");
            for (int i = 0; i < rules.size(); i++) {
                if (id.equals(str(rules.get(i), "subscriptionId"))) {
                    JsonObject rule = ruleOf(call);
                    rule.addProperty("subscriptionId", id);
                    rules.set(i, rule);
                    return null;
                }
            }
            throw new Failure(30031, "订阅不存在");
        });
        register("delBuyerSubscription", call -> {
            List<JsonObject> rules = rulesOf(call.requireUser());
            String id = require(call, "subscriptionId", "订阅不存在");
            if (!rules.removeIf(rule -> id.equals(str(rule, "subscriptionId")))) {
                throw new Failure(30031, "订阅不存在");
            }
            return null;
        });
        // 订单详情: one of the user's deals, by transaction id or auction car id; the detail (OrderDetail)
        // reads the prices in fen, as toPayAmount/paidAmount are, where the order list reads them in yuan
        register("getOrderDetail", call -> {
            JsonObject user = call.requireUser();
            for (JsonObject deal : dealsOf(user)) {
                if (String.valueOf(call.str("transactionId")).equals(str(deal, "transactionId"))
                        || String.valueOf(call.str("auctionCarId")).equals(str(deal, "auctionCarId"))) {
                    for (String amount : new String[]{"transactionPrice", "finalPrice"}) {
                        if (deal.has(amount)) {
                            deal.addProperty(amount, Math.round(deal.get(amount).getAsDouble() * 100));
                        }
                    }
                    return deal;
                }
            }
            throw new Failure(30040, "订单不存在");
        });
        // 订单详情 (older my-center screen): always the current user's deal, by order id or car id
        register("requestOrderDetail", call -> {
            JsonObject user = call.requireUser();
            String orderId = call.str("orderId");
            String carId = call.str("carId");
            boolean byOrder = orderId != null && !orderId.isEmpty();
            for (JsonObject deal : dealsOf(user)) {
                if (byOrder && (orderId.equals(str(deal, "orderId")) || orderId.equals(str(deal, "transactionId")))
                        || !byOrder && carId != null && (carId.equals(str(deal, "carId")) || carId.equals(str(deal, "auctionCarId")))) {
                    // this screen reads the car as carType and every amount in fen, as toPayAmount/paidAmount are
                    deal.addProperty("carType", str(deal, "carTitle"));
                    for (String amount : new String[]{"transactionPrice", "finalPrice"}) {
                        if (deal.has(amount)) {
                            deal.addProperty(amount, Math.round(deal.get(amount).getAsDouble() * 100));
                        }
                    }
                    return deal;
                }
            }
            throw new Failure(30040, "订单不存在");
        });
        // 订单详情: the 延保 banner (ifCanShowEw), the coupons an order offers (saveCoupon, kept per order
        // so the detail shows them again) and its 《车辆买卖事宜代理合同》, which the buyer agrees to on paying
        register("ifCanShowEw", call -> {
            JsonObject user = call.requireUser();
            for (JsonObject deal : dealsOf(user)) {
                if (String.valueOf(call.str("carIdValue")).equals(str(deal, "carId"))
                        || String.valueOf(call.str("transactionIdValue")).equals(str(deal, "transactionId"))) {
                    JsonObject car = FinanceServices.ewCar(deal);
                    car.addProperty("showEwTag", FinanceServices.ewEligible(deal) ? "1" : "0");
                    return car;
                }
            }
            throw new Failure(30040, "订单不存在");
        });
        Map<String, List<Integer>> couponPicks = new HashMap<>();
        // what the picked coupons take off, in fen: each its denomination (yuan), 提车 from what is left to pay,
        // 物流 from the logistics fee, 代办 from the agency fee
        java.util.function.BiFunction<JsonObject, List<Integer>, JsonObject> couponDeductions = (deal, picked) -> {
            String[][] kinds = {{"getCarDeductionCoupon", "tiCheDiKou", "toPayAmount"}, {"imsDeductionCoupon", "wuLiuDiKou", "logisticFee"},
                    {"agentsCoupon", "daiBanDiKou", "agencyFee"}};
            JsonObject groups = deal.has("couponList") ? deal.getAsJsonObject("couponList") : new JsonObject();
            JsonObject off = new JsonObject();
            for (String[] kind : kinds) {
                long taken = 0;
                for (JsonElement e : groups.has(kind[0]) ? groups.getAsJsonArray(kind[0]) : new JsonArray()) {
                    if (picked.contains(e.getAsJsonObject().get("couponId").getAsInt())) {
                        taken += Math.round(e.getAsJsonObject().get("denomination").getAsDouble() * 100);
                    }
                }
                off.addProperty(kind[1], Math.min(taken, deal.has(kind[2]) ? deal.get(kind[2]).getAsLong() : 0));
            }
            return off;
        };
        register("saveCoupon", call -> {
            JsonObject user = call.requireUser();
            for (JsonObject deal : dealsOf(user)) {
                if (String.valueOf(call.str("orderId")).equals(str(deal, "orderId")) && deal.has("couponList")
                        && deal.has("canUseCoupons") && deal.get("canUseCoupons").getAsInt() == 1) {
                    Set<Integer> offered = new LinkedHashSet<>();
                    for (Map.Entry<String, JsonElement> group : deal.getAsJsonObject("couponList").entrySet()) {
                        for (JsonElement e : group.getValue().getAsJsonArray()) {
                            offered.add(e.getAsJsonObject().get("couponId").getAsInt());
                        }
                    }
                    List<Integer> picked = new ArrayList<>();
                    java.util.regex.Matcher id = java.util.regex.Pattern.compile("\\d+").matcher(String.valueOf(call.str("selectedCouponIds")));
                    while (id.find()) {
                        picked.add(Integer.parseInt(id.group()));
                    }
                    if (!offered.containsAll(picked)) {
                        throw new Failure(30045, "优惠券不可用于该订单");
                    }
                    JsonObject saved = couponDeductions.apply(deal, picked);
                    long off = saved.get("tiCheDiKou").getAsLong() + saved.get("wuLiuDiKou").getAsLong() + saved.get("daiBanDiKou").getAsLong();
                    saved.addProperty("transactionPrice", Math.round(deal.get("transactionPrice").getAsDouble() * 100));
                    saved.addProperty("finalPrice", Math.round(deal.get("finalPrice").getAsDouble() * 100) - off);
                    // the whole sum due; the detail takes off what is paid already
                    saved.addProperty("toPayAmount", deal.get("toPayAmount").getAsLong() + deal.get("paidAmount").getAsLong() - off);
                    couponPicks.put(str(deal, "orderId"), picked);
                    return saved;
                }
            }
            throw new Failure(30040, "订单不存在");
        });
        Service orderDetail = services.get("getOrderDetail");
        register("getOrderDetail", call -> {
            JsonObject deal = (JsonObject) orderDetail.handle(call);
            if (deal.has("paidAmount") && deal.get("paidAmount").getAsDouble() > 0) {
                deal.addProperty("viewContract", url() + "/appshow/contract.html?contractName=paymentContract&orderId=" + str(deal, "orderId"));
            }
            List<Integer> picked = couponPicks.getOrDefault(str(deal, "orderId"), new ArrayList<>());
            if (!picked.isEmpty()) {
                JsonObject off = couponDeductions.apply(deal, picked);
                long total = 0;
                for (Map.Entry<String, JsonElement> kind : off.entrySet()) {
                    deal.addProperty(kind.getKey(), kind.getValue().getAsString());
                    deal.addProperty(kind.getKey() + "Used", kind.getValue().getAsLong() > 0 ? 1 : 0);
                    total += kind.getValue().getAsLong();
                }
                for (Map.Entry<String, JsonElement> group : deal.getAsJsonObject("couponList").entrySet()) {
                    for (JsonElement e : group.getValue().getAsJsonArray()) {
                        // 2: in use on this order
                        e.getAsJsonObject().addProperty("status", picked.contains(e.getAsJsonObject().get("couponId").getAsInt()) ? 2 : 1);
                    }
                }
                deal.addProperty("finalPrice", deal.get("finalPrice").getAsLong() - total);
                deal.addProperty("toPayAmount", deal.get("toPayAmount").getAsLong() - total);
            }
            return deal;
        });
        // 车源订阅 list (older my-center screen): the user's rules as one list, no paging
        register("getSubscriptionRules", call -> rulesOf(call.requireUser()));
        // 浏览记录: every car detail a signed-in user opens is kept, newest first, grouped by the day seen
        for (String name : new String[]{"getBiddingDetailByTab", "getBiddingDetailWithDau"}) {
            Service detail = services.get(name);
            register(name, call -> {
                Object answer = detail.handle(call);
                JsonObject user = call.user();
                if (user != null) {
                    List<Object[]> seen = footprints.computeIfAbsent(str(user, "userId"), k -> new ArrayList<>());
                    synchronized (seen) {
                        seen.removeIf(v -> v[0].equals(call.str("auctionCarId")));
                        seen.add(0, new Object[]{call.str("auctionCarId"), System.currentTimeMillis()});
                    }
                }
                return answer;
            });
        }
        register("getListFootPrint", call -> {
            JsonObject user = call.requireUser();
            List<JsonObject> seen = new ArrayList<>();
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
            List<Object[]> views = new ArrayList<>();
            List<Object[]> kept = footprints.get(str(user, "userId"));
            if (kept != null) {
                synchronized (kept) {
                    views.addAll(kept);
                }
            }
            for (Object[] view : views) {
                JsonObject car = carView(findCar((String) view[0]), user);
                String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date((Long) view[1]));
                car.addProperty("timeGroup", today.equals(day) ? "今天" : day);
                seen.add(car);
            }
            return listData(seen, Math.max(1, call.integer(1, "page")), Math.max(1, call.integer(10, "size")), null);
        });
        // 订阅与关注 tabs: 好车推荐 as 更多喜欢的车源; 我的订阅 the cars of any of the user's rules; 我的关注 the follows
        register("loadRecommendations", services.get("getRecommendCarList"));
        register("loadSubscriptions", call -> {
            Map<String, JsonObject> matching = new java.util.LinkedHashMap<>();
            for (JsonObject rule : rulesOf(call.requireUser())) {
                JsonObject byRule = new JsonObject();
                byRule.addProperty("id", str(rule, "subscriptionId"));
                byRule.addProperty("size", cars.size());
                JsonObject found = (JsonObject) subscriptionCars(new Call(call.path, byRule, call.token));
                for (JsonElement car : found.getAsJsonArray("list")) {
                    matching.putIfAbsent(str(car.getAsJsonObject(), "auctionCarId"), car.getAsJsonObject());
                }
            }
            return listData(new ArrayList<>(matching.values()), Math.max(1, call.integer(1, "page")),
                    Math.max(1, call.integer(10, "pageSize")), null);
        });
        register("loadFollows", call -> {
            JsonObject user = call.requireUser();
            Set<String> followed = followsOf(str(user, "userId"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject car : cars) {
                if (followed.contains(str(car, "auctionCarId"))) {
                    list.add(car);
                }
            }
            return listData(list, Math.max(1, call.integer(1, "pageNo")), Math.max(1, call.integer(10, "pageSize")), user);
        });
        // 添加订阅 (older my-center screen): the whole RuleBean as Gson in "json", at most five rules
        register("saveSubscriptionRule", call -> {
            List<JsonObject> rules = rulesOf(call.requireUser());
            if (rules.size() >= 5) {
                throw new Failure(30030, "最多可添加5个订阅");
            }
            JsonElement rule = JsonParser.parseString(require(call, "json", "参数错误"));
            if (!rule.isJsonObject()) {
                throw new Failure(40001, "参数错误");
            }
            JsonObject saved = rule.getAsJsonObject();
            if (!saved.has("brandModels") || !saved.get("brandModels").isJsonArray()) {
                saved.add("brandModels", new JsonArray());
            }
            saved.addProperty("subscriptionId", String.valueOf(nextRuleId++));
            rules.add(saved);
            return null;
        });
        // 上传转账凭证: the deal's amount, the user's accounts and the vouchers sent so far
        register("initBuyerAdvancePaymentPage", this::voucherPage);
        // 超级会员升级 (from=1): no deal, the buyer's own upgrade vouchers and the platform account (mcB5)
        register("initBuyerTransactionCertificate", call -> {
            JsonObject user = call.requireUser();
            JsonObject data = new JsonObject();
            JsonArray sent = new JsonArray();
            for (JsonObject voucher : advancePayments.getOrDefault("member:" + str(user, "userId"), new ArrayList<>())) {
                sent.add(voucher);
            }
            data.add("buyerAdvancePaymentList", sent);
            JsonObject corporate = seed.has("platformAccount") ? seed.getAsJsonObject("platformAccount").deepCopy() : new JsonObject();
            corporate.addProperty("transferCode", "HY" + str(user, "userId"));
            data.add("corporateInfo", corporate);
            return data;
        });
        register("addBuyerAdvancePayment", this::addVouchers);
        register("addBuyerTransactionCertificate", this::addVouchers);
        // a voucher paid from someone else's account: the payer's relation to the buyer
        register("submitPayerRelation", call -> {
            call.requireUser();
            String targetId = require(call, "targetId", "参数错误");
            String code = require(call, "code", "请选择付款人关系");
            for (List<JsonObject> vouchers : advancePayments.values()) {
                for (JsonObject voucher : vouchers) {
                    if (targetId.equals(str(voucher, "advanceId"))) {
                        voucher.addProperty("payerRelation", code);
                        return null;
                    }
                }
            }
            throw new Failure(30041, "凭证不存在");
        });
        // the same from UploadTransferVoucherActivityNew: the voucher's payer relation kept, its deal
        // waits for the platform to check the transfer, and 支付 no longer shows
        register("pollCustomerBreach", call -> {
            JsonObject user = call.requireUser();
            String id = require(call, "id", "参数错误");
            String code = require(call, "code", "请选择付款人类型");
            for (List<JsonObject> vouchers : advancePayments.values()) {
                for (JsonObject voucher : vouchers) {
                    if (id.equals(str(voucher, "advanceId")) && str(user, "userId").equals(str(voucher, "buyerId"))) {
                        voucher.addProperty("payerRelation", code);
                        moveDeal(seedDeal(call, "transactionId", str(voucher, "transactionId"), 601), 601, "转账凭证审核中")
                                .addProperty("payStatus", "0");
                        return null;
                    }
                }
            }
            throw new Failure(30041, "凭证不存在");
        });
        // a transfer card's bank from its BIN; debit cards are cardType 2, an unknown BIN has no bank
        register("getBankInfoByCardNumber", call -> {
            String cardNo = digits(require(call, "cardNo", "请输入银行卡号"));
            JsonObject bank = bankOfCard(cardNo);
            JsonObject account = new JsonObject();
            account.addProperty("bankCardNumber", cardNo);
            if (bank != null) {
                boolean credit = bank.has("creditBins") && startsWithAny(cardNo, bank.getAsJsonArray("creditBins"));
                account.addProperty("bankName", str(bank, "name"));
                account.addProperty("bankCode", str(bank, "bankcode"));
                account.addProperty("cardType", credit ? 1 : 2);
            }
            return account;
        });
        // 卖车: the user's cars by tab (120 待检测, 1 未上架, 2 已上架, 3 成交中, 6 回收站)
        register("queryProtocol", call -> {
            JsonObject user = call.requireUser();
            JsonObject data = new JsonObject();
            // a seller who has not accepted the consignment agreement gets its page to read and accept
            data.addProperty("message", "0".equals(str(user, "carManageConfirmed")) ? url() + "/appshow/contract.html?contractName=consignContract" : "");
            return data;
        });
        register("confirmProtocol", call -> {
            call.requireUser().addProperty("carManageConfirmed", "1");
            return null;
        });
        register("carManagerDataLoad", call -> {
            JsonObject user = call.requireUser();
            int index = call.integer(2, "index");
            List<JsonObject> matching = new ArrayList<>();
            for (JsonObject car : sellerCarsOf(user)) {
                if (car.get("index").getAsInt() == index) {
                    matching.add(car);
                }
            }
            int page = Math.max(1, call.integer(1, "page"));
            int size = Math.max(1, call.integer(10, "pageSize"));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(matching.size(), page * size); i++) {
                list.add(matching.get(i));
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", matching.size());
            data.add("list", list);
            return data;
        });
        // 出售价格说明 of one of the user's cars
        register("sellPriceTip", call -> {
            JsonObject user = call.requireUser();
            for (JsonObject car : sellerCarsOf(user)) {
                if (String.valueOf(call.str("carId")).equals(str(car, "carId"))) {
                    JsonObject data = new JsonObject();
                    double price = car.has("sellPrice") ? car.get("sellPrice").getAsDouble() : 0;
                    data.addProperty("message", price > 0
                            ? "出售价格" + (long) price + "元为买家可直接成交的价格，成交后车款按此价格结算。"
                            : "该车尚未设置出售价格。");
                    return data;
                }
            }
            throw new Failure(30022, "车辆不存在");
        });
        // 添加车辆 VIN check (AddCarActivity): flag 1 = already among the user's cars for sale, 2 = a platform
        // car the user bought (offer to import it), 0 = new (mcB4)
        register("addHisCarBefore", call -> {
            JsonObject user = call.requireUser();
            String vin = require(call, "vin", "请输入车架号");
            String flag = "0";
            for (JsonObject car : sellerCarsOf(user)) {
                if (vin.equalsIgnoreCase(str(car, "vin"))) {
                    flag = "1";
                }
            }
            JsonObject data = new JsonObject();
            for (JsonObject deal : dealsOf(user)) {
                for (JsonObject car : cars) {
                    if ("0".equals(flag) && str(deal, "carId") != null && str(deal, "carId").equals(str(car, "carId")) && vin.equalsIgnoreCase(str(car, "vin"))) {
                        flag = "2";
                        // the import screen takes this answer as the deal (Transaction)
                        for (String id : new String[]{"transactionId", "orderId", "carId", "auctionCarId"}) {
                            data.addProperty(id, str(deal, id));
                        }
                    }
                }
            }
            data.addProperty("flag", flag);
            return data;
        });
        // 一键转卖 (ImportCarDetailActivity): a car the user bought on the platform (a finished deal) is shown with
        // its old plate/location, and published again as the user's car for sale, not yet listed (mcB4)
        register("importCarPageLoad", call -> {
            JsonObject deal = resellableDeal(call);
            JsonObject car = null;
            for (JsonObject c : cars) {
                if (str(c, "carId") != null && str(c, "carId").equals(str(deal, "carId"))) {
                    car = c;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("vin", car == null ? "" : str(car, "vin"));
            data.addProperty("carNo", deal.has("carNo") ? str(deal, "carNo") : "");
            data.addProperty("regionText", str(deal, "carCityName"));
            data.addProperty("appointCityText", str(deal, "carCityName"));
            data.addProperty("register12Pic", "");
            data.addProperty("register34Pic", "");
            return data;
        });
        register("importCarSubmit", call -> {
            JsonObject user = call.requireUser();
            JsonObject deal = resellableDeal(call);
            String plateCity = require(call, "licenseLocationCityId", "新车牌归属地不可为空");
            String carCity = require(call, "carLocationCityId", "新车辆所在地不可为空");
            String plate = require(call, "licenseNumNew", "新车牌号不可为空");
            double price = parseAmount(require(call, "price", "请输入您的出价！"));
            if (price <= 0 || price % 100 != 0) {
                throw new Failure(30071, "请输入100的整数倍");
            }
            List<JsonObject> mine = sellerCarsOf(user);
            for (JsonObject car : mine) {
                if (str(deal, "transactionId").equals(str(car, "fromTransactionId"))) {
                    throw new Failure(30070, "该车辆已导入");
                }
            }
            JsonObject car = new JsonObject();
            car.addProperty("userId", str(user, "userId"));
            car.addProperty("carId", "I" + str(deal, "transactionId"));
            car.addProperty("fromTransactionId", str(deal, "transactionId"));
            car.addProperty("index", 1);
            // 3: a detected car (the recycle bin reads 1 and 2 as cars still waiting for detection)
            car.addProperty("pannelSource", 3);
            car.addProperty("carTitle", str(deal, "carTitle"));
            car.addProperty("carCityName", str(deal, "carCityName"));
            car.addProperty("carCityId", carCity);
            car.addProperty("regionId", plateCity);
            car.addProperty("carNo", plate);
            car.addProperty("carMileage", str(deal, "carMileage"));
            car.addProperty("carRegist", str(deal, "carRegist"));
            car.addProperty("sellPrice", price);
            car.add("pictures", call.params.has("mPictureFiles") ? call.params.get("mPictureFiles") : new JsonObject());
            car.addProperty("transactionStatus", "");
            mine.add(car);
            return null;
        });
        // 我要卖车 (ManageCarActivity's tabs): tab indices 5/4/1/2 are 待检测/未上架/已上架/成交中 there,
        // the same lists as carManagerDataLoad's 120/1/2/3 (mcB2)
        register("loadVehicles", call -> {
            JsonObject user = call.requireUser();
            int wanted = new int[]{0, 2, 3, -1, 1, 120}[Math.max(0, Math.min(5, call.integer(0, "index")))];
            List<JsonObject> matching = new ArrayList<>();
            for (JsonObject car : sellerCarsOf(user)) {
                if (car.get("index").getAsInt() == wanted) {
                    matching.add(car);
                }
            }
            int page = Math.max(1, call.integer(1, "page"));
            int size = Math.max(1, call.integer(10, "pageSize"));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(matching.size(), page * size); i++) {
                list.add(matching.get(i));
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", matching.size());
            data.add("list", list);
            return data;
        });
        // 申请预约检测 / 优途代检: the appointment becomes a car of the seller waiting for detection (mcB2)
        register("saveWaitDetection", call -> {
            JsonObject user = call.requireUser();
            String time = require(call, "selectedTime", "请选择检测时间");
            String address = require(call, "fullAddress", "请输入详细地址");
            String brand = call.str("brandName") == null ? "" : call.str("brandName");
            String series = call.str("modelName") == null ? "" : call.str("modelName");
            List<JsonObject> cars = sellerCarsOf(user);
            JsonObject car = new JsonObject();
            car.addProperty("userId", str(user, "userId"));
            car.addProperty("carId", String.valueOf(9001 + cars.size()));
            car.addProperty("index", 120);
            car.addProperty("pannelSource", 4);
            car.addProperty("carTitle", (brand + " " + series).trim().isEmpty() ? "待检测车辆" : (brand + " " + series).trim());
            car.addProperty("carCityName", str(user, "cityName"));
            car.addProperty("appointTime", time.length() > 16 ? time.substring(0, 16) : time);
            car.addProperty("appointAddress", address);
            car.addProperty("sellPrice", 0);
            car.addProperty("transactionStatus", "");
            cars.add(car);
            return null;
        });
        // 交易取消: the causes a buyer picks from, the bond a cancel costs (1% of the final price, at
        // least 500, at most the bond held), the request with its records, and its withdrawal (mcB2)
        register("buyerDealoutRule", call -> {
            call.requireUser();
            JsonObject data = new JsonObject();
            data.add("list", seedArray("dealoutCauses"));
            return data;
        });
        register("buyerBreach", call -> {
            JsonObject user = call.requireUser();
            JsonObject deal = dealFor(call);
            int balance = (int) user.get("balance").getAsDouble();
            long finalPrice = deal.has("finalPrice") ? deal.get("finalPrice").getAsLong() : 0;
            int deduction = (int) Math.min(balance, Math.max(500, finalPrice / 100));
            String causeId = call.str("deputyCause");
            if (call.integer(0, "isAgree") == 1 && causeId != null && !causeId.isEmpty()) {
                String reason = null;
                for (JsonElement e : seedArray("dealoutCauses")) {
                    if (causeId.equals(str(e.getAsJsonObject(), "id"))) {
                        reason = str(e.getAsJsonObject(), "reason");
                    }
                }
                if (reason == null) {
                    throw new Failure(40001, "请选择取消原因");
                }
                JsonObject request = new JsonObject();
                request.addProperty("reason", reason);
                request.addProperty("bak", call.str("causeDescription") == null ? "" : call.str("causeDescription"));
                JsonArray records = new JsonArray();
                JsonObject record = new JsonObject();
                record.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
                record.addProperty("status", "已提交申请");
                record.addProperty("explainRp", "取消交易申请已提交，同意后将扣除保证金" + deduction + "元");
                records.add(record);
                request.add("list", records);
                request.addProperty("pending", true);
                cancelRequests.put(str(deal, "transactionId"), request);
            }
            // 车运宝 (transType 2): agreed to in the bond dialog, the cancel takes effect and the bond goes to the seller
            if (call.integer(0, "isAgree") == 1 && "2".equals(str(deal, "transType"))) {
                moveDeal(seedDeal(call, "transactionId", str(deal, "transactionId"), -1), 680, "交易已取消");
                user.addProperty("balance", balance - deduction);
            }
            JsonObject breach = new JsonObject();
            breach.addProperty("type", 1);
            breach.addProperty("breachCount", 0);
            breach.addProperty("bondMoney", deduction);
            breach.addProperty("deduction", deduction);
            breach.addProperty("currentBalance", balance);
            breach.addProperty("endBalance", balance - deduction);
            breach.add("toPunishCoupon", new JsonArray());
            return breach;
        });
        register("buyerPreRpRecord", call -> {
            call.requireUser();
            JsonObject request = cancelRequests.get(str(dealFor(call), "transactionId"));
            if (request == null) {
                JsonObject empty = new JsonObject();
                empty.add("list", new JsonArray());
                return empty;
            }
            JsonObject data = request.deepCopy();
            data.remove("pending");
            JsonArray newestFirst = new JsonArray();
            JsonArray records = request.getAsJsonArray("list");
            for (int i = records.size() - 1; i >= 0; i--) {
                newestFirst.add(records.get(i));
            }
            data.add("list", newestFirst);
            return data;
        });
        register("cancelBuyerPreRp", call -> {
            call.requireUser();
            String transactionId = require(call, "requestId", "参数错误");
            JsonObject request = cancelRequests.get(transactionId);
            if (request == null || !request.get("pending").getAsBoolean()) {
                throw new Failure(30042, "没有可撤销的取消申请");
            }
            request.addProperty("pending", false);
            JsonObject record = new JsonObject();
            record.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
            record.addProperty("status", "已撤销");
            record.addProperty("explainRp", "您已撤销取消交易申请，交易继续进行");
            request.getAsJsonArray("list").add(record);
            return null;
        });
        // 发布车辆 (PublishActivity): an unlisted car with the auction cycles and the seller's default
        // pickup address; submitting lists it at the psychological price (mcB2)
        register("publishCarDataLoad", call -> {
            JsonObject user = call.requireUser();
            JsonObject car = sellerCar(user, call.str("carId"));
            JsonObject data = car.deepCopy();
            JsonArray cycles = new JsonArray();
            cycles.add(3);
            cycles.add(5);
            cycles.add(7);
            data.add("list", cycles);
            for (JsonElement e : seedArray("pickupAddresses")) {
                JsonObject address = e.getAsJsonObject();
                if (str(user, "userId").equals(str(address, "userId")) && address.get("isDefault").getAsInt() == 1) {
                    data.addProperty("addressId", address.get("addressId").getAsInt());
                    data.addProperty("storeName", str(address, "storeName"));
                    data.addProperty("detailAddress", str(address, "detailAddress"));
                }
            }
            return data;
        });
        register("submitPublishCar", call -> {
            JsonObject user = call.requireUser();
            JsonObject car = sellerCar(user, call.str("carId"));
            if (car.get("index").getAsInt() != 1) {
                throw new Failure(50603, "该车辆当前不能发布");
            }
            int psychological = call.integer(0, "psychologicalPrice");
            int keep = call.integer(0, "keepPrice");
            if (psychological <= 0 || keep <= 0 || psychological % 100 != 0 || keep % 100 != 0 || psychological <= keep) {
                throw new Failure(40001, "价格应为100的倍数，且心理价格大于保留价格");
            }
            boolean ownAddress = false;
            for (JsonElement e : seedArray("pickupAddresses")) {
                ownAddress |= str(user, "userId").equals(str(e.getAsJsonObject(), "userId"))
                        && String.valueOf(call.integer(-1, "selectedAddressId")).equals(str(e.getAsJsonObject(), "addressId"));
            }
            if (!ownAddress) {
                throw new Failure(40001, "请选择提车地址");
            }
            car.addProperty("index", 2);
            car.addProperty("sellPrice", psychological);
            car.addProperty("keepPrice", keep);
            car.addProperty("auctionCycle", call.integer(0, "selectedCycle"));
            return null;
        });
        // 提车地址 (MentionAddressActivity): the seller's pickup stores and the default among them (mcB2)
        register("getAddressListByBuyerId", call -> {
            JsonObject user = call.requireUser();
            JsonArray mine = new JsonArray();
            for (JsonElement e : seedArray("pickupAddresses")) {
                JsonObject address = e.getAsJsonObject();
                if (str(user, "userId").equals(str(address, "userId"))) {
                    JsonObject store = new JsonObject();
                    store.addProperty("id", address.get("addressId").getAsInt());
                    store.addProperty("storeId", address.get("addressId").getAsInt());
                    store.addProperty("storeName", str(address, "storeName"));
                    store.addProperty("detailAddress", str(address, "detailAddress"));
                    store.addProperty("isDefault", address.get("isDefault").getAsInt());
                    if (address.has("regionId")) {
                        store.addProperty("region", str(address, "region"));
                        store.addProperty("regionId", address.get("regionId").getAsInt());
                    }
                    mine.add(store);
                }
            }
            JsonObject data = new JsonObject();
            data.add("myStoreList", mine);
            data.add("allStoreList", new JsonArray());
            return data;
        });
        // 维护提车地址 (MaintainAddressActivity): a new pickup address of the seller, or one of theirs
        // changed; the address is the region followed by the detail (mcB3)
        register("addOrUpdateTakeCarAddress", call -> {
            JsonObject user = call.requireUser();
            String region = call.str("region");
            String address = call.str("address");
            int regionId = call.integer(-1, "regionId");
            if (regionId <= 0 || region == null || region.isEmpty() || address == null || !address.startsWith(region)
                    || address.length() == region.length()) {
                throw new Failure(50601, "填写内容错误");
            }
            JsonObject target = null;
            int next = 301;
            for (JsonElement e : seedArray("pickupAddresses")) {
                JsonObject a = e.getAsJsonObject();
                next = Math.max(next, a.get("addressId").getAsInt() + 1);
                if (str(user, "userId").equals(str(a, "userId")) && str(a, "addressId").equals(String.valueOf(call.integer(-1, "addressId")))) {
                    target = a;
                }
            }
            if ("true".equals(call.str("isAddAddress"))) {
                target = new JsonObject();
                target.addProperty("userId", str(user, "userId"));
                target.addProperty("addressId", next);
                target.addProperty("storeName", address);
                target.addProperty("isDefault", 0);
                seed.getAsJsonArray("pickupAddresses").add(target);
            } else if (target == null) {
                throw new Failure(50603, "地址不存在");
            }
            target.addProperty("detailAddress", address);
            target.addProperty("region", region);
            target.addProperty("regionId", regionId);
            return null;
        });
        register("setDefaultMentionAddress", call -> {
            JsonObject user = call.requireUser();
            String storeId = String.valueOf(call.integer(-1, "storeId"));
            JsonObject chosen = null;
            for (JsonElement e : seedArray("pickupAddresses")) {
                if (str(user, "userId").equals(str(e.getAsJsonObject(), "userId")) && storeId.equals(str(e.getAsJsonObject(), "addressId"))) {
                    chosen = e.getAsJsonObject();
                }
            }
            if (chosen == null) {
                throw new Failure(40001, "地址不存在");
            }
            for (JsonElement e : seedArray("pickupAddresses")) {
                if (str(user, "userId").equals(str(e.getAsJsonObject(), "userId"))) {
                    e.getAsJsonObject().addProperty("isDefault", e.getAsJsonObject() == chosen ? 1 : 0);
                }
            }
            return null;
        });
        // 费用调整: a party's request to raise or lower the car price of a deal, kept until the other
        // party handles it (mcB2)
        register("feeChange", call -> {
            JsonObject deal = dealFor(call);
            int amount = call.integer(0, "adjustMoney");
            int way = call.integer(0, "feeChangedWay");
            if (amount <= 0 || (way != 1 && way != 2) || way == 2 && amount >= deal.get("finalPrice").getAsLong()) {
                throw new Failure(40001, "请填写有效的调整金额");
            }
            JsonObject change = new JsonObject();
            change.addProperty("feeChangedType", call.integer(3, "feeChangedType"));
            change.addProperty("feeChangedWay", way);
            change.addProperty("changedAmount", amount);
            change.addProperty("from", call.integer(1, "from"));
            feeChanges.put(str(deal, "transactionId"), change);
            return null;
        });
        // the other party's answer: 2 agrees (the change stands until paid), 3 rejects it (mcB2)
        register("dealFeeChange", call -> {
            String transactionId = str(dealFor(call), "transactionId");
            JsonObject change = feeChanges.get(transactionId);
            if (change == null) {
                throw new Failure(30043, "没有待处理的费用调整");
            }
            int action = call.integer(0, "actionType");
            if (action == 3) {
                feeChanges.remove(transactionId);
            } else if (action == 2) {
                change.addProperty("agreed", 1);
            } else {
                throw new Failure(40001, "参数错误");
            }
            return null;
        });
        register("getFeeChangeInfo", call -> {
            return feeChanges.get(str(dealFor(call), "transactionId"));
        });
        // the platform's account for wire transfers (CheckTransferInfoActivity without one passed) (mcB2)
        register("loadBuyerSetting", call -> {
            call.requireUser();
            return seed.has("platformAccount") ? seed.getAsJsonObject("platformAccount") : new JsonObject();
        });
        // 退款进度 (RefundProgressActivity): a deal's refund items and the card they go to (mcB2)
        register("initRefundDetails", call -> {
            JsonObject user = call.requireUser();
            String transactionId = str(dealFor(call), "transactionId");
            JsonObject details = new JsonObject();
            details.addProperty("refundAmount", 0);
            details.addProperty("confirmedAmount", 0);
            details.add("refundDetail", new JsonArray());
            for (JsonElement e : seedArray("refunds")) {
                if (transactionId.equals(str(e.getAsJsonObject(), "transactionId"))) {
                    details = e.getAsJsonObject();
                }
            }
            JsonObject data = new JsonObject();
            data.add("loadRefundDetails", details);
            for (JsonObject card : cardsOf(refundCards, user)) {
                if ("1".equals(str(card, "isDefaultBankcard"))) {
                    data.add("defaultBankcard", card);
                }
            }
            return data;
        });
        // 修改退款账户 (UpdataRefundInfoActivity): a failed refund item (status 16) of the user's deal goes
        // to the new card again; the card's bank must be known (mcB3)
        register("modRefundApplication", call -> {
            JsonObject user = call.requireUser();
            String refundId = require(call, "refundId", "退款记录不存在");
            String cardNo = digits(require(call, "cardNo", "请输入银行卡信息"));
            JsonObject bank = bankOfCard(cardNo);
            if (bank == null) {
                throw new Failure(40001, "无法识别该卡号所属银行");
            }
            for (JsonElement r : seedArray("refunds")) {
                String transactionId = str(r.getAsJsonObject(), "transactionId");
                boolean own = false;
                for (JsonElement d : seedArray("deals")) {
                    own |= transactionId.equals(str(d.getAsJsonObject(), "transactionId"))
                            && str(user, "userId").equals(str(d.getAsJsonObject(), "userId"));
                }
                for (JsonElement e : r.getAsJsonObject().getAsJsonArray("refundDetail")) {
                    JsonObject item = e.getAsJsonObject();
                    if (own && refundId.equals(str(item, "applyId"))) {
                        if (item.get("status").getAsInt() != 16) {
                            throw new Failure(40003, "该退款无需修改账户");
                        }
                        item.addProperty("status", 2);
                        item.addProperty("statusDesc", "退款中（" + str(bank, "name") + " 尾号" + cardNo.substring(cardNo.length() - 4) + "）");
                        item.addProperty("accountName", call.str("accountName"));
                        JsonObject done = new JsonObject();
                        done.addProperty("success", true);
                        return done;
                    }
                }
            }
            throw new Failure(40004, "退款记录不存在");
        });
        // 过户凭证 (TransferActivity): the buyer's transfer-proof photos of a deal; a first upload needs all
        // three, a resubmission at least one; each stored photo gets an address on the stand-in (mcB3)
        register("proofUpload", call -> {
            JsonObject deal = dealFor(call);
            String transactionId = str(deal, "transactionId");
            String[] slots = {"xszImage", "djzImage", "djzTranImage"};
            String[] keys = {"transferProofUrl", "regPageOneTwoUrl", "regTransferUrl"};
            // a proof the platform turned down (the deal's transferProof, proofStatus 4) keeps its photos (mcB4)
            JsonObject proof = transferProofs.containsKey(transactionId) ? transferProofs.get(transactionId)
                    : deal.has("transferProof") ? deal.getAsJsonObject("transferProof").deepCopy() : new JsonObject();
            int given = 0;
            for (int i = 0; i < slots.length; i++) {
                String image = call.str(slots[i]);
                if (image != null && !image.isEmpty() && !"none".equals(image)) {
                    given++;
                    String kept = "proof/" + transactionId + "/" + i + "_" + image.length() + ".jpg";
                    keepFile(kept, java.util.Base64.getMimeDecoder().decode(image));
                    proof.addProperty(keys[i], url() + "/" + kept);
                }
            }
            if (given == 0 || call.integer(0, "submitType") == 0 && given < slots.length) {
                throw new Failure(40001, "照片不能为空");
            }
            proof.addProperty("proofNote", call.str("note"));
            // the proof waits for the platform's check (2 待审核), on the deal the list reads, not dealsOf's copy
            proof.addProperty("proofStatus", 2);
            proof.remove("denyReasonDesc");
            transferProofs.put(transactionId, proof);
            seedDeal(call, "transactionId", transactionId, -1).addProperty("proofStatus", 2);
            return null;
        });
        register("toProofModPage", call -> {
            JsonObject deal = dealFor(call);
            JsonObject proof = transferProofs.containsKey(str(deal, "transactionId")) ? transferProofs.get(str(deal, "transactionId"))
                    : deal.has("transferProof") ? deal.getAsJsonObject("transferProof") : null;
            if (proof == null) {
                throw new Failure(40002, "尚未上传过户凭证");
            }
            // the photos of a proof the seed holds are paths on this host
            JsonObject answer = proof.deepCopy();
            for (String key : new String[] {"transferProofUrl", "regPageOneTwoUrl", "regTransferUrl"}) {
                if (str(answer, key) != null) {
                    answer.addProperty(key, onHost(str(answer, key)));
                }
            }
            return answer;
        });
        register("publishVehicle", call -> moveSellerCar(call, 1, 2, null));
        register("unpublishVehicle", call -> moveSellerCar(call, 2, 1, null));
        register("deleteVehicle", call -> moveSellerCar(call, -1, 6, null));
        register("restoreVehicle", call -> moveSellerCar(call, 6, 1, null));
        register("dropOffVehicle", call -> moveSellerCar(call, 3, 1, null));
        register("modifySellPrice", call -> {
            double price = parseAmount(require(call, "priceStr", "请输入价格"));
            if (price <= 0) {
                throw new Failure(30020, "价格须大于0");
            }
            return moveSellerCar(call, -1, -1, price);
        });
        // 修改出售价格的建议价: 95% of the car's sell price, down to a hundred
        register("getRecommendPrice", call -> {
            JsonObject car = sellerCar(call.requireUser(), call.str("carId"));
            double price = car.has("sellPrice") ? car.get("sellPrice").getAsDouble() : 0;
            JsonObject data = new JsonObject();
            data.addProperty("recommendPrice", (int) (price * 0.95 / 100) * 100);
            return data;
        });
    }

    /** transactionId to the deal's transfer proof (mcB3). */
    private final Map<String, JsonObject> transferProofs = new java.util.concurrent.ConcurrentHashMap<>();

    /** userId to the cars whose detail the user opened: {auctionCarId, millis}, newest first. */
    private final Map<String, List<Object[]>> footprints = new java.util.concurrent.ConcurrentHashMap<>();

    /** userId to the user's subscription rules. */
    private final Map<String, List<JsonObject>> subscriptionRules = new HashMap<>();
    private int nextRuleId = 1;

    private List<JsonObject> rulesOf(JsonObject user) {
        return subscriptionRules.computeIfAbsent(str(user, "userId"), k -> new ArrayList<>());
    }

    /** The RuleBean fields of the request (BuyerApi puts the bean's fields one by one). */
    private static JsonObject ruleOf(Call call) {
        JsonObject rule = new JsonObject();
        for (String name : new String[]{"carRating", "env", "accidentCar", "ageL", "ageR", "priceL", "priceR",
                "mileageL", "mileageR", "yearL", "yearR", "version"}) {
            if (call.params.has(name)) {
                rule.add(name, call.params.get(name));
            }
        }
        JsonElement models = call.params.get("brandModels");
        if (models != null && models.isJsonPrimitive()) {
            models = JsonParser.parseString(models.getAsString());
        }
        rule.add("brandModels", models == null || !models.isJsonArray() ? new JsonArray() : models);
        return rule;
    }

    /** The cars of the subscription: the rule's brands (any when none) and emission standard. */
    private Object subscriptionCars(Call call) throws Failure {
        JsonObject user = call.requireUser();
        JsonObject rule = null;
        for (JsonObject r : rulesOf(user)) {
            if (String.valueOf(call.str("id")).equals(str(r, "subscriptionId"))) {
                rule = r;
            }
        }
        List<JsonObject> matching = new ArrayList<>();
        if (rule != null) {
            Set<String> brands = new LinkedHashSet<>();
            for (JsonElement e : rule.getAsJsonArray("brandModels")) {
                String name = str(e.getAsJsonObject(), "brandName");
                if (name != null && !name.isEmpty()) {
                    brands.add(name);
                }
            }
            String env = str(rule, "env");
            for (JsonObject car : cars) {
                boolean brandOk = brands.isEmpty() || brands.contains(str(car, "carBrand"));
                boolean envOk = env == null || env.isEmpty() || "0".equals(env) || env.contains(String.valueOf(str(car, "carEnv")));
                if (brandOk && envOk) {
                    matching.add(car);
                }
            }
        }
        return listData(matching, Math.max(1, call.integer(1, "page")), Math.max(1, call.integer(20, "size")), user);
    }

    /** Moves the call's car (carId) of the user from tab "from" (-1: any) to tab "to" (-1: stays), optionally repriced. */
    private Object moveSellerCar(Call call, int from, int to, Double price) throws Failure {
        JsonObject user = call.requireUser();
        String carId = call.str("carId");
        for (JsonObject car : sellerCarsOf(user)) {
            if (String.valueOf(carId).equals(str(car, "carId"))) {
                if (from != -1 && car.get("index").getAsInt() != from) {
                    throw new Failure(30021, "车辆当前状态不能进行此操作");
                }
                if (to != -1) {
                    car.addProperty("index", to);
                }
                if (price != null) {
                    car.addProperty("sellPrice", price);
                }
                return null;
            }
        }
        throw new Failure(30022, "车辆不存在");
    }

    /** A car registered by addHisCar (garage car) is also the seller's, waiting for detection (卖车 待检测). */
    void waitForDetection(JsonObject user, JsonObject garageCar, Call call) {
        JsonObject car = new JsonObject();
        car.addProperty("userId", str(user, "userId"));
        car.addProperty("carId", str(garageCar, "carId"));
        car.addProperty("vin", str(garageCar, "carNo"));
        car.addProperty("index", 120);
        car.addProperty("pannelSource", 2);
        car.addProperty("carTitle", str(garageCar, "brand") + " " + str(garageCar, "carModel"));
        car.addProperty("carCityName", call.str("carCityName"));
        car.addProperty("carMileage", call.str("mileage") == null ? "" : call.str("mileage") + "万公里");
        car.addProperty("carRegist", call.str("firstRegTime"));
        car.addProperty("sellPrice", call.integer(0, "transPrice"));
        car.addProperty("defaultImg", str(garageCar, "carFrontImg"));
        car.addProperty("frontView", str(garageCar, "carFrontImg"));
        car.addProperty("transactionStatus", "");
        sellerCarsOf(user).add(car);
    }

    private JsonObject sellerCar(JsonObject user, String carId) throws Failure {
        for (JsonObject car : sellerCarsOf(user)) {
            if (String.valueOf(carId).equals(str(car, "carId"))) {
                return car;
            }
        }
        throw new Failure(30022, "车辆不存在");
    }

    /** The deal of the call, if the user bought that car and the deal is done (mcB4). */
    private JsonObject resellableDeal(Call call) throws Failure {
        JsonObject deal = dealFor(call);
        int status = deal.get("status").getAsInt();
        if (status < 604 || status > 610 || "1".equals(str(deal, "seller"))) {
            throw new Failure(30072, "该订单不可转卖");
        }
        return deal;
    }

    private List<JsonObject> sellerCarsOf(JsonObject user) {
        String userId = str(user, "userId");
        List<JsonObject> list = sellerCars.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            for (JsonElement e : seedArray("sellerCars")) {
                if (userId.equals(str(e.getAsJsonObject(), "userId"))) {
                    list.add(e.getAsJsonObject().deepCopy());
                }
            }
            sellerCars.put(userId, list);
        }
        return list;
    }

    /** The user's deal named by transactionId (or, without one, by carId / auctionCarId). */
    private JsonObject dealFor(Call call) throws Failure {
        String transactionId = call.str("transactionId");
        String carId = call.str("carId");
        boolean byTransaction = transactionId != null && !transactionId.isEmpty();
        for (JsonObject deal : dealsOf(call.requireUser())) {
            if (byTransaction && transactionId.equals(str(deal, "transactionId"))
                    || !byTransaction && carId != null && (carId.equals(str(deal, "carId")) || carId.equals(str(deal, "auctionCarId")))) {
                return deal;
            }
        }
        throw new Failure(30040, "订单不存在");
    }

    /** UploadTransferBean: the deal's final price, the user's transfer accounts and its vouchers. */
    private Object voucherPage(Call call) throws Failure {
        JsonObject user = call.requireUser();
        JsonObject deal = dealFor(call);
        JsonObject data = new JsonObject();
        data.addProperty("finalPrice", deal.has("finalPrice") ? String.valueOf(deal.get("finalPrice").getAsLong()) : "0");
        data.addProperty("overtime", str(deal, "payEndTime"));
        JsonArray accounts = new JsonArray();
        for (JsonObject card : cardsOf(refundCards, user)) {
            accounts.add(card);
            if ("1".equals(str(card, "isDefaultBankcard"))) {
                JsonObject defaultCard = new JsonObject();
                defaultCard.addProperty("bankName", str(card, "bankName"));
                defaultCard.addProperty("bankcard", str(card, "bankcard"));
                defaultCard.addProperty("isDefaultBankcard", "1");
                data.add("defaultBankcard", defaultCard);
            }
        }
        data.add("transferAccounts", accounts);
        JsonArray sent = new JsonArray();
        for (JsonObject voucher : advancePayments.getOrDefault(str(deal, "transactionId"), new ArrayList<>())) {
            sent.add(voucher);
        }
        data.add("buyerAdvancePaymentList", sent);
        // the platform's account the buyer wires to; the transfer code names the deal in the remark (mcB2)
        JsonObject corporate = seed.has("platformAccount") ? seed.getAsJsonObject("platformAccount").deepCopy() : new JsonObject();
        corporate.addProperty("transferCode", "YF" + str(deal, "transactionId"));
        data.add("corporateInfo", corporate);
        return data;
    }

    /**
     * Stores each voucher (TransferVoucherBean) as a TransferBean under review (advanceStatus 0).
     * A voucher from another person's account (accountType 2, or 0 with another name) asks for the payer's relation.
     */
    private Object addVouchers(Call call) throws Failure {
        JsonObject user = call.requireUser();
        JsonElement list = call.params.get("vouchers");
        if (list == null) {
            list = call.params.get("vouchersList");
        }
        if (list != null && list.isJsonPrimitive()) {
            list = JsonParser.parseString(list.getAsString());
        }
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            throw new Failure(40001, "请添加转账凭证");
        }
        JsonArray results = new JsonArray();
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject voucher = e.getAsJsonObject();
            if (str(voucher, "transferVoucher") == null || str(voucher, "transferVoucher").isEmpty()) {
                throw new Failure(40001, "请上传转账凭证");
            }
            // only the form with the payer's account (accountType 1-3) has a card number (mcB5)
            boolean withAccount = voucher.has("accountType") && voucher.get("accountType").getAsInt() > 0;
            if (withAccount && (str(voucher, "cardNo") == null || str(voucher, "cardNo").isEmpty())) {
                throw new Failure(40001, "请输入转账卡号");
            }
            double amount;
            try {
                amount = Double.parseDouble(String.valueOf(str(voucher, "transferAmount")));
            } catch (NumberFormatException ex) {
                amount = 0;
            }
            if (amount <= 0) {
                throw new Failure(40001, "请输入转账金额");
            }
            String transactionId = str(voucher, "transactionId");
            if (transactionId == null || "0".equals(transactionId)) {
                transactionId = call.str("transactionId");
            }
            if (call.path.endsWith("addBuyerTransactionCertificate")) {
                transactionId = "member:" + str(user, "userId");
            }
            JsonObject saved = voucher.deepCopy();
            String advanceId = String.valueOf(nextAdvanceId++);
            saved.addProperty("advanceId", advanceId);
            saved.addProperty("advanceStatus", 0);
            saved.addProperty("buyerId", str(user, "userId"));
            saved.addProperty("transactionId", transactionId);
            advancePayments.computeIfAbsent(transactionId, k -> new ArrayList<>()).add(saved);

            JsonObject target = new JsonObject();
            target.addProperty("id", Integer.parseInt(advanceId));
            // accountType 0: the form with only the payer's name (UploadTransferVoucherActivityNew)
            boolean otherPayer = voucher.has("accountType") && voucher.get("accountType").getAsInt() % 2 == 0
                    && !String.valueOf(str(user, "name")).equals(str(voucher, "cardholderName"));
            target.addProperty("isOpen", otherPayer ? 1 : 0);
            if (otherPayer) {
                JsonArray relations = new JsonArray();
                String[] names = {"亲属", "朋友", "同事", "其他"};
                for (int i = 0; i < names.length; i++) {
                    JsonObject relation = new JsonObject();
                    relation.addProperty("code", i + 1);
                    relation.addProperty("text", names[i]);
                    relations.add(relation);
                }
                target.add("relationList", relations);
            }
            JsonObject result = new JsonObject();
            result.addProperty("success", true);
            result.add("target", target);
            results.add(result);
        }
        return results;
    }

    /** The seed's deals of the user (order status 601..680) and, as 待付款 (601), the ended cars the user leads. */
    private List<JsonObject> dealsOf(JsonObject user) {
        String userId = str(user, "userId");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seedArray("deals")) {
            if (userId.equals(str(e.getAsJsonObject(), "userId"))) {
                list.add(e.getAsJsonObject().deepCopy());
            }
        }
        for (JsonObject car : cars) {
            String id = str(car, "auctionCarId");
            if (statusOf(car) != 502 && statusOf(car) != 501 && userId.equals(topBidder(id))) {
                JsonObject deal = carView(car, user);
                deal.addProperty("orderId", id);
                deal.addProperty("transactionId", id);
                deal.addProperty("status", 601);
                deal.addProperty("statusName", "待付款");
                deal.addProperty("finalPrice", car.get("currentPrice").getAsDouble());
                deal.addProperty("transactionPrice", car.get("currentPrice").getAsDouble());
                deal.addProperty("toPayAmount", (int) (car.get("currentPrice").getAsDouble() * 100));
                list.add(deal);
            }
        }
        // 待付款: a buyer with an opened credit line (creditPreInfo type 2) is offered 申请车置宝借款
        for (JsonObject deal : list) {
            if (user.has("creditLimit") && deal.get("status").getAsInt() == 601 && !"1".equals(str(deal, "seller"))) {
                deal.addProperty("creditButtonType", "2");
            }
        }
        // 退款进度: a deal with refund items (the seed's refunds) offers it
        for (JsonObject deal : list) {
            for (JsonElement r : seedArray("refunds")) {
                if (str(deal, "transactionId").equals(str(r.getAsJsonObject(), "transactionId"))) {
                    deal.addProperty("showRefundQueryFlag", 1);
                }
            }
        }
        for (JsonObject deal : list) {
            dealFlags(deal);
        }
        return list;
    }

    /** When a deal waiting for its buyer's confirmation (602) was first listed, by transaction id. */
    private final Map<String, Long> confirmListed = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * The row actions a deal's status offers: 602 确认订单 (within two hours of its first listing), 612
     * 完成提车, 613 完成过户; to its seller 621 接受/拒绝报价 (623 已拒绝) and 622 同意/拒绝退款.
     */
    private void dealFlags(JsonObject deal) {
        int status = deal.get("status").getAsInt();
        boolean seller = "1".equals(str(deal, "seller"));
        if (status == 602) {
            long listed = confirmListed.computeIfAbsent(str(deal, "transactionId"), k -> System.currentTimeMillis());
            deal.addProperty("confirmOrderFlag", 1);
            deal.addProperty("countDownTime", String.valueOf(listed + 2 * 3600 * 1000L));
        }
        if (status == 612) {
            deal.addProperty("isShowFinishPickCar", 1);
        }
        if (status == 613) {
            deal.addProperty("isShowCompleteTransfer", 1);
        }
        if (seller && (status == 621 || status == 623)) {
            deal.addProperty("isShowButtonForOffer", status == 621 ? 1 : 11);
        }
        if (seller && status == 622) {
            deal.addProperty("isShowButtonForRefund", 1);
        }
    }

    /** The seed's deal of the user whose field holds the value (the one kept, not a copy), waiting in the status. */
    private JsonObject seedDeal(Call call, String field, String value, int status) throws Failure {
        String userId = str(call.requireUser(), "userId");
        for (JsonElement e : seedArray("deals")) {
            JsonObject deal = e.getAsJsonObject();
            if (userId.equals(str(deal, "userId")) && value != null && value.equals(str(deal, field))) {
                if (status >= 0 && deal.get("status").getAsInt() != status) {
                    throw new Failure(30041, "订单状态已变更，请刷新");
                }
                return deal;
            }
        }
        throw new Failure(30040, "订单不存在");
    }

    private static JsonObject moveDeal(JsonObject deal, int status, String statusName) {
        deal.addProperty("status", status);
        deal.addProperty("statusName", statusName);
        return deal;
    }

    private List<JsonObject> marginLogOf(JsonObject user) {
        List<JsonObject> log = marginLogs.computeIfAbsent(str(user, "userId"), k -> new ArrayList<>());
        int logged = 0;
        for (JsonObject entry : log) {
            logged += entry.get("amount").getAsInt();
        }
        int balance = (int) user.get("balance").getAsDouble();
        if (balance != logged) {
            JsonObject entry = new JsonObject();
            entry.addProperty("day", today());
            entry.addProperty("amount", balance - logged);
            entry.addProperty("bak", (balance > logged ? "保证金充值 +" : "保证金扣除 ") + (balance - logged) + "元，余额" + balance + "元");
            log.add(entry);
        }
        return log;
    }

    private List<JsonObject> integralLogOf(JsonObject user) {
        List<JsonObject> log = integralLogs.computeIfAbsent(str(user, "userId"), k -> new ArrayList<>());
        int logged = 0;
        for (JsonObject entry : log) {
            logged += entry.get("amount").getAsInt();
        }
        int zhijin = zhijinOf(user);
        if (zhijin != logged) {
            JsonObject entry = new JsonObject();
            entry.addProperty("day", today());
            entry.addProperty("amount", zhijin - logged);
            entry.addProperty("kind", zhijin > logged ? "1" : "2");
            entry.addProperty("bak", (zhijin > logged ? "获得置金 +" : "使用置金 ") + (zhijin - logged));
            entry.addProperty("currentbalance", String.valueOf(zhijin));
            log.add(entry);
        }
        return log;
    }

    /** The deal's carCityId, or the id of its carCityName among the hall's cities. */
    private String cityIdOf(JsonObject deal) {
        if (str(deal, "carCityId") != null) {
            return str(deal, "carCityId");
        }
        for (JsonElement e : seedArray("hallCities")) {
            if (str(e.getAsJsonObject(), "cityName").equals(str(deal, "carCityName"))) {
                return str(e.getAsJsonObject(), "cityId");
            }
        }
        return null;
    }

    /** The user's 置金 (the seed's "zhijin"), none without one. */
    private static int zhijinOf(JsonObject user) {
        return user.has("zhijin") ? user.get("zhijin").getAsInt() : 0;
    }

    private List<JsonObject> refundsOf(JsonObject user) {
        return refundApplies.computeIfAbsent(str(user, "userId"), k -> new ArrayList<>());
    }

    /** The user's application still under way (审核中 / 审核通过 / 退款中), or null. */
    private JsonObject openRefundOf(JsonObject user) {
        for (JsonObject apply : refundsOf(user)) {
            if (apply.get("refundStatus").getAsInt() <= 2) {
                return apply;
            }
        }
        return null;
    }

    private JsonObject refundOf(JsonObject user, int id) throws Failure {
        for (JsonObject apply : refundsOf(user)) {
            if (apply.get("id").getAsInt() == id) {
                return apply;
            }
        }
        throw new Failure(30005, "退款申请不存在");
    }

    private Object revokeRefund(JsonObject user, int id) throws Failure {
        JsonObject apply = refundOf(user, id);
        if (apply.get("refundStatus").getAsInt() != 0) {
            throw new Failure(30006, "该申请已在处理，不能撤销");
        }
        setRefundStatus(apply, 4);
        return null;
    }

    private static void setRefundStatus(JsonObject apply, int status) {
        apply.addProperty("refundStatus", status);
        apply.addProperty("refundStatusContent", REFUND_STATES[status]);
        apply.addProperty("refundStatusExplain", status == 0 ? "您的退款申请已提交，请耐心等待审核" : status == 4 ? "您已撤销该退款申请" : "");
    }

    // ---- the older app (LoanRepository, /xhttp/...): auction tabs, watch list, personal centre ----

    /** The old app's page of 10 rows: total and this page's rows under the given key. */
    private static JsonObject oldPage(List<JsonObject> rows, int page, int size, String key) {
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(rows.size(), page * size); i++) {
            list.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", rows.size());
        data.add(key, list);
        return data;
    }

    private static JsonArray oldList(List<JsonObject> rows, int page, int size) {
        return oldPage(rows, page, size, "list").getAsJsonArray("list");
    }

    /** A seed car as the old app's OrderBase/Auction reads it (prices in 万, times as text). */
    private JsonObject oldAuction(JsonObject car, JsonObject user) {
        String id = str(car, "auctionCarId");
        JsonObject row = new JsonObject();
        row.addProperty("auctioncarid", id);
        row.addProperty("auctionid", car.get("screenId").getAsInt());
        row.addProperty("carid", car.get("carId").getAsInt());
        row.addProperty("orderid", id);
        row.addProperty("carmodel", str(car, "carTitle"));
        row.addProperty("cartype", str(car, "carBrand"));
        row.addProperty("ym", str(car, "carRegist"));
        row.addProperty("mileage", String.valueOf(mileageOf(car)));
        row.addProperty("city", str(car, "carCityName"));
        row.addProperty("ordercity", str(car, "carCityName"));
        row.addProperty("env", str(car, "carEnv"));
        row.addProperty("grade", str(car, "grade"));
        row.addProperty("minphoto", str(car, "carPic"));
        row.addProperty("iscollection", user != null && followsOf(str(user, "userId")).contains(id) ? 1 : 0);
        row.addProperty("collectionnum", followers(id) > 1 ? 1 : 0);
        // the buyer's own price in 元, 0 before any bid of theirs
        row.addProperty("bidprice", user != null && hasBid(id, str(user, "userId")) ? myPrice(id, str(user, "userId")) : 0);
        row.addProperty("starttime", timeText(str(car, "startTime")));
        row.addProperty("endtime", timeText(str(car, "endTime")));
        row.addProperty("currenttime", now());
        row.addProperty("status", statusOf(car));
        return row;
    }

    private static double mileageOf(JsonObject car) {
        String text = str(car, "carMileage");
        try {
            return text == null ? 0 : Double.parseDouble(text.replaceAll("[^0-9.]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Years since the registration month ("2016-05"), at least 0. */
    private static int ageOf(JsonObject car) {
        String regist = str(car, "carRegist");
        if (regist == null || regist.length() < 4) {
            return 0;
        }
        int year = Integer.parseInt(new SimpleDateFormat("yyyy", Locale.ROOT).format(new Date()));
        return Math.max(0, year - parseOr0(regist.substring(0, 4)));
    }

    private static String timeText(String time) {
        long t = millis(time);
        return t == 0 ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(t));
    }

    private String cityIdOf(String cityName) {
        for (JsonElement e : seedArray("hallCities")) {
            if (str(e.getAsJsonObject(), "cityName").equals(cityName)) {
                return str(e.getAsJsonObject(), "cityId");
            }
        }
        return null;
    }

    /** The seed brand of the old brand id (getBrands hands out the seed ids as extcode), or null. */
    private String oldBrandName(int brandId) {
        for (JsonElement e : seedArray("brands")) {
            if (e.getAsJsonObject().get("id").getAsInt() == brandId) {
                return str(e.getAsJsonObject(), "name");
            }
        }
        return null;
    }

    /**
     * The old filter bar: brand (0 any), mileage (万公里) and age (years) ranges where 0 and 11 mean
     * no bound, emission standard and grade ("" any), and a comma list of city ids ("0" = 全国).
     */
    private boolean matchesOldFilter(JsonObject car, Call call, String cities) {
        int brandId = call.integer(0, "brandId");
        if (brandId > 0 && !String.valueOf(oldBrandName(brandId)).equals(str(car, "carBrand"))) {
            return false;
        }
        double mileage = mileageOf(car);
        int mileageLow = call.integer(0, "mileageLow", "mileageMin");
        int mileageHigh = call.integer(11, "mileageHigh", "mileageMax");
        if (mileageLow > 0 && mileageLow < 11 && mileage < mileageLow || mileageHigh > 0 && mileageHigh < 11 && mileage > mileageHigh) {
            return false;
        }
        int age = ageOf(car);
        int yearLow = call.integer(0, "yearLow", "yearMin");
        int yearHigh = call.integer(11, "yearHigh", "yearMax");
        if (yearLow > 0 && yearLow < 11 && age < yearLow || yearHigh > 0 && yearHigh < 11 && age > yearHigh) {
            return false;
        }
        // 排放标准 comes as the filter's codes, "5,4" for 国五 and 国四
        String env = call.str("env");
        String envCode = String.valueOf("一二三四五六".indexOf(String.valueOf(str(car, "carEnv")).replace("国", "")) + 1);
        if (env != null && !env.isEmpty() && !java.util.Arrays.asList(env.split(",")).contains(envCode)) {
            return false;
        }
        String grade = call.str("grade");
        if (grade != null && !grade.isEmpty() && !grade.contains(String.valueOf(str(car, "grade")))) {
            return false;
        }
        if (cities != null && !cities.isEmpty()) {
            List<String> ids = java.util.Arrays.asList(cities.split(","));
            if (!ids.contains("0") && !ids.contains(str(car, "carCityId"))) {
                return false;
            }
        }
        return true;
    }

    /** sortCode of the old bar: 1/10 time, 2/20 age, 3/30 mileage, 4/40 price; n ascending, n*10 descending. */
    private static void sortOld(List<JsonObject> rows, int sortCode, boolean byStart) {
        int key = sortCode >= 10 ? sortCode / 10 : sortCode;
        java.util.Comparator<JsonObject> order;
        switch (key) {
            case 1:
                order = java.util.Comparator.comparingLong(c -> millis(str(c, byStart ? "startTime" : "endTime")));
                break;
            case 2:
                order = java.util.Comparator.comparingInt(BackendStandIn::ageOf);
                break;
            case 3:
                order = java.util.Comparator.comparingDouble(BackendStandIn::mileageOf);
                break;
            case 4:
                order = java.util.Comparator.comparingDouble(c -> c.get("currentPrice").getAsDouble());
                break;
            default:
                return;
        }
        rows.sort(sortCode >= 10 ? order.reversed() : order);
    }

    private List<JsonObject> oldCollects(JsonObject user) {
        List<JsonObject> rows = new ArrayList<>();
        for (String id : followsOf(str(user, "userId"))) {
            JsonObject car = findCar(id);
            if (car != null) {
                rows.add(oldAuction(car, user));
            }
        }
        return rows;
    }

    /** Messages of the old message list: the published notices, the newest with the highest id. */
    private List<JsonObject> oldMessages() {
        List<JsonObject> notices = publishedNotices();
        List<JsonObject> rows = new ArrayList<>();
        for (int i = 0; i < notices.size(); i++) {
            JsonObject notice = notices.get(i);
            JsonObject message = new JsonObject();
            message.addProperty("id", notices.size() - i);
            message.addProperty("title", str(notice, "title"));
            message.addProperty("content", str(notice, "content"));
            message.addProperty("pubTime", notice.get("pubTime").getAsLong());
            rows.add(message);
        }
        return rows;
    }

    private void registerOldAppServices() {
        // 正在竞拍 (502) / 等待竞拍 (501) tabs of MainAuctionActivity
        register("fetchAuctions", call -> {
            JsonObject user = call.user();
            int status = call.integer(502, "auctionStatus");
            List<JsonObject> matching = new ArrayList<>();
            for (JsonObject car : cars) {
                if (statusOf(car) == status && matchesOldFilter(car, call, call.str("selectedCities"))) {
                    matching.add(car);
                }
            }
            sortOld(matching, call.integer(0, "sortCode"), status == 501);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject car : matching) {
                rows.add(oldAuction(car, user));
            }
            return oldPage(rows, Math.max(1, call.integer(1, "currentPage")), 10, "auctions");
        });
        // the filter screen's count of matching cars: of a tab with its cities, or of the bid history
        register("searchWithCities", call -> {
            int status = call.integer(502, "fragmentId");
            int n = 0;
            for (JsonObject car : cars) {
                if (statusOf(car) == status && matchesOldFilter(car, call, call.str("cities"))) {
                    n++;
                }
            }
            return n;
        });
        register("search", call -> {
            JsonObject user = call.requireUser();
            int n = 0;
            for (JsonObject car : cars) {
                if (hasBid(str(car, "auctionCarId"), str(user, "userId")) && matchesOldFilter(car, call, null)) {
                    n++;
                }
            }
            return n;
        });
        // the city picker: 全国 and the hall cities with the number of cars of the tab's status
        register("getRegions", call -> {
            int status = call.integer(502, "auctionStatus");
            JsonArray regions = new JsonArray();
            int all = 0;
            for (JsonObject car : cars) {
                all += statusOf(car) == status || status == 499 ? 1 : 0;
            }
            JsonObject nationwide = new JsonObject();
            nationwide.addProperty("id", "0");
            nationwide.addProperty("name", "全国");
            nationwide.addProperty("num", all);
            regions.add(nationwide);
            for (JsonElement e : seedArray("hallCities")) {
                JsonObject city = e.getAsJsonObject();
                int n = 0;
                for (JsonObject car : cars) {
                    if (str(city, "cityId").equals(str(car, "carCityId")) && (statusOf(car) == status || status == 499)) {
                        n++;
                    }
                }
                JsonObject region = new JsonObject();
                region.addProperty("id", str(city, "cityId"));
                region.addProperty("name", str(city, "cityName"));
                region.addProperty("num", n);
                regions.add(region);
            }
            return regions;
        });
        // 收藏 / 取消收藏 (auction.buyer.addcollect / delcollect)
        register("addcollect", call -> {
            JsonObject user = call.requireUser();
            String id = call.str("auctionCarId");
            if (findCar(id) == null) {
                throw new Failure(30004, "车辆不存在");
            }
            followsOf(str(user, "userId")).add(id);
            return null;
        });
        register("delcollect", call -> {
            JsonObject user = call.requireUser();
            if (!followsOf(str(user, "userId")).remove(call.str("auctionCarId"))) {
                throw new Failure(30005, "该车未收藏");
            }
            return null;
        });
        // 我的关注: a page (the request's state is the page number) or all of it
        register("loadCollects", call -> oldPage(oldCollects(call.requireUser()), Math.max(1, call.integer(1, "state")), 10, "auctions"));
        register("loadAllCollects", call -> oldCollects(call.requireUser()));
        // 竞拍历史: the cars the user bid on, the latest bid first
        register("getBiddenList", call -> {
            JsonObject user = call.requireUser();
            String userId = str(user, "userId");
            List<JsonObject> matching = new ArrayList<>();
            Map<JsonObject, String> lastBidTime = new HashMap<>();
            for (JsonObject car : cars) {
                List<JsonObject> carBids = bids.get(str(car, "auctionCarId"));
                String toCity = call.str("toCityID");
                if (carBids == null || !hasBid(str(car, "auctionCarId"), userId) || !matchesOldFilter(car, call, toCity)) {
                    continue;
                }
                for (JsonObject b : carBids) {
                    if (userId.equals(str(b, "userId"))) {
                        lastBidTime.put(car, str(b, "time"));
                    }
                }
                matching.add(car);
            }
            int sortCode = call.integer(0, "sortCode");
            if (sortCode == 0) {
                matching.sort((a, b) -> String.valueOf(lastBidTime.get(b)).compareTo(String.valueOf(lastBidTime.get(a))));
            } else {
                sortOld(matching, sortCode, false);
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject car : matching) {
                JsonObject row = oldAuction(car, user);
                List<JsonObject> carBids = bids.get(str(car, "auctionCarId"));
                row.addProperty("bidprice", formatWan(myPrice(str(car, "auctionCarId"), userId)));
                row.addProperty("firstbid", userId.equals(str(carBids.get(0), "userId")) ? "1" : "0");
                rows.add(row);
            }
            return oldList(rows, Math.max(1, call.integer(1, "nextPage")), 10);
        });
        // 交易记录: category 0 the deals not picked up yet, 1 the finished ones (交易完成)
        register("loadTransactions", call -> {
            JsonObject user = call.requireUser();
            int category = call.integer(0, "category");
            String cities = call.str("city");
            List<String> cityIds = cities == null || cities.isEmpty() ? null : java.util.Arrays.asList(cities.split(","));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject deal : dealsOf(user)) {
                boolean finished = deal.get("status").getAsInt() == 605;
                String cityId = deal.has("carCityId") ? str(deal, "carCityId") : cityIdOf(str(deal, "carCityName"));
                if (finished != (category == 1) || cityIds != null && !cityIds.contains("0") && !cityIds.contains(cityId)) {
                    continue;
                }
                double price = deal.get("finalPrice").getAsDouble();
                JsonObject row = new JsonObject();
                row.addProperty("auctioncarid", str(deal, "auctionCarId"));
                row.addProperty("orderid", str(deal, "orderId"));
                row.addProperty("carid", deal.get("carId").getAsInt());
                row.addProperty("carmodel", str(deal, "carTitle"));
                row.addProperty("ym", str(deal, "carRegist"));
                row.addProperty("mileage", String.valueOf(mileageOf(deal)));
                row.addProperty("city", str(deal, "carCityName"));
                row.addProperty("env", str(deal, "carEnv"));
                row.addProperty("status", deal.get("status").getAsInt());
                row.addProperty("bidprice", formatWan(price));
                row.addProperty("settlementprice", formatWan(price));
                row.addProperty("servicefee", String.valueOf((int) (price * 0.01)));
                row.addProperty("logisticfee", "0");
                row.addProperty("validbidcount", bids.getOrDefault(str(deal, "auctionCarId"), new ArrayList<>()).size());
                row.addProperty("cartookstatus", finished ? "已提车" : "待提车");
                row.addProperty("starttime", timeText(str(deal, "startTime")));
                row.addProperty("endtime", timeText(str(deal, "endTime")));
                rows.add(row);
            }
            int size = Math.max(1, call.integer(10, "pageSize"));
            return oldPage(rows, Math.max(1, call.integer(1, "currentPage")), size, "transactions");
        });
        // 个人中心 (auction.buyer.mycenter): the account grade follows the deposit (5000 签约, 2000 试用)
        register("mycenter", call -> {
            JsonObject user = call.requireUser();
            int margin = (int) user.get("balance").getAsDouble();
            String grade = margin >= 5000 ? "签约" : margin >= 2000 ? "试用" : "演示";
            JsonObject center = new JsonObject();
            center.addProperty("currentmargin", margin);
            center.addProperty("currentbalance", zhijinOf(user));
            center.addProperty("follownum", followsOf(str(user, "userId")).size());
            center.addProperty("buyergrade", grade);
            // 签约: no daily limit (shown above 40); 试用: one car; 演示: no bids
            center.addProperty("bargincount", margin >= 5000 ? 99 : margin >= 2000 ? 1 : 0);
            center.addProperty("maxid", oldMessages().size());
            center.addProperty("status", margin >= 2000 ? "1" : "3");
            return center;
        });
        register("loadMessages", call -> oldList(oldMessages(), Math.max(1, call.integer(1, "currentPage")), 10));
        // brands and models of the car-source rules and the filter's brand list
        Service brands = call -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : brandsByLetter()) {
                JsonObject brand = new JsonObject();
                brand.addProperty("name", str(e.getAsJsonObject(), "name"));
                brand.addProperty("extcode", str(e.getAsJsonObject(), "id"));
                brand.addProperty("letter", str(e.getAsJsonObject(), "letter"));
                list.add(brand);
            }
            return list;
        };
        register("getBrands", brands);
        register("requestBrands", brands);
        register("loadModels", call -> {
            String brandId = call.str("brandId");
            JsonArray list = new JsonArray();
            for (JsonElement e : seed.getAsJsonObject("carCatalog").getAsJsonArray("models")) {
                JsonObject model = e.getAsJsonObject();
                if (String.valueOf(brandId).equals(str(model, "brandId"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("brandid", brandId);
                    row.addProperty("brandname", oldBrandName(parseOr0(brandId)));
                    row.addProperty("extcode", str(model, "id"));
                    row.addProperty("modelname", str(model, "title"));
                    list.add(row);
                }
            }
            return list;
        });
        // car-source rules: the same rules as the subscriptions of the current app (max 5)
        register("loadRules", call -> rulesOf(call.requireUser()));
        register("subscribeCarSource", call -> {
            List<JsonObject> rules = rulesOf(call.requireUser());
            if (rules.size() >= 5) {
                throw new Failure(30030, "最多可添加5个订阅");
            }
            String text = call.str("rule");
            JsonElement rule = text == null ? null : JsonParser.parseString(text);
            if (rule == null || !rule.isJsonObject()) {
                throw new Failure(40001, "参数错误");
            }
            JsonObject saved = rule.getAsJsonObject();
            if (!saved.has("brandModels") || !saved.get("brandModels").isJsonArray()) {
                saved.add("brandModels", new JsonArray());
            }
            saved.addProperty("subscriptionId", String.valueOf(nextRuleId++));
            rules.add(saved);
            return null;
        });
        // 保证金 / 置金 records, newest first
        register("loadMarginRecords", call -> oldRecords(marginLogOf(call.requireUser()), call));
        register("loadZhijinRecords", call -> oldRecords(integralLogOf(call.requireUser()), call));
        register("updatePassword", call -> {
            JsonObject user = call.requireUser();
            String oldPwd = require(call, "oldPwd", "请输入原密码");
            String newPwd = require(call, "newPwd", "请输入新密码");
            if (!newPwd.equals(call.str("confirmPwd"))) {
                throw new Failure(20115, "两次输入的密码不一致");
            }
            String password = str(user, "password");
            if (!samePassword(oldPwd, password)) {
                throw new Failure(20113, "原密码错误");
            }
            if (!newPwd.matches("^[a-zA-Z0-9]{6,18}$")) {
                throw new Failure(20114, "密码为6-18位字母或数字");
            }
            user.addProperty("password", newPwd);
            return null;
        });
        // 帮助中心 (1) / 关于我们 (2) pages as HTML
        register("getWebPage", call -> {
            int type = call.integer(0, "type");
            if (type == 1) {
                return "<html><body><h3>帮助中心</h3><p>竞拍：在“正在竞拍”中出价，结束时出价最高者成交。</p>"
                        + "<p>保证金：充值 2000 元为试用账户，5000 元为签约账户。</p></body></html>";
            }
            if (type == 2) {
                return "<html><body><h3>关于我们</h3><p>二手车在线竞拍平台。</p></body></html>";
            }
            throw new Failure(40001, "页面不存在");
        });
    }

    /** Deposit/置金 history as Baozhengjin/Zhijin rows (des, createTime, amount), newest first. */
    private static JsonArray oldRecords(List<JsonObject> log, Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (int i = log.size() - 1; i >= 0; i--) {
            JsonObject entry = log.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("des", str(entry, "bak"));
            row.addProperty("createTime", str(entry, "day"));
            row.addProperty("amount", entry.get("amount").getAsDouble());
            rows.add(row);
        }
        return oldList(rows, Math.max(1, call.integer(1, "targetPage")), Math.max(1, call.integer(10, "pageSize")));
    }
}
