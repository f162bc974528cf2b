/*
 * Reusable wrapper that forwards every call to an inner stream. Read and skip failures are stored
 * instead of thrown: reads then return -1 and skip returns 0. Callers must check `getException` to
 * tell a failure from a real end of stream. `obtain` takes an instance from a static pool or
 * creates one, and `release` clears it and returns it to the pool. After `release` the inner
 * stream is null, so the instance must not be used until it is obtained again.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

public class PooledInputStream extends InputStream {
    /**
     * Shared by all threads; every access synchronizes on the queue itself.
     */
    private static final Queue<PooledInputStream> pool = com.bumptech.glide.util.Util.createQueue(0);
    private InputStream stream;
    private IOException exception;

    public static PooledInputStream obtain(InputStream inputStream) {
        PooledInputStream pooled;
        synchronized (pool) {
            pooled = pool.poll();
        }
        if (pooled == null) {
            pooled = new PooledInputStream();
        }
        pooled.setStream(inputStream);
        return pooled;
    }

    PooledInputStream() {}

    void setStream(InputStream inputStream) {
        stream = inputStream;
    }

    @Override
    public int available() throws IOException {
        return stream.available();
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }

    @Override
    public void mark(int readLimit) {
        stream.mark(readLimit);
    }

    @Override
    public boolean markSupported() {
        return stream.markSupported();
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        try {
            return stream.read(buffer);
        } catch (IOException e) {
            // The error is kept for `getException`, and -1 makes the caller stop reading as if the
            // stream had ended.
            exception = e;
            return -1;
        }
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        try {
            return stream.read(buffer, byteOffset, byteCount);
        } catch (IOException e) {
            exception = e;
            return -1;
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        stream.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        try {
            return stream.skip(byteCount);
        } catch (IOException e) {
            exception = e;
        }
        return 0;
    }

    @Override
    public int read() throws IOException {
        try {
            return stream.read();
        } catch (IOException e) {
            exception = e;
        }
        return -1;
    }

    public IOException getException() {
        return exception;
    }

    /**
     * The stored error and stream are cleared before the instance goes back into the pool, so a
     * reused wrapper starts with no leftover failure.
     */
    public void release() {
        exception = null;
        stream = null;
        synchronized (pool) {
            pool.offer(this);
        }
    }
}
