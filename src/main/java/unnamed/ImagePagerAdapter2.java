/*
 * Shows a list of images as pager pages, one centre-cropped ImageView per image, and opens a
 * full-screen browser at the tapped image with the whole list.
 */
package unnamed;

import androidx.viewpager.widget.PagerAdapter;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.Image;
import com.aldalor.netauction.detection.activity.BrowseImageActivity;

import java.io.Serializable;
import java.util.List;

public class ImagePagerAdapter2 extends PagerAdapter {

    private Context context;
    private List<Image> images;
    private ImageLoader2 imageLoader;

    public ImagePagerAdapter2(Context context, List<Image> images) {
        this.context = context;
        this.images = images;
        this.imageLoader = ImageLoader2.create(context);
    }

    @Override
    public int getCount() {
        // The count follows the held list; since it is the caller's list, changes to it need
        // notifyDataSetChanged on the adapter.
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so a page matches only its own
        // view.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // A new view is built per call; default_item shows both while loading and on failure.
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String img = images.get(position).getImg();
        imageLoader.loadImage(img, imageView, R.drawable.default_item, R.drawable.default_item);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                Intent intent = new Intent(context, BrowseImageActivity.class);
                // The list is cast to Serializable, so the list object passed in must itself be
                // serializable, as an ArrayList is.
                intent.putExtra(Image.class.getSimpleName(), (Serializable) images);
                intent.putExtra("INDEX_OF_IMAGES", position);
                context.startActivity(intent);
            }
        });

        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        // Removes the same view that instantiateItem added and returned.
        container.removeView((View) view);
    }
}
