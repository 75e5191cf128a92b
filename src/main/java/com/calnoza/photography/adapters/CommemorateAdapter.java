/*
 * Feeds a horizontal list with the detail entries of the first CommemorateAndOriginality group
 * that CommemorateDao returns for type 1. The title and HTML subtitle above the list come from
 * that same group. afterView stores the screen width and attaches the list. loadData stamps each
 * entry with its group's type, passes the wrapped list to afterLoadData and then calls initUI.
 * notifyUI hides the whole introduction block when there is nothing to show, and the "all" link
 * logs two statistics events and opens CommemorateActivity_ for film type 1.
 */
package com.calnoza.photography.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmelio.datastatistics.VelmelioStatistics;
import cn.velmelio.datastatistics.data.BaseDataBo;
import cn.velmelio.datastatistics.data.RequestWrapper;

import com.velmelio.baserecyclerviewadapterhelper.BaseRecyclerViewAdapter;
import com.calnoza.photography.R;
import com.calnoza.photography.activities.CommemorateActivity_;
import com.calnoza.photography.dao.CommemorateDao;
import com.calnoza.photography.dao.CalnoZaDescribeDao;
import com.calnoza.photography.items.CommemorateItemView;
import com.calnoza.photography.items.CommemorateItemView_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.Commemorate;
import com.calnoza.photography.model.CommemorateAndOriginality;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.StatisticsTool;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 纪念电影横向列表
 */
@EBean
public class CommemorateAdapter extends BaseRecyclerViewAdapter<Commemorate, CommemorateItemView> {
    @ViewById
    RecyclerView introductionRecyclerView;
    /**
     * Screen width stored by afterView and returned by getObjects; it stays 0 until afterView has
     * run.
     */
    int width;

    @ViewById
    TextView txt_commemorate_title;
    @ViewById
    TextView txt_commemorate_sub_title;
    @ViewById
    LinearLayout ll_calnoza_introduce;

    @Bean
    CommemorateDao commemorateDao;
    @Bean
    CalnoZaDescribeDao calnoZaDescribeDao;

    public CommemorateAdapter(Context context) {
        super(context);
    }

    @Override
    public void afterView() {
        // Needs activity to be set, which only happens when the adapter was built with an Activity
        // context.
        width = AndroidTool.getScreenWidth(activity);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);

        introductionRecyclerView.setLayoutManager(linearLayoutManager);
        introductionRecyclerView.setAdapter(this);
    }

    @Override
    public void loadData(Object... obj) {
        super.loadData(obj);
        // Type 1 here matches the filmType that the "all" link passes to CommemorateActivity_.
        List<CommemorateAndOriginality> commemorateAndOriginalities = commemorateDao.getCommemorateAndOriginality(1);
        // A null result, an empty result or a null first group sends null to afterLoadData and
        // skips initUI, so the title views keep their previous text.
        if (commemorateAndOriginalities == null || commemorateAndOriginalities.size() <= 0 || commemorateAndOriginalities.get(0) == null) {
            afterLoadData(null);
            return;
        }
        // Only the first group is used, and its type is copied onto each of its entries before
        // they reach the list.
        for (Commemorate commemorate : commemorateAndOriginalities.get(0).getDiscoverCardClassifyDetailList()) {
            commemorate.setType(commemorateAndOriginalities.get(0).getType());
        }
        BaseModelJson<List<Commemorate>> baseModelJson = new BaseModelJson<>();
        baseModelJson.setData(commemorateAndOriginalities.get(0).getDiscoverCardClassifyDetailList());
        baseModelJson.setStatus(1);
        // afterLoadData comes before initUI; under the subclass both are posted to the UI thread
        // in that order.
        afterLoadData(baseModelJson);
        initUI(commemorateAndOriginalities.get(0));
    }

    @Click
    void txt_commemorate_all() {
        // Sends event code "10044" with the user id from prefs, or -1 when no id is stored.
        VelmelioStatistics.Companion.getInstance().velmelioEvent(
                activity,
                new RequestWrapper<BaseDataBo>("10044",
                        pre.userId().getOr(-1))
        );
        StatisticsTool.onEvent(activity, "DiscoverSouvenirFilmMoreClickCount");
        // Opens the full list for the same film type 1 that loadData queries.
        CommemorateActivity_.intent(activity).filmType(1).start();
    }

    @UiThread
    void initUI(CommemorateAndOriginality commemorateAndOriginality) {
        txt_commemorate_title.setText(commemorateAndOriginality.getTitle());
        // Formats home_sub_title with the price and description and parses the result as HTML, so
        // any markup in the resource or in the description is rendered.
        txt_commemorate_sub_title.setText(Html.fromHtml(activity.getString(R.string.home_sub_title, commemorateAndOriginality.getPrice(), commemorateAndOriginality.getDescription())));
    }

    @Override
    public void notifyUI(List<Commemorate> listData) {
        super.notifyUI(listData);
        // Example: a null list or a list of size 0 sets the block to GONE, while a list of 3
        // entries sets it to VISIBLE.
        if (listData == null || listData.size() == 0) {
            ll_calnoza_introduce.setVisibility(View.GONE);
        } else {
            ll_calnoza_introduce.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Object getObjects() {
        // Returns the width stored in afterView, autoboxed to Integer, or 0 if afterView has not
        // run yet.
        return width;
    }

    @Override
    public CommemorateItemView getItemView(ViewGroup parent, int viewType) {
        return CommemorateItemView_.build(activity);
    }

    @Override
    protected void convertHead(CommemorateItemView view, Commemorate data) {
    }
}
