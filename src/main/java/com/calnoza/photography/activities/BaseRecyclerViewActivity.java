/*
 * Lays out a single RecyclerView under a title bar and attaches myErrorHandler to the injected
 * REST client. Once views are bound, afterView fixes the view size, installs the layout manager
 * chosen by setLayoutManager (a vertical list by default), and then calls the subclass hook
 * afterRecyclerView. Subclasses must assign myAdapter before that point, because each layout
 * method passes it to setAdapter.
 */
package com.calnoza.photography.activities;

import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calnoza.photography.adapters.BaseRecyclerViewAdapter;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.velmelio.baserecyclerviewadapterhelper.divideritemdecoration.HorizontalDividerItemDecoration;
import com.leo.lu.mytitlebar.MyTitleBar;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity
public abstract class BaseRecyclerViewActivity<T> extends BaseActivity {

    /**
     * Separate from BaseActivity's paint and used only for this class's dividers.
     */
    protected Paint   paint = new Paint();
    /**
     * Span count that horizontalItem() uses when called with no arguments.
     */
    protected int     gridCount = 3;

    @ViewById protected MyTitleBar          myTitleBar;
    @ViewById protected RecyclerView        recyclerView;

    @ColorRes protected int line_color;
    @RestService protected MyRestClient myRestClient;
    @Bean protected MyErrorHandler      myErrorHandler;
    protected LinearLayoutManager linearLayoutManager;
    protected GridLayoutManager   gridLayoutManager;
    protected BaseRecyclerViewAdapter<T> myAdapter;

    /**
     * Runs after injection and before views are bound, so requests made from afterRecyclerView
     * already go through myErrorHandler.
     */
    @AfterInject
    protected void afterRecyclerInject(){
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    @Override
    protected void afterView() {
        recyclerView.setHasFixedSize(true);
        setLayoutManager();
        afterRecyclerView();
    }

    protected abstract void afterRecyclerView();

    /**
     * Override this to call horizontalItem instead. It runs before afterRecyclerView.
     */
    protected void setLayoutManager(){
        verticalItem();
    }

    protected void verticalItem() {
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(myAdapter);
    }

    protected void horizontalItem() {
        horizontalItem(gridCount);
    }

    protected void horizontalItem(int gridCount) {
        // With the default count of 3 this gives 3 rows that scroll sideways, because a horizontal
        // GridLayoutManager treats the span count as rows.
        horizontalItem(gridCount,GridLayoutManager.HORIZONTAL);
    }

    protected void horizontalItem(int gridCount, int orientation) {
        gridLayoutManager = new GridLayoutManager(this, gridCount, orientation,false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(myAdapter);
    }

    public void setHorizontalDividerItemDecoration(int leftMargin,int rightMargin){
        // Width and color are set on every call. Each call adds another decoration rather than
        // replacing the last one.
        paint.setStrokeWidth(2);
        paint.setColor(line_color);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .margin(leftMargin,rightMargin).paint(paint).build());
    }
}
