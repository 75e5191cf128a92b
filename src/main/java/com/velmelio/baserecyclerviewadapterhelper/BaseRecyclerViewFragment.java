package com.velmelio.baserecyclerviewadapterhelper;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calnoza.photography.fragments.BaseFragment;
import com.velmelio.baserecyclerviewadapterhelper.divideritemdecoration.HorizontalDividerItemDecoration;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

/**
 * Fragment of the second generation that shows one list: once the views are bound it gives the
 * list its layout manager and myAdapter, then calls afterBaseRecyclerView. Subclasses assign
 * myAdapter before that, in their @Bean setter.
 */
@EFragment
public abstract class BaseRecyclerViewFragment<T, V extends View> extends BaseFragment {

    @ViewById
    protected RecyclerView recyclerView;
    @ColorRes
    protected int line_color;

    /**
     * A single Paint is shared by every divider this fragment adds.
     */
    protected Paint paint = new Paint();
    protected BaseRecyclerViewAdapter<T, V> myAdapter;

    @AfterViews
    protected void afterView() {
        // The layout manager is set before the adapter, and afterBaseRecyclerView runs once the
        // adapter is attached.
        recyclerView.setLayoutManager(getLayoutManager());
        // The list's own size does not depend on how many rows it holds.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(myAdapter);
        afterBaseRecyclerView();
    }

    public abstract void afterBaseRecyclerView();

    protected abstract RecyclerView.LayoutManager getLayoutManager();

    /**
     * Draws a line under each row, with the given margins; the lines share one Paint, so a later
     * call changes the colour and width of all of them.
     */
    public void setHorizontalDividerItemDecoration(int leftMargin, int rightMargin) {
        paint.setStrokeWidth(2);
        paint.setColor(line_color);
        // getActivity() is null while the fragment is detached, so call this only after the views
        // are bound.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .margin(leftMargin, rightMargin).paint(paint).build());
    }
}
