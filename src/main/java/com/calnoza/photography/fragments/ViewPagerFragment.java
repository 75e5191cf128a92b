package com.calnoza.photography.fragments;

import android.os.Bundle;

import org.androidannotations.annotations.EFragment;

/**
 * Fragment that is a page of a ViewPager: it knows whether the user sees it (its page is the
 * current one, it is not hidden, its activity is not paused) and tells each change to
 * onFragmentVisibleChange, so a page can load its data only when it is shown.
 */
@EFragment
public abstract class ViewPagerFragment extends BaseFragment {

    protected boolean isFragmentVisible;

    /**
     * The views are set up: the subclass's hook runs. Called by the generated subclass once the
     * views are bound (it is not annotated, so that subclasses with a hook of their own are not
     * set up twice).
     */
    public void afterView() {
        afterBaseView();
    }

    /**
     * Sets up the views; empty unless a subclass needs it.
     */
    public void afterBaseView() {
    }

    /**
     * The user sees the page from now on (true) or no longer sees it (false).
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null) {
            changeVisible(isVisibleToUser && !isHidden());
        }
    }

    /**
     * The first report comes here, after the generated subclass has bound the views.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        changeVisible(getUserVisibleHint() && !isHidden());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (getView() != null) {
            changeVisible(!hidden && getUserVisibleHint());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isFragmentVisible = false;
    }

    private void changeVisible(boolean isVisible) {
        if (isVisible != isFragmentVisible) {
            isFragmentVisible = isVisible;
            onFragmentVisibleChange(isVisible);
        }
    }
}
