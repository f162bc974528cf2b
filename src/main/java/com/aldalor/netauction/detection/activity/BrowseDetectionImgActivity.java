/*
 * Shows the images of a Defects object in a swipeable pager with a title, a description and
 * navigation buttons that change with screen orientation. start puts the Defects object and a
 * child position into the Intent. onCreate runs applyRedTheme, which finds the views and wires
 * listeners, before initViews, because initViews needs the pager to attach the adapter and pick
 * the first page. applyOrientation runs last and on each configuration change: it sizes the pager,
 * restyles the bars and calls updatePageInfo, which sets the title, description and arrows for
 * currentPage, the page index kept in step by the page listener.
 */
package com.aldalor.netauction.detection.activity;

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
import com.aldalor.netauction.core.model.Defects;
import com.aldalor.netauction.core.widget.ExtendedViewPager;

import unnamed.ImagePagerAdapter3;
import unnamed.ScreenUtil;
import unnamed.AppUtils;
import unnamed.TimingTracker;
import unnamed.StatService2;

public class BrowseDetectionImgActivity extends BaseActionBarActivity implements View.OnClickListener{

    private ExtendedViewPager viewPager;
    private TextView descTextView;
    private ImagePagerAdapter3 pagerAdapter;
    private ImageButton leftButton;
    private ImageButton rightButton;
    private ImageButton closeButton;
    private RelativeLayout rootLayout;
    private DisplayMetrics displayMetrics;
    private TextView titleTextView;
    private ImageButton backButton;
    private int orientation;

    /**
     * Ten dp in pixels; applyOrientation uses it and its multiples for the bar paddings.
     */
    private int padding;
    private Context context;
    @Override public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this,"onCreate");
        AppUtils.applyWindowMode(true, this);
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.window_viewimage_layout);
        hideToolbar();
        applyRedTheme();
        initViews();
        applyOrientation(getResources().getConfiguration().orientation);
        TimingTracker.stopActivityTiming(this,"onCreate");
    }

    private Defects defects;
    private int currentPage;
    private int childPos;
    /**
     * Reads the extras written by start; childPos defaults to 0, which leaves the loop empty and
     * opens the first page.
     */
    private void initViews() {
        padding = AppUtils.dpToPx(context.getResources(), 10);
        defects = (Defects) getIntent().getSerializableExtra("defects");
        childPos = getIntent().getIntExtra("childPos", 0);
        pagerAdapter = new ImagePagerAdapter3<>(defects.getChildDefect(), this);
        viewPager.setAdapter(pagerAdapter);
        int i = 0;
        // The start page is the number of images in the list entries before childPos, each entry's
        // imgs string counted by its comma-separated pieces; e.g. entries "a,b" and "c" with
        // childPos 2 give page 3, and entries with null imgs add nothing.
        for (int j = 0; j < childPos; j++) {
            if(defects!=null&& defects.getList()!=null&& defects.getList().get(j).getImgs()!=null){
                i=i+defects.getList().get(j).getImgs().split(",").length;
            }
        }
        currentPage = i;
        viewPager.setCurrentItem(currentPage);
    }

    private void applyRedTheme() {
        displayMetrics = ScreenUtil.getDisplayMetrics(this);
        viewPager = (ExtendedViewPager) findViewById(R.id.window_vp);
        descTextView = (TextView) findViewById(R.id.defect_desc);
        closeButton = (ImageButton) findViewById(R.id.close_window_btn);
        closeButton.setOnClickListener(this);
        titleTextView = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageButton) findViewById(R.id.back_window_btn);
        backButton.setOnClickListener(this);
        leftButton = (ImageButton) findViewById(com.rennevel.aldalor.R.id.left_btn);
        leftButton.setOnClickListener(this);
        rightButton = (ImageButton) findViewById(R.id.right_btn);
        rightButton.setOnClickListener(this);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        // Keeps currentPage in step with swipes and button taps so a later orientation change
        // redraws the info of the page on screen.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                updatePageInfo(position);
            }
        });
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override public void onPause() {
        super.onPause();
    }

    /**
     * Reads the orientation from the current resources and re-applies the layout; currentPage is
     * kept, so the same page's info is shown again.
     */
    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int screenOrientation = getResources().getConfiguration().orientation;
        applyOrientation(screenOrientation);
    }

    // 标题栏，描述，按键切换等的更新
    private void updatePageInfo(int position) {
        // The total comes from getChildDefect(), the list the adapter pages through; e.g. position
        // 2 of 5 gives "(3/5)" after the title.
        String indexStr = "(" + (position + 1) + "/" + defects.getChildDefect().size() + ")";
        titleTextView.setText(defects.getTitle() + indexStr);
        descTextView.setText(pagerAdapter.getPageTitle(position));
        // Arrows appear only in landscape: none for 0 or 1 pages, no left arrow on the first page,
        // no right arrow on the last, both otherwise.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int count = defects.getChildDefect().size();
            if (count == 1 || count == 0) {
                // 无左右按钮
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
            // 返回按鈕总是可见
            backButton.setVisibility(View.VISIBLE);
            // 关闭按钮总是不可见
            closeButton.setVisibility(View.GONE);
        } else {
            // 关闭按钮总是可见
            closeButton.setVisibility(View.VISIBLE);
            // 左右两左按钮总是不可见
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
        }
    }


    /**
     * The extra keys here must match the ones initViews reads.
     */
    public static void start(Activity activity, Defects defects, int childPos) {
        Intent intent = new Intent(activity, BrowseDetectionImgActivity.class);
        intent.putExtra("childPos", childPos);
        intent.putExtra("defects", defects);
        activity.startActivity(intent);
    }

    /**
     * Stores the orientation for updatePageInfo; a value that is neither landscape nor portrait
     * only updates the stored value and the page info.
     */
    public void applyOrientation(int screenOrientation) {
        orientation = screenOrientation;
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 水平显示满屏
            FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
            // The cast needs the pager's parent to be a FrameLayout; in landscape the pager fills
            // it and the title and description bars get half-black backgrounds.
            fl.width = FrameLayout.LayoutParams.MATCH_PARENT;
            fl.height = FrameLayout.LayoutParams.MATCH_PARENT;
            viewPager.setLayoutParams(fl);

            leftButton.setImageResource(R.drawable.big_left_ic);
            rightButton.setImageResource(R.drawable.big_right_ic);
            backButton.setVisibility(View.VISIBLE);

            rootLayout.setBackgroundColor(context.getResources().getColor(com.welvarex.card.R.color.white));

            titleTextView.setBackgroundColor(context.getResources().getColor(com.rennevel.aldalor.R.color.half_black));
            titleTextView.setPadding(padding, padding, padding, padding);

            descTextView.setBackgroundColor(context.getResources().getColor(com.rennevel.aldalor.R.color.half_black));
            descTextView.setPadding(padding, padding, padding, padding);

        } else if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏时按屏幕宽度以16:9的比例显示
            FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
            fl.width = displayMetrics.widthPixels;
            // Integer arithmetic, e.g. a width of 1080 px gives a height of 607 px.
            fl.height = fl.width * 9 / 16;
            viewPager.setLayoutParams(fl);

            leftButton.setImageResource(R.drawable.left_ic);
            rightButton.setImageResource(R.drawable.right_ic);

            backButton.setVisibility(View.GONE);

            rootLayout.setBackgroundColor(context.getResources().getColor(android.R.color.black));

            titleTextView.setBackgroundColor(context.getResources().getColor(android.R.color.black));
            titleTextView.setPadding(padding, padding * 2, padding, padding);

            descTextView.setBackgroundColor(context.getResources().getColor(android.R.color.black));
            descTextView.setPadding(padding, padding, padding, padding * 2);
            // Replaces the padding set just above: with a navigation bar the description gets
            // extra bottom padding of the bar's height, e.g. padding 30 and bar 126 give 186.
            if(hasNavigationBar(this)){
                int numberBarHeight=getNavigationBarHeight(this);
                descTextView.setPadding(padding, padding, padding, padding*2+numberBarHeight);
            }else {
                descTextView.setPadding(padding, padding, padding, padding*2);

            }
        }
        // Runs after restyling so the buttons match the new orientation; in portrait it hides both
        // arrows and shows the close button.
        updatePageInfo(currentPage);
    }


    @Override
    public void onClick(View v) {
        StatService2.logViewClick(v);
        int id = v.getId();
        if (id == R.id.back_window_btn || id == R.id.close_window_btn) {
            finish();
        } else if (id == com.rennevel.aldalor.R.id.left_btn) {
            // ViewPager clamps indices outside 0..count-1, so taps past either end leave the page
            // unchanged.
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        } else if (id == R.id.right_btn) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }

    /**
     * 获取虚拟功能键高度
     */
    public static int getNavigationBarHeight(Activity context){
        Resources res = context.getResources();
        // Looks up the system dimension by name; if it is not found, getIdentifier returns 0 and
        // getDimensionPixelSize then throws Resources.NotFoundException.
        return res.getDimensionPixelSize(res.getIdentifier("navigation_bar_height", "dimen", "android"));
    }
    /**
     * 检测是否有虚拟功能键
     */
    @SuppressLint("NewApi")
    public static boolean hasNavigationBar(Context context){
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        // Reports a navigation bar only when the device has neither a permanent menu key nor a
        // hardware back key.
        return !hasMenuKey && !hasBackKey;
    }
}
