/*
 * Shows the photos passed in photoList as swipeable pages, starting at the position extra. A
 * 1-based counter is kept up to date on each page selection; for example, index 2 of ten photos
 * shows "3/10".
 */
package com.calnoza.photography.activities;

import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.adapters.PhotoViewAdapter;
import com.calnoza.photography.customview.HackyViewPager;
import com.calnoza.photography.model.PhotoViewModel;

import java.util.ArrayList;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.PageSelected;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_photo_view)
public class PhotoViewActivity extends BaseActivity {

    @Extra
    ArrayList<PhotoViewModel> photoList;
    @ViewById
    HackyViewPager view_pager;
    @ViewById
    TextView txt_number;
    @Bean
    PhotoViewAdapter myAdapter;
    @Extra
    int position;

    @Override
    protected void afterView() {
        myAdapter.setData(photoList);
        view_pager.setAdapter(myAdapter);
        view_pager.setCurrentItem(position);
        txt_number.setText(position + 1 + "/" + photoList.size());
    }

    @PageSelected
    void view_pager(int position) {
        txt_number.setText(position + 1 + "/" + photoList.size());
    }

    @Override
    public void finish() {
        super.finish();
    }
}
