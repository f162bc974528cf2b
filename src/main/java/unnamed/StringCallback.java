/*
 * Single-method callback that receives one string value as editStr.
 */
package unnamed;

public interface StringCallback {
    void onInput(String editStr);
}
