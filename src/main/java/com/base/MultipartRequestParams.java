/*
 * Collects text fields and stream parts for a multipart body and turns them into an HttpEntity in
 * getEntity. Both kinds are kept in ConcurrentHashMaps keyed by field name, so a repeated key
 * replaces the earlier value. The put methods drop a null key or value before it reaches a map.
 * Stream parts are wrapped in FileWrapper with a name, an optional content type and an optional
 * range. The entity builder receives those along with a flag that marks the final stream.
 */
package com.base;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;

public class MultipartRequestParams {

    protected ConcurrentHashMap<String, String> urlParams;

    protected ConcurrentHashMap<String, FileWrapper> fileParams;

    public MultipartRequestParams() {
        init();
    }

    public MultipartRequestParams(String key, String value) {
        init();
        put(key, value);
    }

    private void init() {
        urlParams = new ConcurrentHashMap<>();
        fileParams = new ConcurrentHashMap<>();
    }

    public void put(String key, String value) {
        // ConcurrentHashMap rejects nulls, so this check keeps a null key or value from throwing.
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    public void putAll(Map<String, String> source) {
        if (source != null) {
            // Entries are not checked one by one: a source map holding a null key or value makes
            // putAll throw a NullPointerException.
            urlParams.putAll(source);
        }
    }

    /**
     * A file that cannot be opened is skipped without notice; otherwise the part is named after
     * the file.
     */
    public void put(String key, File file) {
        try {
            put(key, new FileInputStream(file), file.getName());
        } catch (FileNotFoundException ignored) {

        }
    }

    public void put(String key, InputStream stream, String name) {
        put(key, stream, name, null);
    }

    public void put(String key, InputStream stream, String name,
                    String contentType) {
        // contentType may be null, and getEntity then uses the addPart overload without one; the
        // range fields stay at -1.
        if (key != null && stream != null) {
            fileParams.put(key, new FileWrapper(stream, name, contentType));
        }
    }

    public void put(String key, InputStream stream, String name, long start,
                    long end, String contentType) {
        if (key != null && stream != null) {
            fileParams
                    .put(key, new FileWrapper(stream, name, start, end, contentType));
        }
    }

    /**
     * Returns null when there are neither text fields nor file parts. Text fields are written
     * before any stream.
     */
    public HttpEntity getEntity() {
        HttpEntity entity = null;

        if (!fileParams.isEmpty() || !urlParams.isEmpty()) {
            MultipartEntity multipartEntity = new MultipartEntity();

            for (Map.Entry<String, String> entry : urlParams
                    .entrySet()) {
                multipartEntity.addPart(entry.getKey(), entry.getValue());
            }

            // Index of the last entry, so the part at that position is flagged as last; with three
            // parts, the third one iterated (index 2) gets true. Order follows the map's
            // iteration, not insertion.
            int lastStream = fileParams.entrySet().size() - 1;
            int currentStream = 0;
            for (Map.Entry<String, FileWrapper> entry : fileParams.entrySet()) {
                FileWrapper file = entry.getValue();
                if (file.inputStream != null) {
                    boolean isLast = currentStream == lastStream;
                    if (file.contentType != null) {
                        multipartEntity.addPart(entry.getKey(),
                                file.getFileName(), file.inputStream,
                                file.startPosition, file.length,
                                file.contentType, isLast);
                    } else {
                        multipartEntity.addPart(entry.getKey(),
                                file.getFileName(), file.inputStream,
                                file.startPosition, file.length, isLast);
                    }
                }
                // Counts every entry, including a skipped one, so positions stay in line with the
                // size used for lastStream.
                currentStream++;
            }
            entity = multipartEntity;
        }

        return entity;
    }

    static class FileWrapper {
        public InputStream inputStream;
        public String fileName;
        public String contentType;
        /**
         * -1 when the part was added without a range.
         */
        public long startPosition;
        /**
         * Taken unchanged from the end argument when a range is given, and -1 otherwise.
         */
        public long length;

        public FileWrapper(InputStream inputStream, String name,
                           String contentType) {
            this.inputStream = inputStream;
            this.fileName = name;
            this.contentType = contentType;
            this.startPosition = -1;
            this.length = -1;
        }

        public FileWrapper(InputStream inputStream, String name, long start,
                           long end, String contentType) {
            this.inputStream = inputStream;
            this.fileName = name;
            this.contentType = contentType;
            this.startPosition = start;
            this.length = end;
        }

        /**
         * Falls back to the fixed name "nofilename" when none was given, for example after
         * put(key, stream, null).
         */
        public String getFileName() {
            if (fileName != null) {
                return fileName;
            } else {
                return "nofilename";
            }
        }
    }
}
