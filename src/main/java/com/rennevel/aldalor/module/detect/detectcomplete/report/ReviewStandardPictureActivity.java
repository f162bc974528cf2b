/*
 * Shows the seventeen standard vehicle photos of one inspection order in a grid and lets the user
 * take or view each one. initData creates the image DAO, which initViews then needs to build the
 * list, where each slot holds the photo stored for the order and value id or a placeholder.
 * initViews binds the adapter first and only then builds a PhotoManager over the same list;
 * adapter item actions go to that manager to capture or show a photo, and its media callbacks
 * refresh the grid and mark the data changed. Leaving the screen sends an update broadcast only
 * when something changed.
 */
package com.rennevel.aldalor.module.detect.detectcomplete.report;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.rennevel.aldalor.R;
import com.rennevel.aldalor.core.baseui.BaseActivity;
import com.rennevel.aldalor.core.model.DetectOrderBean;
import com.rennevel.aldalor.core.model.ResultImageModel;

import java.util.Iterator;

import unnamed.PhotoType;
import unnamed.ClickTracker;
import unnamed.ResultImageDao2;
import unnamed.ImageListAdapter;
import unnamed.DetectSessionManager;
import unnamed.ImageResultList;
import unnamed.Logger;
import unnamed.PhotoManager;
import unnamed.ViewFinder;

/**
 * 标准照
 */
public class ReviewStandardPictureActivity extends BaseActivity {

    private GridView gridView;//"标准照列表"
    /**
     * Starts empty in loadOrder and is replaced in initViews by the seventeen-slot list keyed by
     * slot index.
     */
    private ImageResultList pictureList;

    private ImageListAdapter adapter;

    private PhotoManager controller = null;
    private DetectOrderBean detectOrder;

    private ResultImageDao2 imageQuery;
    /**
     * Set by the photo manager's media callback and read in sendResultAndFinish.
     */
    private boolean changed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadOrder(savedInstanceState);
        setContentView(R.layout.fragment_general_picture);
    }

    private void loadOrder(Bundle savedInstanceState) {
        // A fresh start reads the order from the intent extras and a recreation from the saved
        // bundle; the order stays null if neither holds it.
        if (savedInstanceState == null) {
            if (getIntent() != null && getIntent().getExtras() != null) {
                detectOrder = (DetectOrderBean) getIntent().getExtras().getSerializable("TASK");
            }
        } else {
            detectOrder = (DetectOrderBean) savedInstanceState.getSerializable("TASK");
        }
        pictureList = new ImageResultList();
    }

    @Override
    public void initListeners() {
        setActionClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                sendResultAndFinish();
            }
        }, null);
    }

    @Override
    public void initViews() {
        gridView = (GridView) findViewById(R.id.list_standard);
        // buildStandardList uses imageQuery from initData and the order from onCreate, so both
        // must be set before this runs.
        pictureList = buildStandardList();
        // The controller does not exist yet, so this first call must take the branch that reads
        // pictureList directly.
        refreshAdapter();

        controller = new PhotoManager(this, true, 2, false) {
            @Override
            public void onMediaResult(int requestCode) {
                // Request codes 20 and 19 refresh the grid and mark a change; other codes do
                // nothing.
                if (requestCode == 20) {
                    refreshAdapter();
                    changed = true;
                } else if (requestCode == 19) {
                    refreshAdapter();
                    changed = true;
                }
            }
        };

        controller.setImageList(pictureList);
        controller.setDetectOrder(detectOrder);
    }

    @Override
    public void initData() {
        showTitle("标准照");
        imageQuery = new ResultImageDao2();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("TASK", detectOrder);
        super.onSaveInstanceState(outState);
    }

    /**
     * Later calls read the images back through the controller, so they rely on initViews having
     * created it.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new ImageListAdapter(this);
            adapter.setModels(pictureList.getImages());
            adapter.setOnItemActionListener(new ImageActionListener());
            gridView.setAdapter(adapter);
        } else {
            adapter.setModels(controller.getImageList().getImages());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        controller.handleActivityResult(requestCode, resultCode, data);
    }

    private ImageResultList buildStandardList() {
        ImageResultList models = new ImageResultList();
        // Example: slot 3 looks up value id 10004 with type 2, as slot 16 does with 10018; every
        // other slot uses type 1. The slot index is the grid position.
        int count = 17 ;//标准照 总数量
        SparseArray<ResultImageModel> temps = new SparseArray<>(count);

        for (int i = 0; i < count; i++) {//标准照
            switch (i) {
                case 0:// 左前45度
                    temps = putImageModel(i, 10007, 1, PhotoType.LEFT_DEGREES.getCode(), getString(R.string.bz_zq45), temps);
                    break;
                case 1:
                    temps = putImageModel(i, 10019, 1, PhotoType.CHASSIS_SIDE.getCode(), getString(R.string.bz_qcdp), temps);
                    break;
                case 2:// 右前45度
                    temps = putImageModel(i, 10008, 1, PhotoType.RIGHT_DEGREES.getCode(), getString(R.string.bz_yq45), temps);
                    break;
                case 3:// 环保标志
                    temps = putImageModel(i, 10004, 2, PhotoType.ENVIRONMENTAL_SIGN.getCode(), getString(R.string.bz_hbbzz), temps);
                    break;
                case 4:// 副驾驶
                    temps = putImageModel(i, 10009, 1, PhotoType.THE_CO_PILOT.getCode(), getString(R.string.bz_fjs), temps);
                    break;
                case 5:// 右侧底盘
                    temps = putImageModel(i, 10022, 1, PhotoType.RIGHT_CHASSIS.getCode(), getString(R.string.bz_ycdp), temps);
                    break;
                case 6:// 后排座椅
                    temps = putImageModel(i, 10010, 1, PhotoType.REAR_SEAT.getCode(), getString(R.string.bz_hpzy), temps);
                    break;
                case 7:// 中控台
                    temps = putImageModel(i, 10011, 1, PhotoType.INSTRUMENT_PANEL.getCode(), getString(R.string.bz_zkt), temps);
                    break;
                case 8:
                    temps = putImageModel(i, 10012, 1, PhotoType.IS_EAR.getCode(), getString(R.string.bz_zhf), temps);
                    break;
                case 9:// 后备箱
                    temps = putImageModel(i, 10013, 1, PhotoType.TRUNK.getCode(), getString(R.string.bz_hbx), temps);
                    break;
                case 10:// 后侧底盘
                    temps = putImageModel(i, 10020, 1, PhotoType.CHASSIS_REAR.getCode(), getString(R.string.bz_hcdp), temps);
                    break;
                case 11:// 主驾驶
                    temps = putImageModel(i, 10014, 1, PhotoType.MAIN_DRIVING.getCode(), getString(R.string.bz_zjs), temps);
                    break;
                case 12:// 天窗
                    temps = putImageModel(i, 10016, 1, PhotoType.SKYLIGHT.getCode(), getString(R.string.bz_tc), temps);
                    break;
                case 13:// 仪表盘
                    temps = putImageModel(i, 10015, 1, PhotoType.INSTRUMENT_PANEL2.getCode(), getString(R.string.bz_ybp), temps);
                    break;
                case 14:// 左侧底盘
                    temps = putImageModel(i, 10021, 1, PhotoType.LEFT_CHASSIS.getCode(), getString(R.string.bz_zcdp), temps);
                    break;
                case 15:// 发动机舱
                    temps = putImageModel(i, 10017, 1, PhotoType.NACELLE.getCode(), getString(R.string.bz_fdjc), temps);
                    break;
                case 16:// 铭牌
                    temps = putImageModel(i, 10018, 2, PhotoType.RATING_PLATE.getCode(), getString(R.string.bz_mp), temps);
                    break;
            }
        }
        models.setImages(temps);
        return models;
    }

    /**
     * A stored image is kept unchanged; otherwise a placeholder gets the car number as a String,
     * the order id, the display name, the type, the value id and, unless code is -1, the photo
     * kind. The same array it was given is returned, so the caller's reassignment changes nothing.
     */
    private SparseArray<ResultImageModel> putImageModel(int index, int valueId, int type, int code, String name, SparseArray<ResultImageModel> temps) {
        ResultImageModel imageModel = imageQuery.findByDidAndValueId(this.detectOrder.getDid(), valueId);
        if (imageModel != null) {
            temps.put(index, imageModel);
        } else {
            imageModel = new ResultImageModel();
            imageModel.setCarNo("" + this.detectOrder.getCarNo());
            imageModel.setDid(this.detectOrder.getDid());
            imageModel.setMs(name);
            if (code != -1) {
                imageModel.setKind(code);
            }
            imageModel.setType(type);
            imageModel.setValueId(valueId);
            temps.put(index, imageModel);
        }
        return temps;
    }

    class ImageActionListener implements ImageListAdapter.ImageActionListener {
        private ImageActionListener() {}

        @Override
        public void onItemAction(int actionType, int position) {
            // Action 16 captures in mode 2; action 17 captures in mode 1 when the slot has no
            // image path and shows the image when it has one; other actions are ignored. prepare
            // runs before each capture.
            if (actionType == 16) {
                controller.setMode(2);
                controller.prepare();
                controller.capture(position);
            } else if (actionType == 17 && ((ResultImageModel) pictureList.getImages().get(position)).getImgPath() == null) {
                controller.setMode(1);
                controller.prepare();
                controller.capture(position);
            } else if (actionType == 17 && ((ResultImageModel) pictureList.getImages().get(position)).getImgPath() != null) {
                controller.showImage(position);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }


    @Override
    public void onDestroy() {

        // Clears the drawable of every ImageView under the grid, then the session cache, and
        // detaches the item listener before the activity goes away.
        if (gridView != null) {
            for (Iterator iterator = ViewFinder.findViewsByType(gridView, ImageView.class).iterator(); iterator.hasNext();) {
                ImageView imageView = (ImageView) iterator.next();
                imageView.setImageDrawable(null);
                Logger.log("报告预览 -> 标准照 imageview解除强引用");
            }
        }
        DetectSessionManager.getInstance().clearMemoryCache();

        if (adapter != null) {
            adapter.setOnItemActionListener(null);
            adapter = null;
        }

        super.onDestroy();
    }


    protected void sendResultAndFinish() {
        // Without a change no broadcast is sent; with one, the type extra holds only 3.
        if (changed) {
            Intent broadcastIntent = new Intent();
            broadcastIntent.putExtra("type", new int[]{3});
            broadcastIntent.setAction("com.leobo.aldalor.review.broadcas.update");
            sendBroadcast(broadcastIntent);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes through sendResultAndFinish and the key still goes on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendResultAndFinish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
