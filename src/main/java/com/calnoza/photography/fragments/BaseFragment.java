package com.calnoza.photography.fragments;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

import com.calnoza.photography.MyApplication;
import com.calnoza.photography.prefs.MyPrefs_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment
public abstract class BaseFragment extends Fragment {

    @App
    public MyApplication app;
    @Pref
    public MyPrefs_ pre;
    @SystemService
    public LayoutInflater layoutInflater;

    /**
     * The view hook of the first generation of fragments (their generated classes call it); it
     * runs afterBaseView.
     */
    void afterView() {
        afterBaseView();
    }

    /**
     * The view hook of the second generation: runs once the views are bound, before a subclass's
     * own annotated afterView; empty unless overridden.
     */
    @AfterViews
    protected void afterBaseView() {
    }

    @Override
    public void onPause() {
        super.onPause();
        setOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        setOnResume();
    }

    /**
     * Reports the fragment as hidden only when it is visible at pause time, passing true because
     * isVisible just returned true.
     */
    public void setOnPause(){
        if(isVisible()){
            onHiddenChanged(isVisible());
        }
    }

    /**
     * On resume, a visible fragment is reported as not hidden, so subclasses react as if it were
     * shown again.
     */
    public void setOnResume(){
        if(isVisible()){
            onHiddenChanged(isHidden());
        }
    }

}
