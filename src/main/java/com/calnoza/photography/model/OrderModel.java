/*
 * Holds one order: identity and title fields, theme, status and process codes, int flags such as
 * isPay and isUrgent, float prices, cover URLs, a list of SampleFilm entries and a single accepted
 * SampleFilm. Accessors store and return values unchanged, except getExpectDateTitle, which
 * substitutes a fallback text. writeToParcel and the Parcel constructor must stay in step field
 * for field, because CREATOR rebuilds each instance by reading back exactly the sequence that was
 * written.
 */
package com.calnoza.photography.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.springframework.util.StringUtils;

/**
 * 订单实体类
 */
public class OrderModel implements Parcelable {
    private String orderNo;
    private String filmTitle;
    private int filmTheme;
    private String filmThemeTitle;
    private int userId;
    /**
     * Kept as a long and parceled with writeLong and readLong, unlike InspectingFilm, which holds
     * its createTime as a String; changing the type means changing both parcel methods.
     */
    private long createTime;
    private int orderStatus;
    /**
     * Parceled with writeTypedList, so null stays null after the round trip and each element goes
     * through SampleFilm's own write and CREATOR. The getter returns this same ArrayList, so
     * changes a caller makes to it show up in this object.
     */
    private ArrayList<SampleFilm> orderSampleListDTOList;
    /**
     * Parceled with writeParcelable, which records the object's class name before its fields,
     * whereas the list above relies on SampleFilm.CREATOR alone.
     */
    private SampleFilm acceptOrderSampleListDTO;
    private int orderProcess;
    private int makePeriod;
    private int isEvaluate;
    private int isPay;
    private int hasUnReadSample;
    private String giftPageUrl;
    private int isAccept;
    /**
     * payPrice, basePrice, urgentPrice, totalPrice and price are each stored as given; no method
     * here derives one from the others.
     */
    private float payPrice;
    private String orderWantToSay;
    private int isUrgent;
    private int picNum;
    private int videoNum;
    private int isWechatTest;
    private String otherThemeTitle;
    private float basePrice;
    private float urgentPrice;
    private float totalPrice;
    private String orderProcessTitle;
    private String expectDateTitle;
    /** 订单列表封面图 **/
    private String coverUrl;
    /** 订单效果封面图 **/
    private String materialCoverUrl;
    private float price;
    /** 订单样片封面图 **/
    private String sampleCoverPageUrl;
    /** 封面图地址 **/
    private String defaultCategoryUrl;
    /** 样片时长 **/
    private long sampleDuration;

    public String getOrderNo() {
        return this.orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getFilmTitle() {
        return this.filmTitle;
    }

    public void setFilmTitle(String filmTitle) {
        this.filmTitle = filmTitle;
    }

    public int getFilmTheme() {
        return this.filmTheme;
    }

    public void setFilmTheme(int filmTheme) {
        this.filmTheme = filmTheme;
    }

    public String getFilmThemeTitle() {
        return this.filmThemeTitle;
    }

    public void setFilmThemeTitle(String filmThemeTitle) {
        this.filmThemeTitle = filmThemeTitle;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getOrderStatus() {
        return this.orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public ArrayList<SampleFilm> getOrderSampleListDTOList() {
        return this.orderSampleListDTOList;
    }

    public void setOrderSampleListDTOList(ArrayList<SampleFilm> orderSampleListDTOList) {
        this.orderSampleListDTOList = orderSampleListDTOList;
    }

    public SampleFilm getAcceptOrderSampleListDTO() {
        return this.acceptOrderSampleListDTO;
    }

    public void setAcceptOrderSampleListDTO(SampleFilm acceptOrderSampleListDTO) {
        this.acceptOrderSampleListDTO = acceptOrderSampleListDTO;
    }

    public int getOrderProcess() {
        return this.orderProcess;
    }

    public void setOrderProcess(int orderProcess) {
        this.orderProcess = orderProcess;
    }

    public String getOrderProcessTitle() {
        return this.orderProcessTitle;
    }

    public void setOrderProcessTitle(String orderProcessTitle) {
        this.orderProcessTitle = orderProcessTitle;
    }

    public int getMakePeriod() {
        return this.makePeriod;
    }

    public void setMakePeriod(int makePeriod) {
        this.makePeriod = makePeriod;
    }

    public int getIsEvaluate() {
        return this.isEvaluate;
    }

    public void setIsEvaluate(int isEvaluate) {
        this.isEvaluate = isEvaluate;
    }

    public int getIsPay() {
        return this.isPay;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public int getHasUnReadSample() {
        return this.hasUnReadSample;
    }

    public void setHasUnReadSample(int hasUnReadSample) {
        this.hasUnReadSample = hasUnReadSample;
    }

    public String getGiftPageUrl() {
        return this.giftPageUrl;
    }

    public void setGiftPageUrl(String giftPageUrl) {
        this.giftPageUrl = giftPageUrl;
    }

    public int getIsAccept() {
        return isAccept;
    }

    public void setIsAccept(int isAccept) {
        this.isAccept = isAccept;
    }

    public float getPayPrice() {
        return this.payPrice;
    }

    public void setPayPrice(float payPrice) {
        this.payPrice = payPrice;
    }

    public String getOrderWantToSay() {
        return this.orderWantToSay;
    }

    public void setOrderWantToSay(String orderWantToSay) {
        this.orderWantToSay = orderWantToSay;
    }

    public int getIsUrgent() {
        return this.isUrgent;
    }

    public void setIsUrgent(int isUrgent) {
        this.isUrgent = isUrgent;
    }

    public int getPicNum() {
        return this.picNum;
    }

    public void setPicNum(int picNum) {
        this.picNum = picNum;
    }

    public int getVideoNum() {
        return this.videoNum;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    public String getOtherThemeTitle() {
        return otherThemeTitle;
    }

    public void setOtherThemeTitle(String otherThemeTitle) {
        this.otherThemeTitle = otherThemeTitle;
    }

    public float getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(float basePrice) {
        this.basePrice = basePrice;
    }

    public float getUrgentPrice() {
        return urgentPrice;
    }

    public void setUrgentPrice(float urgentPrice) {
        this.urgentPrice = urgentPrice;
    }

    public float getTotalPrice() {
        return this.totalPrice;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getExpectDateTitle() {
        // Falls back to the fixed text "未知" when the field is null or an empty string, as Spring's
        // StringUtils.isEmpty decides; a string of spaces counts as non-empty and is returned as
        // is. Only this getter applies the fallback. writeToParcel writes the raw field, so a null
        // still arrives as null on the other side and gets the fallback only when read through
        // here.
        return StringUtils.isEmpty(this.expectDateTitle) ? "未知" : this.expectDateTitle;
    }

    public void setExpectDateTitle(String expectDateTitle) {
        this.expectDateTitle = expectDateTitle;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getMaterialCoverUrl() {
        return this.materialCoverUrl;
    }

    public void setMaterialCoverUrl(String materialCoverUrl) {
        this.materialCoverUrl = materialCoverUrl;
    }

    public float getPrice() {
        return this.price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getSampleCoverPageUrl() {
        return this.sampleCoverPageUrl;
    }

    public void setSampleCoverPageUrl(String sampleCoverPageUrl) {
        this.sampleCoverPageUrl = sampleCoverPageUrl;
    }

    public long getSampleDuration() {
        return this.sampleDuration;
    }

    public void setSampleDuration(long sampleDuration) {
        this.sampleDuration = sampleDuration;
    }

    public int getIsWechatTest() {
        return isWechatTest;
    }

    public void setIsWechatTest(int isWechatTest) {
        this.isWechatTest = isWechatTest;
    }

    public String getDefaultCategoryUrl() {
        return this.defaultCategoryUrl;
    }

    public void setDefaultCategoryUrl(String defaultCategoryUrl) {
        this.defaultCategoryUrl = defaultCategoryUrl;
    }

    @Override
    public int describeContents() {
        // Returns 0, since no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes every field in declaration order. Parcel stores only raw values, so the Parcel
        // constructor must read the same types in this exact sequence. For example, swapping the
        // writes of isPay and hasUnReadSample without swapping the reads would silently exchange
        // the two values, and inserting a String in the middle would misalign every later read.
        dest.writeString(this.orderNo);
        dest.writeString(this.filmTitle);
        dest.writeInt(this.filmTheme);
        dest.writeString(this.filmThemeTitle);
        dest.writeInt(this.userId);
        dest.writeLong(this.createTime);
        dest.writeInt(this.orderStatus);
        dest.writeTypedList(this.orderSampleListDTOList);
        // flags is passed on so SampleFilm's own writeToParcel sees the same flags; a null here is
        // written as a null marker and reads back as null.
        dest.writeParcelable(this.acceptOrderSampleListDTO, flags);
        dest.writeInt(this.orderProcess);
        dest.writeInt(this.makePeriod);
        dest.writeInt(this.isEvaluate);
        dest.writeInt(this.isPay);
        dest.writeInt(this.hasUnReadSample);
        dest.writeString(this.giftPageUrl);
        dest.writeInt(this.isAccept);
        dest.writeFloat(this.payPrice);
        dest.writeString(this.orderWantToSay);
        dest.writeInt(this.isUrgent);
        dest.writeInt(this.picNum);
        dest.writeInt(this.videoNum);
        dest.writeInt(this.isWechatTest);
        dest.writeString(this.otherThemeTitle);
        dest.writeFloat(this.basePrice);
        dest.writeFloat(this.urgentPrice);
        dest.writeFloat(this.totalPrice);
        dest.writeString(this.orderProcessTitle);
        dest.writeString(this.expectDateTitle);
        dest.writeString(this.coverUrl);
        dest.writeString(this.materialCoverUrl);
        dest.writeFloat(this.price);
        dest.writeString(this.sampleCoverPageUrl);
        dest.writeString(this.defaultCategoryUrl);
        dest.writeLong(this.sampleDuration);
    }

    /**
     * Leaves every field at 0, 0f or null; the constructor below sets only orderNo and leaves the
     * rest the same way.
     */
    public OrderModel() {
    }

    public OrderModel(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Reached through CREATOR. It mirrors writeToParcel read for read, so a change to either
     * method must be made to both.
     */
    protected OrderModel(Parcel in) {
        this.orderNo = in.readString();
        this.filmTitle = in.readString();
        this.filmTheme = in.readInt();
        this.filmThemeTitle = in.readString();
        this.userId = in.readInt();
        this.createTime = in.readLong();
        this.orderStatus = in.readInt();
        // Returns null when a null list was written, otherwise a new ArrayList built element by
        // element with SampleFilm.CREATOR.
        this.orderSampleListDTOList = in.createTypedArrayList(SampleFilm.CREATOR);
        // The class loader resolves the class name that writeParcelable recorded, so it must be
        // able to load SampleFilm.
        this.acceptOrderSampleListDTO = in.readParcelable(SampleFilm.class.getClassLoader());
        this.orderProcess = in.readInt();
        this.makePeriod = in.readInt();
        this.isEvaluate = in.readInt();
        this.isPay = in.readInt();
        this.hasUnReadSample = in.readInt();
        this.giftPageUrl = in.readString();
        this.isAccept = in.readInt();
        this.payPrice = in.readFloat();
        this.orderWantToSay = in.readString();
        this.isUrgent = in.readInt();
        this.picNum = in.readInt();
        this.videoNum = in.readInt();
        this.isWechatTest = in.readInt();
        this.otherThemeTitle = in.readString();
        this.basePrice = in.readFloat();
        this.urgentPrice = in.readFloat();
        this.totalPrice = in.readFloat();
        this.orderProcessTitle = in.readString();
        this.expectDateTitle = in.readString();
        this.coverUrl = in.readString();
        this.materialCoverUrl = in.readString();
        this.price = in.readFloat();
        this.sampleCoverPageUrl = in.readString();
        this.defaultCategoryUrl = in.readString();
        // The last value written, read with readLong to match writeLong; reading it with readInt
        // would leave the parcel out of step with the writer.
        this.sampleDuration = in.readLong();
    }

    /**
     * Android looks up this field by the name CREATOR; createFromParcel hands the parcel to the
     * protected constructor.
     */
    public static final Parcelable.Creator<OrderModel> CREATOR = new Parcelable.Creator<OrderModel>() {
        @Override
        public OrderModel createFromParcel(Parcel source) {
            return new OrderModel(source);
        }

        @Override
        public OrderModel[] newArray(int size) {
            // Only allocates an array of the requested size, with every slot null.
            return new OrderModel[size];
        }
    };
}
