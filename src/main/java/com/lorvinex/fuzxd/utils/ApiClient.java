package com.lorvinex.fuzxd.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 *     API请求 逻辑层, 封装 AsyncHttpClient 前部分
 */

public class ApiClient {

    // 超时时间
    public static final int TIME_OUT = 60 * 1000;
    /**
     * One static client serves every caller, so every request shares its settings.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    public static final String BASE_URL_DEV = "https://sync.example/api/";
    public static final String BASE_URL_PROD = "https://sync.example/api/";

    /**
     * TIME_OUT is applied only when an instance is constructed. Calling the static methods alone
     * never sets it.
     */
    ApiClient() {
        client.setTimeout(TIME_OUT);
    }

    public static void get(String url, ApiParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(getAbsoluteUrl(url), params, responseHandler);
    }

    public static void post(String url, ApiParams params, AsyncHttpResponseHandler responseHandler) {
        // Only POST adds the secret code. GET and PUT send params unchanged.
        params.putSecretCode();
        client.post(getAbsoluteUrl(url), params, responseHandler);
    }

    public static void put(String url, ApiParams params, AsyncHttpResponseHandler responseHandler) {
        client.put(getAbsoluteUrl(url), params, responseHandler);
    }

    public static void delete(String url, AsyncHttpResponseHandler responseHandler) {
        client.delete(getAbsoluteUrl(url), responseHandler);
    }

    private static String getAbsoluteUrl(String relativeUrl) {
        // relativeUrl is appended directly, and the base ends with a slash, so relativeUrl must
        // not start with one.
        // The system property fuzxd.api.url points the app at a stand-in server on this machine.
        String url = System.getProperty("fuzxd.api.url", (U.isDev()) ? BASE_URL_DEV : BASE_URL_PROD);
        return url + relativeUrl;
    }
}
