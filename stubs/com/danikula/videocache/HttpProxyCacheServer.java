/*
 * Stand-in for AndroidVideoCache (com.danikula.videocache, not served by the registry): a local
 * proxy that caches videos while they play. This replacement caches nothing; the player is given
 * the original URL and streams it directly.
 */
package com.danikula.videocache;

public class HttpProxyCacheServer {

    public String getProxyUrl(String url) {
        return url;
    }
}
