/*
 * Shows SmallModel rows read from CommemorateDao, mixing header rows and ordinary rows. loadData
 * wraps the DAO's list in a BaseModelJson with status 1 and passes it to afterLoadData.
 * getDefItemViewType and getItemView together pick a header view for each model whose isHeader()
 * is true.
 */
package com.calnoza.photography.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.velmelio.baserecyclerviewadapterhelper.BaseRecyclerViewAdapter;
import com.calnoza.photography.dao.CommemorateDao;
import com.calnoza.photography.items.SmallHeaderItemView_;
import com.calnoza.photography.items.SmallItemView_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.SmallModel;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class SmallAdapter extends BaseRecyclerViewAdapter<SmallModel, ItemView<SmallModel>> {

    @Bean
    CommemorateDao commemorateDao;
    /**
     * View type for header rows, returned by getDefItemViewType and matched in getItemView.
     */
    int header = 111;

    public SmallAdapter(Context context) {
        super(context);
    }

    @Override
    public Object getObjects() {
        return null;
    }

    @Override
    public void loadData(Object... objects) {
        super.loadData(objects);
        List<SmallModel> commemorateAndOriginality = commemorateDao.getCommemorateAndOriginality();
        BaseModelJson<List<SmallModel>> baseModelJson = new BaseModelJson<>();
        baseModelJson.setData(commemorateAndOriginality);
        // Status 1 is the value the other adapters here treat as a successful response.
        baseModelJson.setStatus(1);
        afterLoadData(baseModelJson);
    }


    @Override
    protected void convertHead(ItemView<SmallModel> holder, SmallModel smallModel) {

    }

    @Override
    public ItemView<SmallModel> getItemView(ViewGroup parent, int viewType) {
        if (viewType == header) {
            return SmallHeaderItemView_.build(mContext);
        }
        return SmallItemView_.build(mContext);
    }

    @Override
    protected int getDefItemViewType(int position) {
        if (getItem(position).isHeader()) {
            return header;
        }
        // Non-header rows keep the base type, which getItemView maps to SmallItemView_.
        return super.getDefItemViewType(position);
    }

}
