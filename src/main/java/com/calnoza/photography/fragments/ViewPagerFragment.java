package com.calnoza.photography.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
     * The page's view, from getLayoutId; a page that makes its own view in onCreateView keeps it
     * here too.
     */
    protected View rootView;

    /**
     * The layout of the page; 0 for a page that makes its own view.
     */
    public int getLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 0 means the subclass makes the view, so rootView is returned as the subclass left it,
        // which may be null.
        if (getLayoutId() != 0) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        return rootView;
    }

    /**
     * The user sees the page from now on (true) or no longer sees it (false).
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can come before the view exists; then the first report waits for
        // onActivityCreated.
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
        // The state is reset without a callback, so a page still shown reports visible again once
        // its view is rebuilt.
        isFragmentVisible = false;
    }

    private void changeVisible(boolean isVisible) {
        // Only changes are reported, so the same state from two callbacks fires once.
        if (isVisible != isFragmentVisible) {
            isFragmentVisible = isVisible;
            onFragmentVisibleChange(isVisible);
        }
    }
}
