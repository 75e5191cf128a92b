/*
 * Hosts the order screen as three swipeable pages, unpaid, pending and finished, linked to a tab
 * bar. After the base view is ready it registers on the Otto bus and builds the three child
 * fragments and their titles in matching order. It hands both lists to the pager adapter, links
 * the tabs to the pager and restyles the tab strip. When the user switches pages, analytics events
 * are logged; String events posted on the bus with a page tag switch pages from code. The bus
 * registration made during setup is undone in onDestroyView.
 */
package com.calnoza.photography.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.velmelio.datastatistics.VelmelioStatistics;
import cn.velmelio.datastatistics.data.BaseDataBo;
import cn.velmelio.datastatistics.data.RequestWrapper;

import com.calnoza.photography.R;
import com.calnoza.photography.adapters.FragmentPagerAdapter;
import com.calnoza.photography.listener.OttoBus;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.StatisticsTool;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 *描述：订单主页  三个子界面
 */
@EFragment(R.layout.fragment_order)
public class OrderFragment extends BaseFragment {
    @ViewById
    TabLayout tabLayout;
    @ViewById
    ViewPager viewPager;
    @Bean
    OttoBus ottoBus;
    /**
     * Insertion order in afterBaseView fixes the page positions: 0 unpaid, 1 pending, 2 finished,
     * the same positions onPageSelected and subscribeEvent use.
     */
    List<Fragment> fragments = new ArrayList<>();
    FragmentPagerAdapter fragmentPagerAdapter;
    @Pref
    MyPrefs_ pre;

    /**
     * Injected through a setter so the adapter gets this fragment's child fragment manager, since
     * the pages are fragments nested inside this one.
     */
    @Bean
    void setFragmentPagerAdapter(FragmentPagerAdapter fragmentPagerAdapter) {
        this.fragmentPagerAdapter = fragmentPagerAdapter;
        fragmentPagerAdapter.setFragmentManager(getChildFragmentManager());
    }

    @Override
    public void afterBaseView() {
        ottoBus.register(this);
        // Each page is given the same tag string that subscribeEvent matches, so one tag names
        // both the list a page loads and the page to jump to.
        fragments.add(OrderOngoingFragment_.builder().witchFragment("order_no_pay").build());
        fragments.add(OrderOngoingFragment_.builder().witchFragment("order_pending").build());
        fragments.add(OrderFinishedFragment_.builder().witchFragment("order_finished").build());
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.order_no_pay));
        titles.add(getString(R.string.order_pending));
        titles.add(getString(R.string.order_finished));
        fragmentPagerAdapter.insertAll(fragments, titles);
        viewPager.setAdapter(fragmentPagerAdapter);
        // With three pages, a limit of 3 keeps every page alive, so swiping back does not recreate
        // a list.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
        // Must run after setupWithViewPager, because only then do the tab views exist inside the
        // strip that setIndicator restyles.
        setIndicator(tabLayout, 30, 30);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        //待付款
                        StatisticsTool.onEvent(getContext(), "OrderListUnpayTabSwitchoverCount");
                        // The user id falls back to -1 when none is stored in preferences, so the
                        // event is still sent.
                        VelmelioStatistics.Companion.getInstance().velmelioEvent(getActivity(),new RequestWrapper<BaseDataBo>("10053", pre.userId().getOr(-1)));
                        break;
                    case 1:
                        //待收货
                        StatisticsTool.onEvent(getContext(), "OrderListDidpayTabSwitchoverCount");
                        VelmelioStatistics.Companion.getInstance().velmelioEvent(getActivity(),new RequestWrapper<BaseDataBo>("10054", pre.userId().getOr(-1)));
                        break;
                    case 2:
                        //已完成
                        VelmelioStatistics.Companion.getInstance().velmelioEvent(getActivity(),new RequestWrapper<BaseDataBo>("10056", pre.userId().getOr(-1)));
                        StatisticsTool.onEvent(getContext(), "OrderListFinishedTabSwitchoverCount");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Reads TabLayout's private mTabStrip field by reflection to get the LinearLayout holding the
     * tab views. Each tab then gets zero padding, zero width with weight 1, centred gravity and
     * the converted left and right margins. With three tabs of equal weight, each takes a third of
     * the strip after margins.
     */
    public void setIndicator(TabLayout table, int leftDip, int rightDip) {
        Class<?> tableLayout = table.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tableLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        tabStrip.setAccessible(true);
        LinearLayout ll_tab = null;
        try {
            ll_tab = (LinearLayout) tabStrip.get(table);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        int left = AndroidTool.pxFromDp(getActivity(), leftDip);
        int right = AndroidTool.pxFromDp(getActivity(), rightDip);

        for (int i = 0; i < ll_tab.getChildCount(); i++) {
            View child = ll_tab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.gravity = Gravity.CENTER;
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * Receives every String posted on the bus; only the three page tags move the pager, and other
     * strings, such as the refresh messages the list pages use, are ignored.
     */
    @Subscribe
    public void subscribeEvent(String event) {
        if ("order_no_pay".equals(event)) {
            viewPager.setCurrentItem(0);
        } else if ("order_pending".equals(event)) {
            viewPager.setCurrentItem(1);
        } else if ("order_finished".equals(event)) {
            viewPager.setCurrentItem(2);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering as the view goes away stops the bus from calling subscribeEvent on a pager
        // that no longer exists.
        ottoBus.unregister(this);
        super.onDestroyView();

    }
}
