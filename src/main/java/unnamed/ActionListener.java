/*
 * Callback that reports an action string, an item id and its list position.
 */
package unnamed;

public interface ActionListener {

    void onResult(String action, String id, int position);

}
