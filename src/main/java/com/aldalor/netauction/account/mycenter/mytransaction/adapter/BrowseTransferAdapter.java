/*
 * Feeds a photo pager from a list of ImageInfo, one page per entry, titled by its des and loaded
 * from its path.
 */
package com.aldalor.netauction.account.mycenter.mytransaction.adapter;

import android.content.Context;

import com.aldalor.netauction.core.model.ImageInfo;

import java.util.List;

import unnamed.PhotoPagerAdapter;

public class BrowseTransferAdapter extends PhotoPagerAdapter {
    private List<ImageInfo> images;

    /**
     * Only the reference is stored, so later changes to the list show up in getCount.
     */
    public BrowseTransferAdapter(List<ImageInfo> images, Context context) {
        super(context);
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return images.get(position).des;
    }

    @Override
    protected String getImageUrl(int position) {
        return images.get(position).path;
    }
}
