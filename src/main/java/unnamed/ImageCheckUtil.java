/*
 * Collects the description of each photo relation that has no linked image, joins them with "、",
 * and shows one toast listing them. appendIfMissing and report are shared with LicenseChecker,
 * which filters the relations first.
 */
package unnamed;

import android.text.TextUtils;

import com.rennevel.aldalor.core.model.BaseDetectRelationBean;

import java.util.List;

/**
 * 提交检测前检查照片关联是否都已拍照（关联了图片）：缺哪些就提示哪些并返回 false。
 */
public class ImageCheckUtil {

    public static boolean validateAllImages(List<BaseDetectRelationBean> relations) {
        StringBuilder missing = new StringBuilder();
        if (relations != null) {
            // A null list counts as nothing missing, so validation passes.
            for (BaseDetectRelationBean relation : relations) {
                appendIfMissing(missing, relation);
            }
        }
        return report(missing);
    }

    static void appendIfMissing(StringBuilder missing, BaseDetectRelationBean relation) {
        if (TextUtils.isEmpty(relation.getLinkId())) {
            if (missing.length() > 0) {
                missing.append("、");
            }
            missing.append(relation.getDesc());
        }
    }

    static boolean report(StringBuilder missing) {
        // Only an empty builder passes. Missing items A and B give the toast "请先拍摄：A、B" and a
        // result of false.
        if (missing.length() == 0) {
            return true;
        }
        ToastUtil.show("请先拍摄：" + missing, AppGlobals.getContext());
        return false;
    }
}
