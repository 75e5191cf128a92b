/*
 * Shows a horizontal list of MasterData entries that MasterDataDao returns for the
 * "safeguard_type" key, and builds each row as a BaozhangItemView. afterView attaches the list
 * once the views are bound. loadData reads the entries, wraps them in a BaseModelJson and passes
 * that to the base adapter's afterLoadData.
 */
package com.calnoza.photography.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velmelio.baserecyclerviewadapterhelper.BaseRecyclerViewAdapter;
import com.calnoza.photography.dao.MasterDataDao;
import com.calnoza.photography.items.BaozhangItemView;
import com.calnoza.photography.items.BaozhangItemView_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.MasterData;
import com.calnoza.photography.tools.AndroidTool;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.ViewById;

@EBean
public class BaozhangAdapter extends BaseRecyclerViewAdapter<MasterData, BaozhangItemView> {
    @Bean
    MasterDataDao masterDataDao;
    @ViewById
    RecyclerView recyclerView;
    @ViewById
    LinearLayout ll_bao_zhang;

    public BaozhangAdapter(Context context) {
        super(context);
    }

    @Override
    public void afterView() {
        // The adapter attaches itself here, so recyclerView must already be bound when afterView
        // runs.
        recyclerView.setAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void loadData(Object... obj) {
        super.loadData(obj);
        // This DAO read is synchronous; the subclass runs loadData on a background thread, so the
        // read stays off the main thread.
        List<MasterData> list = masterDataDao.getMasterDataByType("safeguard_type", false);
        BaseModelJson<List<MasterData>> data = new BaseModelJson<>();
        data.setData(list);
        // Status is always 1 for this local read, whatever the list holds, including an empty or
        // null list.
        data.setStatus(1);
        afterLoadData(data);
    }

    @Override
    public Object getObjects() {
        // Reads the screen width on each call instead of caching it, and autoboxes it to Integer;
        // activity must be set for this to work.
        return AndroidTool.getScreenWidth(activity);
    }

    @Override
    public BaozhangItemView getItemView(ViewGroup parent, int viewType) {
        return BaozhangItemView_.build(activity);
    }

    @Override
    protected void convertHead(BaozhangItemView view, MasterData data) {
    }
}
