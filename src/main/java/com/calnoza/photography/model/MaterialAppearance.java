/*
 * Pairs an int appearance mode with its name and the order number it belongs to, stored and
 * returned unchecked. Unlike InspectingFilm and OrderModel it is not Parcelable, so it cannot be
 * written to a Parcel as it stands.
 */
package com.calnoza.photography.model;

public class MaterialAppearance {
  /** 成片外观 */
  private int materialAppearanceMode;
  /** 成片外观名称 */
  private String materialAppearanceModeName;
  /** 订单号 */
  private String orderNo;

  public int getMaterialAppearanceMode() {
    return materialAppearanceMode;
  }

  public void setMaterialAppearanceMode(int materialAppearanceMode) {
    this.materialAppearanceMode = materialAppearanceMode;
  }

  public String getMaterialAppearanceModeName() {
    return materialAppearanceModeName;
  }

  public void setMaterialAppearanceModeName(String materialAppearanceModeName) {
    this.materialAppearanceModeName = materialAppearanceModeName;
  }

  public String getOrderNo() {
    return this.orderNo;
  }

  public void setOrderNo(String orderNo) {
    this.orderNo = orderNo;
  }
}
