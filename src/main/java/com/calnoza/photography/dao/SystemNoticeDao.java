/*
 * Stores and reads system notices in a local ORMLite table. The table is keyed by integer id and
 * filtered by the userId column. Most queries take the user id as an argument, but getData reads
 * it from preferences. Each successful write (single insert, bulk insert or read-flag update) ends
 * with sendNotice, which posts a refresh event on the Otto bus so listeners can reload. Database
 * errors are printed and swallowed, so callers get an empty list, a zero count, a placeholder or
 * no change instead of an exception.
 */
package com.calnoza.photography.dao;

import com.calnoza.photography.listener.OttoBus;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.SystemNotice;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyBackgroundTask;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.ormlite.annotations.OrmLiteDao;

@EBean
public class SystemNoticeDao {
    /**
     * Assigned by the generated subclass from the DatabaseHelper before any method here runs.
     */
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<SystemNotice, Integer> systemNoticeIntegerDao;

    /**
     * Supplies the current userId that getData filters on.
     */
    @Pref
    MyPrefs_ pre;

    @Bean
    OttoBus ottoBus;

    @Bean
    MyBackgroundTask myBackgroundTask;

    public SystemNotice getLastData(int userId){
        QueryBuilder<SystemNotice, Integer> queryBuilder = systemNoticeIntegerDao.queryBuilder();
        try {
            // Sorting by sendTime descending and taking the first match gives the newest notice
            // for that user.
            SystemNotice systemNotice=queryBuilder.orderBy("sendTime",false).where().eq("userId",userId).queryForFirst();
            if (systemNotice != null) {
                return systemNotice;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // placeholder entry when the user has no notices yet
        return new SystemNotice("","暂无消息",0,"",System.currentTimeMillis(),1,1,0,"");

    }

    public void deleteAllData() {
        try {
            // getAllData() has no userId filter, so this removes the stored notices of every user,
            // not only the current one.
            systemNoticeIntegerDao.delete(getAllData());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<SystemNotice> getAllData(){
        List<SystemNotice> li=new ArrayList<>();
        try {
            li=systemNoticeIntegerDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return li;
    }

    public List<SystemNotice> getData() {
        List<SystemNotice> li = new ArrayList<>();
        try {
            // If no userId is stored in preferences, the lookup uses 0.
            li = systemNoticeIntegerDao.queryForEq("userId",pre.userId().getOr(0));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return li;
    }

    public void insertAllData(List<SystemNotice> li) {
        try {
            systemNoticeIntegerDao.create(li);
            // Runs only when create did not throw, so a failed insert posts no refresh.
            sendNotice();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public BaseModelJson<List<SystemNotice>> getAllData(int userId) {
        List<SystemNotice> li = new ArrayList<>();
        // The list is attached before the query and filled in place, so the caller always gets a
        // non-null list, which is empty if the query fails.
        BaseModelJson<List<SystemNotice>> baseModelJson=new BaseModelJson<>();
        baseModelJson.setData(li);
        QueryBuilder<SystemNotice, Integer> queryBuilder = systemNoticeIntegerDao.queryBuilder();
        try {
            List<SystemNotice> li1=queryBuilder.orderBy("sendTime",false).where().eq("userId",userId).query();
            li.addAll(li1);
            // Status 1 marks success; it is not set when the query throws.
            baseModelJson.setStatus(1);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return baseModelJson;
    }

    public int getCount(int userId){
        QueryBuilder<SystemNotice, Integer> queryBuilder = systemNoticeIntegerDao.queryBuilder();
        long i=0;
        try {
            queryBuilder.where().eq("userId",userId);
            i=queryBuilder.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return (int)i;
    }
    public int getUnReadCount(int userId){
        QueryBuilder<SystemNotice, Integer> queryBuilder = systemNoticeIntegerDao.queryBuilder();
        long i=0;
        try {
            // Counts that user's rows whose isRead is 0; for example, three notices with isRead 0,
            // 1 and 0 give 2.
            queryBuilder.where().eq("userId",userId).and().eq("isRead", 0);
            i=queryBuilder.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return (int)i;
    }


    public void insertData(SystemNotice model) {
        try {
            // createIfNotExists leaves an existing row with the same id untouched, but the refresh
            // event is still posted.
            systemNoticeIntegerDao.createIfNotExists(model);
            sendNotice();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void update(int id, int read) {
        UpdateBuilder<SystemNotice, Integer> updateBuilder = systemNoticeIntegerDao.updateBuilder();
        try {
            // Changes only the isRead column of the row with this id; an id with no row changes
            // nothing.
            updateBuilder.updateColumnValue("isRead", read).where().idEq(id);
            updateBuilder.update();
            // The background task is given the id after the local write, whatever value read
            // holds.
            myBackgroundTask.setMessageRead(id);
            sendNotice();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The generated subclass routes this call to the UI thread, so bus subscribers receive the
     * event there.
     */
    @UiThread
    void sendNotice() {
        ottoBus.post("refresh_data_notification");
    }
}
