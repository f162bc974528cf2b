package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Buffers input from an {@link InputStream} for reading lines.
 */
class LineReader implements Closeable {

    /** Charset used to decode data. Only {@link Encodings#UTF_8} is supported. */
    private final Charset charset;

    /** Input stream */
    private final InputStream inputStream;

    /** Buffer for data read from the stream; {@code null} once closed. */
    private byte[] buffer;

    /** Beginning of line or buffered data */
    private int bufferPos;

    /**
     * Points one byte past the last byte of valid data in the {@code buffer}.
     *
     * {@code -1} marks the buffer as unfilled before the next fill operation.
     */
    private int bufferLimit;

    /**
     * Constructs a new {@code LineReader} with the specified capacity and charset.
     *
     * @param in the {@code InputStream} from which this reader will read
     *     bytes.
     * @param capacity the capacity of the internal byte buffer.
     * @param charset the charset used to decode bytes.
     *      Only {@link Encodings#UTF_8} is supported.
     * @throws IllegalArgumentException if {@code capacity} is less than 0 or
     *      charset is other than {@link Encodings#UTF_8}.
     */
    public LineReader(InputStream in, int capacity, Charset charset) {
        // Both the stream and the charset are required, so this check runs before any other
        // validation.
        if (in == null || charset == null) {
            throw new NullPointerException();
        }
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity <= 0");
        }
        // Only UTF-8 is accepted, so the decoding by charset name in readLine is always for a name
        // the platform supports.
        if (!charset.equals(java.nio.charset.StandardCharsets.UTF_8)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }
        this.inputStream = in;
        this.charset = charset;
        buffer = new byte[capacity];
    }

    /**
     * Constructs a new {@code LineReader} with the default capacity.
     *
     * @param in the {@code InputStream} from which this reader will read bytes.
     * @param charset the charset used to decode bytes.
     * @throws IllegalArgumentException if charset is other than
     *      {@link Encodings#UTF_8}.
     */
    public LineReader(InputStream in, Charset charset) {
        this(in, 8192, charset);
    }

    @Override public void close() throws IOException {
        // The lock is the stream rather than this reader, so close and readLine never overlap.
        synchronized (inputStream) {
            if (buffer != null) {
                buffer = null;
                inputStream.close();
            }
        }
    }

    /**
     * Reads the next line of text from the input stream. Lines end with an LF;
     * a CR directly before the LF is dropped as well. The end of line
     * characters are not returned as part of the resulting string. Calling this
     * method repeatedly returns each line of text from the input stream in
     * sequence.
     *
     * @return the text of the next line.
     * @throws IOException if the {@code LineReader} is already closed, or an
     *      {@link EOFException} if the stream ends before a line end.
     */
    public String readLine() throws IOException {
        synchronized (inputStream) {
            if (buffer == null) {
                throw new IOException("LineReader is closed");
            }

            // A new reader starts with bufferPos and bufferLimit both 0, so the first call always
            // fills.
            if (bufferPos >= bufferLimit) {
                fillBuffer();
            }

            for (int i = bufferPos; i != bufferLimit; ++i) {
                if (buffer[i] == '\n') {
                    // A CR is dropped only if it sits in this buffer after the line start.
                    // Example: "ab\r\n" at bufferPos 0 finds LF at 3, gives lineEnd 2 and "ab",
                    // and sets bufferPos to 4.
                    int lineEnd = (i != bufferPos && buffer[i - 1] == '\r') ? i - 1 : i;
                    String res = new String(buffer, bufferPos, lineEnd - bufferPos, charset
                            .name());
                    bufferPos = i + 1;
                    return res;
                }
            }
            /* Slow path; line isn't in buffer. */
            /**
             * Represent buffered data as a byte array stream in order to reuse
             * its internal data buffer during repeated reads.
             */
            ByteArrayOutputStream out = new ByteArrayOutputStream((bufferLimit - bufferPos) + 80 /* Expected
                 * line length */) {
                // The trailing-CR check here covers a CR that was the last byte of one fill and is
                // followed by the LF at the start of the next.
                @Override public String toString() {
                    // Drop the trailing '\r', if present.
                    int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
                    try {
                        return new String(buf, 0, length, charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e); // Since we control the charset
                    }
                }
            };

            while (true) {
                // The unscanned rest of the buffer is kept here before fillBuffer overwrites it
                // and resets bufferPos to 0.
                out.write(buffer, bufferPos, bufferLimit - bufferPos);
                // Mark unfilled.
                bufferLimit = -1;
                // If this throws EOFException, bufferLimit stays -1, so the next readLine refills
                // instead of rescanning old bytes. The bytes gathered in out are dropped.
                fillBuffer();
                // Find line ending.
                for (int i = bufferPos; i != bufferLimit; ++i) {
                    if (buffer[i] == '\n') {
                        if (i != bufferPos) {
                            out.write(buffer, bufferPos, i - bufferPos);
                        }
                        bufferPos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    /**
     * Reads new input data into the buffer. Call only with the lock on
     * {@link #inputStream} held.
     */
    private void fillBuffer() throws IOException {
        int result = inputStream.read(buffer, 0, buffer.length);
        if (result == -1) {
            // A final line without an LF is never returned; end of stream surfaces as
            // EOFException.
            throw new EOFException();
        }
        bufferPos = 0;
        bufferLimit = result;
    }
}
