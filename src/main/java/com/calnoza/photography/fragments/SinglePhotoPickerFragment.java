/*
 * Lays out a single-photo picker on the fragment_photo_picker layout, holding the recycler view, a
 * line color, layout managers, a Paint and a column count for subclasses. The afterView hook does
 * nothing here.
 */
package com.calnoza.photography.fragments;

import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calnoza.photography.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

@EFragment(R.layout.fragment_photo_picker)
public class SinglePhotoPickerFragment extends BaseFragment {

    @ViewById
    RecyclerView recyclerView;

    @ColorRes
    protected int line_color;

    protected LinearLayoutManager linearLayoutManager;
    protected GridLayoutManager gridLayoutManager;
    protected Paint paint = new Paint();

    /**
     * Starts at 4, and nothing in this class changes it.
     */
    private int column = 4;



    /**
     * Runs once the views are bound and has no body, so recyclerView is left without a layout
     * manager or adapter here.
     */
    @AfterViews
    void afterView(){

    }
}
