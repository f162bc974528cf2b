package unnamed;

/**
 * A response whose HTTP status is not 2xx; code is that status.
 */
public class ApiException extends Exception {
    private final int code;

    public ApiException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
