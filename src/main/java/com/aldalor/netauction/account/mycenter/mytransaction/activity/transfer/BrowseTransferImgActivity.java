/*
 * Shows a list of transfer images in a full-screen pager, opened through start with the list and
 * the position to show first. onCreate reads both from the intent before the base activity sets
 * up. The adapter and the page titles then read the same list, taking titles from des and images
 * through BrowseTransferAdapter.
 */
package com.aldalor.netauction.account.mycenter.mytransaction.activity.transfer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.aldalor.netauction.account.mycenter.mytransaction.adapter.BrowseTransferAdapter;
import com.aldalor.netauction.core.base.BaseBigImageActivity;
import com.aldalor.netauction.core.model.ImageInfo;

import java.io.Serializable;
import java.util.List;

import unnamed.PhotoPagerAdapter;
import unnamed.TimingTracker;

public class BrowseTransferImgActivity extends BaseBigImageActivity {
    private List<ImageInfo> images;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onCreate is timed from start to end, including the base class setup.
        TimingTracker.startActivityTiming(this, "onCreate");
        // Filled before super.onCreate because createAdapter and getPageTitle read it; a missing
        // index defaults to 0.
        images = (List<ImageInfo>) getIntent().getSerializableExtra("images");
        currentIndex = getIntent().getIntExtra("index_of_images", 0);
        super.onCreate(savedInstanceState);
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    protected String getPageTitle(int position) {
        return images.get(position).des;
    }

    @Override
    protected PhotoPagerAdapter createAdapter() {
        // Built once and reused on later calls.
        if (adapter == null) {
            adapter = new BrowseTransferAdapter(images, this);
        }
        return adapter;
    }

    /**
     * Browse images.
     */
    public static void start(Activity origin, int index, List<ImageInfo> images) {
        // A null origin makes this a no-op.
        if (origin != null) {
            Intent intent = new Intent(origin, BrowseTransferImgActivity.class);
            intent.putExtra("index_of_images", index);
            // The list must be Serializable at runtime, or this cast throws ClassCastException.
            intent.putExtra("images", (Serializable) images);
            origin.startActivity(intent);
        }
    }
}
