package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The face/ID SDK server (/mybankv21/*, com.base.UrlConst on the stand-in's host). Answers are its
 * JPResult envelope {"returnCode":"0"|"1","error":{returnCode,returnMessage,returnUserMessage},"data":…}.
 * config/face gives the liveness plan to a person of the seed. Blocks of a file (upload/chunk,
 * upload/partImage) are multipart parts keyed by fileKey and must come
 * in order (blockId = blocks so far + 1); the block with isEnd "1" completes the file. check-by-idno
 * matches only a completed file, and its result is "1" when idno and name belong to one seed user.
 */
public class FaceIdStandIn {
    private static final Gson GSON = new Gson();

    private final JsonObject seed;
    private final String host;
    /** fileKey to the bytes received so far, the number of blocks and whether it is complete. */
    private final Map<String, ByteArrayOutputStream> files = new LinkedHashMap<>();
    private final Map<String, Integer> blocks = new HashMap<>();
    private final Map<String, Boolean> complete = new HashMap<>();
    /** fileKey to the fields of its last block (network type and so on). */
    private final Map<String, Map<String, String>> lastFields = new HashMap<>();

    FaceIdStandIn(HttpServer server, JsonObject seed) {
        this.seed = seed;
        this.host = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/mybankv21/", this::serve);
    }

    /** The bytes of a completed upload, or null. */
    public synchronized byte[] completedFile(String fileKey) {
        return Boolean.TRUE.equals(complete.get(fileKey)) ? files.get(fileKey).toByteArray() : null;
    }

    /** The form fields of the last block received for the file, or null. */
    public synchronized Map<String, String> lastBlockFields(String fileKey) {
        return lastFields.get(fileKey);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> fields = new HashMap<>();
        Map<String, byte[]> parts = new HashMap<>();
        if (type != null && type.startsWith("multipart/form-data")) {
            readMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()), fields, parts);
        } else {
            readForm(new String(body, StandardCharsets.UTF_8), fields);
        }
        JsonObject answer;
        synchronized (this) {
            if (path.endsWith("/faceui/config/face")) {
                answer = config(fields);
            } else if (path.endsWith("/faceui/upload/chunk") || path.endsWith("/upload/partImage")) {
                answer = block(fields, parts.get("chunk"));
            } else if (path.endsWith("/faceui/face/check-by-idno")) {
                answer = check(fields);
            } else {
                answer = failure("404", "no such service: " + path);
            }
        }
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject block(Map<String, String> fields, byte[] chunk) {
        String fileKey = fields.get("fileKey");
        if (fileKey == null || fileKey.isEmpty() || chunk == null) {
            return failure("1001", "缺少文件块");
        }
        if (Boolean.TRUE.equals(complete.get(fileKey))) {
            return failure("1002", "文件已上传完成");
        }
        int expected = blocks.getOrDefault(fileKey, 0) + 1;
        if (!String.valueOf(expected).equals(fields.get("blockId"))) {
            return failure("1003", "块序号不连续，应为" + expected);
        }
        files.computeIfAbsent(fileKey, k -> new ByteArrayOutputStream()).write(chunk, 0, chunk.length);
        blocks.put(fileKey, expected);
        boolean end = "1".equals(fields.get("isEnd"));
        complete.put(fileKey, end);
        lastFields.put(fileKey, fields);
        JsonObject data = new JsonObject();
        data.addProperty("blockId", String.valueOf(expected));
        data.addProperty("isEnd", end);
        if (end) {
            data.addProperty("url", host + "/mybankv21/files/" + fileKey);
        }
        return success(data);
    }

    /**
     * The liveness plan for a person of the seed (idno and name of one user): four motions, as the
     * Base64 JSON the SDK reads from fileKey, with a new uuid and event id per request.
     */
    private JsonObject config(Map<String, String> fields) {
        if (isEmpty(fields.get("appID")) || isEmpty(fields.get("idno")) || isEmpty(fields.get("name"))) {
            return failure("3001", "参数缺失");
        }
        if (!knownPerson(fields.get("idno"), fields.get("name"))) {
            return failure("3002", "身份证号与姓名不匹配");
        }
        String uuid = java.util.UUID.randomUUID().toString();
        JsonObject plan = new JsonObject();
        plan.addProperty("uuid", uuid);
        plan.addProperty("userid", fields.get("idno"));
        plan.addProperty("plan", "1");
        com.google.gson.JsonArray action = new com.google.gson.JsonArray();
        for (String motion : new String[] {"BLINK", "MOUTH", "NOD", "YAW"}) {
            action.add(motion);
        }
        plan.add("action", action);
        plan.addProperty("threshold", "0.6");
        plan.addProperty("lost", "0");
        plan.addProperty("num", String.valueOf(action.size()));
        plan.addProperty("outType", "singleImg");
        JsonObject data = new JsonObject();
        data.addProperty("fileKey", java.util.Base64.getEncoder().encodeToString(
                GSON.toJson(plan).getBytes(StandardCharsets.UTF_8)));
        data.addProperty("packageSize", 64);
        data.addProperty("prepareTime", 3);
        data.addProperty("style", 1);
        data.addProperty("eventID", "EV-" + uuid.substring(0, 8));
        return success(data);
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private boolean knownPerson(String idno, String name) {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.has("card") && user.get("card").getAsString().equalsIgnoreCase(String.valueOf(idno))
                    && user.get("name").getAsString().equals(name)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject check(Map<String, String> fields) {
        if (completedFile(fields.get("fileKey")) == null) {
            return failure("2001", "人脸数据未上传");
        }
        JsonObject data = new JsonObject();
        // Only two things decide this result: a completed upload must exist under the fileKey, and
        // idno and name must match one seed user. The uploaded bytes are never examined. A real
        // face check by ID number compares the captured face with the identity it is checked
        // against.
        data.addProperty("result", knownPerson(fields.get("idno"), fields.get("name")) ? "1" : "0");
        return success(data);
    }

    private static JsonObject success(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("returnCode", "0");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject failure(String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("returnCode", code);
        error.addProperty("returnMessage", message);
        error.addProperty("returnUserMessage", message);
        JsonObject answer = new JsonObject();
        answer.addProperty("returnCode", "1");
        answer.add("error", error);
        return answer;
    }

    private static void readForm(String body, Map<String, String> into) {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Splits a multipart body at its boundary: parts with a filename are files, the others text fields. */
    static void readMultipart(byte[] body, String boundary, Map<String, String> fields, Map<String, byte[]> parts) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int at = text.indexOf(delimiter);
        while (at >= 0) {
            int start = at + delimiter.length();
            if (text.startsWith("--", start)) {
                break;
            }
            int next = text.indexOf("\r\n" + delimiter, start);
            if (next < 0) {
                break;
            }
            String part = text.substring(start + 2, next);
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd >= 0) {
                String headers = part.substring(0, headerEnd);
                String value = part.substring(headerEnd + 4);
                String name = attribute(headers, "name");
                if (name != null) {
                    byte[] raw = value.getBytes(StandardCharsets.ISO_8859_1);
                    if (attribute(headers, "filename") != null) {
                        parts.put(name, raw);
                    } else {
                        fields.put(name, new String(raw, StandardCharsets.UTF_8));
                    }
                }
            }
            at = next + 2;
        }
    }

    private static String attribute(String headers, String name) {
        String key = " " + name + "=\"";
        int from = headers.indexOf(key);
        if (from < 0) {
            key = ";" + name + "=\"";
            from = headers.indexOf(key);
        }
        if (from < 0) {
            return null;
        }
        int start = from + key.length();
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }
}
