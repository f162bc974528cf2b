/*
 * Shows a full-screen pager of the photos for one inspection defect, starting at the first photo
 * of a chosen sub-entry. onCreate finds the views, builds the pager and its start page, and then
 * applies the current orientation. Each page change, and each orientation change, goes through
 * updatePageInfo. That method rewrites the "(n/total)" title and the caption, and chooses which
 * arrow and close buttons are visible. The orientation field is shared state: applyOrientation
 * sets it, and updatePageInfo reads it.
 */
package com.aldalor.netauction.detection.update.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.DetectInfo;
import com.aldalor.netauction.core.model.ImageInfo;
import com.aldalor.netauction.core.widget.ExtendedViewPager;

import java.util.List;

import unnamed.AppUtils;
import unnamed.ClickTracker;
import unnamed.ScreenUtil;
import unnamed.ImagePagerAdapter3;
import unnamed.TimingTracker;

public class BrowseDetectionImgActivity2 extends BaseActionBarActivity implements View.OnClickListener{
    private ImageButton closeButton;
    private ImageButton backButton;
    private TextView titleView;
    private ImageButton leftButton;
    private ImageButton rightButton;
    private TextView defectDesc;
    private ExtendedViewPager viewPager;
    private ImagePagerAdapter3<ImageInfo> pagerAdapter;
    private int currentPosition;
    private int orientation;
    private RelativeLayout rootLayout;
    private DisplayMetrics displayMetrics;
    private List<ImageInfo> imageInfos;
    private int childPos;
    private Context context;
    private int padding;
    private DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean.AucsDefectListBean defect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        // Immersive mode is requested before super.onCreate, so it is in place before the window
        // content is created.
        AppUtils.setImmersive(true, this);
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.window_viewimage_layout);
        hideToolbar();
        // Must run first: it finds viewPager and the buttons that initViews and applyOrientation
        // use.
        applyRedTheme();
        initViews();
        // Applies the starting orientation once, which also draws the first title and caption
        // through updatePageInfo.
        applyOrientation(getResources().getConfiguration().orientation);
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initViews() {
        // One 10dp unit, converted to pixels, is the base padding that applyOrientation multiplies
        // for the title and caption.
        padding = AppUtils.dpToPx(context.getResources(), 10);
        defect = (DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean.AucsDefectListBean) getIntent().getSerializableExtra("defects");
        // The pager pages over getImageInfos, a flat list of all the defect's photos. The starting
        // page is found by counting photos per entry in getList.
        imageInfos = defect.getImageInfos();
        Intent intent = getIntent();
        childPos = intent.getIntExtra("childPos", 0);
        pagerAdapter = new ImagePagerAdapter3<>(imageInfos, this);
        viewPager.setAdapter(pagerAdapter);
        int page = 0;
        // start at the first image of the selected defect entry
        for (int i = 0; i < childPos; i++) {
            if (defect != null && defect.getList() != null && defect.getList().get(i).getImgUrlList() != null) {
                page += defect.getList().get(i).getImgUrlList().size();
            }
        }
        // currentPosition is stored as well as set on the pager, so applyOrientation's
        // updatePageInfo shows the right page number even before any page-change callback.
        currentPosition = page;
        viewPager.setCurrentItem(page);
    }

    private void applyRedTheme() {
        displayMetrics = ScreenUtil.getDisplayMetrics(this);
        viewPager = (ExtendedViewPager) findViewById(R.id.window_vp);
        defectDesc = (TextView) findViewById(R.id.defect_desc);
        closeButton = (ImageButton) findViewById(R.id.close_window_btn);
        closeButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageButton) findViewById(R.id.back_window_btn);
        backButton.setOnClickListener(this);
        leftButton = (ImageButton) findViewById(com.rennevel.aldalor.R.id.left_btn);
        leftButton.setOnClickListener(this);
        rightButton = (ImageButton) findViewById(R.id.right_btn);
        rightButton.setOnClickListener(this);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPosition in step with swipes, so a later rotation redraws the title
                // and caption for the page now on screen.
                currentPosition = position;
                updatePageInfo(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation(getResources().getConfiguration().orientation);
    }

    /**
     * Takes a zero-based position and shows it one-based. For example, position 2 of 7 photos
     * appends "(3/7)" to the part name.
     */
    private void updatePageInfo(int position) {
        String pageNumText = "(" + (position + 1) + "/" + imageInfos.size() + ")";
        titleView.setText(defect.getPartName() + pageNumText);
        defectDesc.setText(pagerAdapter.getPageTitle(position));
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int count = imageInfos.size();
            // Landscape arrows follow the ends of the list: with 0 or 1 photos both are hidden,
            // the first page hides left, the last page hides right, and any middle page shows
            // both.
            if (count == 1 || count == 0) {
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);
            } else if (count > 1 && position == 0) {
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.VISIBLE);
            } else if (count > 1 && position == count - 1) {
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.GONE);
            } else {
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
            }
            backButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
        } else {
            // In portrait the arrows are always hidden and only the close button gives a way out.
            closeButton.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
        }
    }

    public static void start(Activity activity, DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean.AucsDefectListBean defect, int childPos) {
        Intent intent = new Intent(activity, BrowseDetectionImgActivity2.class);
        intent.putExtra("childPos", childPos);
        intent.putExtra("defects", defect);
        activity.startActivity(intent);
    }

    /**
     * Runs from onCreate and on each configuration change. The orientation field is stored first
     * because updatePageInfo, called at the end, reads it to lay out the buttons.
     */
    public void applyOrientation(int orientation) {
        this.orientation = orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape lets the pager fill its parent and uses the large arrow icons and
            // semi-transparent bars over the photo.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            viewPager.setLayoutParams(params);

            leftButton.setImageResource(R.drawable.big_left_ic);
            rightButton.setImageResource(R.drawable.big_right_ic);
            backButton.setVisibility(View.VISIBLE);

            rootLayout.setBackgroundColor(context.getResources().getColor(com.welvarex.card.R.color.white));

            titleView.setBackgroundColor(context.getResources().getColor(com.rennevel.aldalor.R.color.half_black));
            titleView.setPadding(padding, padding, padding, padding);

            defectDesc.setBackgroundColor(context.getResources().getColor(com.rennevel.aldalor.R.color.half_black));
            defectDesc.setPadding(padding, padding, padding, padding);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
            params.width = displayMetrics.widthPixels;
            // Portrait gives the pager a 16:9 box at full screen width. For example, 1080 px wide
            // gives (1080 × 9) / 16 = 607 px high, with integer division dropping the fraction.
            params.height = (params.width * 9) / 16;
            viewPager.setLayoutParams(params);

            leftButton.setImageResource(R.drawable.left_ic);
            rightButton.setImageResource(R.drawable.right_ic);
            backButton.setVisibility(View.GONE);

            rootLayout.setBackgroundColor(context.getResources().getColor(android.R.color.black));

            titleView.setBackgroundColor(context.getResources().getColor(android.R.color.black));
            titleView.setPadding(padding, padding * 2, padding, padding);

            defectDesc.setBackgroundColor(context.getResources().getColor(android.R.color.black));
            defectDesc.setPadding(padding, padding, padding, padding * 2);
            // When a soft navigation bar is assumed, its height is added to the caption's bottom
            // padding, so the text sits above the bar instead of under it.
            if(hasSoftNavigationBar(this)){
                int navigationBarHeight = getNavigationBarHeight(this);
                defectDesc.setPadding(padding, padding, padding, padding * 2 + navigationBarHeight);
            }else{
                defectDesc.setPadding(padding, padding, padding, padding * 2);
            }
        }
        // Redraws the title, caption and buttons for the current page in the new layout.
        updatePageInfo(currentPosition);
    }

    @Override
    public void onClick(View view) {
        ClickTracker.track(view);
        int i = view.getId();
        if (i == R.id.back_window_btn || i == R.id.close_window_btn) {
            finish();
        } else if (i == com.rennevel.aldalor.R.id.left_btn) {
            // The arrows move the pager one page at a time from the page it shows now, not from
            // currentPosition.
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        } else if (i == R.id.right_btn) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }

    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        // Looks up the platform's "navigation_bar_height" dimension by name in the "android"
        // package and returns it in pixels.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    @SuppressLint("NewApi")
    public static boolean hasSoftNavigationBar(Context context) {
        // A device with neither a permanent menu key nor a hardware back key is taken to have an
        // on-screen navigation bar. Either key makes the method return false.
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        if (!hasMenuKey && !hasBackKey) {
            return true;
        }
        return false;
    }
}
