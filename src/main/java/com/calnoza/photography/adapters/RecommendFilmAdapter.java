/*
 * Fetches the sample films of one type from the REST client and shows them as ViewPager pages,
 * with one dot per page in a TabLayout. afterBaseView sizes the pager, attaches this adapter and
 * links the tab layout. loadData takes the film type from its first argument. afterLoadData
 * replaces the pages on status 1 and stamps each film with that type. It then calls notifyEmpty,
 * which toggles a no-data text, relabels btn_make and rebuilds the dots.
 */
package com.calnoza.photography.adapters;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmelio.baserecyclerviewadapterhelper.BasePagerAdapter;
import com.calnoza.photography.R;
import com.calnoza.photography.items.FragmentRecommendFilmItemView;
import com.calnoza.photography.items.FragmentRecommendFilmItemView_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.RecommendFilm;
import com.calnoza.photography.tools.AndroidTool;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.ViewById;

@EBean
public class RecommendFilmAdapter extends BasePagerAdapter<RecommendFilm,FragmentRecommendFilmItemView>{
    @ViewById
    ViewPager viewPager;
    @ViewById
    TabLayout tabLayout;
    @ViewById
    Button btn_make;
    @ViewById
    FrameLayout fm_root;
    @ViewById
    TextView txt_no_data;
    /**
     * Set by loadData before afterLoadData reads it, so each load must pass through both in that
     * order.
     */
    int filmType;
    @AfterViews
    void afterBaseView(){
        fm_root.setClipChildren(false);
        int width = AndroidTool.getScreenWidth(context)- AndroidTool.pxFromDp(context,40);
        // The height is 0.7 of the width, truncated, so a 1000 px width gives a 700 px tall pager.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width,(int)(width*0.7));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.setLayoutParams(layoutParams);
        viewPager.setPageMargin(AndroidTool.pxFromDp(context,10));
        viewPager.setClipChildren(false);
        viewPager.setAdapter(this);
        // Linking after setAdapter gives one tab per page, and notifyEmpty later fills each tab
        // with a dot.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void loadData(Object... objects) {
        // objects[0] must be an Integer; an empty argument list or another type throws before any
        // request is made.
        filmType = (int) objects[0];
        BaseModelJson<List<RecommendFilm>> results = myRestClient.getSample((int) objects[0]);
        this.afterLoadData(results);
    }

    @Override
    protected void afterLoadData(BaseModelJson<List<RecommendFilm>> result) {
        AndroidTool.dismissLoadDialog();
        // A null result, or one with a status other than 1, leaves the current pages untouched.
        // notifyEmpty still runs in every case.
        if(result==null){result = new BaseModelJson<>();}
        else if(result.getStatus()==1){
            clearAll();
            for(RecommendFilm r:result.getData()){
                // Stores the type as a string, so type 3 becomes "3".
                r.setFilmType(filmType+"");
            }
            insertAll(result.getData(),0);
            notifyDataSetChanged();
        }
        notifyEmpty(getCount()<=0);
    }
    @Override
    public void getMoreData(boolean isRefresh, int pageIndex, int pageSize, Object... objects) {

    }

    @Override
    public Object getObjects() {
        // The same width as the pager: the screen width less 40 dp in pixels.
        return AndroidTool.getScreenWidth(context)- AndroidTool.pxFromDp(context,40);
    }

    @Override
    public FragmentRecommendFilmItemView createView(int position) {
        return FragmentRecommendFilmItemView_.build(context);
    }

    @Override
    protected void notifyEmpty(boolean isShown) {
        // With no pages, the no-data text shows and btn_make reads R.string.skip; otherwise the
        // text hides and the button reads R.string.make_it.
        if(isShown) {
            txt_no_data.setVisibility(View.VISIBLE);
            txt_no_data.setText("暂无推荐样片");
            btn_make.setText(R.string.skip);
        }else{
            txt_no_data.setVisibility(View.GONE);
            btn_make.setText(R.string.make_it);
        }
        // one dot indicator per page
        for (int i = 0; i < getCount(); i++) {
            ImageView view = new ImageView(context);
            view.setBackgroundResource(R.drawable.dot_selector);
            tabLayout.getTabAt(i).setCustomView(view);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Empty titles leave the tabs without text, so only the dot views show.
        return "";
    }
}
