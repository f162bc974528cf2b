package unnamed;

import java.io.IOException;

/**
 * Status code and body text of a finished request. A request that never got an answer has code
 * -1 and its failure as error; reading its body throws that failure.
 */
public class HttpResponse {
    private final int code;
    private final String body;
    private final IOException error;

    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
        this.error = null;
    }

    public HttpResponse(IOException error) {
        this.code = -1;
        this.body = null;
        this.error = error;
    }

    public int getCode() {
        return code;
    }

    public String getBody() throws IOException {
        if (error != null) {
            throw error;
        }
        return body;
    }

    public String getBodyString() {
        return body;
    }

    public IOException getError() {
        return error;
    }
}
