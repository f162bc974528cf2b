/*
 * Singleton HTTP layer built on one `OkHttpClient`, offering form POSTs with parsed results and
 * file downloads. `post` builds a form request and passes it to `enqueue`, which posts `onStart`
 * and then runs the call asynchronously. `download` streams the body to disk through
 * `FileDownloader`, which also throttles progress reports. Every callback is posted through a
 * main-looper `Handler`, so `HttpCallback` methods run on the main thread in the order they were
 * posted. Errors carry code -1 for I/O failures, -2 for JSON parse failures, or the HTTP status
 * for unsuccessful responses.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HttpClient {
    /**
     * Created eagerly when the class loads, so `getInstance` never returns null.
     */
    private static HttpClient instance = new HttpClient();
    private final OkHttpClient httpClient;
    private final Handler mainHandler;

    private HttpClient() {
        // One client serves both posts and downloads, with 15-second connect, write and read
        // timeouts.
        this.httpClient = new OkHttpClient.Builder().connectTimeout(15L, TimeUnit.SECONDS).writeTimeout(15L, TimeUnit.SECONDS).readTimeout(15L, TimeUnit.SECONDS).build();
        // OkHttp calls its callbacks on worker threads; this handler moves every result onto the
        // main thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public static HttpClient getInstance() {
        return instance;
    }

    /**
     * The `params` map goes into request headers through `addParams`, not into the URL. Unlike
     * `post`, no `onStart` is dispatched.
     */
    public void download(String tag, String url, final String savePath, Map<String, String> params, final HttpCallback callback) {
        final Request.Builder builder = new Request.Builder().url(url).tag(tag);
        addParams(builder, params);
        Request request = builder.build();
        this.httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures reach the callback as code -1 with a null message.
                HttpClient.this.dispatchError(e, -1, (String) null, callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The file is written on the OkHttp worker thread. `HttpException` keeps the
                // response status as the error code; anything else maps to -1.
                try {
                    (new HttpClient.FileDownloader(response, savePath, callback)).writeToFile();
                } catch (HttpException e) {
                    HttpClient.this.dispatchError(e, e.getStatusCode(), (String) null, callback);
                } catch (Exception e) {
                    HttpClient.this.dispatchError(e, -1, (String) null, callback);
                }

            }
        });
    }

    /**
     * A null or empty map adds nothing; each entry becomes one header.
     */
    private void addParams(Request.Builder builder, Map<String, String> params) {
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> next : params.entrySet()) {
                builder.addHeader(next.getKey(), next.getValue());
            }
        }

    }

    /**
     * Each dispatch method only posts a Runnable; the null check on the callback happens later, on
     * the main thread.
     */
    private void dispatchStart(final HttpCallback callback) {
        this.mainHandler.post(new Runnable() {
            public void run() {
                if (callback != null) {
                    callback.onStart();
                }

            }
        });
    }

    private void dispatchError(final Throwable error, final int code, final String message, final HttpCallback callback) {
        this.mainHandler.post(new Runnable() {
            public void run() {
                if (callback != null) {
                    callback.onError(error, code, message);
                }

            }
        });
    }

    private void dispatchSuccess(final Object data, final HttpCallback callback) {
        this.mainHandler.post(new Runnable() {
            public void run() {
                if (callback != null) {
                    callback.onSuccess(data);
                }

            }
        });
    }

    private void dispatchProgress(final long total, final long current, final HttpCallback callback) {
        this.mainHandler.post(new Runnable() {
            public void run() {
                if (callback != null) {
                    callback.onProgress(total, current);
                }

            }
        });
    }

    /**
     * `params` is iterated without a null check, so it must be non-null. Entries with a null key
     * or value are left out of the form.
     */
    public void post(String tag, String url, Map<String, String> params, Map<String, String> headers, HttpCallback callback) {
        Request.Builder builder = new Request.Builder();
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> next : params.entrySet()) {
            if (next.getKey() != null && next.getValue() != null) {
                formBodyBuilder.add(next.getKey(), next.getValue().toString());
            }
        }

        FormBody formBody = formBodyBuilder.build();
        builder.url(url).post(formBody).tag(tag);
        addParams(builder, headers);
        Request request = builder.build();
        this.enqueue(request, callback);
    }

    private void enqueue(Request request, final HttpCallback callback) {
        // `onStart` is queued on the main thread before the call starts, so it runs ahead of any
        // success or error for this request.
        this.dispatchStart(callback);
        this.httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure whose message is "Canceled" is only logged, so the callback gets
                // neither success nor error for a cancelled call.
                if (e != null && TextUtils.equals(e.getMessage(), "Canceled")) {
                    Log.d("HttpManager", "onFailure---请求已取消");
                } else {
                    Log.e("HttpManager", "onFailure", e);
                    HttpClient.this.dispatchError(e, -1, (String) null, callback);
                }

            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The whole body is read into a string before the status check, so error
                    // bodies are logged too.
                    String s = response.body().string();
                    Log.i("HttpManager", "onResponse = " + s);
                    // With a null callback the body is still read and logged, but nothing is
                    // dispatched.
                    if (callback != null) {
                        if (!response.isSuccessful()) {
                            throw new HttpException("response code [" + response.code() + "] is not right", response.code());
                        } else {
                            Object data;
                            // The callback's `type` decides the result: a `String` receives the
                            // raw text, and any other type is parsed from JSON with Gson.
                            if (callback.type == String.class) {
                                data = s;
                            } else {
                                Gson parser = (new GsonBuilder()).serializeNulls().create();
                                data = parser.fromJson(s, callback.type);
                            }

                            HttpClient.this.dispatchSuccess(data, callback);
                        }
                    }
                } catch (IOException e) {
                    // Read failures map to -1, JSON errors to -2 and unsuccessful statuses to
                    // their HTTP code, each delivered through `dispatchError`.
                    HttpClient.this.dispatchError(e, -1, e.getMessage(), callback);
                } catch (JsonParseException e) {
                    HttpClient.this.dispatchError(e, -2, "JSON解析的错误", callback);
                } catch (HttpException e) {
                    HttpClient.this.dispatchError(e, e.getStatusCode(), e.getMessage(), callback);
                }

            }
        });
    }

    /**
     * Holds one response and writes its body to `savePath`. `lastProgressTime` starts at
     * construction, so the first throttled progress report comes at least a second after that.
     */
    class FileDownloader {
        private Response response;
        private String savePath;
        private HttpCallback callback;
        private long lastProgressTime;

        public FileDownloader(Response response, String savePath, HttpCallback callback) {
            this.savePath = savePath;
            this.callback = callback;
            this.lastProgressTime = SystemClock.uptimeMillis();
            this.response = response;
        }

        public void writeToFile() throws HttpException, IOException {
            // For an unsuccessful status the body is closed and an `HttpException` carrying the
            // status is thrown; `download` catches it and reports the status as the error code.
            if (!response.isSuccessful()) {
                response.body().close();
                throw new HttpException("response code [" + response.code() + "] is not right", response.code());
            } else {
                InputStream inputStream = null;
                FileOutputStream outputStream = null;

                try {
                    byte[] buffer = new byte[2048];
                    inputStream = response.body().byteStream();
                    // OkHttp reports -1 when the length is unknown; that value is passed on
                    // unchanged as the progress total.
                    long contentLength = response.body().contentLength();
                    File filePath = new File(savePath);
                    File directory = filePath.getParentFile();
                    // Missing parent directories are created, and a leftover file at the same path
                    // is deleted before writing.
                    if (!directory.exists()) {
                        directory.mkdirs();
                    }

                    if (filePath.exists()) {
                        filePath.delete();
                    }

                    outputStream = new FileOutputStream(filePath);
                    int len = 0;
                    long total = 0L;

                    while ((len = inputStream.read(buffer)) != -1) {
                        total += len;
                        outputStream.write(buffer, 0, len);
                        notifyProgress(contentLength, total, false);
                    }

                    outputStream.flush();
                    // A forced report after the loop makes the last progress show the full byte
                    // count. Because posts run in order, it reaches the callback before the
                    // success, which carries `savePath` as its data.
                    notifyProgress(contentLength, total, true);
                    dispatchSuccess(savePath, callback);
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }

                    if (outputStream != null) {
                        outputStream.close();
                    }

                }

            }
        }

        // progress is posted at most once a second unless forced
        private void notifyProgress(long total, long current, boolean forceNotify) {
            if (this.callback != null) {
                if (forceNotify) {
                    HttpClient.this.dispatchProgress(total, current, this.callback);
                } else {
                    long currTime = SystemClock.uptimeMillis();
                    // Example: reads 0.4 s and 0.9 s after the last report post nothing. A read at
                    // 1.2 s posts and resets the clock, so the next post comes at 2.2 s or later.
                    if (currTime - this.lastProgressTime >= 1000L) {
                        this.lastProgressTime = currTime;
                        HttpClient.this.dispatchProgress(total, current, this.callback);
                    }
                }
            }

        }
    }
}
