// Stand-in for handmark Android-PullToRefresh (com.handmark.pulltorefresh.library): not served by Maven Central.
package com.handmark.pulltorefresh.library.extras.swipelistview;

/**
 * Fills the menu of one row view type.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
