/*
 * Activity listing the photos stored for one detect item value in a grid, with a trailing empty
 * slot for adding more. initData reads the intent extras and loads paths from the record matched
 * by DID and valueId before initViews builds the adapter and photo picker. initViews depends on
 * that order because it uses imageList and the ids. Grid actions go to the DefectPhotoPicker for
 * delete, menu and preview. The picker's deletion callback reloads the list. Leaving by the action
 * button or Back always returns result code 12 with the current comma-joined paths.
 */
package com.rennevel.aldalor.module.detect.detectbegin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevel.aldalor.R;
import com.rennevel.aldalor.core.baseui.BaseActivity;
import com.rennevel.aldalor.core.model.ResultImageModel;
import com.rennevel.aldalor.widget.imageview.ViewPagerForImageActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.DefectPhotoPicker;
import unnamed.DetectSessionManager;
import unnamed.IntentNavigator;
import unnamed.Logger;
import unnamed.PictureListAdapter;
import unnamed.ResultImageDao2;
import unnamed.StatService2;
import unnamed.ViewFinder;

/**
 * 照片列表 - 主界面
 */
public class DetectItemImageListActivity extends BaseActivity {

    private GridView gridView;
    private View bottomView;
    private TextView tipsView;
    private PictureListAdapter imageAdapter;
    // 数据库查询结果
    private List<String> imageList;
    /**
     * The ids of the item record to query; the picker also receives them at construction.
     */
    private int dId, valueId;

    //拍照帮助类
    private DefectPhotoPicker uploadHelper = null;

    //获取数据dao
    private ResultImageDao2 imageStore;
    /**
     * Child and group indexes are echoed back in the result, presumably so the caller can find
     * which row to update.
     */
    private int childIndex;
    private int groupIndex;
    private String valueMs;
    private String itemName;
    private String itemValueName;
    /**
     * Set from the intent at start, then overwritten with the record's stored path string on every
     * load.
     */
    private String data;
    /**
     * The loaded record, or still null when none was found; it is passed to the picker before each
     * delete or menu action.
     */
    private ResultImageModel currentModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_general_picture);
    }

    @Override
    public void initData() {
        readIntentExtras();
        loadImageList();
    }

    @Override
    public void initListeners() {
        // The title joins item and value names, e.g. "Tires-Front".
        showTitle(itemName + "-" + itemValueName);
        setActionClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                finishWithResult();
            }
        }, null);
    }

    private void readIntentExtras() {
        imageStore = new ResultImageDao2();
        Intent intent = getIntent();
        // getExtras() is dereferenced without a check, so launching without extras fails here.
        childIndex = intent.getExtras().getInt("childIndex");
        groupIndex = intent.getExtras().getInt("groupIndex");
        data = intent.getExtras().getString("data");
        dId = intent.getExtras().getInt("DID");
        valueId = intent.getExtras().getInt("valueId");
        valueMs = intent.getExtras().getString("valueMs");
        itemName = intent.getExtras().getString("itemName");
        itemValueName = intent.getExtras().getString("itemValueName");
    }

    @Override
    public void initViews() {
        gridView = (GridView) findViewById(R.id.list_standard);
        bottomView = findViewById(R.id.bottom_view);
        tipsView = (TextView) findViewById(R.id.tips);
        tipsView.setVisibility(View.VISIBLE);

        imageAdapter = new PictureListAdapter(this);
        imageAdapter.setOnItemActionListener(new GridActionListener());
        // The adapter receives the list loaded in initData, so initData must already have run.
        imageAdapter.setPictures(imageList);
        gridView.setAdapter(imageAdapter);

        uploadHelper = new DefectPhotoPicker(this, dId, valueId, valueMs) {
            @Override
            public void onPhotoDeleted(int requestCode) {
                // Cases 19 and 20 both reload from the store, and any other code only reaches
                // super.
                switch (requestCode) {
                    case 19:
                        refreshImageList();
                        break;
                    case 20:
                        refreshImageList();
                        break;
                    default:
                        break;
                }
                super.onPhotoDeleted(requestCode);
            }

        };
        uploadHelper.setChildIndex(childIndex);
        uploadHelper.setGroupIndex(groupIndex);
    }

    private void loadImageList() {
        // imageList always ends non-empty: either the stored paths or a single null slot.
        ResultImageModel resultImg = imageStore.findByDidAndValueId(dId, valueId);
        if (resultImg != null) {
            currentModel = resultImg;
            imageList = new ArrayList<String>();
            data = currentModel.getImgPath();
            if (data != null && !"".equals(data)) {
                // Paths are stored as one comma-joined string; "a.jpg,b.jpg" becomes two entries.
                String imgString[] = data.split(",");
                for (int i = 0; i < imgString.length; i++) {
                    imageList.add(imgString[i]);
                }
                // A null entry is appended as an add-photo slot only while fewer than 5 paths
                // exist. For example, [a,b] becomes [a,b,null], while five paths get no slot.
                if (imgString.length < 5) {
                    imageList.add(null);
                }
            } else {
                imageList.add(null);
            }
        } else {
            // The list is cleared in place when it already exists, so the adapter reference stays
            // the same.
            if (imageList == null) {
                imageList = new ArrayList<String>();
            } else {
                imageList.clear();
            }
            imageList.add(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Photo results go to the picker, which triggers onPhotoDeleted and so the refresh.
        uploadHelper.onPhotoResult(requestCode, resultCode, imageReturnedIntent);
    }

    @Override
    public void onDestroy() {
        if (gridView != null) {
            // Drops bitmap references from every grid ImageView before the activity is destroyed.
            for (ImageView imageView : ViewFinder.findViewsByType(gridView, ImageView.class)) {
                imageView.setImageDrawable(null);
                Logger.verbose("缺陷照 imageview解除强引用");
            }
        }
        if (imageAdapter != null) {
            imageAdapter.setOnItemActionListener((PictureListAdapter.PictureActionListener) null);
            imageAdapter = null;
        }

        // Clears the shared loader's memory cache on every exit from this screen.
        DetectSessionManager.getInstance().clearMemoryCache();
        super.onDestroy();
    }

    /**
     * 重绘图片列表
     */
    private void refreshImageList() {
        loadImageList();
        imageAdapter.setPictures(imageList);
        // setPictures alone does not redraw; the grid only updates after notifyDataSetChanged.
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * 通过 setResult 将数据返回显示
     */
    private boolean finishWithResult() {

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // takeCount is always 1 and the result code is always 12, whatever the photo count.
        bundle.putInt("takeCount", 1);
        bundle.putInt("childIndex", childIndex);
        bundle.putInt("groupIndex", groupIndex);
        // An absent record or blank path becomes an empty string, so the caller never receives a
        // null "data" value.
        if (currentModel != null && !TextUtils.isEmpty(currentModel.getImgPath())) {
            bundle.putString("data", currentModel.getImgPath());
        } else {
            bundle.putString("data", "");
        }

        intent.putExtras(bundle);
        setResult(12, intent);
        finish();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back consumes the key and finishes with a result rather than taking the default back
            // behaviour.
            return finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 列表事件响应
     */
    class GridActionListener implements PictureListAdapter.PictureActionListener {

        @Override
        public void onItemAction(int event, int index) {
            // Event 16 asks to confirm deletion and event 18 opens the picker menu. Each first
            // passes the picker the current paths and record, because those change after every
            // reload.
            if (event == 16) {
                uploadHelper.setPhotoPaths(imageList);
                uploadHelper.setResultImage(currentModel);
                uploadHelper.confirmDeletePhoto(index);
            } else if (event == 18) {
                uploadHelper.setResultImage(currentModel);
                uploadHelper.setPhotoPaths(imageList);
                uploadHelper.showDefectMenu(index);
            } else if (event == 17) {
                // Tapping the empty null slot does nothing under event 17.
                if (imageList.get(index) != null) {
                    // 记录照片大图地址，提供左右滑动预览图片
                    List<String> names = new ArrayList<String>();
                    List<String> urls = new ArrayList<String>();
                    int totals = imageList.size();
                    // The add slot is left out of the total, so [a,b,null] produces captions
                    // "(1/2)" and "(2/2)".
                    if (imageList.contains(null)) {
                        totals--;
                    }
                    // The null slot is only ever last, so index still points to the same photo in
                    // urls.
                    for (int i = 0; i < imageList.size(); i++) {
                        if (imageList.get(i) != null) {
                            urls.add(imageList.get(i));
                            names.add(itemName + "-" + itemValueName + "(" + (i + 1) + "/" + totals + ")");
                        }
                    }

                    //把所有的页面信息信息传递过去
                    IntentNavigator.startActivityWithLists(DetectItemImageListActivity.this,
                            ViewPagerForImageActivity.class, "position", "" + index, "picUrls", urls, "names", names);

                    if (imageAdapter != null) {
                        imageAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

    }

}
