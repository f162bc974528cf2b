/*
 * Checks photo lists before a report is built. Required photos without a path are collected by
 * their description, joined with "、" and shown in one toast, and the check passes only when none
 * are missing. The base check can skip document photos for documents the car lacks.
 */
package unnamed;

import android.text.TextUtils;

import com.rennevel.aldalor.core.model.ResultImageModel;

import java.util.List;

/**
 * 生成检测报告前检查必拍照片：缺哪些就提示哪些并返回 false。
 */
public class VehicleChecker {

    /**
     * 基础照片（类型 1、2）。没有行驶证、交强险保单、登记证（对应参数不为 1）时，不要求拍对应的证件照。
     */
    public static boolean checkBaseImages(List<ResultImageModel> images, int drivingLicense,
                                          int compulsoryPolicy, int registerCer) {
        StringBuilder missing = new StringBuilder();
        if (images != null) {
            for (ResultImageModel image : images) {
                // A null description counts as empty, so contains() cannot throw and such a photo
                // is never skipped.
                String name = image.getMs() == null ? "" : image.getMs();
                // && binds tighter than ||, so each document is skipped by its own flag. For
                // example, drivingLicense 0 skips every photo whose description mentions 行驶证, even
                // a required one.
                if (drivingLicense != 1 && name.contains("行驶证")
                        || compulsoryPolicy != 1 && name.contains("交强险")
                        || registerCer != 1 && name.contains("登记证")) {
                    continue;
                }
                appendIfMissing(missing, image);
            }
        }
        return report(missing);
    }

    /** 事故检测照片（类型 3、5） */
    public static boolean checkAccidentImages(List<ResultImageModel> images) {
        StringBuilder missing = new StringBuilder();
        if (images != null) {
            for (ResultImageModel image : images) {
                appendIfMissing(missing, image);
            }
        }
        return report(missing);
    }

    private static void appendIfMissing(StringBuilder missing, ResultImageModel image) {
        // Only photos flagged required (1) with an empty path count as missing; a null or empty
        // list passes.
        if (image.getIsRequired() == 1 && TextUtils.isEmpty(image.getImgPath())) {
            if (missing.length() > 0) {
                missing.append("、");
            }
            missing.append(image.getMs());
        }
    }

    private static boolean report(StringBuilder missing) {
        if (missing.length() == 0) {
            return true;
        }
        // With two missing photos described A and B, the toast reads 请先拍摄：A、B.
        ToastUtil.show("请先拍摄：" + missing, AppGlobals.getContext());
        return false;
    }
}
