/*
 * Hostname verifier that delegates every check to the default verifier captured when it is built.
 */
package unnamed;

import com.rennevel.aldalor.netauction.utils.pay.NetworkManager;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 支付网络请求的主机名校验：交给安装本校验器之前的系统默认校验器，
 * 证书主机名不符的连接仍被拒绝。
 */
public class PayHostnameVerifier implements HostnameVerifier {

    private final NetworkManager networkManager;
    private final HostnameVerifier defaultVerifier;

    public PayHostnameVerifier(NetworkManager networkManager) {
        this.networkManager = networkManager;
        HostnameVerifier current = HttpsURLConnection.getDefaultHostnameVerifier();
        // 再次创建NetworkManager时沿用最初的系统校验器
        this.defaultVerifier = current instanceof PayHostnameVerifier
                ? ((PayHostnameVerifier) current).defaultVerifier : current;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // The result is exactly the delegate's result.
        return defaultVerifier.verify(hostname, session);
    }
}
