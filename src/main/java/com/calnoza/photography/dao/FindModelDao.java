/*
 * Keeps a local copy of the find data in two ORMLite tables, FindModel rows and the RecommendFilm
 * rows that point back to them, and refreshes that copy from the REST client. loadData and query
 * read every FindModel, copy each one's films into its filmTypeList, and may call getFindModel on
 * the caller's own thread. getFindModel hashes the remote data with MD5. Only when that hash is
 * new or changed under the key find_data_version does it store the hash, empty both tables, insert
 * the new data and post refresh_find_data on the bus from the UI thread.
 */
package com.calnoza.photography.dao;

import android.content.Context;

import com.google.gson.Gson;
import com.calnoza.photography.listener.OttoBus;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.FindModel;
import com.calnoza.photography.model.RecommendFilm;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.ormlite.annotations.OrmLiteDao;
import org.androidannotations.rest.spring.annotations.RestService;

@EBean
public class FindModelDao {

    @RootContext
    Context context;
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<FindModel, Integer> findModels;
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<RecommendFilm, Integer> recommendFilms;
    @Bean
    OttoBus ottoBus;
    @Bean
    VersionControllerDao versionControllerDao;

    @RestService
    MyRestClient myRestClient;

    @Bean
    MyErrorHandler myErrorHandler;

    @AfterInject
    void afterInject() {
        // Gives the REST client this bean's error handler before any request is made.
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    /**
     * Clears the RecommendFilm table before the FindModel table. An SQLException is printed and
     * swallowed, so callers such as getFindModel go on to insert regardless.
     */
    public void cleanTab() {
        try {
            DatabaseHelper databaseHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
            TableUtils.clearTable(databaseHelper.getConnectionSource(), RecommendFilm.class);
            databaseHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
            TableUtils.clearTable(databaseHelper.getConnectionSource(), FindModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**************
     * 添加
     *
     * @param list 被添加的对象
     **************
     */
    public void create(List<FindModel> list) {
        try {
            // The try wraps the whole loop, so the first SQLException stops it and later models
            // are not inserted.
            for (FindModel f : list) {
                //如果findModels中有这个类，则不加，没有，则添加，并关联主键
                findModels.createIfNotExists(f);
                // Each film gets its parent set before the batch create, so its stored row refers
                // to the FindModel just written.
                for (RecommendFilm rf : f.getFilmTypeList()) {
                    rf.setFindModel(f);
                }
                recommendFilms.create(f.getFilmTypeList());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**************
     * 查询
     **************
     */
    public List<FindModel> query() {
        List<FindModel> list = new ArrayList<>();
        try {
            list = findModels.queryForAll();
            // The films collection is copied into a new ArrayList so that filmTypeList holds a
            // plain list.
            if (list != null) {
                for (FindModel fm : list) {
                    List<RecommendFilm> re = new ArrayList<>();
                    re.addAll(fm.getFilms());
                    fm.setFilmTypeList(re);
                }
            }
            // Unlike loadData, query always asks the server, and does so before returning, on the
            // same thread.
            getFindModel();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public BaseModelJson<List<FindModel>> loadData(boolean isLoadRemote) {
        BaseModelJson<List<FindModel>> result = new BaseModelJson<>();
        try {
            List<FindModel> list = findModels.queryForAll();
            if (list != null) {
                for (FindModel fm : list) {
                    List<RecommendFilm> re = new ArrayList<>();
                    re.addAll(fm.getFilms());
                    fm.setFilmTypeList(re);
                }
            }
            result.setData(list);
            result.setStatus(1);
            // The remote fetch runs when it is asked for or when the local table is empty. Status
            // 1 only reports that the local read worked, not the outcome of the remote fetch.
            if (isLoadRemote || list == null || list.size() == 0) {
                getFindModel();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            result.setStatus(0);
        }
        return result;
    }

    private void getFindModel() {
        BaseModelJson<List<FindModel>> result = myRestClient.getFindData();
        if (result != null && result.getStatus() == 1) {
            Gson gson = new Gson();
            String versionJson = gson.toJson(result.getData());
            String version = AndroidTool.md5(versionJson);
            // Example: on first launch find_data_version is absent, so the hash is saved and the
            // tables are filled. On later fetches the tables are rebuilt only when
            // versionControllerDao reports the new hash as changed.
            if (!versionControllerDao.checkIsExists("find_data_version") || versionControllerDao.isChanged(new VersionController(version, "find_data_version"))) {
                versionControllerDao.insertOrUpdate(new VersionController(version, "find_data_version"));
                cleanTab();
                create(result.getData());
                sendNotice();
            }
        }
    }

    @UiThread
    void sendNotice() {
        // FindFragment listens for this exact string to reload its list.
        ottoBus.post("refresh_find_data");
    }
}
