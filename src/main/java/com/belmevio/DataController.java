package com.belmevio;

/**
 * Reads the per-motion lists of the liveness plan, given as "0.65 0.7" or "0.65,0.7".
 */
class DataController {

    static float[] getThreshold(String value) {
        String[] items = split(value);
        if (items == null) {
            return null;
        }
        float[] thresholds = new float[items.length];
        for (int i = 0; i < items.length; i++) {
            try {
                thresholds[i] = Float.parseFloat(items[i]);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return thresholds;
    }

    /**
     * "1" or "true" marks a motion whose loss of the face is tolerated.
     */
    static boolean[] getLost(String value) {
        String[] items = split(value);
        if (items == null) {
            return null;
        }
        boolean[] lost = new boolean[items.length];
        for (int i = 0; i < items.length; i++) {
            lost[i] = "1".equals(items[i]) || "true".equalsIgnoreCase(items[i]);
        }
        return lost;
    }

    private static String[] split(String value) {
        if (value == null) {
            return null;
        }
        String trimmed = value.replace("[", "").replace("]", "").trim();
        if (trimmed.length() == 0) {
            return null;
        }
        return trimmed.split("[,\\s]+");
    }
}
