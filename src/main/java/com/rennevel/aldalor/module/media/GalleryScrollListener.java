/*
 * Scroll listener for a horizontal list view that holds a Gallery reference but ignores both
 * scroll movement and scroll-state changes.
 */
package com.rennevel.aldalor.module.media;

import com.aldalor.netauction.core.widget.HorizontalListView;

class GalleryScrollListener implements HorizontalListView.OnScrollListener {
    final Gallery gallery;

    GalleryScrollListener(Gallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onScroll(HorizontalListView listView, int position, int left, int right) {
    }

    @Override
    public void onScrollStateChanged(HorizontalListView listView, int state) {
        // Every state value reaches the default branch and returns.
        switch (state) {
            default:
                return;
        }
    }
}
