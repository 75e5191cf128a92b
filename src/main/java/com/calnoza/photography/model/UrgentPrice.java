/*
 * Pairs a delivery period with a price and makes the pair Parcelable so Android can pass it
 * between components.
 */
package com.calnoza.photography.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UrgentPrice implements Parcelable{

	private int deliveryPeriod;

	private float price;

	public int getDeliveryPeriod() {
		return deliveryPeriod;
	}

	public void setDeliveryPeriod(int deliveryPeriod) {
		this.deliveryPeriod = deliveryPeriod;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The int is written before the float, and the Parcel constructor must read them back in
		// that same order.
		dest.writeInt(this.deliveryPeriod);
		dest.writeFloat(this.price);
	}

	public UrgentPrice() {
	}

	/**
	 * Reads the period then the price, mirroring writeToParcel.
	 */
	protected UrgentPrice(Parcel in) {
		this.deliveryPeriod = in.readInt();
		this.price = in.readFloat();
	}

	/**
	 * Android looks up this static CREATOR by name to rebuild UrgentPrice objects and arrays from
	 * a Parcel.
	 */
	public static final Parcelable.Creator<UrgentPrice> CREATOR = new Parcelable.Creator<UrgentPrice>() {
		@Override
		public UrgentPrice createFromParcel(Parcel source) {return new UrgentPrice(source);}

		@Override
		public UrgentPrice[] newArray(int size) {return new UrgentPrice[size];}
	};
}
