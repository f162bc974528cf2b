/*
 * Shows a car detail screen with a 16:9 image pager, two three-column grids built from the same
 * fixed list of labels, and an InputLayout updated with the Car from the Intent. onCreate must
 * call setupToolbar and configureTitleBar before initViews and bindListeners, because those later
 * methods use toolbar, titleView and the title-bar buttons. As the page scrolls, one listener
 * fades in the toolbar background and title. The same listener fades out the buttons over the
 * image while fading in the title-bar buttons, and records whether the image area has been
 * scrolled past.
 */
package com.aldalor.netauction.cheyunbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.Car;
import com.aldalor.netauction.core.model.Image;
import com.aldalor.netauction.core.widget.CustomGridLayoutManager;
import com.aldalor.netauction.core.widget.InputLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.TimingTracker;
import unnamed.ScreenUtil;
import unnamed.CarInfoAdapter;
import unnamed.AppContext;
import unnamed.ApplicationSetup;
import unnamed.ImagePagerAdapter2;

public class CheYunBaoCarDetailActivity extends AppCompatActivity {
    private NestedScrollView scrollView;
    private TextView indicator;
    private ImageButton backButtonTop;
    private ImageButton shareButtonTop;
    private ImageButton followButtonTop;
    private ImageButton titleShareButton;
    private ImageButton titleFollowButton;
    private ViewPager viewPager;
    private ArrayList<Image> images;
    private ImagePagerAdapter2 pagerAdapter;
    private Toolbar toolbar;
    /**
     * Set by the scroll listener once scrollY reaches the pager height minus the toolbar height.
     */
    private boolean scrolledPastImage;
    private ImageButton backButton;
    private TextView titleView;
    /**
     * Twelve labels, which both grids show.
     */
    private String[] carInfoLabels = new String[]{"车牌归属地", "车牌所在地", "是否事故车", "出厂日期", "首次上牌时间", "环保标准", "表显公里数", "车辆用途", "上次过户时间", "车身颜色", "购车贷款", "新车指导价"};
    private InputLayout inputLayout;
    /**
     * Starts false and is passed with car to InputLayout.updateBidView.
     */
    private boolean priceVisible;
    private Car car;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        // Registers this activity with AppContext under its simple class name.
        AppContext.getInstance().addActivity(this.getClass().getSimpleName(), this);
        setContentView(R.layout.activity_car_detail_cheyunbao);
        setupToolbar();
        ApplicationSetup.init(this);
        configureTitleBar("车辆详情", 0, 0);
        initViews();
        bindListeners();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initViews() {
        viewPager = findViewById(R.id.viewpager);
        indicator = findViewById(R.id.indicator);
        backButton = (ImageButton) findViewById(com.rennevel.aldalor.R.id.ib_action_back);
        scrollView = findViewById(R.id.car_detail_scrollview);
        backButtonTop = (ImageButton) findViewById(R.id.imgBtn_car_detail_back);
        shareButtonTop = (ImageButton) findViewById(R.id.imgBtn_car_detail_share);
        followButtonTop = (ImageButton) findViewById(R.id.imgBtn_car_detail_follow);
        // The cast requires the pager's parent to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
        params.width = ScreenUtil.getDisplayMetrics(this).widthPixels;
        // Height is 9/16 of the screen width using integer division, so a screen 1080 px wide
        // gives 607 px.
        params.height = params.width * 9 / 16;
        viewPager.setLayoutParams(params);
        images = new ArrayList<>();
        Image image = new Image("https://img.example/download/image/d9b6660e9b863fdb.jpg", "sss");
        images.add(image);
        pagerAdapter = new ImagePagerAdapter2(this, images);
        viewPager.setAdapter(pagerAdapter);
        List<String> carInfoList = Arrays.asList(carInfoLabels);
        inputLayout = (InputLayout) findViewById(R.id.input_price_layout);
        RecyclerView gridView = (RecyclerView) findViewById(R.id.cheyunbao_gridview);
        CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(this, 3);
        gridLayoutManager.setScrollEnabled(false);
        gridView.setLayoutManager(gridLayoutManager);
        gridView.setAdapter(new CarInfoAdapter(this, carInfoList));

        RecyclerView gridView2 = (RecyclerView) findViewById(R.id.cheyunbao_gridview2);
        CustomGridLayoutManager gridLayoutManager2 = new CustomGridLayoutManager(this, 3);
        gridLayoutManager2.setScrollEnabled(false);
        gridView2.setLayoutManager(gridLayoutManager2);
        gridView2.setAdapter(new CarInfoAdapter(this, carInfoList));

        // toolbar must already have been set by setupToolbar, which onCreate calls first.
        toolbar.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        // Without an Intent, car stays null and the input layout is not refreshed.
        if (intent == null) {
            return;
        }
        car = (Car) intent.getSerializableExtra(Car.class.getSimpleName());
        refreshInputLayout();
    }

    private void refreshInputLayout() {
        inputLayout.updateBidView(priceVisible, car);
    }

    private void bindListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Shows a 1-based page count: position 0 with one image gives "1/1".
                indicator.setText((position + 1) + "/" + images.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //滑动逐渐显示title
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The fade distance is the pager height minus the toolbar height, for example 600
                // - 150 = 450 px.
                float heightPixels = viewPager.getHeight() - toolbar.getHeight();
                // With a 450 px distance, scrollY 225 gives 127. The result is capped at 255, and
                // values up to 20 snap to 0. If the two heights are equal, the float division
                // gives Infinity, which is capped to 255, or NaN at scrollY 0, which casts to 0.
                int alpha = (int) (scrollY / heightPixels * 255);
                if (alpha >= 255) {
                    alpha = 255;
                }
                if (alpha <= 20) {
                    alpha = 0;
                }
                // mutate keeps this alpha change on this drawable instance instead of on state it
                // shares with other users of the same resource.
                toolbar.getBackground().mutate().setAlpha(alpha);
                titleView.setAlpha(alpha / 255f);

                // Buttons over the image fade out over the first three quarters: alpha 127 gives
                // 255 - 169.3, which truncates to 85, and from alpha 191 they are at 0.
                int topButtonAlpha = Math.max(Math.min((int) (255 - alpha / 0.75f), 255), 0);
                backButtonTop.getBackground().mutate().setAlpha(topButtonAlpha);
                shareButtonTop.getBackground().mutate().setAlpha(topButtonAlpha);
                followButtonTop.getBackground().mutate().setAlpha(topButtonAlpha);

                // Title-bar buttons fade in over the last quarter. They stay at 0 until alpha
                // passes 191.25; alpha 200 gives 35 and alpha 255 gives 255.
                int titleButtonAlpha = Math.max(Math.min((int) ((alpha - 0.75f * 255) / 0.25f), 255), 0);
                backButton.getBackground().mutate().setAlpha(titleButtonAlpha);
                titleShareButton.getBackground().mutate().setAlpha(titleButtonAlpha);
                titleFollowButton.getBackground().mutate().setAlpha(titleButtonAlpha);
                // 是否已滚过图片区域
                scrolledPastImage = scrollY * 1.0 / heightPixels >= 1;
            }
        });
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_detail);
        toolbar.setTitle("");
        toolbar.setSubtitle("");
        setSupportActionBar(toolbar);
        // 初始化为全透明
        toolbar.getBackground().mutate().setAlpha(0);
    }

    /**
     * A zero resource id hides the matching button. onCreate passes 0 for both, so the title-bar
     * share and follow buttons start GONE while the scroll listener still sets their background
     * alpha. An empty title hides titleView.
     */
    public void configureTitleBar(String title, int shareBtnBg, int followBtnBg) {
        titleView = (TextView) findViewById(R.id.web_center_title);
        titleShareButton = (ImageButton) findViewById(R.id.imgBtn_car_detail_share1);
        titleFollowButton = (ImageButton) findViewById(R.id.imgBtn_car_detail_follow_1);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (shareBtnBg != 0) {
            titleShareButton.setVisibility(View.VISIBLE);
            titleShareButton.setBackgroundResource(shareBtnBg);
        } else {
            titleShareButton.setVisibility(View.GONE);
        }
        if (followBtnBg != 0) {
            titleFollowButton.setVisibility(View.VISIBLE);
            titleFollowButton.setBackgroundResource(followBtnBg);
        } else {
            titleFollowButton.setVisibility(View.GONE);
        }
    }


}
