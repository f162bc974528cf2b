package com.rennevel.aldalor.module.media;

import com.aldalor.netauction.core.widget.HorizontalListView;

/**
 * Every scroll state falls through to the default branch and returns, so state changes have no
 * effect.
 */
class Gallery$2 implements HorizontalListView.OnScrollListener {
    final Gallery gallery;

    Gallery$2(Gallery this$0) {
        this.gallery = this$0;
    }

    @Override
    public void onScroll(HorizontalListView listView, int position, int left, int right) {
    }

    @Override
    public void onScrollStateChanged(HorizontalListView listView, int state) {
        switch (state) {
            default:
                return;
        }
    }
}
