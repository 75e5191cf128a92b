/*
 * Sets up the SDKs when the process starts and holds state that screens share through the
 * Application. onCreate initialises the statistics client, registers the app with WeChat, creates
 * the QQ instance, and starts the messaging UI kit and client. The client gets the login built
 * from stored preferences, or null. The typeface and video cache proxy getters build their object
 * on the first call and reuse it after that. The dictionary, banner, index and ad fields are plain
 * holders that other code fills and reads, and each setter replaces the stored reference.
 */
package com.calnoza.photography;

import android.app.Application;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.calnoza.photography.constant.Constants;
import com.calnoza.photography.model.ADFilm;
import com.calnoza.photography.model.ActivityBanner;
import com.calnoza.photography.model.FilmCategory;
import com.calnoza.photography.ossmanager.OssCenterController;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.VideoCacheProxy;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EApplication;
import org.androidannotations.annotations.sharedpreferences.Pref;

import cn.velmelio.datastatistics.rest.ApiClient;

/**
 * The application: starts the statistics client, WeChat, QQ and the instant-messaging SDK, and
 * holds what the screens share (the order dictionaries, activity banners, the home ad, fonts).
 */
@EApplication
public class MyApplication extends Application {

    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    @Bean
    public OssCenterController ossCenterController;
    @Pref
    MyPrefs_ pre;

    public IWXAPI iWXApi;
    public Tencent tencent;

    /** film categories, durations and lead times: the dictionaries of an order */
    private List<FilmCategory> filmCategoryList = new ArrayList<>();
    private List<FilmCategory> filmDurationList = new ArrayList<>();
    private List<FilmCategory> leadTimeList = new ArrayList<>();
    private List<ActivityBanner> activityBanners = new ArrayList<>();
    /** the activity banner that is running now, -1 for none */
    private int index = -1;
    private ADFilm adFilm;
    private VideoCacheProxy proxy;
    private Typeface light;
    private Typeface regular;
    private Typeface dinRegular;

    @Override
    public void onCreate() {
        super.onCreate();
        ApiClient.Companion.getInstance().init();
        // The third argument, true, asks the WeChat SDK to check the app's signature.
        iWXApi = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, true);
        iWXApi.registerApp(WECHAT_APP_ID);
        tencent = Tencent.createInstance(Constants.QQ_APP_ID, this);
        NimUIKit.init(this);
        // getLoginInfo reads preferences here, so the pref field has to be injected before
        // onCreate reaches this line.
        NIMClient.init(this, getLoginInfo(), null);
    }

    /** The stored user's instant-messaging login, or null when nobody is logged in. */
    public LoginInfo getLoginInfo() {
        int userId = pre.userId().get();
        String token = pre.userToken().get();
        // A login needs both a positive user id and a non-empty token; for example, user id 0 or
        // an empty token returns null, and the client starts without a login. The account name is
        // derived from the id by AndroidTool.getAccount.
        if (userId > 0 && !TextUtils.isEmpty(token)) {
            return new LoginInfo(AndroidTool.getAccount(userId), token);
        }
        return null;
    }

    public VideoCacheProxy getProxy() {
        // The proxy is created on the first call and the same instance is returned for the rest of
        // the process.
        if (proxy == null) {
            proxy = new VideoCacheProxy();
        }
        return proxy;
    }

    public Typeface getLight() {
        // The typeface comes from a system font family name and is cached, so every later call
        // returns the same object.
        if (light == null) {
            light = Typeface.create("sans-serif-light", Typeface.NORMAL);
        }
        return light;
    }

    public Typeface getRegular() {
        if (regular == null) {
            regular = Typeface.create("sans-serif", Typeface.NORMAL);
        }
        return regular;
    }

    public Typeface getDinRegular() {
        // This typeface is the system condensed sans-serif family, not a separately bundled font.
        if (dinRegular == null) {
            dinRegular = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
        }
        return dinRegular;
    }

    public List<FilmCategory> getFilmCategoryList() {
        return filmCategoryList;
    }

    public void setFilmCategoryList(List<FilmCategory> filmCategoryList) {
        // The list is stored by reference, so later changes the caller makes to it show through
        // getFilmCategoryList.
        this.filmCategoryList = filmCategoryList;
    }

    public List<FilmCategory> getFilmDurationList() {
        return filmDurationList;
    }

    public void setFilmDurationList(List<FilmCategory> filmDurationList) {
        this.filmDurationList = filmDurationList;
    }

    public List<FilmCategory> getLeadTimeList() {
        return leadTimeList;
    }

    public void setLeadTimeList(List<FilmCategory> leadTimeList) {
        this.leadTimeList = leadTimeList;
    }

    public List<ActivityBanner> getActivityBanners() {
        return activityBanners;
    }

    public void setActivityBanners(List<ActivityBanner> activityBanners) {
        this.activityBanners = activityBanners;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public ADFilm getAdFilm() {
        return adFilm;
    }

    public void setAdFilm(ADFilm adFilm) {
        this.adFilm = adFilm;
    }
}
