/*
 * Holds one special activity as seventeen plain fields with getters and setters and no logic of
 * its own. The @Parcel annotation and the @ParcelConstructor constructor tie it to
 * ActivityModel$$Parcelable. That class's write reads the fields directly, and its read rebuilds
 * an instance by passing all seventeen values to that constructor in a fixed order.
 */
package com.calnoza.photography.model;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

/**
 * 特殊活动model.
 */
@Parcel
public class ActivityModel {
    /**
     * Fields are package-private because ActivityModel$$Parcelable, in the same package, reads
     * them directly; making them private would stop its write from compiling.
     */
    int id;
    String name;
    long startTime;
    long endTime;
    String submitEventCode;
    int status;
    String specialCooperationCode;
    float materialLimit;
    long createTime;
    long updateTime;
    /**
     * activityTask and nextActivityTask are parcelled through ActivityTask$$Parcelable with the
     * shared identity map.
     */
    ActivityTask activityTask;
    ActivityTask nextActivityTask;
    /**
     * Holds a single OrderItem, parcelled with writeParcelable rather than through the identity
     * map.
     */
    OrderItem orders;
    long materialSize;
    /**
     * Crosses a parcel as an int, 1 or 0.
     */
    boolean joinActivity;
    String htmlUrl;
    int selected;

    /**
     * Leaves every field at its Java default of zero, false or null; the parcel reader never uses
     * this constructor.
     */
    public ActivityModel() {

    }

    /**
     * ActivityModel$$Parcelable.read calls this with arguments in exactly this order, so adding,
     * removing or reordering parameters must be matched there. Each argument is stored as given,
     * with no checks.
     */
    @ParcelConstructor
    public ActivityModel(int id, String name, long startTime, long endTime, String submitEventCode, int status, String specialCooperationCode, float materialLimit, long createTime, long updateTime, ActivityTask activityTask, ActivityTask nextActivityTask, OrderItem orders, long materialSize, boolean joinActivity, String htmlUrl,int selected) {
        this.id = id;
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
        this.submitEventCode = submitEventCode;
        this.status = status;
        this.specialCooperationCode = specialCooperationCode;
        this.materialLimit = materialLimit;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.activityTask = activityTask;
        this.nextActivityTask = nextActivityTask;
        this.orders = orders;
        this.materialSize = materialSize;
        this.joinActivity = joinActivity;
        this.htmlUrl = htmlUrl;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getSubmitEventCode() {
        return submitEventCode;
    }

    public void setSubmitEventCode(String submitEventCode) {
        this.submitEventCode = submitEventCode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSpecialCooperationCode() {
        return specialCooperationCode;
    }

    public void setSpecialCooperationCode(String specialCooperationCode) {
        this.specialCooperationCode = specialCooperationCode;
    }

    public float getMaterialLimit() {
        return materialLimit;
    }

    public void setMaterialLimit(float materialLimit) {
        this.materialLimit = materialLimit;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public ActivityTask getActivityTask() {
        return activityTask;
    }

    public void setActivityTask(ActivityTask activityTask) {
        this.activityTask = activityTask;
    }

    /**
     * Returns the stored OrderItem itself, not a copy, so changes made through it show in this
     * model.
     */
    public OrderItem getOrders() {
        return orders;
    }

    public void setOrders(OrderItem orders) {
        this.orders = orders;
    }

    public long getMaterialSize() {
        return materialSize;
    }

    public void setMaterialSize(long materialSize) {
        this.materialSize = materialSize;
    }

    public boolean isJoinActivity() {
        return joinActivity;
    }

    public void setJoinActivity(boolean joinActivity) {
        this.joinActivity = joinActivity;
    }

    public ActivityTask getNextActivityTask() {
        return nextActivityTask;
    }

    public void setNextActivityTask(ActivityTask nextActivityTask) {
        this.nextActivityTask = nextActivityTask;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public int getSelected() {
        return selected;
    }

    /**
     * Stored as given with no range check, and written and read as a plain int.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }
}
