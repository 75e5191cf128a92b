/*
 * Supplies MediaMaterialDao with its DAO. Each getInstance_ call builds a new object that gets
 * DatabaseHelper from OpenHelperManager for the given Context and reads the MediaMaterial DAO from
 * it.
 */
package com.calnoza.photography.dao;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

public final class MediaMaterialDao_
    extends MediaMaterialDao
{

    private Context context_;
    private DatabaseHelper databaseHelper_;

    private MediaMaterialDao_(Context context) {
        context_ = context;
        init_();
    }

    public static MediaMaterialDao_ getInstance_(Context context) {
        return new MediaMaterialDao_(context);
    }

    private void init_() {
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        try {
            mediaMaterials = databaseHelper_.getDao(MediaMaterial.class);
        } catch (SQLException e) {
            // On failure the error is only logged and mediaMaterials keeps its previous value,
            // which is null on the first init.
            Log.e("MediaMaterialDao_", "Could not create DAO mediaMaterials", e);
        }
    }

    /**
     * Swaps the context and repeats init_, fetching the helper and the DAO again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
