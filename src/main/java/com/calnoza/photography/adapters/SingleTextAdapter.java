/*
 * Hands a list of film categories to the shared recycler adapter base, first clearing every
 * category's selection and then marking only the first. Rows are built as SingleTextItem_ views on
 * the adapter's context.
 */
package com.calnoza.photography.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.calnoza.photography.items.SingleTextItem_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.FilmCategory;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean
public class SingleTextAdapter extends
        BaseRecyclerViewAdapter<FilmCategory> {
    List<FilmCategory> list = new ArrayList<>();
    /**
     * The same result object is reused on every call, so each load overwrites the previous data
     * and status.
     */
    BaseModelJson<List<FilmCategory>> result=new BaseModelJson<>();
    @Override
    public void getMoreData(Object... params) {
        // params[0] must be a List<FilmCategory>; this cast is unchecked.
        list= (List<FilmCategory>) params[0];
        for(FilmCategory f:list)
        {
            f.setSelected(false);
        }
        // The first category starts selected; an empty list goes on to afterGetMoreData with no
        // selection.
        if (!list.isEmpty()) {
            list.get(0).setSelected(true);
        }
        result.setData(list);
        result.setStatus(1);
        afterGetMoreData(result);
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        return SingleTextItem_.build(context);
    }
}
