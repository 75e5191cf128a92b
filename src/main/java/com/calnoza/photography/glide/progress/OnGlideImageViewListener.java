package com.calnoza.photography.glide.progress;

/**
 * Callback for image load progress; percent is a whole-number percentage and exception carries the
 * failure cause when loading fails.
 */
public interface OnGlideImageViewListener {
    /**
     * @param percent    进度百分比
     * @param isDownload true 下载完毕,false下载失败  默认false
     * @param exception  错误信息
     */
    void onProgress(int percent, boolean isDownload, Exception exception);
}
