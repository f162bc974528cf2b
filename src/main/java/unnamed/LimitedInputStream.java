/*
 * Wraps a stream so that, after `mark(limit)`, no more than `limit` bytes can be read or skipped
 * before `reset`. Reads and skips are clamped to the remaining budget and then subtract what they
 * consumed. Once the budget reaches 0, they return -1 as if the stream had ended. `available` is
 * capped at the remaining budget. Without a mark, every call passes straight through.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LimitedInputStream extends FilterInputStream {
    // Integer.MIN_VALUE means no mark is set
    private int markLimit = Integer.MIN_VALUE;

    public LimitedInputStream(InputStream inputStream) {
        super(inputStream);
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public void mark(int readLimit) {
        super.mark(readLimit);
        // The remaining budget starts at the full `readLimit`.
        markLimit = readLimit;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public int read() throws IOException {
        if (clampToLimit(1L) == -1) {
            return -1;
        }
        int read = super.read();
        consumeLimit(1L);
        return read;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        // Example: with 10 bytes of budget left, a request for 64 asks the inner stream for at
        // most 10, and the budget then drops by the number actually read.
        int clampedByteCount = (int) clampToLimit(byteCount);
        if (clampedByteCount == -1) {
            return -1;
        }
        int read = super.read(buffer, byteOffset, clampedByteCount);
        consumeLimit(read);
        return read;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public void reset() throws IOException {
        super.reset();
        // After `reset` the limit is dropped until the next `mark`.
        markLimit = Integer.MIN_VALUE;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public long skip(long byteCount) throws IOException {
        long skip;
        long clampedByteCount = clampToLimit(byteCount);
        if (clampedByteCount == -1) {
            skip = -1;
        } else {
            skip = super.skip(clampedByteCount);
            consumeLimit(skip);
        }
        return skip;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public int available() throws IOException {
        return markLimit == Integer.MIN_VALUE ? super.available() : Math.min(markLimit, super.available());
    }

    private long clampToLimit(long byteCount) {
        if (markLimit == 0) {
            return -1;
        }
        // With no mark set, the request passes through unchanged; otherwise it is cut to the
        // budget.
        return markLimit == Integer.MIN_VALUE || byteCount <= ((long) markLimit) ? byteCount : markLimit;
    }

    private void consumeLimit(long bytesConsumed) {
        // A -1 result consumes nothing, and nothing is consumed while no mark is set.
        if (markLimit != Integer.MIN_VALUE && bytesConsumed != -1) {
            markLimit = (int) (markLimit - bytesConsumed);
        }
    }
}
