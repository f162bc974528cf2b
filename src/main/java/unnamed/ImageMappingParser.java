/*
 * Builds two lookup maps from comma-separated strings and a DfsImageModel list. parseImageData
 * first groups mapping entries of the form a_b_c_d into DetectItem lists keyed by their second '_'
 * part. combineDetectItems then writes result values into matching items, and combineDetectImages
 * fills imageNames. Both maps persist across calls and the shown code never clears them, so
 * repeated parses append to the same lists and overwrite names; the getters return the live maps.
 */
package unnamed;

import android.text.TextUtils;

import com.rennevel.aldalor.core.model.DfsImageModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 影像图分组器
 */

public class ImageMappingParser {

	private Map<String, List<DetectItem>> groupedItems = null;
	private Map<String, String> imageNames = null;

	public ImageMappingParser() {
		groupedItems = new HashMap<String, List<DetectItem>>();
		imageNames = new HashMap<String, String>();
	}

	public Map<String, List<DetectItem>> getGroupedItems() {
		return groupedItems;
	}

	public Map<String, String> getImageNames() {
		return imageNames;
	}

	/**
	 * An empty mappings string returns before either combine step runs, so detectItem and
	 * imageModels are then ignored.
	 */
	public void parseImageData(String imageMappings, String detectItem,
			List<DfsImageModel> imageModels) {

		if (TextUtils.isEmpty(imageMappings)) {
			return;
		}
		String[] array = imageMappings.split(",");

		if (array != null && array.length > 0) {

			for (int i = 0; i < array.length; i++) {
				String str = array[i];

				if (TextUtils.isEmpty(str)) {
					continue;
				}

				String[] item = str.split("_");

				// Entries with fewer than four '_' parts are skipped and parts past the fourth are
				// ignored; for example "a_g1_c_7" adds DetectItem("a","g1","c","7") to the list
				// under "g1".
				if (item == null || item.length <= 3) {
					continue;
				}

				if (groupedItems.containsKey(item[1])) {
					groupedItems.get(item[1]).add(
							new DetectItem(item[0], item[1], item[2], item[3]));
				} else {
					List<DetectItem> list = new ArrayList<DetectItem>();
					list.add(new DetectItem(item[0], item[1], item[2], item[3]));
					groupedItems.put(item[1], list);
				}
			}
		}

		// 组合项目检测结果
		combineDetectItems(detectItem);
		// DFS 图片名称集合
		combineDetectImages(imageModels);
	}

	// 组合检测项目结果
	private void combineDetectItems(String detectItem) {
		if (TextUtils.isEmpty(detectItem)) {
			return;
		}

		if (groupedItems.size() == 0) {
			return;
		}

		// Each entry is "key:value", and the key needs at least four '_' parts. The second part
		// selects the group, and the fourth is matched against getValueId().
		String[] array = detectItem.split(",");
		if (array != null && array.length > 0) {
			for (int i = 0; i < array.length; i++) {
				String str = array[i];

				String[] item = str.split(":");

				if (item == null || item.length <= 1) {
					continue;
				}

				String key = item[0];
				if (TextUtils.isEmpty(key)) {
					continue;
				}

				String[] keys = key.split("_");
				if (keys == null || keys.length <= 3) {
					continue;
				}
				String id = keys[1];
				String detectId = keys[3];

				if (groupedItems.containsKey(id)) {
					List<DetectItem> list = groupedItems.get(id);
					for (int j = 0; j < list.size(); j++) {
						DetectItem detectModel = list.get(j);
						// Only the first item in the group whose getValueId equals the fourth key
						// part gets the value, and only the text between the first and second ':'
						// is used; "k_g1_x_7:ok" sets "ok" on that item in group "g1".
						if (TextUtils.equals(detectId, detectModel.getValueId())) {
							detectModel.setValue(item[1]);
							break;
						}
					}
				}
			}
		}
	}

	// DFS 图片名称集合
	private void combineDetectImages(List<DfsImageModel> imageModels) {

		if (imageModels == null || imageModels.size() == 0) {
			return;
		}

		for (int i = 0; i < imageModels.size(); i++) {
			DfsImageModel dfs = imageModels.get(i);

			// Only models whose type string is "3" count; the int value id becomes a string key,
			// and a later model with the same id replaces the earlier name.
			if ("3".equals(dfs.getType())) {
				int id = dfs.getValueId();
				String name = dfs.getImageName();

				imageNames.put("" + id, name);
			}
		}
	}
}
