/*
 * Builds one transfer-voucher form: payer name, amount, a time chosen from a picker, and a photo
 * that is uploaded as soon as it is picked. Picking a photo goes through the host
 * UploadTransferVoucherActivity's popup, shows the bitmap, then hands the file path to the
 * uploader. The upload callbacks on this view set picUrl and clear the uploading flag. The canEdit
 * flag is read by all three click handlers and switched by setCanEidt, so a read-only form ignores
 * taps. The getters return raw text, and checkInput is the only validation here.
 */
package com.aldalor.netauction.account.mycenter.mytransaction.activity.trans;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevel.aldalor.netauction.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.AccountManager;
import unnamed.AppConfig;
import unnamed.Attachment;
import unnamed.ClickTracker;
import unnamed.FileUtils;
import unnamed.ImageLoader2;
import unnamed.Logger;
import unnamed.NormalUploader;
import unnamed.OnTimeSelectCallback;
import unnamed.StringUtils;
import unnamed.ToastUtils2;
import unnamed.UploadListener;
import unnamed.UploadParams;
import unnamed.OnTimeSelectListener;
import unnamed.TimePickerBuilder;
import unnamed.TimePickerView;

/**
 * Implements UploadListener so the uploader created in init reports its upload events back to this
 * view.
 */
public class AddTranfersVoucherView extends LinearLayout implements UploadListener {

    /**
     * picUrl is the remote URL derived in onStart; localPicPath is the picked file, which is
     * deleted from disk when the user removes the photo.
     */
    private String picUrl, localPicPath;
    private Context context;
    /**
     * uploading is set in uploadPicture and cleared by onStart or onFailure; canEdit gates the
     * time, photo and delete click handlers.
     */
    private boolean uploading = false, canEdit = true;
    @BindView(R.id.delete_pic)
    ImageView deleteIv;
    @BindView(R.id.transfer_icon)
    ImageView photo;
    @BindView(R.id.photo_layout)
    RelativeLayout photLayout;
    @BindView(R.id.to_take_photo)
    LinearLayout toTakePhoto;
    @BindView(R.id.input_card_number)
    EditText etNum;
    @BindView(R.id.input_card_time)
    TextView tvTime;
    @BindView(R.id.input_card_owner_name)
    EditText etName;
    @BindView(R.id.turndown_des)
    TextView turndownDes;
    @BindView(R.id.turndown_icon)
    ImageView turndownIcon;
    @BindView(R.id.turndown_des_view)
    View turndownView;

    @BindView(R.id.take_photo)
    LinearLayout takePhotoLayout;

    /**
     * Rebuilt on every tap of the time field, so each picker opens on the current time.
     */
    private TimePickerView timePicker;

    private NormalUploader uploader;


    public AddTranfersVoucherView(Context context) {
        super(context);
        this.init(context);
    }


    private void init(Context context) {
        // Inflation must happen before ButterKnife.bind, which looks up the annotated views inside
        // the inflated layout.
        inflate(context, R.layout.turndown_refoun_view, this);

        this.context = context;
        setOrientation(VERTICAL);
        ButterKnife.bind(this);
        uploader = new NormalUploader(context, this, null);
        tvTime.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                if (!canEdit) {
                    return;
                }
                showTimePicker();
                // showTimePicker assigns timePicker just above, so it is not null here.
                timePicker.show(v);// 弹出时间选择器

            }
        });

        toTakePhoto.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                if (!canEdit) {
                    return;
                }
                // The host context must be an UploadTransferVoucherActivity, because the cast
                // below throws ClassCastException otherwise.
                UploadTransferVoucherActivity.PhotoPickCallback callback = new UploadTransferVoucherActivity.PhotoPickCallback() {
                    @Override
                    public void onPhotoPicked(Bitmap bitmapPath, String path) {
                        // Only a non-null bitmap with a non-empty path counts; otherwise the view
                        // stays unchanged and nothing is uploaded.
                        if (bitmapPath != null && !StringUtils.isEmpty(path)) {
                            deleteIv.setVisibility(VISIBLE);
                            photo.setImageBitmap(bitmapPath);
                            photLayout.setVisibility(VISIBLE);
                            takePhotoLayout.setVisibility(GONE);
                            Attachment attachment = new Attachment();
                            attachment.remark = path;
                            // Kept so the delete button can remove this file from disk later.
                            localPicPath = path;
                            attachment.name = "199";
                            uploadPicture(attachment);// 上传照片
                        }
                    }

                };
                ((UploadTransferVoucherActivity) context).showPhotoPopup(0, callback);
            }
        });

        deleteIv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                /** 照片是否允许被删除 */
                if (!canEdit) {
                    return;
                }
                photLayout.setVisibility(GONE);
                takePhotoLayout.setVisibility(VISIBLE);
                // localPicPath is null until a photo is picked, so deletion is skipped in that
                // case.
                if (localPicPath != null) {
                    FileUtils.delete(new File(localPicPath));
                }
                // Clearing picUrl stops getPicUrl from returning the earlier upload's URL.
                picUrl = "";
                deleteIv.setVisibility(GONE);
            }
        });

    }


    public String getAmount() {
        return etNum.getText().toString();
    }


    public String getTime() {
        return tvTime.getText().toString();
    }


    public String getUserName() {
        return etName.getText().toString();
    }

    /**
     * Turns read-only mode on or off: both text fields lose or regain focus and input, the delete
     * button is hidden or shown, and canEdit blocks or allows the time and photo taps.
     */
    public void setCanEidt(boolean isCanEdit) {

        etNum.setFocusable(isCanEdit);
        etName.setFocusable(isCanEdit);
        etNum.setEnabled(isCanEdit);
        etName.setEnabled(isCanEdit);

        this.canEdit = isCanEdit;

        deleteIv.setVisibility(isCanEdit ? View.VISIBLE : View.GONE);

        if (!isCanEdit) {
            // Black is applied only when locking; unlocking leaves the current colors as they are.
            etName.setTextColor(getResources().getColor(com.welvarex.card.R.color.black));
            etNum.setTextColor(getResources().getColor(com.welvarex.card.R.color.black));
            tvTime.setTextColor(getResources().getColor(com.welvarex.card.R.color.black));
        }
    }


    public String getPicUrl() {
        return picUrl;
    }


    public boolean getCanEdit() {
        return canEdit;
    }


    public void setAmount(String amount) {
        etNum.setText(amount);
        etNum.setTextColor(getResources().getColor(com.welvarex.card.R.color.black));
    }


    public void setTime(String time) {
        tvTime.setText(time);
        tvTime.setTextColor(getResources().getColor(com.welvarex.card.R.color.black));
    }


    public void setUserName(String name) {
        etName.setText(name);
        etName.setTextColor(getResources().getColor(com.welvarex.card.R.color.black));
    }


    /**
     * Loads the remote image with the default drawable as both placeholder and error image, and
     * swaps the pick-photo area for the photo area.
     */
    public void setPicUrl(String url) {
        ImageLoader2.create(context).loadImage(url, photo, R.drawable.default_item, R.drawable.default_item);// 加载图片
        photLayout.setVisibility(VISIBLE);
        takePhotoLayout.setVisibility(GONE);
    }


    /**
     * 展示驳回界面
     */
    public void showTurndown(boolean isvisible, String des) {
        // Description, divider view and icon are toggled together, so they are never shown partly.
        if (isvisible) {
            turndownDes.setText("驳回原因 ：" + des);
            turndownDes.setVisibility(VISIBLE);
            turndownView.setVisibility(VISIBLE);
            turndownIcon.setVisibility(VISIBLE);
        } else {
            turndownView.setVisibility(GONE);
            turndownDes.setVisibility(GONE);
            turndownIcon.setVisibility(GONE);
        }
    }


    /**
     * 检查是否填写
     */
    public boolean checkInput() {
        // Checks in a fixed order (name, amount, time, photo URL) and toasts only the first
        // missing one, so a form with both name and amount empty reports just the name.
        if (StringUtils.isEmpty(getUserName())) {
            ToastUtils2.showToast("请输入转账持卡人姓名");
            return false;
        } else if (StringUtils.isEmpty(getAmount())) {
            ToastUtils2.showToast("请输入凭证转账金额");
            return false;
        } else if (StringUtils.isEmpty(getTime())) {
            ToastUtils2.showToast("请选择转账凭证上的时间");
            return false;
        } else if (StringUtils.isEmpty(picUrl)) {
            ToastUtils2.showToast("请上传转账凭证照片");
            return false;
        }
        return true;
    }


    /**
     * 展示TiemPicker
     */
    private void showTimePicker() {
        // 因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
        Calendar startDate = Calendar.getInstance();
        // Month 0 is January, so the earliest year the picker offers is 1990.
        startDate.set(1990, 0, 0, 0, 0);
        // Used as the preselected date, so the picker opens on the moment of the tap; the range is
        // given no upper bound.
        Calendar endDate = Calendar.getInstance();
        timePicker = new TimePickerBuilder(getContext(), new OnTimeSelectCallback() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The selection is stored only as text, which getTime and checkInput later read
                // back.
                String time = formatDate(date);
                tvTime.setText(time);
            }
        }).setTimeSelectChangeListener(new OnTimeSelectListener() {
            @Override
            public void onTimeSelectChanged(Date date) {

            }
        }).setType(new boolean[]{true, true, true, true, true, false})
                .isCenterLabel(true)
                .setContentTextSize(18)
                .setDividerColor(0xFFCCCCCC)
                .setBgColor(0xFFFFFFFF)
                .setCancelColor(0xFF333333)
                .setSubmitColor(0xFF0097E0)
                .setTextColorCenter(0xFF333333)
                .setTextColorOut(0xFF999999)
                .setLineSpacingMultiplier(1.8f)
                .setDate(endDate)// 选中时间
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .setRangeDate(startDate, null)// 范围设置
                .build();
        // If there is no dialog, the picker keeps its default placement.
        Dialog mDialog = timePicker.getDialog();
        if (mDialog != null) {

            // A full-width container pinned to the bottom with no side margins, matching the
            // bottom gravity and slide animation set on the window below.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            timePicker.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom
            }
        }
    }
    private String formatDate(Date date) {
        // Four-digit year, two-digit month and day, then 24-hour hour and minute with no seconds,
        // so five past two in the afternoon ends in 14:05.
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        return formatter.format(date);
    }



    /**
     * True while an upload started by uploadPicture has not yet reported start or failure.
     */
    public boolean getIsUploading() {
        return uploading;
    }


    private void uploadPicture(Attachment attachment) {
        new File(attachment.remark);
        UploadParams params = new UploadParams();
        // The task id comes from the name set on the attachment in the pick callback.
        params.taskId = attachment.name;
        params.bucketName = AppConfig.ossBucketName;
        // User id, underscore, epoch millis and .png: user 42 at millis 1000 gives
        // transfer_images/42_1000.png, so repeated picks get distinct keys unless they fall in the
        // same millisecond.
        String objectKey = AccountManager.getInstance().getUserId() + "_" + System.currentTimeMillis() + ".png";
        params.objectKey = "transfer_images/" + objectKey;
        params.filePath = attachment.remark;
        uploader.upload(params);
        // Set once upload() returns; onStart or onFailure clears it.
        uploading = true;
    }


    @Override
    public void onStart(UploadParams params) {
        picUrl = "http://" + params.bucketName + ".oss-cn-hangzhou.aliyuncs.com/" + params.objectKey;
        Logger.e(AddTranfersVoucherView.class.getSimpleName(), "onUploadSuccess " + picUrl);
        uploading = false;
    }


    /**
     * Progress is ignored, and no indicator is updated.
     */
    @Override
    public void onProgress(UploadParams params, long currentSize, long totalSize) {

    }


    @Override
    public void onFailure(UploadParams params, String msg) {
        Logger.e(AddTranfersVoucherView.class.getSimpleName(), "onUploadFailed " + msg);
        ToastUtils2.showToast("上传照片失败：" + msg);

        // picUrl keeps whatever value it had before this upload.
        uploading = false;
    }

}
