/*
 * Owns the fragment and title lists and forwards every page lifecycle call to an inner support
 * FragmentPagerAdapter, which reads those same lists. The inner adapter exists only after
 * setFragmentManager, so that call must come before the pager starts creating pages. startUpdate,
 * instantiateItem, destroyItem, setPrimaryItem, finishUpdate and isViewFromObject use it without a
 * null check. saveState and restoreState accept its absence. insertAll only appends to the lists
 * and notifies this outer adapter.
 */
package com.calnoza.photography.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;

/**
 * Pager of fragments with their tab titles. The fragment manager comes after construction
 * (setFragmentManager), so the pages are kept by a support FragmentPagerAdapter made then.
 */
@EBean
public class FragmentPagerAdapter extends PagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private android.support.v4.app.FragmentPagerAdapter pages;

    public FragmentPagerAdapter(Context context) {
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        // The inner adapter reads the outer lists directly, so fragments added later by insertAll
        // are visible to it without copying.
        pages = new android.support.v4.app.FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
    }

    /**
     * Adds the fragments after the current ones; titles pairs with them by position and may be
     * shorter (a page without a title shows none).
     */
    public void insertAll(List<Fragment> fragments, List<String> titles) {
        // The two lists grow independently and pair by index across calls. For example, 3
        // fragments with 2 titles, then 1 fragment with 1 title, puts the second call's title on
        // the third fragment and leaves the fourth without one.
        this.fragments.addAll(fragments);
        this.titles.addAll(titles);
        // Only this outer adapter is notified; the inner one takes its count from the same list,
        // so it stays in step.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The bounds check lets the titles list be shorter than the fragments list without
        // throwing.
        return position < titles.size() ? titles.get(position) : null;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        pages.startUpdate(container);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return pages.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        pages.destroyItem(container, position, object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        pages.setPrimaryItem(container, position, object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        pages.finishUpdate(container);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return pages.isViewFromObject(view, object);
    }

    @Override
    public Parcelable saveState() {
        // Returns null when the state is asked for before setFragmentManager has created the inner
        // adapter.
        return pages == null ? null : pages.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (pages != null) {
            pages.restoreState(state, loader);
        }
    }
}
