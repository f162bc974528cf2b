/*
 * Guides the user through photographing a list of Attachment models, one shot per model, starting
 * at the position passed to start. For each model it shows the model's text and mask image, places
 * at most one sticker over a CameraPreview2, and waits for image bytes through photoListener. Each
 * capture is decoded, has the sticker layer drawn onto it, and is saved as a JPEG under saveDir.
 * Saving and uploading are announced by local broadcasts that carry the model, whose remark then
 * holds the file path. The activity then moves to the next model, or finishes and returns the
 * whole list as its result.
 */
package com.aldalor.netauction.core.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.widget.stickerview.StickerLayout;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import unnamed.Attachment;
import unnamed.BitmapUtils;
import unnamed.DensityUtils;
import unnamed.ImageUtils;
import unnamed.ViewUtils;
import unnamed.LocalBroadcastHelper;
import unnamed.Logger;
import unnamed.StatService2;
import unnamed.StickerItem;
import unnamed.TimingTracker;

/**
 * position indexes models and is advanced after each processed capture; currentModel is reassigned
 * from it in initViews and showNextPicture.
 */
public class CameraActivity2 extends BaseActionBarActivity implements View.OnClickListener{

    private ImageView      maskView;
    private TextView       titleText, descText;
    private ViewGroup      cameraContainer;
    private ImageView      focusIndicator;
    private ImageButton    flashButton;
    private CameraPreview2 cameraPreview;
    private StickerLayout  stickerLayout;
    private View           surfaceContainer;
    private int  position;
    /**
     * Stays -1 until initViews stores models.size().
     */
    private int  modelCount = -1;
    private String saveDir;
    private List<Attachment> models;
    private Attachment       currentModel;
    private Bitmap           originalBitmap;
    /**
     * saveBitmap sets this and uploadPicture clears it after broadcasting, which ties one save to
     * one upload.
     */
    private String           savedFilePath;
    private ImageView        actionView;
    private ImageView        backImage;

    /**
     * The list is cast to Serializable to fit the extra, so a list type that is not serializable
     * throws ClassCastException here. position must be a valid index into models, because
     * initViews calls models.get with it directly.
     */
    public static void start(Activity activity, int requestCode, int position, List<Attachment> models, String picSaveDir) {
        Intent intent = new Intent(activity, CameraActivity2.class);
        intent.putExtra("position", position);
        intent.putExtra("picSaveDir", picSaveDir);
        intent.putExtra("models", (Serializable) models);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera2);
        hideToolbar();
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
    public void onPause() {
        super.onPause();
        // The preview is created during onCreate, and pause and resume are passed on to it.
        if (cameraPreview != null) {
            cameraPreview.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cameraPreview != null) {
            cameraPreview.onResume();
        }
    }

    protected void initViews() {
        Intent intent = getIntent();
        // The -1 default is not a valid index, so a missing extra makes models.get throw on the
        // next line.
        position = intent.getIntExtra("position", -1);
        saveDir = intent.getStringExtra("picSaveDir");
        models = (List<Attachment>) intent.getSerializableExtra("models");
        currentModel = models.get(position);
        modelCount = models.size();
    }

    public void applyRedTheme() {
        cameraContainer = (ViewGroup) findViewById(R.id.surface_camera_container);
        stickerLayout = (StickerLayout) findViewById(R.id.sl_sticker_layout);
        surfaceContainer = findViewById(R.id.rel_surface);
        actionView = (ImageView) findViewById(R.id.iv_action);
        focusIndicator = (ImageView) findViewById(R.id.iv_foucs);
        backImage = (ImageView) findViewById(R.id.iv_back);
        maskView = (ImageView) findViewById(R.id.iv_mask);
        flashButton       = (ImageButton) findViewById(R.id.flash_btn);
        titleText         = (TextView) findViewById(R.id.tv_title);
        descText          = (TextView) findViewById(R.id.tv_des);
        notifyActivityFinished();
        showCurrentModel();
    }

    protected void getPageKey() {
        actionView.setOnClickListener(this);
        backImage.setOnClickListener(this);
        flashButton.setOnClickListener(this);
    }

    /**
     * Creates the preview and gives it the flash button, focus image and sticker layout that it
     * works with. It registers photoListener to receive captured bytes, then inserts the preview
     * at child index 0, so the container's other children draw on top of it.
     */
    private void notifyActivityFinished() {
        cameraPreview = new CameraPreview2(getApplicationContext());
        cameraPreview.setFlashBtn(flashButton);
        cameraPreview.setFoucsImage(focusIndicator);
        cameraPreview.setStickView(stickerLayout);
        cameraPreview.setCallback(photoListener);
        cameraContainer.addView(cameraPreview, 0);
    }

    /**
     * When currentModel is null, the previous model's text, mask and sticker stay on screen.
     */
    private void showCurrentModel() {
        if (currentModel == null) {
            return;
        }
        bindModelViews();

    }

    /**
     * The model's code becomes the title, and sortOrder is used as a drawable resource id for the
     * mask. Clearing stickers first keeps only the new model's sticker. The 100 ms delay lets the
     * layout pass run, so the widths and heights read inside the Runnable are laid-out sizes
     * rather than 0.
     */
    private void bindModelViews() {
        titleText.setText(currentModel.code);
        descText.setText(currentModel.description);
        maskView.setImageResource(currentModel.sortOrder);
        stickerLayout.clearStickers();
        cameraPreview.postDelayed(new Runnable() {
            @Override
            public void run() {
                addStickerForModel();
                int ww = surfaceContainer.getWidth();
                // Centers an over-wide preview and sticker layer. For example, with a 1080 px
                // container and a 1440 px preview, x = -(1440 - 1080) / 2 = -180.
                if (ww < cameraPreview.getWidth()) {
                    cameraPreview.setX(-(cameraPreview.getWidth() - surfaceContainer.getWidth()) / 2);
                    stickerLayout.setX(-(stickerLayout.getWidth() - surfaceContainer.getWidth()) / 2);
                }
            }
        }, 100);

    }

    /**
     * count is treated as a drawable resource id; a value of 0 or less adds no sticker. The three
     * known logos get preset spots near the bottom edge, and any other id keeps the default
     * position (0, 0).
     */
    private void addStickerForModel() {
        if (currentModel.count > 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), currentModel.count);
            float layoutWidth = stickerLayout.getWidth();
            float layoutHeight = stickerLayout.getHeight();
            float defaultX = 0, defaultY = 0;
            switch (currentModel.count) {
                case R.drawable.icon_left_logo:
                    defaultX = DensityUtils.dp2px(this, 100);
                    defaultY = layoutHeight - DensityUtils.dp2px(this, 130);
                    break;
                case R.drawable.icon_right_logo:
                    defaultX = layoutWidth - DensityUtils.dp2px(this, 160);
                    defaultY = layoutHeight - DensityUtils.dp2px(this, 130);
                    break;
                case R.drawable.icon_occlusion_logo:
                    // Centers the bitmap horizontally. For example, with a 1080 px layout and a
                    // 300 px bitmap, x = 540 - 150 = 390.
                    defaultX = layoutWidth / 2 - bitmap.getWidth()/2;
                    defaultY = layoutHeight - DensityUtils.dp2px(this, 130);
                    break;
            }
            StickerItem item = new StickerItem(this, bitmap, defaultX, defaultY);
            stickerLayout.addSticker(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                takePicture();
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                takePicture();
                return true;
            case KeyEvent.KEYCODE_CAMERA:
                takePicture();
                return true;
            case KeyEvent.KEYCODE_FOCUS:
                cameraPreview.focusAtCenter();
                return true;
            case KeyEvent.KEYCODE_ZOOM_IN:
                cameraPreview.zoomIn();
                return true;
            case KeyEvent.KEYCODE_ZOOM_OUT:
                cameraPreview.zoomOut();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * No image is produced here. The captured bytes reach onPictureData only through
     * photoListener, which notifyActivityFinished registered with the preview.
     */
    private void takePicture() {
        cameraPreview.restartFocus();
    }

    /**
     * The preview is restarted only after the whole save, upload and advance sequence has run on
     * the captured data.
     */
    private CameraPreview2.PhotoListener photoListener = new CameraPreview2.PhotoListener() {
        @Override
        public void onPhotoData(byte[] data) {
            onPictureData(data);
            cameraPreview.startPreview();
        }
    };

    /**
     * The order is required. saveBitmap sets savedFilePath and the model's remark, which
     * uploadPicture checks and broadcasts. showNextPicture replaces currentModel, so it must run
     * last.
     */
    private void onPictureData(byte[] data) {
        // 1920 and 1080 are the target size handed to the sampled decode.
        originalBitmap = BitmapUtils.decodeSampledBytes(data, 1920, 1080);
        Logger.error("CameraActivity", "originalBitmap data size = " + originalBitmap.getByteCount());
        mergeStickerOntoPicture();
        saveBitmap(originalBitmap);
        uploadPicture();
        showNextPicture();
    }

    private void mergeStickerOntoPicture() {
        // Takes a snapshot of the sticker layout as shown on screen and draws it at offset (0, 0)
        // onto the photo. The returned bitmap replaces originalBitmap.
        Bitmap stBitmap = ViewUtils.getViewBitmap(stickerLayout);
        originalBitmap = BitmapUtils.watermark(originalBitmap, stBitmap, 0, 0);
    }

    private void saveBitmap(Bitmap bitmap) {
        // The file name is a 17-digit timestamp down to the millisecond plus ".jpg". Two captures
        // within the same millisecond would get the same name.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String time = format.format(new Date(System.currentTimeMillis()));
        String fileName = time + ".jpg";
        savedFilePath = saveDir + File.separator + fileName;
        // remark is where the saved path travels back to the caller, both in the refresh broadcast
        // and in the list returned by finish.
        if (bitmap != null && currentModel != null) {
            currentModel.remark = savedFilePath;
            BitmapUtils.saveBitmap(this, bitmap, savedFilePath, 85, false);
            broadcastRefresh(currentModel);
        } else {
            Logger.error("CameraActivity", "saveImageToFile bitmap is null ");
        }
    }

    private void uploadPicture() {
        Logger.error("CameraActivity", "upload");
        // Skips the upload broadcast when no path was recorded or there is no model.
        if (TextUtils.isEmpty(savedFilePath) || currentModel == null) {
            Logger.error("CameraActivity", "savePicFilePath == null");
            return;
        }
        Logger.info("CameraActivity", " upload ");
        broadcastUpload(currentModel);
        savedFilePath = null;
    }

    /**
     * For example, with 3 models and a start at position 1, the first capture moves position to 2,
     * which is at most 2, so the third model is shown; the next capture makes it 3, and the
     * activity finishes.
     */
    private void showNextPicture() {
        //it is ok to take a new picture
        actionView.setEnabled(true);
        position++;
        if (position <= modelCount - 1) {
            currentModel = models.get(position);
            showCurrentModel();
        } else {
            finish();
        }
    }

    private void broadcastRefresh(Attachment photoMetadata) {
        Intent intent = new Intent("com.aldalor.pic.refresh_ui");
        intent.putExtra("pictureMetadata", photoMetadata);
        LocalBroadcastHelper.getInstance(this).sendBroadcast(intent);
    }

    private void broadcastUpload(Attachment photoMetadata) {
        Intent intent = new Intent("com.aldalor.pic.upload");
        intent.putExtra("pictureMetadata", photoMetadata);
        LocalBroadcastHelper.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("pictureMetadatas", (Serializable) models);
        this.setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void onClick(View v) {
        StatService2.logViewClick(v);
        // Each click is logged before it is dispatched; the action image shoots in the same way as
        // the hardware keys.
        switch (v.getId()) {
            case R.id.flash_btn:
                cameraPreview.toggleFlashMode();
                break;
            case R.id.iv_action:
                takePicture();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
