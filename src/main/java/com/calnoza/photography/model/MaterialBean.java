/*
 * Follows one picked or cloud-stored file through the upload flow. It records where the file lives
 * locally and in storage, its order and activity links, its media facts, and its upload progress
 * and state. The plain fields travel between screens through writeToParcel and the Parcel
 * constructor, which must list them in one order. The four transient members hold live callbacks
 * and the running task, so they are lost whenever the bean is parcelled and must be set again on
 * the receiving side.
 */
package com.calnoza.photography.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calnoza.photography.listener.ItemStateChangeListener;
import com.calnoza.photography.listener.TaskCallback;

/**
 * A picture or video picked for an order or stored in the cloud space, with its upload state.
 * updateState: 0 not uploaded, 1 uploading, 2 uploaded, 3 paused, 4 failed. The listeners, callback and
 * task live only in memory; they are neither parcelled nor serialised.
 */
public class MaterialBean implements Parcelable {

    /**
     * materialId and userMaterialId are two separate ints, parcelled as plain ints, so an unset
     * one reads 0 on both sides of a Parcel.
     */
    private int materialId;
    private int userMaterialId;
    private String orderNo;
    private String path;
    private String name;
    private String filmName;
    /** key of the material within its order */
    private String orderMaterialName;
    private String ossMaterialLocation;
    private String materialDesc;
    private String folderPath;
    private String ext;
    /** serial of the upload executor; uploads of one serial run one after another */
    private String finalSerial;
    private int activityId;
    private int progress;
    /**
     * Read with the codes in the class comment. A new bean starts at 0, which is the not-uploaded
     * state.
     */
    private int updateState;
    private int position;
    private int status;
    private long size;
    private long date;
    /** video length in ms; null when unknown */
    private Integer duration;
    /**
     * Boxed Doubles, so a missing location is null rather than 0.0, which would be a real point on
     * the map. writeValue keeps that null across a Parcel.
     */
    private Double longitude;
    private Double latitude;
    /**
     * Every boolean defaults to false, so a new bean is a picture that is unselected, not
     * editable, not completed, not tied to an activity and not marked deleted.
     */
    private boolean video;
    private boolean selected;
    private boolean editble;
    private boolean completed;
    private boolean activity;
    private boolean delete;
    /**
     * After a bean is rebuilt from a Parcel these members are null. Code that reports progress
     * must check for null or attach fresh listeners before an upload continues.
     */
    private transient TaskCallback taskCallback;
    private transient ItemStateChangeListener itemProgressListener;
    private transient ItemStateChangeListener progressControllerStateChangeListener;
    /** the running upload task (an ossmanager.PauseableUploadTask) */
    private transient Object task;

    /**
     * Leaves every field at its default: updateState 0, progress 0, every reference null. The
     * Parcel constructor below is the other way to build a bean.
     */
    public MaterialBean() {
    }

    public int getMaterialId() {
        return materialId;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public int getUserMaterialId() {
        return userMaterialId;
    }

    public void setUserMaterialId(int userMaterialId) {
        this.userMaterialId = userMaterialId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFilmName() {
        return filmName;
    }

    public void setFilmName(String filmName) {
        this.filmName = filmName;
    }

    public String getOrderMaterialName() {
        return orderMaterialName;
    }

    public void setOrderMaterialName(String orderMaterialName) {
        this.orderMaterialName = orderMaterialName;
    }

    public String getOssMaterialLocation() {
        return ossMaterialLocation;
    }

    public void setOssMaterialLocation(String ossMaterialLocation) {
        this.ossMaterialLocation = ossMaterialLocation;
    }

    public String getMaterialDesc() {
        return materialDesc;
    }

    public void setMaterialDesc(String materialDesc) {
        this.materialDesc = materialDesc;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getFinalSerial() {
        return finalSerial;
    }

    public void setFinalSerial(String finalSerial) {
        this.finalSerial = finalSerial;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Stores the value with no range check and does not touch updateState, so the two can disagree
     * until the caller sets both.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getUpdateState() {
        return updateState;
    }

    /**
     * Setting the state notifies nobody. Whoever changes it must tell itemProgressListener or the
     * controller listener themselves.
     */
    public void setUpdateState(int updateState) {
        this.updateState = updateState;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    /**
     * Returns the boxed value, so unboxing it straight into an int throws a NullPointerException
     * when the length is unknown.
     */
    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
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

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEditble() {
        return editble;
    }

    public void setEditble(boolean editble) {
        this.editble = editble;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isActivity() {
        return activity;
    }

    public void setActivity(boolean activity) {
        this.activity = activity;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public TaskCallback getTaskCallback() {
        return taskCallback;
    }

    public void setTaskCallback(TaskCallback taskCallback) {
        this.taskCallback = taskCallback;
    }

    public ItemStateChangeListener getItemProgressListener() {
        return itemProgressListener;
    }

    public void setItemProgressListener(ItemStateChangeListener itemProgressListener) {
        this.itemProgressListener = itemProgressListener;
    }

    public ItemStateChangeListener getProgressControllerStateChangeListener() {
        return progressControllerStateChangeListener;
    }

    public void setProgressControllerStateChangeListener(ItemStateChangeListener progressControllerStateChangeListener) {
        this.progressControllerStateChangeListener = progressControllerStateChangeListener;
    }

    /**
     * Typed as Object, so callers cast it back to the task class they stored. A wrong cast fails
     * only at run time.
     */
    public Object getTask() {
        return task;
    }

    public void setTask(Object task) {
        this.task = task;
    }

    @Override
    public String toString() {
        // Shows only six fields, those that identify a material and its upload progress, so ids,
        // sizes and listeners stay out of log lines.
        return "MaterialBean{orderNo=" + orderNo + ", name=" + name + ", path=" + path
                + ", orderMaterialName=" + orderMaterialName + ", updateState=" + updateState
                + ", progress=" + progress + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format and must match the constructor exactly: 2 ints, 10
        // strings, 5 ints, 2 longs, 3 values and 6 bytes.
        dest.writeInt(this.materialId);
        dest.writeInt(this.userMaterialId);
        dest.writeString(this.orderNo);
        dest.writeString(this.path);
        dest.writeString(this.name);
        dest.writeString(this.filmName);
        dest.writeString(this.orderMaterialName);
        dest.writeString(this.ossMaterialLocation);
        dest.writeString(this.materialDesc);
        dest.writeString(this.folderPath);
        dest.writeString(this.ext);
        dest.writeString(this.finalSerial);
        dest.writeInt(this.activityId);
        dest.writeInt(this.progress);
        dest.writeInt(this.updateState);
        dest.writeInt(this.position);
        dest.writeInt(this.status);
        dest.writeLong(this.size);
        dest.writeLong(this.date);
        // writeValue tags each boxed value with its type, so a null duration or coordinate is
        // written as null and read back as null instead of 0.
        dest.writeValue(this.duration);
        dest.writeValue(this.longitude);
        dest.writeValue(this.latitude);
        // Each boolean becomes one byte, 1 for true and 0 for false, read back in the same order
        // below.
        dest.writeByte(this.video ? (byte) 1 : (byte) 0);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.editble ? (byte) 1 : (byte) 0);
        dest.writeByte(this.completed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.activity ? (byte) 1 : (byte) 0);
        dest.writeByte(this.delete ? (byte) 1 : (byte) 0);
    }

    /**
     * Rebuilds a bean in the exact order writeToParcel used. The callbacks and task are not in the
     * stream and stay null.
     */
    protected MaterialBean(Parcel in) {
        this.materialId = in.readInt();
        this.userMaterialId = in.readInt();
        this.orderNo = in.readString();
        this.path = in.readString();
        this.name = in.readString();
        this.filmName = in.readString();
        this.orderMaterialName = in.readString();
        this.ossMaterialLocation = in.readString();
        this.materialDesc = in.readString();
        this.folderPath = in.readString();
        this.ext = in.readString();
        this.finalSerial = in.readString();
        this.activityId = in.readInt();
        this.progress = in.readInt();
        this.updateState = in.readInt();
        this.position = in.readInt();
        this.status = in.readInt();
        this.size = in.readLong();
        this.date = in.readLong();
        // readValue returns Object, so each value is cast back to Integer or Double. A value
        // written as null comes back null and passes the cast.
        this.duration = (Integer) in.readValue(Integer.class.getClassLoader());
        this.longitude = (Double) in.readValue(Double.class.getClassLoader());
        this.latitude = (Double) in.readValue(Double.class.getClassLoader());
        this.video = in.readByte() != 0;
        this.selected = in.readByte() != 0;
        this.editble = in.readByte() != 0;
        this.completed = in.readByte() != 0;
        this.activity = in.readByte() != 0;
        this.delete = in.readByte() != 0;
    }

    /**
     * Android finds CREATOR by name to rebuild beans, for example from a list of them put in an
     * Intent. newArray gives the typed array for such lists.
     */
    public static final Parcelable.Creator<MaterialBean> CREATOR = new Parcelable.Creator<MaterialBean>() {
        @Override
        public MaterialBean createFromParcel(Parcel source) {
            return new MaterialBean(source);
        }

        @Override
        public MaterialBean[] newArray(int size) {
            return new MaterialBean[size];
        }
    };
}
