/*
 * Shows one inspection category's defects in two ways: a TileView of a 2560×1280 tiled picture
 * with a coloured marker for each defect group, and an expandable list of the same groups.
 * onCreate reads the detection id, legend mode and category from the arguments, and initViews then
 * builds the tile view, markers, list and legend text from them. Tapping a marker, or a list child
 * that has an image, opens the image browser only while setUserVisibleHint has marked the page
 * visible. onConfigurationChanged resizes the tile view and swaps the list and exterior panel
 * between portrait and landscape. The pause, resume and destroy callbacks clear, resume and
 * release the tile view.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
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

import androidx.viewpager.widget.ViewPager;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.Category;
import com.aldalor.netauction.core.model.Defect;
import com.aldalor.netauction.core.model.Defects;
import com.aldalor.netauction.detection.activity.BrowseDetectionImgActivity;
import com.aldalor.netauction.detection.activity.ReportActivity;
import com.qozix.tileview.TileView;
import com.qozix.tileview.markers.MarkerEventListener;

import java.io.File;
import java.util.List;

public class CheckDetailFragment extends BaseFragment2 {

    private ExpandableListView defectList;
    private DefectListAdapter adapter;
    /**
     * 0-按缺陷程度显示图例 其他-按事故/特定/缺陷项显示图例
     */
    private int descFlag;

    private LinearLayout exteriorLayout;
    private TileView tileView;
    private FrameLayout tileLayout;
    /**
     * Folder and sample-file name under which this detection's tiles are looked up; it is read
     * from the arguments in onCreate.
     */
    private String detectionId;
    /**
     * Defect groups to draw and list. It may be null, in which case the empty-state intro view is
     * shown instead.
     */
    private Category category;
    private ViewPager viewPager;
    /**
     * Mirrors the last setUserVisibleHint value. It gates marker and list navigation and the
     * layout switches in onConfigurationChanged, so pages a ViewPager keeps off-screen don't
     * react.
     */
    private boolean userVisible;

    /**
     * Each marker carries its Defects group as its view tag, set in addDefectMarker, so a tap
     * opens that group's images starting at index 0.
     */
    private MarkerEventListener markerListener = new MarkerEventListener() {

        @Override
        public void onMarkerTap(View view, int x, int y) {
            Defects data = (Defects) view.getTag();
            if (userVisible) {
                BrowseDetectionImgActivity.start(getActivity(), data, 0);
            }
        }
    };

    /**
     * Returns this so the call can be chained after construction.
     */
    public CheckDetailFragment setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (tileView != null) {
            tileView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases tiles while paused, and onResume resumes the view. Both skip the null tileView
        // that exists before initViews or after onDestroy.
        if (tileView != null) {
            tileView.clear();
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        defectList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                    int childPosition, long id) {
                // The listener can fire after the fragment is detached; returning false lets the
                // list handle the click itself.
                if (getActivity() == null) {
                    return false;
                }

                List<Defect> list = ((Defects) adapter.getGroup(groupPosition)).getList();
                // Opens the browser only for an existing child that has an image, in portrait, on
                // the visible page. Every path returns false, so the list still performs its
                // default child-click handling.
                if (list != null && childPosition >= 0 && childPosition < list.size()) {
                    if (list.get(childPosition) != null
                            && !TextUtils.isEmpty(list.get(childPosition).getImg())) {
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            if (userVisible) {
                                BrowseDetectionImgActivity
                                        .start(getActivity(), (Defects) adapter.getGroup
                                                        (groupPosition),
                                                childPosition);
                            }
                        }
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void initViews(View contentView) {
        // Without an activity nothing is looked up or sized, so every view field stays null.
        if (getActivity() == null) {
            return;
        }
        defectList = (ExpandableListView) contentView.findViewById(R.id.defect_item_list);
        tileLayout = (FrameLayout) contentView.findViewById(R.id.tile_layout);
        exteriorLayout = (LinearLayout) contentView.findViewById(R.id.ll_qimian);
        tileView = new TileView(getActivity());

        exteriorLayout.setVisibility(View.GONE);

        DisplayMetrics displayMetrics = ScreenUtil.getDisplayMetrics(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Casts the host to ReportActivity, so this fragment must be hosted there. Landscape on
        // the visible page fills the screen: on a 1080×2340 display the view is 2340 wide and 1080
        // high. Otherwise it takes the short side and half of it, 1080×540, which matches the 2:1
        // tile image.
        if (((ReportActivity) getActivity()).orientation == Configuration.ORIENTATION_LANDSCAPE && userVisible) {
            params.width = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
            params.height = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        } else {
            params.width = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
            params.height = params.width / 2;
        }

        tileView.setLayoutParams(params);

        tileLayout.addView(tileView);

        // Sets the full image size in pixels. The tile path is tiles/<detectionId>/1000/ with
        // %col% and %row% filled per tile, and the sample image stands in while tiles load.
        tileView.setSize(2560, 1280);
        tileView.addDetailLevel(1.000f, "tiles" + File.separator + detectionId + File.separator + "1000" + File.separator + "%col%_%row%.jpg",
                "samples" + File.separator + detectionId + ".jpg");
        // Relative bounds make marker coordinates fractions from 0 to 1, which is why defect x and
        // y and the centre point 0.5, 0.5 are passed directly. The -0.5 anchors centre each marker
        // icon on its point.
        tileView.defineRelativeBounds(0, 0, 1, 1);
        tileView.setMarkerAnchorPoints(-0.5f, -0.5f);
        tileView.addMarkerEventListener(markerListener);

        //绘制缺陷marker
        if (category != null) {
            // Adds one marker per Defects group at that group's relative x, y.
            for (Defects defects : category.getDefects()) {
                addDefectMarker(defects.getX(), defects.getY(), defects);
            }
        }
        // Requests the smallest scale. Centring is then posted through moveToCenter so it runs
        // after the view is laid out.
        tileView.setScale(0);
        moveToCenter(0.5, 0.5);

        // Either a missing category or an empty defect list shows the intro view and leaves
        // adapter null.
        if (category == null || category.getDefects().size() == 0) {
            // 缺陷为零
            contentView.findViewById(R.id.intro).setVisibility(View.VISIBLE);

        } else {
            adapter = new DefectListAdapter(category.getDefects(), getActivity());
            defectList.setAdapter(adapter);

            // Expansion is posted so it runs on a later main-loop turn, after the adapter is set
            // and this setup returns. Every group is opened by index.
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    for (int i = 0; i < category.getDefects().size(); i++) {
                        defectList.expandGroup(i);
                    }
                }
            });
        }

        tileView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    // The listener stays registered, so this flag limits the refresh to the first
                    // global layout, once the tile view has a real size.
                    boolean first = true;

                    @Override
                    public void onGlobalLayout() {
                        if (first) {
                            tileView.refresh();
                        }
                        first = false;
                    }

                });

        TextView tvRedDesc = (TextView) contentView.findViewById(R.id.tv_red_desc);
        TextView tvYellowDesc = (TextView) contentView.findViewById(R.id.tv_yellow_desc);
        TextView tvBlueDesc = (TextView) contentView.findViewById(R.id.tv_blue_desc);
        // Legend labels for the red, yellow and blue markers depend on descFlag. A value of 0
        // labels by defect severity; any other value labels by accident, specific and defect item.
        if (descFlag == 0) {
            tvRedDesc.setText("严重缺陷");
            tvYellowDesc.setText("一般缺陷");
            tvBlueDesc.setText("轻微缺陷");
        } else {
            tvRedDesc.setText("事故项");
            tvYellowDesc.setText("特定项");
            tvBlueDesc.setText("缺陷项");
        }
    }

    /**
     * Handler on the looper of the thread that created this fragment. onConfigurationChanged uses
     * it to defer tile-view work until after new layout params are applied.
     */
    private Handler handler = new Handler();

    private void addDefectMarker(double x, double y, Defects defects) {
        if (getActivity() == null) {
            return;
        }
        ImageView marker = new ImageView(getActivity());
        marker.setPadding(5, 5, 5, 5);
        marker.setTag(defects);
        int resId;
        // Maps severity code cd to a marker colour: 1 is blue, 2 is yellow, and any other value,
        // such as 0 or 3, is red. These colours match the legend set in initViews.
        switch (defects.getCd()) {
            case 1:
                resId = R.drawable.ic_defect_blue;
                break;
            case 2:
                resId = R.drawable.ic_defect_yellow;
                break;
            default:
                resId = R.drawable.ic_defect_red;
                break;
        }
        marker.setImageResource(resId);
        tileView.addMarker(marker, x, y);
    }

    /**
     * Posts to the tile view so the move happens after layout. The null check covers a post that
     * runs after onDestroy.
     */
    public void moveToCenter(final double x, final double y) {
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
        userVisible = isVisibleToUser;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        layoutRes = R.layout.fragment_checkdetail_layout;
        super.onCreate(savedInstanceState);
        // getArguments must be non-null. The id is stored under the simple class name of
        // AuctionConstants.CarPart, and the category under "Defects".
        detectionId = getArguments().getString(AuctionConstants.CarPart.class.getSimpleName());
        descFlag = getArguments().getInt("iReportDescFlag");
        category = (Category) getArguments().getSerializable(
                Defects.class.getSimpleName());

    }

    @Override
    public void refreshData() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (getActivity() == null) {
            return;
        }

        // Only the visible page adjusts to the new orientation, so off-screen pages keep their old
        // layout.
        int orien = getResources().getConfiguration().orientation;

        if (orien == Configuration.ORIENTATION_PORTRAIT && userVisible) {

            defectList.setVisibility(View.VISIBLE);

            DisplayMetrics displayMetrics = ScreenUtil.getDisplayMetrics(getActivity());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Portrait uses full width and half height; for example, 1080 wide gives 1080×540. The
            // scale reset is posted so it follows the new params.
            params.width = displayMetrics.widthPixels;
            params.height = displayMetrics.widthPixels / 2;

            tileView.setLayoutParams(params);
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (tileView != null) {
                        tileView.setScale(0);
                    }
                }
            });

            // The exterior panel appears only in portrait and only for the category named "外观";
            // landscape hides it again.
            if (category != null && TextUtils.equals("外观", category.getName())) {
                exteriorLayout.setVisibility(View.VISIBLE);
            }
        } else if (orien == Configuration.ORIENTATION_LANDSCAPE && userVisible) {

            defectList.setVisibility(View.GONE);

            DisplayMetrics displayMetrics = ScreenUtil.getDisplayMetrics(getActivity());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Landscape hides the list and gives the tile view the whole screen, centred. The
            // refresh is posted with zero delay so it runs after this layout change.
            params.gravity = Gravity.CENTER;
            params.width = displayMetrics.widthPixels;
            params.height = displayMetrics.heightPixels;
            tileView.setLayoutParams(params);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (tileView != null) {
                        tileView.refresh();
                    }
                }
            }, 0);
            if (category != null && TextUtils.equals("外观", category.getName())) {
                exteriorLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is nulled after destroying the view, so posted runnables and the pause and
        // resume callbacks see null and skip it.
        if (tileView != null) {
            tileView.destroy();
            tileView = null;
        }
    }
}
