/*
 * Fills a card (image, title, description) from locally stored commemorate data and opens a detail
 * screen when the card is tapped. loadData reads the entries for the argument 3 on a background
 * thread. afterLoadData shows the first entry on the main thread and caches it in
 * commemorateAndOriginality. The click handler works only from that cached entry, so taps before
 * data arrives, or after an empty result, do nothing. setDetail chooses which analytics events a
 * tap records.
 */
package com.calnoza.photography.bean;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velmelio.datastatistics.VelmelioStatistics;
import cn.velmelio.datastatistics.data.BaseDataBo;
import cn.velmelio.datastatistics.data.RequestWrapper;

import com.calnoza.photography.activities.CommemorateDetailActivity_;
import com.calnoza.photography.dao.CommemorateDao;
import com.calnoza.photography.dao.UserInfoDao;
import com.calnoza.photography.glide.MyGlide;
import com.calnoza.photography.glide.progress.GlideOptions;
import com.calnoza.photography.model.Commemorate;
import com.calnoza.photography.model.CommemorateAndOriginality;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.StatisticsTool;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

@EBean
public class HighEnd {

    @RootContext
    Activity activity;
    @Pref
    MyPrefs_ pre;
    @RestService
    MyRestClient myRestClient;
    @Bean
    UserInfoDao userInfoDao;
    @Bean
    MyErrorHandler myErrorHandler;
    @Bean
    CommemorateDao commemorateDao;

    @ViewById
    ImageView img_high_end;
    @ViewById
    TextView txt_high_end;
    @ViewById
    TextView txt_high_end_des;

    /**
     * Set only by afterLoadData, to the first loaded entry; null until data arrives.
     */
    private CommemorateAndOriginality commemorateAndOriginality;
    /**
     * Selects the analytics branch in fl_consultation; false unless setDetail is called.
     */
    private boolean isDetail;

    /**
     * Runs once the views are bound, and attaches the error handler so REST failures go through
     * it.
     */
    @AfterViews
    void afterView() {
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    @Background
    public void loadData() {
        afterLoadData(commemorateDao.getCommemorateAndOriginality(3));
    }

    @UiThread
    void afterLoadData(List<CommemorateAndOriginality> data) {
        // A null or empty result leaves the views and the cached entry exactly as they were.
        if (data == null || data.size() <= 0)
            return;
        commemorateAndOriginality = data.get(0);
        // The image is requested at 0.8 of the view's size and center-cropped.
        MyGlide
                .create(img_high_end)
                .load(commemorateAndOriginality.getBackgroundUrl(), GlideOptions.sizeMultiplierOf(0.8f).centerCrop());
        txt_high_end.setText(commemorateAndOriginality.getTitle());
        txt_high_end_des.setText(commemorateAndOriginality.getDescription());
    }

    @Click
    void fl_consultation() {
        if (commemorateAndOriginality == null)
            return;

        // Needs at least one commemorate in the entry, because the detail screen opens with
        // element 0.
        if (commemorateAndOriginality.getDiscoverCardClassifyDetailList() == null || commemorateAndOriginality.getDiscoverCardClassifyDetailList().size() <= 0) {
            return;
        }
        List<Commemorate> discoverCardClassifyDetailList = commemorateAndOriginality.getDiscoverCardClassifyDetailList();
        discoverCardClassifyDetailList.get(0).getDiscoverCardClassifySampleDetailList();
        // In detail mode only one named event is logged. Otherwise an event code is sent with the
        // stored user id, or -1 when none is stored, followed by a second named event.
        if (isDetail) {
            StatisticsTool.onEvent(activity, "DiscoverDetailHighendClickCount");
        } else {
            VelmelioStatistics.Companion.getInstance().velmelioEvent(activity, new RequestWrapper<BaseDataBo>("10047", pre.userId().getOr(-1)));
            StatisticsTool.onEvent(activity, "DiscoverHighendFilmClickCount");
        }
        // isHighEnd is true only when the cached entry's type equals 3.
        CommemorateDetailActivity_
                .intent(activity)
                .commemorate(commemorateAndOriginality.getDiscoverCardClassifyDetailList().get(0))
                .isHighEnd(commemorateAndOriginality.getType() == 3)
                .start();
    }

    public void setDetail(boolean detail) {
        isDetail = detail;
    }
}
