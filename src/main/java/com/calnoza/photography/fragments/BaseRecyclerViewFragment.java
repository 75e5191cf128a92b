/*
 * Base fragment for a screen built around one RecyclerView. After injection it attaches the shared
 * error handler to the REST client. Once the views are bound, it fixes the list size and installs
 * a layout manager together with myAdapter. Subclasses choose a vertical list or an n-column grid
 * by overriding setLayoutManager, and may add a divider.
 */
package com.calnoza.photography.fragments;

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
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.rest.spring.annotations.RestService;

@EFragment
public class BaseRecyclerViewFragment <T> extends BaseFragment {
    @RestService
    protected MyRestClient myRestClient;
    @Bean
    protected MyErrorHandler myErrorHandler;

    @ViewById
    protected MyTitleBar myTitleBar;
    @ViewById
    protected RecyclerView recyclerView;
    protected LinearLayoutManager linearLayoutManager;
    protected GridLayoutManager gridLayoutManager;

    @ColorRes
    protected int line_color;

    protected Paint paint = new Paint();

    protected BaseRecyclerViewAdapter<T> myAdapter;

    protected int gridCount = 3;

    @AfterInject
    protected void afterRecyclerInject() {
        // Runs after injection so that both the client and the handler exist; REST errors then go
        // to myErrorHandler.
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    @AfterViews
    protected void afterRecyclerView(){

        recyclerView.setHasFixedSize(true);
        // Subclasses override setLayoutManager; myAdapter must already be assigned because it is
        // attached inside that call.
        setLayoutManager();

    }

    protected void setLayoutManager(){
        verticalItem();
    }

    protected void verticalItem(){
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(myAdapter);
    }

    protected void horizontalItem(){
        // Uses the gridCount field, which is 3 unless a subclass changes it.
        horizontalItem(gridCount);
    }

    protected void horizontalItem(int gridCount){
        // Creates a new grid manager with gridCount columns on each call; the parameter shadows
        // the field.
        gridLayoutManager =  new GridLayoutManager(getActivity(),gridCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(myAdapter);
    }

    public void setHorizontalDividerItemDecoration(int leftMargin,int rightMargin){

        // The shared paint is reconfigured on every call, and each call adds one more decoration
        // rather than replacing an earlier one.
        paint.setStrokeWidth(2);
        paint.setColor(line_color);

        recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity())
                        .margin(leftMargin,rightMargin)
                        .paint(paint)
                        .build()
        );
    }


}
