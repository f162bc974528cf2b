/*
 * Shows one inspected car part from a detection report as a zoomable tiled image carrying defect
 * markers, with an expandable list of those defects beneath it. onCreate reads the part key,
 * legend flag, full image list and detection item from the arguments. initViews then builds the
 * TileView, its markers, optional paint colour layers and the list adapter. Marker taps and
 * defect-child clicks open the matching image, gated on the visibility flag kept by
 * setUserVisibleHint. Rotation resizes the tile view: portrait keeps a 2:1 strip with the list and
 * bottom report, while landscape fills the screen and empties the list.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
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

import androidx.viewpager.widget.ViewPager;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.common.BigImageActivity;
import com.aldalor.netauction.core.model.Defects;
import com.aldalor.netauction.core.model.DetectInfo;
import com.aldalor.netauction.core.model.ImageInfos;
import com.aldalor.netauction.detection.update.activity.BrowseDetectionImgActivity2;
import com.aldalor.netauction.detection.update.activity.ReportActivity2;
import com.qozix.tileview.TileView;
import com.qozix.tileview.markers.MarkerEventListener;

import java.util.ArrayList;
import java.util.List;

public class DetectReportFragment extends BaseFragment2 {


     /**
      * Picks the legend captions in initViews: 0 gives accident/specific/defect items, and any
      * other value gives severe/general/minor defects.
      */
     private int descFlag;
     private TileView tileView;
     private FrameLayout tileContainer;
     private ExpandableListView defectListView;
     private DefectListAdapter2 placeholderAdapter;
     /**
      * The three colour tables are indexed by surface group id minus one, so ids 1 to 11 name the
      * same car region in each table; for example, id 5 gives the trunk drawable in the chosen
      * colour.
      */
     private static final int[] redBgIds = {R.drawable.bg_left_rear_red, R.drawable.bg_left_rear_door_red, R.drawable.bg_left_front_door_red, R.drawable.bg_right_front_red, R.drawable.bg_trunk_red, R.drawable.bg_car_top_red, R.drawable.bg_engine_red, R.drawable.bg_right_rear_red, R.drawable.bg_right_rear_door_red,
         R.drawable.bg_right_front_door_red,R.drawable.bg_left_front_red};
     private static final int[] greenBgIds = {R.drawable.bg_left_rear_green, R.drawable.bg_left_rear_door_green, R.drawable.bg_left_front_door_green, R.drawable.bg_right_front_green,R.drawable.bg_trunk_green, R.drawable.bg_car_top_green, R.drawable.bg_engine_green, R.drawable.bg_right_rear_green, R.drawable.bg_right_rear_door_green, R.drawable.bg_right_front_door_green,R.drawable.bg_left_front_green};
     private static final int[] yellowBgIds = {R.drawable.bg_left_rear_yellow, R.drawable.bg_left_rear_door_yellow, R.drawable.bg_left_front_door_yellow, R.drawable.bg_right_front_yellow, R.drawable.bg_trunk_yellow, R.drawable.bg_car_top_yellow, R.drawable.bg_engine_yellow, R.drawable.bg_right_rear_yellow, R.drawable.bg_right_rear_door_yellow,
         R.drawable.bg_right_front_door_yellow,R.drawable.bg_left_front_yellow};
     private List<DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean.AucsDefectListBean> defectList;
     private DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean detectItem;
     /**
      * Places one marker at the defect's lattice coordinates and stores the defect as the marker's
      * tag, so a tap can recover it. Level 1 draws yellow, 0 draws blue, and 3 or any other level
      * draws red.
      */
     private void addDefectMarker(double x, double y, DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean.AucsDefectListBean defects) {
         if (getActivity() == null) {
             return;
         }
         ImageView balloon = new ImageView(getActivity());
         balloon.setPadding(5, 5, 5, 5);
         balloon.setTag(defects);
         int color = defects.getLatticeLevel();
         int resId;
         switch (color) {
             case 1:
                 resId = R.drawable.ic_defect_yellow;
                 break;
             case 0:
                 resId = R.drawable.ic_defect_blue;
                 break;
             case 3:
             default:
                 resId = R.drawable.ic_defect_red;
                 break;
         }
         balloon.setImageResource(resId);
         tileView.addMarker(balloon, x, y);
     }

     /**
      * Posted so the move runs after pending layout; the null check covers the runnable running
      * after onDestroy has cleared the field.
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

     /**
      * Part key from the arguments; initViews uses it for both the tile folder and the sample
      * image name.
      */
     private String imageKey;

     /**
      * On a tap in portrait while visible, opens the big-image viewer at the defect's first image,
      * counted among images of the item's classify type. If that image is not found it shows a
      * toast saying the part has no picture. In landscape while visible it opens the detection
      * image browser with the whole defect instead.
      */
     private MarkerEventListener markerListener = new MarkerEventListener() {

         @Override
         public void onMarkerTap(View view, int x, int y) {
             DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean.AucsDefectListBean defects =
                     (DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean.AucsDefectListBean) view.getTag();
             switch (defects.getLatticeLevel()) {
                 default:
                 case 3:     break;
                 case 1:     break;
                 case 0:     break;
             }
             // Tracked on every tap, including taps on hidden pages where nothing opens.
             AppUtils.trackEvent(PreferenceKeys.Event.DEFECT_MARKER_TAP, defects.getPartName());
             if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && userVisible) {
                 int type = detectItem.getClassify();
                 ImageInfos imageInfos = new ImageInfos();
                 imageInfos.type = type;
                 imageInfos.index = -1;
                 if (hasItems(defects.getImageInfos())) {
                     String link = defects.getImageInfos().get(0).getPath();
                     imageInfos.index = findImageIndex(link, type);
                 }
                 if (imageInfos.index == -1) {
                     ToastHelper.showToast("对不起，当前部位暂无图片！", getActivity());
                     return;
                 }
                 imageInfos.list = imageList;
                 BigImageActivity.start(getActivity(), imageInfos);
             } else if (userVisible) {
                 BrowseDetectionImgActivity2.start(getActivity(), defects, 0);
             }
         }
     };

     private View bottomReport;
     private View spaceView;
     private ViewPager viewPager;
     /**
      * Full report image list from the arguments; findImageIndex searches it, and the big-image
      * viewer receives it as its list.
      */
     private List<ImageInfos.ImageInfo> imageList;
     /**
      * Set only through setUserVisibleHint. It gates taps and rotation handling, so pages that are
      * not current in the pager do not react.
      */
     private boolean userVisible;

     @Override
     public void onCreate(Bundle savedInstanceState) {
         layoutRes = R.layout.fragment_checkdetail_layout2;
         super.onCreate(savedInstanceState);
         Bundle extras = getArguments();
         // Each argument key must match what the caller put in the bundle; getArguments() must be
         // non-null here.
         imageKey = extras.getString(AuctionConstants.CarPart.class.getSimpleName());
         descFlag = extras.getInt("iReportDescFlag");
         imageList = (List<ImageInfos.ImageInfo>) extras.getSerializable("mDetailImgList");
         detectItem = (DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean) extras.getSerializable(Defects.class.getSimpleName());
     }

     @Override
     public void setUserVisibleHint(boolean isVisibleToUser) {
         super.setUserVisibleHint(isVisibleToUser);
         this.userVisible = isVisibleToUser;
     }

     private Handler handler;
     @Override
     protected void initData() {
         handler = new Handler();
     }

     @Override
     public void refreshData() {
     }

     public DetectReportFragment setViewPager(ViewPager viewPager) {
         this.viewPager = viewPager;
         return this;
     }

     private Handler uiHandler = new Handler();
     private LinearLayout surfaceLayout;
     private DefectListAdapter2 defectAdapter;

     @Override
     public void onConfigurationChanged(Configuration newConfig) {
         super.onConfigurationChanged(newConfig);
         if (getActivity() == null) {
             return;
         }
         FrameLayout.LayoutParams params = null;
         int orientation = getResources().getConfiguration().orientation;
         if (orientation == 1 && userVisible) {
             // 竖屏
             defectAdapter.setDefects(defectList);
             DisplayMetrics metrics = ScreenUtil.getDisplayMetrics(getActivity());

             params = new FrameLayout.LayoutParams(
                     FrameLayout.LayoutParams.MATCH_PARENT,
                     FrameLayout.LayoutParams.MATCH_PARENT);
             // Portrait uses full width and half of it as height, matching the 2560x1280 image's
             // 2:1 ratio; for example, 1080 px wide gives 540 px tall.
             params.width = metrics.widthPixels;
             params.height = metrics.widthPixels / 2;
             tileView.setLayoutParams(params);
             // Posted so the zoom reset applies after the new layout params have taken effect.
             uiHandler.post(new Runnable() {
                 @Override
                 public void run() {
                     if (tileView != null) {
                         tileView.setScale(0f);
                     }
                 }
             });
             // The paint-surface section exists only for classify 1, so other items leave it
             // untouched.
             if (detectItem.getClassify() == 1) {
                 surfaceLayout.setVisibility(View.VISIBLE);
             }
             spaceView.setVisibility(View.VISIBLE);
             bottomReport.setVisibility(View.VISIBLE);
             // Re-expands the groups because the real defect list was just restored to the
             // adapter.
             expandAllGroups();
         } else if (orientation == 2 && userVisible) {
             // 横屏
             defectAdapter.setDefects(new ArrayList<DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean.AucsDefectListBean>());
             DisplayMetrics metrics = ScreenUtil.getDisplayMetrics(getActivity());
             params = new FrameLayout.LayoutParams(
                     FrameLayout.LayoutParams.MATCH_PARENT,
                     FrameLayout.LayoutParams.MATCH_PARENT);
             // Landscape centres the tile view at the full screen width and height.
             params.gravity = Gravity.CENTER;
             params.width = metrics.widthPixels;
             params.height = metrics.heightPixels;
             tileView.setLayoutParams(params);

             // A zero-delay post so the tiles redraw after the view has taken its new size.
             uiHandler.postDelayed(new Runnable() {
                 @Override
                 public void run() {
                     if (tileView != null) {
                         tileView.refresh();
                     }
                 }
             }, 0l);
             if (detectItem.getClassify() == 1) {
                 surfaceLayout.setVisibility(View.GONE);
             }
             spaceView.setVisibility(View.GONE);
             bottomReport.setVisibility(View.GONE);
         }
     }

     /**
      * The adapter has one group per defect, so indexes 0 to size-1 open every group; it returns
      * early on a null or empty list.
      */
     private void expandAllGroups() {
         if (detectItem.getAucsDefectList() == null || detectItem.getAucsDefectList().isEmpty()) {
             return;
         }
         for (int i = 0; i < detectItem.getAucsDefectList().size(); i++) {
             defectListView.expandGroup(i);
         }
     }

     @Override
     public void onResume() {
         super.onResume();
         if (tileView != null) {
             // Resume, clear and destroy on the TileView follow the fragment's resume, pause and
             // destroy.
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
     protected void initViews(View rootView) {
         if (getActivity() == null) {
             return;
         }
         defectListView = (ExpandableListView) rootView.findViewById(R.id.defect_item_list);
         View headView = View.inflate(getContext(),R.layout.include_head_report, null);
         defectListView.addHeaderView(headView);
         tileContainer = (FrameLayout) rootView.findViewById(R.id.tile_layout);
         surfaceLayout = (LinearLayout) rootView.findViewById(R.id.ll_qimian);
         spaceView = rootView.findViewById(R.id.v_space);
         bottomReport = rootView.findViewById(R.id.ll_bottom_report);
         tileView = new TileView(getActivity());

         // 默认隐藏漆面
         surfaceLayout.setVisibility(View.GONE);
         if (detectItem.getClassify() == 1) {
             // classify 为 1 时显示漆面并叠加颜色图层
             surfaceLayout.setVisibility(View.VISIBLE);
             addColorLayers();
         }

         DisplayMetrics metrics = ScreenUtil.getDisplayMetrics(getActivity());
         FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
             FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
         // The landscape size applies only when the host is ReportActivity2 with orientation 2 and
         // the page is visible. Width takes the longer screen side and height the shorter,
         // whichever way the metrics report. Otherwise width is the shorter side and height half
         // of it.
         if (getActivity() instanceof ReportActivity2 && ((ReportActivity2) getActivity()).orientation == 2 && userVisible) {
             params.width = Math.max(metrics.widthPixels, metrics.heightPixels);
             params.height = Math.min(metrics.widthPixels, metrics.heightPixels);
         } else {
             params.width = Math.min(metrics.widthPixels, metrics.heightPixels);
             params.height = params.width / 2;
         }
         tileView.setLayoutParams(params);
         tileContainer.addView(tileView);
         // A single detail level loads tiles from the tiles folder for this part key, with column
         // and row in the file name, and uses the part's sample image as the low-resolution
         // preview.
         tileView.setSize(2560, 1280);
         tileView.addDetailLevel(1, "tiles/" + imageKey + "/1000/%col%_%row%.jpg",
                 "samples/" + imageKey + ".jpg");
         // Relative bounds make marker coordinates fractions of the image, so 0.5, 0.5 is the
         // centre used just below.
         tileView.defineRelativeBounds(0, 0, 1, 1);
         // An anchor of -0.5 on both axes shifts each marker back by half its size, centring it on
         // its point.
         tileView.setMarkerAnchorPoints(-0.5f, -0.5f);
         tileView.addMarkerEventListener(markerListener);

         if (detectItem != null) {
             List<DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean.AucsDefectListBean> defects = detectItem.getAucsDefectList();
             for (DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean.AucsDefectListBean defect : defects) {
                 double x = defect.getLatticeX();
                 double y = defect.getLatticeY();
                 addDefectMarker(x, y, defect);
             }
         }
         // Zooms fully out, then centres the view on the middle of the image.
         tileView.setScale(0f);
         moveToCenter(0.5, 0.5);

         placeholderAdapter = new DefectListAdapter2(new ArrayList<DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean.AucsDefectListBean>(), getActivity());
         // The adapter holds the item's own defect list; onConfigurationChanged swaps in an empty
         // list for landscape and restores this one for portrait.
         defectList = detectItem.getAucsDefectList();
         defectAdapter = new DefectListAdapter2(defectList, getActivity());
         defectListView.setAdapter(defectAdapter);
         // When the item has no defects, the intro view is shown in place of expanded groups.
         if (detectItem != null && detectItem.getAucsDefectList().size() != 0) {
             expandAllGroups();
         } else {
             rootView.findViewById(R.id.intro).setVisibility(View.VISIBLE);
         }

         // refresh the tiles once after the first layout
         tileView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
             // The flag belongs to this listener instance. The listener stays registered, but only
             // its first callback refreshes the tiles.
             boolean firstLayout = true;

             @Override
             public void onGlobalLayout() {
                 if (firstLayout) {
                     tileView.refresh();
                 }
                 firstLayout = false;
             }
         });

         TextView tvRedDesc = (TextView) rootView.findViewById(R.id.tv_red_desc);
         TextView tvYellowDesc = (TextView) rootView.findViewById(R.id.tv_yellow_desc);
         TextView tvBlueDesc = (TextView) rootView.findViewById(R.id.tv_blue_desc);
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

     @Override
     protected void initListeners() {
         defectListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

             @Override
             public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                     int childPosition, long id) {
                 if (getActivity() == null) {
                     return false;
                 }
                 List<DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean.AucsDefectListBean.ListBean> list =
                         ((DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean.AucsDefectListBean) defectAdapter.getGroup(groupPosition)).getList();
                 // Ignores a missing child list, an out-of-range position or a null child, and
                 // lets the list handle the click as usual.
                 if (list == null || childPosition < 0 || childPosition >= list.size() || list.get(childPosition) == null) {
                     return false;
                 }
                 if (!hasItems(list.get(childPosition).getImgUrlList())) {
                     return false;
                 }
                 // Only in portrait while visible does this open the viewer at the child's first
                 // image and track the event. The handler returns false in every case, so the
                 // click is never consumed.
                 if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && userVisible) {
                     int type = detectItem.getClassify();
                     ImageInfos imageInfos = new ImageInfos();
                     imageInfos.type = type;
                     String link = list.get(childPosition).getImgUrlList().get(0);
                     imageInfos.index = findImageIndex(link, imageInfos.type);
                     imageInfos.list = imageList;
                     BigImageActivity.start(getActivity(), imageInfos);
                     AppUtils.trackEvent(PreferenceKeys.Event.DEFECT_ITEM_CLICK, list.get(childPosition).getItemName());
                 }
                 return false;
             }

         });
     }

     /**
      * Treats null and empty alike: both return false.
      */
     private boolean hasItems(List<?> list) {
         return !(list == null || list.size() <= 0);
     }

     // 返回 link 在同类型图片中的相对下标，找不到时返回 -1
     private int findImageIndex(String link, int type) {
         // index records the position of the first image with this type, and a match returns its
         // distance from there. For example, with types [2,1,1,1], type 1 and the link at position
         // 3, index becomes 1 and the method returns 2. Images of other types lying between
         // same-type ones are counted too.
         int index = -1;
         for (int i = 0; i < imageList.size(); i++) {
             ImageInfos.ImageInfo ii = imageList.get(i);
             if (ii.type == type) {
                 if (index == -1) {
                     index = i;
                 }
                 if (TextUtils.equals(ii.link, link)) {
                     return i - index;
                 }
             }
         }
         return -1;
     }

     @Override
     public void onDestroy() {
         super.onDestroy();
         if (tileView != null) {
             tileView.destroy();
             // Cleared so posted runnables that check for null skip work after destruction.
             tileView = null;
         }
     }

     /**
      * Builds paint layers from the item's surface groups: colour 1 picks green, 2 yellow and 3
      * red, and other colours are skipped. Group ids must lie in 1 to 11 to index the tables; for
      * example, id 7 with colour 1 gives the engine's green drawable. Layers are added only if at
      * least one drawable was chosen.
      */
     private void addColorLayers() {
         List<DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean.SurfacePartColor> surfaceParts = detectItem.getLatticeGroupList();
         List<Integer> colors = new ArrayList<>();
         if (hasItems(surfaceParts)) {
             for (DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean.SurfacePartColor part : surfaceParts) {
                 int partId = part.getLatticeGroupId();
                 int color = part.getLatticeGroupColor();
                 int resId = 0;
                 if (color == 1) {
                     resId = greenBgIds[partId - 1];
                 } else if (color == 2) {
                     resId = yellowBgIds[partId - 1];
                 } else if (color == 3) {
                     resId = redBgIds[partId - 1];
                 }
                 if (resId != 0) {
                     colors.add(resId);
                 }
             }
         }
         if (colors.size() > 0) {
             tileView.addLayers(colors);
         }
     }
 }
