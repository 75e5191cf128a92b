/*
 * Lists the sample films passed in as an extra and returns the one the user taps. The toolbar
 * becomes the action bar, and its navigation icon acts as back. A tap finishes the screen with
 * result 3333 and the chosen SampleFilm under "currentSampleFilm".
 */
package com.calnoza.photography.activities;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.velmelio.baserecyclerviewadapterhelper.BaseRecyclerViewActivity;
import com.calnoza.photography.R;
import com.calnoza.photography.adapters.SampleFilmAdapter;
import com.calnoza.photography.items.VSampleFilmItemView;
import com.calnoza.photography.model.SampleFilm;

import java.util.ArrayList;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_sample_film)
public class SampleFilmActivity
        extends BaseRecyclerViewActivity<SampleFilm, VSampleFilmItemView>
{

    /**
     * Shown as given through addData in afterBaseRecyclerView; nothing on this screen reloads or
     * filters it.
     */
    @Extra
    ArrayList<SampleFilm> sampleFilms;

    @ViewById
    Toolbar toolbar;

    @Bean
    void setAdapter(SampleFilmAdapter mAdapter)
    {
        mAdapter.setMatch(true);
        mAdapter.setViewType(1);
        this.myAdapter = mAdapter;
    }

    @Override
    public void afterBaseRecyclerView()
    {
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(
                view -> onBackPressed());
        // Draws a platform vertical-list divider between rows.
        recyclerView.addItemDecoration(
                new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        myAdapter.addData(sampleFilms);

        myAdapter.setmOnItemClickListener((holder, entity, position) -> {
            Intent intent = new Intent();
            intent.putExtra("currentSampleFilm", entity);
            // The caller reads the pick from result code 3333 and the "currentSampleFilm" extra;
            // pressing back returns without either.
            setResult(3333, intent);
            finish();
        });
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager()
    {
        return new LinearLayoutManager(this);
    }
}
