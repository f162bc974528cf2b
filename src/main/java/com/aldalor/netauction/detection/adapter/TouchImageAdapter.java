/*
 * Supplies BaseTouchImageAdapter with page count, title, image URL and fallback drawable from a
 * list of ImageInfo items.
 */
package com.aldalor.netauction.detection.adapter;

import android.content.Context;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseTouchImageAdapter;
import com.aldalor.netauction.core.model.ImageInfo;

import java.util.List;

public class TouchImageAdapter<T extends ImageInfo> extends BaseTouchImageAdapter {

    private List<T> items;

    public TouchImageAdapter(List<T> items, Context context) {
        super(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages; the title and URL methods index the list directly, so
        // positions must be below this count.
        return items == null ? 0 : items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getDes();
    }

    @Override
    public String getImageUrl(int position) {
        return items.get(position).getPath();
    }

    @Override
    protected int getDefaultImageResId() {
        return R.drawable.default_empty;
    }
}
