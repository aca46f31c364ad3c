/*
 * Builds a form POST from the fields and tag, sends it asynchronously through OkHttp and hands the
 * outcome to the main looper. There a cancelled call is dropped; otherwise onSuccess or onError
 * runs, then onFinish.
 */
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;

/**
 * Stand-in for OkGo's request (OkGo is not served here): a form POST sent through OkHttp. A
 * failed call or an answer outside 2xx goes to onError; a cancelled one goes nowhere.
 */
public class Request<T, R extends Request> {
    private final String url;
    private final OkHttpClient client;
    private Object tag;
    private HttpParams params = new HttpParams();

    public Request(String url, OkHttpClient client) {
        this.url = url;
        this.client = client;
    }

    public Request<T, R> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Request<T, R> params(HttpParams params) {
        this.params = params;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        callback.onStart((Request<String, ? extends Request>) this);
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> field : params.urlParamsMap.entrySet()) {
            form.add(field.getKey(), field.getValue());
        }
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).tag(tag).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, main, callback, null, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                String body = response.body().string();
                deliver(call, main, callback, body, response.isSuccessful() ? null
                        : new IOException("HTTP " + response.code()));
            }
        });
    }

    private static void deliver(final Call call, Handler main, final StringCallback callback, final String body, final Throwable error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) {
                    return;
                }
                if (error == null) {
                    callback.onSuccess(new Response<>(body));
                } else {
                    callback.onError(new Response<>(body));
                }
                callback.onFinish();
            }
        });
    }
}
