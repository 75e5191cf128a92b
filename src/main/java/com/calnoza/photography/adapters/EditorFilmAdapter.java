/*
 * Shows a caller-supplied list of MovieSimple items. getMoreData wraps objects[0] as a status-1
 * response, so it takes the same afterGetMoreData path as fetched data, and every row uses one
 * item view.
 */
package com.calnoza.photography.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.calnoza.photography.items.EditorFilmItemView_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.MovieSimple;

import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean
public class EditorFilmAdapter extends BaseRecyclerViewAdapter<MovieSimple> {
    @Override
    public void getMoreData(Object... objects) {
        BaseModelJson<List<MovieSimple>> data = new BaseModelJson<>();
        // objects[0] must be a List<MovieSimple>; the cast is unchecked.
        List<MovieSimple> oData = (List<MovieSimple>) objects[0];
        data.setData(oData);
        data.setStatus(1);
        afterGetMoreData(data);
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        return EditorFilmItemView_.build(context);
    }
}
