/*
 * Sends form-encoded GET or POST requests, each on a new thread, and hands the answer to the
 * callback through a Handler on the main looper. get and post only build the URL or the body.
 * request does the network work, and deliver calls onResponse for 200 and onFailure for anything
 * else. The only state shared between requests is the timeout and the handler.
 */
package com.data.datasdk.util.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Plain HTTP requests on a worker thread; the callback runs on the main thread.
 */
public class UrlHttpUtil {
    /**
     * In milliseconds, applied both to connecting and to each read.
     */
    private static final int TIMEOUT = 10000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void get(String url, Map<String, String> params, CallBackUtil callBack) {
        String query = encode(params);
        request(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query, null, callBack);
    }

    public static void post(String url, Map<String, String> params, CallBackUtil callBack) {
        // encode gives "" rather than null for null params, so post always sends a POST, with an
        // empty body in that case.
        request(url, encode(params), callBack);
    }

    private static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            // Pairs come out in the map's own iteration order, and a HashMap has no fixed order.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Keys and values are URL-encoded as UTF-8, and a null value becomes an empty one,
                // as in "b=".
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Java requires UTF-8 support on every platform, so this wrapper is not expected to
            // run.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private static void request(final String url, final String body, final CallBackUtil callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays -1 when the connection fails before any status arrives. onFailure then
                // gets -1 and the exception's text.
                int code = -1;
                String text;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    if (body != null) {
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        OutputStream out = conn.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    code = conn.getResponseCode();
                    // A 200 answer yields the body decoded as UTF-8. Any other code yields the
                    // status line's message, such as "Not Found" for 404.
                    text = code == HttpURLConnection.HTTP_OK ? read(conn.getInputStream()) : conn.getResponseMessage();
                    conn.disconnect();
                } catch (IOException e) {
                    code = -1;
                    text = String.valueOf(e);
                }
                deliver(callBack, code, text);
            }
        }).start();
    }

    private static void deliver(final CallBackUtil callBack, final int code, final String text) {
        // With no callback, the answer is dropped.
        if (callBack == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (code == HttpURLConnection.HTTP_OK) {
                    callBack.onResponse(text);
                } else {
                    callBack.onFailure(code, text);
                }
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, len);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
