/*
 * Encrypts request parameter strings and decrypts response bodies with TripleDesCipher when
 * XhttpConfig has a key loaded and the URL, trimmed to its /xhttp/ or /risk-control/ part, starts
 * with /xhttp. Before use, the key has the "_auction" text removed. In every other case, or when
 * the cipher throws, the input comes back unchanged. encryptParams adds rsa=2 to the map as soon
 * as the URL qualifies.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * xhttp 及风控接口请求的加解密处理
 * */
public class RequestEncryptor {

    public static String encryptParams(String rawUrl, String paramsStr, Map params) {
        String safeKey = XhttpConfig.getInstance().getKey();
        String requestUrl = stripApiPrefix(rawUrl);
        if (XhttpConfig.getInstance().getKey() != null && XhttpConfig.getInstance().isXhttpUrl(requestUrl)) {
            params.put("rsa", "2");
            try {
                return TripleDesCipher.encrypt(paramsStr, safeKey != null ? safeKey.replace("_auction", "") : safeKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return paramsStr;
    }

    public static String decryptResponse(String requestUrl, String raw) {
        if (TextUtils.isEmpty(requestUrl)) {
            return raw;
        }

        requestUrl = stripApiPrefix(requestUrl);
        String safekey = XhttpConfig.getInstance().getKey();
        if (XhttpConfig.getInstance().getKey() != null && XhttpConfig.getInstance().isXhttpUrl(requestUrl)) {
            try {
                safekey = (safekey == null) ? safekey : safekey.replace("_auction", "");
                return new String(TripleDesCipher.decrypt(raw, safekey));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return raw;
    }

    @NonNull
    private static String stripApiPrefix(String requestUrl) {
        // E.g. "/api/xhttp/list" becomes "/xhttp/list"; a trimmed /risk-control/ path does not
        // start with /xhttp, so it passes through unencrypted.
        int xhttpIndex = requestUrl.indexOf("/xhttp/");
        if (xhttpIndex != -1) {
            requestUrl = requestUrl.substring(xhttpIndex);
        } else if (requestUrl.indexOf("/risk-control/") != -1) {
            requestUrl = requestUrl.substring(requestUrl.indexOf("/risk-control/"));
        }
        return requestUrl;
    }
}
