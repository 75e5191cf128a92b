/*
 * Header item view over the find_recommend_header layout, with an injected FindRecommendAdapter
 * bean.
 */
package com.calnoza.photography.items;

import android.content.Context;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.calnoza.photography.R;
import com.calnoza.photography.adapters.FindRecommendAdapter;
import com.calnoza.photography.model.RecommendFilm;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.fragment_find_recommend_header)
public class FragmentRecommendFilmHeaderView extends ItemView<RecommendFilm> {

    @Bean
    FindRecommendAdapter findRecommendAdapter;

    public FragmentRecommendFilmHeaderView(Context context) {
        super(context);
    }

    /**
     * Binding applies no data or extra arguments to this header.
     */
    @Override
    protected void bindData(Object... objects) {

    }

}
