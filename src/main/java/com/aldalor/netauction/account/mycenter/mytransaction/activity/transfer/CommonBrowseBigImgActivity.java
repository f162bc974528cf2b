/*
 * Shows a full-screen, swipeable viewer over a list of ImageInfo entries, opening at a chosen
 * position. launch packs the list and start index into the Intent, and onCreate unpacks them
 * before the base class starts, so createAdapter and getPageTitle read the same list.
 */
package com.aldalor.netauction.account.mycenter.mytransaction.activity.transfer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.aldalor.netauction.core.base.BaseBigImageActivity;
import com.aldalor.netauction.core.model.ImageInfo;

import java.io.Serializable;
import java.util.List;

import unnamed.PhotoPagerAdapter;
import unnamed.ImagePagerAdapter;
import unnamed.TimingTracker;

/**
  共享图片浏览组件
 */
public class CommonBrowseBigImgActivity extends BaseBigImageActivity{

    private List<ImageInfo> images;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        // Both extras are read before super.onCreate so that images and currentIndex are already
        // set if the base class builds its pages during its own onCreate.
        images = (List<ImageInfo>) getIntent().getSerializableExtra("images");
        this.currentIndex = getIntent().getIntExtra("index_of_images", 0);
        super.onCreate(savedInstanceState);
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public String getPageTitle(int index) {
        // The index must lie within images; an entry whose des is null yields a null title.
        return images.get(index).des;
    }

    @Override
    public PhotoPagerAdapter createAdapter() {
        // The adapter is created once and reused on later calls.
        if(this.adapter == null) {
            this.adapter = new ImagePagerAdapter(images, this);
        }
        return this.adapter;
    }
    /** launch */
    public static void launch(Activity activity, int currentIndex,List<ImageInfo> images) {
        // A null activity means nothing is started and no error is raised.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, CommonBrowseBigImgActivity.class);
        intent.putExtra("index_of_images", currentIndex);
        // The cast requires the runtime list to be serializable, as ArrayList is.
        intent.putExtra("images", (Serializable)images);
        activity.startActivity(intent);
    }
}
