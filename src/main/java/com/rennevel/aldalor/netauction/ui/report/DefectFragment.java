/*
 * Shows one inspection category's defects on a zoomable tile map, with a matching expandable list.
 * The map tiles come from paths built from reportKey, and each defect becomes a marker coloured by
 * its cd level. Tapping a marker opens ViewImageWindow with that marker's defect photos, and
 * tapping a list child centres the map on that defect. pageVisible, fed by setUserVisibleHint,
 * gates marker taps, landscape sizing and orientation handling, so only the page being shown
 * reacts. setViewPager must be called before bindViews, which hands the pager to the tile view as
 * its parent.
 */
package com.rennevel.aldalor.netauction.ui.report;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.Category;
import com.rennevel.aldalor.netauction.bean.Defect;
import com.rennevel.aldalor.netauction.bean.Defects;
import com.rennevel.aldalor.netauction.framework.utils.Utils;
import com.rennevel.aldalor.netauction.ui.BaseFragment;
import com.qozix.tileview.TileView;
import com.qozix.tileview.markers.MarkerEventListener;

import java.util.List;

import unnamed.DefectCategory;
import unnamed.DefectItemAdapter;

public class DefectFragment extends BaseFragment {

    private ExpandableListView defectList;
    private DefectItemAdapter defectAdapter;
    private FrameLayout tileContainer;
    private TileView tileView;
    /**
     * Names the tile folder and the sample image for this map.
     */
    private String reportKey;

    private Category category;
    /**
     * False until the pager reports this page as visible to the user.
     */
    private boolean pageVisible;
    private ViewImageWindow imageWindow;
    private ViewPager viewPager;

    /**
     * Ignores taps on hidden pages and while the window is already open; the tag is the defect
     * list stored by addDefectMarker, opened at index 0 in the host activity's orientation.
     */
    private MarkerEventListener markerListener = (v, x, y) -> {
        if (!pageVisible) {
            return;
        }
        List<Defect> defects = (List<Defect>) v.getTag();
        if (!imageWindow.isShowing()) {
            imageWindow.showImages(v, Gravity.CENTER, 0, 0, defects, 0, ((ReportActivity) getActivity()).orientation);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // layoutId is a base-class field, assigned before the superclass onCreate runs.
        layoutId = R.layout.fragment_checkdetail_layout;
        super.onCreate(savedInstanceState);
        reportKey = getArguments().getString(DefectCategory.DefectType.class.getSimpleName());
        // category may be null; bindViews then shows the intro view instead of markers and the
        // list.
        category = (Category) getArguments().getSerializable(Defects.class.getSimpleName());
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindViews(View rootView) {
        imageWindow = new ViewImageWindow(getActivity());
        defectList = (ExpandableListView) rootView.findViewById(R.id.defect_item_list);
        tileContainer = (FrameLayout) rootView.findViewById(R.id.tile_layout);
        tileView = new TileView(getActivity());

        //设置父控件
        tileView.setParent(viewPager);
        DisplayMetrics metrics = Utils.getScreenSize(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        // In landscape on the visible page the map takes the long screen side as its width;
        // otherwise it takes the short side with half that height, e.g. 1080x1920 gives 1080 by
        // 540.
        if (((ReportActivity) getActivity()).orientation == 2 && pageVisible) {
            params.width = Math.max(metrics.widthPixels, metrics.heightPixels);
            params.height = Math.min(metrics.widthPixels, metrics.heightPixels);
        } else {
            params.width = Math.min(metrics.widthPixels, metrics.heightPixels);
            params.height = params.width / 2;
        }
        tileView.setLayoutParams(params);
        tileContainer.addView(tileView);

        // The map is 2560 by 1280 px, the same 2:1 ratio as the portrait frame; tiles are named by
        // column and row under tiles/<reportKey>/1000/, with samples/<reportKey>.jpg as the sample
        // image.
        tileView.setSize(2560, 1280);
        tileView.addDetailLevel(1, "tiles/" + reportKey + "/1000/%col%_%row%.jpg", "samples/" + reportKey + ".jpg");
        //相对于tileview最大化view
        tileView.defineRelativeBounds(0, 0, 1, 1);
        // Negative half offsets centre each marker on its point.
        tileView.setMarkerAnchorPoints(-0.5f, -0.5f);
        tileView.addMarkerEventListener(markerListener);

        //add markers
        if (category != null) {
            // getDefects() must be non-null whenever category is set.
            for (Defects defects : category.getDefects()) {
                addDefectMarker(defects.getX(), defects.getY(), defects);
            }
        }

        // The map starts fully zoomed out and centred; with relative bounds, 0.5 and 0.5 is the
        // middle of the map.
        tileView.setScale(0);
        centerOn(0.5, 0.5);

        // No category, or an empty defect list, shows the intro view and leaves defectAdapter
        // null.
        if (category == null || category.getDefects().size() == 0) {
            rootView.findViewById(R.id.intro).setVisibility(View.VISIBLE);
        } else {
            defectAdapter = new DefectItemAdapter(category.getDefects(), getActivity());
            defectList.setAdapter(defectAdapter);
            // Expanding is posted to this thread's looper so it runs after the adapter is
            // attached, leaving every group open.
            new Handler().post(() -> {
                for (int i = 0; i < defectAdapter.getGroupCount(); i++) {
                    //展开所有
                    defectList.expandGroup(i);
                }
            });
        }
        tileView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (tileView.getWidth() == 0 || tileView.getHeight() == 0 || !pageVisible) {
                return;
            }
        });
    }

    /**
     * Returns this so the call can be chained after construction; it must come before bindViews.
     */
    public DefectFragment setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        return this;
    }

    private void addDefectMarker(double x, double y, Defects defects) {
        ImageView markerImg = new ImageView(getActivity());
        markerImg.setPadding(5, 5, 5, 5);
        List<Defect> childDefects = defects.getChildDefect();
        // The tag holds the child defects when there are any, otherwise the group's own list;
        // markerListener reads it back.
        markerImg.setTag(childDefects.isEmpty() ? defects.getList() : childDefects);
        int resId;
        // cd 1 gives yellow, 2 orange, and 3 or any other value red.
        switch (defects.getCd()) {
            case 1:
                resId = R.drawable.oval_yellow;
                break;
            case 2:
                resId = R.drawable.oval_orange;
                break;
            case 3:
                resId = R.drawable.oval_red;
                break;
            default:
                resId = R.drawable.oval_red;
                break;
        }
        markerImg.setImageResource(resId);
        tileView.addMarker(markerImg, x, y);
    }

    public void centerOn(double x, double y) {
        // Posted so the move runs after the tile view's pending layout; x and y are fractions of
        // the map because of the relative bounds.
        tileView.post(() -> {
            tileView.moveToAndCenter(x, y);
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tiles are cleared while paused and brought back by resume in onResume.
        tileView.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        tileView.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        tileView.destroy();
        // The field is null after this, so nothing may touch the tile view later.
        tileView = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the current configuration rather than newConfig; pages that are not visible ignore
        // the change.
        int orientation = getResources().getConfiguration().orientation;
        FrameLayout.LayoutParams params;
        DisplayMetrics metrics;
        if (orientation == Configuration.ORIENTATION_PORTRAIT && pageVisible) {
            if (imageWindow.isShowing()) {
                imageWindow.applyDisplayMode(orientation);
            }
            // Portrait shows the list and sizes the map to the screen width with half that height,
            // then pulls it back inside its bounds after relayout.
            defectList.setVisibility(View.VISIBLE);
            metrics = Utils.getScreenSize(getActivity());
            params = new FrameLayout.LayoutParams(-1, -1);
            params.width = metrics.widthPixels;
            params.height = params.width / 2;
            tileView.setLayoutParams(params);
            tileView.post(() -> {
                tileView.slideToWithinBounds();
            });
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE && pageVisible) {
            if (imageWindow.isShowing()) {
                imageWindow.applyDisplayMode(orientation);
            }
            // Landscape hides the list and makes the map fill the whole screen, centred.
            defectList.setVisibility(View.GONE);
            metrics = Utils.getScreenSize(getActivity());
            params = new FrameLayout.LayoutParams(-1, -1);
            params.gravity = Gravity.CENTER;
            params.width = metrics.widthPixels;
            params.height = metrics.heightPixels;
            tileView.setLayoutParams(params);
            tileView.postDelayed(() -> {
                tileView.slideToWithinBounds();
            }, 0);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.pageVisible = isVisibleToUser;
    }

    @Override
    protected void initData() {
        // Returning false lets the list handle the click as usual after the map is centred.
        defectList.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            Defect defect = (Defect) defectAdapter.getChild(groupPosition, childPosition);
            centerOn(defect.getX(), defect.getY());
            return false;
        });
    }
}
