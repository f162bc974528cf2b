package stubs.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in's port as the clients see it. The JDK HttpServer behind it writes every response
 * header name in its own spelling ("Content-type", "Etag"), while the OSS SDK looks its response
 * headers up by the exact or the all-lowercase name only (CaseInsensitiveHashMap), so it finds no
 * Content-Type (NPE in the CompleteMultipartUpload parser) and no ETag. The front reads the request
 * line of each new connection: a connection whose first request goes to a path the owner claims
 * (an OSS bucket) is answered here with the header names written as given, until a request for
 * another path pipes the rest of it; any other connection is piped byte for byte to the HttpServer,
 * which hands what the owner claims on to the owner.
 */
class HttpFront {
    /** What the front answers itself. */
    interface Owner {
        boolean owns(String path);

        Response answer(Request request);
    }

    static final class Request {
        String method;
        /** Raw path and query, as on the request line. */
        String path;
        String rawQuery;
        /** Header names in lower case. */
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] body;
    }

    static final class Response {
        final int status;
        /** Header names are written as given. */
        final Map<String, String> headers = new LinkedHashMap<>();
        final byte[] body;

        Response(int status, byte[] body) {
            this.status = status;
            this.body = body;
        }
    }

    private final ServerSocket socket;
    private final InetSocketAddress backend;
    private final Owner owner;
    private final Set<Closeable> open = ConcurrentHashMap.newKeySet();
    private volatile boolean running = true;

    HttpFront(int port, InetSocketAddress backend, Owner owner) throws IOException {
        this.socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        this.backend = backend;
        this.owner = owner;
        daemon(this::acceptLoop);
    }

    int port() {
        return socket.getLocalPort();
    }

    /**
     * Call once the server behind has closed its connections: a piped connection then closes
     * itself when its answer has gone through (cut earlier, a client reads the headers and an
     * empty body); what is still open after half a second is closed.
     */
    void stop() {
        running = false;
        closeQuietly(socket);
        for (int i = 0; i < 25 && !open.isEmpty(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        for (Closeable c : open) {
            closeQuietly(c);
        }
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket client = socket.accept();
                open.add(client);
                daemon(() -> serve(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try {
            BufferedInputStream in = new BufferedInputStream(client.getInputStream());
            String requestLine = readLine(in);
            if (requestLine == null) {
                return;
            }
            String[] parts = requestLine.split(" ");
            if (parts.length == 3 && owner.owns(parts[1])) {
                answerLoop(requestLine, in, client);
            } else {
                pipe(requestLine, in, client);
            }
        } catch (IOException ignored) {
            // the client or the server behind went away
        } finally {
            open.remove(client);
            closeQuietly(client);
        }
    }

    /** Keep-alive: each request of the connection is answered by the owner. */
    private void answerLoop(String requestLine, InputStream in, Socket client) throws IOException {
        OutputStream out = client.getOutputStream();
        while (requestLine != null) {
            Request request = new Request();
            String[] parts = requestLine.split(" ");
            if (!owner.owns(parts[1])) {
                // a kept-alive connection going on to the server behind
                pipe(requestLine, in, client);
                return;
            }
            request.method = parts[0];
            int q = parts[1].indexOf('?');
            request.path = q < 0 ? parts[1] : parts[1].substring(0, q);
            request.rawQuery = q < 0 ? null : parts[1].substring(q + 1);
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    request.headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
                }
            }
            request.body = readBody(in, request.headers);
            Response response = owner.answer(request);
            write(out, response, "HEAD".equals(request.method));
            if ("close".equalsIgnoreCase(request.headers.get("connection"))) {
                return;
            }
            requestLine = readLine(in);
        }
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int size = chunkSize(readLine(in)); size > 0; size = chunkSize(readLine(in))) {
                body.write(readFully(in, size));
                readLine(in);
            }
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                // trailers
            }
            return body.toByteArray();
        }
        String length = headers.get("content-length");
        return length == null ? new byte[0] : readFully(in, Integer.parseInt(length));
    }

    private static int chunkSize(String line) {
        if (line == null) {
            return 0;
        }
        int semicolon = line.indexOf(';');
        return Integer.parseInt((semicolon < 0 ? line : line.substring(0, semicolon)).trim(), 16);
    }

    private static byte[] readFully(InputStream in, int size) throws IOException {
        byte[] bytes = new byte[size];
        int read = 0;
        while (read < size) {
            int n = in.read(bytes, read, size - read);
            if (n < 0) {
                throw new IOException("request body cut short");
            }
            read += n;
        }
        return bytes;
    }

    private static void write(OutputStream out, Response response, boolean head) throws IOException {
        StringBuilder text = new StringBuilder("HTTP/1.1 ").append(response.status).append(' ')
                .append(reason(response.status)).append("\r\n");
        SimpleDateFormat date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        date.setTimeZone(TimeZone.getTimeZone("GMT"));
        text.append("Date: ").append(date.format(new Date())).append("\r\n");
        for (Map.Entry<String, String> h : response.headers.entrySet()) {
            text.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
        }
        if (response.status != 204 && response.status != 304) {
            text.append("Content-Length: ").append(response.body.length).append("\r\n");
        }
        out.write(text.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
        if (!head && response.status != 204 && response.status != 304) {
            out.write(response.body);
        }
        out.flush();
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 204: return "No Content";
            case 400: return "Bad Request";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            default: return "Internal Server Error";
        }
    }

    /** Byte for byte in both directions, the request line already read sent first. */
    private void pipe(String requestLine, InputStream in, Socket client) throws IOException {
        Socket server = new Socket(backend.getAddress(), backend.getPort());
        open.add(server);
        try {
            OutputStream toServer = server.getOutputStream();
            toServer.write((requestLine + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            toServer.flush();
            daemon(() -> {
                try {
                    copy(server.getInputStream(), client.getOutputStream());
                } catch (IOException ignored) {
                    // closed from the other side
                } finally {
                    closeQuietly(client);
                    closeQuietly(server);
                }
            });
            copy(in, toServer);
            server.shutdownOutput();
            // the answer still flows back until the server closes
            while (!server.isClosed() && !client.isClosed()) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
            }
        } finally {
            open.remove(server);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[16 * 1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            out.flush();
        }
    }

    /** A line up to CRLF (or LF), without it; null at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            if (b == '\n') {
                byte[] bytes = line.toByteArray();
                int end = bytes.length > 0 && bytes[bytes.length - 1] == '\r' ? bytes.length - 1 : bytes.length;
                return new String(bytes, 0, end, StandardCharsets.ISO_8859_1);
            }
            line.write(b);
        }
        return line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1);
    }

    private static void daemon(Runnable work) {
        Thread thread = new Thread(work, "stand-in front");
        thread.setDaemon(true);
        thread.start();
    }

    private static void closeQuietly(Closeable c) {
        try {
            c.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
