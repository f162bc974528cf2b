/*
 * Lets the user pick photos from the device's Camera image bucket, shown four to a column in a
 * horizontal list, and returns the chosen paths to the caller with result code 11. The fromkey
 * extra picks the mode: with 2, taps toggle checkboxes up to a limit lowered by the names already
 * passed in, and the toolbar actions or the back key return them joined by commas; with any other
 * value a single tap returns one path. When StickerUtils.needsSticker(valueId) holds, that tapped
 * photo is instead shown in a preview with an overlay sticker, and confirming composes and saves a
 * new JPEG beside the original in a background task and returns its path. A photo must pass a
 * file-name check and a roughly 16:9 aspect check before it can be selected, and one that
 * ResultImageDao2 reports as used for the current record is refused unless it is already selected.
 */
package com.rennevel.aldalor.module.media;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevel.aldalor.R;
import com.rennevel.aldalor.core.baseui.BaseActivity;
import com.aldalor.netauction.core.widget.HorizontalListView;
import com.rennevel.aldalor.widget.sticker.MyImageViewDrawableOverlay;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppGlobals;
import unnamed.ImageLoader;
import unnamed.ScreenUtils;
import unnamed.ToastUtil;
import unnamed.ResultImageDao2;
import unnamed.ViewUtils;
import unnamed.ImageUtils;
import unnamed.FileUtils;
import unnamed.ViewFinder;
import unnamed.ProgressDialog2;
import unnamed.StickerParams;
import unnamed.StickerHelper;
import unnamed.StickerItem;
import unnamed.StickerUtils;
import unnamed.Logger;
import unnamed.StatService2;

public class Gallery extends BaseActivity {

    /**
     * Column order is fixed: queryMediaItems reads these by index 0 to 10, so inserting or
     * reordering a column here shifts every MediaItem field it fills.
     */
    public static final String[] mediaProjection = {
            Media._ID,
            Media.TITLE,
            Media.MIME_TYPE,
            Media.LATITUDE,
            Media.LONGITUDE,
            Media.DATE_TAKEN,
            Media.DATE_ADDED,
            Media.DATE_MODIFIED,
            Media.DATA,
            Media.ORIENTATION,
            Media.BUCKET_ID,
    };

    /**
     * queryBucketIds reads index 0 as the bucket id and index 1 as the display name, so these two
     * must stay in this order.
     */
    public static final String[] bucketProjection = {
            Media.BUCKET_ID,
            Media.BUCKET_DISPLAY_NAME,
    };
    private HorizontalListView gridView;
    private GridAdapter gridAdapter;
    private FrameLayout stickerContainer;
    private ImageView standardPicture;
    private TextView confirmButton;
    /**
     * The view the sticker is added to and the source StickerUtils.composeSticker reads when
     * saving.
     */
    private MyImageViewDrawableOverlay drawableOverlay;
    /**
     * Handle returned by StickerHelper.addSticker; removed from drawableOverlay when a save fails
     * and in onDestroy.
     */
    private StickerItem stickerOverlay;
    /**
     * Path of the photo chosen for the sticker flow, set in handleItemClick; the confirm button
     * refuses to save while it is null or empty.
     */
    private String selectedPath;
    private List<MediaItem> mediaItems;
    /**
     * groupIndex, childIndex and index come from the launching intent and are only echoed back
     * unchanged in the result bundle.
     */
    private int groupIndex;
    private int childIndex;
    /**
     * Record id handed to ResultImageDao2.isImageUsed when checking whether a photo is already
     * taken; -1 when the extra is absent.
     */
    private int dataId;
    private int index;
    /**
     * Decides whether the sticker flow runs and which sticker config and placement StickerUtils
     * uses.
     */
    private int valueId;
    private ProgressDialog2 progressDialog;
    /**
     * Turns true only after the delayed sticker placement in showStickerPreview has run, and back
     * to false when a save fails.
     */
    private boolean stickerReady = false;
    /**
     * Starts at 5, becomes 1 in review mode, and otherwise drops by the number of names already in
     * fileNames.
     */
    public int maxSelectable = 5; // 最大可选择图片数量
    private ResultImageDao2 stickerUsageChecker;
    /**
     * Mode from the fromkey extra: 2 enables checkbox multi-select and the toolbar; other values
     * hide the toolbar and act on a single tap.
     */
    private int fromKey = 1;
    /**
     * Comma-separated names the caller already holds; their count lowers the limit and the string
     * is kept as the prefix of the multi-select result.
     */
    private String fileNames = "";
    private int existingCount = 0;

    /**
     * Builds the non-cancelable save dialog, finds the preview views and wires the confirm button;
     * onCreate calls it only when the sticker flow applies, so these fields stay null otherwise.
     */
    private void initStickerViews() {
        progressDialog = new ProgressDialog2(Gallery.this, R.style.CustomProgressDialog, null);
        progressDialog.setCancelable(false);
        progressDialog.setLoadingMessage("图片保存中");
        standardPicture = (ImageView) findViewById(R.id.img_standard_picture);
        drawableOverlay = (MyImageViewDrawableOverlay) findViewById(R.id.drawable_overlay);
        confirmButton = (TextView) findViewById(R.id.tx_confrim_sticker);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // The sticker is placed 500 ms after the preview opens, so clicks before that are
                // only logged and dropped.
                if (!stickerReady) {
                    Logger.e("挡车牌初始化未完成>>>>>>>>>");
                    return;
                }
                if (selectedPath == null || selectedPath.equals("")) {
                    Logger.e("选择图片路径丢失>>>>>>>>>");
                    return;
                }
                // Composing and writing run in the background; the outcome comes back on the main
                // thread through onPostExecute.
                new SaveStickerTask().execute(new String[]{""});
            }
        });
    }

    /**
     * 保存车牌贴图任务
     */
    class SaveStickerTask extends AsyncTask {

        /**
         * Returned on an IOException, kept apart from the empty string that means composing
         * failed, so handleSaveResult can show the matching message.
         */
        private final String errorMarker;

        SaveStickerTask() {
            this.errorMarker = "error_io";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the blocking dialog only when it is not already visible, so it is not shown
            // twice.
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast holds because the confirm button passes a String[], which Java hands over
            // as the whole varargs array.
            return saveStickerImage((String[]) params);
        }

        @Override
        protected void onPostExecute(Object obj) {
            String result = (String) obj;
            handleSaveResult(result);
        }

        /**
         * 保存贴图
         */
        protected String saveStickerImage(String... params) {
            // Decodes the chosen photo through ImageUtils.decodeSampledBitmap with 1920 and 1080
            // as the requested size before the sticker is drawn onto it.
            Bitmap newBitmap = ImageUtils.decodeSampledBitmap(selectedPath, 1920, 1080);
            // Splits the path at the last separator and the last dot, so
            // /sdcard/DCIM/Camera/IMG_1.jpg is saved as /sdcard/DCIM/Camera/IMG_1_sticker.jpg
            // beside the original.
            String parentPath = selectedPath.substring(0, selectedPath.lastIndexOf(File.separator));
            String fileName = selectedPath.substring(selectedPath.lastIndexOf(File.separator) + 1, selectedPath.lastIndexOf("."));
            File stickerFile = new File(parentPath, fileName + "_sticker.jpg");
            Bitmap stickerBitmap = StickerUtils.composeSticker(newBitmap, drawableOverlay);
            // A null composition is reported as the empty string, which handleSaveResult turns
            // into the wrong-ratio message.
            if (null == stickerBitmap) {
                return "";
            }
            try {
                FileUtils.saveBitmap(stickerBitmap, stickerFile);
            } catch (IOException e) {
                Logger.e("保存图片失败+" + e.toString());
                // A write failure is reported as errorMarker instead of a path, which
                // handleSaveResult turns into the save-error message.
                return this.errorMarker;
            }
            // Frees the composed bitmap once it has been written to disk.
            if (stickerBitmap != null && !stickerBitmap.isRecycled()) {
                stickerBitmap.recycle();
            }
            // Only this branch yields a usable path; the caller receives it as the result.
            return stickerFile.getPath();
        }

        /**
         * 处理保存结果
         */
        protected void handleSaveResult(String result) {
            // Delegates to AsyncTask's own onPostExecute because this method is reached from the
            // overridden one above.
            super.onPostExecute(result);
            Logger.v("onPostExecute>>>" + result);
            // The dialog is dismissed before any branch, so it never stays up after a save
            // attempt, whatever the outcome.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Three outcomes: a real path is returned to the caller and the screen closes; the
            // error marker shows a save-error toast; the empty string shows a wrong-ratio toast.
            if (!TextUtils.isEmpty(result) && !this.errorMarker.equals(result)) {
                returnResultAndFinish(result);
            } else {
                if (this.errorMarker.equals(result)) {
                    ToastUtil.show("图片保存异常，请重试", AppGlobals.getContext());
                } else {
                    ToastUtil.show("该图片比例不对 请重新拍", AppGlobals.getContext());
                }
                // On failure the grid comes back in portrait and the sticker state is reset, so
                // the user can pick again and the next preview starts with no sticker on the
                // overlay.
                gridView.setVisibility(View.VISIBLE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                stickerContainer.setVisibility(View.GONE);
                isLandscape = false;
                stickerReady = false;
                StickerHelper.clearStickers();
                if (stickerOverlay != null && drawableOverlay != null) {
                    drawableOverlay.removeSticker(stickerOverlay);
                    Logger.i("遮挡图层清除>>>>>>>>>");
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both branches compute the same selection limit, one from the launching intent and one
        // from the saved bundle; review mode allows exactly one photo.
        if (savedInstanceState == null) {
            fromKey = getIntent().getIntExtra("fromkey", 1);
            fileNames = getIntent().getStringExtra("fileName");
            isReview = getIntent().getBooleanExtra("isReview", false);
            if(isReview){
                maxSelectable = 1;
            }else {
                if (!TextUtils.isEmpty(fileNames)) {
                    // Example: "a.jpg,b.jpg" gives existingCount 2 and maxSelectable 3; with five
                    // or more names the limit is zero or below and canSelectMore refuses every new
                    // pick.
                    String[] split = fileNames.split(",");
                    if (split != null && split.length > 0) {
                        maxSelectable -= split.length;
                        existingCount = split.length;
                    }
                }
            }
        } else {
            fromKey = savedInstanceState.getInt("fromkey", 1);
            fileNames = savedInstanceState.getString("fileName");
            isReview = getIntent().getBooleanExtra("isReview", false);
            if(isReview){
                maxSelectable = 1;
            }else {
                if (!TextUtils.isEmpty(fileNames)) {
                    String[] split = fileNames.split(",");
                    if (split != null && split.length > 0) {
                        maxSelectable -= split.length;
                        existingCount = split.length;
                    }
                }
            }
        }
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and before setContentView, so the gallery opens full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The grid always starts in portrait; only the sticker flow switches to landscape later.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.gallery_layout);
        // Only multi-select mode shows the toolbar with its done action; otherwise the toolbar is
        // hidden.
        if (fromKey == 2) {
            setActionBar(R.drawable.back, "相册", 0, "完成");
        } else {
            toolbar.setVisibility(View.GONE);
        }
        Bundle bundle = getIntent().getExtras();
        // Missing ids default to -1, while groupIndex and childIndex fall back to 0.
        dataId = bundle.getInt("DID", -1);
        index = bundle.getInt("index", -1);
        valueId = bundle.getInt("valueId", -1);
        groupIndex = bundle.getInt("groupIndex");
        childIndex = bundle.getInt("childIndex");

        // Only buckets named Camera are used; if none match, the empty id array leaves
        // queryMediaItems unfiltered, so every external image is listed.
        long[] bucketIds = queryBucketIds("Camera"); // 获取系统相册
        mediaItems = queryMediaItems(bucketIds);
        stickerContainer = (FrameLayout) findViewById(R.id.flayout_sticker);
        gridView = (HorizontalListView) findViewById(R.id.hgv);
        gridView.setOrientation(HorizontalListView.Orientation.HORIZONTAL);
        gridView.setHorizontalScrollBarEnabled(false);
        gridAdapter = new GridAdapter();
        gridView.setAdapter(gridAdapter);
        gridView.setOnScrollListener(new HorizontalListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(HorizontalListView adapterView, int i2) {
            }

            @Override
            public void onScroll(HorizontalListView adapterView, int i2, int i3, int i4) {
            }
        });
        // The sticker views are set up only for values that need a sticker; handleItemClick
        // applies the same test before using them.
        if (StickerUtils.needsSticker(valueId)) {// 初始化车牌view
            Logger.d("挡车牌view初始化>>>>");
            initStickerViews();
        }
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initListeners() {
        // The first listener returns the selection in multi-select mode and otherwise acts as a
        // back press; the second always returns the selection.
        setActionClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);
                if (fromKey == 2) {
                    finishWithSelection();
                } else {
                    onBackPressed();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);
                finishWithSelection();
            }
        });
    }

    @Override
    public void initData() {
        // Created here, separately from the new ResultImageDao2 that isItemOccupied builds on each
        // check.
        stickerUsageChecker = new ResultImageDao2();
    }

    /**
     * 显示图片预览 展示贴图
     */
    private void showStickerPreview() {
        // Loads the chosen photo into the preview, then places the sticker after a 500 ms delay;
        // only then do stickerReady and the confirm button become usable.
        ImageLoader.newInstance(activity).display(new File(selectedPath), standardPicture, 0, R.drawable.default_pic_lose);
        final StickerParams params = new StickerParams(StickerUtils.getStickerConfig(valueId));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] showLocation = new int[2];
                // StickerUtils fills showLocation from the orientation and valueId, and its two
                // values are passed as the sticker's coordinates.
                StickerUtils.computeStickerLocation(isLandscape, showLocation, valueId);
                stickerOverlay = StickerHelper.addSticker(showLocation[0], showLocation[1], drawableOverlay,
                        Gallery.this, params, null);
                stickerReady = true;
            }
        }, 500);
    }

    /**
     * Set when the activity reaches a requested landscape orientation and passed to the sticker
     * placement; reset to false when a save fails.
     */
    private boolean isLandscape = false;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a change made while landscape is requested opens the preview; this is how
        // handleItemClick's landscape branch reaches showStickerPreview.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            isLandscape = true;
            showStickerPreview();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the same keys onCreate reads from the bundle on restore, so the selection limit
        // can be computed again.
        outState.putInt("fromkey", fromKey);
        outState.putString("fileName", fileNames);
        outState.putBoolean("isReview", isReview);
    }

    /**
     * When true, at most one photo can be picked, whatever fileNames holds.
     */
    private boolean isReview = false;

    /**
     * 校验图片比例
     */
    private boolean checkAspectRatio(String path) {
        // Reads only the bounds, swaps sides so width is the longer one, and accepts a ratio
        // within 0.05 of 16/9 in either orientation. Example: 1080x1920 becomes 1920x1080, ratio
        // 1.778, accepted; 4000x3000 gives 1.333 and shows the error toast. An undecodable file
        // reports -1 for both sides, giving 1.0, so it is rejected.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (height > width) {
            int temp = height;
            height = width;
            width = temp;
        }
        double aspect = (double) width / height;
        if (Math.abs(aspect - 1.777777777777778) > 0.05) {
            ToastUtil.show(getString(R.string.pic_ratio_error), AppGlobals.getContext());
            return false;
        }
        return true;
    }

    /**
     * Returns the ids of image buckets whose display name equals filterPath, or an empty array
     * when the query yields no cursor.
     */
    private long[] queryBucketIds(String filterPath) {
        long[] result = null;
        ContentResolver cr = getContentResolver();
        // Adds a distinct query parameter to the images URI so the query is asked for unique
        // bucket rows.
        Uri uri = Media.EXTERNAL_CONTENT_URI.buildUpon().appendQueryParameter("distinct", "true").build();
        Cursor cursor = cr.query(uri, bucketProjection, "bucket_display_name=?", new String[]{filterPath},
                "upper(bucket_display_name) ASC");
        if (cursor == null) {
            result = new long[0];
        } else {
            // Sized from the row count; if reading stops early the exception is logged and the
            // remaining slots stay 0.
            result = new long[cursor.getCount()];
            try {
                for (int i = 0; cursor.moveToNext(); i++) {
                    long bucketId = cursor.getLong(0);
                    result[i] = bucketId;
                    String bucketDisplayName = cursor.getString(1);
                    Logger.w("BUCKET>>" + bucketDisplayName);
                }
            } catch (Exception e) {
                Logger.e(getClass().getSimpleName() + e.getMessage());
            } finally {
                // The cursor is closed whether or not reading threw.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * Lists images in the given buckets, newest first, turning each row into a MediaItem whose
     * fields are read by position from mediaProjection.
     */
    private List<MediaItem> queryMediaItems(long[] bucketIds) {
        ContentResolver cr = getContentResolver();
        Uri uri = Media.EXTERNAL_CONTENT_URI;
        String selection = null;
        String[] selectionArgs = null;
        // Builds one placeholder per id: {12, 34} gives "bucket_id IN (?,?)" with arguments "12"
        // and "34"; a null or empty array leaves the selection null, which matches every image.
        if (bucketIds != null && bucketIds.length != 0) {
            selectionArgs = new String[bucketIds.length];
            StringBuilder buffer = new StringBuilder();
            for (int i = 0; i < bucketIds.length; i++) {
                selectionArgs[i] = String.valueOf(bucketIds[i]);
                if (i != bucketIds.length - 1) {
                    buffer.append("?,");
                } else {
                    buffer.append("?");
                }
            }
            selection = "bucket_id IN (" + buffer.toString() + ")";
        }
        Cursor cursor = cr.query(uri, mediaProjection, selection, selectionArgs, "datetaken DESC");
        // A null cursor yields an empty list, so the adapter shows no rows instead of failing.
        if (cursor == null) {
            return new ArrayList();
        }
        List<MediaItem> mediaItems = new ArrayList(cursor.getCount());
        while (cursor.moveToNext()) {
            MediaItem item = new MediaItem();
            item.id = cursor.getLong(0);
            item.title = cursor.getString(1);
            item.mimeType = cursor.getString(2);
            item.latitude = cursor.getLong(3);
            item.longitude = cursor.getLong(4);
            item.dateTaken = cursor.getInt(5);
            item.dateAdded = cursor.getLong(6);
            item.dateModified = cursor.getLong(7);
            item.path = cursor.getString(8);
            item.orientation = cursor.getInt(9);
            item.bucketId = cursor.getLong(10);
            mediaItems.add(item);
        }
        cursor.close();
        return mediaItems;
    }

    /**
     * 处理选择结果并返回 相册选择
     */
    private void finishWithSelection() {
        // Without a list there is nothing to return, so the screen closes with no result.
        if (mediaItems == null) {
            finish();
            return;
        }
        if (TextUtils.isEmpty(fileNames)) {
            fileNames = "";
        }
        // Selected paths are appended after the caller's existing names, so "a.jpg" plus a
        // selected /x/c.jpg becomes "a.jpg,/x/c.jpg".
        StringBuffer selectedNames = new StringBuffer(fileNames);
        int count = 0;
        for (MediaItem item : mediaItems) {
            // Caps the added paths at maxSelectable, taking selected items in list order, which is
            // newest first.
            if (count >= maxSelectable)
                break;
            if (item.selected == 1) {
                // No leading comma when nothing came before, so an empty fileNames and one
                // selection give just that path.
                if (TextUtils.isEmpty(selectedNames)) {
                    selectedNames.append(item.path);
                } else {
                    selectedNames.append("," + item.path);
                }
                count++;
            }
        }
        returnResultAndFinish(selectedNames.toString());
    }

    /**
     * Packs the result string with the three caller indices under result code 11 and closes the
     * screen; both the single-path and multi-select flows end here.
     */
    private void returnResultAndFinish(String result) {
        Intent data = new Intent();
        Bundle b = new Bundle();
        b.putString("data", result);
        b.putInt("index", index);
        b.putInt("childIndex", childIndex);
        b.putInt("groupIndex", groupIndex);
        data.putExtras(b);
        setResult(11, data);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In multi-select mode the back key returns the current selection; the event is still
        // passed on to the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && fromKey == 2) {
            finishWithSelection();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImageView gridImgView;
        // Drops the drawables from every image view inside the grid so the loaded bitmaps are no
        // longer held by views.
        List<ImageView> img = ViewFinder.findViewsByType(gridView, ImageView.class);
        for (Iterator localIterator = img.iterator(); localIterator.hasNext(); ) {
            gridImgView = (ImageView) localIterator.next();
            gridImgView.setImageDrawable(null);
            Logger.v("imageView图片解除引用");
        }
        if (gridAdapter != null) {
            // Clearing the adapter empties the shared mediaItems list as well, so no later code
            // should read it.
            gridAdapter.clear();
            gridAdapter = null;
        }
        StickerHelper.clearStickers();
        if (stickerOverlay != null && drawableOverlay != null) {
            drawableOverlay.removeSticker(stickerOverlay);
            Logger.i("遮挡图层清除>>>>>>>>>");
        }
        if (standardPicture != null) {
            standardPicture.setImageDrawable(null);
        }
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    /**
     * Caches the four cells of one column so a recycled column view skips the findViewById calls.
     */
    final class ViewHolder {
        public ImageView image1;
        public ImageView image2;
        public ImageView image3;
        public ImageView image4;

        public FrameLayout layout1;
        public FrameLayout layout2;
        public FrameLayout layout3;
        public FrameLayout layout4;

        public CheckBox checkBox1;
        public CheckBox checkBox2;
        public CheckBox checkBox3;
        public CheckBox checkBox4;

    }

    /**
     * Presents the flat photo list as columns of four: column p shows photos 4p to 4p+3, and taps
     * on a cell select or act on that photo.
     */
    final class GridAdapter extends BaseAdapter {

        /**
         * Working slots refilled on every getView call; they hold the four photos of the column
         * being bound.
         */
        private MediaItem firstItem;
        private MediaItem secondItem;
        private MediaItem thirdItem;//第三张
        private MediaItem fourthItem;//第四张

        @Override
        public int getCount() {
            // Rounds up so a partial last column still appears: 10 photos give (10 + 3) / 4 = 3
            // columns, the last holding two.
            return (mediaItems.size() + 3) / 4;
        }

        @Override
        public Object getItem(int position) {
            return getMediaItem(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public void clear() {
            if (mediaItems != null) {
                mediaItems.clear();
            }
        }

        public MediaItem getMediaItem(int position) {
            // Indexes the flat list by photo position, not by column.
            return mediaItems.get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.gallery_item, null);
                ViewHolder localViewHolder = new ViewHolder();
                localViewHolder.image1 = (ImageView) convertView.findViewById(R.id.gallery_item_01);
                localViewHolder.image2 = (ImageView) convertView.findViewById(R.id.gallery_item_02);
                localViewHolder.image3 = (ImageView) convertView.findViewById(R.id.gallery_item_03);
                localViewHolder.image4 = (ImageView) convertView.findViewById(R.id.gallery_item_04);

                localViewHolder.layout1 = (FrameLayout) convertView.findViewById(R.id.gallery_layout_01);
                localViewHolder.layout2 = (FrameLayout) convertView.findViewById(R.id.gallery_layout_02);
                localViewHolder.layout3 = (FrameLayout) convertView.findViewById(R.id.gallery_layout_03);
                localViewHolder.layout4 = (FrameLayout) convertView.findViewById(R.id.gallery_layout_04);

                localViewHolder.checkBox1 = (CheckBox) convertView.findViewById(R.id.check_item_01);
                localViewHolder.checkBox2 = (CheckBox) convertView.findViewById(R.id.check_item_02);
                localViewHolder.checkBox3 = (CheckBox) convertView.findViewById(R.id.check_item_03);
                localViewHolder.checkBox4 = (CheckBox) convertView.findViewById(R.id.check_item_04);
                // The checkboxes only display the selection; it changes only through the image's
                // click listener.
                localViewHolder.checkBox1.setEnabled(false);
                localViewHolder.checkBox1.setClickable(false);
                localViewHolder.checkBox2.setEnabled(false);
                localViewHolder.checkBox2.setClickable(false);
                localViewHolder.checkBox3.setEnabled(false);
                localViewHolder.checkBox3.setClickable(false);
                localViewHolder.checkBox4.setEnabled(false);
                localViewHolder.checkBox4.setClickable(false);
                ViewGroup.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) localViewHolder.layout1.getLayoutParams();
                // Cells are sized from the screen height, a quarter of it each; in multi-select
                // mode the toolbar height is subtracted first, so 1920 with a 168 toolbar gives
                // 438 per cell.
                int meW = ScreenUtils.getScreenHeight(getApplicationContext());
                int widthPx;
                if (fromKey == 2) {
                    widthPx = (meW - toolbar.getHeight()) / 4;
                } else {
                    widthPx = meW / 4;
                }
                localLayoutParams.height = widthPx;
                localLayoutParams.width = widthPx;
                localViewHolder.layout1.setLayoutParams(localLayoutParams);

                localLayoutParams = (FrameLayout.LayoutParams) localViewHolder.image1.getLayoutParams();
                localLayoutParams.height = widthPx;
                localLayoutParams.width = widthPx;
                localViewHolder.image1.setLayoutParams(localLayoutParams);

                localLayoutParams = (LinearLayout.LayoutParams) localViewHolder.layout2.getLayoutParams();
                localLayoutParams.height = widthPx;
                localLayoutParams.width = widthPx;
                localViewHolder.layout2.setLayoutParams(localLayoutParams);

                localLayoutParams = (FrameLayout.LayoutParams) localViewHolder.image2.getLayoutParams();
                localLayoutParams.height = widthPx;
                localLayoutParams.width = widthPx;
                localViewHolder.image2.setLayoutParams(localLayoutParams);

                localLayoutParams = (LinearLayout.LayoutParams) localViewHolder.layout3.getLayoutParams();
                localLayoutParams.height = widthPx;
                localLayoutParams.width = widthPx;
                localViewHolder.layout3.setLayoutParams(localLayoutParams);

                localLayoutParams = (FrameLayout.LayoutParams) localViewHolder.image3.getLayoutParams();
                localLayoutParams.height = widthPx;
                localLayoutParams.width = widthPx;
                localViewHolder.image3.setLayoutParams(localLayoutParams);

                localLayoutParams = (LinearLayout.LayoutParams) localViewHolder.layout4.getLayoutParams();
                localLayoutParams.height = widthPx;
                localLayoutParams.width = widthPx;
                localViewHolder.layout4.setLayoutParams(localLayoutParams);

                localLayoutParams = (FrameLayout.LayoutParams) localViewHolder.image4.getLayoutParams();
                localLayoutParams.height = widthPx;
                localLayoutParams.width = widthPx;
                localViewHolder.image4.setLayoutParams(localLayoutParams);

                convertView.setTag(localViewHolder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // First photo index of this column; the slots past the list's end are left null.
            int i = position * 4;

            if (i < mediaItems.size()) {
                firstItem = getMediaItem(i);
            } else {
                firstItem = null;
            }
            if (i + 1 < mediaItems.size()) {
                secondItem = getMediaItem(i + 1);
            } else {
                secondItem = null;
            }
            if (i + 2 < mediaItems.size()) {
                thirdItem = getMediaItem(i + 2);
            } else {
                thirdItem = null;
            }
            if (i + 3 < mediaItems.size()) {
                fourthItem = getMediaItem(i + 3);
            } else {
                fourthItem = null;
            }
            if (firstItem != null) {
                bindItem(i, firstItem.path, holder.image1, holder.checkBox1,firstItem.selected);
            }
            if (secondItem != null) {
                holder.image2.setVisibility(View.VISIBLE);
                bindItem(i + 1, secondItem.path, holder.image2, holder.checkBox2,secondItem.selected);
            } else {
                // A short last column hides its empty image cells and their checkboxes instead of
                // removing them.
                holder.image2.setVisibility(View.INVISIBLE);
                holder.checkBox2.setVisibility(View.INVISIBLE);
            }
            if (thirdItem != null) {
                holder.image3.setVisibility(View.VISIBLE);
                bindItem(i + 2, thirdItem.path, holder.image3, holder.checkBox3,thirdItem.selected);
            } else {
                holder.image3.setVisibility(View.INVISIBLE);
                holder.checkBox3.setVisibility(View.INVISIBLE);
            }
            if (fourthItem != null) {
                holder.image4.setVisibility(View.VISIBLE);
                bindItem(i + 3, fourthItem.path, holder.image4, holder.checkBox4,fourthItem.selected);
            } else {
                holder.image4.setVisibility(View.INVISIBLE);
                holder.checkBox4.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        /**
         * Shows the checkbox state for the mode, loads the photo, and attaches a click listener
         * bound to the photo's flat position.
         */
        private void bindItem(int position, final String url, ImageView imgView, final CheckBox checkBox,int isSelect) {
            if (fromKey == 1) {
                checkBox.setVisibility(View.GONE);
            }
            if (fromKey == 2) {
                checkBox.setVisibility(View.VISIBLE);
                // Reapplied on every bind because the column view may be recycled from another
                // column.
                if (isSelect == 1){
                    checkBox.setChecked(true);
                }else {
                    checkBox.setChecked(false);
                }
            }
            ImageLoader.newInstance(activity).display(new File(url), imgView, 0,
                    R.drawable.default_pic_lose);
            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    // The occupancy check comes first and applies in both modes, so a used photo
                    // can be neither selected nor returned.
                    if(isItemOccupied(position)){
                        ToastUtil.show("您选择的图片已经被占用!",AppGlobals.getContext() );
                        return;
                    }
                    if (position < mediaItems.size()) {
                        MediaItem item = getMediaItem(position);
                        if (fromKey == 2) {
                            // Tapping a selected photo deselects it without the limit, name or
                            // ratio checks.
                            if (item.selected == 1) {// 已选中的图片 再次点击取消选中
                                item.selected = 0;
                                notifyDataSetChanged();
                            } else {
                                // Refuses a new selection once the limit is reached; the toast
                                // reports the existing count and the current limit.
                                if(canSelectMore() == false){
                                    ToastUtil.show("本地已有"+existingCount+"张，最多只能选择"+maxSelectable+"张",AppGlobals.getContext() );
                                    return;
                                }
                                // Only the part after the last separator is checked for disallowed
                                // characters.
                                String fileName = item.path;
                                if (fileName != null && !fileName.equals("")) {
                                    fileName = fileName.substring(fileName.lastIndexOf(File.separator) + 1, fileName.length());
                                }
                                if (!ViewUtils.isValidFileName(fileName)) {
                                    ToastUtil.show("上传的图片不能包含特殊字符", AppGlobals.getContext());
                                    return;
                                }
                                if (checkAspectRatio(item.path) == false) {
                                    return;
                                }
                                // The photo is marked only after every check passes, and the
                                // refresh redraws its checkbox.
                                item.selected = 1;
                                notifyDataSetChanged();
                            }
                        } else {
                            // Single-tap mode: the photo is checked and either returned at once or
                            // opened in the sticker preview.
                            handleItemClick(item, position);
                        }
                    }
                }
            });
        }

        /**
         * 是否图片已经被使用
         */
        private boolean isItemOccupied(int position) {
            // Returns true when ResultImageDao2 says this photo's name is already used for dataId;
            // photos already selected here count as free so they can be deselected.
            boolean flag = false;
            if(position < mediaItems.size()){
                MediaItem item = getMediaItem(position);
                if(item.selected == 1){
                    return false;
                }
                if( item  != null && !TextUtils.isEmpty(item.path) ){
                    // Strips the directory and then a .jpg or .png extension, so
                    // /sdcard/DCIM/Camera/IMG_1.jpg is looked up as IMG_1; other extensions stay
                    // on the name.
                    String fileName = item.path.substring(item.path.lastIndexOf(File.separator)+1, item.path.length());
                    Logger.e("当前从相册选择图片名称："+fileName);
                    if(fileName.endsWith(".jpg") || fileName.endsWith(".png")){
                        fileName = fileName.substring(0,fileName.lastIndexOf("."));
                    }
                    ResultImageDao2 dao = new ResultImageDao2();
                    boolean isOccupy = dao.isImageUsed(dataId, fileName);
                    flag = isOccupy;
                }
            }
            return flag;
        }

        /**
         * 是否可以继续选择图片
         */
        private boolean canSelectMore() {
            // Counts selected photos and allows one more only while the count is below
            // maxSelectable; with a limit of 3 and three selected it returns false.
            int count = 0;
            if(mediaItems != null){
                for(MediaItem item : mediaItems){
                    if(count >= maxSelectable){
                        return false;
                    }
                    if(item.selected == 1){
                        count++;
                    }
                }
            }
            if(count < maxSelectable){
               return true;
            }else {
                return false;
            }
        }


        /**
         * 处理图片选择结果
         */
        private void handleItemClick(MediaItem dto, int position) {
            // Checks the file name and aspect ratio, then either opens the sticker preview or
            // returns the path immediately.
            String fileName = dto.path;
            if (fileName != null && !fileName.equals("")) {
                fileName = fileName.substring(fileName.lastIndexOf(File.separator) + 1, fileName.length());
            }
            if (!ViewUtils.isValidFileName(fileName)) {
                ToastUtil.show("上传的图片不能包含特殊字符", AppGlobals.getContext());
                return;
            }
            if (checkAspectRatio(dto.path) == false) {
                return;
            }
            if (StickerUtils.needsSticker(valueId)) {
                // The path is kept for SaveStickerTask, and the grid is hidden while the preview
                // is up.
                selectedPath = dto.path;
                gridView.setVisibility(View.GONE);
                Point imageSize = FileUtils.getImageSize(selectedPath);
                // A photo taller than wide opens the preview right away in portrait; otherwise the
                // activity is switched to landscape, and the preview opens from
                // onConfigurationChanged.
                if (imageSize != null && imageSize.x < imageSize.y) {
                    showStickerPreview();
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                stickerContainer.setVisibility(View.VISIBLE);
            } else {
                returnResultAndFinish(dto.path);
            }
        }
    }


    /**
     * One row of the images query; selected is the only field the screen changes afterwards.
     */
    public final class MediaItem {
        public long id;
        public String title;
        public String mimeType;
        public long latitude;
        public long longitude;
        public int dateTaken;
        public long dateAdded;
        public long dateModified;
        public String path;
        public int orientation;
        public long bucketId;
        /**
         * 1 when picked in multi-select mode, 0 otherwise; read by bindItem, canSelectMore,
         * isItemOccupied and finishWithSelection.
         */
        public int selected = 0;
    }
}
