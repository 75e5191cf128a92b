/*
 * An ORMLite entity for table tab_commemorate that is also passed between components as a
 * Parcelable. Its details come from the database as an eager foreign collection of
 * CommemorateDetail rows, or from a parcel or setter as a plain list.
 * getDiscoverCardClassifySampleDetailList joins the two by copying the collection into the list
 * whenever the list is empty. writeToParcel and the Parcel constructor must use the same field
 * order, and neither the foreign collection nor the linked CommemorateAndOriginality is parcelled.
 */
package com.calnoza.photography.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "tab_commemorate")
public class Commemorate implements Parcelable {

    /**
     * useGetSet makes ORMLite read and write each such column through the matching getter and
     * setter rather than the field itself, so renaming a getter and setter pair breaks that
     * column's mapping.
     */
    @DatabaseField(useGetSet = true)
    private String backgroundUrl;
    @DatabaseField(useGetSet = true)
    private String description;
    @DatabaseField(useGetSet = true)
    private String explain;
    /**
     * This is an ordinary column; the table's key is commemorateId.
     */
    @DatabaseField(useGetSet = true)
    private int id;
    /**
     * Not stored in the table but still parcelled, so it survives passing between components but
     * not a save and reload.
     */
    @DatabaseField(persisted = false)
    private int type;
    @DatabaseField(useGetSet = true)
    private String service;
    @DatabaseField(useGetSet = true)
    private String serviceDescription;
    @DatabaseField(useGetSet = true)
    private String title;
    @DatabaseField(useGetSet = true)
    private String code;
    @DatabaseField(useGetSet = true)
    private String breviaryUrl;
    @DatabaseField(useGetSet = true)
    private String navigationUrl;
    @DatabaseField(useGetSet = true)
    private String serviceTitle;
    @DatabaseField(useGetSet = true)
    private String serviceRichText;
    @DatabaseField(useGetSet = true)
    private String priceCardUrl;

    /**
     * The database assigns this key when the row is created; before insert it is 0.
     */
    @DatabaseField(generatedId = true, useGetSet = true)
    private int commemorateId;

    /**
     * Not a column: it is filled lazily from commemorateDetails, or from a parcel or the setter.
     */
    @DatabaseField(persisted = false)
    private List<CommemorateDetail> discoverCardClassifySampleDetailList;

    /**
     * Stored in column commemorate_originality_id. foreignAutoRefresh makes ORMLite load the
     * linked row whenever this row is queried.
     */
    @DatabaseField(columnName = "commemorate_originality_id", foreign = true, foreignAutoRefresh = true, useGetSet = true)
    private CommemorateAndOriginality commemorateAndOriginality;

    /**
     * ORMLite fills this collection when the row is queried, matching rows through the
     * commemorate_id column of CommemorateDetail.
     */
    @ForeignCollectionField(eager = true)
    private ForeignCollection<CommemorateDetail> commemorateDetails;

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getServiceDescription() {
        return serviceDescription;
    }

    public void setServiceDescription(String serviceDescription) {
        this.serviceDescription = serviceDescription;
    }

    public String getServiceTitle() {
        return serviceTitle;
    }

    public void setServiceTitle(String serviceTitle) {
        this.serviceTitle = serviceTitle;
    }

    public CommemorateAndOriginality getCommemorateAndOriginality() {
        return commemorateAndOriginality;
    }

    public void setCommemorateAndOriginality(CommemorateAndOriginality commemorateAndOriginality) {
        this.commemorateAndOriginality = commemorateAndOriginality;
    }

    /**
     * Example: for a row loaded with 3 details and a null list, a new list is created, the 3
     * details are copied in, and the list is returned. Later calls find the list non-empty and
     * skip the copy, so nothing is duplicated, but later changes to the collection are not
     * reflected. If the collection is null or empty, the list stays empty and the copy is tried
     * again on the next call.
     */
    public List<CommemorateDetail> getDiscoverCardClassifySampleDetailList() {
        if (discoverCardClassifySampleDetailList == null) {
            discoverCardClassifySampleDetailList = new ArrayList<>();
        }
        if (getCommemorateDetails() != null && discoverCardClassifySampleDetailList.isEmpty()) {
            discoverCardClassifySampleDetailList.addAll(getCommemorateDetails());
        }
        return discoverCardClassifySampleDetailList;
    }

    /**
     * A non-empty list set here wins over the foreign collection in the getter.
     */
    public void setDiscoverCardClassifySampleDetailList(List<CommemorateDetail> discoverCardClassifySampleDetailList) {
        this.discoverCardClassifySampleDetailList = discoverCardClassifySampleDetailList;
    }

    public ForeignCollection<CommemorateDetail> getCommemorateDetails() {
        return commemorateDetails;
    }

    public void setCommemorateDetails(ForeignCollection<CommemorateDetail> commemorateDetails) {
        this.commemorateDetails = commemorateDetails;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBreviaryUrl() {
        return breviaryUrl;
    }

    public void setBreviaryUrl(String breviaryUrl) {
        this.breviaryUrl = breviaryUrl;
    }

    public String getNavigationUrl() {
        return navigationUrl;
    }

    public void setNavigationUrl(String navigationUrl) {
        this.navigationUrl = navigationUrl;
    }

    public int getCommemorateId() {
        return commemorateId;
    }

    public void setCommemorateId(int commemorateId) {
        this.commemorateId = commemorateId;
    }

    public String getServiceRichText() {
        return serviceRichText;
    }

    public void setServiceRichText(String serviceRichText) {
        this.serviceRichText = serviceRichText;
    }

    public String getPriceCardUrl() {
        return priceCardUrl;
    }

    public void setPriceCardUrl(String priceCardUrl) {
        this.priceCardUrl = priceCardUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.backgroundUrl);
        dest.writeString(this.description);
        dest.writeString(this.explain);
        dest.writeInt(this.id);
        dest.writeInt(this.type);
        dest.writeInt(this.commemorateId);
        dest.writeString(this.service);
        dest.writeString(this.serviceDescription);
        dest.writeString(this.title);
        dest.writeString(this.code);
        dest.writeString(this.breviaryUrl);
        dest.writeString(this.navigationUrl);
        dest.writeString(this.serviceTitle);
        dest.writeString(this.serviceRichText);
        dest.writeString(this.priceCardUrl);
        dest.writeTypedList(getDiscoverCardClassifySampleDetailList());
    }

    public Commemorate() {
    }

    /**
     * After unparcelling, commemorateDetails and commemorateAndOriginality stay null; the details
     * live only in the plain list.
     */
    protected Commemorate(Parcel in) {
        this.backgroundUrl = in.readString();
        this.description = in.readString();
        this.explain = in.readString();
        this.id = in.readInt();
        this.type = in.readInt();
        this.commemorateId = in.readInt();
        this.service = in.readString();
        this.serviceDescription = in.readString();
        this.title = in.readString();
        this.code = in.readString();
        this.breviaryUrl = in.readString();
        this.navigationUrl = in.readString();
        this.serviceTitle = in.readString();
        this.serviceRichText = in.readString();
        this.priceCardUrl = in.readString();
        // Each detail is rebuilt through CommemorateDetail's CREATOR and its Parcel constructor.
        this.discoverCardClassifySampleDetailList = in.createTypedArrayList(CommemorateDetail.CREATOR);
    }

    /**
     * Parcel uses this to rebuild single Commemorate objects and arrays of them.
     */
    public static final Creator<Commemorate> CREATOR = new Creator<Commemorate>() {
        @Override
        public Commemorate createFromParcel(Parcel source) {
            return new Commemorate(source);
        }

        @Override
        public Commemorate[] newArray(int size) {
            return new Commemorate[size];
        }
    };
}
