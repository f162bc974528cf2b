/*
 * A form view for a bank-transfer voucher that holds the payer name, the amount, the transfer time
 * and a photo of the voucher. Its context must be UploadTransferVoucherActivityNew, which supplies
 * the photo picker. A picked photo is shown at once and handed to NormalUploader, whose callbacks
 * on this view set the remote picture URL and clear the uploading flag. The host reads the values
 * through the getters and calls validateInput before using them. It can also fill or lock the form
 * with the setters, setCanEdit and setStausView.
 */
package com.aldalor.netauction.account.mycenter.mytransaction.activity.trans;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.aldalor.netauction.core.model.TransferBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.Attachment;
import unnamed.FileUtils2;
import unnamed.ImageLoader2;
import unnamed.Logger;
import unnamed.NormalUploader;
import unnamed.OnTimeSelectCallback;
import unnamed.OnTimeSelectListener;
import unnamed.StatService2;
import unnamed.StringUtils;
import unnamed.ToastHelper;
import unnamed.TimePickerBuilder;
import unnamed.TimePickerView;
import unnamed.UploadListener;
import unnamed.UploadParams;

public class AddTranfersVoucherViewNew extends LinearLayout implements UploadListener {

  /**
   * Kept for ImageLoader2 in setPicUrl; the time picker uses getContext instead.
   */
  private Context context;
  @BindView(R.id.input_card_time)
  TextView tvTime;
  @BindView(R.id.to_take_photo)
  LinearLayout toTakePhoto;
  @BindView(R.id.transfer_icon)
  ImageView photo;
  @BindView(R.id.photo_layout)
  RelativeLayout photLayout;
  @BindView(R.id.take_photo)
  LinearLayout takePhotoLayout;
  @BindView(R.id.input_card_owner_name)
  EditText etName;
  @BindView(R.id.input_card_money)
  EditText inputCardMoney;
  @BindView(R.id.delete_pic)
  ImageView deleteIv;
  @BindView(R.id.turndown_des)
  TextView turndownDes;
  @BindView(R.id.turndown_icon)
  ImageView turndownIcon;
  @BindView(R.id.mord)
  ImageView mord;
  private TimePickerView timePicker;
  /**
   * Local file of the most recently picked photo. It is deleted when the user removes the picture.
   */
  private String picPath;
  /**
   * Remote URL of the uploaded picture. It is null until an upload callback sets it and empty
   * after a delete, and validateInput rejects both.
   */
  private String picUrl;

  private NormalUploader uploader;
  /**
   * True from the moment uploadPicture requests an upload until onStart or onFailure runs.
   */
  private boolean uploading = false;
  private boolean canEdit = true;//能否修改，默认可以修改

  public AddTranfersVoucherViewNew(Context context) {
    super(context);
    init(context);
  }

  private void init(Context context) {
    // Inflating the layout into this view must come before ButterKnife.bind, which resolves the
    // annotated fields against the children just added.
    View.inflate(context, R.layout.upload_transfer_voucher_view_new, this);
    this.context = context;
    setOrientation(VERTICAL);
    ButterKnife.bind(this);
    uploader = new NormalUploader(context, this, null);
    initDefaults();
    // The cast throws ClassCastException if the view is built with any other context, so only that
    // activity can host this view.
    setLisenter((UploadTransferVoucherActivityNew) context);
  }

  private void setLisenter(final UploadTransferVoucherActivityNew activity) {

    tvTime.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        StatService2.logViewClick(v);
        // showTimePicker builds a new picker on every tap, so each opening starts from the current
        // time.
        if (canEdit) {
          showTimePicker();
          timePicker.show(v);
        }
      }
    });

    toTakePhoto.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        StatService2.logViewClick(view);
        if (!canEdit) {
          return;
        }
        // The callback ignores a null bitmap or an empty path, which leaves the form unchanged
        // when the picker returns nothing usable.
        activity.showPhotoPicker(0, new UploadTransferVoucherActivityNew.PhotoPickCallback() {
          @Override
          public void onPhotoReady(Bitmap photo, String filePath) {
            if (photo != null && !StringUtils.isEmpty(filePath)) {
              deleteIv.setVisibility(VISIBLE);
              AddTranfersVoucherViewNew.this.photo.setImageBitmap(photo);
              photLayout.setVisibility(VISIBLE);
              takePhotoLayout.setVisibility(GONE);
              Attachment attachment = new Attachment();
              attachment.remark = filePath;
              // picPath is recorded before the upload starts so that the delete button can later
              // remove this same local file.
              picPath = filePath;
              // The attachment name becomes the upload task id in uploadPicture.
              attachment.name = "199";
              uploadPicture(attachment);
            }
          }
        });
      }
    });

    deleteIv.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        StatService2.logViewClick(v);
        if (!canEdit) {
          return;
        }
        photLayout.setVisibility(GONE);
        takePhotoLayout.setVisibility(VISIBLE);
        // a picture shown from a url has no local file
        if (picPath != null) {
          FileUtils2.deleteFile(new File(picPath));
        }
        // Clearing the URL makes validateInput fail until a new photo has gone through an upload
        // callback.
        picUrl = "";
        deleteIv.setVisibility(GONE);
      }
    });

  }

  private void initDefaults() {

  }

  public String getAmount() {
    return inputCardMoney.getText().toString();
  }

  /**
   * 获取时间
   */
  public String getTime() {
    return tvTime.getText().toString();
  }

  public String getUserName() {
    return etName.getText().toString();
  }


  /**
   * Besides disabling the fields, this hides the delete button and mord. toTakePhoto and deleteIv
   * are not disabled, so their click handlers check canEdit themselves.
   */
  public void setCanEdit(boolean canEdit) {
    this.canEdit = canEdit;
    etName.setFocusable(canEdit);
    etName.setEnabled(canEdit);
    tvTime.setEnabled(canEdit);
    inputCardMoney.setEnabled(canEdit);
    deleteIv.setVisibility(canEdit ? VISIBLE : GONE);
    mord.setVisibility(canEdit ? VISIBLE : GONE);
  }

  public String getPicUrl() {
    return picUrl;
  }

  public boolean getCanEdit() {
    return this.canEdit;
  }

  public void setAmount(String num) {
    inputCardMoney.setText(num);
  }

  public void setTime(String time) {
    tvTime.setText(time);
  }

  public void setUserName(String name) {
    etName.setText(name);
  }

  /**
   * Loads a remote image with default_item as both placeholder and error image, and switches to
   * the photo layout. picUrl and picPath keep their previous values.
   */
  public void setPicUrl(String url) {
    ImageLoader2.create(context).loadImage(url, photo, R.drawable.default_item,R.drawable.default_item);
    photLayout.setVisibility(VISIBLE);
    takePhotoLayout.setVisibility(GONE);
  }

  public void setStausView(TransferBean item) {
    // A null item hides both the reason text and the status icon.
    if (item == null) {
      turndownDes.setVisibility(GONE);
      turndownIcon.setVisibility(GONE);
      return;
    }
    // Statuses 3 and 8 show the reject reason text with turn_down_icon. Status 4 shows
    // turn_down_confirmed without text, and every other status shows turn_down_ing without text.
    switch (item.getAdvanceStatus()) {
      case 3:
      case 8:
        turndownDes.setText("驳回原因 ：" + item.getRejectReason());
        turndownDes.setVisibility(VISIBLE);
        turndownIcon.setVisibility(VISIBLE);
        turndownIcon.setImageResource(R.drawable.turn_down_icon);
        break;
      case 4:
        turndownDes.setVisibility(GONE);
        turndownIcon.setVisibility(VISIBLE);
        turndownIcon.setImageResource(R.drawable.turn_down_confirmed);
        break;
      default:
        turndownDes.setVisibility(GONE);
        turndownIcon.setVisibility(VISIBLE);
        turndownIcon.setImageResource(R.drawable.turn_down_ing);
        break;
    }
  }

  /**
   * The checks run in the order amount, name, time, picture. Only the first missing value is
   * toasted, and the method returns false at that point.
   */
  public boolean validateInput() {
    if (StringUtils.isEmpty(getAmount())) {
      ToastHelper.showToast("请输入凭证转账金额");
      return false;
    }
    if (StringUtils.isEmpty(getUserName())) {
      ToastHelper.showToast("请输入付款持卡人");
      return false;
    }
    if (StringUtils.isEmpty(getTime())) {
      ToastHelper.showToast("请选择转账凭证上的时间");
      return false;
    }
    if (StringUtils.isEmpty(picUrl)) {
      ToastHelper.showToast("请上传转账凭证照片");
      return false;
    }
    return true;
  }


  /**
   * 展示时间选择器
   */
  private void showTimePicker() {
    Calendar startDate = Calendar.getInstance();
    // Calendar is lenient, so day 0 of January 1990 rolls back to the last day of December 1989.
    // The seconds and milliseconds keep their current values.
    startDate.set(1990, 0, 0, 0, 0);
    Calendar endDate = Calendar.getInstance();

    // tvTime is written only when a time is confirmed, because the change listener is empty and
    // scrolling alone alters nothing. setDate(endDate) opens the wheels on the current moment.
    timePicker = new TimePickerBuilder(getContext(), new OnTimeSelectCallback() {

      @Override
      public void onTimeSelect(Date date, View v) {
        String time = formatDate(date);
        tvTime.setText(time);
      }
    }).setTimeSelectChangeListener(new OnTimeSelectListener() {
      @Override
      public void onTimeSelectChanged(Date date) {

      }
    })
        .setType(new boolean[]{true, true, true, true, true, false})
        .isCenterLabel(true)
        .setContentTextSize(18)
        .setDividerColor(0xffcccccc)
        .setBgColor(0xffffffff)
        .setCancelColor(0xff333333).setSubmitColor(0xff0097e0)
        .setTextColorCenter(0xff333333).setTextColorOut(0xff999999)
        .setLineSpacingMultiplier(1.8f).setDate(endDate)
        .setTextXOffset(0, 0, 0, 0, 0, 0)
        .setRangeDate(startDate, null).build();

    // When the picker provides a dialog, its content is made full-width and bottom-aligned, and
    // its window slides in from the bottom.
    Dialog mDialog = timePicker.getDialog();
    if (mDialog != null) {
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT,
          Gravity.BOTTOM);

      params.leftMargin = 0;
      params.rightMargin = 0;
      ViewGroup dialogView = timePicker.getDialogContainerLayout();
      dialogView.setLayoutParams(params);

      Window dialogWindow = mDialog.getWindow();
      if (dialogWindow != null) {
        dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
        dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
      }
    }
  }

  private String formatDate(Date date) {
    // A new SimpleDateFormat is made on each call, using the default locale and time zone. HH
    // gives a 24-hour clock, so a choice of 9:05 in the evening ends in "21:05".
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    return format.format(date);
  }


  public void onActivityResult(int requestCode, int resultCode, Intent data) {

  }

  /**
   * Reports the flag set by uploadPicture and cleared by either upload callback.
   */
  public boolean getIsUploading() {
    return uploading;
  }


  private void uploadPicture(Attachment attachment) {
    UploadParams params = new UploadParams();
    params.taskId = attachment.name;
    params.bucketName = AppConfig.ossBucketName;
    String userId = AppContext.getInstance().getUserId();
    // The key joins the user id and the current milliseconds. For example, user "42" at 1700 ms
    // gives "transfer_images/42_1700.png".
    String objectKey = userId + "_" + System.currentTimeMillis() + ".png";
    params.objectKey = "transfer_images/" + objectKey;
    params.filePath = attachment.remark; //本地图片
    uploader.upload(params);
    // The flag is set only after upload() has returned.
    uploading = true;
  }

  @Override
  public void onProgress(UploadParams params, long currentSize, long totalSize) {

  }

  @Override
  public void onStart(UploadParams params) {
    picUrl = "http://" + params.bucketName + ".oss-cn-hangzhou.aliyuncs.com/" + params.objectKey;
    Logger.e(AddTranfersVoucherViewNew.class.getSimpleName(), "onUploadSuccess " + picUrl);
    uploading = false;
    // The local file is removed once the URL is recorded, so picPath can name a file that no
    // longer exists.
    File file = new File(params.filePath);
    if (file.exists()) {
      file.delete();
    }
  }

  @Override
  public void onFailure(UploadParams params, String failureMsg) {
    // picUrl keeps its previous value, so a failed upload of a second photo leaves the first URL
    // in place for validateInput.
    Logger.e(AddTranfersVoucherViewNew.class.getSimpleName(), "onUploadFailed " + failureMsg);
    ToastHelper.showToast("上传照片失败：" + failureMsg);
    uploading = false;
  }
}
