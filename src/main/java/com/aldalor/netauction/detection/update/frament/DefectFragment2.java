/*
 * Shows the defects of one inspected car area on a zoomable TileView, with a matching expandable
 * defect list below it. onCreate reads the area's tile folder, legend mode, shared image list and
 * defect item from the arguments; bindViews then builds the tile view, colour layers, markers and
 * list from them. Taps on list children and on markers both map a defect's first image URL to an
 * index within the image list through findImageIndex, then open BigImageActivity.
 * onConfigurationChanged switches between a portrait layout (2:1 tiles plus list) and a landscape
 * layout (full-screen tiles, empty list), but only while the fragment is visible to the user.
 */
package com.aldalor.netauction.detection.update.frament;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseFragment;
import com.aldalor.netauction.core.common.BigImageActivity;
import com.aldalor.netauction.core.model.Defects;
import com.aldalor.netauction.core.model.DetectInfo;
import com.aldalor.netauction.core.model.ImageInfo;
import com.aldalor.netauction.core.model.ImageInfos;
import com.aldalor.netauction.detection.update.activity.BrowseDetectionImgActivity2;
import com.aldalor.netauction.detection.update.activity.ReportActivity2;
import com.qozix.tileview.TileView;
import com.qozix.tileview.markers.MarkerEventListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.DefectListAdapter2;
import unnamed.AuctionConstants;
import unnamed.ScreenUtils;
import unnamed.ToastUtils;

public class DefectFragment2 extends BaseFragment {

    /**
     * The three colour arrays are parallel, with 11 entries each, indexed by lattice group id
     * minus one. Group id 1 therefore picks the first drawable of whichever colour the group has.
     */
    private static final int[] greenBgIds = {
            R.drawable.bg_left_rear_green,
            R.drawable.bg_left_rear_door_green,
            R.drawable.bg_left_front_door_green,
            R.drawable.bg_right_front_green,
            R.drawable.bg_trunk_green,
            R.drawable.bg_car_top_green,
            R.drawable.bg_engine_green,
            R.drawable.bg_right_rear_green,
            R.drawable.bg_right_rear_door_green,
            R.drawable.bg_right_front_door_green,
            R.drawable.bg_left_front_green
    };
    private static final int[] yellowBgIds = {
            R.drawable.bg_left_rear_yellow,
            R.drawable.bg_left_rear_door_yellow,
            R.drawable.bg_left_front_door_yellow,
            R.drawable.bg_right_front_yellow,
            R.drawable.bg_trunk_yellow,
            R.drawable.bg_car_top_yellow,
            R.drawable.bg_engine_yellow,
            R.drawable.bg_right_rear_yellow,
            R.drawable.bg_right_rear_door_yellow,
            R.drawable.bg_right_front_door_yellow,
            R.drawable.bg_left_front_yellow
    };
    private static final int[] redBgIds = {
            R.drawable.bg_left_rear_red,
            R.drawable.bg_left_rear_door_red,
            R.drawable.bg_left_front_door_red,
            R.drawable.bg_right_front_red,
            R.drawable.bg_trunk_red,
            R.drawable.bg_car_top_red,
            R.drawable.bg_engine_red,
            R.drawable.bg_right_rear_red,
            R.drawable.bg_right_rear_door_red,
            R.drawable.bg_right_front_door_red,
            R.drawable.bg_left_front_red
    };

    private ExpandableListView defectList;
    private DefectListAdapter2 defectAdapter;
    private ViewPager viewPager;
    private TileView tileView;
    private FrameLayout tileContainer;
    private LinearLayout qualityLayout;
    private View spaceView, bottomReport;

    /**
     * Folder name used to build the tile and sample image paths in bindViews.
     */
    private String imageDir;
    private List<DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean.AucsDefectListBean> defects;
    private List<ImageInfos.ImageInfo> imageList;
    /**
     * Posts layout follow-up work after a rotation, so it runs once the new layout params have
     * been applied.
     */
    private Handler mainHandler = new Handler();

    /**
     * Set through setUserVisibleHint. Orientation changes and taps only act while this is true, so
     * only the page the user is looking at reacts.
     */
    private boolean isVisibleToUser;
    private Handler handler;

    /**
     * 0 selects the accident, special and defect legend labels; any other value selects the
     * severe, general and minor labels.
     */
    private int descFlag;

    private DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean defectItem;
    private DefectListAdapter2 emptyAdapter;

    public DefectFragment2() {
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public DefectFragment2 setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (tileView != null) {
            // Paired with clear() in onPause: the tile view drops its tiles while paused and
            // resumes rendering here.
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
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                if (getActivity() == null) {
                    return false;
                }
                // The cast relies on the adapter's groups being AucsDefectListBean items, since
                // the adapter was built from defectItem's defect list.
                List defect = ((DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean.AucsDefectListBean) defectAdapter.getGroup(groupPosition)).getList();
                // Stops when the child index is outside the group's list, or when the child has no
                // image URLs, because the first URL is needed to find the image.
                if (defect == null || childPosition < 0 || childPosition >= defect.size() || defect.get(childPosition) == null
                        || !isNotEmpty(((DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean.AucsDefectListBean.ListBean) defect.get(childPosition)).getImgUrlList())) {
                    return false;
                }
                // Opens the big-image viewer only in portrait while this page is visible; in every
                // case the method returns false, so the list's default child-click handling still
                // runs.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && isVisibleToUser) {
                    int type = defectItem.getClassify();
                    ImageInfos imageInfos = new ImageInfos();
                    imageInfos.type = type;
                    String imgUrl = ((DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean.AucsDefectListBean.ListBean) defect.get(childPosition)).getImgUrlList().get(0);
                    // The classify value of the whole item is used as the image type, so the
                    // lookup searches only images of this car area.
                    imageInfos.index = findImageIndex(imgUrl, imageInfos.type);
                    if (imageInfos.index == -1) {
                        ToastUtils.show("对不起，当前部位暂无图片！", getActivity());
                    } else {
                        imageInfos.list = imageList;
                        BigImageActivity.start(getActivity(), imageInfos);
                    }
                    StatService.onEvent(getContext(), "car_detail_clicked", "损伤图片按钮");
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        handler = new Handler();

    }

    @Override
    protected void bindViews(final View view) {
        if (getActivity() == null) {
            return;
        }
        defectList = (ExpandableListView) view.findViewById(R.id.defect_item_list);
        View header = View.inflate(getContext(), R.layout.include_head_report, null);
        // Added as a header, which does not shift group indices, so expandGroup(i) and
        // getGroup(groupPosition) still line up with the defect list.
        defectList.addHeaderView(header);
        tileContainer = (FrameLayout) view.findViewById(R.id.tile_layout);
        qualityLayout = (LinearLayout) view.findViewById(R.id.ll_qimian);
        spaceView = view.findViewById(R.id.v_space);
        bottomReport = view.findViewById(R.id.ll_bottom_report);

        tileView = new TileView(getActivity());
        qualityLayout.setVisibility(View.GONE);
        // Only classify 1 shows the quality legend and the coloured group layers; every other
        // classify keeps the legend hidden.
        if (defectItem.getClassify() == 1) {
            qualityLayout.setVisibility(View.VISIBLE);
            addColorLayers();
        }


        DisplayMetrics metrics = ScreenUtils.getDisplayMetrics(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Inside ReportActivity2 with its orientation field at 2 and this page visible, the tiles
        // fill the screen in landscape terms: the long side becomes the width and the short side
        // the height.
        if (getActivity() instanceof ReportActivity2 && ((ReportActivity2) getActivity()).orientation == 2 && isVisibleToUser) {
            params.width = Math.max(metrics.widthPixels, metrics.heightPixels);
            params.height = Math.min(metrics.widthPixels, metrics.heightPixels);
        } else {
            // Otherwise the width is the short side and the height is half of it, matching the 2:1
            // tile image. Example: a 1080x2340 screen gives 1080x540.
            params.width = Math.min(metrics.widthPixels, metrics.heightPixels);
            params.height = params.width / 2;
        }
        tileView.setLayoutParams(params);
        tileContainer.addView(tileView);
        // The full image is 2560x1280 pixels, served at a single detail level from numbered column
        // and row tiles, with a low-resolution sample image shown while tiles load.
        tileView.setSize(2560, 1280);
        tileView.addDetailLevel(1.0f, "tiles/" + imageDir + "/1000/%col%_%row%.jpg", "samples/" + imageDir + ".jpg");
        // Relative bounds of 0..1 on both axes mean marker positions and centerOn arguments are
        // fractions of the image, so (0.5, 0.5) is its centre.
        tileView.defineRelativeBounds(0, 0, 1, 1);
        // Anchors of -0.5 shift each marker by half its size, so the marker is centred on its
        // lattice point rather than hanging from it.
        tileView.setMarkerAnchorPoints(-0.5f, -0.5f);
        tileView.addMarkerEventListener(markerListener);
        if (defectItem != null) {
            for (DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean.AucsDefectListBean defect : defectItem.getAucsDefectList()) {
                addDefectMarker(defect.getLatticeX(), defect.getLatticeY(), defect);
            }
        }
        // Requests the smallest scale, so the tile view starts zoomed out as far as it allows, and
        // then centres the image.
        tileView.setScale(0.0);
        centerOn(0.5, 0.5);
        emptyAdapter = new DefectListAdapter2(new ArrayList<>(), getActivity());
        defects = defectItem.getAucsDefectList();
        defectAdapter = new DefectListAdapter2(defects, getActivity());
        defectList.setAdapter(defectAdapter);
        // An empty defect list shows the intro view instead of expanding groups.
        if (defectItem == null || defectItem.getAucsDefectList().size() == 0) {
            view.findViewById(R.id.intro).setVisibility(View.VISIBLE);
        } else {
            expandAllGroups();
        }

        // The listener stays registered, so the flag limits the refresh to the first layout pass,
        // when the tile view first has its real size.
        tileView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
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
        if (descFlag == 0) {
            tvRedDesc.setText("事故项");
            tvYellowDesc.setText("特定项");
            tvBlueDesc.setText("缺陷项");
        } else {
            tvRedDesc.setText("严重缺陷");
            tvYellowDesc.setText("一般缺陷");
            tvBlueDesc.setText("轻微缺陷");
        }
    }

    // Colour 1 is green, 2 yellow, 3 red; group ids are 1-based
    private void addColorLayers() {
        List<DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean.SurfacePartColor> groups = defectItem.getLatticeGroupList();
        List<Integer> drawableIds = new ArrayList<>();
        // Groups whose colour is not 1, 2 or 3 leave resId at 0 and add no layer; layers are added
        // only when at least one group produced a drawable.
        if (isNotEmpty(groups)) {
            for (DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean.SurfacePartColor group : groups) {
                int latticeGroupId = group.getLatticeGroupId();
                int latticeGroupColor = group.getLatticeGroupColor();
                int resId = 0;
                if (latticeGroupColor == 1) {
                    resId = greenBgIds[latticeGroupId - 1];
                } else if (latticeGroupColor == 2) {
                    resId = yellowBgIds[latticeGroupId - 1];
                } else if (latticeGroupColor == 3) {
                    resId = redBgIds[latticeGroupId - 1];
                }
                if (resId != 0) {
                    drawableIds.add(resId);
                }
            }
            if (drawableIds.size() > 0) {
                tileView.addLayers(drawableIds);
            }
        }
    }

    /**
     * Level 0 gets the blue icon, 1 the yellow icon, and any other level keeps the red default.
     * The defect is stored as the view's tag so markerListener can read it back on tap.
     */
    private void addDefectMarker(double x, double y, DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean.AucsDefectListBean defect) {
        int res = R.drawable.ic_defect_red;
        if (getActivity() != null) {
            ImageView iv = new ImageView(getActivity());
            // 5 pixels of padding on each side makes the tap area larger than the icon.
            iv.setPadding(5,5,5,5);
            iv.setTag(defect);
            switch (defect.getLatticeLevel()) {
                case 0:
                    res = R.drawable.ic_defect_blue;
                    break;
                case 1:
                    res = R.drawable.ic_defect_yellow;
                    break;
                default:
                    break;
            }
            iv.setImageResource(res);
            tileView.addMarker(iv, x, y);
        }
    }

    /**
     * Reads the defect back from the marker's tag. Levels 0, 1 and 3 get their own analytics
     * label, and any other level sends an empty one. In portrait it opens the big-image viewer at
     * the defect's first image. In landscape, when visible, it opens BrowseDetectionImgActivity2
     * with the defect and 0.
     */
    private MarkerEventListener markerListener = new MarkerEventListener() {
        @Override
        public void onMarkerTap(View marker, int x, int y) {
            DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean.AucsDefectListBean tag = (DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean.AucsDefectListBean) marker.getTag();
            int latticeLevel = tag.getLatticeLevel();
            String label = "";
            switch (latticeLevel) {
                case 0:
                    label = "缺陷项图标";
                    break;
                case 1:
                    label = "特定项图标";
                    break;
                case 3:
                    label = "事故项图标";
                    break;
            }
            StatService.onEvent(getContext(), "car_detail_clicked", label);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && isVisibleToUser) {
                int type = defectItem.getClassify();
                ImageInfos imageInfos = new ImageInfos();
                imageInfos.type = type;
                // A defect with no image infos shows the no-image toast and returns before any
                // lookup is made.
                if (!isNotEmpty(tag.getImageInfos())) {
                    ToastUtils.show("对不起，当前部位暂无图片！", getActivity());
                    return;
                }
                String imgUrl = tag.getImageInfos().get(0).getPath();
                imageInfos.index = findImageIndex(imgUrl, imageInfos.type);
                if (imageInfos.index == -1) {
                    ToastUtils.show("对不起，当前部位暂无图片！", getActivity());
                } else {
                    imageInfos.list = imageList;
                    BigImageActivity.start(getActivity(), imageInfos);
                }
            } else if (isVisibleToUser) {
                BrowseDetectionImgActivity2.start(getActivity(), tag, 0);
            }
        }
    };

    public void centerOn(final double x, final double y) {
        // Posted so the move runs after the view has been laid out and has a size. tileView is
        // checked again because onDestroy may have set it to null before the runnable runs.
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
    public void loadData() {
    }

    private boolean isNotEmpty(List b) {
        return b != null && b.size() > 0;
    }

    // Index of the image among the images of the same type, or -1 if not found
    private int findImageIndex(String imgUrl, int type) {
        // start records the index of the first image of the type, and the match is counted from
        // there. Example: types [1, 2, 2, 2], URL at index 3, type 2: start = 1, so the result is
        // 2. URLs are compared with TextUtils.equals, so two null values also count as a match.
        int start = -1;
        int ret = -1;
        for (int i = 0; i < imageList.size(); i++) {
            ImageInfos.ImageInfo imageInfo = imageList.get(i);
            if (imageInfo.type == type) {
                if (start == -1)
                    start = i;
                if (TextUtils.equals(imageInfo.link, imgUrl)) {
                    ret = i - start;
                    break;
                }
            }
        }
        return ret;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        layoutResId = R.layout.fragment_checkdetail_layout2;
        super.onCreate(savedInstanceState);
        // These argument keys must be present. bindViews, the click handlers and the configuration
        // handler all read the fields filled here, so this must run before the view is bound.
        imageDir = getArguments().getString(AuctionConstants.CarPart.class.getSimpleName());
        descFlag = getArguments().getInt("iReportDescFlag");
        imageList = (List<ImageInfos.ImageInfo>) getArguments().getSerializable("mDetailImgList");
        defectItem = (DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean) getArguments().getSerializable(Defects.class.getSimpleName());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getActivity() == null) {
            return;
        }
        int orientation = getResources().getConfiguration().orientation;
        // Portrait restores the defect list, resizes the tiles to full width at half height (for
        // example 1080 wide gives 540 high), shows the legend, spacer and bottom bar, and
        // re-expands the groups.
        if (orientation == Configuration.ORIENTATION_PORTRAIT && isVisibleToUser) {
            defectAdapter.setDefects(defects);
            DisplayMetrics metrics = ScreenUtils.getDisplayMetrics(getActivity());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.width = metrics.widthPixels;
            params.height = metrics.widthPixels / 2;
            tileView.setLayoutParams(params);
            // Posted to the main handler so the scale reset runs after the new layout params have
            // taken effect.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (tileView != null) {
                        tileView.setScale(0.0);
                    }

                }
            });
            if (defectItem.getClassify() == 1) {
                qualityLayout.setVisibility(View.VISIBLE);
            }
            spaceView.setVisibility(View.VISIBLE);
            bottomReport.setVisibility(View.VISIBLE);
            expandAllGroups();
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE && isVisibleToUser) {
            defectAdapter.setDefects(new ArrayList<>());
            DisplayMetrics metrics = ScreenUtils.getDisplayMetrics(getActivity());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity=Gravity.CENTER;
            params.width = metrics.widthPixels;
            params.height = metrics.heightPixels;
            tileView.setLayoutParams(params);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tileView != null) {
                        tileView.refresh();
                    }
                }
            }, 0);
            if (defectItem.getClassify() == 1) {
                qualityLayout.setVisibility(View.GONE);
            }
            spaceView.setVisibility(View.GONE);
            bottomReport.setVisibility(View.GONE);
        }
    }

    private void expandAllGroups() {
        // Groups are expanded by index, from 0 up to the defect count, because the adapter was
        // built from this same list.
        if (defectItem.getAucsDefectList() != null && !defectItem.getAucsDefectList().isEmpty()) {
            for (int i = 0; i < defectItem.getAucsDefectList().size(); i++) {
                defectList.expandGroup(i);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the tile view and sets the field to null, so the posted runnables and the
        // resume and pause guards skip it afterwards.
        if (tileView!=null){
            tileView.destroy();
            tileView=null;
        }

    }
}
