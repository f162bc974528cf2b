/*
 * Shows plate-prefix buttons defined in the layout and lets the user choose several of them, or
 * only one when the "singleSelect" extra is true. The choice is kept as text in selectedCarNums,
 * read from and returned under the "carnumlist" extra. A layout-inflater factory installed before
 * inflation highlights buttons whose text is already selected and records them in selectedViews,
 * keeping the two lists in step. click toggles a tapped button, and the title bar action returns
 * the list with RESULT_OK.
 */
package com.aldalor.netauction.auctionhall.filter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import androidx.core.view.LayoutInflaterCompat;
import unnamed.StatService2;
import unnamed.TimingTracker;
import unnamed.ViewFactory;

public class CarNumLocationActivity extends BaseActionBarActivity {
    private TextView noLimitView;
    /**
     * Texts of the selected buttons; an empty list means no limit.
     */
    private List<String> selectedCarNums;
    private boolean singleSelect;
    /**
     * Buttons currently highlighted, kept so a reset can restore their normal look.
     */
    private List<TextView> selectedViews;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        // May be null when the caller sent nothing, and is then replaced by an empty list.
        selectedCarNums = (List<String>) getIntent().getSerializableExtra("carnumlist");
        if (selectedCarNums == null) {
            selectedCarNums = new ArrayList<String>();
        }
        selectedViews = new ArrayList<>();

        // highlights the already selected plate prefixes while the layout is inflated
        LayoutInflaterCompat.setFactory2(LayoutInflater.from(this), new ViewFactory() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                // Lets the activity's delegate build the view so its usual widget handling still
                // applies; the result can be null for names it does not handle.
                View view = getDelegate().createView(parent, name, context, attrs);
                if (view != null && view instanceof TextView) {
                    TextView textView = (TextView) view;
                    CharSequence text = textView.getText();
                    if (!TextUtils.isEmpty(text)) {
                        if (selectedCarNums.contains(text)) {
                            textView.setBackgroundResource(R.drawable.shape_voal_location_num);
                            textView.setTextColor(Color.WHITE);
                            selectedViews.add(textView);
                        }
                    }
                }

                return view;
            }
        });
        // The factory is installed before super.onCreate and setContentView, so it is in place for
        // the whole layout inflation.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_number_location);

        singleSelect = getIntent().getBooleanExtra("singleSelect", false);
        noLimitView = findViewById(R.id.tv_nolimit);
        // An empty incoming selection shows the no-limit button as selected.
        if (selectedCarNums == null || selectedCarNums.isEmpty()) {
            noLimitView.setBackgroundResource(R.drawable.shape_voal_location_num);
            noLimitView.setTextColor(Color.WHITE);
        }
        this.setTitleBar("选择车牌归属地", 0, "确定", 0);
        initViews();
        initTitleBarAction();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initViews() {
        // The prefetch runs on a background thread, and nothing on this screen waits for it.
        new Thread() {
            @Override
            public void run() {
                AppUtils.prefetchData();
            }
        }.start();
    }


    private void initTitleBarAction() {
        setActionButtonListeners(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                Intent intent = new Intent();
                // Returned under the same key it was read from, so the caller can pass it back in
                // next time.
                intent.putExtra("carnumlist", (Serializable) selectedCarNums);
                setResult(RESULT_OK, intent);
                finish();
            }
        }, null);
    }

    public void click(View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            String textnum = (String) text;
            // The no-limit button empties the selection and restores every recorded button to its
            // normal look.
            if ("不限".equals(textnum)) {
                selectedCarNums.clear();
                textView.setBackgroundResource(R.drawable.shape_voal_location_num);
                textView.setTextColor(Color.WHITE);
                for (TextView v : selectedViews) {
                    v.setBackgroundResource(R.drawable.shape_voal_location_num_normal);
                    v.setTextColor(Color.BLACK);
                }
                selectedViews.clear();
            } else {
                // Any other tap first drops the no-limit highlight.
                noLimitView.setBackgroundResource(R.drawable.shape_voal_location_num_normal);
                noLimitView.setTextColor(Color.BLACK);
                if (selectedCarNums.contains(textnum)) {
                    selectedCarNums.remove(textnum);
                    selectedViews.remove(view);
                    textView.setBackgroundResource(R.drawable.shape_voal_location_num_normal);
                    textView.setTextColor(Color.BLACK);
                } else {
                    // In single-select mode with ["A"] chosen, tapping "B" clears A and its
                    // highlight, then adds B, leaving ["B"].
                    if (singleSelect) {
                        selectedCarNums.clear();
                        for (TextView v : selectedViews) {
                            v.setBackgroundResource(R.drawable.shape_voal_location_num_normal);
                            v.setTextColor(Color.BLACK);
                        }
                        selectedViews.clear();
                    }
                    selectedCarNums.add(textnum);
                    selectedViews.add(textView);
                    textView.setBackgroundResource(R.drawable.shape_voal_location_num);
                    textView.setTextColor(Color.WHITE);
                }
            }
        }
    }
}
