/*
 * Handles photos for one set of image slots. The caller supplies an ImageResultList and optionally
 * an order and a Fragment. capture, takePhoto or selectPhoto record the slot in currentPosition
 * and start the camera or gallery with REQUEST_CODE. The caller must forward onActivityResult,
 * which reads the new path and writes it to the model and the database through ResultImageDao2.
 * deletePicture clears a slot the same way. Each change ends in the hook chain onPhotoChanged,
 * onMediaResult and onRefresh.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import com.rennevel.aldalor.core.model.DetectOrderBean;
import com.rennevel.aldalor.core.model.ResultImageModel;
import com.rennevel.aldalor.module.media.CameraActivity;
import com.rennevel.aldalor.module.media.Gallery;
import com.rennevel.aldalor.widget.imageview.ViewPagerForImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 检测单上的证件照/标准照：按位置拍照（CameraActivity，take_for_car_base）或从相册选（Gallery），
 * 结果（相机返回码 10，ImageResultList 在 "data"；相册返回码 11，路径在 "data"）写回图片模型并存库，
 * 删除照片时清掉路径。变化后回调 onPhotoChanged / onMediaResult / onRefresh（子类重写其一）：
 * 19 为换了照片，20 为删了照片。
 */
public class PhotoManager {

    /** 拍照/选图的请求码 */
    public static final int REQUEST_CODE = 16;

    /** 拍照 */
    public static final int MODE_CAMERA = 1;
    /** 从相册选 */
    public static final int MODE_GALLERY = 2;

    private final Activity activity;
    private final boolean deleteReplaced;
    /**
     * Database access for image rows, looked up by did and valueId.
     */
    private final ResultImageDao2 imageDao = new ResultImageDao2();
    private int mode;
    private Fragment fragment;
    private ImageResultList imageList;
    private DetectOrderBean order;
    /**
     * The slot waiting for a camera or gallery result; -1 means no slot. A second capture before
     * the result arrives overwrites it, and the result then goes to the newer slot.
     */
    private int currentPosition = -1;

    /**
     * @param review 报告自审时为 true（换下的相机照片文件随即删除）
     */
    public PhotoManager(Activity activity, boolean review) {
        // Starts in camera mode and uses review as the deleteReplaced flag.
        this(activity, review, MODE_CAMERA, review);
    }

    /**
     * @param mode           capture 的方式（MODE_CAMERA / MODE_GALLERY）
     * @param deleteReplaced 换照片时是否删除换下的相机照片文件
     */
    public PhotoManager(Activity activity, boolean review, int mode, boolean deleteReplaced) {
        this.activity = activity;
        this.mode = mode;
        this.deleteReplaced = deleteReplaced;
    }

    public void setImageList(ImageResultList imageList) {
        this.imageList = imageList;
    }

    public void setImageModels(ImageResultList imageList) {
        setImageList(imageList);
    }

    public ImageResultList getImageList() {
        return imageList;
    }

    public void setDetectOrder(DetectOrderBean order) {
        this.order = order;
    }

    public void setOrder(DetectOrderBean order) {
        setDetectOrder(order);
    }

    /** 设置后由该 Fragment 发起拍照/选图并接收结果 */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** 确保照片目录存在 */
    public void prepare() {
        new File(AppGlobals.IMAGE_DIR).mkdirs();
    }

    /** 按当前方式为 position 位置取照片 */
    public void capture(int position) {
        if (mode == MODE_GALLERY) {
            selectPhoto(position);
        } else {
            takePhoto(position);
        }
    }

    public void takePicture(int position) {
        takePhoto(position);
    }

    public void takePhoto(int position) {
        ResultImageModel model = modelAt(position);
        if (model == null) {
            return;
        }
        currentPosition = position;
        // The camera is given a one-item list with the model under key 0 and position 0, not the
        // whole list.
        SparseArray<ResultImageModel> single = new SparseArray<>();
        single.put(0, model);
        ImageResultList list = new ImageResultList();
        list.setImages(single);
        Bundle bundle = new Bundle();
        bundle.putParcelable("IMAGE", list);
        bundle.putInt("position", 0);
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.setAction("take_for_car_base");
        intent.putExtras(bundle);
        start(intent);
    }

    public void selectPhoto(int position) {
        ResultImageModel model = modelAt(position);
        if (model == null) {
            return;
        }
        currentPosition = position;
        Bundle bundle = new Bundle();
        // The gallery receives the slot's did, index and valueId instead of the model.
        bundle.putInt("DID", model.getDid());
        bundle.putInt("index", position);
        bundle.putInt("valueId", model.getValueId());
        Intent intent = new Intent(activity, Gallery.class);
        intent.setAction(Intent.ACTION_PICK);
        intent.putExtras(bundle);
        start(intent);
    }

    /** 全屏查看各位置的照片，从 position 开始 */
    public void showImage(int position) {
        // Requires imageList to be set. valueAt walks the entries in key order, so position is an
        // index into this order, and it is passed as a string.
        SparseArray<ResultImageModel> images = imageList.getImages();
        List<String> paths = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            paths.add(images.valueAt(i).getImgPath());
            names.add(images.valueAt(i).getMs());
        }
        IntentNavigator.startActivityWithLists(activity, ViewPagerForImageActivity.class, "position", position + "",
                "picUrls", paths, "names", names);
    }

    /** 删除 position 位置的照片：删掉相机拍的文件，清空路径并存库 */
    public void deletePicture(int position) {
        ResultImageModel model = modelAt(position);
        // A missing slot or an empty path does nothing, so no hook runs.
        if (model == null || TextUtils.isEmpty(model.getImgPath())) {
            return;
        }
        FileUtils.deleteImageFile(model.getDid(), "证件", model.getImgPath(), true);
        model.setImgPath(null);
        // The stored row is changed only if one exists; a missing row is not created on delete.
        ResultImageModel saved = imageDao.findByDidAndValueId(model.getDid(), model.getValueId());
        if (saved != null) {
            saved.setImgPath(null);
            imageDao.update(saved);
        }
        onPhotoChanged(20);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with another request code, or with no intent or extras, are ignored.
        if (requestCode != REQUEST_CODE || data == null || data.getExtras() == null) {
            return;
        }
        // If no capture started, currentPosition is -1, modelAt returns null and the result is
        // dropped.
        ResultImageModel model = modelAt(currentPosition);
        if (model == null) {
            return;
        }
        String newPath = null;
        if (resultCode == 10) {
            ImageResultList result = data.getExtras().getParcelable("data");
            if (result != null && result.getImages() != null && result.getImages().size() > 0) {
                // The camera returns a list, and the path is read from its entry under key 0.
                newPath = ((ResultImageModel) result.getImages().get(0)).getImgPath();
            }
        } else if (resultCode == 11) {
            newPath = data.getExtras().getString("data");
        }
        if (TextUtils.isEmpty(newPath)) {
            return;
        }
        String oldPath = model.getImgPath();
        // The old file is deleted only when deleteReplaced is set and the path really changed, so
        // picking the same file again keeps it.
        if (deleteReplaced && !TextUtils.isEmpty(oldPath) && !oldPath.equals(newPath)) {
            FileUtils.deleteImageFile(model.getDid(), "证件", oldPath, true);
        }
        model.setImgPath(newPath);
        // A model whose did is 0 takes the order's did before the lookup, so the row is keyed to
        // this order.
        if (order != null && model.getDid() == 0) {
            model.setDid(order.getDid());
        }
        // An existing row gets only its path updated; otherwise the whole model is saved as a new
        // row.
        ResultImageModel saved = imageDao.findByDidAndValueId(model.getDid(), model.getValueId());
        if (saved != null) {
            saved.setImgPath(newPath);
            imageDao.update(saved);
        } else {
            imageDao.save(model);
        }
        onPhotoChanged(19);
    }

    /** 照片变化（19 换了照片，20 删了照片）。默认交给 onMediaResult。 */
    public void onPhotoChanged(int code) {
        onMediaResult(code);
    }

    public void onMediaResult(int code) {
        onRefresh(code);
    }

    public void onRefresh(int code) {
    }

    /**
     * SparseArray.get looks up by key and returns null for a missing key, so a position past the
     * slots gives null rather than an exception.
     */
    private ResultImageModel modelAt(int position) {
        if (imageList == null || imageList.getImages() == null || position < 0) {
            return null;
        }
        return (ResultImageModel) imageList.getImages().get(position);
    }

    /**
     * When a fragment is set, it starts the activity, so the result reaches the fragment's
     * onActivityResult, which must forward it.
     */
    private void start(Intent intent) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, REQUEST_CODE);
        } else {
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
