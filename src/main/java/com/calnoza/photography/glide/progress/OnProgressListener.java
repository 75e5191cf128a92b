package com.calnoza.photography.glide.progress;

/**
 * Raw byte-level progress for one url; done marks the end of the transfer, and exception is set
 * only on a failed load.
 */
public interface OnProgressListener {
    /**
     * @param url          地址
     * @param bytesRead    已读取大小
     * @param contentLength 总大小
     * @param exception     glide报错
     */
    void onProgress(String url,long bytesRead, long contentLength, boolean done, Exception exception);
}
