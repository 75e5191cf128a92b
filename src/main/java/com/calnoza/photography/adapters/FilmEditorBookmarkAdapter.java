/*
 * Fetches one page of the signed-in user's bookmarked editors through the inherited REST client,
 * hands the result to the inherited afterGetMoreData, and builds each row as a generated bookmark
 * item view.
 */
package com.calnoza.photography.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.calnoza.photography.items.FilmEditorBookmarkItemView_;
import com.calnoza.photography.model.FilmEditor;

import org.androidannotations.annotations.EBean;

/**
 * Pages of the editors the user has bookmarked.
 */
@EBean
public class FilmEditorBookmarkAdapter extends BaseUltimateRecyclerViewAdapter<FilmEditor> {

    @Override
    public void getMoreData(int pageIndex, int pageSize, boolean isRefresh, Object... objects) {
        // Stored on the inherited field before the result is handed on, so it is already in place
        // when afterGetMoreData runs.
        this.isRefresh = isRefresh;
        afterGetMoreData(myRestClient.getEditors(pre.userId().get(), pageIndex, pageSize));
    }

    @Override
    protected View onCreateItemView(ViewGroup parent) {
        return FilmEditorBookmarkItemView_.build(context);
    }
}
