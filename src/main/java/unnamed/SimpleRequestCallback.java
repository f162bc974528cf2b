package unnamed;

/**
 * RequestCallback whose callers override only what they need.
 */
public abstract class SimpleRequestCallback<T> extends RequestCallback<T> {
}
