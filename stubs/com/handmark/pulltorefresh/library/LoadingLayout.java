// Stand-in for handmark Android-PullToRefresh (com.handmark.pulltorefresh.library): not served by Maven Central.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A header or footer: a line of text whose height follows the pull.
 */
class LoadingLayout extends TextView implements ILoadingLayout {

    private CharSequence pullLabel;
    private CharSequence releaseLabel;
    private CharSequence refreshingLabel = "正在载入…";

    LoadingLayout(Context context, boolean header) {
        super(context);
        setGravity(Gravity.CENTER);
        pullLabel = header ? "下拉刷新…" : "上拉加载更多…";
        releaseLabel = header ? "放开以刷新…" : "放开加载更多…";
        setText(pullLabel);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        this.pullLabel = pullLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    void showPull(boolean farEnough) {
        setText(farEnough ? releaseLabel : pullLabel);
    }

    void showRefreshing() {
        setText(refreshingLabel);
    }
}
