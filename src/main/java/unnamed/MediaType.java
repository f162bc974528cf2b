/*
 * Holds a content type string with surrounding whitespace trimmed and returns it from toString.
 * parse returns null for null input and does not check the format.
 */
package unnamed;

/**
 * A Content-Type value such as "application/json; charset=utf-8".
 */
public final class MediaType {
    private final String value;

    private MediaType(String value) {
        this.value = value;
    }

    public static MediaType parse(String value) {
        return value == null ? null : new MediaType(value.trim());
    }

    @Override
    public String toString() {
        return value;
    }
}
