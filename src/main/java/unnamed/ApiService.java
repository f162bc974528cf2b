package unnamed;

import java.io.IOException;
import java.util.Map;

/**
 * Sends a JSON body to a URL: post waits for the answer, postAsync reports it to the callback on
 * the main thread.
 */
public interface ApiService {

    HttpResponse post(String token, String url, String body, Map<String, String> headers) throws IOException;

    void postAsync(String token, String url, String body, Map<String, String> headers, RequestCallback callback);

    /**
     * Headers sent with every request, as name, value, name, value ...
     */
    void setCommonHeaders(String... obj);
}
