/*
 * Holds one request's URL, method, headers, body and tag. A request is built through
 * RequestBuilder, and newBuilder turns it back into a builder, so a change yields a new Request2.
 * The builder starts as a GET with no headers: post sets POST with a body, head sets HEAD without
 * one, and build refuses a missing URL.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request as it passes through the interceptors: URL, method, headers, body and the tag
 * it can be cancelled by. Instances are immutable; newBuilder gives a copy to change.
 */
public final class Request2 {
    private final HttpUrl url;
    private final String method;
    private final Map<String, String> headers;
    private final RequestBody body;
    private final String tag;

    private Request2(RequestBuilder builder) {
        // The builder keeps the URL as text, and it is parsed here once for each build.
        this.url = HttpUrl.parse(builder.url);
        this.method = builder.method;
        // The header map is copied, keeping its order, so header or removeHeader calls made on the
        // builder after build do not reach this instance.
        this.headers = new LinkedHashMap<>(builder.headers);
        this.body = builder.body;
        this.tag = builder.tag;
    }

    public HttpUrl url() {
        return url;
    }

    public String method() {
        return method;
    }

    public Map<String, String> headers() {
        return headers;
    }

    public String header(String name) {
        return headers.get(name);
    }

    public RequestBody body() {
        return body;
    }

    public String tag() {
        return tag;
    }

    public RequestBuilder newBuilder() {
        RequestBuilder builder = new RequestBuilder();
        // The URL is turned back into text because the builder stores a string; build parses it
        // again.
        builder.url = url.toString();
        builder.method = method;
        builder.headers.putAll(headers);
        builder.body = body;
        builder.tag = tag;
        return builder;
    }

    public static class RequestBuilder {
        private String url;
        /**
         * A request stays a GET until post or head is called.
         */
        private String method = "GET";
        private final Map<String, String> headers = new LinkedHashMap<>();
        private RequestBody body;
        private String tag;

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * Sets the header, replacing any value it had.
         */
        public RequestBuilder header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public RequestBuilder removeHeader(String name) {
            headers.remove(name);
            return this;
        }

        public RequestBuilder post(RequestBody body) {
            this.method = "POST";
            this.body = body;
            return this;
        }

        public RequestBuilder head() {
            this.method = "HEAD";
            // HEAD drops any body an earlier post set, e.g. post(b).head() builds a HEAD request
            // with a null body.
            this.body = null;
            return this;
        }

        public RequestBuilder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Request2 build() {
            // Only the URL is required; the method defaults to GET, and headers, body and tag may
            // stay empty or null.
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new Request2(this);
        }
    }
}
