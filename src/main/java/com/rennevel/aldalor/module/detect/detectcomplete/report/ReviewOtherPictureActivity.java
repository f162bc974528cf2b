/*
 * Lists the stored photos of one inspection order for self-review: certificate photos for review
 * types 0, 1 and 2, or defect photos taken on inspected parts for type 5. The order and the type
 * arrive as intent extras and are saved and restored under the same keys. initListeners loads the
 * groups through the DAOs built in initData and shows them on the list view found in initViews, so
 * those two steps must run first. Taps on pictures come back through PartActionListener and go to
 * a ReviewPictureController, whose change callback refreshes the list and marks the data changed.
 * Leaving the screen sends an update broadcast and finishes.
 */
package com.rennevel.aldalor.module.detect.detectcomplete.report;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.rennevel.aldalor.R;
import com.rennevel.aldalor.core.baseui.BaseActivity;
import com.rennevel.aldalor.core.model.DetectOrderBean;
import com.rennevel.aldalor.core.model.ResultDetectPartBean;
import com.rennevel.aldalor.core.model.ResultDetectPartItemBean;
import com.rennevel.aldalor.core.model.ResultImageModel;
import com.rennevel.aldalor.core.model.ReviewGroupPictureBean;
import com.rennevel.aldalor.core.model.ReviewPictureBean;
import com.rennevel.aldalor.widget.imageview.ViewPagerForImageActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.PhotoType;
import unnamed.ClickTracker;
import unnamed.ResultImageDao2;
import unnamed.DetectPartDao;
import unnamed.DetectPartItemDao;
import unnamed.DetectSessionManager;
import unnamed.IntentNavigator;
import unnamed.Logger;
import unnamed.PartActionListener;
import unnamed.ReviewPictureAdapter;
import unnamed.ReviewPictureController;

/**
 * 证件照 缺陷照片预览
 */
public class ReviewOtherPictureActivity extends BaseActivity implements PartActionListener {
    /**
     * Values 0, 1 and 2 select certificate photos and 5 selects defect photos; loadGroups throws
     * for any other value, while the title is just left empty.
     */
    private int reviewType;

    private ExpandableListView expandableList;
    /**
     * The same list instance is passed to the adapter and the controller; groups are appended in
     * load order, so a group's index here is its position in the list view.
     */
    private List<ReviewGroupPictureBean> groups = new ArrayList<>();

    private ReviewPictureAdapter groupAdapter;
    private ReviewPictureController actionHandler;
    private DetectOrderBean detectOrder;

    private ResultImageDao2 imageQuery;
    private DetectPartDao partQuery;
    private DetectPartItemDao partItemQuery;

    /**
     * Parallel to groupValueIds: group i is named groupNames[i] and filled from the value ids in
     * groupValueIds[i], so both arrays must keep the same length and order.
     */
    private final String[] groupNames = {"行驶证照片", "登记证照片", "保险单照片"};
    private final int[] drivingLicenseIds = {10000, 10001, 10002, 10003};  // 行驶证
    private final int[] registrationIds = {10006, 10023, 10024, 10025};   // 登记证
    private final int[] insuranceIds = {10005};     // 保险照片
    private final int[][] groupValueIds = new int[][]{drivingLicenseIds, registrationIds, insuranceIds};

    // 检测部件 --> 5大分组（车身外观、发动机舱、内饰及电器、底盘及附加、车辆性能）

    private final String[] partGroupSpecs = {"1_车身外观", "2_发动机舱", "3_内饰及电器", "4_底盘及附加", "5_车辆性能"};
    private final String[] videoNames = {"骨架视频", "外观视频", "内饰&电器视频", "机舱视频", "底盘视频",};
    private final String[] videoPrefixes = {"骨架_", "外观_", "内饰&电器_", "机舱_", "底盘_",};

    /**
     * These flags are set by the controller callback, certificateChanged for types 0 to 2 and
     * defectChanged for type 5, and read in sendResultAndFinish to decide whether the broadcast
     * lists changed types.
     */
    private boolean certificateChanged = false;
    private boolean defectChanged = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start reads the order and type from the launching intent, and a recreation reads
        // them from the bundle written in onSaveInstanceState; without extras the order stays null
        // and the type stays 0.
        if (savedInstanceState == null) {
            Bundle data = getIntent().getExtras();
            if (data != null) {
                detectOrder = (DetectOrderBean) data.getSerializable("TASK");
                this.reviewType = data.getInt("type", 0);
            }
        } else {
            this.detectOrder = (DetectOrderBean) savedInstanceState.getSerializable("TASK");
            this.reviewType = savedInstanceState.getInt("type", 0);
        }
        setContentView(R.layout.review_picture_preview_list);
    }

    @Override
    public void initData() {
        imageQuery = new ResultImageDao2();
        partQuery = new DetectPartDao();
        partItemQuery = new DetectPartItemDao();

        String title = "";
        // Types 0 to 2 share one title; any type other than 0 to 2 and 5 leaves the title empty.
        switch (this.reviewType) {
            case 0:
            case 1:
            case 2:
                title = "证件照片";
                break;
            case 5:
                title = "缺陷照片";
                break;
        }
        showTitle(title);
    }

    @Override
    public void initViews() {
        expandableList = (ExpandableListView) findViewById(R.id.expand_review_list);
    }

    @Override
    public void initListeners() {
        // Returning true consumes group clicks, so groups cannot be collapsed and stay as
        // expandAllGroups left them.
        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        // The action button leaves the screen the same way as the back key, through
        // sendResultAndFinish.
        setActionClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                sendResultAndFinish();
            }
        }, null);

        // Groups are filled before the controller is created, and the picture handlers return
        // early until the controller exists.
        logCurrentType();
        loadGroups();
        createActionHandler();
    }

    private void createActionHandler() {
        // The guard keeps the first controller if initListeners runs again.
        if (actionHandler != null) {
            return;
        }
        actionHandler = new ReviewPictureController(this, reviewType, groups, detectOrder) {
            @Override
            public void notifyDataChanged(int requestCode) {
                // Request codes 20 and 19 both rebuild the list view from groups; every code,
                // including other values, still marks the current type as changed below.
                if (requestCode == 20) {
                    refreshList();
                } else if (requestCode == 19) {
                    refreshList();
                }

                // 更新数据
                switch (reviewType) {
                    case 0:
                    case 1:
                    case 2:
                        certificateChanged = true;
                        break;
                    case 5:
                        defectChanged = true;
                        break;
                }
            }
        };
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("TASK", detectOrder);
        outState.putInt("type", reviewType);
        super.onSaveInstanceState(outState);
    }

    /**
     * The chosen loader appends to groups, then refreshList binds or updates the adapter and
     * expands every group; an unknown type throws IllegalArgumentException and stops
     * initListeners.
     */
    private void loadGroups() {
        switch (reviewType) {
            case 0:
            case 1:
            case 2:
                loadCertificateGroups();
                break;
            case 5:
                loadPartGroups();
                break;
            default:
                throw new IllegalArgumentException("报告自审 无法识别类型");
        }
        refreshList();
    }

    // 加载证件照片
    private void loadCertificateGroups() {
        // Example: i = 1 builds the registration group from ids 10006, 10023, 10024 and 10025, one
        // picture per id.
        for (int i = 0; i < groupNames.length; i++) {
            ReviewGroupPictureBean group = new ReviewGroupPictureBean();
            group.name = groupNames[i];

            fillGroupImages(group, groupValueIds[i]);
            groups.add(group);
        }
    }

    /**
     * Each id yields exactly one picture: the stored image for this order and value id when found,
     * otherwise a placeholder with the order id, car number and value id. Placeholders get a
     * description, type 2 and a photo kind by id; 10003, 10005 and 10025 are marked not required,
     * 10006, 10023 and 10024 required, and 10000 to 10002 leave the required flag unset.
     */
    private void fillGroupImages(ReviewGroupPictureBean group, int[] ids) {
        for (int i = 0; i < ids.length; i++) {
            ResultImageModel imageModel = imageQuery.findByDidAndValueId(detectOrder.getDid(), ids[i]);
            if (imageModel != null) {
                ReviewPictureBean pic = new ReviewPictureBean(imageModel);
                group.listImages.add(pic);
            } else {
                imageModel = new ResultImageModel();
                imageModel.setCarNo(detectOrder.getCarNo());
                imageModel.setDid(detectOrder.getDid());
                imageModel.setValueId(ids[i]);
                switch (ids[i]) {
                    case 10000:// 行驶证正面
                        imageModel.setMs("行驶证主页正面\n(机动车信息)");
                        imageModel.setType(2);
                        imageModel.setKind(PhotoType.DRIVING_LICENSE.getCode());
                        break;
                    case 10001:// 行驶证反面
                        imageModel.setMs("行驶证主页背面\n(机动车相片)");
                        imageModel.setType(2);
                        imageModel.setKind(PhotoType.DRIVERS_LICENSE.getCode());
                        break;
                    case 10002:// 行驶证副页
                        imageModel.setMs("行驶证副页正面");
                        imageModel.setType(2);
                        imageModel.setKind(PhotoType.COPY_DRIVING_LICENSE.getCode());
                        break;
                    case 10003:// 行驶证副页
                        imageModel.setMs("行驶证副页背面");
                        imageModel.setType(2);
                        imageModel.setIsRequired(0);//非必填
                        imageModel.setKind(PhotoType.COPY_DRIVERS_LICENSE.getCode());
                        break;
                    case 10005:// 保险单
                        imageModel.setMs(this.getString(R.string.jqxbd));
                        imageModel.setType(2);
                        imageModel.setIsRequired(0);//非必填
                        imageModel.setKind(PhotoType.INSURANCE_PHOTOS.getCode());
                        break;
                    case 10006: //登记证
                        imageModel.setMs("登记证第一页");
                        imageModel.setIsRequired(1);//必填
                        imageModel.setType(2);
                        imageModel.setKind(PhotoType.VALID_CERTIFICATE.getCode());
                        break;
                    case 10023:// 登记证第二页
                        imageModel.setMs("登记证第二页");
                        imageModel.setIsRequired(1);//必填
                        imageModel.setType(2);
                        imageModel.setKind(PhotoType.SECOND_CERTIFICATE.getCode());
                        break;
                    case 10024:// 登记证第三页
                        imageModel.setMs("登记证第三页");
                        imageModel.setIsRequired(1);//必填
                        imageModel.setType(2);
                        imageModel.setKind(PhotoType.THIRD_CERTIFICATE.getCode());
                        break;
                    case 10025:// 登记证第四页
                        imageModel.setMs("登记证第四页");
                        imageModel.setIsRequired(0);//非必填
                        imageModel.setType(2);
                        imageModel.setKind(PhotoType.FOURTH_CERTIFICATE.getCode());
                        break;
                }
                // An id absent from the switch still gets a placeholder, only without a
                // description, type or kind.
                ReviewPictureBean pic = new ReviewPictureBean(imageModel);
                group.listImages.add(pic);
            }
        }
    }

    // 加载缺陷照片
    private void loadPartGroups() {
        // Each spec is "number_name": the number is the classify value passed to the part query
        // and the name becomes the group title, so the second spec gives classify 2; one group is
        // appended per spec.
        for (int index = 0; index < partGroupSpecs.length; index++) {
            String[] split = partGroupSpecs[index].split("_");
            int classify = Integer.parseInt(split[0]);
            String name = split[1];

            ReviewGroupPictureBean group = new ReviewGroupPictureBean();
            group.name = name;
            List<ResultDetectPartBean> listPart = partQuery.findByClassifyAndDid(classify, detectOrder.getDid());
            // A null result still adds an empty group so group indices keep matching the spec
            // order.
            if (listPart == null) {
                groups.add(group);
                continue;
            }
            for (int i = 0; i < listPart.size(); i++) {
                ResultDetectPartBean p = listPart.get(i);
                // Items are loaded by the part's own order id and part id and stored on the part
                // before they are scanned.
                p.setChilds(partItemQuery.listByDidAndPartId(p.getDid(), p.getPartId()));
                for (int j = 0; j < p.getChilds().size(); j++) {
                    ResultDetectPartItemBean part = p.getChilds().get(j);
                    // Items without an image string add nothing; the string is a comma-separated
                    // path list, so "a.jpg,b.jpg" gives two pictures.
                    if (!TextUtils.isEmpty(part.getImage())) {
                        String[] tempPath = part.getImage().split(",");
                        //循环添加进Image中
                        for (int k = 0; k < tempPath.length; k++) {
                            String filePath = tempPath[k];
                            ResultImageModel imageModel = new ResultImageModel();
                            imageModel.setDid(p.getDid());//订单号
                            imageModel.setMs(p.getPartName());//部位名称
                            // Every picture of the item carries the whole comma-separated list,
                            // while setImgPath holds only its own path.
                            imageModel.setListImagePaths(part.getImage());
                            imageModel.setImgPath(filePath);
                            // The value id comes from the item's value ids and its cd through
                            // getValue2ArrayIndex; when non-empty it must parse as a decimal int,
                            // and when empty setValueId is skipped.
                            String valueIds = part.getValue2ArrayIndex(part.getPartItemValueIds(), part.getCd());
                            if (!TextUtils.isEmpty(valueIds)) {
                                int valueID = Integer.parseInt(valueIds);
                                imageModel.setValueId(valueID);
                            }
                            ReviewPictureBean pic = new ReviewPictureBean(imageModel);
                            group.listImages.add(pic);
                        }
                    }
                }
            }
            groups.add(group);
        }
    }

    /**
     * The first call creates the adapter, registers this activity as its listener and attaches it;
     * later calls hand the same groups list over again. Both paths then notify the adapter and
     * expand every group.
     */
    private void refreshList() {
        if (groupAdapter == null) {
            groupAdapter = new ReviewPictureAdapter(reviewType);
            groupAdapter.setListener(this);
            groupAdapter.setGroups(groups);
            expandableList.setAdapter(groupAdapter);
        } else {
            groupAdapter.setGroups(groups);
        }

        groupAdapter.notifyDataSetChanged();
        expandAllGroups();
    }

    /**
     * p is the group index and c the picture index within it. Nothing happens while groups or that
     * group's pictures are empty or before the controller exists; otherwise certificate and defect
     * types set menu 2 and the current position, and every type that gets this far opens the
     * bottom dialog.
     */
    @Override
    public void onPartSelected(int type, int p, final int c) {

        if ((groups == null) || (groups.size() == 0)) return;
        if ((groups.size() == 0) || (groups.get(p).listImages.size() == 0)) return;
        if (actionHandler == null) return;

        switch (type) {
            case 0://证件照
            case 1:
            case 2:
                actionHandler.showMenu(2);
                actionHandler.setCurrentPosition(p, c);
                break;
            case 5://缺陷
                actionHandler.showMenu(2);
                actionHandler.setCurrentPosition(p, c);
                break;
        }
        actionHandler.showBottomDialog(0);
    }

    /**
     * Opens the image pager over every picture of group p, starting at picture c, which is passed
     * as a String; names and paths are collected in list order so index c points at the same
     * picture in both lists.
     */
    @Override
    public void onPartRemoved(int type, int p, int c) {

        if ((groups == null) || (groups.size() == 0)) return;
        if ((groups.size() == 0) || (groups.get(p).listImages.size() == 0)) return;

        List<String> lstImageNames = new ArrayList<>();
        List<String> lstImagePath = new ArrayList<>();
        for (int i = 0; i < groups.get(p).listImages.size(); i++) {
            ReviewPictureBean review = groups.get(p).listImages.get(i);
            lstImageNames.add(review.imageModel.getMs());
            lstImagePath.add(review.imageModel.getImgPath());
        }
        IntentNavigator.startActivityWithLists(this, ViewPagerForImageActivity.class, "position", "" + c, "picUrls", lstImagePath, "names", lstImageNames);

    }

    /**
     * Sets the position and menu 3 before opening the bottom dialog.
     */
    @Override
    public void onPartChanged(int type, int p, int c) {
        actionHandler.setCurrentPosition(p, c);
        actionHandler.showMenu(3);
        actionHandler.showBottomDialog(0);
    }

    /**
     * Expands by index over the current groups, three for certificate review or five for defect
     * review after loading.
     */
    private void expandAllGroups() {
        for (int i = 0; i < groups.size(); i++) {
            expandableList.expandGroup(i);
        }
    }

    private void logCurrentType() {
        switch (this.reviewType) {
            case 0:
            case 1:
            case 2:
                Logger.e("当前自审 证件照片");
                break;
            case 5:
                Logger.e("当前自审 缺陷照片");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go on to the controller, which may call notifyDataChanged to refresh the list
        // and set the changed flags.
        actionHandler.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The broadcast is sent every time; the "type" extra is added only when something changed,
     * holding 0, 1 and 2 for certificate review or 5 for defect review, so an unchanged review
     * sends no type extra.
     */
    protected void sendResultAndFinish() {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.leobo.aldalor.review.broadcas.update");

        switch (this.reviewType) {
            case 0:
            case 1:
            case 2:
                if (certificateChanged) {
                    broadcastIntent.putExtra("type", new int[]{0, 1, 2});
                }
                break;
            case 5:
                if (defectChanged) {
                    broadcastIntent.putExtra("type", new int[]{5});
                }
                break;
        }

        sendBroadcast(broadcastIntent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the broadcast and finishes, and the key is still passed on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendResultAndFinish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Clears the shared session memory cache before the activity is torn down.
        DetectSessionManager.getInstance().clearMemoryCache();
        super.onDestroy();
    }
}
