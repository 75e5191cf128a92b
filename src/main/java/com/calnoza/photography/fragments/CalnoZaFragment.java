/*
 * Drives the discovery screen: a scrolling page of banner, MV, commemorative, creative and
 * high-end sections, each loaded by its own bean, plus a promotion dialog and a customer-service
 * button. REST calls run on background threads and hand their results to UI-thread methods.
 * Pull-to-refresh goes through the background task. The spinner stops when any String message
 * arrives on the Otto bus, and that message can also re-fetch activities or reload the sections.
 * Login is started for a result, and result code 1234 resumes the action that needed it.
 */
package com.calnoza.photography.fragments;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.velmelio.datastatistics.VelmelioStatistics;
import cn.velmelio.datastatistics.data.BaseDataBo;
import cn.velmelio.datastatistics.data.RequestWrapper;

import com.velmelio.baserecyclerviewadapterhelper.refresh.CustomPlaneDrawable;
import com.velmelio.baserecyclerviewadapterhelper.refresh.PullRefreshLayout;
import com.calnoza.photography.R;
import com.calnoza.photography.activities.CommemorateDetailActivity_;
import com.calnoza.photography.activities.CommonWebViewActivity_;
import com.calnoza.photography.activities.MyChatActivity_;
import com.calnoza.photography.activities.SuggestLoginActivity_;
import com.calnoza.photography.adapters.CommemorateAdapter;
import com.calnoza.photography.adapters.MVAdapter;
import com.calnoza.photography.adapters.NotificationBannerAdapter;
import com.calnoza.photography.adapters.OriginalityAdapter;
import com.calnoza.photography.bean.HighEnd;
import com.calnoza.photography.customview.ActivityDialog;
import com.calnoza.photography.customview.ActivityDialog_;
import com.calnoza.photography.dao.UserInfoDao;
import com.calnoza.photography.listener.OttoBus;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.GiftModel;
import com.calnoza.photography.model.UserInfo;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyBackgroundTask;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.StatisticsTool;
import com.squareup.otto.Subscribe;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

@EFragment(R.layout.fragment_calnoza)
public class CalnoZaFragment extends BaseFragment implements PullRefreshLayout.OnRefreshListener {
    @Bean
    OttoBus ottoBus;
    @ViewById
    ViewPager pager_view;
    @ViewById
    TextView title;
    @ViewById
    NestedScrollView nsc;
    @ViewById
    FrameLayout fl_title;
    @ViewById
    PullRefreshLayout swipe_layout;
    @ViewById
    FrameLayout toolbar;

    @RestService
    MyRestClient myRestClient;
    @Bean
    NotificationBannerAdapter notificationBannerAdapter;
    @Bean
    MVAdapter mvAdapter;
    @Bean
    CommemorateAdapter commemorateAdapter;

    @Bean
    HighEnd highEnd;
    @Bean
    OriginalityAdapter originalityAdapter;

    @Bean
    MyErrorHandler myErrorHandler;
    @Bean
    UserInfoDao userInfoDao;

    @Pref
    MyPrefs_ pre;

    @Bean
    MyBackgroundTask myBackgroundTask;

    /**
     * Set only from onHiddenChanged; it is true while the fragment is shown.
     */
    private boolean isShowUser = false;


    @Override
    protected void afterBaseView() {
        ottoBus.register(this);
        // Set before any request is made, so the first calls already use this error handler.
        myRestClient.setRestErrorHandler(myErrorHandler);
        setListener();
        // The first load asks each section bean for its data directly instead of going through the
        // background task.
        loadData(false);

        getActivities();
    }

    @Background
    void getActivities() {
        afterGetActivities(myRestClient.getGift());
    }


    @UiThread
    void afterGetActivities(BaseModelJson<List<GiftModel>> baseModelJson) {
        // A null body, a status other than 1, or null data shows no dialog.
        if (baseModelJson != null && baseModelJson.getStatus() == 1 && baseModelJson.getData() != null) {
            List<GiftModel> list = baseModelJson.getData();
            if (list != null) {
                // Sorting by activityType in ascending order puts type 1 ahead of type 2, so a
                // type-1 offer wins for a logged-out user.
                Collections.sort(list, (o1, o2) -> o1.getActivityType() - o2.getActivityType());
                for (GiftModel m : list) {
                    // At most one dialog is shown because the loop breaks after the first match.
                    // Example: types 2 and 1 arrive and are sorted to 1 and 2. A logged-out user
                    // (userId 0 or less) sees the type-1 dialog. A logged-in user skips it and
                    // sees the type-2 dialog.
                    if (m.getActivityType() == 1 && pre.userId().get() <= 0) {
                        ActivityDialog dialog = ActivityDialog_.getInstance_(getActivity());
                        dialog.setPicture(m.getCoverUrl()).setButtonText(R.string.to_get).setOnRightListener(v -> {
                            dialog.dismiss();
                            StatisticsTool.onEvent(getActivity(), "LaunchRedpacketClickCount");
                            VelmelioStatistics.Companion.getInstance().velmelioEvent(CalnoZaFragment.this, new RequestWrapper<BaseDataBo>("10042", pre.userId().getOr(-1)));
                            // Started for request 4323 so that onLoginResultThree can fetch gift
                            // info after login.
                            SuggestLoginActivity_.intent(CalnoZaFragment.this).startForResult(4323);
                        });
                        dialog.show();
                        break;
                    } else if (m.getActivityType() == 2) {
                        ActivityDialog dialog = ActivityDialog_.getInstance_(getActivity());
                        dialog.setPicture(m.getCoverUrl()).setOnRightListener(v -> {
                            dialog.dismiss();
                            StatisticsTool.onEvent(getActivity(), "LaunchActivityClickCount");
                            VelmelioStatistics.Companion.getInstance().velmelioEvent(CalnoZaFragment.this, new RequestWrapper<BaseDataBo>("10037", pre.userId().getOr(-1)));
                            // Opens the activity's own URL in the web view, with the app name as
                            // the title.
                            CommonWebViewActivity_.intent(this).title(getString(R.string.app_name)).method(m.getActivityUrl()).start();
                        });
                        dialog.show();
                        break;
                    }
                }


            }
        }

    }

    @OnActivityResult(4323)
    void onLoginResultThree(int resultCode) {
        // Only result code 1234 fetches gift info; any other result, including backing out, does
        // nothing.
        if (1234 == resultCode) {
            getGiftInfo();
        }
    }


    @OnActivityResult(4320)
    void onLoginResult(int resultCode) {
        if (1234 == resultCode) {
            // Runs the click handler again so the chat opens once the user has logged in.
            img_no_choice();
        }
    }

    @Background
    void getGiftInfo() {
        // Runs off the UI thread with the stored user id; afterGetGiftInfo shows the outcome.
        afterGetGiftInfo(myRestClient.getNewGiftInfo(pre.userId().get()));
    }


    @UiThread
    void afterGetGiftInfo(BaseModelJson<Map<String, String>> model) {
        if (model != null && model.getStatus() == 1) {
            try {
                // Boolean.valueOf is true only for "true" in any letter case, so a missing key
                // gives false and the second toast. A null data map throws, the exception is
                // caught below, and no toast appears.
                boolean is = Boolean.valueOf(model.getData().get("isRegisterDiscount"));
                if (is) {
                    AndroidTool.showToast(this, "优惠券已放入您的账户中");
                } else {
                    AndroidTool.showToast(this, "该优惠为新用户专享");
                }
            } catch (Exception e) {

            }
        }
    }


    private void setListener() {
        swipe_layout.setOnRefreshListener(this);
        swipe_layout.setRefreshDrawable(new CustomPlaneDrawable(getActivity(), swipe_layout));
        nsc.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // This is the fraction of the header scrolled past, used as the toolbar alpha.
            // Example: with a header 200 px tall, scrollY 50 gives 0.25 and the title stays
            // hidden. From 200 on, alpha is 1 and the title shows.
            float abs = ((float) scrollY / fl_title.getHeight());
            if (scrollY >= fl_title.getHeight()) {
                title.setVisibility(View.VISIBLE);
                toolbar.setAlpha(1);

            } else {
                toolbar.setAlpha(abs);
                title.setVisibility(View.GONE);
            }
            // Pull is allowed only within 10 px of the top. A drag anywhere lower on the page
            // scrolls instead of refreshing.
            if (scrollY <= 10) {
                swipe_layout.setEnabled(true);
            } else {
                swipe_layout.setEnabled(false);
            }
        });
        // The three card listeners differ only in their event names and in the order type they
        // pass to the detail screen: "1", "6" and "8".
        commemorateAdapter.setmOnItemClickListener((holder, movie, position) -> {
            StatisticsTool.onEvent(getActivity(), "DiscoverSouvenirFilmClickCount", movie.getTitle());
            VelmelioStatistics.Companion.getInstance().velmelioEvent(CalnoZaFragment.this, new RequestWrapper<BaseDataBo>("10043", pre.userId().getOr(-1)));
            movie.getDiscoverCardClassifySampleDetailList();
            CommemorateDetailActivity_.intent(this).orderType("1").commemorate(movie).start();
        });
        originalityAdapter.setmOnItemClickListener((holder, movie, position) -> {
            StatisticsTool.onEvent(getActivity(), "DiscoverCreativeFilmClickCount", movie.getTitle());
            VelmelioStatistics.Companion.getInstance().velmelioEvent(CalnoZaFragment.this, new RequestWrapper<BaseDataBo>("10045", pre.userId().getOr(-1)));
            movie.getDiscoverCardClassifySampleDetailList();
            CommemorateDetailActivity_.intent(this).orderType("6").commemorate(movie).start();
        });

        mvAdapter.setOnItemClickListener((model, ispayed) -> {
            StatisticsTool.onEvent(getActivity(), "DiscoverMvFilmClickCount", model.getTitle());
            VelmelioStatistics.Companion.getInstance().velmelioEvent(CalnoZaFragment.this, new RequestWrapper<BaseDataBo>("10045", pre.userId().getOr(-1)));
            model.getDiscoverCardClassifySampleDetailList();
            CommemorateDetailActivity_.intent(this).orderType("8").commemorate(model).start();
        });

        // A banner tap opens its HTML page in the web view, titled with the banner's title.
        notificationBannerAdapter.setOnItemClickListener((model, position) -> {
            StatisticsTool.onEvent(getActivity(), "DiscoverActivityClickCount");
            VelmelioStatistics.Companion.getInstance().velmelioEvent(CalnoZaFragment.this, new RequestWrapper<BaseDataBo>("10042", pre.userId().getOr(-1)));
            CommonWebViewActivity_.intent(this).title(model.getTitle()).method(model.getHtmlUrl()).start();
        });
    }


    @Override
    public void onRefresh() {
        // The spinner shown by this pull is cleared in refreshData when a String arrives on the
        // bus.
        loadData(true);
    }

    /**
     * When isAll is true, the whole reload goes to the background task. When it is false, each of
     * the five section beans is asked to load itself.
     */
    private void loadData(boolean isAll) {
        if (isAll) {
            myBackgroundTask.getCalnoza();
        } else {
            notificationBannerAdapter.loadData();
            mvAdapter.loadData();
            commemorateAdapter.loadData();
            originalityAdapter.loadData();
            highEnd.loadData();
        }
    }


    @Click
    void img_no_choice() {
        // A user id above 0 means logged in. The chat opens only if the stored user has a
        // producer; otherwise the click only records the event.
        if (pre.userId().get() > 0) {
            UserInfo userInfo = userInfoDao.getUser(pre.userId().get());
            StatisticsTool.onEvent(getActivity(), "ODCustomerServiceClickCount");
            if (userInfo != null && userInfo.getProducer() != null) {
                MyChatActivity_.start(getActivity(), userInfo.getProducer().getGroupId(), true, null, null, MyChatActivity_.class);
            }
        } else {
            // Request 4320 comes back to onLoginResult, which repeats this click after a 1234
            // result.
            SuggestLoginActivity_.intent(this).startForResult(4320);

        }

    }

    @Subscribe
    public void refreshData(String msg) {
        // Any String posted on the bus stops the spinner, even one that neither branch below
        // handles.
        swipe_layout.setRefreshing(false);
        // The login message re-fetches activities so the dialog choice follows the new login
        // state. The find-data message reloads each section.
        if ("com.leo.login".equals(msg)) {
            getActivities();
        } else if ("refresh_find_data".equals(msg)) {
            loadData(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only hidden changes update this field. Focus moves to the title each time the fragment
        // is shown again.
        isShowUser = !hidden;
        if (isShowUser) {
            title.setFocusableInTouchMode(true);
            title.requestFocus();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered here, pairing with the register call in afterBaseView.
        ottoBus.unregister(this);
        super.onDestroy();
    }
}
