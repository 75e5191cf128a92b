/*
 * Pages through a fixed set of three intro images with a dot indicator. getData builds the pages
 * locally, with only the third page showing its button, and hands them to the base pager as a
 * status-1 response. getMoreData does nothing, so there is no further paging. notifyEmpty puts a
 * dot image into each tab of tabLayout.
 */
package com.calnoza.photography.adapters;

import android.support.design.widget.TabLayout;
import android.widget.ImageView;

import com.calnoza.photography.R;
import com.calnoza.photography.items.IndexActivityItemView_;
import com.calnoza.photography.items.ItemView;
import com.calnoza.photography.model.ADModel;
import com.calnoza.photography.model.BaseModelJson;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.ViewById;

@EBean
public class IndexAdapter extends BasePagerAdapter<ADModel> {
    @Override
    public void getMoreData(boolean isRefresh, int nextPageIndex,
                            int pageSize, Object... objects) {
    }

    @Override
    public void getData(Object... objects) {
        BaseModelJson<List<ADModel>> data = new BaseModelJson<>();
        data.setData(new ArrayList<ADModel>());
        ADModel ad = new ADModel();
        ad.setShowButton(false);
        ad.setAdImageRes(R.drawable.index_one);
        data.getData().add(ad);

        ad = new ADModel();
        ad.setShowButton(false);
        ad.setAdImageRes(R.drawable.index_two);
        data.getData().add(ad);

        ad = new ADModel();
        ad.setShowButton(true);
        ad.setAdImageRes(R.drawable.index_three);
        data.getData().add(ad);

        data.setStatus(1);
        afterGetData(data);
    }


    @ViewById
    TabLayout tabLayout;

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page gets an empty title; the tabs are given dot images in notifyEmpty instead.
        return "";
    }

    @Override
    public ItemView<ADModel> createView(int position) {
        return IndexActivityItemView_.build(context);
    }

    @Override
    protected void notifyEmpty(boolean isRefresh) {
        // Needs tabLayout bound and holding at least getCount() tabs, because getTabAt returns
        // null for a missing index; with the three pages from getData that means tabs 0 to 2.
        for (int i = 0; i < getCount(); i++) {
            ImageView iv = new ImageView(context);
            iv.setBackgroundResource(R.drawable.dot_selector);
            tabLayout.getTabAt(i).setCustomView(iv);
        }
    }
}
