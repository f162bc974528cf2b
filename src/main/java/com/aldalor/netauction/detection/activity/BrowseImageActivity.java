/*
 * Feeds a list read from the Intent to the big-image base activity, supplying its pager adapter
 * and per-page titles.
 */
package com.aldalor.netauction.detection.activity;

import android.os.Bundle;

import com.aldalor.netauction.core.base.BaseBigImageActivity;
import com.aldalor.netauction.core.model.Defect;
import com.aldalor.netauction.core.model.Image;

import java.util.List;

import unnamed.TimingTracker;
import unnamed.PhotoPagerAdapter;
import unnamed.ImagePagerAdapter3;

public class BrowseImageActivity extends BaseBigImageActivity {

    private List<Defect> defects;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this,"onCreate");

        // The extras are read before super.onCreate, so createAdapter and getPageTitle already
        // see them if the base class calls them during its own onCreate.
        defects = (List<Defect>) getIntent().getSerializableExtra(Image.class.getSimpleName());
        // currentIndex and adapter are inherited fields; the index defaults to 0 when the extra is
        // missing.
        currentIndex = getIntent().getIntExtra("INDEX_OF_IMAGES", 0);
        super.onCreate(savedInstanceState);
        TimingTracker.stopActivityTiming(this,"onCreate");
    }


    @Override public String getPageTitle(int position) {
        Object object = defects.get(position);
        // Each element is tested at run time, so the list may hold Image or Defect objects: an
        // Image yields its description, and anything else is cast to Defect and yields getMs().
        return object instanceof Image ? ((Image) object).getDescription() : ((Defect) object).getMs();
    }

    @Override public PhotoPagerAdapter createAdapter() {
       // The adapter is built once and reused on later calls.
       if (adapter == null) {
            adapter = new ImagePagerAdapter3<>(defects, this);
        }
        return adapter;
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override public void onPause() {
        super.onPause();
    }
}
