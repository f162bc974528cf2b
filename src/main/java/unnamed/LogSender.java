package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.aldalor.logupload.utils.Statio;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Writes statistics records as JSON lines into the log directory that Statio was initialised with
 * (one file a day), from where LogUploader uploads them. The record is turned into text at once,
 * because the callers hand their pooled objects back right after send; the file is written on a
 * background thread. Without a directory (Statio not initialised) records are dropped.
 */
public class LogSender {

    private static final ExecutorService writer = Executors.newSingleThreadExecutor();

    /** A page or event record (LogType 1) or a crash (LogType 2). */
    public static void send(LogRecord2 record, Context context) {
        write(line(record.commonParams.toString(), "event", record.eventParams.toString()));
    }

    /** A free text message with the common fields. */
    public static void send(String params, String message, Context context) {
        JSONObject line = new JSONObject();
        try {
            line.put("common", new JSONObject(params));
            line.put("message", message);
        } catch (JSONException e) {
            return;
        }
        write(line.toString());
    }

    static String line(String common, String name, String event) {
        JSONObject line = new JSONObject();
        try {
            line.put("common", new JSONObject(common));
            line.put(name, new JSONObject(event));
        } catch (JSONException e) {
            return null;
        }
        return line.toString();
    }

    static void write(final String line) {
        final String dir = Statio.getInstance().getAppKey();
        if (line == null || TextUtils.isEmpty(dir)) {
            return;
        }
        final String fileName = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()) + ".log";
        writer.execute(new Runnable() {
            @Override
            public void run() {
                File folder = new File(dir);
                if (!folder.exists() && !folder.mkdirs()) {
                    return;
                }
                try (OutputStreamWriter out = new OutputStreamWriter(
                        new FileOutputStream(new File(folder, fileName), true), StandardCharsets.UTF_8)) {
                    out.write(line);
                    out.write('\n');
                } catch (IOException e) {
                    // the record is lost; statistics never stop the app
                }
            }
        });
    }
}
