/*
 * Checks the process-wide default HostnameVerifier of HttpsURLConnection after NetworkManager is
 * constructed, since constructing it changes that default. The default is saved before each test
 * and put back after it, so the verifier a test installs cannot reach other tests in the same JVM.
 * A dynamic-proxy SSLSession without a peer certificate is passed to whichever verifier is
 * installed, and that verifier must refuse it, both after one helper and after a second helper
 * replaces it.
 */
package com.rennevel.aldalor.netauction.utils.pay;

import static org.junit.Assert.assertFalse;

import java.lang.reflect.Proxy;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pay network helper's process-wide host name check: it must not accept any host. */
@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {
    /**
     * The verifier in effect before the test. The default is static, so it is state shared by the
     * whole JVM.
     */
    private HostnameVerifier before;

    @Before
    public void keepDefault() {
        before = HttpsURLConnection.getDefaultHostnameVerifier();
    }

    @After
    public void restoreDefault() {
        HttpsURLConnection.setDefaultHostnameVerifier(before);
    }

    /** A TLS session whose peer presented no certificate for the host. */
    private static SSLSession unverifiedSession() {
        // The proxy answers as a session with no peer certificate does: every peer-certificate
        // method throws SSLPeerUnverifiedException. getPeerHost returns a name, hashCode and
        // equals give the proxy a stable identity, and every other method returns null.
        return (SSLSession) Proxy.newProxyInstance(SSLSession.class.getClassLoader(), new Class<?>[]{SSLSession.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getPeerCertificates":
                        case "getPeerCertificateChain":
                        case "getPeerPrincipal":
                            throw new SSLPeerUnverifiedException("no peer certificate");
                        case "getPeerHost":
                            return "pay.example";
                        case "hashCode":
                            return 1;
                        case "equals":
                            // Equal only to itself, matching Object's identity equality.
                            return proxy == args[0];
                        default:
                            return null;
                    }
                });
    }

    @Test
    public void hostsWithoutAMatchingCertificateAreStillRefusedAfterEveryPayHelper() {
        // The instance is discarded. Only the constructor's effect on the default verifier is
        // checked.
        new NetworkManager(RuntimeEnvironment.getApplication());
        HostnameVerifier installed = HttpsURLConnection.getDefaultHostnameVerifier();
        assertFalse(installed.verify("pay.example", unverifiedSession()));

        // a second helper replaces the verifier; it still defers to the system check
        new NetworkManager(RuntimeEnvironment.getApplication());
        // A different host name shows the refusal does not depend on one particular name.
        assertFalse(HttpsURLConnection.getDefaultHostnameVerifier().verify("api.pay.example", unverifiedSession()));
    }
}
