/*
 * Holds one refund's details for an order: its price, reason, remark, status and a list of
 * RefundModel steps. It moves them through an Android Parcel. writeToParcel and the protected
 * Parcel constructor must handle the ten fields in the same order and type, because a Parcel
 * stores bare values and one shifted read corrupts every later field. The list is delegated to
 * RefundModel's own CREATOR, so that class's parcel order is nested inside this one.
 */
package com.calnoza.photography.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RefundDetailModel implements Parcelable {

    private int id;
    private String orderNo;
    private float refundPrice;
    private String refundPromptMsg;
    private int refundReasonCode;
    private String refundReasonName;
    private String refundRemarkMsg;
    private String refundStatus;
    private int refundStatusCode;
    /**
     * The getter and setter pass the same list reference with no copy, so changes made through
     * either show up in the other and in what writeToParcel later writes.
     */
    private List<RefundModel> orderRefundTaskDTOList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public float getRefundPrice() {
        return refundPrice;
    }

    public void setRefundPrice(float refundPrice) {
        this.refundPrice = refundPrice;
    }

    public String getRefundPromptMsg() {
        return refundPromptMsg;
    }

    public void setRefundPromptMsg(String refundPromptMsg) {
        this.refundPromptMsg = refundPromptMsg;
    }

    public int getRefundReasonCode() {
        return refundReasonCode;
    }

    public void setRefundReasonCode(int refundReasonCode) {
        this.refundReasonCode = refundReasonCode;
    }

    public String getRefundReasonName() {
        return refundReasonName;
    }

    public void setRefundReasonName(String refundReasonName) {
        this.refundReasonName = refundReasonName;
    }

    public String getRefundRemarkMsg() {
        return refundRemarkMsg;
    }

    public void setRefundRemarkMsg(String refundRemarkMsg) {
        this.refundRemarkMsg = refundRemarkMsg;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }

    public int getRefundStatusCode() {
        return refundStatusCode;
    }

    public void setRefundStatusCode(int refundStatusCode) {
        this.refundStatusCode = refundStatusCode;
    }

    public List<RefundModel> getOrderRefundTaskDTOList() {
        return orderRefundTaskDTOList;
    }

    public void setOrderRefundTaskDTOList(List<RefundModel> orderRefundTaskDTOList) {
        this.orderRefundTaskDTOList = orderRefundTaskDTOList;
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are written, which matches the fields here: primitives,
        // Strings and a list of RefundModel, whose own fields are primitives and Strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.orderNo);
        dest.writeFloat(this.refundPrice);
        dest.writeString(this.refundPromptMsg);
        dest.writeInt(this.refundReasonCode);
        dest.writeString(this.refundReasonName);
        dest.writeString(this.refundRemarkMsg);
        dest.writeString(this.refundStatus);
        dest.writeInt(this.refundStatusCode);
        // Written last, after refundStatusCode. A null list is written as a -1 length marker and
        // comes back as null, while an empty list comes back empty.
        dest.writeTypedList(this.orderRefundTaskDTOList);
    }

    /**
     * Builds the object through setters, so the numbers start at zero and the strings and list
     * start null.
     */
    public RefundDetailModel() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them, so adding a field means
     * inserting its write and its read at the same position in both methods.
     */
    protected RefundDetailModel(Parcel in) {
        this.id = in.readInt();
        this.orderNo = in.readString();
        this.refundPrice = in.readFloat();
        this.refundPromptMsg = in.readString();
        this.refundReasonCode = in.readInt();
        this.refundReasonName = in.readString();
        this.refundRemarkMsg = in.readString();
        this.refundStatus = in.readString();
        this.refundStatusCode = in.readInt();
        this.orderRefundTaskDTOList = in.createTypedArrayList(RefundModel.CREATOR);
    }

    /**
     * Android looks up this static field by name to rebuild the object from a Parcel; newArray
     * only allocates an array of nulls of the requested size.
     */
    public static final Creator<RefundDetailModel> CREATOR = new Creator<RefundDetailModel>() {
        @Override
        public RefundDetailModel createFromParcel(Parcel source) {
            return new RefundDetailModel(source);
        }

        @Override
        public RefundDetailModel[] newArray(int size) {
            return new RefundDetailModel[size];
        }
    };
}
