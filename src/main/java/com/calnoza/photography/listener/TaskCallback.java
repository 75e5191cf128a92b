package com.calnoza.photography.listener;

public interface TaskCallback {
    /**
     * upload tells whether the finished task was an upload; url is its result address.
     */
    void success(boolean upload, String url);
    void failure();
    void uploadProgress(int progress);
    void downloadProgress(int progress,long totalSize);
}
