/*
 * Wraps an ORMLite DAO for MediaMaterial rows keyed by a String id. It offers inserts, deletes by
 * id or by filePath and orderNo, and queries filtered by orderNo together with folderUrl, state or
 * remoteUrl. It also updates state and currentProgress in one statement. Every method catches
 * SQLException, prints it and falls back to a default: nothing for writes, and an empty list, zero
 * or null for reads. The DAO field must be assigned before any method is called.
 */
package com.calnoza.photography.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.ormlite.annotations.OrmLiteDao;
import org.springframework.util.StringUtils;

@EBean
public class MediaMaterialDao {

    /**
     * Assigned from DatabaseHelper by MediaMaterialDao_.init_; every method here uses it without a
     * null check.
     */
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<MediaMaterial, String> mediaMaterials;

    /**
     * 新增数据
     */
    public void insertAll(List<MediaMaterial> list){

        try {
            // Inserts the list as new rows; a SQLException, such as one from an id already stored,
            // is printed and swallowed.
            mediaMaterials.create(list);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public void insert(MediaMaterial m){

        try {
            // createOrUpdate updates the row with m's id when one exists and inserts it otherwise,
            // so this insert also overwrites.
            mediaMaterials.createOrUpdate(m);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public void insertIfNotExists(MediaMaterial m){

        try {
            // Unlike insert, an existing row with the same id is left unchanged and m is not
            // written.
            mediaMaterials.createIfNotExists(m);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public void deleteByBucketName(String bucketName){

        try {
            // Deletes by primary key, so bucketName must be the id value; an id with no matching
            // row deletes nothing.
            mediaMaterials.deleteById(bucketName);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public void deleteByFilePathAndOrderNo(String filePath,String orderNo){

        DeleteBuilder<MediaMaterial, String> deleteBuilder = mediaMaterials.deleteBuilder();

        try {
            // Both conditions must hold, so only rows with that path within that order are
            // removed.
            deleteBuilder.where().eq("filePath", filePath).and().eq("orderNo", orderNo);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public void deleteRemoteUrls(List<String> remoteUrls){
        try {
            // Treats each string as a primary-key value and deletes those rows in one call.
            mediaMaterials.deleteIds(remoteUrls);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<MediaMaterial> find(List<String> remoteUrls){

        List<MediaMaterial> list = new ArrayList<>();
        QueryBuilder<MediaMaterial, String> queryBuilder = mediaMaterials.queryBuilder();

        try {
            // Matches rows whose remoteUrl equals any entry of the list; on failure the empty list
            // made above is returned.
            list = queryBuilder.where()
                    .in("remoteUrl", remoteUrls)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return list;
    }


    public List<MediaMaterial> querByFolderUrlAndOrderNo(String folderUrl,String orderNo){

        List<MediaMaterial> list = new ArrayList<>();

        // An empty or null orderNo skips the query and returns the empty list, so rows are never
        // matched by folderUrl alone.
        if (!StringUtils.isEmpty(orderNo)){
            QueryBuilder<MediaMaterial, String> queryBuilder = mediaMaterials.queryBuilder();
            try {
                list = queryBuilder.where()
                        .eq("folderUrl", folderUrl)
                        .and()
                        .eq("orderNo",orderNo)
                        .query();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    public int queryCountByFolderUrlAndOrderNo(String folderUrl,String orderNo){

        QueryBuilder<MediaMaterial, String> queryBuilder = mediaMaterials.queryBuilder();
        int count = 0;
        // Same guard as the list query: an empty or null orderNo gives 0 without touching the
        // database.
        if (!StringUtils.isEmpty(orderNo)) {
            try {
                // countOf returns a long, which is narrowed to int here.
                count = (int) queryBuilder.where()
                        .eq("folderUrl", folderUrl)
                        .and()
                        .eq("orderNo", orderNo)
                        .countOf();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    public void updateState(String bucketName,int state,int currentProgress){

        UpdateBuilder<MediaMaterial, String> updateBuilder = mediaMaterials.updateBuilder();

        try {
            // Both columns are written in one UPDATE on the row whose id is bucketName; no matching
            // id updates nothing.
            updateBuilder.updateColumnValue("state", state)
                    .updateColumnValue("currentProgress", currentProgress)
                    .where()
                    .idEq(bucketName);
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public List<MediaMaterial> getMediaMaterials(String orderNo,int state){

        List<MediaMaterial> list = new ArrayList<>();

        // Filters by order and one state value; with an empty orderNo no query runs.
        if (!StringUtils.isEmpty(orderNo)){
            QueryBuilder<MediaMaterial, String> queryBuilder = mediaMaterials.queryBuilder();
            try {
                list = queryBuilder.where()
                        .eq("orderNo",orderNo)
                        .and()
                        .eq("state", state)
                        .query();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * Local path of the order's first stored material, or null when the order has none.
     */
    public String getMediaMaterial(String orderNo) {
        if (StringUtils.isEmpty(orderNo)) {
            return null;
        }
        try {
            // SelectArg binds orderNo as a statement argument; queryForFirst gives null when no
            // row matches, which becomes a null path.
            MediaMaterial first = mediaMaterials.queryBuilder().where().eq("orderNo", new SelectArg(orderNo)).queryForFirst();
            return first == null ? null : first.getFilePath();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Number of materials stored for the order.
     */
    public int querCountByOrderNo(String orderNo) {
        if (StringUtils.isEmpty(orderNo)) {
            return 0;
        }
        try {
            // A result of 0 also comes from an empty orderNo or an error, so 0 does not by itself
            // mean the order has no rows.
            return (int) mediaMaterials.queryBuilder().where().eq("orderNo", new SelectArg(orderNo)).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
