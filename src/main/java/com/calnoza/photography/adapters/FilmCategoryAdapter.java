/*
 * Pages film samples for a category from myRestClient into a RecyclerView of FindCategoryItemView
 * items. Only loadMoreData fetches anything.
 */
package com.calnoza.photography.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.velmelio.baserecyclerviewadapterhelper.BaseRecyclerViewAdapter;
import com.calnoza.photography.items.FindCategoryItemView;
import com.calnoza.photography.items.FindCategoryItemView_;
import com.calnoza.photography.model.RecommendFilm;
import com.calnoza.photography.tools.AndroidTool;

import org.androidannotations.annotations.EBean;

@EBean
public class FilmCategoryAdapter extends BaseRecyclerViewAdapter<RecommendFilm, FindCategoryItemView> {

    public FilmCategoryAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected void convertHead(FindCategoryItemView findCategoryItemView, RecommendFilm recommendFilm)
    {

    }


    @Override
    public Object getObjects() {
        // Recomputed on each call as screen width minus 40dp, from the activity held by the base
        // class.
        return AndroidTool.getScreenWidth(activity) - AndroidTool.pxFromDp(activity, 40);
    }

    @Override
    public FindCategoryItemView getItemView(ViewGroup parent, int viewType) {
        return FindCategoryItemView_.build(activity);
    }

    @Override
    public void loadData(Object... objects) {

    }

    @Override
    public void loadMoreData(int pageIndex, int pageSize, boolean isRefresh, Object... objects) {
        // Stores the flag before the result arrives, so that afterLoadMoreData can tell a refresh
        // from an appended page.
        this.isRefresh = isRefresh;
        // The category key is the first extra argument, so callers must pass at least one non-null
        // object. Note that pageSize goes before pageIndex in this call.
        afterLoadMoreData(myRestClient.getAllFilmTypeSample(pageSize, pageIndex, objects[0].toString()));
    }
}
