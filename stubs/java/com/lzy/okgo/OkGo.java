package com.lzy.okgo;

import com.lzy.okgo.request.base.Request;

import okhttp3.OkHttpClient;

/**
 * Stand-in for the OkGo HTTP library, which no registry here serves. Requests are handed on to
 * OkHttp, which also follows the JVM proxy settings (http.proxyHost, http.proxyPort).
 */
public class OkGo {
    static final OkHttpClient CLIENT = new OkHttpClient();

    public static <T> Request<T, ?> post(String url) {
        return new Request<>(url, CLIENT);
    }
}
