/*
 * Fills a ViewPager with Commemorate pages read from a local DAO. afterView sizes the pager to a
 * centred, clipped-off frame and attaches this adapter. loadData takes the first
 * CommemorateAndOriginality record, copies its type onto each child, publishes the children
 * through afterLoadData and shows the record's title and subtitle through initUI. A null or empty
 * result publishes null. notifyEmpty hides the whole ll_mv block, and getObjects returns the page
 * height computed in afterView.
 */
package com.calnoza.photography.adapters;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmelio.baserecyclerviewadapterhelper.BasePagerAdapter;
import com.calnoza.photography.R;
import com.calnoza.photography.dao.CommemorateDao;
import com.calnoza.photography.items.MVItemView;
import com.calnoza.photography.items.MVItemView_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.Commemorate;
import com.calnoza.photography.model.CommemorateAndOriginality;
import com.calnoza.photography.tools.AndroidTool;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 首页的背景MV展示adapter
 */
@EBean
public class MVAdapter extends BasePagerAdapter<Commemorate, MVItemView> {

    @Bean
    CommemorateDao commemorateDao;

    @ViewById
    LinearLayout ll_mv;
    @ViewById
    FrameLayout fm_mv;
    @ViewById
    ViewPager vp_mv;
    @ViewById
    TextView txt_mv_title, txt_mv_sub_title;
    @RootContext
    Activity activity;
    private int height;

    @AfterViews
    void afterView() {
        // Together with setClipChildren(false) on the pager, neighbouring pages can draw outside
        // the narrower pager, so their edges show beside the centred one.
        fm_mv.setClipChildren(false);

        int screenWidth = AndroidTool.getScreenWidth(activity);

        int width = screenWidth - AndroidTool.pxFromDp(activity,40);
       // The page is 40 dp narrower than the screen, and its height is 60% of that width. If the
       // screen is 1080 px and pxFromDp gives 120 for 40 dp, then width = 960 and height =
       // (int)(960 * 0.6) = 576.
       height = (int) (width * 0.6);

        FrameLayout.LayoutParams ps = new FrameLayout.LayoutParams(width, height);

        ps.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

        vp_mv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        vp_mv.setLayoutParams(ps);

        vp_mv.setPageMargin(AndroidTool.pxFromDp(activity,10));
        vp_mv.setClipChildren(false);
        // Keeps up to 3 pages on each side alive, so the side pages stay drawn while the pager is
        // not clipping.
        vp_mv.setOffscreenPageLimit(3);

        vp_mv.setAdapter(this);
    }

    @Override
    public void getMoreData(boolean isRefresh, int pageIndex, int pageSize, Object... objects) {

    }

    @Override
    public void loadData(Object... objects) {
        // Only the first record of the DAO result is used.
        List<CommemorateAndOriginality> list = commemorateDao.getCommemorateAndOriginality(4);
        if (list != null && list.size() > 0) {
            if (list.get(0) != null) {
                List<Commemorate> discoverCardClassifyDetailList = list.get(0).getDiscoverCardClassifyDetailList();
                for (Commemorate item : discoverCardClassifyDetailList) {
                    // Each child takes the parent record's type before it is published.
                    item.setType(list.get(0).getType());
                }
                BaseModelJson<List<Commemorate>> mBaseModelJson = new BaseModelJson<>();
                mBaseModelJson.setData(list.get(0).getDiscoverCardClassifyDetailList());
                mBaseModelJson.setStatus(1);
                afterLoadData(mBaseModelJson);

                // Runs only when a first record exists; the title texts are not touched on the
                // null paths.
                initUI(list.get(0));
            } else {
                // A null first entry is treated like an empty list: null is published with no
                // title update.
                afterLoadData(null);
            }
        } else {
            afterLoadData(null);
        }
    }

    @UiThread
    void initUI(CommemorateAndOriginality commemorate) {
        txt_mv_title.setText(commemorate.getTitle());
        // The subtitle is an HTML string resource filled with price and description, then parsed
        // with Html.fromHtml so its markup is rendered.
        txt_mv_sub_title.setText(Html.fromHtml(activity.getString(R.string.home_sub_title, commemorate.getPrice(), commemorate.getDescription())));
    }

    @Override
    protected void notifyEmpty(boolean isEmpty) {
        if (isEmpty) {
            // Hides the whole banner block, title texts included, not only the pager.
            ll_mv.setVisibility(View.GONE);
        } else {
            ll_mv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public MVItemView createView(int parent) {
        // Uses the base class's context field, which is set only when the adapter's Context is an
        // Activity.
        return MVItemView_.build(context);
    }

    @Override
    public Object getObjects() {
        // Returns 0 until afterView has run.
        return height;
    }
}
