/*
 * Shows full-size images from an ImageInfos extra in a swipeable pager, with the images split into
 * groups by image type. initViews strips "_mid" from each link and builds PageGroup ranges (start
 * inclusive, end exclusive) in list order. It also decides whether a tab strip is used, sets the
 * screen title, and picks the starting page. A hidden tab pager supplies one tab per group, and
 * the image pager and the tabs are kept in step in both directions. The shared suppressTabSelect
 * flag stops a tab change made by code from moving the image pager again. Orientation changes
 * switch between a toolbar layout in portrait and a full-screen layout in landscape, where the
 * page counter moves into the title.
 */
package com.aldalor.netauction.core.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.framework.view.tablayout.TabLayout;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.ImageInfos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AppUtils;
import unnamed.DensityUtils;
import unnamed.PhotoPagerAdapter;
import unnamed.TimingTracker;
import unnamed.TrackingKeys;

/**
 * 浏览大图的Activity
 */
public class BigImageActivity extends BaseActionBarActivity {
    /**
     * imagePager shows one page per image. tabPager is never added to the layout; it exists so the
     * tab layout can read one title per group.
     */
    private FixedViewPager imagePager;
    protected PhotoPagerAdapter imageAdapter;
    private List<ImageInfos.ImageInfo> imageInfos;
    private int currentIndex;
    private TextView imageTitleView;
    private String title;
    private TextView pageView;
    private List<String> groupTitles;
    private List<PageGroup> groups;

    private FixedViewPager tabPager;
    private TabLayout tabLayout;
    private PageAdapter tabAdapter;

    /**
     * This is false when the list type is 9999. In that case tabLayout is never looked up and
     * stays null, so every use of it is guarded by this flag.
     */
    private boolean hasTabs;
    private int groupIndex;

    /**
     * Set just before code selects a tab. The next onTabSelected clears it and returns, so that
     * callback does not move the image pager.
     */
    private boolean suppressTabSelect;
    private TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (suppressTabSelect) {
                suppressTabSelect = false;
                return;
            }
            // A tab tapped by the user jumps to the first image of its group.
            PageGroup pageGroup = groups.get(tab.getPosition());
            imagePager.setCurrentItem(pageGroup.start);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * The ImageInfos is passed as an extra that initViews reads back; its list must be non-empty.
     */
    public static void start(Activity activity, ImageInfos imageInfos) {
        Intent intent = new Intent(activity, BigImageActivity.class);
        intent.putExtra("imgInfos", imageInfos);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        // Set before setContentView, together with the dark toolbar and status bar colors.
        // setStatusBarColor exists only from Lollipop on, which is why it is guarded.
        immersive = true;
        setContentView(R.layout.activity_browse_big_image_layout);
        toolbar.setBackgroundColor(0xff1a1a1a);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(0xff1a1a1a);
        }
        shadowView.setVisibility(View.GONE);
        // initViews must run first, because it sets title, hasTabs, groupIndex and currentIndex,
        // which the title bar and applyRedTheme read.
        initViews();
        setTitleBar(title, 0, "", 0);
        applyRedTheme();
        getPageKey();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    //解析图片数据并按类型分组
    private void initViews() {
        // Starting a new group closes the previous one. For example, types [A,A,B,B,B,C] give A
        // 0..2 (count 2), B 2..5 (3) and C 5..6 (1); the last range is closed when i reaches
        // size-1. Groups are looked up by type, so the ranges are right only when each type's
        // images are contiguous. An empty list leaves groups empty, and groups.get at the end then
        // throws.
        ImageInfos imageInfosBean = (ImageInfos) getIntent().getSerializableExtra("imgInfos");
        List<ImageInfos.ImageInfo> imageList = imageInfosBean.list;
        groupTitles = new ArrayList<>();
        groups = new ArrayList<>();
        int unitId = imageInfosBean.type;
        String unitName = imageInfosBean.title;
        String itemName = imageInfosBean.itemName;
        HashMap<Integer, PageGroup> groupHashMap = new HashMap<>();
        StringBuilder itemPathSb = new StringBuilder();
        PageGroup moudle = null;
        int size = imageList.size();
        int index = 0;
        for (int i = 0; i < size; i++) {
            ImageInfos.ImageInfo imageInfo = imageList.get(i);
            cleanLink(imageInfo);// 过滤掉中等化的图片
            int typeId = imageInfo.type;
            moudle = groupHashMap.get(typeId);
            String typeName = imageInfo.category;
            if (null == moudle) {
                moudle = new PageGroup();
                moudle.title = typeName;
                moudle.start = i;
                moudle.type = typeId;
                if (index > 0) {//不是第一个module
                    PageGroup lastGroup = groups.get(index - 1);
                    lastGroup.end = i;
                    lastGroup.count = lastGroup.end - lastGroup.start;
                }
                moudle.index = index++;
                groupTitles.add(typeName);
                groups.add(moudle);
                groupHashMap.put(typeId, moudle);
            }
            if (i == size - 1) { //最后一页更新结束位置
                PageGroup lastGroup = groups.get(index - 1);
                lastGroup.end = imageList.size();
                lastGroup.count = lastGroup.end - lastGroup.start;
            }
            // For type 9999, each title is prefixed with the item name in corner brackets when
            // itemName is neither empty nor "null". For example, itemName "door" and title
            // "scratch" give "【door】scratch". itemName must not be null, because trim is called on
            // it.
            if (unitId == 9999) { //是缺陷项 添加标题
                itemPathSb.delete(0, itemPathSb.length());
                itemName = itemName.trim();
                if (!TextUtils.isEmpty(itemName) && !"null".equals(itemName)) {
                    itemPathSb.append("【");
                    itemPathSb.append(itemName);
                    itemPathSb.append("】");
                }
                itemPathSb.append(imageInfo.title);
                imageInfo.title = itemPathSb.toString();
            }
        }
        int actIndex = imageInfosBean.index;
        int moduleIndex = 0;
        // With tabs, the starting group is the first whose type equals the list type, or 0 if none
        // matches, and the title is a fixed string. Without tabs, the list title gets a fixed
        // suffix, or the suffix alone when the title is empty or "null".
        if (unitId != 9999) {
            hasTabs = true;
            //  更新UnitIndex ，标志第几个单元
            for (int j = 0; j < groups.size(); j++) {
                PageGroup tmpModule = groups.get(j);
                if (tmpModule.type == unitId) {
                    moduleIndex = j;
                    break;
                }
            }
            unitName = "车辆图片";
        } else {
            hasTabs = false;
            if (!TextUtils.isEmpty(unitName) && !"null".equals(unitName)) {
                unitName += "缺陷项照片";
            } else {
                unitName = "缺陷项照片";
            }
        }
        this.title = unitName;
        this.imageInfos = imageList;
        this.groupIndex = moduleIndex;
        // The incoming index is relative to its group. For example, if group B starts at 2 and
        // index is 1, the pager opens at image 3.
        this.currentIndex = groups.get(groupIndex).start + actIndex;
    }

    private void applyRedTheme() {
        imagePager = (FixedViewPager) findViewById(R.id.gesture_imageview);
        tabPager = new FixedViewPager(this);
        imageTitleView = (TextView) findViewById(R.id.tv_title);
        pageView = (TextView) findViewById(R.id.tv_page);
        imageAdapter = new PageAdapter(PageAdapter.MODE_CONTENT); //创建ViewPager的adapter
        tabAdapter = new PageAdapter(PageAdapter.MODE_TAB);
        imagePager.setAdapter(imageAdapter);
        tabPager.setAdapter(tabAdapter);

        if (hasTabs) {
            tabLayout = (TabLayout) findViewById(com.rennevel.aldalor.R.id.tabs);
            tabLayout.setVisibility(View.VISIBLE);
            // Each tab gets a minimum width of screen width / 5.5. For example, 1080 / 5.5 =
            // 196.36, which is cast to 196 px.
            tabLayout.setScrollableTabMinWidth((int) (DensityUtils.getScreenWidth(this) / 5.5));
            tabLayout.setCustomView(false);
            tabLayout.setTabMode(0);
            tabLayout.setShrinkIndicator(true);
            tabLayout.setMaxTextRatio(1.2f);
            // Tabs are built from tabAdapter, whose count and page titles come from groupTitles.
            tabLayout.setupWithViewPager(tabPager);
            tabLayout.setOnTabSelectedListener(tabListener);
        }

        // 延迟定位到当前图片及其分类tab
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imagePager.setCurrentItem(currentIndex);
                if (groupIndex != 0) {
                    suppressTabSelect = true;
                }
                if (hasTabs) {
                    tabLayout.selectTab(tabLayout.getTabAt(groupIndex));
                }
            }
        }, 100);

        // The title is the current image's title, and the page text is 1-based.
        imageTitleView.setText(notifyActivityFinished());
        pageView.setText(pageText(currentIndex + 1));
    }

    private void getPageKey() {
        imagePager.setOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Updates the title, then finds the group whose range contains the page.
                        // Only when that group changes is the tab moved, with the flag set, so the
                        // tab change does not send the pager back to the group start. The break
                        // stops at the first matching range.
                        currentIndex = position;
                        imageTitleView.setText(notifyActivityFinished());
                        for (int i = 0; i < groups.size(); i++) {
                            PageGroup pageGroup = groups.get(i);
                            if ((position >= pageGroup.start) && (position < pageGroup.end)) {
                                int index = pageGroup.index;
                                if (index != groupIndex) {
                                    groupIndex = index;
                                    if (hasTabs) {
                                        if (groupIndex != tabLayout.getSelectedTabPosition()) {
                                            suppressTabSelect = true;
                                            tabLayout.selectTab(tabLayout.getTabAt(groupIndex));
                                        }
                                    }
                                }
                                break;
                            }
                        }
                        String pageContentStr = pageText(position + 1);
                        pageView.setText(pageContentStr);
                        Configuration ma = getResources().getConfiguration();
                        // In landscape pageView is hidden, so the counter is appended to the
                        // title, for example "scratch(4/10)".
                        if (ma.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            String titleStr = imageTitleView.getText().toString() + "(" + pageView.getText().toString() + ")";
                            imageTitleView.setText(titleStr);
                        }
                    }
                }

        );
        if (hasTabs) {

        }
    }

    /**
     * Removes every "_mid" from the link in place, so the pager loads the full-size image; for
     * example "a_mid.jpg" becomes "a.jpg". A null link is left as it is.
     */
    private String cleanLink(ImageInfos.ImageInfo imageInfo) {
        if (imageInfo.link != null) {
            imageInfo.link = imageInfo.link.replace("_mid", "");
        }
        return imageInfo.link;
    }

    /**
     * Returns the title of the image at currentIndex, which must be within imageInfos.
     */
    private String notifyActivityFinished() {
        ImageInfos.ImageInfo imageInfo2 = imageInfos.get(currentIndex);
        String titleString = imageInfo2.title;
        return titleString;
    }

    /**
     * The counter is the 1-based position out of all images, not out of the current group; for
     * example pageText(4) with 10 images gives "4/10".
     */
    private String pageText(int current) {
        int total = groups.get(groupIndex).count;
        return current + "/" + imageInfos.size();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Configuration ma = getResources().getConfiguration();
        // In portrait the title is rebuilt from the image, which drops any "(x/y)" suffix added in
        // landscape. In landscape that suffix is appended again, because pageView is hidden there.
        if (ma.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏幕显示
            AppUtils.setFullScreen(false, this);
            showToolbar();
            if (hasTabs) {
                tabLayout.setVisibility(View.VISIBLE);
            }
            imageTitleView.setText(notifyActivityFinished());
            pageView.setVisibility(View.VISIBLE);
        } else if (ma.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏幕显示
            AppUtils.setFullScreen(true, this);
            hideToolbar();
            if (hasTabs) {
                tabLayout.setVisibility(View.INVISIBLE);
            }
            String titleStr = imageTitleView.getText().toString() + "(" + pageView.getText().toString() + ")";
            imageTitleView.setText(titleStr);
            pageView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page-view tracking starts here and stops in onPause, under the same page key.
        AppUtils.onPageResume(TrackingKeys.PageNames.CAR_IMAGE_PAGE);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppUtils.onPageStop(TrackingKeys.PageNames.CAR_IMAGE_PAGE);
    }

    /**
     * A contiguous run of images of one type: start is inclusive, end is exclusive, count is end -
     * start, and index is the group's position in groups and among the tabs.
     */
    class PageGroup {
        String title;
        int start;
        int end;
        int count;
        int index;
        int type;
    }

    /**
     * One adapter class serves both pagers. In content mode it has one page per image and loads it
     * from that image's link; in tab mode it has one page per group, which exists only to supply
     * tab titles.
     */
    class PageAdapter extends PhotoPagerAdapter {
        private final static int MODE_TAB = 1;
        private final static int MODE_CONTENT = 0;
        private int mode;

        public PageAdapter(int mode) {
            super(BigImageActivity.this);
            this.mode = mode;
        }

        @Override
        public int getCount() {
            if (mode == MODE_CONTENT) return imageInfos.size();
            return groupTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles always come from groupTitles, so only the tab-mode adapter's titles are
            // meaningful.
            return groupTitles.get(position);
        }

        @Override
        public String getImageUrl(int position) {
            return imageInfos.get(position).link;
        }

        @Override
        public int getPlaceholderRes() {
            return R.drawable.default_empty;
        }
    }
}
