// Stand-in for xUtils 2 HTTP: a real form POST on a background thread, answered on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtils {

    /**
     * Unlike xUtils, whose send gives back a handle to cancel the request and which also calls
     * onStart and onLoading, this stub returns nothing: each call gets its own thread and reports
     * only through onSuccess or onFailure, and nothing when callBack is null.
     */
    public <T> void send(final HttpRequest.HttpMethod method, final String url,
                         final RequestParams params, final RequestCallBack<T> callBack) {
        new Thread(() -> {
            String body = null;
            HttpException error = null;
            try {
                body = execute(method, url, params);
            } catch (IOException e) {
                error = new HttpException(String.valueOf(e.getMessage()), e);
            }
            final String result = body;
            final HttpException failure = error;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (callBack == null) {
                    return;
                }
                if (failure != null) {
                    callBack.onFailure(failure, failure.getMessage());
                } else {
                    @SuppressWarnings("unchecked")
                    T value = (T) result;
                    callBack.onSuccess(new ResponseInfo<T>(value));
                }
            });
        }, "xutils-http").start();
    }

    // HttpURLConnection goes through the JVM's http(s).proxyHost settings when they are set.
    private static String execute(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod(method.name());
            RequestParams form = params == null ? new RequestParams() : params;
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", form.getContentType());
            try (OutputStream out = connection.getOutputStream()) {
                form.writeBody(out);
            }
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new IOException("HTTP " + status + " " + connection.getResponseMessage());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
