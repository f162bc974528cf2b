/*
 * Holds what came back for a Request2 (the request, status code, header lists and body text)
 * without parsing any of it. isSuccessful accepts the 2xx range, so 200 and 299 pass and 199 and
 * 300 do not. protocol returns the fixed text http/1.1.
 */
package unnamed;

import java.util.List;
import java.util.Map;

/**
 * The answer to a Request2: status code, headers and body text.
 */
public final class Response2 {
    private final Request2 request;
    private final int code;
    private final Map<String, List<String>> headers;
    private final String body;

    public Response2(Request2 request, int code, Map<String, List<String>> headers, String body) {
        this.request = request;
        this.code = code;
        this.headers = headers;
        this.body = body;
    }

    public Request2 request() {
        return request;
    }

    public int code() {
        return code;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public String protocol() {
        return "http/1.1";
    }

    public Map<String, List<String>> headers() {
        return headers;
    }

    public String body() {
        return body;
    }
}
