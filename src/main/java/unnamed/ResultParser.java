/*
 * Turns a dictation result JSON into plain text with one static call.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析讯飞听写结果 JSON：ws 数组里每个词取第一个候选词（cw[0].w），依次拼成一段文字。
 */
public class ResultParser {

    public static String parse(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
                // Only index 0 of cw is read, e.g. ws [{cw:[{w:"今"},{w:"金"}]},{cw:[{w:"天"}]}]
                // yields "今天".
                text.append(candidates.getJSONObject(0).getString("w"));
            }
        } catch (Exception e) {
            // A malformed entry stops the loop, but the words appended before it are still
            // returned; input that does not parse at all gives "".
            e.printStackTrace();
        }
        return text.toString();
    }
}
