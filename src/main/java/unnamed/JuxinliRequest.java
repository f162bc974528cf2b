/*
 * An empty parameter set; callers add every key themselves.
 */
package unnamed;

public class JuxinliRequest extends RequestParams {
    public JuxinliRequest() {
    }
}
