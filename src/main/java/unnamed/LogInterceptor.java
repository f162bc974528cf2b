/*
 * Passes each response and its query string to SignUtil.decryptResponse and returns that result
 * unchanged.
 */
package unnamed;

public class LogInterceptor implements RequestSigner {
    @Override
    public String sign(String originalResponse, String queryParam) {
        return SignUtil.decryptResponse(originalResponse, queryParam);
    }
}
