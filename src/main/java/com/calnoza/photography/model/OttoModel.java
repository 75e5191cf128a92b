/*
 * Generic message holder pairing a String notice type with a payload of type T. The no-arg
 * constructor leaves both null, and the two-arg constructor sets both.
 */
package com.calnoza.photography.model;

/**
 * Otto发送消息实体类
 */
@SuppressWarnings("unused")
public class OttoModel<T> {
  private String noticeType;
  private T data;

  public OttoModel() {
  }

  public OttoModel(String noticeType, T data) {
    this.noticeType = noticeType;
    this.data = data;
  }

  public String getNoticeType() {
    return noticeType;
  }

  public void setNoticeType(String noticeType) {
    this.noticeType = noticeType;
  }

  public T getData() {
    return data;
  }

  public void setData(T data) {
    this.data = data;
  }
}
