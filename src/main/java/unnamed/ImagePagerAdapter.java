/*
 * Feeds a photo pager from a list of ImageInfo: page count is the list size, and each position
 * takes its image URL from that entry's path and its title from des.
 */
package unnamed;

import android.content.Context;

import com.aldalor.netauction.core.model.ImageInfo;

import java.util.List;

public class ImagePagerAdapter extends PhotoPagerAdapter {

    private List<ImageInfo> images;

    public ImagePagerAdapter(List<ImageInfo> images, Context context) {
        super(context);
        this.images = images;
    }

    @Override
    public int getCount() {
        return this.images.size();
    }

    @Override
    protected String getImageUrl(int position) {
        return this.images.get(position).path;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return images.get(position).des;
    }

}
