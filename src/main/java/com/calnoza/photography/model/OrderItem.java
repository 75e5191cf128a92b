/*
 * Holds one order both as a row of the ORMLite table tab_order_item and as an Android Parcelable
 * that can be handed between components. Only fields carrying @DatabaseField become columns. The
 * editor and payment objects, the sample film list, the accepted sample and the download progress
 * fields live only in memory. writeToParcel and the Parcel constructor must handle exactly the
 * same fields in the same order, because a Parcel carries no field names. The three listener
 * fields are neither stored nor parceled, so they are null on any copy rebuilt from a Parcel or
 * loaded from the database.
 */
package com.calnoza.photography.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calnoza.photography.listener.ItemStateChangeListener;
import com.calnoza.photography.listener.TaskCallback;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

/**
 * The id field marked id = true is the primary key of this table, so no two stored items can share
 * an id.
 */
@DatabaseTable(tableName = "tab_order_item")
public class OrderItem implements Parcelable {
    /**
     * amount is a double column while payPrice is a separate float column; nothing in this class
     * keeps the two in step.
     */
    @DatabaseField
    private double amount;
    @DatabaseField
    private String orderNo;
    /**
     * Boxed so that an absent count can stay null in the database and in a Parcel; only the getter
     * turns null into 0.
     */
    @DatabaseField
    private Integer materialNumber;
    @DatabaseField
    private int fromPlatform;
    @DatabaseField
    private Integer orderStatus;
    @DatabaseField
    private long sampleAcceptTime;
    @DatabaseField
    private String sampleVersion;
    @DatabaseField
    private Integer filmCategory;
    @DatabaseField
    private long sampleDuration;
    private FilmEditor orderDetailEditorDTO;
    @DatabaseField
    private int orderMaterialType;
    @DatabaseField
    private String sampleUrl;
    /**
     * Like orderDetailEditorDTO, it is not a column and is carried only by the Parcel.
     */
    private PaymentModel userPaymentDTO;
    @DatabaseField
    private int projectDuration;
    /**
     * A boxed Long, so null is allowed; writeValue and readValue keep that null across a Parcel,
     * which writeLong could not.
     */
    @DatabaseField
    private Long createTime;
    @DatabaseField
    private Integer filmTheme;
    @DatabaseField
    private String title;
    @DatabaseField
    private Integer materialUrlNumber;
    @DatabaseField
    private String filmTimeTitle;
    @DatabaseField
    private boolean orderCommentStatus;
    @DatabaseField
    private String tid;
    @DatabaseField
    private String sampleCreateTime;
    @DatabaseField
    private String filmThemeTitle;
    @DatabaseField
    private Integer filmTime;
    @DatabaseField
    private String userId;
    @DatabaseField
    private String activityId;
    @DatabaseField
    private int editorId;
    @DatabaseField
    private String filmTitle;
    @DatabaseField
    private String coverUrl;
    @DatabaseField
    private Integer sampleId;
    @DatabaseField
    private long finishDate;
    @DatabaseField
    private Integer makePeriod;

    @DatabaseField
    private String sampleCoverPageUrl;

    //进度控制器
    private TaskCallback taskCallback;
    //进度控制器
    private ItemStateChangeListener progressControllerStateChangeListener;
    //进度控制器
    private ItemStateChangeListener itemProgressListener;

    /**
     * 进度条
     */
    private int progress;

    /**
     * 下载情况
     */
    private int downloadState = -1;//-1为初始态

    /**
     * 当前下载百分比
     */
    private int currentPercent = 0;

    private int position;//下载position

    @DatabaseField
    private String userName;

    /** Row id of the local order table: userId + "_" + orderNo (OrderItemDao). */
    @DatabaseField(id = true)
    private String id;
    /**
     * Stored as a plain long column, so an unset value is 0, not null.
     */
    @DatabaseField
    private long updateTime;
    /** 1 unpaid, 2 paid, 3 in making, 4 refunding, 5 refunded, 6 refund failed, 7 finished */
    @DatabaseField
    private int orderProcess;
    @DatabaseField
    private String orderStatusTitle;
    @DatabaseField
    private int hasUnReadSample;
    @DatabaseField
    private int isPay;
    @DatabaseField
    private int isEvaluate;
    @DatabaseField
    private float payPrice;
    @DatabaseField
    private int isDefaultCoverPageUrl;
    @DatabaseField
    private String unpayForward;
    /**
     * Not a column; it is parceled with writeTypedList and rebuilt with createTypedArrayList, and
     * a null list comes back as null rather than empty.
     */
    private ArrayList<SampleFilm> orderSampleListDTOList;
    /**
     * Not a column either; it is carried only through writeParcelable and readParcelable.
     */
    private SampleFilm acceptOrderSampleListDTO;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getEditorId() {
        return editorId;
    }

    public void setEditorId(int editorId) {
        this.editorId = editorId;
    }

    public Integer getFilmTheme() {
        return filmTheme;
    }

    public void setFilmTheme(Integer filmTheme) {
        this.filmTheme = filmTheme;
    }

    public String getFilmThemeTitle() {
        return filmThemeTitle;
    }

    public void setFilmThemeTitle(String filmThemeTitle) {
        this.filmThemeTitle = filmThemeTitle;
    }

    public String getFilmTitle() {
        return filmTitle;
    }

    public void setFilmTitle(String filmTitle) {
        this.filmTitle = filmTitle;
    }

    /**
     * Returns 0 when no count was set, so callers can unbox the result without a null check. For
     * example, a field left null yields 0 here, while the Parcel and the database still hold null.
     */
    public Integer getMaterialNumber() {
        return materialNumber == null ? 0 : materialNumber;
    }

    public void setMaterialNumber(Integer materialNumber) {
        this.materialNumber = materialNumber;
    }

    /**
     * Same null-to-0 rule as getMaterialNumber, applied to materialUrlNumber.
     */
    public Integer getMaterialUrlNumber() {
        return materialUrlNumber == null ? 0 : materialUrlNumber;
    }

    public void setMaterialUrlNumber(Integer materialUrlNumber) {
        this.materialUrlNumber = materialUrlNumber;
    }

    public boolean isOrderCommentStatus() {
        return orderCommentStatus;
    }

    public void setOrderCommentStatus(boolean orderCommentStatus) {
        this.orderCommentStatus = orderCommentStatus;
    }

    public int getOrderMaterialType() {
        return orderMaterialType;
    }

    public void setOrderMaterialType(int orderMaterialType) {
        this.orderMaterialType = orderMaterialType;
    }

    /**
     * Unlike getMaterialNumber, this getter can return null, so unboxing it to int throws
     * NullPointerException when the status was never set.
     */
    public Integer getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getSampleCoverPageUrl() {
        return sampleCoverPageUrl;
    }

    public void setSampleCoverPageUrl(String sampleCoverPageUrl) {
        this.sampleCoverPageUrl = sampleCoverPageUrl;
    }

    public String getSampleCreateTime() {
        return sampleCreateTime;
    }

    public void setSampleCreateTime(String sampleCreateTime) {
        this.sampleCreateTime = sampleCreateTime;
    }

    /**
     * Can return null when no sample is attached.
     */
    public Integer getSampleId() {
        return sampleId;
    }

    public void setSampleId(Integer sampleId) {
        this.sampleId = sampleId;
    }

    public String getSampleUrl() {
        return sampleUrl;
    }

    public void setSampleUrl(String sampleUrl) {
        this.sampleUrl = sampleUrl;
    }

    public String getSampleVersion() {
        return sampleVersion;
    }

    public void setSampleVersion(String sampleVersion) {
        this.sampleVersion = sampleVersion;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getFilmTime() {
        return filmTime;
    }

    public void setFilmTime(Integer filmTime) {
        this.filmTime = filmTime;
    }

    public String getFilmTimeTitle() {
        return filmTimeTitle;
    }

    public void setFilmTimeTitle(String filmTimeTitle) {
        this.filmTimeTitle = filmTimeTitle;
    }

    /**
     * Can return null; unboxing it to long throws NullPointerException when the time was never
     * set.
     */
    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public long getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(long finishDate) {
        this.finishDate = finishDate;
    }

    /**
     * Can return null, like the other boxed getters that lack a default.
     */
    public Integer getMakePeriod() {
        return makePeriod;
    }

    public void setMakePeriod(Integer makePeriod) {
        this.makePeriod = makePeriod;
    }

    public FilmEditor getOrderDetailEditorDTO() {
        return orderDetailEditorDTO;
    }

    public void setOrderDetailEditorDTO(FilmEditor orderDetailEditorDTO) {
        this.orderDetailEditorDTO = orderDetailEditorDTO;
    }

    public PaymentModel getUserPaymentDTO() {
        return userPaymentDTO;
    }

    public void setUserPaymentDTO(PaymentModel userPaymentDTO) {
        this.userPaymentDTO = userPaymentDTO;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public Integer getFilmCategory() {
        return filmCategory;
    }

    public void setFilmCategory(Integer filmCategory) {
        this.filmCategory = filmCategory;
    }

    public int getProjectDuration() {
        return projectDuration;
    }

    public void setProjectDuration(int projectDuration) {
        this.projectDuration = projectDuration;
    }

    public int getFromPlatform() {
        return fromPlatform;
    }

    public void setFromPlatform(int fromPlatform) {
        this.fromPlatform = fromPlatform;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ItemStateChangeListener getProgressControllerStateChangeListener() {
        return progressControllerStateChangeListener;
    }

    public void setProgressControllerStateChangeListener(ItemStateChangeListener progressControllerStateChangeListener) {
        this.progressControllerStateChangeListener = progressControllerStateChangeListener;
    }

    public ItemStateChangeListener getItemProgressListener() {
        return itemProgressListener;
    }

    public void setItemProgressListener(ItemStateChangeListener itemProgressListener) {
        this.itemProgressListener = itemProgressListener;
    }

    public TaskCallback getTaskCallback() {
        return taskCallback;
    }

    public void setTaskCallback(TaskCallback taskCallback) {
        this.taskCallback = taskCallback;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getCurrentPercent() {
        return currentPercent;
    }

    public void setCurrentPercent(int currentPercent) {
        this.currentPercent = currentPercent;
    }

    public long getSampleAcceptTime() {
        return sampleAcceptTime;
    }

    public void setSampleAcceptTime(long sampleAcceptTime) {
        this.sampleAcceptTime = sampleAcceptTime;
    }

    public long getSampleDuration() {
        return sampleDuration;
    }

    public void setSampleDuration(long sampleDuration) {
        this.sampleDuration = sampleDuration;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getOrderProcess() {
        return orderProcess;
    }

    public void setOrderProcess(int orderProcess) {
        this.orderProcess = orderProcess;
    }

    public String getOrderStatusTitle() {
        return orderStatusTitle;
    }

    public void setOrderStatusTitle(String orderStatusTitle) {
        this.orderStatusTitle = orderStatusTitle;
    }

    public int getHasUnReadSample() {
        return hasUnReadSample;
    }

    public void setHasUnReadSample(int hasUnReadSample) {
        this.hasUnReadSample = hasUnReadSample;
    }

    public int getIsPay() {
        return isPay;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public int getIsEvaluate() {
        return isEvaluate;
    }

    public void setIsEvaluate(int isEvaluate) {
        this.isEvaluate = isEvaluate;
    }

    public float getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(float payPrice) {
        this.payPrice = payPrice;
    }

    public int getIsDefaultCoverPageUrl() {
        return isDefaultCoverPageUrl;
    }

    public void setIsDefaultCoverPageUrl(int isDefaultCoverPageUrl) {
        this.isDefaultCoverPageUrl = isDefaultCoverPageUrl;
    }

    public String getUnpayForward() {
        return unpayForward;
    }

    public void setUnpayForward(String unpayForward) {
        this.unpayForward = unpayForward;
    }

    public ArrayList<SampleFilm> getOrderSampleListDTOList() {
        return orderSampleListDTOList;
    }

    public void setOrderSampleListDTOList(ArrayList<SampleFilm> orderSampleListDTOList) {
        this.orderSampleListDTOList = orderSampleListDTOList;
    }

    public SampleFilm getAcceptOrderSampleListDTO() {
        return acceptOrderSampleListDTO;
    }

    public void setAcceptOrderSampleListDTO(SampleFilm acceptOrderSampleListDTO) {
        this.acceptOrderSampleListDTO = acceptOrderSampleListDTO;
    }

    /**
     * Returns 0 because none of the parceled fields holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format: the Parcel constructor must read the same
        // types in the same sequence, so adding a field means adding it at the same place in both.
        dest.writeString(this.orderNo);
        dest.writeDouble(this.amount);
        dest.writeString(this.coverUrl);
        dest.writeInt(this.editorId);
        // writeValue writes a type tag before the value, so a null Integer round-trips as null;
        // writeInt would not accept null.
        dest.writeValue(this.filmTheme);
        dest.writeString(this.filmThemeTitle);
        dest.writeString(this.filmTitle);
        dest.writeValue(this.materialNumber);
        dest.writeValue(this.materialUrlNumber);
        // The boolean travels as one byte, 1 or 0, and the constructor reads it back as true for
        // any non-zero byte.
        dest.writeByte(this.orderCommentStatus ? (byte) 1 : (byte) 0);
        dest.writeInt(this.orderMaterialType);
        dest.writeString(this.sampleCoverPageUrl);
        dest.writeString(this.sampleCreateTime);
        dest.writeValue(this.sampleId);
        dest.writeString(this.sampleUrl);
        dest.writeString(this.sampleVersion);
        dest.writeString(this.tid);
        dest.writeString(this.userId);
        dest.writeValue(this.filmTime);
        dest.writeString(this.filmTimeTitle);
        dest.writeValue(this.createTime);
        dest.writeLong(this.finishDate);
        dest.writeLong(this.sampleAcceptTime);
        dest.writeLong(this.sampleDuration);
        // writeParcelable records the class name before the content, which is why the reading side
        // passes the FilmEditor class loader; a null object round-trips as null.
        dest.writeParcelable(this.orderDetailEditorDTO, flags);
        dest.writeParcelable(this.userPaymentDTO, flags);
        dest.writeString(this.activityId);
        dest.writeValue(this.makePeriod);
        dest.writeValue(this.orderStatus);
        dest.writeValue(this.filmCategory);
        dest.writeInt(this.projectDuration);
        dest.writeInt(this.fromPlatform);
        dest.writeString(this.title);
        // progress, position, downloadState and currentPercent are parceled even though they are
        // not columns. An item passed to another component therefore keeps its download state, but
        // one reloaded from the database starts again from the field initializers.
        dest.writeInt(this.progress);
        dest.writeInt(this.position);
        dest.writeString(this.userName);
        dest.writeInt(this.downloadState);
        dest.writeInt(this.currentPercent);
        dest.writeString(this.id);
        dest.writeLong(this.updateTime);
        dest.writeInt(this.orderProcess);
        dest.writeString(this.orderStatusTitle);
        dest.writeInt(this.hasUnReadSample);
        dest.writeInt(this.isPay);
        dest.writeInt(this.isEvaluate);
        dest.writeFloat(this.payPrice);
        dest.writeInt(this.isDefaultCoverPageUrl);
        dest.writeString(this.unpayForward);
        // writeTypedList writes only each element's content, not its class, so reading it back
        // needs SampleFilm.CREATOR rather than a class loader.
        dest.writeTypedList(this.orderSampleListDTOList);
        dest.writeParcelable(this.acceptOrderSampleListDTO, flags);
    }

    /**
     * ORMLite builds rows through this no-arg constructor, so field initializers such as
     * downloadState = -1 apply to every item loaded from the table.
     */
    public OrderItem() {
    }

    /**
     * Reads the fields back in the exact order writeToParcel wrote them. A mismatch in order or
     * type shifts every later read.
     */
    protected OrderItem(Parcel in) {
        this.orderNo = in.readString();
        this.amount = in.readDouble();
        this.coverUrl = in.readString();
        this.editorId = in.readInt();
        // readValue returns Object, so each boxed field is cast back to the type that writeValue
        // recorded.
        this.filmTheme = (Integer) in.readValue(Integer.class.getClassLoader());
        this.filmThemeTitle = in.readString();
        this.filmTitle = in.readString();
        this.materialNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        this.materialUrlNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        this.orderCommentStatus = in.readByte() != 0;
        this.orderMaterialType = in.readInt();
        this.sampleCoverPageUrl = in.readString();
        this.sampleCreateTime = in.readString();
        this.sampleId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sampleUrl = in.readString();
        this.sampleVersion = in.readString();
        this.tid = in.readString();
        this.userId = in.readString();
        this.filmTime = (Integer) in.readValue(Integer.class.getClassLoader());
        this.filmTimeTitle = in.readString();
        // The cast must be Long to match the Long that writeValue wrote for createTime.
        this.createTime = (Long) in.readValue(Long.class.getClassLoader());
        this.finishDate = in.readLong();
        this.sampleAcceptTime = in.readLong();
        this.sampleDuration = in.readLong();
        this.orderDetailEditorDTO = in.readParcelable(FilmEditor.class.getClassLoader());
        this.userPaymentDTO = in.readParcelable(PaymentModel.class.getClassLoader());
        this.activityId = in.readString();
        this.makePeriod = (Integer) in.readValue(Integer.class.getClassLoader());
        this.orderStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.filmCategory = (Integer) in.readValue(Integer.class.getClassLoader());
        this.projectDuration = in.readInt();
        this.fromPlatform = in.readInt();
        this.title = in.readString();
        this.progress = in.readInt();
        this.position = in.readInt();
        this.userName = in.readString();
        this.downloadState = in.readInt();
        this.currentPercent = in.readInt();
        this.id = in.readString();
        this.updateTime = in.readLong();
        this.orderProcess = in.readInt();
        this.orderStatusTitle = in.readString();
        this.hasUnReadSample = in.readInt();
        this.isPay = in.readInt();
        this.isEvaluate = in.readInt();
        this.payPrice = in.readFloat();
        this.isDefaultCoverPageUrl = in.readInt();
        this.unpayForward = in.readString();
        // Rebuilds each SampleFilm with its CREATOR, pairing with writeTypedList in writeToParcel.
        this.orderSampleListDTOList = in.createTypedArrayList(SampleFilm.CREATOR);
        this.acceptOrderSampleListDTO = in.readParcelable(SampleFilm.class.getClassLoader());
    }

    /**
     * Android finds this static CREATOR by name to rebuild OrderItem objects and arrays from a
     * Parcel; it must stay public, static and final.
     */
    public static final Creator<OrderItem> CREATOR = new Creator<OrderItem>() {
        @Override
        public OrderItem createFromParcel(Parcel source) {return new OrderItem(source);}

        @Override
        public OrderItem[] newArray(int size) {return new OrderItem[size];}
    };
}
