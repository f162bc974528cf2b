// Stand-in for handmark Android-PullToRefresh (com.handmark.pulltorefresh.library): not served by Maven Central.
package com.handmark.pulltorefresh.library.extras.swipelistview;

import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu.
 */
public class SwipeMenuItem {
    private String title;
    private Drawable background;
    private int width;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }
}
