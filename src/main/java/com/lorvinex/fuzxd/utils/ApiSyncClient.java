/*
 * Static wrapper around one shared SyncHttpClient, which blocks the calling thread until the
 * response has been handed to the handler. Each method resolves a relative path against the base
 * URL and passes the handler through. Only post adds the secret code to the params before sending.
 */
package com.lorvinex.fuzxd.utils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

/**
 *     API请求 逻辑层, 封装 SyncHttpClient 前部分
 */

public class ApiSyncClient {

    /**
     * One client instance is shared by every caller of these static methods.
     */
    private static SyncHttpClient client = new SyncHttpClient();
    private static final String BASE_URL_DEV = "https://sync.example/api/";
    private static final String BASE_URL_PROD = "https://sync.example/api/";

    /**
     * The 60-second timeout is applied to the shared client when an instance is constructed, not
     * when the class loads.
     */
    ApiSyncClient() {
        client.setTimeout(60 * 1000);
    }

    public static void get(String url, ApiParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(getAbsoluteUrl(url), params, responseHandler);
    }

    /**
     * params must be non-null here because putSecretCode is called on it before the request is
     * sent.
     */
    public static void post(String url, ApiParams params, AsyncHttpResponseHandler responseHandler) {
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
        // The system property fuzxd.api.url points the app at a stand-in server on this machine.
        String url = System.getProperty("fuzxd.api.url", (U.isDev()) ? BASE_URL_DEV : BASE_URL_PROD);
        // The path is appended as given, so it should not begin with a slash: "x" gives
        // ".../api/x".
        return url + relativeUrl;
    }
}
