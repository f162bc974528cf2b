/*
 * Shows the parts of one inspection category as an expandable list and records defect photos for
 * them. initData reads sortId, loads the parts through DetectDataManager and builds
 * partItemImageMap, which the adapter receives in initViews. onActivityResult stores a returned
 * photo and its part and then updates that map. Parts edited elsewhere are queued by name through
 * beginCachePart and saved on pause. On resume, the category is reloaded when the parent activity
 * lists this sortId as changed.
 */
package com.rennevel.aldalor.module.detect.detectbegin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import com.rennevel.aldalor.R;
import com.rennevel.aldalor.core.baseui.BaseFragment;
import com.rennevel.aldalor.core.model.DetectOrderBean;
import com.rennevel.aldalor.core.model.ResultDetectPartBean;
import com.rennevel.aldalor.core.model.ResultDetectPartItemBean;
import com.rennevel.aldalor.core.model.ResultImageModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppContext;
import unnamed.DetectDataManager;
import unnamed.DetectPartAdapter;
import unnamed.ResultImageDao2;
import unnamed.Logger;
import unnamed.ToastUtils;

public class CarDetectItemFragment extends BaseFragment {

	/**
	 * Key into DetectDataManager's per-category part lists; it is replaced by the argument in
	 * initData.
	 */
	private String sortId = "";//配件分类ID
	private DetectOrderBean orderBean;

	private List<ResultDetectPartBean> partList;

	private ExpandableListView listView;

	private DetectingTabActivity parentActivity;
	private DetectPartAdapter adapter;

	private ResultImageDao2 imageDao;
	/**
	 * Maps a part-item value id to its part id for each item whose selected result needs a photo
	 * that has not been taken yet.
	 */
	private Map<Integer, Integer> partItemImageMap;

	/**
	 * Names of parts waiting to be saved, each held at most once.
	 */
	private List<String> tempData = new ArrayList<String>();
	//是否数据数据没有保存
	private boolean hasPendingSave = false;

	public CarDetectItemFragment() {
		// Starts empty so that loadParts sees size 0 and loads on first use.
		partList = new ArrayList<ResultDetectPartBean>();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host activity must be a DetectingTabActivity, or this cast throws.
		parentActivity = (DetectingTabActivity) activity;
		imageDao = new ResultImageDao2();
	}

	@Override
	public View inflateView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_check_performance, null);
	}

	@Override
	public void initData() {
		Bundle arg = getArguments();
		// Without arguments the method returns before loading parts or creating partItemImageMap,
		// so partList stays empty.
		if (arg == null) {
			ToastUtils.show("检测分类参数为空", AppContext.get());
			return;
		}
		orderBean = parentActivity.getDetectOrder();
		sortId = arg.getString("sortId");//车况分类ID
		Logger.e("sortId:" + sortId);

		partItemImageMap = new HashMap<Integer, Integer>();
		// Must follow the sortId and orderBean assignments: loadParts uses sortId as the cache key
		// and passes orderBean to the manager when it has to load.
		loadParts();
		for (ResultDetectPartBean partBean : partList) {
			int partId = partBean.getPartId();
			for (ResultDetectPartItemBean itemBean : partBean.getChilds()) {
				// Items with cd of -1 are skipped. For any other item, an empty requiredImgs entry
				// chosen by cd counts as 0; any other entry must be numeric.
				if (itemBean.getCd() != -1) {
					String requiredImgs = itemBean.getRequiredImgs();
					int carDetecs = itemBean.getCd();
					String requiredImg = itemBean.getValue2ArrayIndex(requiredImgs, carDetecs);
					int isRequiredImg = TextUtils.isEmpty(requiredImg) ? 0 : Integer.parseInt(requiredImg);
					// An item enters the map only if its value id is nonzero, its flag is exactly
					// 1 and it has no image. For example, value id 12 in part 3 with flag "1" and
					// no image gives the entry 12 → 3.
					if (itemBean.getPartItemValueId() != 0 && isRequiredImg == 1
							&& TextUtils.isEmpty(itemBean.getImage())) {
						partItemImageMap.put(itemBean.getPartItemValueId(), partId);
					}
				}
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	/**
	 * Does nothing when partList already holds parts. It checks the manager's cache for sortId and
	 * loads from the manager only if that entry is missing or empty.
	 */
	private void loadParts() {
		if (partList == null)
			partList = new ArrayList<ResultDetectPartBean>();

		if (partList.size() == 0) {
			List<ResultDetectPartBean> data = DetectDataManager.getInstance().partListsByClassify.get(sortId);
			// 如果内存缓存没有，就再一次从数据库中加载一次
			if (data == null || data.size() == 0) {
				// 首先缓存检测订单
				DetectDataManager.getInstance().setOrder(orderBean);
				DetectDataManager.getInstance().loadParts(sortId);
			}

			// partList now refers to the list stored in the manager's map, so edits to its beans
			// are seen through both. It is null if the manager has no entry even after loading.
			partList = DetectDataManager.getInstance().partListsByClassify.get(sortId);
		}
		System.out.println("data 从缓存取的 " + (partList == null ? "null" : partList.size()));
	}

	@Override
	public void initViews(View view) {
		listView = (ExpandableListView) view.findViewById(R.id.expand_listview);
		adapter = new DetectPartAdapter(getActivity(), this, orderBean, partList);
		adapter.setPartIdByValueId(partItemImageMap);
		adapter.setExpandableListView(listView);
		listView.setAdapter(adapter);
		listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// Expanding the last group also selects it, which moves the list to that group.
				if (groupPosition == (partList.size() - 1)) {
					listView.setSelectedGroup(groupPosition);
				}
			}
		});
	}

	/**
	 * 接收缺陷项返回的数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.i("CheckPerformanceFragment >>onActivityResult()");
		// A cancelled result returns, and code 10 returns when takeCount is 0 or less. Any other
		// result continues and must carry the groupIndex, childIndex and data extras.
		if(resultCode==Activity.RESULT_CANCELED){
			return;
		}else if(resultCode==10){
			int photoCount = data.getExtras().getInt("takeCount");
			Logger.w("性能缺陷项拍照次数takeCount>>>>>>"+ photoCount);
			if(photoCount<=0){
				return;
			}
		}
		int groupPosition = data.getExtras().getInt("groupIndex");
		int childPosition = data.getExtras().getInt("childIndex");
		String imagePath = data.getExtras().getString("data");

		// The returned indices are positions in partList, so it must still hold the same parts as
		// when the photo was requested.
		ResultDetectPartBean resultDetectPartBean = partList.get(groupPosition);
		ResultDetectPartItemBean resultDetectPartItemBean = resultDetectPartBean.getChilds().get(childPosition);
		int carDetectValue = resultDetectPartItemBean.getCd(); // 获取缺陷项选中的检测结果值
		int partItemValueId = resultDetectPartItemBean.getPartItemValueId();
		String partItemValueDescs = resultDetectPartItemBean.getPartItemValueDescs();
		String ms = resultDetectPartItemBean.getValue2ArrayIndex(partItemValueDescs, carDetectValue);

		ResultImageModel resultImageModel = new ResultImageModel();
		resultImageModel.setType(3);
		resultImageModel.setValueId(partItemValueId);
		resultImageModel.setCarNo(orderBean.getCarNo());
		resultImageModel.setDid(orderBean.getDid());
		resultImageModel.setKind(2);
		// For example, classifyId 2, partId 5, partItemId 7 and value id 12 give "2_5_7_12".
		resultImageModel.setItemvaluecode(resultDetectPartItemBean.getClassifyId() + ""
				+ "_" + resultDetectPartItemBean.getPartId() + "_" + resultDetectPartItemBean.getPartItemId()
				+ "_" + partItemValueId);
		resultImageModel.setImgPath(imagePath);
		// The path is written to the item before the map check below, so a non-empty path counts
		// as the photo being taken.
		resultDetectPartItemBean.setImage(imagePath);
		resultImageModel.setMs(ms);
		saveImage(partItemValueId, resultImageModel, resultCode);
		// 此处只是修改了对象本身，需要保存一下，再通知更新adapter
		String partName = partList.get(groupPosition).getPartName();
		// The part is found by name in the manager's partsByName and saved at once. A failure is
		// only logged.
		ResultDetectPartBean part = DetectDataManager.getInstance().partsByName.get(partName);
		Logger.d("正在保存>>>>>>"+partName+" 到 db");
		try {
			DetectDataManager.getInstance().savePart(part);
		} catch (Exception e) {
			Logger.e(className, " 缺陷项批量保存错误 " + getClass().getSimpleName() + "==" + e.toString());
		}
		String requiredImgs = resultDetectPartItemBean.getRequiredImgs();
		int carDetecs = resultDetectPartItemBean.getCd();
		String requiredImg = resultDetectPartItemBean.getValue2ArrayIndex(requiredImgs, carDetecs);
		int isRequiredImg = 0;
		// An empty flag is logged and leaves isRequiredImg at 0. Any other flag must parse as an
		// integer.
		if (!TextUtils.isEmpty(requiredImg)) {
			isRequiredImg = Integer.parseInt(resultDetectPartItemBean.getValue2ArrayIndex(
					resultDetectPartItemBean.getRequiredImgs(), resultDetectPartItemBean.getCd()));
		} else {
			Logger.e(className, "当前缺陷照，返回数据有问题，Exception cd="+resultDetectPartItemBean.getCd());
		}

		//保存缺陷项照片状态
		if (resultDetectPartItemBean.getPartItemValueId() != 0 && isRequiredImg == 1
				&& TextUtils.isEmpty(resultDetectPartItemBean.getImage())) {
			partItemImageMap.put(resultDetectPartItemBean.getPartItemValueId(), resultDetectPartItemBean.getPartId());
		} else if (resultDetectPartItemBean.getPartItemValueId() != 0
				&& partItemImageMap.containsKey(resultDetectPartItemBean.getPartItemValueId())
				&& !TextUtils.isEmpty(resultDetectPartItemBean.getImage())) {
			partItemImageMap.remove(resultDetectPartItemBean.getPartItemValueId());
		}
		adapter.setPartIdByValueId(partItemImageMap);
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	/**
	 * 保存图片
	 */
	private void saveImage(int valueId, ResultImageModel resultImageModel, int flag) {
		// 保存图片
		if (TextUtils.isEmpty(resultImageModel.getImgPath())) {
			Logger.i("回调>>>图片路径为空不保存>>");
		} else {
			//查询是否已经保存过该图片
			ResultImageModel alreadyImageModel = imageDao.findByDidAndValueId(orderBean.getDid(), valueId);
			if (alreadyImageModel == null) {
				imageDao.save(resultImageModel);
			} else {
				resultImageModel.set_id(alreadyImageModel.get_id());
				resultImageModel.setType(alreadyImageModel.getType());
				resultImageModel.setLastLtemvaluecode(alreadyImageModel.getLastLtemvaluecode());
				imageDao.update(resultImageModel);
			}
			Logger.e(className, valueId + " 保存图片到db：" + resultImageModel.getImgPath());
		}
	}

	/**
	 * 刷新需要更新的缺陷项
	 */
	@Override
	public void onResume() {
		// Reloads the parts before the base onResume runs.
		refreshParts();
		super.onResume();
	}

	@Override
	public void onPause() {
		if(hasPendingSave) {
			// Saves without a toast. The flag stays set only if some part failed to save and is
			// still queued.
			savePendingData(false);
			hasPendingSave = !tempData.isEmpty();
		}
		super.onPause();
	}

	/**
	 * 如果有需要保存的数据，临时缓存一下
	 */
	public void beginCachePart(String partName) {
		Logger.d("开始缓存部位    "+partName);
		if(!tempData.contains(partName)){
			tempData.add(partName);
		}
		// The flag is set even when the name was already queued.
		hasPendingSave = true;
	}

	/**
	 * 保存临时缓存的部位数据
	 */
	private void savePendingData(boolean showHint){
		Logger.e("检测缺陷项数据保存方法执行 sortId=="+sortId+" tempData.size():"+tempData.size());
		List<String> failed = new ArrayList<String>();
		// Each queued name is looked up in partsByName and saved. A part whose save throws is
		// added to failed.
		for (int i = 0; i < tempData.size(); i++) {
			String partName = tempData.get(i);
			ResultDetectPartBean part = DetectDataManager.getInstance().partsByName.get(partName);
			Logger.d("正在保存>>>>>>"+partName+" 到 db");
			try {
				DetectDataManager.getInstance().savePart(part);
			} catch (Exception e) {
				Logger.e(getClass().getSimpleName() + "==" + e.toString());
				failed.add(partName);
			}
		}
		// Parts whose save failed stay queued.
		tempData.clear();
		tempData.addAll(failed);
		// The success toast appears only when it was asked for and every part saved.
		if(showHint && failed.isEmpty()){
			ToastUtils.show("保存成功", AppContext.get());
		}
		// The adapter is notified after every save pass, including one that failed.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void initListener() {
	}

	public void refreshParts() {
		if (this.parentActivity == null) {
			return;
		}
		// The parent's category ids act as reload requests. Removing sortId consumes the request,
		// so the next resume does not reload unless it is requested again.
		if (this.parentActivity.getCategoryIds().contains(sortId)) {
			this.parentActivity.getCategoryIds().remove(sortId);
			// partList is the manager's cached list, so clearing it also empties the cache.
			// Dropping the map entry then makes loadParts ask the manager to load the category
			// again.
			partList.clear();
			//更新缓存
			DetectDataManager.getInstance().partListsByClassify.remove(sortId);
			loadParts();
			// The map is rebuilt from the reloaded parts.
			partItemImageMap.clear();
			for (int i = 0; i < partList.size(); i++) {
				for (ResultDetectPartItemBean itemBean : partList.get(i).getChilds()) {
					if (itemBean.getCd() != -1) {
						String requiredImgs = itemBean.getRequiredImgs();
						int carDetecs = itemBean.getCd();
						String requiredImg = itemBean.getValue2ArrayIndex(requiredImgs, carDetecs);
						int isRequiredImg = TextUtils.isEmpty(requiredImg) ? 0 : Integer.parseInt(requiredImg);
						if (itemBean.getPartItemValueId() != 0 && isRequiredImg == 1
								&& TextUtils.isEmpty(itemBean.getImage())) {
							partItemImageMap.put(itemBean.getPartItemValueId(), itemBean.getPartId());
						}
					}
				}
			}
			// Checked because onDestroy sets adapter to null.
			if(adapter!=null){
				adapter.setParts(partList);
				adapter.setPartIdByValueId(partItemImageMap);
				adapter.notifyDataSetChanged();
			}
			Logger.i("报告自审 更新缺陷项 " + sortId);
		} else {
			Logger.i("报告自审 不用更新缺陷项 " + sortId);
		}
	}

	/**
	 * 提示缺陷项需要拍摄照片但还没有拍照的部位
	 */
	public void showImageTips() {
		Logger.e("showImageNeedTips sortId = " + sortId);
		StringBuffer temparri = new StringBuffer("");
		for (int i = 0; i < partList.size(); i++) {
			StringBuffer temp = new StringBuffer("");
			ResultDetectPartBean partBean = partList.get(i);
			List<ResultDetectPartItemBean> childs = partBean.getChilds();
			temp.append(partBean.getPartName());
			for (int j = 0; j < childs.size(); j++) {
				ResultDetectPartItemBean itemBean = childs.get(j);
				int isRequiredImg = 0;
				if (itemBean.getPartItemValueId() != 0 && TextUtils.isEmpty(itemBean.getImage())) {
					int carDetect = itemBean.getCd();
					String requiredImg = itemBean.getValue2ArrayIndex(itemBean.getRequiredImgs(),
							carDetect);
					isRequiredImg = TextUtils.isEmpty(requiredImg) ? 0 : Integer.parseInt(requiredImg);
					if (isRequiredImg == 1) {
						temp.append("'" + itemBean.getPartItemName() + "'");
						temp.append("、");
					}
				}
			}

			// A trailing "、" means at least one item was appended. It is dropped, so a part
			// "Front" with items A and B gives "Front'A'、'B' 需拍摄照片；".
			if (temp.toString().endsWith("、")) {
				temparri.append(temp.substring(0, (temp.length() - 1)));
				temparri.append(" 需拍摄照片；\n");
			}
		}
		if(!TextUtils.isEmpty(temparri)) {
			// The text after the last newline is cut off, which removes the newline ending the
			// final part line.
			ToastUtils.show(temparri.substring(0, temparri.toString().lastIndexOf("\n")), AppContext.get());
		}
	}


	@Override
	public void onDestroy(){
		super.onDestroy();
		Logger.i("性能CheckPerformanceFragment ondestory");
		if (adapter != null)
			adapter.releaseResources();
		// Cleared after releasing resources. Later callers such as refreshParts check for null
		// before using the adapter.
		adapter = null;
	}
}
