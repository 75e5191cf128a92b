/*
 * Holds one movie entry that ORMLite maps onto the "tab_movie" table and that Android can pass
 * between components as a Parcelable. Every persisted field sets useGetSet, so ORMLite reads and
 * writes each column through the matching public getter and setter rather than the field itself,
 * and each new column needs both accessors. writeToParcel and the Parcel constructor must handle
 * the fields in the same order and with matching types, and CREATOR is what Android uses to
 * rebuild an instance from a Parcel.
 */
package com.calnoza.photography.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tab_movie")
public class MovieSimple implements Parcelable {
	/**
	 * Primary key of the table, so rows are identified by this value; as a primitive int it is 0
	 * until set.
	 */
	@DatabaseField(id = true,useGetSet = true)
	private int id;
	@DatabaseField(useGetSet = true)
	private String demoUrl;
	@DatabaseField(useGetSet = true)
	private String title;
	/**
	 * Boxed Integer so the column can hold null; it is parceled with writeValue and readValue,
	 * which carry a type tag and therefore keep null through a round trip.
	 */
	@DatabaseField(useGetSet = true)
	private Integer daysId;
	@DatabaseField(useGetSet = true)
	private String demoCoverPageUrl;
	@DatabaseField(useGetSet = true)
	private float referencePrice;
	@DatabaseField(useGetSet = true)
	private Integer referencePeriod;
	
	@DatabaseField(useGetSet = true)
	private String categoryName;
	@DatabaseField(useGetSet = true)
	private String sampleCategory;
	@DatabaseField(useGetSet = true)
	private int editorId;
	@DatabaseField(useGetSet = true)
	private String editorName;
	@DatabaseField(useGetSet = true)
	private int editionId;
	@DatabaseField(useGetSet = true)
	private String editionName;
	@DatabaseField(useGetSet = true)
	private String editorAvatar;
	@DatabaseField(useGetSet = true)
	private float star;
	@DatabaseField(useGetSet = true)
	private String fileDuration;
	/**
	 * Primitive int, unlike the boxed isPraise below, so it can never be null and defaults to 0;
	 * it is parceled with writeInt.
	 */
	@DatabaseField(useGetSet = true)
	private int isCollect;
	/**
	 * Boxed like daysId and referencePeriod, so null is a possible value that callers unboxing it
	 * must allow for.
	 */
	@DatabaseField(useGetSet = true)
	private Integer isPraise;
	@DatabaseField(useGetSet = true)
	private String userAvatar;
	@DatabaseField(useGetSet = true)
	private String userName;
	/**
	 * A long, not an int, so writeToParcel uses writeLong and the Parcel constructor must use
	 * readLong for it.
	 */
	@DatabaseField(useGetSet = true)
	private long userReferencePeriod;
	@DatabaseField(useGetSet = true)
	private float userReferencePrice;
	@DatabaseField(useGetSet = true)
	private float commentScore;
	@DatabaseField(useGetSet = true)
	private String comment;
	@DatabaseField(useGetSet = true)
	private String newCategoryName;
	
	@DatabaseField(useGetSet = true)
	private int newCode;
	
	/**
	 * Accessors are named getLastPosition and setLastPosition, and the value travels in a Parcel
	 * as a single byte.
	 */
	@DatabaseField(useGetSet = true)
	private boolean lastPosition;
	
	@DatabaseField(useGetSet = true)
	private String userType;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDemoUrl() {
		return demoUrl;
	}

	public void setDemoUrl(String demoUrl) {
		this.demoUrl = demoUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getDaysId() {
		return daysId;
	}

	public void setDaysId(Integer daysId) {
		this.daysId = daysId;
	}

	public String getDemoCoverPageUrl() {
		return demoCoverPageUrl;
	}

	public void setDemoCoverPageUrl(String demoCoverPageUrl) {
		this.demoCoverPageUrl = demoCoverPageUrl;
	}

	public float getReferencePrice() {
		return referencePrice;
	}

	public void setReferencePrice(float referencePrice) {
		this.referencePrice = referencePrice;
	}

	public Integer getReferencePeriod() {
		return referencePeriod;
	}

	public void setReferencePeriod(Integer referencePeriod) {
		this.referencePeriod = referencePeriod;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getSampleCategory() {
		return sampleCategory;
	}

	public void setSampleCategory(String sampleCategory) {
		this.sampleCategory = sampleCategory;
	}

	public int getEditorId() {
		return editorId;
	}

	public void setEditorId(int editorId) {
		this.editorId = editorId;
	}

	public String getEditorName() {
		return editorName;
	}

	public void setEditorName(String editorName) {
		this.editorName = editorName;
	}

	public int getEditionId() {
		return editionId;
	}

	public void setEditionId(int editionId) {
		this.editionId = editionId;
	}

	public String getEditionName() {
		return editionName;
	}

	public void setEditionName(String editionName) {
		this.editionName = editionName;
	}

	public String getEditorAvatar() {
		return editorAvatar;
	}

	public void setEditorAvatar(String editorAvatar) {
		this.editorAvatar = editorAvatar;
	}

	public float getStar() {
		return star;
	}

	public void setStar(float star) {
		this.star = star;
	}

	public String getFileDuration() {
		return fileDuration;
	}

	public void setFileDuration(String fileDuration) {
		this.fileDuration = fileDuration;
	}

	public int getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
	}

	public Integer getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(Integer isPraise) {
		this.isPraise = isPraise;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public long getUserReferencePeriod() {
		return userReferencePeriod;
	}

	public void setUserReferencePeriod(long userReferencePeriod) {
		this.userReferencePeriod = userReferencePeriod;
	}

	public float getUserReferencePrice() {
		return userReferencePrice;
	}

	public void setUserReferencePrice(float userReferencePrice) {
		this.userReferencePrice = userReferencePrice;
	}

	public float getCommentScore() {
		return commentScore;
	}

	public void setCommentScore(float commentScore) {
		this.commentScore = commentScore;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getNewCategoryName() {
		return newCategoryName;
	}

	public void setNewCategoryName(String newCategoryName) {
		this.newCategoryName = newCategoryName;
	}

	public int getNewCode() {
		return newCode;
	}

	public void setNewCode(int newCode) {
		this.newCode = newCode;
	}

	public boolean getLastPosition() {
		return lastPosition;
	}

	public void setLastPosition(boolean lastPosition) {
		this.lastPosition = lastPosition;
	}
	
	public String getUserType(){
		return userType;
	}
	
	public void setUserType(String userType){
		this.userType = userType;
	}
	
	/**
	 * No-argument constructor lets ORMLite create an empty object for each row before it fills the
	 * columns through the setters.
	 */
	public MovieSimple() {

	}

	@Override
	public int describeContents() {
		// Returns 0 because nothing here writes file descriptors into the Parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order below is the Parcel layout: the protected constructor reads the same
		// sequence, and any field added, removed or reordered here must change there too, or every
		// later read lands on the wrong bytes.
		dest.writeInt(this.id);
		dest.writeString(this.demoUrl);
		dest.writeString(this.title);
		// writeValue is used for the Integer fields so that null can be encoded; writeInt would
		// need a non-null value to unbox.
		dest.writeValue(this.daysId);
		dest.writeString(this.demoCoverPageUrl);
		dest.writeFloat(this.referencePrice);
		dest.writeValue(this.referencePeriod);
		dest.writeString(this.categoryName);
		dest.writeString(this.sampleCategory);
		dest.writeInt(this.editorId);
		dest.writeString(this.editorName);
		dest.writeInt(this.editionId);
		dest.writeString(this.editionName);
		dest.writeString(this.editorAvatar);
		dest.writeFloat(this.star);
		dest.writeString(this.fileDuration);
		dest.writeInt(this.isCollect);
		dest.writeValue(this.isPraise);
		dest.writeString(this.userAvatar);
		dest.writeString(this.userName);
		dest.writeLong(this.userReferencePeriod);
		dest.writeFloat(this.userReferencePrice);
		dest.writeFloat(this.commentScore);
		dest.writeString(this.comment);
		dest.writeString(this.newCategoryName);
		dest.writeInt(this.newCode);
		// The boolean is encoded as byte 1 for true and 0 for false; the reading side treats any
		// nonzero byte as true.
		dest.writeByte(lastPosition ? (byte) 1 : (byte) 0);
		// Last value written, so it must also be the last value read in the Parcel constructor.
		dest.writeString(userType);
	}

	/**
	 * Rebuilds an instance from a Parcel by reading values in exactly the order writeToParcel
	 * wrote them; for example, reading title before demoUrl would swap the two strings.
	 */
	protected MovieSimple(Parcel in) {
		this.id = in.readInt();
		this.demoUrl = in.readString();
		this.title = in.readString();
		// readValue returns the boxed Integer or null that writeValue stored, and the cast
		// restores the field's type.
		this.daysId = (Integer) in.readValue(Integer.class.getClassLoader());
		this.demoCoverPageUrl = in.readString();
		this.referencePrice = in.readFloat();
		this.referencePeriod = (Integer) in.readValue(Integer.class.getClassLoader());
		this.categoryName = in.readString();
		this.sampleCategory = in.readString();
		this.editorId = in.readInt();
		this.editorName = in.readString();
		this.editionId = in.readInt();
		this.editionName = in.readString();
		this.editorAvatar = in.readString();
		this.star = in.readFloat();
		this.fileDuration = in.readString();
		this.isCollect = in.readInt();
		this.isPraise = (Integer) in.readValue(Integer.class.getClassLoader());
		this.userAvatar = in.readString();
		this.userName = in.readString();
		// readLong pairs with writeLong for userReferencePeriod; reading it with readInt would
		// shift every later field.
		this.userReferencePeriod = in.readLong();
		this.userReferencePrice = in.readFloat();
		this.commentScore = in.readFloat();
		this.comment = in.readString();
		this.newCategoryName = in.readString();
		this.newCode = in.readInt();
		// Nonzero means true, matching the 1 or 0 written by writeToParcel.
		this.lastPosition = in.readByte() != 0;
		this.userType = in.readString();
	}

	/**
	 * Android finds this field by reflection, so it must stay public, static, final and named
	 * CREATOR.
	 */
	public static final Creator<MovieSimple> CREATOR = new Creator<MovieSimple>() {
		@Override
		public MovieSimple createFromParcel(Parcel source) {
			// Delegates to the protected constructor, which consumes the fields in write order.
			return new MovieSimple(source);
		}

		@Override
		public MovieSimple[] newArray(int size) {
			// Returns an array of the requested size with every element null, for use when a whole
			// array of these objects is read back from a Parcel.
			return new MovieSimple[size];
		}
	};
}
