/*
 * Checks certificate photos like ImageCheckUtil, but first skips relations for documents the car
 * lacks. A flag other than 1 drops any relation whose description mentions 行驶证, 交强险 or 登记证.
 */
package unnamed;

import com.rennevel.aldalor.core.model.BaseDetectRelationBean;

import java.util.List;

/**
 * 提交检测前检查证件照（类型 1、2 的照片关联）：缺哪些就提示哪些并返回 false。没有行驶证、交强险保单、
 * 登记证（对应参数不为 1）时，不要求对应的证件照。
 */
public class LicenseChecker {

    public static boolean checkLicense(List<BaseDetectRelationBean> relations, int drivingLicense,
                                       int compulsoryPolicy, int registerCer) {
        StringBuilder missing = new StringBuilder();
        if (relations != null) {
            for (BaseDetectRelationBean relation : relations) {
                // A null description becomes "", so contains works. It then matches none of the
                // three names and the relation is still checked.
                String name = relation.getDesc() == null ? "" : relation.getDesc();
                // && binds tighter than ||, so each flag pairs only with its own name;
                // drivingLicense 0 skips "行驶证正面" whatever the other flags are.
                if (drivingLicense != 1 && name.contains("行驶证")
                        || compulsoryPolicy != 1 && name.contains("交强险")
                        || registerCer != 1 && name.contains("登记证")) {
                    continue;
                }
                ImageCheckUtil.appendIfMissing(missing, relation);
            }
        }
        return ImageCheckUtil.report(missing);
    }
}
