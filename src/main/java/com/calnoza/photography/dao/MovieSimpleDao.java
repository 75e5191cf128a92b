/*
 * Keeps a local copy of MovieSimple rows through an ORMLite DAO. refreshAll replaces the stored
 * set with a new list, and getAllData reads every row; both print and swallow SQLException.
 */
package com.calnoza.photography.dao;

import com.calnoza.photography.model.MovieSimple;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.ormlite.annotations.OrmLiteDao;

@EBean
public class MovieSimpleDao {

    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<MovieSimple, String> movieSimple;

    /**
     * 更新数据
     */
    public void refreshAll(List<MovieSimple> list){

        // A null or empty list leaves the stored rows in place.
        if (list!=null&&list.size()>0){
            try {
                // Deletes the current rows before inserting; these are separate calls, so if
                // create throws, the old rows are already gone.
                movieSimple.delete(getAllData());
                movieSimple.create(list);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

    }

    public List<MovieSimple> getAllData(){

        List<MovieSimple> list = new ArrayList<>();
        try {
            list= movieSimple.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // On failure this is the empty list created above.
        return list;
    }




}
