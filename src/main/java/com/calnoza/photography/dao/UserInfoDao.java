/*
 * Saves and loads a user's profile across three ORMLite tables: the user row plus its
 * UserPreference and Producer objects, each written through its own DAO. When the local copy is
 * missing or incomplete, reads fall back to an empty profile and ask the background task to
 * refresh.
 */
package com.calnoza.photography.dao;

import com.calnoza.photography.model.Producer;
import com.calnoza.photography.model.UserInfo;
import com.calnoza.photography.model.UserPreference;
import com.calnoza.photography.rest.MyBackgroundTask;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.ormlite.annotations.OrmLiteDao;

@EBean
public class UserInfoDao {
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<UserInfo, Integer> userInfoDao;

    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<Producer, Integer> producerDao;

    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<UserPreference, Integer> preferenceDao;

    @Bean
    MyBackgroundTask backgroundTask;

    public void insertOrUpdate(UserInfo userInfo) {
        try {
            // Writes run in the order preference, producer, user, outside any transaction; if one
            // throws, the earlier writes remain and the later ones are skipped.
            preferenceDao.createOrUpdate(userInfo.getUserPreference());
            producerDao.createOrUpdate(userInfo.getProducer());
            userInfoDao.createOrUpdate(userInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void insert(UserInfo userInfo) {
        try {
            // createIfNotExists leaves existing rows as they are, so unlike insertOrUpdate this
            // never overwrites stored data.
            preferenceDao.createIfNotExists(userInfo.getUserPreference());
            producerDao.createIfNotExists(userInfo.getProducer());
            userInfoDao.createIfNotExists(userInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public UserInfo getUser(int userId) {
        UserInfo userInfo = null;
        try {
            userInfo = userInfoDao.queryForId(userId);
            // A row without its producer is treated like a missing row, so both cases trigger the
            // refresh.
            if (userInfo == null || userInfo.getProducer() == null) {
                backgroundTask.refreshUserInfo();
                // The blank profile has a non-null preference and producer, so callers can read
                // through them; this method returns null only when the query throws.
                userInfo = new UserInfo();
                userInfo.setUserPreference(new UserPreference());
                userInfo.setProducer(new Producer());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return userInfo;
    }

}
