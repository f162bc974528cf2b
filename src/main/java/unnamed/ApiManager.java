/*
 * Runs HTTP requests over HttpURLConnection for the app through the singleton from getInstance.
 * execute sends on the caller's thread, while enqueue hands the same kind of Call to a cached
 * thread pool and reports to a ResponseListener. Every Call passes its request through a snapshot
 * of the interceptors, in the order they were added, before send opens the connection. Calls whose
 * request has a tag are kept in callsByTag while they run, so cancelByTags can disconnect them and
 * keep their listener from being called.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The one HTTP client of the app: timeouts, the interceptors every request passes through, a
 * thread pool for asynchronous calls and the running calls by tag so a screen can cancel its own.
 */
public class ApiManager {
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static ApiManager instance;

    /**
     * Timeouts are stored in milliseconds and read each time send opens a connection, so a change
     * applies to later requests only.
     */
    private int connectTimeoutMillis = 15000;
    private int readTimeoutMillis = 15000;
    /**
     * HttpURLConnection has no write timeout of its own; the value is kept for the callers that
     * set it.
     */
    private int writeTimeoutMillis = 15000;
    /**
     * Guarded by this object's lock. Calls work on a copy from interceptorsSnapshot, so adding an
     * interceptor while a chain runs does not disturb that chain's iterator.
     */
    private final List<Interceptor> interceptors = new ArrayList<>();
    /**
     * A cached pool creates threads on demand, so enqueued calls are not limited in how many run
     * at once.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Maps each tag to its running calls and is guarded by its own monitor. Calls without a tag
     * are never stored.
     */
    private final Map<String, List<Call>> callsByTag = new HashMap<>();

    private ApiManager() {
    }

    public static synchronized ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    public void setConnectTimeout(long timeout, TimeUnit unit) {
        // For example, (20, SECONDS) stores 20000.
        connectTimeoutMillis = (int) unit.toMillis(timeout);
    }

    public void setReadTimeout(long timeout, TimeUnit unit) {
        readTimeoutMillis = (int) unit.toMillis(timeout);
    }

    public void setWriteTimeout(long timeout, TimeUnit unit) {
        writeTimeoutMillis = (int) unit.toMillis(timeout);
    }

    public synchronized void addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
    }

    /**
     * Sends the request on the calling thread and waits for the answer.
     */
    public Response2 execute(Request2 request) throws IOException {
        // Not tracked, so cancelByTags cannot reach a call started this way.
        return new Call(request).execute();
    }

    /**
     * Sends the request on a pool thread; the listener is called on that thread unless the call
     * was cancelled first.
     */
    public Call enqueue(Request2 request, final ResponseListener listener) {
        final Call call = new Call(request);
        // Tracked before it is submitted, so a cancel issued right after enqueue returns already
        // finds the call.
        track(call);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Response2 response = call.execute();
                    // Cancellation is checked after the call ends, so a call cancelled in flight
                    // reports nothing even if an answer arrived.
                    if (!call.isCanceled()) {
                        listener.onResponse(call, response);
                    }
                } catch (IOException e) {
                    if (!call.isCanceled()) {
                        listener.onFailure(call, e);
                    }
                } finally {
                    // Runs after success, failure or an exception thrown from the listener, so
                    // finished calls leave the map.
                    untrack(call);
                }
            }
        });
        return call;
    }

    /**
     * Cancels every running call whose request carries one of the tags; their listeners are not
     * called.
     */
    public void cancelByTags(String... tags) {
        List<Call> toCancel = new ArrayList<>();
        // Lists are taken out under the lock but cancelled outside it, so disconnecting never
        // holds callsByTag. A later untrack then finds no list and does nothing.
        synchronized (callsByTag) {
            for (String tag : tags) {
                List<Call> calls = callsByTag.remove(tag);
                if (calls != null) {
                    toCancel.addAll(calls);
                }
            }
        }
        for (Call call : toCancel) {
            call.cancel();
        }
    }

    private void track(Call call) {
        String tag = call.request.tag();
        if (tag == null) {
            return;
        }
        synchronized (callsByTag) {
            List<Call> calls = callsByTag.get(tag);
            if (calls == null) {
                calls = new ArrayList<>();
                callsByTag.put(tag, calls);
            }
            calls.add(call);
        }
    }

    private void untrack(Call call) {
        String tag = call.request.tag();
        if (tag == null) {
            return;
        }
        synchronized (callsByTag) {
            List<Call> calls = callsByTag.get(tag);
            if (calls != null) {
                calls.remove(call);
                // Empty lists are dropped so the map holds only tags with running calls.
                if (calls.isEmpty()) {
                    callsByTag.remove(tag);
                }
            }
        }
    }

    private synchronized List<Interceptor> interceptorsSnapshot() {
        return new ArrayList<>(interceptors);
    }

    public interface ResponseListener {
        void onResponse(Call call, Response2 response);

        void onFailure(Call call, IOException e);
    }

    /**
     * One request on its way: it runs the interceptors in the order they were added, then the
     * connection itself.
     */
    public class Call {
        private final Request2 request;
        private volatile boolean canceled;
        private volatile HttpURLConnection connection;

        Call(Request2 request) {
            this.request = request;
        }

        public Request2 request() {
            return request;
        }

        public boolean isCanceled() {
            return canceled;
        }

        public void cancel() {
            canceled = true;
            HttpURLConnection c = connection;
            if (c != null) {
                c.disconnect();
            }
        }

        Response2 execute() throws IOException {
            // Each execution iterates a fresh copy of the interceptors.
            return new InterceptorChain(interceptorsSnapshot().iterator(), request).proceed(request);
        }

        /**
         * All chains of one execution share one iterator, so each proceed consumes the next
         * interceptor. With interceptors A and B, A gets chain 1, chain 1's proceed calls B with
         * chain 2, and chain 2's proceed sends.
         */
        private class InterceptorChain implements Interceptor.Chain {
            private final Iterator<Interceptor> rest;
            private final Request2 request;

            InterceptorChain(Iterator<Interceptor> rest, Request2 request) {
                this.rest = rest;
                this.request = request;
            }

            @Override
            public Request2 request() {
                return request;
            }

            @Override
            public Response2 proceed(Request2 request) throws IOException {
                if (rest.hasNext()) {
                    Interceptor next = rest.next();
                    // The request passed in, possibly rewritten by the previous interceptor,
                    // becomes the request the next chain reports.
                    return next.intercept(new InterceptorChain(rest, request));
                }
                return send(request);
            }

            @Override
            public Object connection() {
                // Null until send opens a connection for this Call.
                return connection;
            }
        }

        private Response2 send(Request2 request) throws IOException {
            // A call cancelled before it reaches the network fails without opening a connection.
            if (canceled) {
                throw new IOException("Canceled");
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(request.url().toString()).openConnection();
            connection = conn;
            try {
                conn.setConnectTimeout(connectTimeoutMillis);
                conn.setReadTimeout(readTimeoutMillis);
                conn.setRequestMethod(request.method());
                conn.setUseCaches(false);
                for (Map.Entry<String, String> header : request.headers().entrySet()) {
                    // Null values and the two length headers are skipped because the body length
                    // is set through fixed-length streaming below.
                    if (header.getValue() != null && !"Content-Length".equals(header.getKey())
                            && !"Transfer-Encoding".equals(header.getKey())) {
                        conn.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                RequestBody body = request.body();
                if (body != null) {
                    conn.setDoOutput(true);
                    // The body's content type is used only when no explicit Content-Type header
                    // was given.
                    if (body.contentType() != null && request.header("Content-Type") == null) {
                        conn.setRequestProperty("Content-Type", body.contentType().toString());
                    }
                    conn.setFixedLengthStreamingMode(body.bytes().length);
                    OutputStream out = conn.getOutputStream();
                    try {
                        out.write(body.bytes());
                    } finally {
                        out.close();
                    }
                }
                int code = conn.getResponseCode();
                // Bodies of statuses 400 and above come from the error stream. When that stream is
                // null, the text is empty.
                InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                String text = in == null ? "" : readAll(in);
                // Any status, including errors, is returned as a Response2 rather than thrown.
                return new Response2(request, code, conn.getHeaderFields(), text);
            } catch (IOException e) {
                // A failure caused by cancel's disconnect is reported with the message "Canceled",
                // wrapping the original exception.
                if (canceled) {
                    throw new IOException("Canceled", e);
                }
                throw e;
            } finally {
                // The body is already read into text, so the connection is always released here.
                conn.disconnect();
            }
        }
    }

    /**
     * Reads the whole stream as UTF-8 whatever charset the response declares, and always closes
     * the stream.
     */
    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
