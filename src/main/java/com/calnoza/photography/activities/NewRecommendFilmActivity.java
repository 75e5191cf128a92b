/*
 * Shows recommended films for the filmType extra as pages, loaded by RecommendFilmAdapter, and
 * tracks which page is showing. btn_make opens PhotoPickerActivity with a new OrderItem and order
 * parameters built from filmType, the user id and the current film's sample id. When no films are
 * loaded, or on skip, the sample id is 0. Logged-out users first go through LoginActivity, and on
 * result 1234 the same click handler runs again. Result 3333 from the picker is passed back to the
 * caller and closes this screen.
 */
package com.calnoza.photography.activities;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.adapters.RecommendFilmAdapter;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.StatisticsTool;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.PageSelected;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_recommend_film_new)
public class NewRecommendFilmActivity extends BaseActivity {

    @Extra
    int filmType;
    @Bean
    RecommendFilmAdapter recommendFilmAdapter;
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView txt_skip;

    /**
     * Index of the page on screen, updated by viewPager. It starts at 0, so without any swipe
     * btn_make uses the first film.
     */
    int position;

    @Override
    public void afterBaseView() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> {
            // Tapping the toolbar navigation sets result 3333 before leaving. This is the same
            // code finishActivity passes back from the picker.
            setResult(3333);
            onBackPressed();
        });
        recommendFilmAdapter.loadData(filmType);
    }

    @Click
    void txt_skip() {
        if (pre.userId().get() > 0) {
            StatisticsTool.onEvent(this, "RSPUnchooseClickCount");
            PhotoPickerActivity_.intent(NewRecommendFilmActivity.this)
                    .orderItem(new OrderItem())
                    .startMaterialManager(true)
                    .map(AndroidTool.getTakeOrderParm(NewRecommendFilmActivity.this, filmType, pre.userId().get(), 0))
                    .startForResult(1000);
        } else {
            LoginActivity_.intent(this).startForResult(4321);
        }
    }

    /**
     * Shows a step of the older two-fragment flow (RecommendingFragment, then RecommendFilmFragment)
     * over this screen; tag names the step.
     */
    public void startFragment(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment, tag).commit();
    }

    @OnActivityResult(value = 1000)
    public void finishActivity(int resultCode, Intent intent) {
        // Other result codes are ignored, so the user stays here and can pick again.
        if (3333 == resultCode) {
            setResult(resultCode, intent);
            onBackPressed();
        }
    }

    @PageSelected
    void viewPager(int position) {
        this.position = position;
    }

    @Click
    void btn_make() {
        if (pre.userId().get() > 0) {
            // With no films loaded, the sample id sent is 0, matching txt_skip.
            if (recommendFilmAdapter.getCount() <= 0) {
                StatisticsTool.onEvent(this, "RSPUnchooseClickCount");
                PhotoPickerActivity_.intent(this)
                        .orderItem(new OrderItem())
                        .startMaterialManager(true)
                        .map(AndroidTool.getTakeOrderParm(NewRecommendFilmActivity.this, filmType, pre.userId().get(), 0))
                        .startForResult(1000);
            } else {
                // getData(position) needs position to be a valid index into the adapter's current
                // data.
                StatisticsTool.onEvent(this, "RSPMakeClickCount", recommendFilmAdapter.getData(position).getTitle());
                PhotoPickerActivity_.intent(this)
                        .orderItem(new OrderItem())
                        .startMaterialManager(true)
                        .map(AndroidTool.getTakeOrderParm(NewRecommendFilmActivity.this, filmType, pre.userId().get(), recommendFilmAdapter.getData(position).getSampleId()))
                        .startForResult(1000);
            }
        } else {
            LoginActivity_.intent(this).startForResult(4320);
        }
    }

    @OnActivityResult(4320)
    void onLoginResult(int resultCode) {
        if (1234 == resultCode) {
            // Running btn_make again re-checks userId. If the login did not take effect, the login
            // screen opens again.
            btn_make();
        }
    }

    @OnActivityResult(4321)
    void onLoginResultTwo(int resultCode) {
        if (1234 == resultCode) {
            txt_skip();
        }
    }
}
