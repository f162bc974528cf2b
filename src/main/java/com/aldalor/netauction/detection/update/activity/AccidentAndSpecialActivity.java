/*
 * Shows a vehicle's accident, special, attention and important inspection items in four lists, and
 * lets the user confirm that they have read them. The start method puts the items, flags,
 * presenter and car id into the caller's own intent. onCreate then finds the views, reads those
 * extras back, fills or hides each list, and shows the confirm bar only when the confirm flag is
 * 1. CarDetailPresenter.confirmAccidentRead is called when the user taps confirm. It is also
 * called once on open when view_accident is "1".
 */
package com.aldalor.netauction.detection.update.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.DetectInfo;

import unnamed.AccidentSpecialAdapter;
import unnamed.AppUtils;
import unnamed.CarDetailPresenter;
import unnamed.ClickTracker;
import unnamed.Constants;
import unnamed.TimingTracker;
import unnamed.TrackingKeys;

public class AccidentAndSpecialActivity extends BaseActionBarActivity {
    private RecyclerView rvAccident, rvAttention, rvImportant, rvSpecial;
    private TextView tvAccident, tvAttention, tvImportant, tvSpecial;
    private TextView tvSure;
    private View bottomBtns;
    private DetectInfo.AucsSpecialItemVoBean specialItemVoBean;
    private String viewAccident;
    private int showConfirm;
    private int fromSource;
    private CarDetailPresenter carDetailPresenter;
    private String auctionCarId;

    /**
     * Reuses the calling activity's own intent rather than a new one, so any extras that intent
     * already holds travel along with the ones added here. The presenter and the item bean are
     * passed as Serializable extras, so the activity receives deserialized instances.
     */
    public static void start(Activity activity, DetectInfo.AucsSpecialItemVoBean aucsSpecialItemVoBean, String viewAccident, int isShowConfim, int from, CarDetailPresenter carDetailPresenter, String auctionCarId) {
        Intent intent = activity.getIntent();
        intent.setClass(activity, AccidentAndSpecialActivity.class);
        intent.putExtra("aucsSpecialItemVoBean", aucsSpecialItemVoBean);
        intent.putExtra("view_accident", viewAccident);
        intent.putExtra("isShowConfim", isShowConfim);
        intent.putExtra("from", from);
        intent.putExtra("carDetailPresenter", carDetailPresenter);
        intent.putExtra("auctionCarId", auctionCarId);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The timing calls bracket the whole of onCreate, so setup cost is measured from before
        // super.onCreate to after the last view is configured.
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accident_and_special);
        setTitleBar("事故项与特定项", 0, null, 0);
        // The order matters: applyRedTheme writes into the views found here, and getPageKey reads
        // showConfirm, which applyRedTheme sets.
        initViews();
        applyRedTheme();
        getPageKey();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and page end are reported in pairs on resume and pause, so each visit to the
        // screen is counted as one page session.
        AppUtils.reportPageStart(TrackingKeys.PageNames.ACCIDENT_ITEMS_PAGE);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppUtils.reportPageEnd(TrackingKeys.PageNames.ACCIDENT_ITEMS_PAGE);
    }

    private void initViews() {
        rvAccident = (RecyclerView) findViewById(R.id.rv_accident);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvAccident.setLayoutManager(manager);
        // Nested scrolling is off on all four lists, so they scroll together with their enclosing
        // layout instead of each one scrolling inside it.
        rvAccident.setNestedScrollingEnabled(false);

        rvAttention = (RecyclerView) findViewById(R.id.rv_attention);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvAttention.setLayoutManager(layoutManager);
        rvAttention.setNestedScrollingEnabled(false);

        rvImportant = (RecyclerView) findViewById(R.id.rv_important);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        rvImportant.setLayoutManager(lm);
        rvImportant.setNestedScrollingEnabled(false);

        rvSpecial = (RecyclerView) findViewById(R.id.rv_special);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvSpecial.setLayoutManager(linearLayoutManager);
        rvSpecial.setNestedScrollingEnabled(false);

        tvAccident = (TextView) findViewById(R.id.tv_accident);
        tvAttention = (TextView) findViewById(R.id.tv_attention);
        tvImportant = (TextView) findViewById(R.id.tv_important);
        tvSpecial = (TextView) findViewById(R.id.tv_special);
        bottomBtns = findViewById(R.id.ll_bottom_btns);
        tvSure = (TextView) findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.track(view);
                // An explicit tap always sends isConfirm true, unlike the automatic call made when
                // the page opens.
                startDetection(viewAccident, true);
                AppUtils.trackEvent(Constants.PreferenceKeys.ACCIDENT_CONFIRM);
            }
        });
    }

    /**
     * Reads every extra into fields and builds the four lists. The later startDetection and
     * getPageKey calls depend on these fields.
     */
    private void applyRedTheme() {
        Intent intent = getIntent();
        if (intent != null) {
            auctionCarId = intent.getStringExtra("auctionCarId");
            viewAccident = intent.getStringExtra("view_accident");
            showConfirm = intent.getIntExtra("isShowConfim", 0);
            fromSource = intent.getIntExtra("from", 0);
            carDetailPresenter = (CarDetailPresenter) intent.getSerializableExtra("carDetailPresenter");
            specialItemVoBean = (DetectInfo.AucsSpecialItemVoBean) intent.getSerializableExtra("aucsSpecialItemVoBean");
            if (specialItemVoBean != null) {
                // Each of the four blocks follows the same rule. A non-empty list gets its own
                // adapter. A null or empty list hides both the RecyclerView and its heading, so no
                // empty section is left on screen.
                if (specialItemVoBean.getAccidentList() != null && specialItemVoBean.getAccidentList().size() > 0) {
                    AccidentSpecialAdapter adapter = new AccidentSpecialAdapter(this, specialItemVoBean.getAccidentList());
                    rvAccident.setAdapter(adapter);
                    adapter.refresh();
                } else {
                    rvAccident.setVisibility(View.GONE);
                    tvAccident.setVisibility(View.GONE);
                }
                if (specialItemVoBean.getSpecialList() != null && specialItemVoBean.getSpecialList().size() > 0) {
                    AccidentSpecialAdapter adapter = new AccidentSpecialAdapter(this, specialItemVoBean.getSpecialList());
                    rvSpecial.setAdapter(adapter);
                    adapter.refresh();
                } else {
                    rvSpecial.setVisibility(View.GONE);
                    tvSpecial.setVisibility(View.GONE);
                }
                if (specialItemVoBean.getAttentionList() != null && specialItemVoBean.getAttentionList().size() > 0) {
                    AccidentSpecialAdapter adapter = new AccidentSpecialAdapter(this, specialItemVoBean.getAttentionList());
                    rvAttention.setAdapter(adapter);
                    adapter.refresh();
                } else {
                    rvAttention.setVisibility(View.GONE);
                    tvAttention.setVisibility(View.GONE);
                }
                if (specialItemVoBean.getImportantList() != null && specialItemVoBean.getImportantList().size() > 0) {
                    AccidentSpecialAdapter adapter = new AccidentSpecialAdapter(this, specialItemVoBean.getImportantList());
                    rvImportant.setAdapter(adapter);
                    adapter.refresh();
                } else {
                    rvImportant.setVisibility(View.GONE);
                    tvImportant.setVisibility(View.GONE);
                }

            }
        }
        // Only the exact string "1" triggers the automatic read confirmation. A null viewAccident,
        // for example when there was no intent, skips it.
        if (TextUtils.equals(viewAccident, "1")) {
            startDetection(viewAccident, false);
        }
    }

    private void getPageKey() {
        // The confirm bar is shown only when isShowConfim was passed as 1. Its default of 0 hides
        // the bar.
        bottomBtns.setVisibility(notifyActivityFinished() ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing when no presenter was passed. The presenter is attached to this activity before
     * the call, so its results come back to this screen.
     */
    private void startDetection(String viewAccident, boolean isConfirm) {
        if (carDetailPresenter != null) {
            carDetailPresenter.attachActivity(this);
            int type;
            // viewAccident must be numeric text here. For example, "2" gives type 2, and null or
            // "" falls back to type 1.
            if (!TextUtils.isEmpty(viewAccident)) {
                type = Integer.valueOf(viewAccident).intValue();
            } else {
                type = 1;
            }
            carDetailPresenter.confirmAccidentRead(auctionCarId, type, this, fromSource, isConfirm);
        }
    }

    private boolean notifyActivityFinished() {
        return showConfirm == 1 ? true : false;
    }
}
