/*
 * Full-screen pager for browsing a list of Defect items, some of which may be Image instances,
 * with a horizontal thumbnail strip below it. The intent supplies the list under the Image
 * simple-name key and the start position under "INDEX_OF_IMAGES". The pager adapter and the
 * thumbnail adapter are built over the same list. The pager, thumbnail strip, title view and
 * overlay flag are exposed through static accessors so the separate listener classes can keep
 * position and title in step. Page visibility is reported to StatService with a matching start and
 * end call in onResume and onPause.
 */
package com.rennevel.aldalor.netauction.ui.common;

import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.adapter.common.TouchImageAdapter;
import com.rennevel.aldalor.netauction.bean.Defect;
import com.rennevel.aldalor.netauction.bean.Image;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.widget.ExtendedViewPager;
import com.aldalor.netauction.core.widget.HorizontalListView;

import java.util.List;

import unnamed.AppSettings;
import unnamed.BrowseBackClickListener;
import unnamed.BrowseImageClickListener;
import unnamed.ImagePageChangeListener;
import unnamed.StatConstants;
import unnamed.ThumbnailAdapter;
import unnamed.ThumbnailItemClickListener;
import unnamed.ThumbnailLayoutListener;

public class BrowseImageActivity extends BaseActionBarActivity {

    private ExtendedViewPager viewPager;
    private HorizontalListView thumbnailList;
    private TouchImageAdapter imageAdapter;
    private ThumbnailAdapter thumbnailAdapter;
    private ImageButton backButton;
    private List<Defect> defects;
    private int index;
    private TextView titleView;
    private boolean overlayVisible = false;

    // Accessors used by the listener classes
    public static List<Defect> getDefects(BrowseImageActivity activity) {
        return activity.defects;
    }

    public static ExtendedViewPager getViewPager(BrowseImageActivity activity) {
        return activity.viewPager;
    }

    public static HorizontalListView getThumbnailList(BrowseImageActivity activity) {
        return activity.thumbnailList;
    }

    public static TextView getTitleView(BrowseImageActivity activity) {
        return activity.titleView;
    }

    /**
     * Returns the start position read from the intent; nothing in this class changes it after
     * onCreate.
     */
    public static int getIndex(BrowseImageActivity activity) {
        return activity.index;
    }

    public static void setOverlayVisible(BrowseImageActivity activity, boolean overlayVisible) {
        activity.overlayVisible = overlayVisible;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate and before any layout is set.
        AppSettings.setFullScreen(true, BrowseImageActivity.this);

        super.onCreate(savedInstanceState);

        // Inherited base-class flag, set after super.onCreate returns and before the content view
        // is attached.
        immersive = true;

        setContentView(R.layout.activity_browse_layout);
        hideToolbar();

        // The list must be non-null and must contain the start index, because defects.get(index)
        // below reads it directly.
        defects = ((List<Defect>) getIntent().getSerializableExtra(Image.class.getSimpleName()));
        // Defaults to the first item when the extra is absent.
        index = getIntent().getIntExtra("INDEX_OF_IMAGES", 0);
        viewPager = (ExtendedViewPager) findViewById(R.id.gesture_imageview);
        thumbnailList = (HorizontalListView) findViewById(R.id.thumbnail);
        backButton = (ImageButton) findViewById(R.id.backBtn);
        titleView = (TextView) findViewById(R.id.title);
        imageAdapter = new TouchImageAdapter(defects, this);
        thumbnailAdapter = new ThumbnailAdapter(defects, this);
        thumbnailList.setOrientation(HorizontalListView.Orientation.HORIZONTAL);
        viewPager.setAdapter(imageAdapter);
        // The page change listener is only registered further down, so this initial jump happens
        // before it is attached.
        viewPager.setCurrentItem(index);

        // The title comes from getDescription for an Image and from getMs for any other Defect.
        Defect defect = defects.get(index);
        if (defect instanceof Image)
            titleView.setText(((Image) defect).getDescription());
        else
            titleView.setText(defect.getMs());


        thumbnailList.setAdapter(thumbnailAdapter);
        // The layout listener is registered here so that ThumbnailLayoutListener is called once
        // the thumbnail strip has been laid out.
        thumbnailList.getViewTreeObserver().

                addOnGlobalLayoutListener(new ThumbnailLayoutListener(this));


        viewPager.setOnPageChangeListener(new ImagePageChangeListener(this));

        imageAdapter.setClickListener(new BrowseImageClickListener(this));

        thumbnailList.setOnItemClickListener(new ThumbnailItemClickListener(this)

        );


        backButton.setOnClickListener(new BrowseBackClickListener(this)

        );
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, using the same page id, so each visible period is
        // counted.
        StatService.onPageStart(this, StatConstants.PageId.page);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, StatConstants.PageId.page);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation != 1) {
        }
    }
}
