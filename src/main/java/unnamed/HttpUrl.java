package unnamed;

import android.net.Uri;

/**
 * A request URL with access to its query parameters.
 */
public final class HttpUrl {
    private final String url;

    private HttpUrl(String url) {
        this.url = url;
    }

    public static HttpUrl parse(String url) {
        return new HttpUrl(url);
    }

    /**
     * The decoded value of the first parameter of that name, or null.
     */
    public String queryParameter(String name) {
        return Uri.parse(url).getQueryParameter(name);
    }

    @Override
    public String toString() {
        return url;
    }
}
