package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A stand-in of the message center's socket node that com.rennevel.chezhibao.msg.mobile.MobileClient
 * connects to: plain TCP on 127.0.0.1, each frame a 4-byte big-endian length followed by UTF-8
 * JSON {"header":{"type":b},"body":…} (the MessageType bytes of the client).
 *
 * A device logs in with LOGIN_REQ {appId, devicdId}; a known appId gets LOGIN_RESP 0, any other
 * login gets LOGIN_RESP -1 and the link is closed. HEARTBEAT_REQ is answered with HEARTBEAT_RESP;
 * a link that sends nothing for the idle time is dropped. {@link #push} sends a PUSH_REQ
 * {rid, rdata} to a logged-in device; PUSH_RESP and DEBUG_RESP frames are kept as receipts.
 */
public class MessageServerStandIn {
    static final byte LOGIN_REQ = 4;
    static final byte LOGIN_RESP = 5;
    static final byte HEARTBEAT_REQ = 6;
    static final byte HEARTBEAT_RESP = 7;
    static final byte PUSH_REQ = 8;
    static final byte PUSH_RESP = 9;
    static final byte DEBUG_RESP = 11;

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final ServerSocket serverSocket;
    private final Set<Integer> appIds;
    private final int idleTimeoutMillis;
    /** deviceId to its logged-in link. */
    private final Map<String, Link> links = new ConcurrentHashMap<>();
    private final List<JsonObject> receipts = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean running = true;

    private MessageServerStandIn(int port, Set<Integer> appIds, int idleTimeoutMillis) throws IOException {
        this.serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        this.appIds = appIds;
        this.idleTimeoutMillis = idleTimeoutMillis;
    }

    /** Starts a node on the port (0 = a free port) that accepts logins of the given app ids. */
    public static MessageServerStandIn start(int port, Set<Integer> appIds, int idleTimeoutMillis) throws IOException {
        MessageServerStandIn node = new MessageServerStandIn(port, appIds, idleTimeoutMillis);
        Thread acceptor = new Thread(node::acceptLoop, "message-node-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return node;
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    /** The node address getNodeHost hands out: a URL with a port, as the client parses it with java.net.URL. */
    public String nodeUrl() {
        return "http://127.0.0.1:" + port();
    }

    public boolean isOnline(String deviceId) {
        return links.containsKey(deviceId);
    }

    /**
     * Pushes rdata to the device as a PUSH_REQ. Returns the rid of the push, or null when the
     * device is not logged in.
     */
    public String push(String deviceId, Map<String, ?> rdata) throws IOException {
        Link link = links.get(deviceId);
        if (link == null) {
            return null;
        }
        String rid = UUID.randomUUID().toString().replace("-", "");
        JsonObject body = new JsonObject();
        body.addProperty("rid", rid);
        body.add("rdata", GSON.toJsonTree(rdata));
        link.send(PUSH_REQ, body);
        return rid;
    }

    /** Drops the device's link from the node side, as a node restart would. */
    public boolean disconnect(String deviceId) {
        Link link = links.remove(deviceId);
        if (link == null) {
            return false;
        }
        link.close();
        return true;
    }

    /** PUSH_RESP and DEBUG_RESP frames received so far, each as {deviceId, type, body}. */
    public List<JsonObject> receipts() {
        synchronized (receipts) {
            return new ArrayList<>(receipts);
        }
    }

    public void stop() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Link link : links.values()) {
            link.close();
        }
        links.clear();
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket socket = serverSocket.accept();
                socket.setSoTimeout(idleTimeoutMillis);
                socket.setTcpNoDelay(true);
                Link link = new Link(socket);
                Thread reader = new Thread(link::readLoop, "message-node-link");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                if (running) {
                    System.out.println("message node: accept failed: " + e);
                }
            }
        }
    }

    /** One device link. */
    private class Link {
        private final Socket socket;
        private final DataInputStream in;
        private final DataOutputStream out;
        private String deviceId;

        Link(Socket socket) throws IOException {
            this.socket = socket;
            this.in = new DataInputStream(socket.getInputStream());
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        void readLoop() {
            try {
                while (running) {
                    int length = in.readInt();
                    if (length < 0 || length > (1 << 20)) {
                        throw new IOException("bad frame length " + length);
                    }
                    byte[] frame = new byte[length];
                    in.readFully(frame);
                    handle(JsonParser.parseString(new String(frame, StandardCharsets.UTF_8)).getAsJsonObject());
                }
            } catch (SocketTimeoutException e) {
                System.out.println("message node: " + deviceId + " idle, link dropped");
            } catch (EOFException | SocketException e) {
                // the device closed the link
            } catch (IOException | RuntimeException e) {
                System.out.println("message node: " + deviceId + " link failed: " + e);
            } finally {
                close();
            }
        }

        private void handle(JsonObject message) throws IOException {
            JsonObject header = message.has("header") && message.get("header").isJsonObject() ? message.getAsJsonObject("header") : null;
            byte type = header == null || !header.has("type") ? 0 : header.get("type").getAsByte();
            JsonElement body = message.has("body") ? message.get("body") : JsonNull.INSTANCE;
            switch (type) {
                case LOGIN_REQ:
                    login(body);
                    break;
                case HEARTBEAT_REQ:
                    if (deviceId != null) {
                        send(HEARTBEAT_RESP, JsonNull.INSTANCE);
                    }
                    break;
                case PUSH_RESP:
                case DEBUG_RESP:
                    if (deviceId != null) {
                        JsonObject receipt = new JsonObject();
                        receipt.addProperty("deviceId", deviceId);
                        receipt.addProperty("type", type);
                        receipt.add("body", body);
                        receipts.add(receipt);
                    }
                    break;
                default:
                    System.out.println("message node: unsupported message type " + type + " from " + deviceId);
            }
        }

        private void login(JsonElement body) throws IOException {
            JsonObject device = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
            Integer appId = device.has("appId") && !device.get("appId").isJsonNull() ? device.get("appId").getAsInt() : null;
            String id = device.has("devicdId") && !device.get("devicdId").isJsonNull() ? device.get("devicdId").getAsString() : null;
            if (appId == null || !appIds.contains(appId) || id == null || id.isEmpty()) {
                send(LOGIN_RESP, new JsonPrimitive(-1));
                close();
                return;
            }
            deviceId = id;
            Link previous = links.put(id, this);
            if (previous != null && previous != this) {
                previous.close();
            }
            send(LOGIN_RESP, new JsonPrimitive(0));
        }

        synchronized void send(byte type, JsonElement body) throws IOException {
            JsonObject header = new JsonObject();
            header.addProperty("type", type);
            JsonObject message = new JsonObject();
            message.add("header", header);
            message.add("body", body);
            byte[] bytes = GSON.toJson(message).getBytes(StandardCharsets.UTF_8);
            out.writeInt(bytes.length);
            out.write(bytes);
            out.flush();
        }

        void close() {
            if (deviceId != null) {
                links.remove(deviceId, this);
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
