// Stand-in for the okhttputils library (com.zhy.http.okhttp): a built POST request. execute()
// sends it asynchronously with one shared okhttp3 client and hands the answer to the callback on
// the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RequestCall {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;
    private final Map<String, String> headers;
    private final RequestBody body;

    public RequestCall(String url, Map<String, String> headers, RequestBody body) {
        this.url = url;
        this.headers = headers;
        this.body = body;
    }

    /**
     * Only the asynchronous form is here. The library also has a synchronous execute() that
     * returns the Response, per-call timeouts, and onBefore and onAfter callbacks.
     */
    public void execute(final Callback<String> callback) {
        Request request;
        try {
            Request.Builder builder = new Request.Builder().url(url).post(body);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    builder.addHeader(header.getKey(), header.getValue());
                }
            }
            request = builder.build();
        } catch (RuntimeException e) {
            // A missing or malformed url (or header) fails like a network error.
            deliverError(callback, null, e);
            return;
        }
        CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    ResponseBody responseBody = response.body();
                    String text = responseBody == null ? "" : responseBody.string();
                    if (response.isSuccessful()) {
                        deliverResponse(callback, text);
                    } else {
                        deliverError(callback, call, new IOException("HTTP " + response.code() + " " + response.message()));
                    }
                } catch (IOException e) {
                    deliverError(callback, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliverError(Callback<String> callback, Call call, Exception e) {
        deliver(callback, call, e, null);
    }

    private static void deliverResponse(Callback<String> callback, String text) {
        deliver(callback, null, null, text);
    }

    /** On the main thread: onError when e is set, else onResponse with the text. */
    private static void deliver(final Callback<String> callback, final Call call, final Exception e, final String text) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (e != null) {
                    // The id given is always 0; the library passes the id set on the request
                    // builder.
                    callback.onError(call, e, 0);
                } else {
                    callback.onResponse(text, 0);
                }
            }
        });
    }
}
