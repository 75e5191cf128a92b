/*
 * Lists the films of one category in a pull-to-refresh list. The category id and display name come
 * in as extras, and the name becomes the collapsing toolbar title. Each page load is passed to the
 * adapter with that id.
 */
package com.calnoza.photography.activities;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calnoza.photography.R;
import com.calnoza.photography.adapters.FilmCategoryAdapter;
import com.calnoza.photography.constant.Constants;
import com.calnoza.photography.items.FindCategoryItemView;
import com.calnoza.photography.model.RecommendFilm;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_film_category)
public class FilmCategoryActivity extends BasePullToRefreshActivity<RecommendFilm, FindCategoryItemView> {

    @Extra
    int filmType;
    @Extra
    String filmTypeName;

    @Bean
    void setAdapter(FilmCategoryAdapter myAdapter) {
        myAdapter.setMatch(true);
        this.myAdapter = myAdapter;
    }

    @ViewById
    CollapsingToolbarLayout collapsing_toolbar;

    @Click
    void txt_back() {
        onBackPressed();
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    public void afterBasePullToRefreshView() {
        collapsing_toolbar.setTitle(filmTypeName);
    }

    @Override
    public void afterLoadMore() {
        // pageIndex and isRefresh come from the pull-to-refresh base class, and filmType picks
        // which category's page is loaded.
        myAdapter.loadMoreData(pageIndex, Constants.PAGE_SIZE, isRefresh, filmType);
    }
}
