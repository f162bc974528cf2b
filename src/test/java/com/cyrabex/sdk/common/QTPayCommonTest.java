package com.cyrabex.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.cyrabex.sdk.base.ConfigParams;
import com.cyrabex.sdk.utils.SharedPreferencesAccess;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void settingTheConsumptionResultSendsItsValueUnderTheSign() {
        Application app = RuntimeEnvironment.getApplication();
        QTPayCommon qt = QTPayCommon.getInstance(app);
        SharedPreferencesAccess.getInstance(app).putString("API_URL", server.url() + "/xhttp");
        qt.setAppInfo("qt-app", "qt-key", "wx-app");
        qt.setUserToken("qt-token");
        ConfigParams.qtOrderId = "QT-ORDER-1";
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
        SignedIn.await(() -> !received.isEmpty());

        Map<String, Object> params = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : received.get(0).entrySet()) {
            params.put(e.getKey(), e.getValue().getAsString());
        }
        assertEquals("QT-ORDER-1", params.get("order_id"));
        assertTrue(params.toString(), params.containsValue("consumed"));
        assertEquals(CommonValue.getSignValue(params), params.get("sign"));
    }
}
