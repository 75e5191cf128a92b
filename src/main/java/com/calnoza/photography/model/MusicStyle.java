/*
 * Carries the music and text choices of one order, matched by orderNo: an int style with its name,
 * the song and singer as one string, the order message, the ending text of the film, and a
 * permission flag. Accessors store and return values with no checks, so strings may be null and
 * ints 0.
 */
package com.calnoza.photography.model;

public class MusicStyle {
  /** 音乐风格 */
  private int musicStyle;
  /** 音乐风格名称 */
  private String musicStyleName;
  /** 订单号 */
  private String orderNo;
  /** 订单留言 */
  private String orderWantToSay;
  /** 是否允许素材被用作宣传 */
  private int allowScreeningMaterial;
  /** 订单提交时候选定的歌曲及歌手 */
  private String musicSingerSong;
  /** 片尾播出文字 */
  private String filmEndingMessage;

  public int getMusicStyle() {
    return musicStyle;
  }

  public void setMusicStyle(int musicStyle) {
    this.musicStyle = musicStyle;
  }

  public String getMusicStyleName() {
    return musicStyleName;
  }

  public void setMusicStyleName(String musicStyleName) {
    this.musicStyleName = musicStyleName;
  }

  public String getOrderNo() {
    return this.orderNo;
  }

  public void setOrderNo(String orderNo) {
    this.orderNo = orderNo;
  }

  public String getOrderWantToSay() {
    return this.orderWantToSay;
  }

  public void setOrderWantToSay(String orderWantToSay) {
    this.orderWantToSay = orderWantToSay;
  }

  /**
   * Returned as the raw int; nothing here maps its values to allowed or refused.
   */
  public int getAllowScreeningMaterial() {
    return allowScreeningMaterial;
  }

  public void setAllowScreeningMaterial(int allowScreeningMaterial) {
    this.allowScreeningMaterial = allowScreeningMaterial;
  }

  public String getMusicSingerSong() {
    return musicSingerSong;
  }

  public void setMusicSingerSong(String musicSingerSong) {
    this.musicSingerSong = musicSingerSong;
  }

  public String getFilmEndingMessage() {
    return filmEndingMessage;
  }

  public void setFilmEndingMessage(String filmEndingMessage) {
    this.filmEndingMessage = filmEndingMessage;
  }
}
