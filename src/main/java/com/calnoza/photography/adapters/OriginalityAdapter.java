/*
 * Shows a "creative film" section built from locally stored data rather than a network page.
 * loadData reads the category with type 2 from the DAO, tags its items with type 2 and shows at
 * most the first three. It then fills the section title and an HTML subtitle built from the
 * category's price and description. notifyUI hides the whole section when there is nothing to
 * show. The adapter attaches itself to its own RecyclerView in afterView, and the "all" link opens
 * the full list for film type 2 after recording analytics events.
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
import com.calnoza.photography.items.OriginalityItemView;
import com.calnoza.photography.items.OriginalityItemView_;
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

@EBean
public class OriginalityAdapter extends BaseRecyclerViewAdapter<Commemorate, OriginalityItemView> {
    @Bean
    CommemorateDao commemorateDao;
    @ViewById
    LinearLayout ll_calnoza_originality;
    @ViewById
    RecyclerView originalityRecyclerView;
    @ViewById
    TextView txt_originality_title;
    @ViewById
    TextView txt_originality_sub_title;
    /**
     * Screen width in pixels, cached once the view is ready and passed to the item views through
     * getObjects.
     */
    int width;

    public OriginalityAdapter(Context context) {
        super(context);
    }

    @Override
    public void afterView() {
        width = AndroidTool.getScreenWidth(activity);
        originalityRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        setMatch(true);
        // The adapter installs itself on the section's RecyclerView, so the host only needs to
        // create it and call loadData.
        originalityRecyclerView.setAdapter(this);
    }

    @Override
    public void loadData(Object... params) {
        super.loadData(params);
        // Only the first element of the returned list is used. An empty list, null or a null first
        // element falls through to afterLoadData(null).
        List<CommemorateAndOriginality> oo = commemorateDao.getCommemorateAndOriginality(2);
        if (oo != null && oo.size() > 0 && oo.get(0) != null) {
            List<Commemorate> l = oo.get(0).getDiscoverCardClassifyDetailList();
            int size = l.size();
            for (Commemorate c : l) {
                // Every item in the category is tagged, including items beyond the three that get
                // shown.
                c.setType(2);
            }
            BaseModelJson<List<Commemorate>> o = new BaseModelJson<>();
            // The list is capped at three: five items give subList(0, 3), two give subList(0, 2),
            // and zero give an empty list, which notifyUI then hides. The sublist is a view over
            // l, not a copy.
            o.setData(l.subList(0, size >= 3 ? 3 : size));
            o.setStatus(1);
            afterLoadData(o);
            // The header text is set only when data exists. In the null branch the title and
            // subtitle keep their previous values.
            initUI(oo.get(0));
        } else {
            afterLoadData(null);
        }
    }

    @Click
    void txt_originality_all() {
        StatisticsTool.onEvent(activity, "DiscoverCreativeFilmMoreClickCount");
        // A user id of -1 is sent when none is stored.
        VelmelioStatistics.Companion.getInstance().velmelioEvent(activity,new RequestWrapper<BaseDataBo>("10046", pre.userId().getOr(-1)));
        CommemorateActivity_.intent(activity).filmType(2).start();
    }

    @UiThread
    void initUI(CommemorateAndOriginality info) {
        txt_originality_title.setText(info.getTitle());
        // The localized format string receives the price and description, and the result is parsed
        // as HTML so any markup in it is rendered.
        txt_originality_sub_title.setText(Html.fromHtml(activity.getString(R.string.home_sub_title, info.getPrice(), info.getDescription())));
    }

    @Override
    public void notifyUI(List<Commemorate> oData) {
        super.notifyUI(oData);
        // Both null and an empty list hide the whole section, header included, instead of showing
        // an empty layout.
        if (oData == null || oData.size() == 0) {
            ll_calnoza_originality.setVisibility(View.GONE);
        } else ll_calnoza_originality.setVisibility(View.VISIBLE);
    }

    @Override
    public Object getObjects() {
        return width;
    }

    @Override
    public OriginalityItemView getItemView(ViewGroup parent, int viewType) {
        return OriginalityItemView_.build(activity);
    }

    @Override
    protected void convertHead(OriginalityItemView view, Commemorate commemorate) {}
}
