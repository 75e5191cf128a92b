/*
 * Shows a caller-supplied list of RecommendFilm items as ViewPager pages. The pager is sized to
 * the screen width less 40dp, with a height of 0.67 times that width. loadData wraps the list in a
 * status-1 response, so the base class's usual load path handles it. notifyEmpty then switches the
 * visibility of the ll_your_film section.
 */
package com.calnoza.photography.adapters;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmelio.baserecyclerviewadapterhelper.BasePagerAdapter;
import com.calnoza.photography.items.FindCategoryItemView;
import com.calnoza.photography.items.FindCategoryItemView_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.RecommendFilm;
import com.calnoza.photography.tools.AndroidTool;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;

@EBean
public class FindCategoryAdapter extends BasePagerAdapter<RecommendFilm, FindCategoryItemView> {
    @ViewById
    TextView txt_category_name;
    @ViewById
    LinearLayout ll_your_film;
    @ViewById
    ViewPager pager_category;

    @RootContext
    Activity activity;

    @AfterViews
    void afterView()
    {
        // Turning off child clipping on the container and the pager lets neighbouring pages show
        // past the pager's bounds.
        ll_your_film.setClipChildren(false);
        int width=AndroidTool.getScreenWidth(activity)-AndroidTool.pxFromDp(activity,40);
        // For example, a width of 960px gives a height of (int)(960 * 0.67) = 643px.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(width, (int) (width*0.67));
        layoutParams.gravity= Gravity.CENTER;
        pager_category.setOverScrollMode(View.OVER_SCROLL_NEVER);
        pager_category.setLayoutParams(layoutParams);
        // A 10dp gap separates pages as they scroll.
        pager_category.setPageMargin(AndroidTool.pxFromDp(activity,10));
        // Keeps up to two pages on each side of the current one alive, so the pages beside it stay
        // built.
        pager_category.setOffscreenPageLimit(2);
        pager_category.setClipChildren(false);
        pager_category.setAdapter(this);
    }

    @Override
    public void loadData(Object... objects) {
        // No fetch happens here. The caller's list becomes a successful response, so the base
        // class treats it like loaded data.
        BaseModelJson<List<RecommendFilm>> object=new BaseModelJson<>();
        object.setStatus(1);
        // The first extra must be the list of RecommendFilm, and there is no check that it is.
        object.setData((List<RecommendFilm>) objects[0]);
        afterLoadData(object);
    }

    @Override
    protected void notifyEmpty(boolean isSuccess)
    {
        // The section is hidden when isSuccess is true and shown when it is false.
        ll_your_film.setVisibility(isSuccess?View.GONE:View.VISIBLE);
    }

    @Override
    public void getMoreData(boolean isRefresh, int pageIndex, int pageSize, Object... objects) {

    }

    @Override
    public Object getObjects() {
        return null;
    }

    @Override
    public FindCategoryItemView createView(int position) {
        // Pages are built from the base class's context, while the layout above uses the root
        // activity.
        return FindCategoryItemView_.build(context);
    }
}
