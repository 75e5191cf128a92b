/*
 * Creates ImageCacheDao instances, each wired to the ImageCache Dao of the DatabaseHelper fetched
 * for the given context.
 */
package com.calnoza.photography.dao;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

public final class ImageCacheDao_
    extends ImageCacheDao
{

    private Context context_;

    private ImageCacheDao_(Context context) {
        context_ = context;
        init_();
    }

    public static ImageCacheDao_ getInstance_(Context context) {
        return new ImageCacheDao_(context);
    }

    private void init_() {
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        try {
            imageCacheDao = databaseHelper_.getDao(ImageCache.class);
        } catch (SQLException e) {
            // The exception is only logged, so imageCacheDao stays null for a new instance.
            Log.e("ImageCacheDao_", "Could not create DAO imageCacheDao", e);
        }
    }

    private DatabaseHelper databaseHelper_;

    /**
     * Points this instance at another context and fetches the helper and the Dao again for it.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
