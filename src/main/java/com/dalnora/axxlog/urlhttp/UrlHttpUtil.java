/*
 * Sends the log uploads as POST requests. postJson and uploadFile each wrap their body writing in
 * a Request, and execute runs that Request on a shared thread pool. connect builds every
 * connection and reroutes it to the mock server when that is switched on. execute reads the status
 * code, passes a 2xx body to the callback's onParseResponse on the worker thread, then posts
 * onResponse or onFailure through the main-thread Handler, and disconnects the connection it got
 * from open once it is done.
 */
package com.dalnora.axxlog.urlhttp;

import android.os.Handler;
import android.os.Looper;

import com.solvadex.InitBaseLib;
import com.solvadex.base.GSBaseConfigManager;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Small HTTP client over HttpURLConnection for the log uploads: requests run on a background
 * thread and their CallBackUtil is answered on the main thread.
 */
public class UrlHttpUtil {

    /**
     * Used for both the connect and the read timeout, so a server that stalls longer than 30 s
     * ends in onFailure(-1, ...) through a SocketTimeoutException, which is an IOException.
     */
    private static final int TIMEOUT_MS = 30_000;
    /**
     * The multipart/form-data framing written by uploadFile requires CRLF line separators.
     */
    private static final String LINE_END = "\r\n";

    /**
     * A cached pool gives each concurrent request its own thread and reuses idle ones, so there is
     * no cap on parallel uploads.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Bound to the main Looper, so onResponse and onFailure run on the UI thread whatever thread
     * started the request.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UrlHttpUtil() {
    }

    /**
     * POSTs json as the request body (application/json, UTF-8).
     */
    public static void postJson(final String url, final String json, CallBackUtil<?> callBack) {
        // A null json sends an empty body with length 0. The body is encoded on the caller's
        // thread so that its byte length is known before connecting.
        final byte[] body = json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
        execute(callBack, new Request() {
            @Override
            public HttpURLConnection open() throws IOException {
                HttpURLConnection connection = connect(url);
                connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                // Must be set before getOutputStream. It sends a Content-Length header and streams
                // without buffering, and writing any other number of bytes makes the request fail.
                connection.setFixedLengthStreamingMode(body.length);
                // Closing the stream ends the body. The response is read later, in execute,
                // through getResponseCode.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
                return connection;
            }
        });
    }

    /**
     * POSTs a multipart/form-data request: every entry of paramsMap as a text field, then file
     * under the field name fileKey with the content type fileType (a MIME type; anything else is
     * sent as application/octet-stream).
     */
    public static void uploadFile(final String url, final File file, final String fileKey, final String fileType,
                                  final Map<String, String> paramsMap, CallBackUtil<?> callBack) {
        execute(callBack, new Request() {
            @Override
            public HttpURLConnection open() throws IOException {
                // Built as "----" plus 32 hex characters from a random UUID, so the delimiter is
                // unlikely to occur inside a field value or the file bytes.
                String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
                HttpURLConnection connection = connect(url);
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                // Chunk length 0 means the default chunk size. The total length is never computed,
                // so the file is streamed rather than held in memory.
                connection.setChunkedStreamingMode(0);
                try (DataOutputStream out = new DataOutputStream(connection.getOutputStream())) {
                    // With a null map, only the file part is sent.
                    if (paramsMap != null) {
                        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                            out.write(("--" + boundary + LINE_END
                                    + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
                                    + LINE_END
                                    + entry.getValue() + LINE_END).getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    // For example, "image/png" is kept, while "png" or null becomes
                    // application/octet-stream.
                    String contentType = fileType != null && fileType.contains("/") ? fileType : "application/octet-stream";
                    out.write(("--" + boundary + LINE_END
                            + "Content-Disposition: form-data; name=\"" + fileKey + "\"; filename=\"" + file.getName() + "\"" + LINE_END
                            + "Content-Type: " + contentType + LINE_END
                            + LINE_END).getBytes(StandardCharsets.UTF_8));
                    // A missing file throws FileNotFoundException, which is an IOException, so
                    // execute reports onFailure(-1, ...).
                    try (InputStream in = new FileInputStream(file)) {
                        copy(in, out);
                    }
                    // The CRLF ends the file bytes, and the delimiter with a trailing "--" closes
                    // the whole multipart body.
                    out.write((LINE_END + "--" + boundary + "--" + LINE_END).getBytes(StandardCharsets.UTF_8));
                }
                return connection;
            }
        });
    }

    /**
     * Writes a request body lazily: open is called only from the worker thread in execute, so
     * connecting and writing never happen on the caller's thread.
     */
    private interface Request {
        HttpURLConnection open() throws IOException;
    }

    /**
     * While the app's mock server is switched on (its config manager), the request goes to the mock
     * server's address keeping its path and query, as the network layer's MockServerInterceptor does.
     */
    private static HttpURLConnection connect(String url) throws IOException {
        // The target keeps getFile() of url (its path plus query) and takes the protocol, host and
        // port of the mock address. A mock address without a port gives -1, which means the
        // protocol's default port.
        GSBaseConfigManager config = InitBaseLib.getInstance().getConfigManager();
        URL target = new URL(url);
        // Both conditions must hold; an empty mock address leaves the real URL in place.
        if (config.getUseMock() && !config.getMockServerIp().isEmpty()) {
            URL mock = new URL(config.getMockServerIp());
            target = new URL(mock.getProtocol(), mock.getHost(), mock.getPort(), target.getFile());
        }
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        connection.setRequestMethod("POST");
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setDoInput(true);
        // setDoOutput(true) is needed before a request body can be written.
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        return connection;
    }

    private static <T> void execute(final CallBackUtil<T> callBack, final Request request) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    // open connects and writes the whole body; getResponseCode then waits for the
                    // server's status line.
                    connection = request.open();
                    int code = connection.getResponseCode();
                    if (code >= 200 && code < 300) {
                        // The body stream stays readable only until the disconnect in finally, so
                        // onParseResponse must read what it needs before returning.
                        T result = callBack.onParseResponse(new RealResponse(connection.getInputStream()));
                        deliverResponse(callBack, result);
                    } else {
                        String message = readError(connection.getErrorStream());
                        // The server's error body is preferred. When it is empty, the status
                        // reason phrase is used instead, for example "Not Found" for a 404.
                        deliverFailure(callBack, code, message.isEmpty() ? connection.getResponseMessage() : message);
                    }
                } catch (IOException | RuntimeException e) {
                    deliverFailure(callBack, -1, e.toString());
                } finally {
                    if (connection != null) {
                        // Releases the connection; after this the response stream can no longer be
                        // read.
                        connection.disconnect();
                    }
                }
            }
        });
    }

    /**
     * A null error stream means there is no error body, and the result is "" so that execute falls
     * back to the reason phrase.
     */
    private static String readError(InputStream errorStream) {
        if (errorStream == null) {
            return "";
        }
        try (InputStream in = errorStream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Copies in 8 KiB chunks until end of stream and closes neither stream; each caller owns and
     * closes its own.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Called once per request whose onParseResponse returned, handing its result to the UI thread.
     */
    private static <T> void deliverResponse(final CallBackUtil<T> callBack, final T result) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onResponse(result);
            }
        });
    }

    /**
     * code is the HTTP status, or -1 for an exception; the message is handed over unchanged.
     */
    private static <T> void deliverFailure(final CallBackUtil<T> callBack, final int code, final String message) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(code, message);
            }
        });
    }
}
