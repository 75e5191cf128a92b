package com.calnoza.photography.listener;

public interface TaskCallback {
    /**
     * isOk tells whether the task succeeded; url is its result address.
     */
    void success(boolean isOk, String url);
    void failure();
    void uploadProgress(int progress);
    void downloadProgress(int progress,long totalSize);
}
