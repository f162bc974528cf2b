package com.base;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

/**
 * multipart/form-data body built in memory: text fields and (ranges of) streams, each stream
 * closed once copied.
 */
public class MultipartEntity implements HttpEntity {

    private static final char[] BOUNDARY_CHARS =
            "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private static final String NEW_LINE = "\r\n";

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final String boundary;
    private boolean isSetFirst = false;
    private boolean isSetLast = false;
    private boolean pendingDelimiter = false;

    public MultipartEntity() {
        StringBuilder buf = new StringBuilder();
        Random rand = new Random();
        for (int i = 0; i < 30; i++) {
            buf.append(BOUNDARY_CHARS[rand.nextInt(BOUNDARY_CHARS.length)]);
        }
        boundary = buf.toString();
    }

    private void writeFirstBoundaryIfNeeds() throws IOException {
        if (!isSetFirst) {
            out.write(("--" + boundary + NEW_LINE).getBytes("UTF-8"));
        } else if (pendingDelimiter) {
            out.write((NEW_LINE + "--" + boundary + NEW_LINE).getBytes("UTF-8"));
        }
        pendingDelimiter = false;
        isSetFirst = true;
    }

    private void writeLastBoundaryIfNeeds() throws IOException {
        if (isSetLast) {
            return;
        }
        out.write((NEW_LINE + "--" + boundary + "--" + NEW_LINE).getBytes("UTF-8"));
        isSetLast = true;
    }

    public void addPart(String key, String value) {
        try {
            writeFirstBoundaryIfNeeds();
            out.write(("Content-Disposition: form-data; name=\"" + key + "\"" + NEW_LINE).getBytes("UTF-8"));
            out.write(("Content-Type: text/plain; charset=UTF-8" + NEW_LINE + NEW_LINE).getBytes("UTF-8"));
            out.write(value.getBytes("UTF-8"));
            pendingDelimiter = true;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void addPart(String key, String fileName, InputStream fin, long start, long length, boolean isLast) {
        addPart(key, fileName, fin, start, length, "application/octet-stream", isLast);
    }

    /**
     * Copies length bytes of the stream from start; -1 for both copies the whole stream.
     */
    public void addPart(String key, String fileName, InputStream fin, long start, long length, String type,
                        boolean isLast) {
        try {
            writeFirstBoundaryIfNeeds();
            out.write(("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + fileName + "\""
                    + NEW_LINE).getBytes("UTF-8"));
            out.write(("Content-Type: " + type + NEW_LINE).getBytes("UTF-8"));
            out.write(("Content-Transfer-Encoding: binary" + NEW_LINE + NEW_LINE).getBytes("UTF-8"));

            if (start > 0) {
                long skipped = 0;
                while (skipped < start) {
                    long n = fin.skip(start - skipped);
                    if (n <= 0) {
                        break;
                    }
                    skipped += n;
                }
            }
            byte[] tmp = new byte[4096];
            long remaining = length < 0 ? Long.MAX_VALUE : length;
            int l;
            while (remaining > 0 && (l = fin.read(tmp, 0, (int) Math.min(tmp.length, remaining))) != -1) {
                out.write(tmp, 0, l);
                remaining -= l;
            }
            if (!isLast) {
                out.write((NEW_LINE + "--" + boundary + NEW_LINE).getBytes("UTF-8"));
            }
            out.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            try {
                fin.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public long getContentLength() {
        try {
            writeLastBoundaryIfNeeds();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray().length;
    }

    @Override
    public Header getContentType() {
        return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    @Override
    public boolean isChunked() {
        return false;
    }

    @Override
    public boolean isRepeatable() {
        return false;
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        writeLastBoundaryIfNeeds();
        outstream.write(out.toByteArray());
    }

    @Override
    public Header getContentEncoding() {
        return null;
    }

    @Override
    public void consumeContent() throws IOException {
    }

    @Override
    public InputStream getContent() throws IOException {
        writeLastBoundaryIfNeeds();
        return new ByteArrayInputStream(out.toByteArray());
    }
}
