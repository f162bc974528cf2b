/*
 * Shows one inspection category: a header image as wide as the screen and half as tall, above an
 * expandable list of the category's defects, or an intro view when the category has none. onCreate
 * reads the Category from the fragment arguments, and bindViews depends on it, so the argument
 * must be present. As a CommonPagerAdapter.ImageDisplayer, displayImage loads a single fixed image
 * URL into any view it is given. The remaining lifecycle overrides only call through to the base
 * class.
 */
package com.rennevel.aldalor.netauction.ui.report;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.adapter.auction.CommonPagerAdapter;
import com.rennevel.aldalor.netauction.bean.Category;
import com.rennevel.aldalor.netauction.bean.Defects;
import com.rennevel.aldalor.netauction.framework.FinalBitmap;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.rennevel.aldalor.netauction.framework.utils.Utils;
import com.rennevel.aldalor.netauction.ui.BaseFragment;

import unnamed.DefectItemAdapter;

public class PerformanceFragment extends BaseFragment implements
        CommonPagerAdapter.ImageDisplayer {
    private ExpandableListView defectList;
    private FrameLayout tileLayout;
    private Category category;
    private DefectItemAdapter defectAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        layoutId = R.layout.fragment_checkdetail_layout;
        super.onCreate(savedInstanceState);
        // Arguments must exist and hold a Category under the key "Defects", the simple name of a
        // different class than the one stored.
        category = (Category) getArguments().getSerializable(
                Defects.class.getSimpleName());
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void displayImage(View view) {
        // A new FinalBitmap is created on each call, using the hosting activity.
        FinalBitmap fb = FinalBitmap.create(getActivity());
        // Caches decoded images in memory and shows default_item while an image is loading.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).showStubImage(R.drawable.default_item)
                .build();
        // The view must be an ImageView or the cast throws; every view gets the same hard-coded
        // URL.
        fb.display(((ImageView) view),
                "http://img4.imgtn.bdimg.com/it/u=512760267,2162068039&fm=21&gp=0.jpg",
                options);

    }

    @Override
    protected void bindViews(View view) {
        defectList = (ExpandableListView) view
                .findViewById(R.id.defect_item_list);
        tileLayout = (FrameLayout) view.findViewById(R.id.tile_layout);
        DisplayMetrics dm = Utils.getScreenSize(getActivity());
        // The cast assumes the tile layout's parent is a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tileLayout
                .getLayoutParams();
        params.width = dm.widthPixels;
        // Height is half the screen width, so a screen 1080 pixels wide gives a 1080 by 540 header
        // area.
        params.height = dm.widthPixels / 2;
        tileLayout.setLayoutParams(params);
        ImageView header = new ImageView(getActivity());
        header.setImageResource(R.drawable.performance);

        tileLayout.addView(header);
        // With no defects, the intro view is shown and no adapter is set, so defectAdapter stays
        // null.
        if (category.getDefects().size() == 0) {// 如果没有细节项直接显示介绍
            view.findViewById(R.id.intro).setVisibility(View.VISIBLE);
        } else {
            defectAdapter = new DefectItemAdapter(category.getDefects(), getActivity());
            defectList.setAdapter(defectAdapter);

        }
    }

    /**
     * These lifecycle overrides add nothing beyond the super call.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

}
