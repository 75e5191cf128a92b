/*
 * Wrapper over the ORMLite Dao for ImageCache rows, looked up by their remote URL. Each method
 * prints and swallows SQLException. Instances come from ImageCacheDao_, which supplies the Dao.
 */
package com.calnoza.photography.dao;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import org.androidannotations.annotations.EBean;
import org.androidannotations.ormlite.annotations.OrmLiteDao;

@EBean
public class ImageCacheDao {
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<ImageCache, String> imageCacheDao;

    /**
     * 创建或更新图片缓存数据
     */
    public void createOrUpdate(ImageCache data) {
        try {
            imageCacheDao.createOrUpdate(data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据URL获取图片缓存，不存在时新建
     */
    public ImageCache getImageCacheById(String remoteUrl) {
        // The new row carries only remoteUrl. A failed lookup returns null, and a failed insert
        // returns the unsaved object.
        ImageCache imageCache = null;
        try {
            imageCache = imageCacheDao.queryForId(remoteUrl);
            if (imageCache == null) {
                imageCache = new ImageCache();
                imageCache.setRemoteUrl(remoteUrl);
                imageCacheDao.createOrUpdate(imageCache);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return imageCache;
    }

    /**
     * Returns false both when no row has this id and when the query throws, so callers cannot tell
     * the two apart.
     */
    public boolean isExit(String remoteUrl) {
        boolean isEx = false;
        try {
            isEx = imageCacheDao.idExists(remoteUrl);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return isEx;
    }

}
