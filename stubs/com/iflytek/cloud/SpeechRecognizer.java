// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): not served by Maven Central.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * A dictation session without the recognition engine: no audio is captured and nothing reaches
 * iFlytek's cloud, so every session ends as one in which nobody spoke. startListening opens the
 * session (onBeginOfSpeech); stopListening, or the "vad_bos" silence timeout (ms), ends it with
 * onEndOfSpeech and SpeechError 10118. cancel ends it without callbacks. Callbacks come on the main
 * thread, as the SDK's do.
 */
public class SpeechRecognizer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private RecognizerListener listener;
    private Runnable silenceTimeout;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (initListener != null) {
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(0);
                }
            });
        }
        return recognizer;
    }

    /**
     * A null value removes the key; the key "params" with a null value clears them all.
     */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    /**
     * @return 0 when the session has started
     */
    public int startListening(final RecognizerListener listener) {
        cancel();
        this.listener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (SpeechRecognizer.this.listener == listener) {
                    listener.onBeginOfSpeech();
                }
            }
        });
        silenceTimeout = new Runnable() {
            @Override
            public void run() {
                stopListening();
            }
        };
        handler.postDelayed(silenceTimeout, parseLong(params.get("vad_bos"), 5000L));
        return 0;
    }

    public boolean isListening() {
        return listener != null;
    }

    public void stopListening() {
        final RecognizerListener current = listener;
        if (current == null) {
            return;
        }
        clearSession();
        handler.post(new Runnable() {
            @Override
            public void run() {
                current.onEndOfSpeech();
                current.onError(new SpeechError(SpeechError.NO_DATA));
            }
        });
    }

    public void cancel() {
        clearSession();
    }

    public boolean destroy() {
        cancel();
        return true;
    }

    private void clearSession() {
        if (silenceTimeout != null) {
            handler.removeCallbacks(silenceTimeout);
            silenceTimeout = null;
        }
        listener = null;
    }

    private static long parseLong(String value, long fallback) {
        try {
            return value == null ? fallback : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
