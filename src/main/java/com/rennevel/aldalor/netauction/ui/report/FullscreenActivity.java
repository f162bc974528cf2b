/*
 * Full-screen pager over a list of defect photos, showing each photo's description and
 * previous/next arrows. initViews reads the list and start position from the intent, fills the
 * pager and sets the arrows. The page listener updates the text and arrows on every swipe, and the
 * arrow buttons move the pager by one page. Rotating back to portrait closes the screen.
 */
package com.rennevel.aldalor.netauction.ui.report;

import android.content.res.Configuration;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.adapter.common.TouchImageAdapter;
import com.rennevel.aldalor.netauction.bean.Defect;
import com.rennevel.aldalor.netauction.bean.Image;
import com.rennevel.aldalor.netauction.framework.FinalActivity;
import com.rennevel.aldalor.netauction.weight.ExtendedViewPager;
import com.aldalor.netauction.core.widget.TouchImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

import unnamed.AppSettings;

public class FullscreenActivity extends FinalActivity implements View.OnClickListener {

    private ImageButton backButton, leftButton, rightButton;
    private TextView descriptionView;
    private ExtendedViewPager viewPager;
    private TouchImageAdapter imageAdapter;

    private int position;

    /**
     * Supplies both the photos and their descriptions; it is passed under Image's simple name.
     */
    private List<Defect> defects;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and full-screen flag are set before super.onCreate and
        // setContentView, because a window feature must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppSettings.setFullScreen(true, this);
        getWindow().setWindowAnimations(R.anim.fade_in);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);
        initViews();
        bindClickListeners();
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The description follows the selected page, and arrows hide at the ends, e.g.
                // with 5 photos page 0 hides left and page 4 hides right.
                descriptionView.setText(defects.get(position).getMs());
                if (defects.size() > 1 && position == 0) {
                    leftButton.setVisibility(View.GONE);
                    rightButton.setVisibility(View.VISIBLE);
                } else if (defects.size() > 1 && position == defects.size() - 1) {
                    leftButton.setVisibility(View.VISIBLE);
                    rightButton.setVisibility(View.GONE);
                } else {
                    leftButton.setVisibility(View.VISIBLE);
                    rightButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.back);
        viewPager = (ExtendedViewPager) findViewById(R.id.gesture_imageview);
        descriptionView = (TextView) findViewById(R.id.image_desc);
        leftButton = (ImageButton) findViewById(R.id.left_btn);
        rightButton = (ImageButton) findViewById(R.id.right_btn);

        defects = (List<Defect>) getIntent().getSerializableExtra(Image.class.getSimpleName());
        // The start index defaults to 0 and must fall within the list.
        position = getIntent().getIntExtra("position", 0);

        imageAdapter = new TouchImageAdapter(defects, this, TouchImageView.FitMode.MAX);
        viewPager.setAdapter(imageAdapter);
        viewPager.setCurrentItem(position);
        descriptionView.setText(defects.get(position).getMs());

        // Zero or one photo hides both arrows; otherwise the same end rules as the page listener
        // apply.
        if (defects.size() == 1 || defects.size() == 0) {
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
        } else if (defects.size() > 1 && position == 0) {
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
        } else if (defects.size() > 1 && position == defects.size() - 1) {
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.GONE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The click is reported to the NBS event trace before it is handled.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.left_btn:
                // Smooth-scrolls one page back; the right arrow moves one page forward.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
                break;
            case R.id.right_btn:
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only portrait is acted on: it closes the viewer and returns to the caller.
        Configuration config = getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            finish();
        }
    }

}
