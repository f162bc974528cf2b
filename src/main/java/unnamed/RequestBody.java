/*
 * Pairs a content type with the bytes to send. A String is encoded as UTF-8 before it is stored,
 * and a byte array is stored as given.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * The bytes sent with a POST and their content type.
 */
public final class RequestBody {
    private final MediaType contentType;
    private final byte[] content;

    private RequestBody(MediaType contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content;
    }

    public static RequestBody create(MediaType contentType, String content) {
        return new RequestBody(contentType, content.getBytes(StandardCharsets.UTF_8));
    }

    public static RequestBody create(MediaType contentType, byte[] content) {
        return new RequestBody(contentType, content);
    }

    public MediaType contentType() {
        return contentType;
    }

    /**
     * The length counts bytes, so for text it is the UTF-8 length: "价" gives 3, not 1.
     */
    public long contentLength() {
        return content.length;
    }

    public byte[] bytes() {
        return content;
    }
}
