/*
 * Sends GET requests and form-encoded POST requests through HttpURLConnection and returns the
 * response body as a string in the caller's charset. Both methods get their connection from open,
 * which sets the timeouts. Both then end in read, which checks the status, reads the whole body
 * and disconnects.
 */
package com.rennevel.chezhibao.msg.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Plain HTTP calls of the push client; an answer other than 2xx throws an IOException.
 */
public class HttpUtils {

    /**
     * Used for both the connect timeout and each read timeout, in milliseconds, so a stalled
     * server fails after 10 s with an IOException.
     */
    private static final int TIMEOUT_MS = 10000;

    public static String sendGet(String url, String charset) throws IOException {
        HttpURLConnection connection = open(url);
        connection.setRequestMethod("GET");
        return read(connection, charset);
    }

    public static String sendPost(String url, Map<String, String> params, String charset) throws IOException {
        StringBuilder body = new StringBuilder();
        // Joins key=value pairs with '&', each side URL-encoded in the charset, in the map's
        // iteration order; a null value is sent empty, so {a=1, b=null} gives "a=1&b=".
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), charset)).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), charset));
        }
        HttpURLConnection connection = open(url);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
        // The whole body is written and the stream closed before read asks for the response code.
        OutputStream out = connection.getOutputStream();
        try {
            out.write(body.toString().getBytes(charset));
        } finally {
            out.close();
        }
        return read(connection, charset);
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        return connection;
    }

    private static String read(HttpURLConnection connection, String charset) throws IOException {
        try {
            int code = connection.getResponseCode();
            // Any status outside 200..299, such as 302 or 404, throws before the body is touched,
            // so callers never see an error body.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " " + connection.getURL());
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), charset);
            } finally {
                in.close();
            }
        } finally {
            // Runs on every path out of read, including the status exception.
            connection.disconnect();
        }
    }
}
