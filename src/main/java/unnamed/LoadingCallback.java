/*
 * Lets a caller show and hide a loading indicator around some work.
 */
package unnamed;

public interface LoadingCallback {

    void showLoading();

    void hideLoading();

}
