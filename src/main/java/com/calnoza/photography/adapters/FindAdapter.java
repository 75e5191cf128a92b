/*
 * Loads FindModel items from FindModelDao into a list under a pull-to-refresh layout. It shows a
 * retry message when a load fails or returns nothing. loadData takes two Boolean extras: the
 * refresh flag, and a value passed straight to the DAO. afterLoadData then replaces the rows only
 * on a refresh, and updates the spinner and the message.
 */
package com.calnoza.photography.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmelio.baserecyclerviewadapterhelper.refresh.PullRefreshLayout;
import com.velmelio.baserecyclerviewadapterhelper.BaseRecyclerViewAdapter;
import com.calnoza.photography.dao.FindModelDao;
import com.calnoza.photography.items.FindItemView;
import com.calnoza.photography.items.FindItemView_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.FindModel;
import com.calnoza.photography.tools.AndroidTool;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.ViewById;

@EBean
public class FindAdapter extends BaseRecyclerViewAdapter<FindModel, FindItemView> {
    @ViewById
    PullRefreshLayout swipe_layout;
    @ViewById
    TextView txt_no_data;
    @Bean
    FindModelDao findModelDao;

    public FindAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void loadData(Object... objects) {
        // The first extra must be a Boolean and the second is forwarded to the DAO, so callers
        // must pass both.
        isRefresh=(Boolean) objects[0];
        afterLoadData(findModelDao.loadData((Boolean) objects[1]));
    }

    @Override
    public void loadMoreData(int pageIndex, int pageSize, boolean isRefresh, Object... objects) {

    }

    @Override
    protected void convertHead(FindItemView findItemView, FindModel findModel) {

    }

    @Override
    public Object getObjects() {
        return null;
    }

    @Override
    public FindItemView getItemView(ViewGroup parent, int viewType) {
        return FindItemView_.build(activity);
    }

    @Override
    protected void afterLoadData(BaseModelJson<List<FindModel>> result) {
        // The loading dialog closes on every outcome before the result is checked.
        AndroidTool.dismissLoadDialog();
        // A null result and a status other than 1 both show the failure text.
        if (result == null) {
            notifyUI(null);
        } else if (result.getStatus() == 1) {
            // A successful load that is not a refresh leaves the current rows unchanged and only
            // updates the message.
            if (isRefresh) {
                replaceData(result.getData());
            }
            notifyUI(result.getData());
        }
        else
        {
            notifyUI(null);
        }
    }

    @Override
    protected void notifyUI(List<FindModel> list)
    {
        // Stops the pull-to-refresh spinner for every outcome.
        swipe_layout.setRefreshing(false);
        if (list == null) {
            // Means "load failed, tap to retry", and is shown for null.
            txt_no_data.setText("加载失败，点击重试");
            txt_no_data.setVisibility(View.VISIBLE);
        } else if (list.size() == 0) {
            // Means "no data yet, tap to retry", and is shown for an empty list.
            txt_no_data.setText("暂无数据，点击重试");
            txt_no_data.setVisibility(View.VISIBLE);
        } else {
            txt_no_data.setVisibility(View.GONE);
        }
    }

    @Click
    void txt_no_data() {
        // The message hides right away, and it comes back if the retried load fails or returns
        // nothing.
        txt_no_data.setVisibility(View.GONE);
        // Retry asks for a refresh and a fetch from the server.
        loadData(true, true);
    }
}
