/*
 * Recycler adapter that lists the system notices stored locally for the current user and builds
 * one SystemNoticeItemView per row.
 */
package com.calnoza.photography.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.velmelio.baserecyclerviewadapterhelper.BaseRecyclerViewAdapter;
import com.calnoza.photography.dao.SystemNoticeDao;
import com.calnoza.photography.items.SystemNoticeItemView;
import com.calnoza.photography.items.SystemNoticeItemView_;
import com.calnoza.photography.model.SystemNotice;
import com.calnoza.photography.prefs.MyPrefs_;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EBean
public class SystemNoticeAdapter extends BaseRecyclerViewAdapter<SystemNotice, SystemNoticeItemView> {

    public SystemNoticeAdapter(Context context) {
        super(context);
    }

    @Bean
    SystemNoticeDao systemNoticeDao;
    @Pref
    MyPrefs_ pre;

    @Override
    public Object getObjects() {
        return null;
    }

    @Override
    public void loadData(Object... objects) {
        // The base load runs first. Then every notice for the user id held in preferences is read
        // and passed to afterLoadData. Through SystemNoticeAdapter_, this whole method runs on a
        // background thread, and afterLoadData is posted to the main thread.
        super.loadData(objects);
        afterLoadData(systemNoticeDao.getAllData(pre.userId().get()));
    }

    @Override
    public SystemNoticeItemView getItemView(ViewGroup parent, int viewType) {
        // Rows are built from activity, which is set only when the adapter was created with an
        // Activity Context.
        return SystemNoticeItemView_.build(activity);
    }

    @Override
    protected void convertHead(SystemNoticeItemView convertView, SystemNotice data) {

    }
}
