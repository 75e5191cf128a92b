/*
 * Recycler adapter listing MasterData entries as VisionItemView rows, taking its list from the
 * caller instead of fetching it. loadData wraps objects[0] in a BaseModelJson marked with status 1
 * and passes it to afterLoadData. notifyUI enables btn_finish once items are delivered.
 */
package com.calnoza.photography.adapters;

import android.content.Context;
import android.widget.Button;

import com.velmelio.baserecyclerviewadapterhelper.BaseRecyclerViewAdapter;
import com.calnoza.photography.items.VisionItemView;
import com.calnoza.photography.items.VisionItemView_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.MasterData;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.ViewById;

@EBean
public class VisionAdapter extends BaseRecyclerViewAdapter<MasterData, VisionItemView> {
    public VisionAdapter(Context mContext) {
        super(mContext);

    }

    @ViewById
    Button btn_finish;

    /**
     * No header content is bound for this list.
     */
    @Override
    protected void convertHead(VisionItemView holder, MasterData data) {

    }

    @Override
    protected void notifyUI(List<MasterData> items) {
        btn_finish.setEnabled(true);
    }

    /**
     * objects must hold a List<MasterData> first: an empty call throws
     * ArrayIndexOutOfBoundsException and a non-List first argument throws ClassCastException.
     */
    @Override
    public void loadData(Object... objects) {
        BaseModelJson<List<MasterData>> result = new BaseModelJson<List<MasterData>>();
        result.setStatus(1);
        result.setData((List<MasterData>) objects[0]);
        afterLoadData(result);
    }

    @Override
    public void loadMoreData(int pageIndex, int pageSize, boolean isRefresh, Object... objects) {

    }

    @Override
    public Object getObjects() {
        return null;
    }

    @Override
    public VisionItemView getItemView(android.view.ViewGroup parent, int viewType) {
        return VisionItemView_.build(context);
    }
}
