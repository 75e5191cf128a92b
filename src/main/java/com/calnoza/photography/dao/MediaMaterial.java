/*
 * Holds one media file tied to an order: its remote and local locations, folder, type, duration,
 * size, and download state and progress. It is both an ORMLite row in tab_media_material, keyed by
 * bucketName, and a Parceler type. The same object can therefore be saved to the database and
 * passed between Android components through MediaMaterial$$Parcelable.
 */
package com.calnoza.photography.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

/**
 * 多媒体信息
 */
@Parcel
@DatabaseTable(tableName = "tab_media_material")
public class MediaMaterial {
    /**
     * Not the key, even though it comes first; the id column is bucketName below. useGetSet makes
     * ORMLite read and write each field through its getter and setter, so every field needs a
     * matching pair.
     */
    @DatabaseField(useGetSet = true)
    String remoteUrl;

    /** 本地存储路径 */
    @DatabaseField(useGetSet = true)
    String filePath;

    /** 当前下载的订单 */
    @DatabaseField(useGetSet = true)
    String orderNo;

    @DatabaseField(useGetSet = true)
    String folderUrl;//所在文件夹路径

    /**
     * Primary key, so two objects with the same bucketName map to the same stored row.
     */
    @DatabaseField(id = true, useGetSet = true)
    String bucketName;//对象key

    @DatabaseField(defaultValue = "0", useGetSet = true)
    int state;//下载状态

    @DatabaseField(defaultValue = "0", useGetSet = true)
    int materialType;//素材类型
    @DatabaseField(useGetSet = true)
    String fileName;//文件名称
    @DatabaseField(defaultValue = "0", useGetSet = true)
    int duration;//文件时间
    @DatabaseField(defaultValue = "0", useGetSet = true)
    long size;//文件大小
    /**
     * Left out of the Parcel constructor, so MediaMaterial$$Parcelable writes it last and sets it
     * on the field after construction.
     */
    @DatabaseField(defaultValue = "0", useGetSet = true)
    int currentProgress;  //进度


    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getFolderUrl() {
        return folderUrl;
    }

    public void setFolderUrl(String folderUrl) {
        this.folderUrl = folderUrl;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getMaterialType() {
        return materialType;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    /**
     * ORMLite builds rows with this no-argument constructor, then fills the fields through the
     * setters.
     */
    public MediaMaterial(){}

    /**
     * Parceler builds objects through this constructor. Its parameter list and order must match
     * what MediaMaterial$$Parcelable.read passes.
     */
    @ParcelConstructor
    public MediaMaterial(String remoteUrl, String filePath, String orderNo, String folderUrl, String bucketName, int state, int materialType, String fileName, int duration, long size) {
        this.remoteUrl = remoteUrl;
        this.filePath = filePath;
        this.orderNo = orderNo;
        this.folderUrl = folderUrl;
        this.bucketName = bucketName;
        this.state = state;
        this.materialType = materialType;
        this.fileName = fileName;
        this.duration = duration;
        this.size = size;
    }

    /**
     * Leaves out currentProgress.
     */
    @Override
    public String toString() {
        return "MediaMaterial{" +
                "remoteUrl='" + remoteUrl + '\'' +
                ", filePath='" + filePath + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", folderUrl='" + folderUrl + '\'' +
                ", bucketName='" + bucketName + '\'' +
                ", state=" + state +
                ", materialType=" + materialType +
                ", fileName='" + fileName + '\'' +
                ", duration=" + duration +
                ", size=" + size +
                '}';
    }
}
