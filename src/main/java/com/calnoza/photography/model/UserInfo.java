/*
 * Maps the signed-in user to one row of the ORMLite table tab_user_info, keyed by userId. Besides
 * profile and login fields (phone, WeChat and QQ ids, union id, token, account), it links to one
 * Producer row and one UserPreference row. Those links are foreign keys stored in the producer_id
 * and user_preference_id columns. Because foreignAutoRefresh is set, ORMLite loads the linked rows
 * whenever it reads a UserInfo, so getProducer returns a filled object rather than an object
 * holding only an id.
 */
package com.calnoza.photography.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The signed-in user, stored by UserInfoDao and posted on the bus after a login.
 */
@DatabaseTable(tableName = "tab_user_info")
public class UserInfo {

    /**
     * userId is the primary key as given (id = true, not generated). It must be set before the row
     * is stored, and storing another user with the same id targets the same row.
     */
    @DatabaseField(id = true, useGetSet = true)
    private int userId;
    @DatabaseField(useGetSet = true)
    private String userName;
    @DatabaseField(useGetSet = true)
    private String avatar;
    @DatabaseField(useGetSet = true)
    private String phone;
    @DatabaseField(useGetSet = true)
    private String password;
    @DatabaseField(useGetSet = true)
    private String weChatOpenId;
    @DatabaseField(useGetSet = true)
    private String qqOpenId;
    @DatabaseField(useGetSet = true)
    private String unionId;
    @DatabaseField(useGetSet = true)
    private String platform;
    @DatabaseField(useGetSet = true)
    private String sourceFrom;
    @DatabaseField(useGetSet = true)
    private String userToken;
    @DatabaseField(useGetSet = true)
    private String userAccount;
    /**
     * Only the Producer's id is kept in this table. foreignAutoCreate is not set, so the Producer
     * must already be saved in tab_producer for its generated id to be written here.
     */
    @DatabaseField(columnName = "producer_id", foreign = true, foreignAutoRefresh = true, useGetSet = true)
    private Producer producer;
    /**
     * Works like producer: the column holds the UserPreference id, and foreignAutoRefresh reloads
     * that row on each query of a UserInfo.
     */
    @DatabaseField(columnName = "user_preference_id", foreign = true, foreignAutoRefresh = true, useGetSet = true)
    private UserPreference userPreference;

    public UserInfo() {
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getWeChatOpenId() {
        return weChatOpenId;
    }

    public void setWeChatOpenId(String weChatOpenId) {
        this.weChatOpenId = weChatOpenId;
    }

    public String getQqOpenId() {
        return qqOpenId;
    }

    public void setQqOpenId(String qqOpenId) {
        this.qqOpenId = qqOpenId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getSourceFrom() {
        return sourceFrom;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public Producer getProducer() {
        return producer;
    }

    public void setProducer(Producer producer) {
        this.producer = producer;
    }

    public UserPreference getUserPreference() {
        return userPreference;
    }

    public void setUserPreference(UserPreference userPreference) {
        this.userPreference = userPreference;
    }
}
