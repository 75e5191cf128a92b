/*
 * Manages two kinds of master data. The package-local MasterData table is replaced as a whole by
 * replaceAll and read by getAllData. The model MasterData dictionary table is reached through a
 * second Dao built on the same connection source. Dictionary entries form a two-level tree:
 * top-level rows have parentDictId 0, and sub-entries point at their parent's dictId.
 * replaceDictionaries writes that shape, and getMasterDataByType reads it back. Every SQLException
 * is printed and swallowed, so callers get partial or empty results rather than errors.
 */
package com.calnoza.photography.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.EBean;
import org.androidannotations.ormlite.annotations.OrmLiteDao;

@EBean
public class MasterDataDao {
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<MasterData, Integer> masterData;

    /**
     * A null or empty list is ignored, so the old rows are kept. Otherwise all current rows are
     * deleted and then the new ones inserted, as two separate steps. If the insert throws, the
     * table is left empty.
     */
    public void replaceAll(List<MasterData> datas) {
        if (datas != null && datas.size() > 0) {
            try {
                masterData.delete(getAllData());
                masterData.create(datas);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

    }

    public List<MasterData> getAllData() {
        // Returns an empty list when the query throws.
        List<MasterData> datas = new ArrayList<>();
        try {
            datas = masterData.queryForAll();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return datas;
    }

    /**
     * The dictionary entries of one type (model.MasterData rows, e.g. "refund_reason", "music"),
     * top-level entries only, by sort. With children, each entry's sub-entries (rows whose
     * parentDictId is its dictId) go into its styleType.
     */
    public List<com.calnoza.photography.model.MasterData> getMasterDataByType(String dictType, boolean withChildren) {
        List<com.calnoza.photography.model.MasterData> datas = new ArrayList<>();
        try {
            // DaoManager reuses a Dao it has already built for this class and connection source,
            // so creating one on each call does not rebuild it.
            Dao<com.calnoza.photography.model.MasterData, Integer> dictDao =
                    DaoManager.createDao(masterData.getConnectionSource(), com.calnoza.photography.model.MasterData.class);
            // SelectArg binds each value as a query parameter. One query fetches the top-level
            // entries, then one more runs for each entry when withChildren is set. For example, a
            // type with 3 top-level entries costs 4 queries. Sub-entries are matched on
            // parentDictId alone, not on dictType.
            datas = dictDao.queryBuilder().orderBy("sort", true)
                    .where().eq("dictType", new SelectArg(dictType)).and().eq("parentDictId", new SelectArg(0))
                    .query();
            if (withChildren) {
                for (com.calnoza.photography.model.MasterData data : datas) {
                    data.setStyleType(dictDao.queryBuilder().orderBy("sort", true)
                            .where().eq("parentDictId", new SelectArg(data.getDictId()))
                            .query());
                }
            }
        } catch (SQLException e) {
            // If a child query throws, the parents already fetched are still returned, and some of
            // them lack their sub-entries.
            e.printStackTrace();
        }
        return datas;
    }

    /**
     * Stores the dictionaries the server gives (type -> entries) in place of the stored entries of
     * those types; an entry's sub-entries (its styleType) are stored with its dictId as their
     * parentDictId, as getMasterDataByType reads them.
     */
    public void replaceDictionaries(Map<String, List<com.calnoza.photography.model.MasterData>> dictionaries) {
        // Types are handled one at a time. A failure stops the loop, leaving earlier types
        // replaced and the current one partly written. A null map throws NullPointerException,
        // which is not caught here.
        try {
            Dao<com.calnoza.photography.model.MasterData, Integer> dictDao =
                    DaoManager.createDao(masterData.getConnectionSource(), com.calnoza.photography.model.MasterData.class);
            for (Map.Entry<String, List<com.calnoza.photography.model.MasterData>> type : dictionaries.entrySet()) {
                DeleteBuilder<com.calnoza.photography.model.MasterData, Integer> delete = dictDao.deleteBuilder();
                // Sub-entries stored below get the same dictType, so this delete removes them too
                // on the next replace.
                delete.where().eq("dictType", new SelectArg(type.getKey()));
                delete.delete();
                for (com.calnoza.photography.model.MasterData data : type.getValue()) {
                    // The objects passed in are changed in place.
                    data.setDictType(type.getKey());
                    dictDao.create(data);
                    if (data.getStyleType() != null) {
                        for (com.calnoza.photography.model.MasterData child : data.getStyleType()) {
                            child.setDictType(type.getKey());
                            // Read after the parent's create, so if the id is assigned on insert,
                            // the children receive that value. Only one level is stored, and a
                            // child's own styleType is not written.
                            child.setParentDictId(data.getDictId());
                            dictDao.create(child);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
