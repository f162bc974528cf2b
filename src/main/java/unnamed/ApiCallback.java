package unnamed;

/**
 * RequestCallback under the name the my-center list pages use.
 */
public abstract class ApiCallback<T> extends RequestCallback<T> {
}
