/*
 * Runs a MobileClient against a BackendStandIn and the message node that backend names. Each test
 * builds its client through client(), which registers it for teardown, sends every log level into
 * one shared list and every push into a blocking queue. The test then calls connect() and watches
 * three things: the node's online state, the push queue and the collected log lines, so exact log
 * text is part of what is checked. Connecting, heartbeats and reconnects run off the test thread,
 * so most checks poll through await instead of asserting at once.
 */
package com.rennevel.chezhibao.msg.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.rennevel.chezhibao.socket.intf.LogCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.server.BackendStandIn;
import stubs.server.MessageServerStandIn;

/**
 * The push client: signed getNodeHost on the backend stand-in, then the socket node it names
 * (login, heartbeat, pushes). Plain JVM: nothing of Android is involved.
 */
public class MobileClientTest {
    private static final String APP_KEY = "auction-android";
    private static final String APP_SECRET = "8fed5f4143890a48";
    private static final int APP_ID = 3;

    /**
     * Started fresh before each test and stopped after that test's clients are closed.
     */
    private BackendStandIn server;
    private final List<MobileClient> clients = new CopyOnWriteArrayList<>();
    /**
     * The client's own threads write here through the log callback while the test thread streams
     * it, so a copy-on-write list lets both run without locking.
     */
    private final List<String> log = new CopyOnWriteArrayList<>();
    /**
     * Each push's rdata map arrives here; poll with a timeout lets a test wait for delivery.
     */
    private final BlockingQueue<Map> pushes = new LinkedBlockingQueue<>();

    @Before
    public void startServer() throws Exception {
        // Started with 0; clients reach it afterwards only through server.url().
        server = BackendStandIn.start(0);
    }

    @After
    public void stopAll() {
        // Closes every client that client() created, before the server goes away.
        for (MobileClient client : clients) {
            client.close();
        }
        server.stop();
    }

    /**
     * The log callback is installed before init, so anything init or connect logs lands in log.
     * All four levels go to the same list, and error drops its throwable.
     */
    private MobileClient client(String secret, int appId, String deviceId) {
        MobileClient client = new MobileClient(APP_KEY, secret, server.url());
        clients.add(client);
        client.setLogCallBack(new LogCallBack() {
            @Override
            public void debug(String msg) {
                log.add(msg);
            }

            @Override
            public void info(String msg) {
                log.add(msg);
            }

            @Override
            public void warn(String msg) {
                log.add(msg);
            }

            @Override
            public void error(String msg, Throwable e) {
                log.add(msg);
            }
        });
        client.init(appId, deviceId);
        client.setListener(pushes::add);
        return client;
    }

    /**
     * Polls the condition up to 200 times, 50 ms apart, which is about 10 seconds, then fails with
     * "timed out".
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    private static Map<String, Object> data(String title, int carId) {
        Map<String, Object> rdata = new HashMap<>();
        rdata.put("title", title);
        rdata.put("carId", carId);
        return rdata;
    }

    @Test
    public void connectsLogsInAndHandsAPushToTheListener() throws Exception {
        MobileClient client = client(APP_SECRET, APP_ID, "dev-1");
        client.connect();

        MessageServerStandIn node = server.messageNode();
        // Waits for both sides of the login, so the push is not sent before the client can receive
        // it.
        await(() -> node.isOnline("dev-1") && client.isConnect());

        assertNotNull(node.push("dev-1", data("您关注的车辆已开拍", 5001)));
        Map rdata = pushes.poll(5, TimeUnit.SECONDS);
        assertNotNull("no push reached the listener", rdata);
        assertEquals("您关注的车辆已开拍", rdata.get("title"));
        // Read as a Number so the check holds whatever numeric type decoding the push produced for
        // carId.
        assertEquals(5001, ((Number) rdata.get("carId")).intValue());
    }

    @Test
    public void heartbeatsAreSentAfterLoginAndAnswered() throws Exception {
        MobileClient client = client(APP_SECRET, APP_ID, "dev-1");
        // A period of 1 lets two heartbeat answers, counted by the exact log line 收到心跳应答, arrive
        // well inside await's window.
        client.setHeartBeatPeriod(1);
        client.connect();

        await(() -> log.stream().filter("收到心跳应答"::equals).count() >= 2);
        assertTrue(server.messageNode().isOnline("dev-1"));
    }

    @Test
    public void aWrongSecretGetsNoNodeAndNeverConnects() throws Exception {
        MobileClient client = client("not-the-secret", APP_ID, "dev-2");
        client.connect();

        // There is no await here: connect is expected to have already logged a message containing
        // 签名错误 by the time it returns.
        assertFalse(client.isConnect());
        assertTrue(log.toString(), log.stream().anyMatch(m -> m.contains("签名错误")));
        assertFalse(server.messageNode().isOnline("dev-2"));
    }

    @Test
    public void aDroppedLinkIsReconnectedAndTheNextPushArrives() throws Exception {
        MobileClient client = client(APP_SECRET, APP_ID, "dev-1");
        // The field is set directly to 1 so the reconnect after the node drops the link happens
        // inside await's window.
        client.reTryPeriod = 1;
        client.connect();
        MessageServerStandIn node = server.messageNode();
        await(() -> node.isOnline("dev-1"));

        assertTrue(node.disconnect("dev-1"));
        // Online again means the client reconnected and logged in anew, not just that the socket
        // reopened.
        await(() -> node.isOnline("dev-1"));

        node.push("dev-1", data("您的出价已被超越", 5002));
        Map rdata = pushes.poll(5, TimeUnit.SECONDS);
        assertNotNull("no push after the reconnect", rdata);
        assertEquals("您的出价已被超越", rdata.get("title"));
    }

    @Test
    public void closeEndsTheLinkForGood() throws Exception {
        MobileClient client = client(APP_SECRET, APP_ID, "dev-1");
        client.connect();
        MessageServerStandIn node = server.messageNode();
        await(() -> node.isOnline("dev-1"));

        client.close();
        await(() -> !node.isOnline("dev-1"));
        // After the node shows the device offline, the test waits another 500 ms and checks again,
        // so a late reconnect would still be caught.
        Thread.sleep(500);

        assertFalse(node.isOnline("dev-1"));
        assertFalse(client.isConnect());
    }

    @Test
    public void aRefusedLoginIsRetriedOnlyAfterTheRetryPeriod() throws Exception {
        // An app id other than APP_ID makes the node refuse the login.
        MobileClient client = client(APP_SECRET, 99, "dev-3");
        client.connect();

        await(() -> log.stream().anyMatch(m -> m.startsWith("登录被拒绝")));
        // Only one 登录被拒绝 line may exist one second after the first, so a retry period of under a
        // second would fail the count.
        Thread.sleep(1000);
        assertEquals(1, log.stream().filter(m -> m.startsWith("登录被拒绝")).count());
        assertFalse(server.messageNode().isOnline("dev-3"));
        await(() -> !client.isConnect());
    }
}
