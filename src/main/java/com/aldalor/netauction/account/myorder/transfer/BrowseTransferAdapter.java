/*
 * Feeds the touch-image pager base class from a list of ImageInfo. The page count is the list
 * size, each page's title is the item's des, and its image path is the item's path.
 */
package com.aldalor.netauction.account.myorder.transfer;

import android.content.Context;

import com.aldalor.netauction.core.base.BaseTouchImageAdapter;
import com.aldalor.netauction.core.model.ImageInfo;

import java.util.List;

public class BrowseTransferAdapter extends BaseTouchImageAdapter {

  private List<ImageInfo> images;

  public BrowseTransferAdapter(List<ImageInfo> infos, Context context) {
    super(context);
    this.images = infos;
  }

  @Override public int getCount() {
    return images.size();
  }

  @Override public CharSequence getPageTitle(int position) {
    return images.get(position).des;
  }

  @Override protected String getImagePath(int position) {
    return images.get(position).path;
  }
}
