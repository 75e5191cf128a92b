/*
 * Thin wrapper over the ORMLite Dao for DownLoadTask rows. Each method catches SQLException,
 * prints it and carries on, so callers never see a database error. Instances come from the
 * DownLoadTaskCacheDao_ subclass, which fills in the Dao field.
 */
package com.calnoza.photography.dao;

import android.util.ArrayMap;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.ormlite.annotations.OrmLiteDao;

@EBean
public class DownLoadTaskCacheDao {
    /**
     * Not set in this class. It stays null if DownLoadTaskCacheDao_ cannot obtain the Dao.
     */
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<DownLoadTask, String> downLoadTaskCacheDao;

    /**
     * 创建或更新下载数据
     */
    public void createOrUpdate(DownLoadTask data) {
        try {
            // Inserts a row when none has data's key, and otherwise overwrites every column of
            // that row.
            downLoadTaskCacheDao.createOrUpdate(data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询所有下载中或下载列表的数据
     */
    public ArrayMap<String, DownLoadTask> queryAll() {
        ArrayMap<String,DownLoadTask> downLoadTaskArrayMap = new ArrayMap<>();
        try {
            List<DownLoadTask> dbDownLoadTaskCacheList = downLoadTaskCacheDao.queryForAll();
            if(dbDownLoadTaskCacheList!=null&&dbDownLoadTaskCacheList.size()>0){
                for (DownLoadTask downLoadTask:dbDownLoadTaskCacheList){
                    // Keys are unique because they are the table's id, so no entry overwrites
                    // another.
                    downLoadTaskArrayMap.put(downLoadTask.getKey(),downLoadTask);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return  downLoadTaskArrayMap;
    }



    /**
     * 根据Id获取下载缓存，不存在时新建
     */
    public DownLoadTask getDownLoadTaskCacheByKey(String id) {
        // Returns the stored row, or a new row with only its key set that has already been saved.
        // If the lookup throws, null is returned. If the insert throws, the unsaved new object is
        // returned.
        DownLoadTask downLoadTask = null;
        try {
            downLoadTask = downLoadTaskCacheDao.queryForId(id);
            if (downLoadTask == null) {
                downLoadTask = new DownLoadTask();
                downLoadTask.setKey(id);
                downLoadTaskCacheDao.createOrUpdate(downLoadTask);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return downLoadTask;
    }

}
