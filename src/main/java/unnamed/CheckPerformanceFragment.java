/*
 * Shows the inspection parts of one category, chosen by the "sortId" argument, in an expandable
 * list, and tracks which selected item values still need a mandatory photo. onAttach takes the
 * host DetectingTabActivity and an image DAO. initListeners loads the category's parts from the
 * DetectDataManager cache and builds the map of value ids still missing photos, and initViews
 * gives that list and map to the adapter. Photos from a capture screen arrive in onActivityResult,
 * which writes an image row, saves the part and updates the map. Parts queued through addTempPart
 * are saved on pause, and refreshDefects reloads everything once the activity lists this category
 * for update.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import com.rennevel.aldalor.R;
import com.rennevel.aldalor.core.model.DetectOrderBean;
import com.rennevel.aldalor.core.model.ResultDetectPartBean;
import com.rennevel.aldalor.core.model.ResultDetectPartItemBean;
import com.rennevel.aldalor.core.model.ResultImageModel;
import com.rennevel.aldalor.module.detect.detectbegin.DetectingTabActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 检测性能Fragment
 */
public class CheckPerformanceFragment extends BaseFragment {

    private ExpandableListView expandListView;
    private DetectPartAdapter adapter;
    /**
     * May be the very list stored in DetectDataManager.partListsByClassify for sortId, so clearing
     * it also empties that cache entry.
     */
    private List<ResultDetectPartBean> partList;
    /**
     * Maps partItemValueId to partId for items whose required photo is still missing; each value
     * id appears at most once.
     */
    private Map<Integer, Integer> partIdsNeedingImage;
    private DetectingTabActivity detectingActivity;
    private DetectOrderBean detectOrder;
    private String sortId = "";
    private ResultImageDao2 imageDao;
    /**
     * Names of parts queued for saving; addTempPart keeps them free of duplicates.
     */
    private List<String> tempPartNames;
    /**
     * True while the queue may still hold unsaved parts; onPause keeps it true when any save
     * failed, so the next pause retries.
     */
    private boolean dataDirty;

    public CheckPerformanceFragment() {
        super();
        partList = new ArrayList<ResultDetectPartBean>();
        tempPartNames = new ArrayList<String>();
        dataDirty = false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the host activity held by the base class; a host of another type throws
        // ClassCastException here.
        detectingActivity = (DetectingTabActivity)activity;
        imageDao = new ResultImageDao2();
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_check_performance, null);
    }

    @Override
    protected void initListeners() {
        Bundle data = getArguments();
        // With no arguments this returns early, leaving detectOrder, sortId and
        // partIdsNeedingImage unset.
        if (data == null) {
            ToastUtil.show("检测分类参数为空", AppGlobals.getContext());
            return;
        }

        detectOrder = detectingActivity.getDetectOrder();
        sortId = data.getString("sortId");
        Logger.error("sortId:" + sortId);

        partIdsNeedingImage = new HashMap<Integer, Integer>();
        loadPartsFromCache();
        for (ResultDetectPartBean part : partList) {
            int partId = part.getPartId();
            List<ResultDetectPartItemBean> partchilds = part.getChilds();
            for (ResultDetectPartItemBean partItemBean : partchilds) {
                // Items whose cd is -1 have no chosen value, so there is no index to look up in
                // requiredImgs.
                if (partItemBean.getCd() == -1) {
                    continue;
                }
                // The requiredImgs entry at index cd marks whether that value needs a photo: empty
                // counts as 0, "1" as required, and a non-numeric entry makes parseInt throw.
                String neImage = partItemBean.getValue2ArrayIndex(partItemBean.getRequiredImgs(),
                    partItemBean.getCd());
                int isNeedImage = TextUtils.isEmpty(neImage) ? 0 : Integer.parseInt(neImage);

                // A value id of 0 is never tracked, even if the flag is 1.
                if (partItemBean.getPartItemValueId() != 0 && isNeedImage == 1
                    && TextUtils.isEmpty(partItemBean.getImage())) {
                    // 必拍且尚未拍照
                    partIdsNeedingImage.put(partItemBean.getPartItemValueId(), partId);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Fills partList only while it is empty, and asks DetectDataManager to load the category first
     * when the cache has nothing for sortId; after this partList is never null.
     */
    private void loadPartsFromCache() {
        if (partList == null) {
            partList = new ArrayList<ResultDetectPartBean>();
        }
        if (partList.size() == 0) {
            List<ResultDetectPartBean> tempList = DetectDataManager.getInstance().partListsByClassify.get(sortId);
            if (tempList == null || tempList.size() == 0) {
                DetectDataManager.getInstance().setOrder(detectOrder);
                DetectDataManager.getInstance().loadParts(sortId);
            }
            // partList now refers to the same list object held in partListsByClassify, or to a new
            // empty list if the load added nothing.
            partList = DetectDataManager.getInstance().partListsByClassify.get(sortId);
            if (partList == null) {
                partList = new ArrayList<ResultDetectPartBean>();
            }
        }
        System.out.println("data 从缓存取的 " + (partList == null ? "null" : partList.size()));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(View rootView) {
        expandListView = (ExpandableListView)rootView.findViewById(R.id.expand_listview);
        // The adapter gets the same list object, so later changes to partList show up after
        // notifyDataSetChanged.
        adapter = new DetectPartAdapter(getActivity(), this, detectOrder, partList);
        adapter.setPartIdByValueId(partIdsNeedingImage);
        adapter.setExpandableListView(expandListView);
        expandListView.setAdapter(adapter);
        expandListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Expanding the last group scrolls it to the top so its children are visible.
                if(groupPosition == partList.size()-1){
                    expandListView.setSelectedGroup(groupPosition);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.verbose("CheckPerformanceFragment >>onActivityResult()");
        // Code 0 means nothing was taken; code 10 also carries takeCount, and a count of 0 or less
        // is ignored; any other code goes on to read the photo extras.
        if (resultCode == 0) {
            return;
        } else if (resultCode == 10) {
            int takeCount = data.getExtras().getInt("takeCount");
            Logger.info("性能缺陷项拍照次数takeCount>>>>>>" + takeCount);
            if (takeCount <= 0) {
                return;
            }
        }
        // groupIndex and childIndex address the child in partList as it was when the capture
        // started.
        int groupIndex = data.getExtras().getInt("groupIndex");
        int childIndex = data.getExtras().getInt("childIndex");
        String path = data.getExtras().getString("data");

        ResultDetectPartItemBean childBean = partList.get(groupIndex).getChilds().get(childIndex);
        int cd = childBean.getCd();
        int itemValueId = childBean.getPartItemValueId();
        // The description text for the chosen value, taken from the same index cd.
        String ms = childBean.getValue2ArrayIndex(childBean.getPartItemValueDescs(), cd);

        ResultImageModel resultImage = new ResultImageModel();
        resultImage.setType(3);
        resultImage.setValueId(itemValueId);
        resultImage.setCarNo(detectOrder.getCarNo());
        resultImage.setDid(detectOrder.getDid());
        resultImage.setKind(2);
        // Builds classify_part_item_value, for example classify 3, part 12, item 45, value 678
        // gives "3_12_45_678".
        resultImage.setItemvaluecode(childBean.getClassifyId() + "_" + childBean.getPartId() + "_"
            + childBean.getPartItemId() + "_" + itemValueId);
        resultImage.setImgPath(path);
        // The child's image is set even when the path is empty, while saveImage skips the row in
        // that case.
        childBean.setImage(path);
        resultImage.setMs(ms);

        saveImage(itemValueId, resultImage, resultCode);

        String partName = partList.get(groupIndex).getPartName();
        // The part object is looked up by name in partsByName and saved at once instead of being
        // queued; a failure is only logged.
        ResultDetectPartBean partBean = DetectDataManager.getInstance().partsByName.get(partName);
        Logger.debug("正在保存>>>>>>" + partName + " 到 db");
        try {
            DetectDataManager.getInstance().savePart(partBean);
        } catch (Exception e) {
            Logger.error(tag, " 缺陷项批量保存错误 " + getClass().getSimpleName() + "==" + e.toString());
        }

        int isNeedImage = 0;
        String neImage = childBean.getValue2ArrayIndex(childBean.getRequiredImgs(), childBean.getCd());
        if (!TextUtils.isEmpty(neImage)) {
            isNeedImage = Integer.parseInt(childBean.getValue2ArrayIndex(childBean.getRequiredImgs(),
                childBean.getCd()));
        } else {
            Logger.error(tag, "当前缺陷照，返回数据有问题，Exception cd=" + childBean.getCd());
        }
        // Re-checks this one child: still required with no image adds it to the map, and an image
        // now present removes a tracked entry. For example, value 678 with flag "1" and a new path
        // is removed.
        if (childBean.getPartItemValueId() != 0 && isNeedImage == 1 && TextUtils.isEmpty(childBean.getImage())) {
            // 必拍且尚未拍照
            partIdsNeedingImage.put(childBean.getPartItemValueId(), childBean.getPartId());
        } else if (childBean.getPartItemValueId() != 0 && partIdsNeedingImage.containsKey(childBean
            .getPartItemValueId()) && !TextUtils.isEmpty(childBean.getImage())) {
            // 已拍照，移出
            partIdsNeedingImage.remove(childBean.getPartItemValueId());
        }
        adapter.setPartIdByValueId(partIdsNeedingImage);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Inserts or updates the image row keyed by order did and value id; an existing row keeps its
     * _id, type and last item value code, and the rest is overwritten.
     */
    private void saveImage(int itemValueId, ResultImageModel resultImage, int resultCode) {
        if (TextUtils.isEmpty(resultImage.getImgPath())) {
            Logger.verbose("回调>>>图片路径为空不保存>>");
            return;
        }
        ResultImageModel localimg = imageDao.findByDidAndValueId(detectOrder.getDid(), itemValueId);
        if (localimg == null) {
            imageDao.save(resultImage);
        } else {
            resultImage.set_id(localimg.get_id());
            resultImage.setType(localimg.getType());
            resultImage.setLastLtemvaluecode(localimg.getLastLtemvaluecode());
            imageDao.update(resultImage);
        }
        Logger.error(tag, itemValueId + " 保存图片到db：" + resultImage.getImgPath());
    }

    @Override
    public void onResume() {
        // Reloads first, so the resumed list already shows the refreshed parts.
        refreshDefects();
        super.onResume();
    }

    /**
     * 暂停时保存暂存的部位数据
     */
    @Override
    public void onPause() {
        if (dataDirty) {
            // Saves without a toast; failed names stay queued.
            savePendingParts(false);
            dataDirty = !tempPartNames.isEmpty();
        }
        super.onPause();
    }

    public void addTempPart(String partName) {
        Logger.debug("开始缓存部位    " + partName);
        if (!tempPartNames.contains(partName)) {
            tempPartNames.add(partName);
        }
        dataDirty = true;
    }

    /**
     * Saves each queued part by name and rebuilds the queue from the failures. For example, queue
     * [A, B] where B throws leaves [B]. The success toast appears only when prompt is true and
     * nothing failed.
     */
    private void savePendingParts(boolean prompt) {
        Logger.error("检测缺陷项数据保存方法执行 sortId==" + sortId + " tempData.size():" + tempPartNames.size());
        List<String> failed = new ArrayList<String>();
        for (int i = 0; i < tempPartNames.size(); i++) {
            String partName = tempPartNames.get(i);
            ResultDetectPartBean partBean = DetectDataManager.getInstance().partsByName.get(partName);
            Logger.debug("正在保存>>>>>>" + partName + " 到 db");
            try {
                DetectDataManager.getInstance().savePart(partBean);
            } catch (Exception e) {
                Logger.error(getClass().getSimpleName() + "==" + e.toString());
                failed.add(partName);
            }
        }
        // Parts whose save failed stay queued.
        tempPartNames.clear();
        tempPartNames.addAll(failed);
        if (prompt && failed.isEmpty()) {
            ToastUtil.show("保存成功", AppGlobals.getContext());
        }
        // Redraws the list after the saves.
        adapter.notifyDataSetChanged();
    }

    /** 报告自审后更新缺陷项 */
    public void refreshDefects() {
        if (detectingActivity != null) {
            if (detectingActivity.getCategoryIds().contains(sortId)) {
                detectingActivity.getCategoryIds().remove(sortId);
                // 清空缓存
                partList.clear();
                partIdsNeedingImage.clear();
                DetectDataManager.getInstance().partListsByClassify.remove(sortId);
                // 重新加载
                loadPartsFromCache();

                for (int j = 0; j < partList.size(); j++) {
                    ResultDetectPartBean part = partList.get(j);
                    List<ResultDetectPartItemBean> partchilds = part.getChilds();
                    for (ResultDetectPartItemBean partItemBean : partchilds) {
                        if (partItemBean.getCd() == -1) {
                            continue;
                        }

                        String neImage = partItemBean.getValue2ArrayIndex(partItemBean.getRequiredImgs(),
                            partItemBean.getCd());
                        int isNeedImage = TextUtils.isEmpty(neImage) ? 0 : Integer.parseInt(neImage);
                        if (partItemBean.getPartItemValueId() != 0 && isNeedImage == 1
                            && TextUtils.isEmpty(partItemBean.getImage())) {
                            partIdsNeedingImage.put(partItemBean.getPartItemValueId(), partItemBean.getPartId());
                        }
                    }
                }
                if (adapter != null) {
                    // The reload may produce a new list object, so the adapter is pointed at it
                    // before redrawing.
                    adapter.setParts(partList);
                    adapter.setPartIdByValueId(partIdsNeedingImage);
                    adapter.notifyDataSetChanged();
                }
                Logger.verbose("报告自审 更新缺陷项 " + sortId);
            } else {
                Logger.verbose("报告自审 不用更新缺陷项 " + sortId);
            }

        }
    }

    /**
     * Builds one line per part that has required photos still missing, then shows all lines in a
     * toast.
     */
    public void showImageRequiredTips() {
        Logger.error("showImageNeedTips sortId = " + sortId);
        StringBuffer imageErrorBuffer = new StringBuffer("");
        for (int j = 0; j < partList.size(); j++) {
            StringBuffer partNameBuffer = new StringBuffer("");
            ResultDetectPartBean part = partList.get(j);
            List<ResultDetectPartItemBean> partchilds = part.getChilds();
            // The part name comes first, and each missing item is appended as 'name' followed by
            // "、". For example, Engine with items A and B gives "Engine'A'、'B'、".
            partNameBuffer.append(part.getPartName());
            for (int i = 0; i < partchilds.size(); i++) {
                ResultDetectPartItemBean childBean = partchilds.get(i);
                if (childBean.getPartItemValueId() != 0 && childBean.getCd() != -1
                    && TextUtils.isEmpty(childBean.getImage())) {
                    String neImage = childBean.getValue2ArrayIndex(childBean.getRequiredImgs(), childBean.getCd());
                    int isNeedImage = TextUtils.isEmpty(neImage) ? 0 : Integer.parseInt(neImage);
                    if (isNeedImage == 1) {
                        partNameBuffer.append("'" + childBean.getPartItemName() + "'");
                        partNameBuffer.append("、");
                    }
                }
            }
            // A trailing "、" means at least one item was added; it is cut off before the suffix "
            // 需拍摄照片；" and a newline are added.
            if (partNameBuffer.toString().endsWith("、")) {
                imageErrorBuffer.append(partNameBuffer.substring(0, partNameBuffer.length() - 1));
                imageErrorBuffer.append(" 需拍摄照片；\n");
            }
        }
        if (!TextUtils.isEmpty(imageErrorBuffer)) {
            // Drops the final newline before showing the message.
            ToastUtil.show(imageErrorBuffer.substring(0, imageErrorBuffer.toString().lastIndexOf("\n")), AppGlobals
                .getContext());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        
        Logger.verbose("性能CheckPerformanceFragment ondestory");
        // Releases the adapter's resources and drops it; later code checks adapter for null before
        // notifying.
        if (adapter != null) {
            adapter.releaseResources();
            adapter = null;
        }
    }
}
