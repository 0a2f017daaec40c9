// Stand-in for xUtils 2, written for this app: only the members the app uses.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Runs each request with HttpURLConnection on its own background thread and reports to the
 * callback on the main thread. The JVM's proxy settings apply as HttpURLConnection reads them.
 */
public class HttpUtils {
    private static final int DEFAULT_TIMEOUT = 15000;

    private final int timeout;
    private final Handler main = new Handler(Looper.getMainLooper());

    public HttpUtils() {
        this(DEFAULT_TIMEOUT);
    }

    /** The timeout, in milliseconds, bounds both connecting and each wait for data. */
    public HttpUtils(int connTimeout) {
        timeout = connTimeout;
    }

    /** Sends the request and hands the body, as text, to onSuccess. */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestCallBack<String> callBack) {
        // A fresh thread per call and no retry; xUtils 2 queues requests on a shared pool and may
        // retry failed ones.
        new Thread(() -> {
            HttpURLConnection conn = null;
            try {
                conn = open(method.name(), url);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    copy(in, out, -1, null);
                }
                succeed(callBack, new String(out.toByteArray(), charset(conn.getContentType())));
            } catch (Exception e) {
                fail(callBack, e);
            } finally {
                if (conn != null) conn.disconnect();
            }
        }, "HttpUtils-send").start();
    }

    /**
     * GETs url into the file at target, reporting progress to onLoading about every 1% of the
     * length (every read when the length is unknown), then hands the file to onSuccess. A failed
     * download deletes the partial file.
     */
    public void download(final String url, final String target, final RequestCallBack<File> callBack) {
        new Thread(() -> {
            File file = new File(target);
            HttpURLConnection conn = null;
            try {
                conn = open("GET", url);
                File dir = file.getParentFile();
                if (dir != null && !dir.isDirectory()) dir.mkdirs();
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    copy(in, out, conn.getContentLength(), callBack);
                }
                succeed(callBack, file);
            } catch (Exception e) {
                file.delete();
                fail(callBack, e);
            } finally {
                if (conn != null) conn.disconnect();
            }
        }, "HttpUtils-download").start();
    }

    private HttpURLConnection open(String method, String url) throws IOException, HttpException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setRequestMethod(method);
        int code = conn.getResponseCode();
        if (code < 200 || code >= 300) {
            String message = code + " " + conn.getResponseMessage();
            conn.disconnect();
            throw new HttpException(message);
        }
        return conn;
    }

    private void copy(InputStream in, OutputStream out, final long total, final RequestCallBack<?> progress)
            throws IOException {
        byte[] buffer = new byte[8192];
        long step = Math.max(total / 100, 1);
        long current = 0;
        long reported = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            current += n;
            // Paced by bytes; xUtils 2 paces onLoading by time instead, at most once per callback
            // rate, 1000 ms by default.
            if (progress != null && (current - reported >= step || current == total)) {
                reported = current;
                final long now = current;
                main.post(() -> progress.onLoading(total, now, false));
            }
        }
        if (progress != null && reported != current) {
            final long now = current;
            main.post(() -> progress.onLoading(total, now, false));
        }
    }

    private static String charset(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase(Locale.US).startsWith("charset=")) {
                    return part.substring(8).replace("\"", "").trim();
                }
            }
        }
        return "UTF-8";
    }

    private <T> void succeed(final RequestCallBack<T> callBack, T result) {
        final ResponseInfo<T> info = new ResponseInfo<>(result);
        main.post(() -> callBack.onSuccess(info));
    }

    private void fail(final RequestCallBack<?> callBack, Exception e) {
        final HttpException error = e instanceof HttpException ? (HttpException) e
                : new HttpException(String.valueOf(e), e);
        final String msg = error.getMessage();
        main.post(() -> callBack.onFailure(error, msg));
    }
}
