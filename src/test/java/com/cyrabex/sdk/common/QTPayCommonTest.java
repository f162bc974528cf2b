/*
 * Exercises QTPayCommon against a local HTTP test server started on a free port for each test.
 * Setup stores the server's /xhttp path under API_URL and sets the SDK's app info and user token.
 * Each test then registers a handler for one endpoint name, makes an asynchronous SDK call and
 * waits until the handler or a callback has recorded something. One test checks the fields
 * setResult sends and that their sign equals CommonValue.getSignValue over them. The other checks
 * that a raw query_rule reply reaches onSuccess as a count and a list of Balance.
 */
package com.cyrabex.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.cyrabex.sdk.base.ConfigParams;
import com.cyrabex.sdk.entity.Balance;
import com.cyrabex.sdk.utils.SharedPreferencesAccess;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.BackendStandIn;

/** The QT pay SDK's calls to its server (QTPayCommon), answered by the stand-in under /xhttp. */
@RunWith(RobolectricTestRunner.class)
public class QTPayCommonTest {
    private BackendStandIn server;
    private QTPayCommon qt;

    @Before
    public void startServer() throws Exception {
        // Port 0 takes any free port; url() reports the port actually bound, so the API URL is
        // built from it.
        server = BackendStandIn.start(0);
        Application app = RuntimeEnvironment.getApplication();
        qt = QTPayCommon.getInstance(app);
        // The SDK's calls in these tests go to the base URL stored under this shared-preferences
        // key.
        SharedPreferencesAccess.getInstance(app).putString("API_URL", server.url() + "/xhttp");
        qt.setAppInfo("qt-app", "qt-key", "wx-app");
        qt.setUserToken("qt-token");
    }

    @After
    public void stopServer() {
        // Stopped after each test so the next test gets its own server.
        server.stop();
    }

    @Test
    public void settingTheConsumptionResultSendsItsValueUnderTheSign() {
        // The order id is a static field, so it is set before setResult, which is expected to send
        // it as order_id.
        ConfigParams.qtOrderId = "QT-ORDER-1";
        // A thread-safe list, because the handler runs on the server's thread while the test
        // thread polls it.
        List<JsonObject> received = new CopyOnWriteArrayList<>();
        server.register("set_result", call -> {
            received.add(call.params);
            return new JsonObject();
        });

        qt.setResult("consumed", new QTCallBack() {
            @Override
            public void onSuccess(Map<String, Object> resMap) {
            }

            @Override
            public void onError(Map<String, String> errorMap) {
            }
        });
        // Blocks until the server's handler has recorded the request, since the call completes
        // asynchronously.
        SignedIn.await(() -> !received.isEmpty());

        Map<String, Object> params = new HashMap<>();
        // Flattens each JSON value to a String, giving a plain map of the received fields; for
        // example, order_id becomes "QT-ORDER-1".
        for (Map.Entry<String, JsonElement> e : received.get(0).entrySet()) {
            params.put(e.getKey(), e.getValue().getAsString());
        }
        assertEquals("QT-ORDER-1", params.get("order_id"));
        // Only the presence of the value among all fields is checked, not its key; the map is
        // printed if it is missing.
        assertTrue(params.toString(), params.containsValue("consumed"));
        // Recomputes the sign from the received fields and expects it to equal the sign that was
        // sent with them.
        assertEquals(CommonValue.getSignValue(params), params.get("sign"));
    }

    @Test
    public void theStoredValueRulesAreHandedToTheCaller() {
        // Raw sends this body as the complete response: the respcd/resperr envelope and the data
        // object together.
        server.register("query_rule", call -> new BackendStandIn.Raw(JsonParser.parseString(
                "{\"respcd\":\"0000\",\"resperr\":\"\",\"data\":{\"count\":1,"
                        + "\"balances\":[{\"title\":\"充100送10\",\"status\":1}]}}")));
        List<Map<String, Object>> answers = new CopyOnWriteArrayList<>();

        qt.queryRule("", new QTCallBack() {
            @Override
            public void onSuccess(Map<String, Object> resMap) {
                answers.add(resMap);
            }

            @Override
            public void onError(Map<String, String> errorMap) {
                // Errors are recorded too, so a failing call still ends the wait. A null map
                // becomes {error=null} because copying null into a HashMap would throw.
                answers.add(new HashMap<>(errorMap == null ? Map.of("error", "null") : errorMap));
            }
        });
        SignedIn.await(() -> !answers.isEmpty());

        // The expected value is Integer 1, so the JSON number must arrive as an int, not as a
        // double or a Gson element.
        assertEquals(1, answers.get(0).get("count"));
        // The list holds Balance objects, so the title is read through getTitle.
        assertEquals("充100送10", ((List<Balance>) answers.get(0).get("balances")).get(0).getTitle());
    }
}
