package com.calnoza.photography.listener;

/**
 * 状态变化监听
 */
public interface ItemStateChangeListener {

    /**
     * 状态变化
     * @param position
     * @param progress
     */
    void onStateChange(int position,int progress);

    /**
     * 上传失败
     * @param position
     */
    void uploadFail(int position);
}
