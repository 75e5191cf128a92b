/*
 * Sets up the RecyclerView for pager fragments. The subclass supplies the layout manager and
 * assigns myAdapter, and afterBaseView attaches both before it hands control to
 * afterBaseRecyclerView.
 */
package com.calnoza.photography.fragments;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.velmelio.baserecyclerviewadapterhelper.divideritemdecoration.HorizontalDividerItemDecoration;
import com.velmelio.baserecyclerviewadapterhelper.BaseRecyclerViewAdapter;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

@EFragment
public abstract class BaseRecyclerViewViewPagerFragment<T, V extends android.view.View> extends ViewPagerFragment {
    @ViewById
    protected RecyclerView recyclerView;
    /**
     * This field is not created here. A subclass must assign it before afterBaseView runs, or the
     * list is attached with a null adapter.
     */
    protected BaseRecyclerViewAdapter<T, V> myAdapter;
    @ColorRes
    int line_color;
    protected Paint paint = new Paint();

    @Override
    public void afterBaseView() {
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(myAdapter);
        afterBaseRecyclerView();
    }

    /**
     * Each call adds one more divider decoration. All dividers share the one paint, which is 2
     * pixels wide in line_color, and are inset by start and end.
     */
    public void setHorizontalDividerItemDecoration(int start, int end) {
        paint.setStrokeWidth(2);
        paint.setColor(line_color);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).margin(start, end).paint(paint).build());
    }

    public abstract void afterBaseRecyclerView();

    protected abstract RecyclerView.LayoutManager getLayoutManager();

}
