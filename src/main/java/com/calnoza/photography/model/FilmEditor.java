/*
 * Models a film editor's profile and makes it Parcelable by hand. The profile includes price
 * fields, tag and work-experience string lists, and lists of sample and urgent-price entries.
 * writeToParcel defines the wire order, which differs from the field declaration order, and the
 * Parcel constructor must read in exactly that order. The object lists use writeTypedList, so
 * MovieSimple and UrgentPrice must be Parcelable and expose a CREATOR. biddingType is an Integer
 * that both constructors start at 1, and it travels last through writeValue so that null can pass.
 */
package com.calnoza.photography.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 剪辑师
 */

public class FilmEditor implements Parcelable {

    /**
     * id and editorId are separate ints, and both are written, id first.
     */
    private int id;
    private int editorId;
    private String autoBidMessage;
    private String auditComment;
    private String avatar;
    private String description;
    private String blurb;
    private int collectCount;
    private int editorLevel;
    private String editorName;
    private int editorStatus;
    private String experience;
    /**
     * Carried as an int in the parcel, while isCollect is carried as a byte.
     */
    private int isApprove;
    private boolean isCollect;
    private float star;
    /**
     * unitPrice is a double while price and discountPrice are floats, and the parcel uses
     * writeDouble and writeFloat to match.
     */
    private double unitPrice;
    /**
     * Boxed so it can hold null, and getBiddingType returns that null as is.
     */
    private Integer biddingType;
    private float price;
    private float discountPrice;
    private int sampleCount;
    private ArrayList<String> tagList;
    private ArrayList<String> workExperienceList;
    private ArrayList<MovieSimple> editorSampleList;
    private ArrayList<UrgentPrice> urgentPriceList;

    /**
     * biddingType starts at 1 and every other field keeps its Java default, so the lists are null
     * until set.
     */
    public FilmEditor() {
        biddingType = 1;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAutoBidMessage() {
        return autoBidMessage;
    }

    public void setAutoBidMessage(String autoBidMessage) {
        this.autoBidMessage = autoBidMessage;
    }

    public String getAuditComment() {
        return auditComment;
    }

    public void setAuditComment(String auditComment) {
        this.auditComment = auditComment;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBlurb() {
        return blurb;
    }

    public void setBlurb(String blurb) {
        this.blurb = blurb;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public int getEditorLevel() {
        return editorLevel;
    }

    public void setEditorLevel(int editorLevel) {
        this.editorLevel = editorLevel;
    }

    public String getEditorName() {
        return editorName;
    }

    public void setEditorName(String editorName) {
        this.editorName = editorName;
    }

    public int getEditorStatus() {
        return editorStatus;
    }

    public void setEditorStatus(int editorStatus) {
        this.editorStatus = editorStatus;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public int getIsApprove() {
        return isApprove;
    }

    public void setIsApprove(int isApprove) {
        this.isApprove = isApprove;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        this.star = star;
    }

    /**
     * Returns the stored list itself, so changes by the caller show in this editor; the other list
     * getters behave the same way.
     */
    public ArrayList<String> getTagList() {
        return tagList;
    }

    public void setTagList(ArrayList<String> tagList) {
        this.tagList = tagList;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public ArrayList<String> getWorkExperienceList() {
        return workExperienceList;
    }

    public void setWorkExperienceList(ArrayList<String> workExperienceList) {
        this.workExperienceList = workExperienceList;
    }

    public ArrayList<MovieSimple> getEditorSampleList() {
        return editorSampleList;
    }

    public void setEditorSampleList(ArrayList<MovieSimple> editorSampleList) {
        this.editorSampleList = editorSampleList;
    }

    public int getSampleCount() {
        return sampleCount;
    }

    public void setSampleCount(int sampleCount) {
        this.sampleCount = sampleCount;
    }

    public ArrayList<UrgentPrice> getUrgentPriceList() {
        return urgentPriceList;
    }

    public void setUrgentPriceList(ArrayList<UrgentPrice> urgentPriceList) {
        this.urgentPriceList = urgentPriceList;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getEditorId() {
        return editorId;
    }

    public void setEditorId(int editorId) {
        this.editorId = editorId;
    }

    /**
     * May return null if null was set or arrived in a parcel, and unboxing that into an int throws
     * NullPointerException.
     */
    public Integer getBiddingType() {
        return biddingType;
    }

    public void setBiddingType(Integer biddingType) {
        this.biddingType = biddingType;
    }

    public float getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(float discountPrice) {
        this.discountPrice = discountPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.editorId);
        dest.writeString(this.autoBidMessage);
        dest.writeString(this.auditComment);
        dest.writeString(this.avatar);
        dest.writeString(this.description);
        dest.writeString(this.blurb);
        dest.writeInt(this.collectCount);
        dest.writeInt(this.editorLevel);
        dest.writeString(this.editorName);
        dest.writeInt(this.editorStatus);
        dest.writeString(this.experience);
        dest.writeInt(this.isApprove);
        // isCollect goes out as a byte, 1 or 0, and is read back with any nonzero byte meaning
        // true.
        dest.writeByte(this.isCollect ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.star);
        // tagList is written between star and unitPrice rather than in declaration order, and the
        // constructor reads it at the same position.
        dest.writeStringList(this.tagList);
        dest.writeDouble(this.unitPrice);
        dest.writeFloat(this.price);
        dest.writeFloat(this.discountPrice);
        dest.writeStringList(this.workExperienceList);
        // writeTypedList writes each MovieSimple's own writeToParcel output. A null list is
        // written as a length of -1 and comes back null from createTypedArrayList.
        dest.writeTypedList(this.editorSampleList);
        dest.writeInt(this.sampleCount);
        dest.writeTypedList(this.urgentPriceList);
        // Written last with a type tag so that a null Integer survives.
        dest.writeValue(this.biddingType);
    }

    protected FilmEditor(Parcel in) {
        // Sets the same starting value as the no-arg constructor; the value read at the end of
        // this constructor then takes its place.
        this.biddingType = 1;
        this.id = in.readInt();
        this.editorId = in.readInt();
        this.autoBidMessage = in.readString();
        this.auditComment = in.readString();
        this.avatar = in.readString();
        this.description = in.readString();
        this.blurb = in.readString();
        this.collectCount = in.readInt();
        this.editorLevel = in.readInt();
        this.editorName = in.readString();
        this.editorStatus = in.readInt();
        this.experience = in.readString();
        this.isApprove = in.readInt();
        this.isCollect = in.readByte() != 0;
        this.star = in.readFloat();
        // createStringArrayList returns a new ArrayList, or null when a null list was written.
        this.tagList = in.createStringArrayList();
        this.unitPrice = in.readDouble();
        this.price = in.readFloat();
        this.discountPrice = in.readFloat();
        this.workExperienceList = in.createStringArrayList();
        this.editorSampleList = in.createTypedArrayList(MovieSimple.CREATOR);
        this.sampleCount = in.readInt();
        this.urgentPriceList = in.createTypedArrayList(UrgentPrice.CREATOR);
        // Reads back whatever writeValue stored, including null. The cast is needed because
        // readValue returns Object.
        this.biddingType = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild a FilmEditor, and it
     * delegates to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<FilmEditor> CREATOR = new Parcelable.Creator<FilmEditor>() {
        @Override
        public FilmEditor createFromParcel(Parcel source) {
            return new FilmEditor(source);
        }

        @Override
        public FilmEditor[] newArray(int size) {
            return new FilmEditor[size];
        }
    };
}
