package com.calnoza.photography.dao;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.ormlite.annotations.OrmLiteDao;

@EBean
public class MasterDataDao {
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<MasterData, Integer> masterData;

    public void replaceAll(List<MasterData> datas) {
        // A null or empty list leaves stored rows untouched. Otherwise every stored row is deleted
        // first, then the new list is inserted.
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
        // When the query throws, this empty list is returned, so callers get an empty list, not
        // null.
        List<MasterData> datas = new ArrayList<>();
        try {
            datas = masterData.queryForAll();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return datas;
    }


}
