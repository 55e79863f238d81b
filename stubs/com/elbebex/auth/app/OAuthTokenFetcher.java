/*
 * Stand-in for the WiFi-key sign-in SDK (com.elbebex.auth, not served): turns a sign-in key into an auth code at the SDK's service (answered by the server
 * replacement). The callback gets 1 and {"code": auth code} on success.
 */
package com.elbebex.auth.app;

import com.elbebex.auth.core.BLCallback;
import com.elbebex.auth.http.HttpClient;

import java.util.HashMap;

public class OAuthTokenFetcher {

    public static void fetch(String key, String appId, BLCallback callback, String tokenType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("thirdAppId", appId);
        params.put("type", tokenType);
        HttpClient.request(AuthManager.getServer().signMap(params), callback,
                AuthConstants.AuthUrls.getUrl(AuthConstants.AuthUrls.OAUTH_CODE));
    }

    public static void fetchToken(String oauthKey, String appId, BLCallback callback, String scope) {
        fetch(oauthKey, appId, callback, scope);
    }
}
