/*
 * Creates a UserInfoDao for a Context. It takes the background task from its factory and the three
 * DAOs from the DatabaseHelper provided by OpenHelperManager. getInstance_ returns a new instance
 * each time, and rebind replaces the Context and repeats all of this.
 */
package com.calnoza.photography.dao;

import android.content.Context;
import android.util.Log;

import com.calnoza.photography.model.Producer;
import com.calnoza.photography.model.UserInfo;
import com.calnoza.photography.model.UserPreference;
import com.calnoza.photography.rest.MyBackgroundTask_;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public final class UserInfoDao_
    extends UserInfoDao
{

    private DatabaseHelper databaseHelper_;
    private Context context_;

    private UserInfoDao_(Context context) {
        context_ = context;
        init_();
    }

    public static UserInfoDao_ getInstance_(Context context) {
        return new UserInfoDao_(context);
    }

    private void init_() {
        backgroundTask = MyBackgroundTask_.getInstance_(context_);
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        // Each DAO is looked up in its own try block, so a failing lookup is logged and leaves
        // only that field unset while the others are still assigned.
        try {
            userInfoDao = ((Dao<UserInfo,Integer> ) databaseHelper_ .getDao(UserInfo.class));
        } catch (SQLException e) {
            Log.e("UserInfoDao_", "Could not create DAO userInfoDao", e);
        }
        try {
            producerDao = ((Dao<Producer,Integer> ) databaseHelper_ .getDao(Producer.class));
        } catch (SQLException e) {
            Log.e("UserInfoDao_", "Could not create DAO producerDao", e);
        }
        try {
            preferenceDao = ((Dao<UserPreference,Integer> ) databaseHelper_ .getDao(UserPreference.class));
        } catch (SQLException e) {
            Log.e("UserInfoDao_", "Could not create DAO preferenceDao", e);
        }
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
