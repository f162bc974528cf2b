/*
 * Shows one car part's inspection result: a tiled image with one tappable marker per defect group,
 * an expandable list of those groups, and a three-colour legend. onCreate reads the part id,
 * legend flag and category from the arguments, and bindViews builds everything from them. Taps on
 * markers or list children open BrowseDetectionImgActivity, but only while the fragment is visible
 * to the user. Rotation resizes the tiled image and hides the list in landscape. The resume, pause
 * and destroy callbacks pass the lifecycle on to the tile view.
 */
package com.aldalor.netauction.detection.frament;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseFragment;
import com.aldalor.netauction.core.model.Category;
import com.aldalor.netauction.core.model.Defect;
import com.aldalor.netauction.core.model.Defects;
import com.aldalor.netauction.detection.activity.BrowseDetectionImgActivity;
import com.aldalor.netauction.detection.activity.ReportActivity;
import com.qozix.tileview.TileView;
import com.qozix.tileview.markers.MarkerEventListener;

import java.util.List;

import unnamed.ScreenUtils;
import unnamed.AuctionConstants;
import unnamed.DefectListAdapter;

/**
 * 检测报告Fragment
 *
 */
public class DefectFragment extends BaseFragment {

    /**
     * Set only by setUserVisibleHint; it gates image browsing, the landscape size in bindViews and
     * all rotation handling.
     */
    private boolean visibleToUser;

    /**
     * Returns this so it can be chained after construction.
     */
    public DefectFragment setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (tileView != null) {
            // tileView is null before bindViews runs and after onDestroy.
            tileView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (tileView != null) {
            tileView.clear();
        }
    }

    @Override
    protected void initListeners() {
        defectList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (getActivity() != null) {
                    // Each group is a Defects whose list holds that group's child rows.
                    List<Defect> defectList = ((Defects) defectAdapter.getGroup(groupPosition)).getList();

                    // check image
                    if (defectList != null && childPosition >= 0 && childPosition < defectList.size() &&
                            defectList.get(childPosition) != null && !TextUtils.isEmpty(defectList.get(childPosition).getImg())) {
                        // Images open only in portrait while visible; in landscape the tap does
                        // nothing.
                        boolean isPortraitOrientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                        if (isPortraitOrientation && visibleToUser) {
                            BrowseDetectionImgActivity.start(getActivity(), (Defects) defectAdapter.getGroup(groupPosition), childPosition);
                        }
                    }
                }
                // Returning false leaves the list's own click handling in place.
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        /* do nothing*/
    }

    @Override
    protected void bindViews(View view) {
        // With no host activity, no views are bound.
        if (getActivity() != null) {

            defectList = (ExpandableListView) view.findViewById(R.id.defect_item_list);
            tileContainer = (FrameLayout) view.findViewById(R.id.tile_layout);
            appearanceLayout = (LinearLayout) view.findViewById(R.id.ll_qimian);

            tileView = new TileView(getActivity());
            appearanceLayout.setVisibility(View.GONE);

            DisplayMetrics displayMetrics = ScreenUtils.getDisplayMetrics(getActivity());
            FrameLayout.LayoutParams tileLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            // The host must be a ReportActivity or the cast throws. Landscape and visible fills
            // the screen's long side by its short side; otherwise the width is the short side and
            // the height is half of it, e.g. 1080×1920 gives 1080×540, the same 2:1 shape as the
            // 2560×1280 image.
            if (((ReportActivity) getActivity()).orientation == Configuration.ORIENTATION_LANDSCAPE && visibleToUser) {
                tileLP.width = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
                tileLP.height = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
            } else {
                tileLP.width = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
                tileLP.height = tileLP.width / 2;
            }

            tileView.setLayoutParams(tileLP);
            tileContainer.addView(tileView);
            tileView.setSize(2560, 1280);

            // The tile path is built from tileId, and the column and row placeholders are filled
            // for each tile.
            tileView.addDetailLevel(1.00f, "tiles/" + tileId + "/1000/%col%_%row%.jpg", "samples/" + tileId + ".jpg");
            // Relative bounds of 0 to 1 make each marker's x and y fractions of the image's width
            // and height.
            tileView.defineRelativeBounds(0.0, 0.0, 1.0, 1.0);

            // Anchors of -0.5 center each marker on its point instead of hanging it from its
            // corner.
            tileView.setMarkerAnchorPoints(-0.5f, -0.5f);

            tileView.addMarkerEventListener(markerListener);

            if (category != null) {
                for (Defects defects : category.getDefects()) {
                    addDefectMarker(defects.getX(), defects.getY(), defects);
                }
            }
            // Scale用于调节图片显示的大小
            tileView.setScale(0.0);
            // centerOn posts its move, so it runs after the tile view has been attached.
            centerOn(0.5, 0.5);

            // The list is built only when the category has defects; otherwise the intro view is
            // shown.
            if (category != null && category.getDefects().size() != 0) {
                defectAdapter = new DefectListAdapter(category.getDefects(), getActivity());
                defectList.setAdapter(defectAdapter);
                // Posted so the groups expand after the adapter is attached, one group per Defects
                // entry.
                new Handler().post(new Runnable(){
                    @Override
                    public void run() {
                        for (int i = 0; i < category.getDefects().size(); i ++) {
                            // 默认展开
                            defectList.expandGroup(i);
                        }
                    }
                });
            } else {
                (view.findViewById(R.id.intro)).setVisibility(View.VISIBLE);
            }

            tileView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                // Only the first global layout refreshes the tiles; the listener stays registered
                // and does nothing after that.
                boolean firstLayout = true;

                @Override
                public void onGlobalLayout() {
                    if (firstLayout) {
                        tileView.refresh();
                    }
                    firstLayout = false;
                }
            });

            TextView tvRedDesc = (TextView) view.findViewById(R.id.tv_red_desc);
            TextView tvYellowDesc = (TextView) view.findViewById(R.id.tv_yellow_desc);
            TextView tvBlueDesc = (TextView) view.findViewById(R.id.tv_blue_desc);

            // Flag 0 selects severe, general and minor defect labels; any other value, including a
            // missing one, selects accident, specific and defect item labels.
            switch (reportDescFlag) {
                case 0:
                    tvRedDesc.setText("严重缺陷");
                    tvYellowDesc.setText("一般缺陷");
                    tvBlueDesc.setText("轻微缺陷");
                    break;
                default:
                    tvRedDesc.setText("事故项");
                    tvYellowDesc.setText("特定项");
                    tvBlueDesc.setText("缺陷项");
            }
        }
    }

    @Override
    public void loadData() { /* do nothing*/}

    // 添加缺陷点标识
    private void addDefectMarker(double x, double y, Defects defects) {
        // The Defects is stored as the view's tag so a marker tap can recover it. Cd 0 gives red,
        // 1 blue and 2 yellow, and any other value keeps red.
        if (getActivity() != null) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setPadding(5, 5, 5, 5);
            imageView.setTag(defects);
            int logo = R.drawable.ic_defect_red;
            switch (defects.getCd()) {
                case 0:
                    logo = R.drawable.ic_defect_red;
                    break;
                case 1:
                    logo = R.drawable.ic_defect_blue;
                    break;
                case 2:
                    logo = R.drawable.ic_defect_yellow;
                    break;
            }
            imageView.setImageResource(logo);
            tileView.addMarker(imageView, x, y);
        }
    }

    public void centerOn(final double x, final double y) {
        // Runs later on the tile view's queue; the null check covers a view destroyed before the
        // runnable runs.
        tileView.post(new Runnable() {
            @Override
            public void run() {
                if (tileView != null) {
                    tileView.moveToAndCenter(x, y);
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
    }

    // lifecycle
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout id is set before the base onCreate runs.
        layoutResId = R.layout.fragment_checkdetail_layout;
        super.onCreate(savedInstanceState);

        // getArguments() must be non-null. A missing part id or category gives null, and a missing
        // flag gives 0.
        tileId = getArguments().getString(AuctionConstants.CarPart.class.getSimpleName());
        reportDescFlag = getArguments().getInt("iReportDescFlag");
        category = (Category) getArguments().getSerializable(Defects.class.getSimpleName());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getActivity() != null) {
            int orientation = getResources().getConfiguration().orientation;

            // Portrait sets the tile view to the full display width with half that height, e.g.
            // 1080 wide gives 1080×540, and a posted task resets the scale.
            if (orientation == Configuration.ORIENTATION_PORTRAIT && visibleToUser) {
                defectList.setVisibility(View.VISIBLE);
                DisplayMetrics displayMetrics = ScreenUtils.getDisplayMetrics(getActivity());
                FrameLayout.LayoutParams tileLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

                tileLP.width = displayMetrics.widthPixels;
                tileLP.height = tileLP.width / 2;

                tileView.setLayoutParams(tileLP);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (tileView != null) {
                            tileView.setScale(0.0);
                        }
                    }
                });

                // Only the category named "外观" toggles appearanceLayout: it is shown in portrait
                // and hidden in landscape. A null category leaves it untouched.
                if (category != null && TextUtils.equals("外观", category.getName())) {
                    appearanceLayout.setVisibility(View.VISIBLE);
                }
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE && visibleToUser) {
                // Landscape hides the list and sizes the tile view to the whole display; the
                // refresh is posted so it runs after this callback returns.
                defectList.setVisibility(View.GONE);
                DisplayMetrics displayMetrics = ScreenUtils.getDisplayMetrics(getActivity());
                FrameLayout.LayoutParams tileLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                tileLP.gravity = Gravity.CENTER;
                tileLP.width = displayMetrics.widthPixels;
                tileLP.height = displayMetrics.heightPixels;

                tileView.setLayoutParams(tileLP);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (tileView != null) {
                            tileView.refresh();
                        }
                    }
                }, 0L);

                if (category != null && TextUtils.equals("外观", category.getName())) {
                    appearanceLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tileView != null) {
            // After destroy the field is nulled, so later lifecycle calls and posted tasks find
            // null and skip.
            tileView.destroy();
            tileView = null;
        }
    }

    // field
    ///////////////////////////////////////////////////////////////////////////
    private TileView tileView;

    private DefectListAdapter defectAdapter;

    private String tileId;

    private int reportDescFlag;

    private Category category;

    private ViewPager viewPager;

    private ExpandableListView defectList;

    private LinearLayout appearanceLayout;

    private FrameLayout tileContainer;

    private MarkerEventListener markerListener = new MarkerEventListener() {
        @Override
        public void onMarkerTap(View view, int x, int y) {
            // The tag set in addDefectMarker gives this marker's group, and browsing opens at its
            // first image; unlike list taps, orientation is not checked.
            Defects defects = (Defects) view.getTag();
            if (visibleToUser) {
                BrowseDetectionImgActivity.start(getActivity(), defects, 0);
            }
        }
    };

    /**
     * Created when the fragment is constructed, so it posts to that thread's looper.
     */
    private Handler handler = new Handler();
}
