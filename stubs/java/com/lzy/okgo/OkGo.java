package com.lzy.okgo;

import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Stand-in for the OkGo HTTP library, which no registry here serves. Requests are handed on to
 * OkHttp, which also follows the JVM proxy settings (http.proxyHost, http.proxyPort).
 */
public class OkGo {
    static final OkHttpClient CLIENT = new OkHttpClient();
    private static final OkGo INSTANCE = new OkGo();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    /** Cancels the waiting and running requests with this tag; their callbacks are not called. */
    public void cancelTag(Object tag) {
        List<Call> calls = new ArrayList<>(CLIENT.dispatcher().queuedCalls());
        calls.addAll(CLIENT.dispatcher().runningCalls());
        for (Call call : calls) {
            if (call.request().tag() == tag) {
                call.cancel();
            }
        }
    }

    public static <T> Request<T, ?> post(String url) {
        return new Request<>(url, CLIENT);
    }
}
