/*
 * Starts a BackendStandIn, points AppGlobals.BASE_URL at it and gives AppGlobals the Robolectric
 * application as context. The test then calls ApiClient.getCarBrand with an ApiTypeToken so the
 * response is parsed into Result<List<CarBrandBean>>. It checks the parsed values: result code 0,
 * four brands, the first named 大众.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.aldalor.netauction.core.model.Result;
import com.rennevel.aldalor.core.model.CarBrandBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.server.BackendStandIn;

/** A request through ApiClient reaches the server and comes back parsed into the app's model. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        // BASE_URL is static, so each test's server address replaces the previous one before
        // ApiClient is used.
        AppGlobals.BASE_URL = server.url();
        new AppGlobals().setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void carBrandsComeBackAsTheDetectionToolsBrands() throws Exception {
        // The trailing {} makes an anonymous subclass of ApiTypeToken, which keeps the full
        // generic result type available at runtime for parsing.
        Result<List<CarBrandBean>> result = (Result<List<CarBrandBean>>) ApiClient.getInstance()
                .getCarBrand("token", new ApiTypeToken<Result<List<CarBrandBean>>>() {});

        assertEquals(0, result.getResultCode());
        assertEquals(4, result.getResultData().size());
        assertEquals("大众", result.getResultData().get(0).getName());
    }
}
