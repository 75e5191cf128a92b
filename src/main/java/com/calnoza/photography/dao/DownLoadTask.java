/*
 * ORMLite entity for one download recorded in tab_download_task_cache and keyed by key. It holds
 * the order number and object key the download belongs to, the remote and local file locations, a
 * state and progress counters. DownLoadTaskCacheDao reads and writes these rows.
 */
package com.calnoza.photography.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 下载任务缓存
 */
@DatabaseTable(tableName = "tab_download_task_cache")
public class DownLoadTask {
    /**
     * Primary key. DownLoadTaskCacheDao.queryAll uses it as the map key, and
     * getDownLoadTaskCacheByKey creates rows with only this field set. Every field here has
     * useGetSet, so ORMLite reads and writes each column through its getX/setX pair below, and
     * each field needs a matching getter and setter.
     */
    @DatabaseField(id = true, useGetSet = true)
    String key;

    /** 当前下载的任务状态 */
    @DatabaseField(defaultValue = "0", useGetSet = true)
    int downLoadState;

    /** 当前下载的任务进度 */
    @DatabaseField(defaultValue = "0", useGetSet = true)
    int currentProgress;

    /** 当前下载的订单 */
    @DatabaseField(useGetSet = true)
    String orderNo;
    /** 对象key */
    @DatabaseField(useGetSet = true)
    String objectKey;
    /** 远程文件链接地址 */
    @DatabaseField(useGetSet = true)
    String remoteFileUrl;
    /** 本地文件保存路径 */
    @DatabaseField(useGetSet = true)
    String localSavePath;
    /** 文件总长度 */
    @DatabaseField(defaultValue = "0", useGetSet = true)
    long totalLength;
    /** 文件当前下载长度 */
    @DatabaseField(defaultValue = "0", useGetSet = true)
    long currentLength;


    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getRemoteFileUrl() {
        return remoteFileUrl;
    }

    public void setRemoteFileUrl(String remoteFileUrl) {
        this.remoteFileUrl = remoteFileUrl;
    }

    public String getLocalSavePath() {
        return localSavePath;
    }

    public void setLocalSavePath(String localSavePath) {
        this.localSavePath = localSavePath;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public long getCurrentLength() {
        return currentLength;
    }

    public void setCurrentLength(long currentLength) {
        this.currentLength = currentLength;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getDownLoadState() {
        return downLoadState;
    }

    public void setDownLoadState(int downLoadState) {
        this.downLoadState = downLoadState;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    /**
     * Stored apart from currentLength and totalLength. Nothing here keeps the three in step, so
     * code that updates one must set the others itself.
     */
    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }
}
