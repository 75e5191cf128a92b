/*
 * Fragment that shows the find list in a RecyclerView with a header view, pull-to-refresh and a
 * toolbar that fades in as the page scrolls. After the base setup it registers on the Otto bus,
 * installs the header, refresh and scroll listeners, adds dividers and asks FindAdapter to load.
 * Pull-to-refresh and the refresh_find_data bus event each reload through the adapter with
 * different flags, and onDestroyView undoes the bus registration. The two avatar images open
 * MineActivity and are refreshed whenever the fragment is shown again.
 */
package com.calnoza.photography.fragments;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmelio.baserecyclerviewadapterhelper.refresh.CustomPlaneDrawable;
import com.velmelio.baserecyclerviewadapterhelper.refresh.PullRefreshLayout;
import com.velmelio.baserecyclerviewadapterhelper.BaseRecyclerViewFragment;
import com.calnoza.photography.R;
import com.calnoza.photography.activities.MineActivity_;
import com.calnoza.photography.adapters.FindAdapter;
import com.calnoza.photography.glide.MyGlide;
import com.calnoza.photography.glide.progress.GlideOptions;
import com.calnoza.photography.items.FindItemView;
import com.calnoza.photography.items.FragmentRecommendFilmHeaderView;
import com.calnoza.photography.items.FragmentRecommendFilmHeaderView_;
import com.calnoza.photography.listener.OttoBus;
import com.calnoza.photography.model.FindModel;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.StatisticsTool;
import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.fragment_find)
public class FindFragment extends BaseRecyclerViewFragment<FindModel, FindItemView>
        implements PullRefreshLayout.OnRefreshListener {

    @Bean
    OttoBus ottoBus;

    @Pref
    MyPrefs_ pre;

    @ViewById
    AppBarLayout app_bar;

    @ViewById
    NestedScrollView nsc;
    @ViewById
    FrameLayout toolbar;
    @ViewById
    TextView title;
    @ViewById
    ImageView img_avatar;
    @ViewById
    ImageView img_avatar_;
    @ViewById
    FrameLayout fl_title;

    @ViewById
    PullRefreshLayout swipe_layout;

    /**
     * FindAdapter is stored in the base class's myAdapter field and has setMatch(true) applied
     * before afterBaseRecyclerView triggers any load.
     */
    @Bean
    void setAdapter(FindAdapter myAdapter) {
        this.myAdapter = myAdapter;
        myAdapter.setMatch(true);
    }

    @Override
    public void afterBaseRecyclerView() {
        // Registering here pairs with the unregister in onDestroyView; without it the
        // loadData(String) subscriber would never receive bus posts.
        ottoBus.register(this);
        setListener();
        // Both divider arguments are 20 dp converted to pixels for the current screen.
        setHorizontalDividerItemDecoration(AndroidTool.pxFromDp(getActivity(), 20), AndroidTool.pxFromDp(getActivity(), 20));
        myAdapter.loadData(true, true);
    }

    @Override
    public void onRefresh() {
        myAdapter.loadData(false, true);
    }

    private void setListener() {
        FragmentRecommendFilmHeaderView headerView = FragmentRecommendFilmHeaderView_.build(getActivity());
        myAdapter.setHeaderView(headerView);
        swipe_layout.setOnRefreshListener(this);
        swipe_layout.setRefreshDrawable(new CustomPlaneDrawable(getActivity(), swipe_layout));
        nsc.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Example: with fl_title 200 px tall, scrollY 50 gives alpha 0.25 and hides the title
            // and small avatar. From scrollY 200 on, the toolbar is fully opaque and both are
            // shown.
            float alpha = (float) scrollY / fl_title.getHeight();

            if (scrollY >= fl_title.getHeight()) {
                title.setVisibility(View.VISIBLE);
                img_avatar.setVisibility(View.VISIBLE);

                toolbar.setAlpha(1);
            } else {
                toolbar.setAlpha(alpha);
                title.setVisibility(View.GONE);
                img_avatar.setVisibility(View.GONE);
            }

            // Pull-to-refresh is enabled only while scrollY is at most 10, and disabled at any
            // deeper scroll position.
            if (scrollY <= 10) {
                swipe_layout.setEnabled(true);
            } else {
                swipe_layout.setEnabled(false);
            }
        });
    }


    private void setAvatar() {
        // A positive stored user id loads the saved avatar into both images; otherwise both fall
        // back to the default image without loading anything.
        if (pre.userId().get() > 0) {
            MyGlide.create(img_avatar)
                    .load(pre.avatar().get(), "?x-oss-process=image/resize,h_70", GlideOptions.circleCropTransform()
                            .placeholder(R.mipmap.default_avatar)
                            .error(R.mipmap.default_avatar));
            MyGlide.create(img_avatar_)
                    .load(pre.avatar().get(), "?x-oss-process=image/resize,h_70", GlideOptions.circleCropTransform()
                            .placeholder(R.mipmap.default_avatar)
                            .error(R.mipmap.default_avatar));
        } else {
            img_avatar.setImageResource(R.mipmap.default_avatar);
            img_avatar_.setImageResource(R.mipmap.default_avatar);
        }
    }

    @Click({R.id.img_avatar, R.id.img_avatar_})
    void img_avatar() {
        // The click is counted as FPHeadIconClickCount before MineActivity is opened.
        StatisticsTool.onEvent(getActivity(), "FPHeadIconClickCount");
        MineActivity_.intent(FindFragment.this).start();
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Subscribe
    public void loadData(String str) {
        // Only the refresh_find_data post, sent after FindModelDao rewrites its tables, triggers a
        // reload; other strings on the bus are ignored.
        if("refresh_find_data".equals(str)) {
            myAdapter.loadData(true, false);
        }
    }

    @Override
    public void onDestroyView() {
        ottoBus.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The avatar is reloaded from the current prefs each time the fragment goes from hidden to
        // shown.
        if (!hidden) {
            setAvatar();
        }
    }
}
