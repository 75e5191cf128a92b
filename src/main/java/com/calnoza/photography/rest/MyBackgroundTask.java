package com.calnoza.photography.rest;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import com.calnoza.photography.MyApplication;
import com.calnoza.photography.R;
import com.calnoza.photography.dao.ImageCache;
import com.calnoza.photography.dao.ImageCacheDao;
import com.calnoza.photography.dao.MasterData;
import com.calnoza.photography.dao.MasterDataDao;
import com.calnoza.photography.listener.OttoBus;
import com.calnoza.photography.model.ADFilm;
import com.calnoza.photography.model.ActivityBanner;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.FilmCategory;
import com.calnoza.photography.model.OrderTypes;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.service.DownloadService_;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.FileUtils;
import com.calnoza.photography.tools.MyGlide;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.StringUtils;

@EBean
public class MyBackgroundTask {

    @RootContext
    Context context;
    @Pref
    MyPrefs_ pre;
    @App
    MyApplication app;
    @Bean
    OttoBus ottoBus;
    @Bean
    MyErrorHandler myErrorHandler;
    @Bean
    MasterDataDao masterDataDao;
    @Bean
    ImageCacheDao imageCacheDao;

    @RestService
    MyRestClient myRestClient;
    private Tencent tencent;
    private Bundle qqParams;
    private Bundle aZoneParams;
    private SendMessageToWX.Req req;

    @AfterInject
    void afterInject() {
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    public void initData() {
        getBanners();
        getOrderTypes();
    }


    /**
     * When the local table is empty, the lists come from the network and are stored. Otherwise
     * cached rows fill the lists at once, and the network result only rewrites the table, so new
     * values show on the next start.
     */
    @Background
    void getOrderTypes() {
        List<MasterData> masterDatas = masterDataDao.getAllData();
        if (masterDatas.size() < 1) {
            refreshData(true);
        } else {
            loadData(masterDatas);
            refreshData(false);
        }
    }

    private void loadData(List<MasterData> masterDatas) {
        // The comparator never returns 0. Two rows with equal sort values compare as greater both
        // ways, which breaks the Comparator contract and can make the sort throw.
        Collections.sort(masterDatas, (o1, o2) -> o1.getDictSort() > o2.getDictSort() ? 1 : -1);
        for (MasterData masterData : masterDatas) {
            FilmCategory filmCategory = new FilmCategory();
            filmCategory.setDictName(masterData.getDictName());
            filmCategory.setDictValue(masterData.getDictValue());
            filmCategory.setDictId(masterData.getDictId());
            filmCategory.setDictCode(masterData.getDictCode());
            filmCategory.setSort(masterData.getDictSort());
            // Dict type 1 is film category, 2 is duration and 3 is lead time. The same codes are
            // written back in refreshData, so both methods must change together.
            if (masterData.getDictType() == 1) {
                app.getFilmCategoryList().add(filmCategory);
            } else if (masterData.getDictType() == 2) {
                app.getFilmDurationList().add(filmCategory);
            } else if (masterData.getDictType() == 3) {
                app.getLeadTimeList().add(filmCategory);
            }
        }
    }

    /**
     * isAdd replaces the in-memory lists only when they were not already filled from the cache.
     * The table is rewritten in both cases.
     */
    private void refreshData(boolean isAdd) {
        BaseModelJson<OrderTypes> orderTypes = myRestClient.getOrderTypes();
        if (orderTypes != null && orderTypes.getStatus() == 1) {
            if (isAdd) {
                app.setFilmCategoryList(orderTypes.getData().getFilm_type());
                app.setFilmDurationList(orderTypes.getData().getFilm_duration());
                app.setLeadTimeList(orderTypes.getData().getDays_type());
            }
            List<MasterData> arr = new ArrayList<>();
            for (FilmCategory temp : orderTypes.getData().getFilm_type()) {
                MasterData masterData = new MasterData();
                masterData.setDictCode(temp.getDictCode());
                masterData.setDictId(temp.getDictId());
                masterData.setDictValue(temp.getDictValue());
                masterData.setDictName(temp.getDictName());
                masterData.setDictSort(temp.getSort());
                masterData.setDictType(1);
                arr.add(masterData);
            }
            for (FilmCategory temp : orderTypes.getData().getFilm_duration()) {
                MasterData masterData = new MasterData();
                masterData.setDictCode(temp.getDictCode());
                masterData.setDictId(temp.getDictId());
                masterData.setDictValue(temp.getDictValue());
                masterData.setDictName(temp.getDictName());
                masterData.setDictSort(temp.getSort());
                masterData.setDictType(2);
                arr.add(masterData);
            }
            for (FilmCategory temp : orderTypes.getData().getDays_type()) {
                MasterData masterData = new MasterData();
                masterData.setDictCode(temp.getDictCode());
                masterData.setDictId(temp.getDictId());
                masterData.setDictValue(temp.getDictValue());
                masterData.setDictName(temp.getDictName());
                masterData.setDictSort(temp.getSort());
                masterData.setDictType(3);
                arr.add(masterData);

            }
            // All three groups are gathered first and written in a single replaceAll call.
            masterDataDao.replaceAll(arr);
        }
    }

    @Background
    void getBanners() {
        BaseModelJson<List<ActivityBanner>> result = myRestClient.getBanners(Build.MODEL);
        afterGetBanners(result);
        //加载主页的信息
        BaseModelJson<ADFilm> re = myRestClient.getHomePageInfo();
        if (re != null && re.getStatus() == 1) {
            app.setAdFilm(re.getData());
            // A type of 0 or an empty URL list means there is no image to prefetch. Only the first
            // URL is used.
            if (app.getAdFilm().getType() != 0 && app.getAdFilm().getUrlList().size() > 0) {
                String remoteUrl = app.getAdFilm().getUrlList().get(0);
                if (!StringUtils.isEmpty(remoteUrl)) {
                    ImageCache imageCache = imageCacheDao.getImageCacheById(remoteUrl);
                    downLoadImage(imageCache);
                }
            }
        }
    }

    @UiThread
    void afterGetBanners(BaseModelJson<List<ActivityBanner>> result) {
        if (result != null && result.getStatus() == 1) {
            app.setActivityBanners(result.getData());
            // Only the first banner with status 1 is picked, and its index is stored for later
            // display.
            for (int i = 0; i < app.getActivityBanners().size(); i++) {
                if (app.getActivityBanners().get(i).getActivityStatus() == 1) {
                    app.setIndex(i);
                    String remoteUrl = app.getActivityBanners().get(i).getPopupPicUrl();
                    if (!StringUtils.isEmpty(remoteUrl)) {
                        // This database lookup runs on the UI thread, because this method is
                        // marked @UiThread.
                        ImageCache imageCache = imageCacheDao.getImageCacheById(remoteUrl);
                        downLoadImage(imageCache);
                    }
                    break;
                }
            }
        }
    }

    /**
     * A download starts only when the URL already has a cache row and its local file is missing.
     * URLs with no cache row are never fetched here.
     */
    private void downLoadImage(ImageCache imageCache) {
        if (imageCache != null && !FileUtils.exists(imageCache.getLocalUrl())) {
            DownloadService_.intent(context).downloadImage(imageCache.getRemoteUrl()).start();
        }
    }


    @UiThread
    public void shareToQQ(IUiListener qZoneShareListener, String webpageUrl, String title, String content, String imageUrl, boolean isLocalUrl) {
        if (AndroidTool.isQQClientAvailable(context)) {
            if (tencent == null) {
                tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
            }
            // The params are built once and then reused. Later calls with a different title, URL
            // or image still share the first ones.
            if (qqParams == null) {
                qqParams = new Bundle();
                qqParams.putString("title", title);
                qqParams.putString("targetUrl", webpageUrl);
                qqParams.putString("summary", content);
                if (isLocalUrl) {
                    qqParams.putString("imageLocalUrl", imageUrl);
                } else {
                    qqParams.putString("imageUrl", imageUrl);
                }
                qqParams.putString("appName", "爱影");
                qqParams.putInt("req_type", 1);
            }
            // The cast needs the root context to be an Activity, or it throws ClassCastException.
            tencent.shareToQQ((Activity) context, qqParams, qZoneShareListener);
        } else {
            AndroidTool.showToast(context, R.string.no_qq);
        }
    }

    @UiThread
    public void shareToQzone(IUiListener qZoneShareListener, String webpageUrl, String title, String content, String imageUrl) {
        if (AndroidTool.isQQClientAvailable(context)) {
            if (tencent == null) {
                tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
            }
            // Built once like qqParams, so later arguments are ignored after the first share.
            if (aZoneParams == null) {
                aZoneParams = new Bundle();
                aZoneParams.putString("title", title);
                aZoneParams.putString("targetUrl", webpageUrl);
                aZoneParams.putString("summary", content);
                ArrayList<String> images = new ArrayList<>();
                images.add(imageUrl);
                aZoneParams.putStringArrayList("imageUrl", images);
                aZoneParams.putString("appName", "爱影");
                aZoneParams.putInt("req_type", 1);
                aZoneParams.putInt("cflag", 1);
            }
            tencent.shareToQzone((Activity) context, aZoneParams, qZoneShareListener);
        } else {
            AndroidTool.showToast(context, R.string.no_qq);
        }
    }

    //微信分享
    @Background
    public void createWxShare(int type, String webpageUrl, String title, String content, String imageUrl, boolean isLocalUrl) {
        if (AndroidTool.isWeixinAvilible(context)) {
            // The request is cached after the first call. Later calls only change the scene, never
            // the content.
            if (req == null) {
                WXWebpageObject webPage = new WXWebpageObject();
                webPage.webpageUrl = webpageUrl;
                WXMediaMessage msg = new WXMediaMessage(webPage);
                msg.title = title;
                msg.description = content;
                try {
                    // A local image is not read. The launcher icon is used as the thumbnail
                    // instead.
                    if (isLocalUrl) {
                        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, baos);
                        msg.thumbData = baos.toByteArray();
                    } else {
                        // This blocks until Glide returns the bitmap, so it must stay off the UI
                        // thread. If it fails, the message is sent with no thumbnail.
                        msg.thumbData = MyGlide.load(context, imageUrl, "?x-oss-process=image/resize,h_50").asBitmap().toBytes(Bitmap.CompressFormat.PNG, 60).into(100, 100).get();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
            }
            // Type 1 sends to a chat and type 3 to the timeline. Any other value keeps the scene
            // from the previous call.
            if (type == 1) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else if (type == 3) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            app.iWXApi.registerApp("YOUR_WECHAT_APP_ID");
            app.iWXApi.sendReq(req);
        } else {
            showToast(R.string.no_wechat);
        }

    }

    @UiThread
    void showToast(int resId) {
        AndroidTool.showToast(context, resId);
    }

    private String buildTransaction(final String type) {
        // Adds the current time in milliseconds, for example "webpage1700000000000".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public IUiListener qZoneShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            AndroidTool.showToast(context, R.string.cancel);
        }

        @Override
        public void onError(UiError error) {
            AndroidTool.showToast(context, R.string.share_error);
        }

        @Override
        public void onComplete(Object response) {
            AndroidTool.showToast(context, R.string.share_success);
        }
    };

    public void destroy(){
        if(tencent!=null){
            tencent.releaseResource();
        }
    }

}
