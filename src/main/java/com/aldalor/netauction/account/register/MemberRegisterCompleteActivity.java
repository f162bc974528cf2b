/*
 * Lets a member pick or take a photo of a business license and upload it. Tapping the photo button
 * sets the popup index to 5 and shows a source popup. Choosing the album starts a pick with
 * request code 5; choosing the camera starts a capture into business_image.png with code 15.
 * onActivityResult shows the image, encodes it with ImageUtils and stores both the string and the
 * file path in paramter, which may start as a copy read from PreferenceStore. Submit checks the
 * image button's drawable, sends the stored string through BuyerApi, and finishes the activity
 * when the result code is 0.
 */
package com.aldalor.netauction.account.register;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.RegisterParamter;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.UploadReward;

import java.io.File;

import unnamed.AppUtils;
import unnamed.BuyerApi;
import unnamed.FileOpener;
import unnamed.ImageLoader2;
import unnamed.ImageUtils;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.PicSourcePopup;
import unnamed.PreferenceStore;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.TimingTracker;
import unnamed.ToastHelper;

/**
 * 上传营业执照
 */
public class MemberRegisterCompleteActivity extends BaseActionBarActivity {
    private static final String TAG = MemberRegisterCompleteActivity.class.getSimpleName();

    @BindView(R.id.door_photo_clear_2)
    ImageView doorPhotoClear2;
    @BindView(R.id.imagebtn_door_photo2)
    ImageButton imagebtnDoorPhoto2;
    @BindView(R.id.tv_door_photo2)
    TextView tvDoorPhoto2;
    @BindView(R.id.submit)
    Button submit;

    /**
     * Shown when the upload starts and dismissed on failure or on any response.
     */
    private LoadingDialog progressDialog;
    private PicSourcePopup photoPopup;
    private ImageLoader2 manager;
    private PreferenceStore registerCache;
    private String cacheKey;

    /**
     * Holds the photo data for the upload. initViews may replace it with a cached copy, and both
     * onActivityResult and the clear button write to it.
     */
    private RegisterParamter paramter = new RegisterParamter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_register_complete_layout);
        setTitleBar("上传营业执照", 0, null, 0);
        ButterKnife.bind(this);
        initViews();
        applyRedTheme();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initViews() {
        manager = ImageLoader2.create(getContext());
        progressDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);

        // The key is a fixed string, so every visit reads the same cached entry.
        cacheKey = "register_complete_info_";
        registerCache = new PreferenceStore(this);
        // A null result keeps the empty RegisterParamter created with the field.
        RegisterParamter paramter = registerCache.get(cacheKey, RegisterParamter.class);
        if (paramter != null) {
            this.paramter = paramter;
        }
    }

    private void applyRedTheme() {
        // The popup's index says which slot the image is for. The album uses the index directly as
        // the request code and the camera adds 10, so slot 5 gives 5 or 15.
        photoPopup = new PicSourcePopup(this, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);

                switch (v.getId()) {
                    case R.id.btn_take_photo:
                        // The camera writes to this fixed file name, and onActivityResult rebuilds
                        // the same path to read the image back, so both places must use the same
                        // name.
                        String path = getImagePath("business_image.png");
                        Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File file = new File(path);
                        it.putExtra(MediaStore.EXTRA_OUTPUT, FileOpener.getUriForFile(getContext(), file));
                        startActivityForResult(it, photoPopup.getIndex() + 10);
                        break;
                    case R.id.btn_pick_photo:
                        try {
                            int requestCode = photoPopup.getIndex();
                            Intent intent = new Intent().setType("image/*").setAction(Intent.ACTION_PICK);
                            startActivityForResult(intent, requestCode);
                        } catch (ActivityNotFoundException e) {
                            ToastHelper.showToast("相册不可用", getContext());
                        }
                        break;
                }
            }
        });
    }

    /**
     * Uses the iccard folder in the app's external files folder and creates it if needed. Without
     * mounted storage it warns and falls back to the app cache directory.
     */
    private String getImagePath(String fileName) {
        String dirPath = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dirPath = getExternalFilesDir("iccard") + File.separator;
            File dirFile = new File(dirPath);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
        } else {
            ToastHelper.showToast("sd卡不存在", getApplicationContext());
            // The cache path has no trailing separator, but new File(dirPath, fileName) below
            // joins the parts either way.
            dirPath = getCacheDir().getAbsolutePath();
        }
        File file = new File(dirPath, fileName);
        return file.getAbsolutePath();
    }

    @OnClick({R.id.door_photo_clear_2, R.id.imagebtn_door_photo2, R.id.submit})
    public void onViewClicked(View view) {
        StatService2.logViewClick(view);

        switch (view.getId()) {
            case R.id.imagebtn_door_photo2:
                AppUtils.hideSoftKeyboard(this);
                // Slot 5 is the business license; onActivityResult stores an image only for
                // request codes 5 and 15.
                photoPopup.setIndex(5);
                photoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.door_photo_clear_2:
                // Hides the clear button and resets both paramter fields, so the removed photo's
                // data is no longer held for upload.
                doorPhotoClear2.setVisibility(View.INVISIBLE);
                imagebtnDoorPhoto2.setImageBitmap(null);
                paramter.setBusinessLicensePhoto(null);
                paramter.setBusinessPhotoPath(null);
                break;
            case R.id.submit:
                // Nothing is sent unless validateBusinessPhoto passes; it shows its own toast when
                // it fails.
                if (validateBusinessPhoto()) {
                    uploadBusinessLicense();
                }
                break;
        }
    }

    private boolean validateBusinessPhoto() {
        // The check reads the image button's drawable, not the values stored in paramter.
        if (imagebtnDoorPhoto2.getDrawable() == null) {
            ToastHelper.showToast("营业执照不可全部为空", this);
            return false;
        }
        return true;
    }

    private void uploadBusinessLicense() {
        // Sends the string that onActivityResult stored for slot 5, with TAG as the first
        // argument.
        BuyerApi.getInstance().uploadBusinessLicensePhoto(TAG,
                paramter.getBusinessLicensePhoto(),
                new RequestCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleUploadResult((Result<UploadReward>) data);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The dialog is shown in onStart and dismissed in both onFailure and
                        // handleUploadResult, so each outcome closes it.
                        progressDialog.show();
                    }

                    @Override
                    public void onFailure(Throwable throwable, int code, String message) {
                        super.onFailure(throwable, code, message);
                        progressDialog.dismiss();
                    }

                    public void handleUploadResult(Result<UploadReward> result) {
                        progressDialog.dismiss();
                        // A null result closes the dialog and does nothing else; the activity
                        // stays open.
                        if (result != null) {
                            if (result.getResultCode() == 0) {
                                UploadReward reward = result.getResultData();
                                if (reward != null) {
                                    // The toast reports the points and growth values from the
                                    // response. For example, points 10 and growp 5 give 积分+10
                                    // 成长值+5.
                                    ToastHelper.showToast("上传营业执照成功！奖励：积分+" + reward.getPoints() + "  成长值+" + reward.getGrowp());
                                }
                                MemberRegisterCompleteActivity.this.finish();
                            } else {
                                AppUtils.handleResultError(result, getApplicationContext());
                            }
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK skip all handling here but still reach
        // super.onActivityResult below.
        if (resultCode == RESULT_OK) {
            String imagePath = "";
            String bitmapPath = "";
            // Only request codes below 100 are handled by this photo flow; all other codes are
            // left to the base class.
            if ((requestCode >= 0) && (requestCode < 100)) {
                // 0-9 为相册选图，10 及以上为拍照
                if ((requestCode >= 0) && (requestCode < 10)) {

                    // The album returns the chosen image as the Intent's data URI, and
                    // getPathFromUri turns that URI into a file path.
                    Uri uri = data.getData();
                    try {
                        imagePath = getPathFromUri(uri);
                        showImage(imagePath, requestCode);
                        bitmapPath = compressImage(imagePath);
                    } catch (Exception e) {
                        // Any exception while reading, showing or compressing is printed and
                        // leaves bitmapPath empty, so nothing is stored.
                        e.printStackTrace();
                    }
                } else if (requestCode >= 10) {
                    // The camera result carries no path, so the path is rebuilt from the same file
                    // name used when capturing.
                    imagePath = getImagePath("business_image.png");

                    // Subtracting 10 gives back the popup index; for example, 15 becomes 5.
                    int photoIndex = requestCode - 10;
                    try {
                        showImage(imagePath, photoIndex);
                        bitmapPath = compressImage(imagePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // An empty bitmapPath leaves paramter with its earlier values.
                if (!TextUtils.isEmpty(bitmapPath)) {
                    // Both the album code 5 and the camera code 15 map to the business license
                    // slot.
                    if (requestCode == 5 || requestCode == 15) {
                        paramter.setBusinessLicensePhoto(bitmapPath);
                        paramter.setBusinessPhotoPath(imagePath);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private String getPathFromUri(Uri uri) {
        if (uri==null) {
            return null;
        }
        String imagePath = null;
        // A file URI already holds the path. Any other URI, such as a content URI, is looked up
        // through the media DATA column.
        if (uri != null && uri.getScheme().startsWith("file")) {
            imagePath = uri.getEncodedPath();
        } else {
            String[] projection = new String[] {MediaStore.Images.Media.DATA };
            try {
                Cursor cur = this.getContentResolver().query(uri, projection, null, null, null);
                // A null or empty cursor leaves imagePath null.
                if (cur != null && cur.moveToFirst()) {
                    int columnIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cur.moveToFirst();
                    imagePath = cur.getString(columnIndex);
                }

                if (cur != null) {
                    cur.close();
                }
            } catch (Exception e) {
                // Query errors are printed, and the method then returns null.
                e.printStackTrace();
            }
        }

        return imagePath;
    }

    private void showImage(String imagePath, int requestCode) {
        // Caching is turned off so that a new capture into the same business_image.png path loads
        // fresh rather than from an earlier copy.
        Glide.with(this)
                .load(new File(imagePath))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imagebtnDoorPhoto2);
        // The clear button becomes visible as soon as the load is requested.
        doorPhotoClear2.setVisibility(View.VISIBLE);
    }

    private String compressImage(String imagePath) {
        // Decodes a bitmap sampled for 1280 by 720 and passes it to bitmapToBase64 with the values
        // 70 and 500. The returned string is what gets stored for upload.
        return ImageUtils.bitmapToBase64(ImageUtils.decodeSampledBitmap(imagePath, 1280, 720), 70, 500);
    }
}
