/*
 * Reads the detectCategory.json asset and parses it with Gson into a list of
 * BaseDetectCategoryBean, using a TypeToken to keep the generic type.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennevel.aldalor.core.model.BaseDetectCategoryBean;

import java.util.List;

public class DetectCategoryLoader {
    public List<BaseDetectCategoryBean> loadCategories() {
        String json = CommonUtils.readAsset("detectCategory.json");
        return new Gson().fromJson(json, new TypeToken<List<BaseDetectCategoryBean>>() {}.getType());
    }
}
