/*
 * Checked exception that carries the HTTP status of an unsuccessful response, which `HttpClient`
 * reports as the error code.
 */
package unnamed;

public class HttpException extends Exception {
    private int statusCode;

    public HttpException() {
    }

    public HttpException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
