/*
 * Carries the amount, time and type of a payment and can pass between Android components through a
 * Parcel, for example as an Intent extra. writeToParcel and the Parcel constructor must use the
 * same field order (double, long, int). Changing one without the other misreads every field after
 * the change.
 */
package com.calnoza.photography.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How an order was paid: amount, time and payType (1 to 5).
 */
public class PaymentModel implements Parcelable {

    private double payAmount;
    private long payTime;
    private int payType;

    public PaymentModel() {
    }

    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.payAmount);
        dest.writeLong(this.payTime);
        dest.writeInt(this.payType);
    }

    /**
     * Reached only through CREATOR. It reads the fields back in exactly the order writeToParcel
     * wrote them: payAmount, payTime, then payType.
     */
    protected PaymentModel(Parcel in) {
        this.payAmount = in.readDouble();
        this.payTime = in.readLong();
        this.payType = in.readInt();
    }

    public static final Parcelable.Creator<PaymentModel> CREATOR = new Parcelable.Creator<PaymentModel>() {
        @Override
        public PaymentModel createFromParcel(Parcel source) {
            return new PaymentModel(source);
        }

        @Override
        public PaymentModel[] newArray(int size) {
            return new PaymentModel[size];
        }
    };
}
