/*
 * Lists the master-data rows of type "film_type" in a recycler view. loadData reads them from
 * MasterDataDao, marks the wrapper with status 1 and passes it to afterLoadData. getItemView
 * builds a SelectFilmCategoryItemView from the activity for each row.
 */
package com.calnoza.photography.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.velmelio.baserecyclerviewadapterhelper.BaseRecyclerViewAdapter;
import com.calnoza.photography.dao.MasterDataDao;
import com.calnoza.photography.items.SelectFilmCategoryItemView;
import com.calnoza.photography.items.SelectFilmCategoryItemView_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.MasterData;
import com.calnoza.photography.tools.AndroidTool;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class SelectFilmCategoryAdapter extends BaseRecyclerViewAdapter<MasterData,SelectFilmCategoryItemView>{

    public SelectFilmCategoryAdapter(Context mContext) {
        super(mContext);
    }
    @Bean
    MasterDataDao masterDataDao;
    @Override
    protected void convertHead(SelectFilmCategoryItemView view, MasterData item) {

    }

    @Override
    public Object getObjects() {
        // Hands out the full screen width; the music list instead divides its width into thirds.
        return AndroidTool.getScreenWidth(activity);
    }

    @Override
    public void loadData(Object... objects) {
        BaseModelJson<List<MasterData>> baseModelJson = new BaseModelJson<>();
        baseModelJson.setData(masterDataDao.getMasterDataByType("film_type",true));
        baseModelJson.setStatus(1);
        // Goes through this.afterLoadData so that a subclass override can decide which thread
        // handles the result.
        this.afterLoadData(baseModelJson);
    }

    @Override
    public void loadMoreData(int pageIndex, int pageSize, boolean isRefresh, Object... objects) {

    }

    @Override
    public SelectFilmCategoryItemView getItemView(ViewGroup parent, int viewType) {
        // Builds from activity, so that field must be set before the list creates its rows.
        return SelectFilmCategoryItemView_.build(activity);
    }
}
