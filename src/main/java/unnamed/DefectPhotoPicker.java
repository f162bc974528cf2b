/*
 * Manages the defect photos for one item value of one inspection. It shows a bottom chooser, opens
 * the camera or gallery screen, and writes the returned paths into both the result image row and
 * the part item row. Callers set photoPaths, resultImage and the two indices through the setters
 * before the menu is used, because launching and result handling read them. onPhotoResult ignores
 * requestCode and branches on resultCode: 10 for camera, 11 for gallery. confirmDeletePhoto
 * removes one photo and rewrites the comma-joined path list. onPhotoDeleted gets 19 after a save
 * and 20 after a delete.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.rennevel.aldalor.R;
import com.rennevel.aldalor.core.model.ResultDetectPartItemBean;
import com.rennevel.aldalor.core.model.ResultImageModel;
import com.rennevel.aldalor.module.media.CameraActivity;
import com.rennevel.aldalor.module.media.Gallery;

import java.util.ArrayList;
import java.util.List;

/**
 * 缺陷照管理
 */
public class DefectPhotoPicker {

    /**
     * Holds the index passed to the most recent showDefectMenu call.
     */
    private int defectIndex = 0;
    /**
     * Built once in the constructor. Its click listener reads photoPaths and the indices only at
     * click time, so the setters may run after construction.
     */
    private BottomSelectDialog bottomDialog;


    /**
     * The setter stores the caller's list itself, so removals in deletePhoto also shrink the
     * caller's list. Positions in this list are the indices that confirmDeletePhoto takes.
     */
    private List<String> photoPaths;
    /**
     * The single row that is updated, inserted or deleted for this detectId and valueId. Its
     * imgPath holds every photo path joined by commas.
     */
    private ResultImageModel resultImage;
    /**
     * childIndex and groupIndex are passed unchanged to both the camera and gallery screens.
     */
    private int childIndex;
    private int groupIndex;
    private Activity activity;
    private ProgressDialog2 progressDialog;
    /**
     * detectId and valueId together locate both partItem and the stored result image row.
     */
    private int detectId;
    private int valueId;
    private String valueMs;

    private ResultImageDao2 resultImageDao = new ResultImageDao2();
    private DetectPartItemDao detectPartItemDao = new DetectPartItemDao();
    private ResultDetectPartItemBean partItem;

    /**
     * partItem is looked up once, by DID and valueId. It can be null when no row matches; only the
     * gallery branch and the camera and gallery results guard against that.
     */
    public DefectPhotoPicker(Activity activity, int detectId, int valueId, String valueMs) {
        this.activity = activity;
        // The progress dialog is created here, but no method in this class shows it.
        this.progressDialog = new ProgressDialog2(this.activity, R.style.CustomProgressDialog, null);
        buildChooserDialog();
        this.detectId = detectId;
        this.valueId = valueId;
        this.valueMs = valueMs;
        partItem = detectPartItemDao.findByDidAndValueId(detectId, valueId);
    }

    /**
     * Must be called before the camera option is chosen, because the camera branch iterates this
     * list.
     */
    public void setPhotoPaths(List<String> photoPaths) {
        this.photoPaths = photoPaths;
    }

    public void setResultImage(ResultImageModel resultImage) {
        this.resultImage = resultImage;
    }

    public void setChildIndex(int childIndex) {
        this.childIndex = childIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    /**
     * The null check keeps a second call from building another dialog. Option positions decide the
     * action: 0 opens the camera, 1 opens the gallery, and 2 falls through to the default branch
     * and does nothing.
     */
    private void buildChooserDialog() {
        if (bottomDialog == null) {
            final List<String> items = new ArrayList<>();
            items.add("拍照");
            items.add("从相册选择");
            items.add("取消");
            bottomDialog = new BottomSelectDialog(activity, R.style.Theme_bottom_dialog);
            bottomDialog.setItems(items);
            bottomDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Rejects positions outside 0..2 so that items.get cannot throw.
                    if (i >= 0 && i < items.size()) {
                        bottomDialog.selectItem(i);
                        Logger.debug(">>>" + items.get(i));
                        // The dialog is dismissed before the next screen is started, so it is not
                        // left open underneath it.
                        if (bottomDialog.isShowing()) {
                            bottomDialog.dismiss();
                        }
                        launchPhotoSource(i);
                    }
                }
            });
        }

    }

    /**
     * Builds the intent for the chosen source and starts it with request code 4. Both sources
     * share that code, so returned results are distinguished by resultCode, not requestCode.
     */
    private void launchPhotoSource(int index) {

        Intent intent;
        Bundle bundle = new Bundle();
        switch (index) {
            case 0:
                // Joins non-null paths, each followed by a comma. ["a.jpg", null, "b.jpg"] gives
                // "a.jpg,b.jpg,". Empty strings are not null, so they are kept.
                StringBuffer path = new StringBuffer();
                for (int i = 0; i < photoPaths.size(); i++) {
                    if (photoPaths.get(i) != null) {
                        path.append(photoPaths.get(i) + ",");
                    }
                }
                intent = new Intent(activity, CameraActivity.class);
                intent.setAction("take_for_check_item");
                bundle.putInt("childIndex", childIndex);
                bundle.putInt("groupIndex", groupIndex);
                // Drops the trailing comma: "a.jpg,b.jpg," becomes "a.jpg,b.jpg". With nothing
                // appended it sends "" instead, because substring(0, -1) would throw.
                if (!TextUtils.isEmpty(path.toString())) {
                    bundle.putString("data", path.substring(0, path.length() - 1));
                } else {
                    bundle.putString("data", "");
                }
                bundle.putInt("DID", detectId);
                bundle.putString("valueId", valueId + "");
                bundle.putString("valueMs", valueMs);
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 4);
                break;
            case 1:
                intent = new Intent(activity, Gallery.class);
                intent.setAction(Intent.ACTION_PICK);
                bundle.putInt("fromkey", 2);
                bundle.putInt("childIndex", childIndex);
                bundle.putInt("groupIndex", groupIndex);
                bundle.putInt("DID", detectId);
                // The gallery gets the part item's stored image string, or "" when there is no
                // partItem or it has no image.
                if (partItem != null && !TextUtils.isEmpty(partItem.getImage())) {
                    bundle.putString("fileName", partItem.getImage());
                } else {
                    bundle.putString("fileName", "");
                }
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 4);
                break;
            default:
                break;
        }

    }

    /**
     * Shows the dialog only when it is not already showing, so repeated taps do not reopen it.
     */
    public void showDefectMenu(int index) {
        Logger.log("缺陷照弹出选择:" + index);
        defectIndex = index;
        if (null != bottomDialog && !bottomDialog.isShowing()) {
            bottomDialog.show();
        }

    }

    /**
     * Writes a returned path only when resultCode is 10 or 11; any other code changes nothing. For
     * both codes, data must carry extras.
     */
    public void onPhotoResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 10) {
            Logger.log("相机回调更新>缺陷照列表");
            if (resultCode == 0) return;
            if (resultCode == 10) {
                // A takeCount of 0 or less means no picture was taken, so nothing is written.
                int takeCount = data.getExtras().getInt("takeCount");
                Logger.info("性能缺陷项拍照次数takeCount>>>>>>" + takeCount);
                //没有拍照 不需要刷新
                if (takeCount <= 0) {
                    Logger.debug("相机返回图片为空 不保存>>>>>>");
                    return;
                }
            }
            // The camera returns the complete path list, which replaces imgPath instead of being
            // appended to it.
            String path = data.getExtras().getString("data");
            Logger.log("相机回调更新>缺陷照列表==" + path);
            resultImage.setImgPath(path);

            if (partItem != null) {
                partItem.setImage(path);
                detectPartItemDao.update(partItem);
            }
            // The part item is updated first, then the result image row is upserted, and only then
            // is the 19 notification sent.
            saveImageToDb();

            onPhotoDeleted(19);
        } else if (resultCode == 11) {
            Logger.log("相册回调更新>缺陷照列表");
            String path = data.getExtras().getString("data");
            // An empty path means nothing was picked, so both stored rows stay as they were.
            if (TextUtils.isEmpty(path)) {
                Logger.debug("相册返回图片为空 不保存>>>>>>");
                return;
            }
            resultImage.setImgPath(path);

            if (partItem != null) {
                partItem.setImage(path);
                detectPartItemDao.update(partItem);
            }
            saveImageToDb();

            onPhotoDeleted(19);
        }
    }

    /**
     * Upserts resultImage keyed by detectId and valueId. When a row already exists, its type and
     * last-item-value code are copied onto resultImage before the update, so those stored values
     * are kept. When no row exists, resultImage is inserted as it is.
     */
    private void saveImageToDb() {
        ResultImageModel rim = resultImageDao
                .findByDidAndValueId(detectId, valueId);
        if (rim != null) {
            resultImage.setType(rim.getType());
            resultImage.setLastLtemvaluecode(rim.getLastLtemvaluecode());
            resultImageDao.update(resultImage);
        } else {
            resultImageDao.save(resultImage);
        }
        Logger.log(DefectPhotoPicker.class.getSimpleName(), resultImage.getValueId() + " 保存图片到db："
                + resultImage.getImgPath());
    }

    /**
     * The photo is removed only when OK is tapped; closing the dialog any other way leaves
     * everything unchanged. The index is fixed when the dialog opens.
     */
    public void confirmDeletePhoto(final int index) {
        Logger.log("点击弹出删除对话框");
        final TipsDialog tipsDialog = new TipsDialog(activity, "温馨提示", "您确定要删除吗");
        tipsDialog.show();
        tipsDialog.resizeWidth();
        tipsDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatService2.logViewClick(view);
                    deletePhoto(index);
                    tipsDialog.dismiss();
                }
            });
    }

    /**
     * Checks only the upper bound of index. The path is read before removal so the session entry
     * and the file on disk can still be deleted after the list entry is gone.
     */
    private void deletePhoto(int index) {
        Logger.log("缺陷照正在删除:" + index);
        if (photoPaths != null && photoPaths.size() > index) {
            String path = photoPaths.get(index);
            DetectSessionManager.getInstance().removeImage(path);
            photoPaths.remove(index);
            FileUtils.deleteImageFile(detectId, "缺陷", path, false);

            if (photoPaths.size() > 0) {
                int lenth = photoPaths.size();
                StringBuffer strs = new StringBuffer();
                // Rejoins the remaining paths and skips empty entries, placing a comma only
                // between kept values. ["a", "", "b"] gives "a,b".
                for (int i = 0; i < lenth; i++) {
                    if (!TextUtils.isEmpty(photoPaths.get(i))) {
                        if (strs.length() > 0) {
                            strs.append(",");
                        }
                        strs.append(photoPaths.get(i));
                    }
                }
                resultImage.setImgPath(strs.toString());

                partItem.setImage(strs.toString());
                detectPartItemDao.update(partItem);

                // If every remaining entry was empty, the joined string is "" and the result row
                // is deleted rather than updated.
                if (TextUtils.isEmpty(resultImage.getImgPath())) {

                    resultImageDao.delete(resultImage);
                } else {
                    resultImageDao.update(resultImage);
                }

            } else {

                // The last photo was removed, so the part item's image is cleared and the result
                // image row is deleted.
                partItem.setImage("");
                detectPartItemDao.update(partItem);

                resultImageDao.delete(resultImage);
            }
            onPhotoDeleted(20);
        }
    }

    /**
     * Receives 19 after a photo path is stored and 20 after a photo is deleted.
     */
    public void onPhotoDeleted(int flag) {

    }

}
