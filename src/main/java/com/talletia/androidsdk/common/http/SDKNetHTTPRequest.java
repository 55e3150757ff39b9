/*
 * Setters fill the parameters, headers, body, charset and timeouts first; sendRequest then hands
 * the work to a shared thread pool. There, open builds the address with encodedParams and ascii
 * and writes any POST content, and read drains the answer. The status and text are then posted to
 * the main thread for the listener. The worker reads the request's fields only when it runs, so
 * set them all before calling sendRequest.
 */
package com.talletia.androidsdk.common.http;

import android.os.Handler;
import android.os.Looper;

import com.talletia.androidsdk.log.LogEx;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One HTTP request of the SDK: parameters, headers or a body are set, then the request is sent on
 * a background thread and its answer handed to the listener on the main thread. GET puts the
 * parameters into the query; POST sends the body, or else the parameters form-encoded. An answer
 * other than 200, or no answer, goes to the failure callback with the status (-1 when there was
 * none).
 */
public class SDKNetHTTPRequest {

    private static final String TAG = "SDKNetHTTPRequest";

    /**
     * The pool is shared by every request. Each request runs on an idle pooled thread, or on a new
     * one when none is free.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Bound to the main looper, so the listener is always called on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * The answer of a request. The callbacks stand under several names: a listener implements one
     * of each pair of chains (onDataReturn, onSuccessReturn, onSuccess; onFailReturn, onFailure),
     * and the request calls the first of each.
     */
    public interface IHTTPRequestReturnListener {
        /**
         * Whichever method in the chain the listener overrides ends the chain. When it overrides
         * none, success and failure both end in empty methods.
         */
        default void onDataReturn(String response) {
            onSuccessReturn(response);
        }

        default void onSuccessReturn(String response) {
            onSuccess(response);
        }

        default void onSuccess(String response) {
        }

        default void onFailReturn(int errorCode, String message) {
            onFailure(errorCode, message);
        }

        default void onFailure(int errorCode, String message) {
        }
    }

    private final Map<String, String> params = new LinkedHashMap<String, String>();

    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    private String body;

    /**
     * The charset is used for URL-encoding the parameters, for the bytes of the POST content, in
     * the form Content-Type, and for decoding the answer.
     */
    private String charset = "UTF-8";

    /**
     * Both timeouts are in milliseconds, so 15000 is 15 seconds. They are applied to each
     * connection in open.
     */
    private int connectTimeout = 15000;

    private int readTimeout = 15000;

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public void addParameter(String key, String value) {
        addParam(key, value);
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public void setHeader(String key, String value) {
        addHeader(key, value);
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * The charset of the parameters, the body and the answer; UTF-8 when not set.
     */
    public void setCharset(String charset) {
        this.charset = charset;
    }

    /**
     * Sets the connect and read timeouts in milliseconds for the requests sent after this call.
     */
    public void a(int connectTimeoutMs, int readTimeoutMs) {
        connectTimeout = connectTimeoutMs;
        readTimeout = readTimeoutMs;
    }

    public void startRequest(String url, String method, IHTTPRequestReturnListener listener) {
        sendRequest(url, method, listener);
    }

    public void send(String url, String method, IHTTPRequestReturnListener listener) {
        sendRequest(url, method, listener);
    }

    /**
     * @param method "GET" or "POST", in any case
     */
    public void sendRequest(final String url, final String method, final IHTTPRequestReturnListener listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // The status stays -1 when opening the connection or reading its status throws,
                // and that -1 reaches onFailReturn.
                int status = -1;
                String answer = null;
                HttpURLConnection conn = null;
                try {
                    conn = open(url, "POST".equalsIgnoreCase(method));
                    status = conn.getResponseCode();
                    // Only 200 counts as success. Any other status, such as 201 or 404, goes to
                    // the failure callback, with the server's status message as its text.
                    if (status == HttpURLConnection.HTTP_OK) {
                        answer = read(conn.getInputStream());
                    } else {
                        answer = conn.getResponseMessage();
                    }
                } catch (IOException e) {
                    LogEx.warn(TAG, "request " + url + " failed: " + e);
                    // The exception's text becomes the answer handed to the listener.
                    answer = e.toString();
                } finally {
                    // Disconnecting in finally releases the connection whether the request
                    // succeeded, failed or threw.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                final int code = status;
                final String result = answer;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // With no listener the request is still sent, but its answer is dropped.
                        if (listener == null) {
                            return;
                        }
                        if (code == HttpURLConnection.HTTP_OK) {
                            listener.onDataReturn(result);
                        } else {
                            listener.onFailReturn(code, result);
                        }
                    }
                });
            }
        });
    }

    private String encodedParams() throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            // A null value is encoded as an empty value. For example, {"a":"1","b":null} becomes
            // "a=1&b=".
            query.append(URLEncoder.encode(param.getKey(), charset)).append('=')
                    .append(param.getValue() == null ? "" : URLEncoder.encode(param.getValue(), charset));
        }
        return query.toString();
    }

    private HttpURLConnection open(String url, boolean post) throws IOException {
        String query = encodedParams();
        String address = url;
        if (!post && query.length() > 0) {
            address = url + (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(ascii(address)).openConnection();
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        // Headers are set before the POST block, so a Content-Type the caller sets is kept rather
        // than replaced by the form type.
        for (Map.Entry<String, String> header : headers.entrySet()) {
            conn.setRequestProperty(header.getKey(), header.getValue());
        }
        if (post) {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // A body replaces the parameters as the POST content. The parameters are sent only
            // when no body is set.
            String content = body != null ? body : query;
            if (body == null && !headers.containsKey("Content-Type")) {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
            }
            try {
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(content.getBytes(charset));
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                // When open throws, the caller's conn stays null and its finally cannot
                // disconnect. So the connection is closed here before the exception is passed on.
                conn.disconnect();
                throw e;
            }
        }
        return conn;
    }

    /**
     * The address with its spaces and other than ASCII characters percent-encoded (UTF-8), as the
     * device's HTTP stack sends them.
     */
    private static String ascii(String address) throws UnsupportedEncodingException {
        StringBuilder out = new StringBuilder();
        for (byte b : address.getBytes("UTF-8")) {
            // Negative bytes are the UTF-8 bytes of non-ASCII characters. For example, "é" becomes
            // "%C3%A9" and a space becomes "%20"; every other byte is copied as a character.
            if (b < 0 || b == ' ') {
                out.append('%').append(String.format("%02X", b & 0xff));
            } else {
                out.append((char) b);
            }
        }
        return out.toString();
    }

    private String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        try {
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        // The whole answer is held in memory and decoded with the request's charset.
        return bytes.toString(charset);
    }
}
