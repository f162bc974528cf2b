/*
 * Wraps one iFlytek SpeechRecognizer behind a process-wide singleton, so all callers share a
 * single recognizer. init must run before listening. Until it does, or after release,
 * startListening returns -1 and the other control methods do nothing. init and setParameter return
 * the singleton so calls can be chained, and parseResult turns one recognizer result into text.
 */
package unnamed;

import android.content.Context;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechRecognizer;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechRecognizerHelper {

    /**
     * volatile, together with the double-checked lock in getInstance, makes sure only one instance
     * is built even when threads race.
     */
    private static volatile SpeechRecognizerHelper instance;
    private Context context;
    private SpeechRecognizer recognizer;
    private HashMap<String, String> results = new LinkedHashMap<>();

    private SpeechRecognizerHelper(Context context) {
        // The first caller's context is kept for the life of the singleton. Later getInstance
        // calls ignore the context they pass.
        this.context = context;
    }

    public static SpeechRecognizerHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (SpeechRecognizerHelper.class) {
                if (instance == null) {
                    instance = new SpeechRecognizerHelper(context);
                }
            }
        }
        return instance;
    }

    public String parseResult(RecognizerResult results) {
        String text = ResultParser.parse(results.getResultString());

        //解析语音识别结果中的标识符，用于唯一区分每一个语音段。
        String sn = null;
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The map is cleared before each put, so the returned string holds only the latest
        // segment's text. If the JSON fails to parse, the text is stored under a null key.
        this.results.clear();
        this.results.put(sn, text);

        StringBuffer sb = new StringBuffer();
        for (String key : this.results.keySet()) {
            sb.append(this.results.get(key));
        }
        return sb.toString();
    }

    public int startListening(RecognizerListener listener) {
        if (recognizer == null) {
            return -1;
        }
        return recognizer.startListening(listener);
    }

    public void stopListening() {
        if (recognizer == null) {
            return;
        }

        // stopListening is only called while a session is active.
        if (recognizer.isListening()) {
            recognizer.stopListening();
        }
    }

    /**
     * 取消听写。
     */
    public void cancel() {
        if (recognizer == null) {
            return;
        }
        recognizer.cancel();
    }

    public SpeechRecognizerHelper init(InitListener initListener) {
        this.recognizer = SpeechRecognizer.createRecognizer(context, initListener);
        return instance;
    }

    public SpeechRecognizerHelper setParameter(String key, String value) {
        if (this.recognizer != null) {
            this.recognizer.setParameter(key, value);
        }
        return instance;
    }

    /**
     * 释放语音识别资源
     */
    public void release() {
        if (recognizer == null) {
            return;
        }
        // The session is cancelled before destroy, and the field is cleared so that later calls
        // see no recognizer.
        recognizer.cancel();
        recognizer.destroy();
        recognizer = null;
    }
}
