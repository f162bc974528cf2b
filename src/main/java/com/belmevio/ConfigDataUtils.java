/*
 * Turns face-check config data into the Bundle that drives liveness detection, then reads
 * detection settings back out of that Bundle. castToBundle Base64-decodes fileKey into JSON and
 * lets Utils.getPlanFromJson split it into plan fields. It stores those fields alongside the raw
 * fileKey, the timing and style ints, and the CheckID values. The readers use the motion-sequence
 * key to build an ordered action list, and getDetectConfig packs a security level and an output
 * type into one int flag.
 */
package com.belmevio;

import android.os.Bundle;

import com.sensetime.stlivenesslibrary.LivenessDetector;

import java.util.HashMap;

import unnamed.Base64Text;

public class ConfigDataUtils {

    /**
     * 转为Bundle数据，用于活体检测
     */
    public static Bundle castToBundle(FaceCheckConfigResult.Data data, CheckID authID) throws Exception {
        Bundle bundle = new Bundle();

        // Both the decoded JSON ("sequence_json") and the still-encoded fileKey are kept in the
        // Bundle.
        String jsonString = Base64Text.decode(data.fileKey);
        HashMap<String, String> planMap = Utils.getPlanFromJson(jsonString);
        bundle.putString("sequence_json", jsonString);
        bundle.putString("uuid", planMap.get("uuid"));
        bundle.putString("userid", planMap.get("userid"));
        bundle.putString("plan", planMap.get("plan"));
        // This key is the one getDetectActionOrder and getMotionOrder read, so the plan's "action"
        // entry must be whitespace-separated motion names.
        bundle.putString("com.sensetime.liveness.motionSequence", planMap.get("action"));
        bundle.putString("threshold", planMap.get("threshold"));
        bundle.putString("lost", planMap.get("lost"));
        bundle.putString("num", planMap.get("num"));
        bundle.putString("outType", planMap.get("outType"));

        bundle.putString("fileKey", data.fileKey);
        bundle.putInt("packageSize", data.packageSize);
        bundle.putBoolean("soundNotice", true); // 设置是否有声音提示
        // When authID is null this adds no ID keys.
        CheckID.putIntoBundle(bundle, authID);

        bundle.putInt("waitTime", data.prepareTime); // 进入检测前的等待时间
        bundle.putInt("uiType", data.style);
        return bundle;
    }

    /**
     * 获取动作序列
     */
    public static String[] getDetectActionOrder(Bundle data) {
        String actionStr = data.getString("com.sensetime.liveness.motionSequence");
        // Splits on runs of whitespace, so "BLINK  NOD" gives ["BLINK", "NOD"]. The key must be
        // present, because split is called on the value directly.
        return actionStr.split("\\s+");
    }

    public static LivenessDetector.Motion[] getMotionOrder(Bundle data) {
        String actionStr = data.getString("com.sensetime.liveness.motionSequence");
        String[] actions = actionStr.split("\\s+");
        LivenessDetector.Motion[] challengeSequence = new LivenessDetector.Motion[actions.length];
        // Matching ignores case. An unrecognised name leaves null in its slot, so "BLINK SMILE"
        // gives [BLINK, null], and the array length always equals the token count.
        for (int i = 0; i < actions.length; ++i) {
            if (actions[i].equalsIgnoreCase("BLINK")) {
                challengeSequence[i] = LivenessDetector.Motion.BLINK;
            } else if (actions[i].equalsIgnoreCase("NOD")) {
                challengeSequence[i] = LivenessDetector.Motion.NOD;
            } else if (actions[i].equalsIgnoreCase("MOUTH")) {
                challengeSequence[i] = LivenessDetector.Motion.MOUTH;
            } else if (actions[i].equalsIgnoreCase("YAW")) {
                challengeSequence[i] = LivenessDetector.Motion.YAW;
            }

        }
        return challengeSequence;
    }

    /**
     * 获取检测配置参数
     */
    public static int getDetectConfig(Bundle data) {
        // The two parts use separate bits: complexity is 0, 256, 512 or 768 and output type is 0
        // to 3. For example, threshold 0.6 with "video" gives 512 | 2 = 514.
        int config = 0;
        config |= getComplexity(data);
        config |= getOutputType(data);
        return config;
    }

    private static int getComplexity(Bundle data) {
        int complexity = 0;
        boolean[] isLost = DataController.getLost(data
                .getString("lost"));
        boolean lost = false;
        // A single true flag anywhere in the lost array is enough to drop complexity to 0.
        if (isLost != null && isLost.length > 0) {
            for (int i = 0; i < isLost.length; ++i) {
                if (isLost[i]) {
                    lost = true;
                    break;
                }
            }
        }
        float[] thresholds = DataController.getThreshold(data
                .getString("threshold"));

        // Only the first threshold is consulted. A lost flag, or a null or empty threshold array,
        // leaves complexity at 0.
        if (lost || thresholds == null || thresholds.length <= 0) {

        } else {
            // Worked cases: 0.75 gives 768, 0.50 gives 512 and 0.3 gives 256. A NaN fails every
            // comparison and leaves 0.
            if (thresholds[0] >= 0.70f) { // 高安全
                complexity |= 768;
            } else if (thresholds[0] < 0.70f && thresholds[0] >= 0.50f) {// 中等安全
                complexity |= 512;
            } else if (thresholds[0] < 0.50f) { // 低安全
                complexity |= 256;
            }
        }
        return complexity;
    }

    private static int getOutputType(Bundle data) {
        int outputType = 0;
        String outType = data.getString("outType");
        // "singleImg" contributes 0, the same as a missing or unknown outType, because
        // equalsIgnoreCase on the literal returns false for null.
        if ("singleImg".equalsIgnoreCase(outType)) { // 单张图片输出类型
        } else if ("multiImg".equalsIgnoreCase(outType)) { // 多张图片输出类型
            outputType |= 1;
        } else if ("video".equalsIgnoreCase(outType)) { // 数据视频输出类型
            outputType |= 2;
        } else if ("fullVideo".equalsIgnoreCase(outType)) { // 全帧视频输出类型
            outputType |= 3;
        }
        return outputType;
    }

}
