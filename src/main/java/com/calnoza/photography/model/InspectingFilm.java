/*
 * Carries one sample of an order: id, status, version, final flag, cover and download URLs, size
 * and format strings, duration, creation time kept as a String, and a list of FilmDensity entries.
 * Accessors store and return values unchanged. Being Parcelable, it is flattened by writeToParcel
 * and rebuilt through CREATOR by the Parcel constructor, which must read the same values in the
 * same order.
 */
package com.calnoza.photography.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class InspectingFilm implements Parcelable {
  /** 样片ID */
  private int sampleId;
  /** 各等级的样版 */
  private List<FilmDensity> orderSampleSizeList;
  /** 预览图 */
  private String coverPageUrl;
  /** 样例格式 */
  private String sampleFormat;
  /** 样片大小 */
  private String sampleSize;
  /** 样片版本 */
  private String sampleVersion;
  /** 是否为最终版本 */
  private int isFinal;
  /** 订单号 */
  private String orderNo;
  /** 视频样片下载地址 */
  private String sampleUrl;
  /** 样片时长 */
  private int smapleDuration;
  /** 样片状态 */
  private int sampleStatus;
  /** 样片创建时间 */
  private String createTime;

  public String getCoverPageUrl() {
    return coverPageUrl;
  }

  public void setCoverPageUrl(String coverPageUrl) {
    this.coverPageUrl = coverPageUrl;
  }

  public String getCreateTime() {
    return this.createTime;
  }

  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }

  public int getIsFinal() {
    return this.isFinal;
  }

  public void setIsFinal(int isFinal) {
    this.isFinal = isFinal;
  }

  public String getOrderNo() {
    return this.orderNo;
  }

  public void setOrderNo(String orderNo) {
    this.orderNo = orderNo;
  }

  public String getSampleFormat() {
    return this.sampleFormat;
  }

  public void setSampleFormat(String sampleFormat) {
    this.sampleFormat = sampleFormat;
  }

  public int getSampleId() {
    return this.sampleId;
  }

  public void setSampleId(int sampleId) {
    this.sampleId = sampleId;
  }

  public String getSampleSize() {
    return this.sampleSize;
  }

  public void setSampleSize(String sampleSize) {
    this.sampleSize = sampleSize;
  }

  public int getSampleStatus() {
    return this.sampleStatus;
  }

  public void setSampleStatus(int sampleStatus) {
    this.sampleStatus = sampleStatus;
  }

  public String getSampleUrl() {
    return this.sampleUrl;
  }

  public void setSampleUrl(String sampleUrl) {
    this.sampleUrl = sampleUrl;
  }

  public String getSampleVersion() {
    return this.sampleVersion;
  }

  public void setSampleVersion(String sampleVersion) {
    this.sampleVersion = sampleVersion;
  }

  public int getSmapleDuration() {
    return this.smapleDuration;
  }

  public void setSmapleDuration(int smapleDuration) {
    this.smapleDuration = smapleDuration;
  }

  public List<FilmDensity> getOrderSampleSizeList() {
    return orderSampleSizeList;
  }

  /**
   * Stores the given list itself, so later changes made by the caller show in this object. In a
   * parcel it travels as a typed list: a null list comes back null, and each element is written
   * and rebuilt by FilmDensity itself.
   */
  public void setOrderSampleSizeList(List<FilmDensity> orderSampleSizeList) {
    this.orderSampleSizeList = orderSampleSizeList;
  }

  /**
   * Leaves every field at 0 or null for the setters to fill.
   */
  public InspectingFilm() {
  }

  @Override
  public int describeContents() {
    // Returns 0, since no field is a file descriptor.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The write order does not follow the field declarations. Parcel keeps no names, so each read
    // in the constructor below must match the type and position of this sequence; moving one write
    // without its read shifts every later value.
    dest.writeString(this.coverPageUrl);
    dest.writeString(this.createTime);
    dest.writeInt(this.isFinal);
    dest.writeString(this.orderNo);
    dest.writeString(this.sampleFormat);
    dest.writeInt(this.sampleId);
    dest.writeString(this.sampleSize);
    dest.writeInt(this.sampleStatus);
    dest.writeString(this.sampleUrl);
    dest.writeString(this.sampleVersion);
    dest.writeInt(this.smapleDuration);
    dest.writeTypedList(this.orderSampleSizeList);
  }

  protected InspectingFilm(Parcel in) {
    this.coverPageUrl = in.readString();
    this.createTime = in.readString();
    this.isFinal = in.readInt();
    this.orderNo = in.readString();
    this.sampleFormat = in.readString();
    this.sampleId = in.readInt();
    this.sampleSize = in.readString();
    this.sampleStatus = in.readInt();
    this.sampleUrl = in.readString();
    this.sampleVersion = in.readString();
    this.smapleDuration = in.readInt();
    // createTypedArrayList builds each element with FilmDensity.CREATOR, or returns null if a null
    // list was written.
    this.orderSampleSizeList = in.createTypedArrayList(FilmDensity.CREATOR);
  }

  /**
   * Android looks up this static field by the name CREATOR to rebuild instances; newArray only
   * allocates an array of nulls.
   */
  public static final Parcelable.Creator<InspectingFilm> CREATOR = new Parcelable.Creator<InspectingFilm>() {
    @Override
    public InspectingFilm createFromParcel(Parcel source) {
      return new InspectingFilm(source);
    }

    @Override
    public InspectingFilm[] newArray(int size) {
      return new InspectingFilm[size];
    }
  };
}
