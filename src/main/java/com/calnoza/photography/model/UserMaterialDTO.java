/*
 * Carries one material record between the app and the server: ids of the row, user, material and
 * order, urls and names, duration, size, status, a picture flag, creation date and coordinates.
 * The class has no logic. Boxed fields can be null when a value is absent, while primitive fields
 * fall back to 0 or false.
 */
package com.calnoza.photography.model;

/**
 * A material of the user's cloud space, as the API reads and writes it. Field names are the JSON keys.
 */
public class UserMaterialDTO {

    private int id;
    private int userId;
    private int materialId;
    private String orderNo;
    /**
     * Integer rather than int, so null can mean the material belongs to no activity. Unboxing a
     * null into an int throws NullPointerException, so check before comparing with ==.
     */
    private Integer activityId;
    private String materialUrl;
    private String materialName;
    private String materialDesc;
    private String coverpageUrl;
    private String fileName;
    private String url;
    /**
     * Boxed like activityId: it stays null when no duration is given, for example for a picture.
     */
    private Integer materialDuration;
    /**
     * size and creationDate are primitives, so a missing value reads as 0 and cannot be told apart
     * from a real 0.
     */
    private long size;
    private int status;
    /**
     * Defaults to false when unset. Its getter is isPicture, not getPicture.
     */
    private boolean picture;
    private long creationDate;
    /**
     * Boxed Doubles, so an absent location stays null instead of reading as 0.0, which is itself a
     * valid coordinate.
     */
    private Double longitude;
    private Double latitude;

    public UserMaterialDTO() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getMaterialId() {
        return materialId;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public Integer getActivityId() {
        return activityId;
    }

    public void setActivityId(Integer activityId) {
        this.activityId = activityId;
    }

    public String getMaterialUrl() {
        return materialUrl;
    }

    public void setMaterialUrl(String materialUrl) {
        this.materialUrl = materialUrl;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getMaterialDesc() {
        return materialDesc;
    }

    public void setMaterialDesc(String materialDesc) {
        this.materialDesc = materialDesc;
    }

    public String getCoverpageUrl() {
        return coverpageUrl;
    }

    public void setCoverpageUrl(String coverpageUrl) {
        this.coverpageUrl = coverpageUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getMaterialDuration() {
        return materialDuration;
    }

    public void setMaterialDuration(Integer materialDuration) {
        this.materialDuration = materialDuration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isPicture() {
        return picture;
    }

    public void setPicture(boolean picture) {
        this.picture = picture;
    }

    public long getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(long creationDate) {
        this.creationDate = creationDate;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }
}
