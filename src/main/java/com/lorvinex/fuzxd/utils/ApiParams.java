package com.lorvinex.fuzxd.utils;

import com.loopj.android.http.RequestParams;

/**
 * Parameters of a request to the shop's server. ApiClient and ApiSyncClient add the secret code
 * to every POST.
 */
public class ApiParams extends RequestParams {

    /**
     * The app holds no key of its own, so the code is the digest of its application id: the
     * server recomputes it the same way and compares.
     */
    private static final String APP_ID = "com.lorvinex.fuzxd";

    public void putSecretCode() {
        put("secretCode", U.encryptString(APP_ID));
    }
}
