/*
 * Sends logins through BuyerApi.getInstance() to a BackendStandIn server and checks the parsed
 * Result<User>. Each test starts the server and sets ApiUrls.apiHost before calling. login() fills
 * a LoginInfo with the account as both account and phone. It then idles Robolectric's main looper
 * until the callback has stored an answer or about four seconds have passed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.aldalor.netauction.core.model.LoginInfo;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import stubs.server.BackendStandIn;

/** A request through BuyerApi reaches the server and comes back parsed into the app's model. */
@RunWith(RobolectricTestRunner.class)
public class BuyerApiTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Result<User> login(String account, String password) throws InterruptedException {
        LoginInfo info = new LoginInfo();
        info.account = account;
        info.phone = account;
        info.password = password;
        // The callback runs after login() has returned from the API call, so its result is passed
        // back through an AtomicReference.
        final AtomicReference<Result<User>> answer = new AtomicReference<>();
        BuyerApi.getInstance().login("test", info, new RequestCallback<Result<User>>() {
            @Override
            public void onSuccess(Result<User> result) {
                answer.set(result);
            }
        });
        // Idling the paused main looper runs whatever the request posted to it; 200 rounds of 20
        // ms bound the wait to roughly 4 s.
        for (int i = 0; i < 200 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A null here means the callback never ran in time, not a server error: a wrong password
        // also arrives through onSuccess, as a result code.
        assertNotNull("no answer from the server", answer.get());
        return answer.get();
    }

    @Test
    public void loginComesBackAsTheUserWithAToken() throws Exception {
        Result<User> result = login("13800000001", "abc123");

        assertEquals(0, result.getResultCode());
        assertEquals("10001", result.getResultData().getUserId());
        // Only the token's length, 32 characters, is fixed by the test; its content is not
        // checked.
        assertEquals(32, result.getResultData().getToken().length());
    }

    @Test
    public void aWrongPasswordComesBackAsTheServersError() throws Exception {
        Result<User> result = login("13800000001", "nope");

        assertEquals(20002, result.getResultCode());
        assertEquals("账号或密码错误", result.getResultMessage());
    }
}
