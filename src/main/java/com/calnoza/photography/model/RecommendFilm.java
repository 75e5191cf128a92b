/*
 * Describes one film sample both as an ORMLite row in tab_recommend_film and as an Android
 * Parcelable handed between components. The annotated fields are the database columns, and
 * findModel links each row to the FindModel whose films collection gathers it. writeToParcel and
 * the Parcel constructor copy the same fields, plus map, in one fixed order. id and findModel are
 * never parcelled, so database identity does not survive a trip through a Parcel.
 */
package com.calnoza.photography.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.HashMap;

@DatabaseTable(tableName = "tab_recommend_film")
public class RecommendFilm implements Parcelable {

    /**
     * Read and written through getId and setId; because it is not parcelled, a copy rebuilt from a
     * Parcel has id 0.
     */
    @DatabaseField(useGetSet = true, generatedId = true)
    private int id ;    //自增长主键

    @DatabaseField(useGetSet = true)
    private String avatar;    //头像

    @DatabaseField(useGetSet = true)
    private float commentScore;    //评分

    @DatabaseField(useGetSet = true)
    private String demoCoverPageUrl;   //图片url

    @DatabaseField(useGetSet = true)
    private String demoUrl;    //视频url

    /**
     * Held as text here, while FindModel keeps its own filmType as an int.
     */
    @DatabaseField(useGetSet = true)
    private String filmType;      //主类型

    @DatabaseField(useGetSet = true)
    private String filmTypeName;      //主类型名字

    @DatabaseField(useGetSet = true)
    private int pictureCount;     //图片数量

    @DatabaseField(useGetSet = true)
    private String projectStyle;     //次类型

    @DatabaseField(useGetSet = true)
    private String projectStyleName;     //次类型名字

    /**
     * Stored and parcelled as text, not as a number, so nothing here parses or rounds it.
     */
    @DatabaseField(useGetSet = true)
    private String referencePrice;

    @DatabaseField(useGetSet = true)
    private int sampleId;     //样片

    @DatabaseField(useGetSet = true)
    private int sorts;

    @DatabaseField(useGetSet = true)
    private String specialPrice;

    @DatabaseField(useGetSet = true)
    private String title;     //标题

    @DatabaseField(useGetSet = true)
    private String userAvatar;     //用户头像

    @DatabaseField(useGetSet = true)
    private String userName;     //用户名字

    @DatabaseField(useGetSet = true)
    private int videoCount;     //视频数量

    @DatabaseField(useGetSet = true)
    private String visual;

    @DatabaseField(useGetSet = true)
    private String visualName;

    /**
     * Written with writeLong and read with readLong, so the full long range survives parcelling.
     */
    @DatabaseField(useGetSet = true)
    private long fileDuration;     //视频时长

    /**
     * Not a database column, so a row loaded by ORMLite has this null; unlike id and findModel it
     * is parcelled, through Java serialization.
     */
    @DatabaseField(persisted = false)
    private HashMap<String, Object> map;

    /**
     * Only the owning FindModel's id is stored in this table, and that column is what
     * FindModel.films matches on. Without foreignAutoRefresh, a loaded row gets a FindModel with
     * only its id set.
     */
    @DatabaseField(foreign = true)
    private FindModel findModel;


    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public float getCommentScore() {
        return commentScore;
    }

    public void setCommentScore(float commentScore) {
        this.commentScore = commentScore;
    }

    public String getDemoCoverPageUrl() {
        return demoCoverPageUrl;
    }

    public void setDemoCoverPageUrl(String demoCoverPageUrl) {
        this.demoCoverPageUrl = demoCoverPageUrl;
    }

    public String getDemoUrl() {
        return demoUrl;
    }

    public void setDemoUrl(String demoUrl) {
        this.demoUrl = demoUrl;
    }

    public String getFilmType() {
        return filmType;
    }

    public void setFilmType(String filmType) {
        this.filmType = filmType;
    }

    public String getFilmTypeName() {
        return filmTypeName;
    }

    public void setFilmTypeName(String filmTypeName) {
        this.filmTypeName = filmTypeName;
    }

    public int getPictureCount() {
        return pictureCount;
    }

    public void setPictureCount(int pictureCount) {
        this.pictureCount = pictureCount;
    }

    public String getProjectStyle() {
        return projectStyle;
    }

    public void setProjectStyle(String projectStyle) {
        this.projectStyle = projectStyle;
    }

    public String getProjectStyleName() {
        return projectStyleName;
    }

    public void setProjectStyleName(String projectStyleName) {
        this.projectStyleName = projectStyleName;
    }

    public String getReferencePrice() {
        return referencePrice;
    }

    public void setReferencePrice(String referencePrice) {
        this.referencePrice = referencePrice;
    }

    public int getSampleId() {
        return sampleId;
    }

    public void setSampleId(int sampleId) {
        this.sampleId = sampleId;
    }

    public int getSorts() {
        return sorts;
    }

    public void setSorts(int sorts) {
        this.sorts = sorts;
    }

    public String getSpecialPrice() {
        return specialPrice;
    }

    public void setSpecialPrice(String specialPrice) {
        this.specialPrice = specialPrice;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public String getVisual() {
        return visual;
    }

    public void setVisual(String visual) {
        this.visual = visual;
    }

    public String getVisualName() {
        return visualName;
    }

    public void setVisualName(String visualName) {
        this.visualName = visualName;
    }

    public HashMap<String, Object> getMap() {
        return map;
    }

    public void setMap(HashMap<String, Object> map) {
        this.map = map;
    }

    /**
     * ORMLite creates rows through this no-argument constructor, so it has to stay even though it
     * does nothing.
     */
    public RecommendFilm() {
    }

    public long getFileDuration() {
        return fileDuration;
    }

    public void setFileDuration(long fileDuration) {
        this.fileDuration = fileDuration;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no content flags are reported.
        return 0;
    }

    /**
     * The order of writes here is the parcel format: the Parcel constructor reads the same values
     * back in the same sequence. Adding or moving a write on one side only shifts every later
     * read; for example, an extra writeInt placed before avatar would make the constructor read
     * that int's slot as avatar's string, and commentScore would then read avatar's slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.avatar);
        dest.writeFloat(this.commentScore);
        dest.writeString(this.demoCoverPageUrl);
        dest.writeString(this.demoUrl);
        dest.writeString(this.filmType);
        dest.writeString(this.filmTypeName);
        dest.writeInt(this.pictureCount);
        dest.writeString(this.projectStyle);
        dest.writeString(this.projectStyleName);
        dest.writeString(this.referencePrice);
        dest.writeInt(this.sampleId);
        dest.writeInt(this.sorts);
        dest.writeString(this.specialPrice);
        dest.writeString(this.title);
        dest.writeString(this.userAvatar);
        dest.writeString(this.userName);
        dest.writeInt(this.videoCount);
        dest.writeString(this.visual);
        dest.writeString(this.visualName);
        dest.writeLong(this.fileDuration);
        // Every value placed in map has to be Serializable, or writing the parcel fails; a null
        // map is written as null and read back as null.
        dest.writeSerializable(this.map);
    }

    /**
     * Android looks up this static field, by the name CREATOR, to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<RecommendFilm> CREATOR = new Parcelable.Creator<RecommendFilm>() {
        @Override
        public RecommendFilm createFromParcel(Parcel source) {
            return new RecommendFilm(source);
        }

        @Override
        public RecommendFilm[] newArray(int size) {
            // The array holds only nulls; the caller fills it.
            return new RecommendFilm[size];
        }
    };

    /**
     * Must read in exactly the order writeToParcel writes; id and findModel are not read, so they
     * stay 0 and null.
     */
    protected RecommendFilm(Parcel in) {
        this.avatar = in.readString();
        this.commentScore = in.readFloat();
        this.demoCoverPageUrl = in.readString();
        this.demoUrl = in.readString();
        this.filmType = in.readString();
        this.filmTypeName = in.readString();
        this.pictureCount = in.readInt();
        this.projectStyle = in.readString();
        this.projectStyleName = in.readString();
        this.referencePrice = in.readString();
        this.sampleId = in.readInt();
        this.sorts = in.readInt();
        this.specialPrice = in.readString();
        this.title = in.readString();
        this.userAvatar = in.readString();
        this.userName = in.readString();
        this.videoCount = in.readInt();
        this.visual = in.readString();
        this.visualName = in.readString();
        this.fileDuration = in.readLong();
        // readSerializable returns whatever object writeToParcel wrote in this slot, here the map,
        // so the unchecked cast holds only while both sides stay in step.
        this.map = (HashMap<String, Object>) in.readSerializable();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public FindModel getFindModel() {
        return findModel;
    }

    public void setFindModel(FindModel findModel) {
        this.findModel = findModel;
    }

    @Override
    public String toString() {
        // map and findModel are left out of the text, while id is included even though it is never
        // parcelled.
        return "RecommendFilm{" +
                "id=" + id +
                ", avatar='" + avatar + '\'' +
                ", commentScore=" + commentScore +
                ", demoCoverPageUrl='" + demoCoverPageUrl + '\'' +
                ", demoUrl='" + demoUrl + '\'' +
                ", filmType='" + filmType + '\'' +
                ", filmTypeName='" + filmTypeName + '\'' +
                ", pictureCount=" + pictureCount +
                ", projectStyle='" + projectStyle + '\'' +
                ", projectStyleName='" + projectStyleName + '\'' +
                ", referencePrice='" + referencePrice + '\'' +
                ", sampleId=" + sampleId +
                ", sorts=" + sorts +
                ", specialPrice='" + specialPrice + '\'' +
                ", title='" + title + '\'' +
                ", userAvatar='" + userAvatar + '\'' +
                ", userName='" + userName + '\'' +
                ", videoCount=" + videoCount +
                ", visual='" + visual + '\'' +
                ", visualName='" + visualName + '\'' +
                ", fileDuration=" + fileDuration +
                '}';
    }
}
