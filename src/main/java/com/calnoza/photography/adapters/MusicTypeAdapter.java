/*
 * Lists the master-data rows of type "music" in a recycler view and enables btn_finish once they
 * are shown. loadData reads the rows from MasterDataDao, wraps them in a BaseModelJson with status
 * 1 and passes them to afterLoadData. MusicTypeAdapter_ runs that read on a background task and
 * moves the hand-off back onto the UI thread.
 */
package com.calnoza.photography.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;

import com.velmelio.baserecyclerviewadapterhelper.BaseRecyclerViewAdapter;
import com.calnoza.photography.dao.MasterDataDao;
import com.calnoza.photography.items.MusicTypeItemView;
import com.calnoza.photography.items.MusicTypeItemView_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.MasterData;
import com.calnoza.photography.tools.AndroidTool;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.ViewById;

@EBean
public class MusicTypeAdapter extends BaseRecyclerViewAdapter<MasterData,MusicTypeItemView>{
    public MusicTypeAdapter(Context mContext) {
        super(mContext);
    }
    @Bean
    MasterDataDao masterDataDao;
    @ViewById
    Button btn_finish;
    @Override
    protected void convertHead(MusicTypeItemView view, MasterData item) {

    }

    @Override
    public void loadData(Object... objects) {
        // The result is built locally rather than fetched through the REST client. The call goes
        // through this.afterLoadData so that an overriding subclass can choose the thread that
        // handles it.
        BaseModelJson<List<MasterData>> listBaseModelJson = new BaseModelJson<>();
        listBaseModelJson.setStatus(1);
        listBaseModelJson.setData(masterDataDao.getMasterDataByType("music", false));
        this.afterLoadData(listBaseModelJson);
    }

    @Override
    public void loadMoreData(int pageIndex, int pageSize, boolean isRefresh, Object... objects) {

    }
    @Override
    protected void notifyUI(List<MasterData> _list) {
        // btn_finish must already be bound by onViewChanged, or this call throws
        // NullPointerException.
        btn_finish.setEnabled(true);
    }

    @Override
    public Object getObjects() {
        // Screen width minus an 80 dp margin, split into thirds with integer division. For
        // example, on a 1080 px screen where the margin converts to 240 px, this yields 280.
        return (AndroidTool.getScreenWidth(activity)-AndroidTool.pxFromDp(activity,80))/3;
    }

    @Override
    public MusicTypeItemView getItemView(ViewGroup parent, int viewType) {
        return MusicTypeItemView_.build(activity);
    }
}
