package com.calnoza.photography.activities;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calnoza.photography.R;
import com.calnoza.photography.adapters.SelectFilmCategoryAdapter;
import com.leo.lu.mytitlebar.MyTitleBar;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * Picks the film category of a new film; the category's sample films come next.
 */
@EActivity(R.layout.activity_select_film_category)
public class SelectFilmCategoryActivity extends BaseActivity {

    @ViewById
    MyTitleBar myTitleBar;
    @ViewById
    RecyclerView recyclerView;
    @Bean
    SelectFilmCategoryAdapter myAdapter;

    @Override
    protected void afterView() {
        myTitleBar.setTitle(R.string.please_select_video_type);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(myAdapter);
        // The category's dictCode is the film type of the order.
        myAdapter.setmOnItemClickListener((holder, masterData, position) ->
                NewRecommendFilmActivity_.intent(this).filmType(masterData.getDictCode()).startForResult(1000));
        myAdapter.loadData();
    }

    /**
     * 3333 means the new film's material picker has finished, so this screen closes too, passing
     * the result on.
     */
    @OnActivityResult(1000)
    void onRecommendFilmResult(int resultCode, Intent data) {
        // Any other result, a cancel included, leaves this screen open.
        if (3333 == resultCode) {
            // The picker's data is passed on unchanged to whoever started this screen.
            setResult(resultCode, data);
            finish();
        }
    }
}
