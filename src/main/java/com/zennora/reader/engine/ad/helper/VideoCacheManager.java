package com.zennora.reader.engine.ad.helper;

import com.danikula.videocache.HttpProxyCacheServer;

/**
 * Holds the one video cache proxy the app plays book and ad videos through.
 */
public class VideoCacheManager {
    private static final VideoCacheManager INSTANCE = new VideoCacheManager();

    private HttpProxyCacheServer proxyServer;

    public static VideoCacheManager getInstance() {
        return INSTANCE;
    }

    private VideoCacheManager() {
    }

    public synchronized HttpProxyCacheServer getProxyServer() {
        if (proxyServer == null) {
            proxyServer = new HttpProxyCacheServer();
        }
        return proxyServer;
    }
}
