/*
 * Stores a three-level tree in three tables: CommemorateAndOriginality groups, their Commemorate
 * items, and each item's CommemorateDetail samples. It also reads that tree back for display.
 * insertAllData writes parents before children so each child can reference its saved parent, then
 * posts "refresh_find_data" on the main thread. getTitle and both getCommemorateAndOriginality
 * methods select groups by their type column. deleteAllData empties the tables from the leaves up.
 */
package com.calnoza.photography.dao;

import android.content.Context;

import com.calnoza.photography.listener.OttoBus;
import com.calnoza.photography.model.Commemorate;
import com.calnoza.photography.model.CommemorateAndOriginality;
import com.calnoza.photography.model.CommemorateDetail;
import com.calnoza.photography.model.SmallModel;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.ormlite.annotations.OrmLiteDao;

@EBean
public class CommemorateDao {

    /**
     * Only deleteAllData reads this context, to reach the helper.
     */
    @RootContext
    Context context;

    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<Commemorate, Integer> commemorateDao;
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<CommemorateDetail, Integer> commemorateDetailDao;
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<CommemorateAndOriginality, Integer> commemorateAndOriginalityDao;

    @Bean
    OttoBus ottoBus;
    /**
     * 插入全部数据及其子项
     */
    public void insertAllData(List<CommemorateAndOriginality> commemorateAndOriginalities) {
        try {
            // Null or empty input returns at once, so nothing is inserted and no refresh event is
            // posted.
            if (commemorateAndOriginalities == null || commemorateAndOriginalities.isEmpty()) {
                return;
            }
            // Parents go in first as a batch, so each group row exists before its children point
            // at it through setCommemorateAndOriginality.
            commemorateAndOriginalityDao.create(commemorateAndOriginalities);
            for (CommemorateAndOriginality commemorateAndOriginality : commemorateAndOriginalities) {
                if (commemorateAndOriginality.getDiscoverCardClassifyDetailList() != null) {
                    for (Commemorate commemorate : commemorateAndOriginality.getDiscoverCardClassifyDetailList()) {
                        // The child is linked to its just-saved parent before create, so the
                        // stored reference is set; children are then inserted one at a time.
                        commemorate.setCommemorateAndOriginality(commemorateAndOriginality);
                        commemorateDao.create(commemorate);
                        // A null sample list is skipped, so an item without samples is still
                        // stored.
                        if (commemorate.getDiscoverCardClassifySampleDetailList() != null) {
                            for (CommemorateDetail commemorateDetail : commemorate.getDiscoverCardClassifySampleDetailList()) {
                                commemorateDetail.setCommemorate(commemorate);
                                commemorateDetailDao.create(commemorateDetail);
                            }
                        }
                    }
                }
            }
            // Reached only when every insert succeeded; a failure midway leaves the rows written
            // so far in place and posts nothing.
            sendNotice();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public List<String> getTitle() {
        List<String> list = new ArrayList<String>();
        QueryBuilder<CommemorateAndOriginality, Integer> queryBuilder = commemorateAndOriginalityDao.queryBuilder();
        try {
            // Matches groups of type 1 or 2; type 4 groups, which the list builder below includes,
            // are left out here. No orderBy is set on this query.
            List<CommemorateAndOriginality> commemorateAndOriginalities = queryBuilder.where().eq("type", 1).or().eq("type", 2).query();
            if (commemorateAndOriginalities != null) {
                for (CommemorateAndOriginality commemorateAndOriginality : commemorateAndOriginalities) {
                    list.add(commemorateAndOriginality.getTitle());
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // If the query fails, an empty list is returned, never null.
        return list;
    }

    @UiThread
    public void sendNotice() {
        ottoBus.post("refresh_find_data");
    }

    /**
     * Returns null rather than an empty list when the query throws.
     */
    public List<CommemorateAndOriginality> getCommemorateAndOriginality(int type) {
        List<CommemorateAndOriginality> list = null;
        try {
            list = commemorateAndOriginalityDao.queryForEq("type", type);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Builds a flat list with one header per group followed by its children, in type order 4, then
     * 1, then 2. A null from the typed query is treated as empty; a null child list throws a
     * NullPointerException.
     */
    public List<SmallModel> getCommemorateAndOriginality() {
        List<SmallModel> smallModels = new ArrayList<SmallModel>();
        List<CommemorateAndOriginality> commemorateAndOriginalities = new ArrayList<CommemorateAndOriginality>();
        commemorateAndOriginalities.addAll(orEmpty(getCommemorateAndOriginality(4)));
        commemorateAndOriginalities.addAll(orEmpty(getCommemorateAndOriginality(1)));
        commemorateAndOriginalities.addAll(orEmpty(getCommemorateAndOriginality(2)));
        // Example: a type-4 group with two items and a type-1 group with one item give five
        // entries: header, item, item, header, item.
        for (CommemorateAndOriginality commemorateAndOriginality : commemorateAndOriginalities) {
            SmallModel smallModel = new SmallModel();
            smallModel.setTitle(commemorateAndOriginality.getTitle());
            smallModel.setDescription(commemorateAndOriginality.getDescription());
            smallModel.setHeader(true);
            smallModel.setUrl(commemorateAndOriginality.getBackgroundUrl());
            smallModels.add(smallModel);
            for (Commemorate commemorate : commemorateAndOriginality.getDiscoverCardClassifyDetailList()) {
                SmallModel smallCommemorate = new SmallModel();
                smallCommemorate.setTitle(commemorate.getTitle());
                smallCommemorate.setDescription(commemorate.getDescription());
                smallCommemorate.setHeader(false);
                smallCommemorate.setUrl(commemorate.getBackgroundUrl());
                // Only item entries carry their Commemorate; header entries leave it unset.
                smallCommemorate.setCommemorate(commemorate);
                smallModels.add(smallCommemorate);

            }
        }
        return smallModels;
    }

    /**
     * Keeps addAll from failing when getCommemorateAndOriginality(int) returns null after a query
     * error.
     */
    private static List<CommemorateAndOriginality> orEmpty(List<CommemorateAndOriginality> list) {
        return list != null ? list : new ArrayList<CommemorateAndOriginality>();
    }


    /**
     * 清除table数据
     */
    public void deleteAllData() {
        // Details are cleared first, then items, then groups, so child tables are emptied before
        // the tables they point at. If one clear throws, the later tables keep their rows.
        try {
            DatabaseHelper databaseHelper = OpenHelperManager.getHelper(
                    context, DatabaseHelper.class);
            TableUtils.clearTable(databaseHelper.getConnectionSource(),
                    CommemorateDetail.class);
            DatabaseHelper databaseHelper2 = OpenHelperManager.getHelper(
                    context, DatabaseHelper.class);
            TableUtils.clearTable(databaseHelper2.getConnectionSource(),
                    Commemorate.class);
            DatabaseHelper databaseHelper3 = OpenHelperManager.getHelper(
                    context, DatabaseHelper.class);
            TableUtils.clearTable(databaseHelper3.getConnectionSource(),
                    CommemorateAndOriginality.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
