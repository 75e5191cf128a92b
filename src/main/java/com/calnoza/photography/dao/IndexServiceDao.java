/*
 * Stores and reads IndexService rows through an OrmLite DAO whose fields are filled in by the
 * generated subclass. Clearing the table and then inserting a list replaces its contents. SQL
 * errors are printed and swallowed, and only the read method reports failure back to its caller.
 */
package com.calnoza.photography.dao;

import android.content.Context;

import com.calnoza.photography.listener.OttoBus;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.IndexService;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.ormlite.annotations.OrmLiteDao;

@EBean
public class IndexServiceDao {

    @Bean
    OttoBus ottoBus;

    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<IndexService, Integer> indexServices;

    @RootContext
    Context context;

    public void cleanTab(){
        try {
            // Clears every row of the IndexService table through the shared helper's connection
            // source rather than through the injected DAO; on SQLException the trace is printed
            // and the caller is not told.
            DatabaseHelper databaseHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
            ConnectionSource connectionSource = databaseHelper.getConnectionSource();
            TableUtils.clearTable(connectionSource, IndexService.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void insertAll(List<IndexService> indexServices){
        try {
            // Creates all list entries in one DAO call; a failure is only printed, so the void
            // return gives callers no way to know how many rows were written.
            this.indexServices.create(indexServices);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public BaseModelJson<List<IndexService>> getAllData(){
        BaseModelJson<List<IndexService>> baseModelJson = new BaseModelJson<>();
        try {
            List<IndexService> indexServiceList = indexServices.queryForAll();
            // Status 1 marks success with the full row list as data, even when that list is empty;
            // on failure status 0 carries an error message and setData is never called.
            baseModelJson.setStatus(1);
            baseModelJson.setData(indexServiceList);
        } catch (SQLException e) {
            e.printStackTrace();
            baseModelJson.setStatus(0);
            baseModelJson.setErrMsg("查询失败");
        }
        return baseModelJson;
    }

}
