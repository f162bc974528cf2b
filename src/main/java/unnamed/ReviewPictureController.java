/*
 * Carries out the actions behind a tapped review picture. The caller records the picture with
 * setCurrentPosition, picks a menu with showMenu and opens it with showBottomDialog, and the
 * chosen entry leads to a delete confirmation, the camera or the gallery. Results come back
 * through onActivityResult, which writes the new path to the database, clears the loader cache,
 * updates the in-memory image model and removes the replaced file. Types 0–2 hold one path per
 * model, while type 5 defect photos keep a comma-separated path list that is mirrored into the
 * matching detect part item. Every step reads the shared groupPosition and childPosition, so it
 * acts on the picture set last.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;

import com.rennevel.aldalor.R;
import com.rennevel.aldalor.core.model.DetectOrderBean;
import com.rennevel.aldalor.core.model.ResultDetectPartItemBean;
import com.rennevel.aldalor.core.model.ResultImageModel;
import com.rennevel.aldalor.core.model.ReviewGroupPictureBean;
import com.rennevel.aldalor.core.model.ReviewPictureBean;
import com.rennevel.aldalor.core.modelgen.ResultImageModelDao;
import com.rennevel.aldalor.module.media.CameraActivity;
import com.rennevel.aldalor.module.media.Gallery;

import java.util.ArrayList;
import java.util.List;

/**
 * 【公共类】处理图片点击响应。 <br/>
 *  <br/>
 * 1.创建BottomSelectDialog对话框<br/>
 * 2.提供多种菜单展示<br/>
 * 3.点击菜单选项<br/>
 * --3.1 删除图片<br/>
 * --3.2 重新拍摄照片<br/>
 * --3.3 从相册选择照片<br/>
 */
public class ReviewPictureController {

    private Activity activity;
    /**
     * The caller's list, used directly: models are read and changed through it, and
     * deleteDefectImage removes beans from it.
     */
    private List<ReviewGroupPictureBean> groups;
    private DetectOrderBean order;
    //编辑类型：0、1、2为基本类型照片;5为缺陷项
    private int pictureType;
    //缺陷项操作
    private DetectPartItemDao detectPartDao;
    /**
     * -1 means no picture has been chosen. openCamera and openGallery throw on -1, while the
     * result and delete paths index groups with whatever value is stored.
     */
    private int groupPosition = -1;
    private int childPosition = -1;
    /**
     * Set only by setCurrentPosition when pictureType is 5; replaceImagePath and deleteDefectImage
     * write the new path list into it.
     */
    private ResultDetectPartItemBean detectPart;
    private ResultImageDao2 imageModelDao;

    private ProgressDialog2 loadingDialog;

    //-----------------------底部选择对话框---------------------
    private BottomSelectDialog bottomDialog;

    /**
     * Menu texts double as action keys: handleMenuItem compares the chosen text with the first
     * three imageMenu entries. reshootMenu entries therefore act like the same-worded imageMenu
     * ones, and videoMenu's first entry and every cancel entry do nothing.
     */
    private String[] videoMenu = new String[]{"删除视频", "取消"};
    private String[] imageMenu = new String[]{"删除照片", "重新拍摄照片", "从相册选择照片", "取消"};
    private String[] reshootMenu = new String[]{"重新拍摄照片", "从相册选择照片", "取消"};

    /**
     * Holds the last value given to showMenu, and only showMenu reads it.
     */
    private int menuType = -1;


    public ReviewPictureController(Activity activity, int pictureType,
                                   List<ReviewGroupPictureBean> groups, DetectOrderBean order) {
        this.activity = activity;
        this.pictureType = pictureType;
        this.groups = groups;
        this.order = order;
        // Both DAOs and the loading dialog are built before the bottom dialog, which starts with
        // the reshoot menu.
        imageModelDao = new ResultImageDao2();
        detectPartDao = new DetectPartItemDao();
        loadingDialog = new ProgressDialog2(activity, R.style.CustomProgressDialog, null);
        initBottomDialog();
    }


    /**
     * 选择要展示的底部菜单内容
     *
     * @param menuType 1视频菜单;2图片菜单;3重拍菜单
     */
    public void showMenu(int menuType) {
        // menuType must be 1, 2 or 3, since any other value leaves menu null when its length is
        // read.
        this.menuType = menuType;

        if (bottomDialog == null) {
            return;
        }
        String[] menu = null;
        switch (this.menuType) {
            case 1:
                menu = videoMenu;
                break;
            case 2:
                menu = imageMenu;
                break;
            case 3:
                menu = reshootMenu;
                break;
        }

        // Each call copies the chosen array into a new list, so the arrays themselves are never
        // handed to the dialog.
        List<String> lists = new ArrayList<>();
        for (int i = 0; i < menu.length; i++) {
            lists.add(menu[i]);
        }

        bottomDialog.setItems(lists);
    }

    /**
     * 显示底部菜单
     */
    public void showBottomDialog(int showType) {
        // showType is not read; the dialog is shown only when it exists and is not already
        // visible.
        if (bottomDialog != null && !bottomDialog.isShowing()) {
            bottomDialog.show();
        }
    }

    /**
     * 设置当前点击操作的图片位置，缺陷项同时查询对应的检测项
     */
    public void setCurrentPosition(int groupPosition, int childPosition) {
        // Must come before any menu action or result handling, since all of them read these
        // positions. For type 5, the detect part is looked up by the image model's DID and
        // valueId.
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        if (pictureType == 5) {
            ResultImageModel imageModel = groups.get(groupPosition)
                    .listImages.get(childPosition).imageModel;
            detectPart = detectPartDao.findByDidAndValueId(imageModel.getDid(),
                    imageModel.getValueId());
        }
    }

    /**
     * 底部对话框初始化
     */
    private void initBottomDialog() {
        // The guard keeps the first dialog and its listener on repeated calls. showMenu(3) comes
        // after creation because showMenu returns early while bottomDialog is null.
        if (bottomDialog == null) {
            bottomDialog = new BottomSelectDialog(activity, R.style.Theme_bottom_dialog);
            showMenu(3);
            bottomDialog.setItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(final AdapterView<?> parent, final View view,
                                        final int position, final long id)
                {
                    bottomDialog.selectItem(position);
                    String item = bottomDialog.getItemText(position);
                    Logger.debug("当前点击>>>" + item);
                    // The menu is closed before the action runs, so the confirmation, camera or
                    // gallery opens with it dismissed.
                    if (bottomDialog.isShowing()) {
                        bottomDialog.dismiss();
                    }
                    handleMenuItem(item);
                }
            });
        }
    }

    /**
     * 底部菜单选项事件处理
     */
    private void handleMenuItem(final String item) {
        // An empty item text does nothing.
        if (TextUtils.isEmpty(item)) {
            return;
        }

        if (item.equals(imageMenu[0])) {
            showDeleteConfirm(0);
        } else if (item.equals(imageMenu[1])) {
            openCamera();
        } else if (item.equals(imageMenu[2])) {
            openGallery();
        }
    }

    /**
     * 打开拍摄界面
     */
    private void openCamera()
    {
        // Both positions must be set: -1 in either throws IllegalArgumentException before groups
        // is indexed.
        if (groupPosition == -1 || childPosition == -1) {
            throw new IllegalArgumentException("非法位置groupPosition or childPosition");
        }

        ResultImageModel imageModel = groups.get(groupPosition)
                .listImages.get(childPosition).imageModel;
        if (imageModel == null) {
            throw new IllegalArgumentException("ImageModel don't not null");
        }
        Intent intent = new Intent(activity, CameraActivity.class);
        Bundle bundle = new Bundle();

        // Types 0–2 send only the current model, stored at key 0 of a SparseArray, with request
        // code 16. Type 5 sends both indexes, the order's DID and the valueId as text, with
        // request code 4. Any other type starts nothing.
        switch (pictureType) {
            case 0:
            case 1:
            case 2:
                //只拍摄当前这一张照片
                ImageResultList resultList = new ImageResultList();

                SparseArray listSparse = new SparseArray();
                listSparse.put(0, imageModel);
                resultList.setImages(listSparse);

                intent.setAction("take_for_car_base");
                bundle.putParcelable("IMAGE", resultList);
                bundle.putInt("position", 0);

                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 16);
                break;
            case 5:
                intent.setAction("take_for_check_item");
                //定位Adapter中获取itemView中imgView
                bundle.putInt("childIndex", childPosition);
                bundle.putInt("groupIndex", groupPosition);
                bundle.putString("data", "");
                bundle.putInt("DID", order.getDid());
                bundle.putBoolean("isReview", true);
                bundle.putString("valueId", imageModel.getValueId() + "");
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 4);
                break;
        }
    }

    /**
     * 选择相册
     */
    private void openGallery()
    {
        // Same position and model checks as openCamera.
        if (groupPosition == -1 || childPosition == -1) {
            throw new IllegalArgumentException("非法位置groupPosition or childPosition");
        }
        ResultImageModel imageModel = groups.get(groupPosition)
                .listImages.get(childPosition).imageModel;
        if (imageModel == null) {
            throw new IllegalArgumentException("ImageModel don't not null");
        }
        Intent intent = new Intent(activity, Gallery.class);
        Bundle bundle = new Bundle();
        bundle.putInt("DID", imageModel.getDid());
        intent.setAction(Intent.ACTION_PICK);

        // Request codes match openCamera: 16 for types 0–2 and 4 for type 5. The DID here comes
        // from the image model, not from the order.
        switch (pictureType) {
            case 0:
            case 1:
            case 2:
                bundle.putInt("index", childPosition);
                bundle.putInt("valueId", imageModel.getValueId());
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 16);
                break;
            case 5:
                intent.setAction(Intent.ACTION_PICK);
                bundle.putInt("fromkey", 2);
                bundle.putInt("childIndex", childPosition);
                bundle.putInt("groupIndex", groupPosition);
                bundle.putBoolean("isReview", true);
                bundle.putString("fileName", "");
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 4);
                break;
        }
    }


    /**
     * requestCode is not read, and the branch follows pictureType. groupPosition and childPosition
     * must still point at the picture that started the camera or gallery.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Logger.error("onActivityResult  groupPosition:" + groupPosition + " childPosition:" + childPosition);
        ResultImageModel imageModel = groups.get(groupPosition).listImages.
                get(childPosition).imageModel;
        if (imageModel == null) {
            Logger.error("ImageModel is null");
        }

        String newPath = "";
        switch (pictureType) {
            case 0:
            case 1:
            case 2:
                // For any resultCode other than 10 or 11, nothing is saved or changed.
                if (resultCode == 10) {
                    Logger.error("相机回调更新>标准照");
                    // Result code 10 comes from the camera: the new path is taken from the first
                    // image of the ImageResultList stored under "data".
                    ImageResultList resultList = intent.getExtras()
                            .getParcelable("data");
                    if (resultList != null) {
                        newPath = ((ResultImageModel) resultList
                                .getImages().get(0)).getImgPath();
                    }
                } else if (resultCode == 11) {
                    Logger.error("相册回调更新>标准照");
                    // Result code 11 comes from the gallery, which returns the path as a string
                    // under "data".
                    Bundle bundle = intent.getExtras();
                    newPath = bundle.getString("data");
                } else {
                    return;
                }
                // saveImagePath runs while imageModel still holds the old path, which it compares
                // and deletes. The cache is also cleared with that old path; only then is the new
                // path set and isUpdate raised so the adapter forces a reload.
                saveImagePath(imageModel, newPath);
                //更新缓存
                DetectSessionManager.getInstance().clearCache(imageModel.getImgPath());
                imageModel.setIsUpdate(1);
                imageModel.setImgPath(newPath);
                notifyDataChanged(19);
                break;
            case 5:
                // Type 5 replaces one entry of a path list, so handleDefectResult handles it.
                handleDefectResult(resultCode, intent);
                break;
        }
    }


    /**
     * 判断两个路径是否都来自相机拍摄.
     *
     * @param oldPath 原始路径
     * @param newPath 新路径
     * @return 任一路径不是相机拍摄时为true
     */
    private boolean hasEmptyPath(String oldPath, String newPath) {
        // True when either path is not a camera photo. For example, an old camera photo with a new
        // gallery path gives true, while two camera photos give false.
        return !FileUtils.isCameraPhoto(oldPath) || !FileUtils.isCameraPhoto(newPath);
    }

    /**
     * 标准照 保存新图片路径.
     *
     * @param imageModel 当前处理照片模型
     * @param newPath    拍摄路径
     */
    private void saveImagePath(ResultImageModel imageModel, String newPath) {
        //查询DB 标准证件照;DID+valueId
        ResultImageModel modelExist = imageModelDao.findByDidAndValueId(
                order.getDid(), imageModel.getValueId());
        // With a row present, the old file is deleted and the row's path replaced only when
        // hasEmptyPath is true; when both paths are camera photos, the row and the file are left
        // unchanged.
        if (modelExist != null) {
            Logger.info("证件照or标准照 照片修改");
            if (hasEmptyPath(imageModel.getImgPath(), newPath)) {
                FileUtils.deleteImageFile(order.getDid(), "证件",
                        imageModel.getImgPath(), true);
                //更新db去掉原来的路径,保存新路径
                modelExist.setImgPath(newPath);
                imageModelDao.update(modelExist);
            } else {
                Logger.info("上次和本次都是相机拍摄 无需删除图片原文件和更新db");
            }
        } else {
            // With no row yet, the in-memory model itself takes the new path and is saved as a new
            // row.
            Logger.info("证件照or标准照 照片新增");
            //新增
            imageModel.setImgPath(newPath);
            imageModelDao.save(imageModel);
        }
    }

    /**
     * 缺陷照 保存新图片路径.
     *
     * @param imageModel 当前处理照片模型
     * @param newPath    拍摄路径
     */
    private void replaceImagePath(ResultImageModel imageModel, String newPath) {
        //查询DB DID+valueId
        ResultImageModel modelExist = imageModelDao.findByDidAndValueId(
                order.getDid(), imageModel.getValueId());
        // Nothing changes unless a row exists; otherwise the in-memory model keeps its old path.
        if (modelExist != null) {
            //对照片路径变量进行修改保存
            String[] imgPaths = modelExist.getImgPath().split(",");
            StringBuffer newLabel = new StringBuffer();
            // Rebuilds the comma list, replacing every entry equal to the current path and keeping
            // the order: "a,b,c" with current "b" and new "d" gives "a,d,c".
            for (int i = 0; i < imgPaths.length; i++) {
                String tempPath = imgPaths[i];
                if (tempPath.equals(imageModel.getImgPath())) {
                    if (newLabel.length() != 0) {
                        newLabel.append("," + newPath);
                    } else {
                        newLabel.append(newPath);
                    }
                } else {
                    if (newLabel.length() != 0)
                        newLabel.append("," + tempPath);
                    else
                        newLabel.append(tempPath);
                }
            }
            // The file to delete is found through imageModel's path, which is replaced only at the
            // end, after the cache has also been cleared with it.
            FileUtils.deleteImageFile(order.getDid(), "缺陷",
                    imageModel.getImgPath(), false);
            Logger.error("从相册选择后的照片新路径集合->" + newLabel.toString());
            modelExist.setImgPath(newLabel.toString());
            //同步更新检测项模块
            detectPart.setImage(newLabel.toString());
            // detectPart must be non-null here; setCurrentPosition sets it for type 5.
            detectPartDao.update(detectPart);
            imageModelDao.update(modelExist);
            //更新缓存
            DetectSessionManager.getInstance().clearCache(imageModel.getImgPath());
            // The single path, the list and isUpdate are updated in memory, so the adapter redraws
            // this cell with a forced reload.
            imageModel.setImgPath(newPath);
            imageModel.setListImagePaths(newLabel.toString());
            imageModel.setIsUpdate(1);
        }
    }

    /**
     * 缺陷照 拍照回调更新
     *
     * @param resultCode
     * @param intent
     */
    private void handleDefectResult(int resultCode, Intent intent) {
        ResultImageModel imageModel = groups.get(groupPosition)
                .listImages.get(childPosition).imageModel;
        if (imageModel == null) {
            Logger.error("ImageModel is null");
        }
        // A null intent ends handling before anything changes.
        if (intent == null) {
            return;
        }
        // For camera code 10, handling continues only when takeCount is above 0; any other code,
        // 11 or not, goes on to read the path.
        if (resultCode == 10) {
            Logger.error("相机回调更新>缺陷照列表");
            if (resultCode == 0) {
                return;
            }
            //receive data.
            if (resultCode == 10) {
                int takeCount = intent.getExtras().getInt("takeCount");
                Logger.info("性能缺陷项拍照次数takeCount>>>>>>" + takeCount);
                //拍照数为0，此圈不做处理。
                if (takeCount <= 0) {
                    Logger.debug("相机返回图片为空 不保存>>>>>>");
                    return;
                }
            }
        } else if (resultCode == 11) {
            Logger.error("相册回调更新>缺陷照列表");
        }
        //提取回调返回的新路径
        Bundle bundle = intent.getExtras();
        // Both sources return the path under "data"; an empty or missing value ends handling with
        // nothing changed.
        String newPath = bundle.getString("data");
        if (TextUtils.isEmpty(newPath)) {
            return;
        }
        //清除缓存
        DetectSessionManager.getInstance().clearCache(imageModel.getImgPath());
        // isUpdate is set before replaceImagePath, so it stays 1 even when no row is found and the
        // path is kept.
        imageModel.setIsUpdate(1);
        replaceImagePath(imageModel, newPath);
        //刷新列表
        notifyDataChanged(19);
    }

    /**
     * 删除单项之前确认
     *
     * @param position
     */
    public void showDeleteConfirm(final int position)
    {
        // position is only forwarded and logged; the picture deleted is the one at groupPosition
        // and childPosition. Deletion runs when OK is clicked, and the dialog is dismissed
        // afterwards.
        Logger.error("点击弹出删除对话框");
        final TipsDialog dialog = new TipsDialog(activity, "温馨提示", "您确定要删除吗");
        dialog.show();
        dialog.resizeWidth();
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                switch (pictureType) {
                    case 0:
                    case 1:
                    case 2:
                        deleteImage(position);
                        break;
                    case 5:
                        deleteDefectImage(position);
                        break;
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * 删除模式<br/>
     * 对证件照和标准照删除<br/>
     *
     * @param position 当前位置
     */
    private void deleteImage(final int position) {
        // The delete removes the row matching the order's DID and the model's valueId, with both
        // values passed as strings.
        ResultImageModel imageModel = groups.get(groupPosition)
                .listImages.get(childPosition).imageModel;
        if (imageModel == null) {
            Logger.error("ImageModel is null");
        }
        //WHERE DID = ? AND VALUEID = ?
        imageModelDao.deleteWhere(new String[]{
                        ResultImageModelDao.Properties.Did.columnName,
                        ResultImageModelDao.Properties.ValueId.columnName},
                new Object[]{order.getDid() + "", imageModel.getValueId() + ""});
        //从缓存中删除图片
        DetectSessionManager.getInstance().clearCache(imageModel.getImgPath());
        //清空图片路径
        String oldPath = imageModel.getImgPath();
        // The old path was captured above because the file removal still needs it. An empty path
        // with isUpdate 1 makes the adapter draw the placeholder cell for types 0–2.
        imageModel.setImgPath("");
        imageModel.setIsUpdate(1);
        //通知
        notifyDataChanged(20);
        //本地文件移除
        FileUtils.deleteImageFile(order.getDid(), "基本", oldPath, false);
    }

    /**
     * 删除模式<br/>
     * 缺陷照删除<br/>
     *
     * @param position 当前位置
     */
    private void deleteDefectImage(final int position)
    {
        ResultImageModel imageModel = groups.get(groupPosition)
                .listImages.get(childPosition).imageModel;
        if (imageModel == null) {
            Logger.error("ImageModel is null");
        }
        // The file deletion uses this DID from the image model, while the database lookups use the
        // order's DID.
        int did = imageModel.getDid();
        //对照片路径变量进行修改保存
        String[] imgPaths = imageModel.getListImagePaths().split(",");
        StringBuffer newLabel = new StringBuffer();
        // Keeps every entry of the model's path list except the current path: "a,b,c" minus "b"
        // gives "a,c".
        for (int i = 0; i < imgPaths.length; i++) {
            String tempPath = imgPaths[i];
            if (!tempPath.equals(imageModel.getImgPath())) {
                if (newLabel.length() != 0)
                    newLabel.append("," + tempPath);
                else
                    newLabel.append(tempPath);
            }
        }
        ResultImageModel imageModelInDB = imageModelDao
                .findByDidAndValueId(order.getDid(), imageModel.getValueId());
        // With no row, the method returns before touching detectPart, the list, the cache or the
        // file.
        if (imageModelInDB == null) {
            //图片模型已经被删除
            Logger.error("已经删除");
            return;
        }
        imageModelInDB.setImgPath(newLabel.toString());
        //同步更新检测项模块
        detectPart.setImage(newLabel.toString());
        detectPartDao.update(detectPart);
        // An emptied list deletes the row instead of storing an empty path.
        if (TextUtils.isEmpty(newLabel.toString())) {
            //删除表记录
            imageModelDao.deleteWhere(new String[]{
                            ResultImageModelDao.Properties.Did.columnName,
                            ResultImageModelDao.Properties.ValueId.columnName},
                    new Object[]{order.getDid() + "", imageModel.getValueId() + ""});
        } else {
            imageModelDao.update(imageModelInDB);
        }
        //从缓存中删除图片
        DetectSessionManager.getInstance().clearCache(imageModel.getImgPath());
        //从集合中移除
        groups.get(groupPosition).listImages.remove(childPosition);
        //删除文件
        FileUtils.deleteImageFile(did, "缺陷",
                imageModel.getImgPath(), false);
        //同步同组其他图片的路径集合
        List<ReviewPictureBean> images = groups.get(groupPosition).listImages;
        // The removed model's list string is never changed here, so it still holds the old list
        // and picks out the group's other beans that share it; each of them gets the shortened
        // list.
        for (ReviewPictureBean bean : images) {
            if (imageModel.getListImagePaths().equals(bean.imageModel.getListImagePaths())) {
                bean.imageModel.setListImagePaths(newLabel.toString());
            }
        }
        Logger.error("缺陷照正在删除:" + position);
        notifyDataChanged(20);
    }

    /**
     * Called with 19 after a path is replaced and with 20 after a delete; it does nothing in this
     * class.
     */
    public void notifyDataChanged(final int messageCode) {
        //默认空实现
    }

}
