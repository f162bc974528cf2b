/*
 * Full-screen pager for a list of attachment images passed through the launching intent. start
 * packs the starting index and the list into extras, and onCreate unpacks them before the base
 * class runs. Each page takes its title from an attachment's code and its image from its value.
 */
package com.aldalor.netauction.account.mycenter.managevehicles.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.aldalor.netauction.core.base.BaseBigImageActivity;

import java.io.Serializable;
import java.util.List;

import unnamed.Attachment;
import unnamed.PhotoPagerAdapter;
import unnamed.TimingTracker;

public class BrowseRegistrationImageActivity extends BaseBigImageActivity {
    /**
     * Filled from the intent extra in onCreate and read by the title and URL lookups.
     */
    private List<Attachment> pictures;


    public static void start(Activity context, int currentIndex, List<Attachment> images) {
        Intent intent = new Intent(context, BrowseRegistrationImageActivity.class);
        intent.putExtra("index", currentIndex);
        // The cast satisfies putExtra at compile time, but a list type that is not Serializable
        // throws ClassCastException here.
        intent.putExtra("pictureMetadatas", (Serializable) images);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");

        // Both values are set before super.onCreate, so they are already in place for anything the
        // base class does during its own onCreate.
        currentIndex = getIntent().getIntExtra("index", 0);
        pictures = (List<Attachment>) getIntent().getSerializableExtra("pictureMetadatas");
        super.onCreate(savedInstanceState);

        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public PhotoPagerAdapter createAdapter() {
        return new PictureAdapter(pictures, getContext());
    }

    @Override
    public String getPageTitle(int position) {
        // Indexes the list directly, so the base class must pass positions below the list size.
        return pictures.get(position).code;
    }

    /**
     * Its page count uses the list passed to the constructor, while titles and URLs read the
     * activity's list. createAdapter passes that same list, so the two agree.
     */
    public class PictureAdapter extends PhotoPagerAdapter {
        private List<Attachment> pictures;

        public PictureAdapter(List<Attachment> pictures, Context context) {
            super(context);
            this.pictures = pictures;
        }

        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return BrowseRegistrationImageActivity.this.pictures.get(position).code;
        }

        @Override
        public String getImageUrl(int position) {
            // An attachment's value is used as its image URL.
            String url = BrowseRegistrationImageActivity.this.pictures.get(position).value;
            return url;
        }
    }
}
