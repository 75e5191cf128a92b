/*
 * Fetches one page of the signed-in user's sample films through the inherited REST client, hands
 * the result to the inherited afterGetMoreData, and builds each row as a generated film item view.
 */
package com.calnoza.photography.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.calnoza.photography.items.CustomFilmItemView_;
import com.calnoza.photography.model.MovieSimple;

import org.androidannotations.annotations.EBean;

/**
 * Pages of the sample films, each row playing its film.
 */
@EBean
public class FilmAdapter extends BaseUltimateRecyclerViewAdapter<MovieSimple> {

    @Override
    public void getMoreData(int pageIndex, int pageSize, boolean isRefresh, Object... objects) {
        // Stored on the inherited field before the result is handed on, so it is already in place
        // when afterGetMoreData runs.
        this.isRefresh = isRefresh;
        afterGetMoreData(myRestClient.getSamples(pre.userId().get(), pageIndex, pageSize));
    }

    @Override
    protected View onCreateItemView(ViewGroup parent) {
        return CustomFilmItemView_.build(context);
    }
}
