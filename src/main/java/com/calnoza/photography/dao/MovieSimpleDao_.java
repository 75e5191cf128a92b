/*
 * Supplies MovieSimpleDao with its DAO. Each getInstance_ call builds a new object that gets
 * DatabaseHelper from OpenHelperManager for the given Context and reads the MovieSimple DAO from
 * it.
 */
package com.calnoza.photography.dao;

import android.content.Context;
import android.util.Log;

import com.calnoza.photography.model.MovieSimple;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

public final class MovieSimpleDao_
    extends MovieSimpleDao
{

    private Context context_;
    private DatabaseHelper databaseHelper_;

    private MovieSimpleDao_(Context context) {
        context_ = context;
        init_();
    }

    public static MovieSimpleDao_ getInstance_(Context context) {
        return new MovieSimpleDao_(context);
    }

    private void init_() {
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        try {
            movieSimple = databaseHelper_.getDao(MovieSimple.class);
        } catch (SQLException e) {
            // On failure the error is only logged and movieSimple keeps its previous value, which
            // is null on the first init.
            Log.e("MovieSimpleDao_", "Could not create DAO movieSimple", e);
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
