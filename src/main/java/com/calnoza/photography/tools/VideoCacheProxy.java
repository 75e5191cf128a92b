package com.calnoza.photography.tools;

/**
 * The address a video is played from. No caching proxy is in the build, so a video plays
 * straight from its own address.
 */
public class VideoCacheProxy {

    public String getProxyUrl(String url) {
        // Returns the address unchanged, null included.
        return url;
    }
}
