/*
 * Starts the app's data loading and carries out social shares for the screens. initData launches
 * two background jobs: one fetches banners and the home-page ad and downloads their images when
 * they are missing on disk. The other fills the application's film category, duration and
 * lead-time lists from the local master-data table or the server, and then stores fresh
 * dictionaries. The share methods build QQ, QZone, WeChat and Weibo requests and share one lazily
 * created Tencent instance, which destroy releases. Methods marked for the UI or background thread
 * only run on that thread when called on the subclass instance.
 */
package com.calnoza.photography.rest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import com.calnoza.photography.MyApplication;
import com.calnoza.photography.R;
import com.calnoza.photography.dao.CommemorateDao;
import com.calnoza.photography.dao.CommemorateDao_;
import com.calnoza.photography.dao.ImageCache;
import com.calnoza.photography.dao.ImageCacheDao;
import com.calnoza.photography.dao.MasterData;
import com.calnoza.photography.dao.MasterDataDao;
import com.calnoza.photography.dao.UserInfoDao_;
import com.calnoza.photography.listener.OttoBus;
import com.calnoza.photography.model.ADFilm;
import com.calnoza.photography.model.ActivityBanner;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.CommemorateAndOriginality;
import com.calnoza.photography.model.FilmCategory;
import com.calnoza.photography.model.OrderTypes;
import com.calnoza.photography.model.UserInfo;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.service.DownloadService_;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.FileUtils;
import com.calnoza.photography.tools.MyGlide;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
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

    /**
     * With the error handler that afterInject sets, a failed request is reported to it instead of
     * thrown, which is why every result below is checked for null.
     */
    @RestService
    MyRestClient myRestClient;
    /**
     * Created on the first QQ or QZone share with the root context and reused by every later
     * share; destroy releases it.
     */
    private Tencent tencent;
    /**
     * Filled on the first call of the shareToQQ overload without an activity and then reused by
     * later calls of that overload.
     */
    private Bundle qqParams;
    /**
     * Filled on the first call of the shareToQzone overload without an activity and then reused by
     * later calls of that overload.
     */
    private Bundle aZoneParams;
    /**
     * Built on the first call of the six-argument createWxShare and reused; later calls change
     * only its scene.
     */
    private SendMessageToWX.Req req;

    /**
     * Runs once the fields are set, so the error handler is in place before initData or any share
     * makes a request.
     */
    @AfterInject
    void afterInject() {
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    /**
     * On the subclass instance both calls are posted to the background executor and return at
     * once, and neither job waits for the other.
     */
    public void initData() {
        getBanners();
        getOrderTypes();
    }


    /**
     * When no rows are stored yet, the lists are filled from the server and stored. Otherwise they
     * are filled at once from the stored rows, and the server copy only rewrites the table, so the
     * application lists keep the stored values until the next start. Dictionaries are refreshed in
     * both cases, after the order types.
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
        refreshDictionaries();
    }

    /**
     * The other dictionaries (refund reasons, music, safeguards, film categories with their styles)
     * are read from the local table by type, so each start stores them anew.
     */
    private void refreshDictionaries() {
        BaseModelJson<Map<String, List<com.calnoza.photography.model.MasterData>>> dictionaries = myRestClient.getDictionaries();
        // Status 1 marks success; on null or any other status the stored dictionaries stay as they
        // are.
        if (dictionaries != null && dictionaries.getStatus() == 1) {
            masterDataDao.replaceDictionaries(dictionaries.getData());
        }
    }

    /**
     * Appends each stored row to the application list chosen by its dict type: 1 for film
     * categories, 2 for durations, 3 for lead times; other types are skipped. Example: type-1 rows
     * with sorts 3, 1, 2 end up in the category list in the order 1, 2, 3.
     */
    private void loadData(List<MasterData> masterDatas) {
        // Rows are ordered by sort value; rows with equal sort values compare as equal.
        Collections.sort(masterDatas, (o1, o2) -> Integer.compare(o1.getDictSort(), o2.getDictSort()));
        for (MasterData masterData : masterDatas) {
            FilmCategory filmCategory = new FilmCategory();
            filmCategory.setDictName(masterData.getDictName());
            filmCategory.setDictValue(masterData.getDictValue());
            filmCategory.setDictId(masterData.getDictId());
            filmCategory.setDictCode(masterData.getDictCode());
            filmCategory.setSort(masterData.getDictSort());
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
     * Fetches the order types and, on status 1, rewrites the whole master-data table with them.
     * isAdd also puts the server lists straight into the application, which getOrderTypes asks for
     * when nothing was stored yet. On failure nothing changes.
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
            // Each server list becomes rows tagged with the type number that loadData reads back:
            // 1 for film types, 2 for durations, 3 for day types.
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
            // Replaces every stored row at once, so the table mirrors the last successful
            // response.
            masterDataDao.replaceAll(arr);
        }
    }

    /**
     * Hands the banner result to afterGetBanners on the UI thread, then loads the home-page ad
     * while still in the background. An ad with a non-zero type and at least one URL has the image
     * at its first URL downloaded when it is not on disk yet.
     */
    @Background
    void getBanners() {
        BaseModelJson<List<ActivityBanner>> result = myRestClient.getBanners(Build.MODEL);
        afterGetBanners(result);
        //加载主页的信息
        BaseModelJson<ADFilm> re = myRestClient.getHomePageInfo();
        if (re != null && re.getStatus() == 1) {
            app.setAdFilm(re.getData());
            if (app.getAdFilm().getType() != 0 && app.getAdFilm().getUrlList().size() > 0) {
                String remoteUrl = app.getAdFilm().getUrlList().get(0);
                if (!StringUtils.isEmpty(remoteUrl)) {
                    // The cache row is looked up by remote URL; downLoadImage does nothing when no
                    // row is found.
                    ImageCache imageCache = imageCacheDao.getImageCacheById(remoteUrl);
                    downLoadImage(imageCache);
                }
            }
        }
    }

    /**
     * Stores the banners and picks the first one whose activity status is 1: its position goes to
     * setIndex, and its popup image is downloaded if missing. Example: statuses 0, 1, 1 give index
     * 1, and only banner 1's image is checked. With no such banner the index is left unchanged.
     */
    @UiThread
    void afterGetBanners(BaseModelJson<List<ActivityBanner>> result) {
        if (result != null && result.getStatus() == 1) {
            app.setActivityBanners(result.getData());
            for (int i = 0; i < app.getActivityBanners().size(); i++) {
                if (app.getActivityBanners().get(i).getActivityStatus() == 1) {
                    app.setIndex(i);
                    String remoteUrl = app.getActivityBanners().get(i).getPopupPicUrl();
                    if (!StringUtils.isEmpty(remoteUrl)) {
                        ImageCache imageCache = imageCacheDao.getImageCacheById(remoteUrl);
                        downLoadImage(imageCache);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Starts the download service only when a cache row exists and its local file is missing, so
     * images already on disk are not fetched again.
     */
    private void downLoadImage(ImageCache imageCache) {
        if (imageCache != null && !FileUtils.exists(imageCache.getLocalUrl())) {
            DownloadService_.intent(context).downloadImage(imageCache.getRemoteUrl()).start();
        }
    }


    /**
     * Shows a toast instead when no QQ client is installed. The context is cast to Activity, so
     * this overload needs a bean bound to an activity.
     */
    @UiThread
    public void shareToQQ(IUiListener qZoneShareListener, String webpageUrl, String title, String content, String imageUrl, boolean isLocalUrl) {
        if (AndroidTool.isQQClientAvailable(context)) {
            if (tencent == null) {
                tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
            }
            if (qqParams == null) {
                qqParams = new Bundle();
                qqParams.putString("title", title);
                qqParams.putString("targetUrl", webpageUrl);
                qqParams.putString("summary", content);
                // A local file path goes under imageLocalUrl, a web address under imageUrl.
                if (isLocalUrl) {
                    qqParams.putString("imageLocalUrl", imageUrl);
                } else {
                    qqParams.putString("imageUrl", imageUrl);
                }
                qqParams.putString("appName", "爱影");
                qqParams.putInt("req_type", 1);
            }
            tencent.shareToQQ((Activity) context, qqParams, qZoneShareListener);
        } else {
            AndroidTool.showToast(context, R.string.no_qq);
        }
    }

    /**
     * QZone takes its image as a list, here of one entry; as in shareToQQ, the context must be an
     * Activity.
     */
    @UiThread
    public void shareToQzone(IUiListener qZoneShareListener, String webpageUrl, String title, String content, String imageUrl) {
        if (AndroidTool.isQQClientAvailable(context)) {
            if (tencent == null) {
                tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
            }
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
        // Runs off the main thread because the Glide thumbnail fetch below blocks until the bytes
        // arrive.
        if (AndroidTool.isWeixinAvilible(context)) {
            if (req == null) {
                WXWebpageObject webPage = new WXWebpageObject();
                webPage.webpageUrl = webpageUrl;
                WXMediaMessage msg = new WXMediaMessage(webPage);
                msg.title = title;
                msg.description = content;
                try {
                    // For a local image the launcher icon is sent as the thumbnail, not imageUrl;
                    // PNG ignores the quality value 90.
                    if (isLocalUrl) {
                        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, baos);
                        msg.thumbData = baos.toByteArray();
                    } else {
                        // Loads the remote image with a resize suffix, encodes it as PNG at 100 by
                        // 100 and waits for the bytes. Any failure is printed and the share goes
                        // on without a thumbnail.
                        msg.thumbData = MyGlide.load(context, imageUrl, "?x-oss-process=image/resize,h_50").asBitmap().toBytes(Bitmap.CompressFormat.PNG, 60).into(100, 100).get();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
            }
            // Type 1 shares to a chat and type 3 to the timeline; any other type leaves the scene
            // as an earlier call set it.
            if (type == 1) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else if (type == 3) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            // The app is registered again before every send.
            app.iWXApi.registerApp("YOUR_WECHAT_APP_ID");
            app.iWXApi.sendReq(req);
        } else {
            showToast(R.string.no_wechat);
        }

    }

    /**
     * Background methods call this; the subclass posts it to the main thread.
     */
    @UiThread
    void showToast(int resId) {
        AndroidTool.showToast(context, resId);
    }

    /**
     * Joins the prefix and the current milliseconds, e.g. "webpage" at 12345 ms gives
     * "webpage12345"; a null prefix gives the milliseconds alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * A listener that callers can pass to the QQ and QZone shares; it only shows a toast for
     * cancel, error or success.
     */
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

    /*
     * The generated subclass does not wrap the methods below, so the ones that must not block the
     * caller's thread hand their work to the background executor themselves.
     */

    /**
     * Fetches the signed-in user from the server and stores it; UserInfoDao calls this when its
     * row (or the row's producer) is missing, e.g. after a phone login, which stores only prefs.
     */
    public void refreshUserInfo() {
        // The user id is read from the prefs inside the task, so the id stored when the task runs
        // is the one used.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "refreshUserInfo") {
            @Override
            public void execute() {
                BaseModelJson<UserInfo> result = myRestClient.getUserInfo(pre.userId().get());
                // Only a successful answer with data is stored; otherwise the stored row stays as
                // it is and nothing retries.
                if (result != null && result.getStatus() == 1 && result.getData() != null) {
                    UserInfoDao_.getInstance_(context).insertOrUpdate(result.getData());
                }
            }
        });
    }

    /**
     * Tells the server that a system notice was read; SystemNoticeDao has already marked it read
     * locally.
     */
    public void setMessageRead(final int messageId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                // A failed call is only logged by the error handler, and the local read mark is
                // not touched here.
                myRestClient.setMessageRead(messageId);
            }
        });
    }

    /**
     * Logs in to NIM again with the account and token just stored in the prefs.
     */
    public void tryLogin() {
        // The returned future is not kept, so the login outcome is not observed here.
        NIMClient.getService(AuthService.class).login(app.getLoginInfo());
    }

    /**
     * A WeChat login stores only part of what a phone login stores in the prefs; the rest is taken
     * from the user it has just saved.
     */
    public void afterLogin() {
        // Looks the user up by the id in the prefs, so that user must already be stored.
        UserInfo userInfo = UserInfoDao_.getInstance_(context).getUser(pre.userId().get());
        // The binding flags are true whenever the matching open id is non-null; apply writes the
        // prefs in the background.
        pre.edit().userName().put(userInfo.getUserName())
                .phone().put(userInfo.getPhone())
                .weChatId().put(userInfo.getWeChatOpenId())
                .qqId().put(userInfo.getQqOpenId())
                .isBindWeChat().put(userInfo.getWeChatOpenId() != null)
                .isBindQQ().put(userInfo.getQqOpenId() != null)
                .password().put(userInfo.getPassword())
                .apply();
    }

    /**
     * Pull-to-refresh of the discover page: its cards are fetched again and replace the cached
     * ones. CommemorateDao then posts "refresh_find_data", which reloads the page and ends the
     * refresh; when nothing new is stored the event is posted here, so the refresh still ends.
     */
    public void getCalnoza() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "getCalnoza") {
            @Override
            public void execute() {
                BaseModelJson<List<CommemorateAndOriginality>> result = myRestClient.getCalnoza();
                // An empty list counts as no answer, so the cached cards survive and only the
                // refresh event is posted.
                if (result != null && result.getStatus() == 1 && result.getData() != null && !result.getData().isEmpty()) {
                    CommemorateDao commemorateDao = CommemorateDao_.getInstance_(context);
                    // Old cards are deleted before the new ones go in, so the table holds only
                    // this response.
                    commemorateDao.deleteAllData();
                    commemorateDao.insertAllData(result.getData());
                } else {
                    ottoBus.post("refresh_find_data");
                }
            }
        });
    }

    /**
     * QQ share from the given activity. Unlike the overload without an activity, the params are
     * built anew for every share.
     */
    public void shareToQQ(Activity activity, IUiListener listener, String webpageUrl, String title, String content, String imageUrl, boolean isLocalUrl) {
        // The availability check and the toast use the given activity, while the shared Tencent
        // instance is still created with the root context.
        if (AndroidTool.isQQClientAvailable(activity)) {
            if (tencent == null) {
                tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
            }
            Bundle params = new Bundle();
            params.putString("title", title);
            params.putString("targetUrl", webpageUrl);
            params.putString("summary", content);
            params.putString(isLocalUrl ? "imageLocalUrl" : "imageUrl", imageUrl);
            params.putString("appName", "爱影");
            params.putInt("req_type", 1);
            tencent.shareToQQ(activity, params, listener);
        } else {
            AndroidTool.showToast(activity, R.string.no_qq);
        }
    }

    /**
     * QZone share from the given activity, with params built anew for every share.
     */
    public void shareToQzone(Activity activity, IUiListener listener, String webpageUrl, String title, String content, String imageUrl) {
        if (AndroidTool.isQQClientAvailable(activity)) {
            if (tencent == null) {
                tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
            }
            Bundle params = new Bundle();
            params.putString("title", title);
            params.putString("targetUrl", webpageUrl);
            params.putString("summary", content);
            ArrayList<String> images = new ArrayList<>();
            images.add(imageUrl);
            params.putStringArrayList("imageUrl", images);
            params.putString("appName", "爱影");
            params.putInt("req_type", 1);
            params.putInt("cflag", 1);
            tencent.shareToQzone(activity, params, listener);
        } else {
            AndroidTool.showToast(activity, R.string.no_qq);
        }
    }

    /**
     * WeChat share built anew for every call. Type 10 shares a mini-program card that opens path
     * (webpageUrl is what WeChat shows where mini programs are not supported); type 3 shares the
     * web page to the timeline, any other type to a chat.
     */
    public void createWxShare(final int type, final String webpageUrl, final String title, final String content, final String imageUrl, final boolean isLocalUrl, final String path) {
        // Both the WeChat check and the Glide wait run inside the executor task; the toast reaches
        // the main thread through showToast.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                if (!AndroidTool.isWeixinAvilible(context)) {
                    showToast(R.string.no_wechat);
                    return;
                }
                WXMediaMessage msg;
                // Type 10 wraps a mini-program object carrying the page path and mini-program id;
                // every other type wraps a plain web page.
                if (type == 10) {
                    WXMiniProgramObject miniProgram = new WXMiniProgramObject();
                    miniProgram.webpageUrl = webpageUrl;
                    miniProgram.userName = "YOUR_WECHAT_MINI_PROGRAM_ID";
                    miniProgram.path = path;
                    msg = new WXMediaMessage(miniProgram);
                } else {
                    WXWebpageObject webPage = new WXWebpageObject();
                    webPage.webpageUrl = webpageUrl;
                    msg = new WXMediaMessage(webPage);
                }
                msg.title = title;
                msg.description = content;
                try {
                    if (isLocalUrl) {
                        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, baos);
                        msg.thumbData = baos.toByteArray();
                    } else {
                        msg.thumbData = MyGlide.load(context, imageUrl, "?x-oss-process=image/resize,h_50").asBitmap().toBytes(Bitmap.CompressFormat.PNG, 60).into(100, 100).get();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SendMessageToWX.Req request = new SendMessageToWX.Req();
                // The transaction prefix follows the object: "miniProgram" for type 10, "webpage"
                // otherwise.
                request.transaction = buildTransaction(type == 10 ? "miniProgram" : "webpage");
                request.message = msg;
                // Only type 3 goes to the timeline, and every other type goes to a chat, so type
                // 10 gives a mini-program card in a chat.
                request.scene = type == 3 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                app.iWXApi.registerApp("YOUR_WECHAT_APP_ID");
                app.iWXApi.sendReq(request);
            }
        });
    }

    /**
     * Weibo share through the Weibo app's share screen (text: title, content and link); there is
     * no Weibo SDK, so the image is not sent.
     */
    public void createSinaShare(Activity activity, String title, String content, String url, String imgUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The explicit package lets only the Weibo app take the intent.
        intent.setPackage("com.sina.weibo");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // Example: title "A", content "B" and url "u" give the text "A B u"; imgUrl is not used.
        intent.putExtra(Intent.EXTRA_TEXT, title + " " + content + " " + url);
        // resolveActivity returns null when no Weibo activity accepts the intent, for instance
        // when the app is not installed, and a toast is shown instead.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            AndroidTool.showToast(activity, R.string.no_weibo);
        }
    }

    /**
     * Releases the Tencent resources only when a share has created the instance.
     */
    public void destroy(){
        if(tencent!=null){
            tencent.releaseResource();
        }
    }

}
