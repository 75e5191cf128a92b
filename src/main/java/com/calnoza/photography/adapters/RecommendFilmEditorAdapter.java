/*
 * Loads pages of film editors from the rest client, filtered by a parameter map, and shows each
 * editor with a RecommendFilmEditorItemView.
 */
package com.calnoza.photography.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.calnoza.photography.items.RecommendFilmEditorItemView_;
import com.calnoza.photography.model.FilmEditor;

import java.util.Map;

import org.androidannotations.annotations.EBean;

@EBean
public class RecommendFilmEditorAdapter extends BaseUltimateRecyclerViewAdapter<FilmEditor> {

    @Override
    public void getMoreData(int pageIndex, int pageSize, boolean isRefresh, Object... objects) {
        this.isRefresh = isRefresh;
        // objects[0] must be the filter Map; with no arguments this throws
        // ArrayIndexOutOfBoundsException.
        Map<String,Object> map = (Map<String,Object>)objects[0];
        afterGetMoreData(myRestClient.findEditors(map,pageIndex, pageSize));
    }

    @Override
    protected View onCreateItemView(ViewGroup parent) {
        return RecommendFilmEditorItemView_.build(context);
    }
}
