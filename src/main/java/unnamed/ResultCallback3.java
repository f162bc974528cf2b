/*
 * Callback that receives an id together with a string value.
 */
package unnamed;

public interface ResultCallback3 {

	void onResult(String id, String value);

}
