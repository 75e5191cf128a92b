/*
 * Describes a discount coupon and makes it Parcelable by hand. writeToParcel and the Parcel
 * constructor must handle the thirteen fields in the same order with matching types. A Parcel
 * carries no field names, so any mismatch misreads every later value. Nullable Integer fields pass
 * through writeValue and readValue, which keep null, and booleans pass as single bytes.
 */
package com.calnoza.photography.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 代金券model
 */
public class Coupon implements Parcelable {

    /**
     * This boxed Integer, like discountCouponType and residueDays, may be null, unlike the
     * primitive float and long fields, which default to zero.
     */
    private Integer discountCouponUserId;
    private String discountCouponName;
    private String discountCouponCode;
    private Integer discountCouponType;
    private float discountCouponDiscount;
    private long maturityTime;
    private Integer residueDays;
    private boolean isAvailable;//是否可用
    private boolean isSelected;//是否被选中
    private float discountPrice;//优惠价格
    private float targetAmount;//使用优惠券条件
    private float discountAmount;//代金券使用多少钱
    private String discountCouponDescription; //代金券描述

    public Integer getDiscountCouponUserId() {
        return discountCouponUserId;
    }

    public void setDiscountCouponUserId(Integer discountCouponUserId) {
        this.discountCouponUserId = discountCouponUserId;
    }

    public String getDiscountCouponName() {
        return discountCouponName;
    }

    public void setDiscountCouponName(String discountCouponName) {
        this.discountCouponName = discountCouponName;
    }

    public String getDiscountCouponCode() {
        return discountCouponCode;
    }

    public void setDiscountCouponCode(String discountCouponCode) {
        this.discountCouponCode = discountCouponCode;
    }

    public Integer getDiscountCouponType() {
        return discountCouponType;
    }

    public void setDiscountCouponType(Integer discountCouponType) {
        this.discountCouponType = discountCouponType;
    }

    public float getDiscountCouponDiscount() {
        return discountCouponDiscount;
    }

    public void setDiscountCouponDiscount(float discountCouponDiscount) {
        this.discountCouponDiscount = discountCouponDiscount;
    }

    public long getMaturityTime() {
        return maturityTime;
    }

    public void setMaturityTime(long maturityTime) {
        this.maturityTime = maturityTime;
    }

    public Integer getResidueDays() {
        return residueDays;
    }

    public void setResidueDays(Integer residueDays) {
        this.residueDays = residueDays;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    /**
     * Writes the isAvailable field read by isAvailable(); setSelected below does the same for
     * isSelected.
     */
    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public float getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(float discountPrice) {
        this.discountPrice = discountPrice;
    }

    public float getTargetAmount() {
        return targetAmount;
    }

    public void setTargetAmount(float targetAmount) {
        this.targetAmount = targetAmount;
    }

    public float getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(float discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getDiscountCouponDescription() {
        return discountCouponDescription;
    }

    public void setDiscountCouponDescription(String discountCouponDescription) {
        this.discountCouponDescription = discountCouponDescription;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag before the value, so a null Integer survives the round
        // trip; readValue in the constructor must read it at the same position.
        dest.writeValue(this.discountCouponUserId);
        dest.writeString(this.discountCouponName);
        dest.writeString(this.discountCouponCode);
        dest.writeValue(this.discountCouponType);
        dest.writeFloat(this.discountCouponDiscount);
        dest.writeLong(this.maturityTime);
        dest.writeValue(this.residueDays);
        // Booleans go out as one byte, 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte(this.isAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.discountPrice);
        dest.writeFloat(this.targetAmount);
        dest.writeFloat(this.discountAmount);
        dest.writeString(this.discountCouponDescription);
    }

    /**
     * Leaves the Integer fields and strings null and the numbers at zero.
     */
    public Coupon() {
    }

    /**
     * Reads fields back in writeToParcel's order, so adding a field means adding it at the same
     * position in both.
     */
    protected Coupon(Parcel in) {
        // readValue needs a class loader to resolve the tagged type, and Integer's loader suffices
        // for a boxed Integer. The cast back is needed because readValue returns Object.
        this.discountCouponUserId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.discountCouponName = in.readString();
        this.discountCouponCode = in.readString();
        this.discountCouponType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.discountCouponDiscount = in.readFloat();
        this.maturityTime = in.readLong();
        this.residueDays = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isAvailable = in.readByte() != 0;
        this.isSelected = in.readByte() != 0;
        this.discountPrice = in.readFloat();
        this.targetAmount = in.readFloat();
        this.discountAmount = in.readFloat();
        this.discountCouponDescription = in.readString();
    }

    /**
     * Android rebuilds a Coupon from a parcel through this static field named CREATOR, which
     * delegates to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<Coupon> CREATOR = new Parcelable.Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel source) {
            return new Coupon(source);
        }

        @Override
        public Coupon[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new Coupon[size];
        }
    };
}
