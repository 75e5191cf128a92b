/*
 * Fragment that receives a list of recommended films as a fragment argument and hands it to
 * RecommendFilmAdapter once the base view is ready.
 */
package com.calnoza.photography.fragments;

import com.calnoza.photography.R;
import com.calnoza.photography.adapters.RecommendFilmAdapter;
import com.calnoza.photography.model.RecommendFilm;

import java.util.ArrayList;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment(R.layout.fragment_recommend_film)
public class RecommendFilmFragment extends BaseFragment {

    /**
     * Filled by the builder call in RecommendingFragment.
     */
    @FragmentArg
    ArrayList<RecommendFilm> recommendFilms;
    @Bean
    RecommendFilmAdapter myAdapter;

    @Override
    protected void afterBaseView() {
        myAdapter.loadData(recommendFilms);
    }
}
