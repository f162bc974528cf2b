/*
 * Small network and storage helpers. They read a stream into text, check for an active Wi-Fi
 * connection, queue a background GET that reports an uploaded path, store one string in shared
 * preferences, and test for all-digit text.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Pattern;

public class NetworkUtils {


    /**
     * Lines are joined with no separator because readLine drops line breaks, so "a\nb" becomes
     * "ab". The stream is always closed, and a read error returns the text read so far.
     */
    public static String readStream(InputStream stream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        String line;
        StringBuilder builder = new StringBuilder();
        try {
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

    /**
     * Returns false when there is no active network, when it is not connected, or when it is not
     * Wi-Fi.
     */
    public static boolean isWifiConnected(final Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Queues the request on TaskQueue. Its result reaches no caller, because onPostExecute is
     * empty.
     */
    public static void upload(final String path) {
        Task2 task = new Task2() {


            @Override
            public TaskResult doInBackground(Object... params) {
                try {
                    URL url = null;
                    TaskResult taskResult = null;
                    // LogSwitch.enabled picks one of two endpoints, and the path is URL-encoded
                    // into the query.
                    if (LogSwitch.enabled) {

                        url = new URL("http://203.0.113.166:8099/tanzhen_app_oss?path=" + URLEncoder.encode(path) + "&from=android");

                    } else {
                        url = new URL("http://estimate.example/tanzhen_app_oss?path=" + URLEncoder.encode(path) + "&from=android");

                    }

                    // Only the response code is read, with a 10 s connect timeout. The connection
                    // is closed in finally before the code is checked.
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    int code;
                    try {
                        connection.setRequestMethod("GET");
                        connection.setConnectTimeout(10000);
                        code = connection.getResponseCode();
                    } finally {
                        connection.disconnect();
                    }
                    taskResult = new TaskResult();
                    // HTTP 200 gives code 1 and any other status gives -1. An exception makes the
                    // task return null.
                    if (code == HttpURLConnection.HTTP_OK) {
                        taskResult.setCode(1);
                        taskResult.setMessage("成功");
                        if (LogSwitch.enabled) {
                            Log.e("UPLOAD", "nofify success");
                        }
                        return taskResult;
                    } else {
                        taskResult.setCode(-1);
                        taskResult.setMessage("成功");
                        return taskResult;
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    if (LogSwitch.enabled) {
                        Log.e("UPLOAD", "nofify failer" + ":" + e.getMessage());
                    }
                }
                return null;
            }

            @Override
            public void onPostExecute(Object... params) {

            }
        };
        TaskQueue.getInstance().enqueue(task);
    }

    public static void saveInfo(Context context, String info) {

        // apply updates the in-memory value at once and writes to disk in the background.
        context.getSharedPreferences("STATIO", Context.MODE_PRIVATE).edit().putString("KEY_INFO", info).apply();

    }

    public static String getInfo(Context context) {
        // Returns an empty string when nothing has been saved.
        return context.getSharedPreferences("STATIO", Context.MODE_PRIVATE).getString("KEY_INFO", "");
    }

    /**
     * The whole string must be one or more ASCII digits: "123" is true, while "" and "-1" are
     * false. A null argument throws.
     */
    public static boolean isNumeric(String str) {
        return Pattern.compile("[0-9]+").matcher(str).matches();
    }


}
