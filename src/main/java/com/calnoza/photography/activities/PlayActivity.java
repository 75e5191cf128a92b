/*
 * Plays one sample film with its title, category, duration, editor, star score and bookmark state,
 * and lets the user share it, bookmark the editor or open the editor's page. afterView builds
 * movieSimple from the extras and shows it with setup. Unless the film came from an order, it also
 * fetches details in the background and redraws through afterGetMovieDetail. Bookmark add and
 * delete calls run off the UI thread and update the label only on status 1. finish returns the
 * collect flag with result code 2222, and onPause/onResume resume only a video that the pause
 * stopped.
 */
package com.calnoza.photography.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnoza.photography.R;
import com.calnoza.photography.customview.CustomBottomSheetDialog;
import com.calnoza.photography.customview.CustomVideoView;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.FilmCategory;
import com.calnoza.photography.model.MovieSimple;
import com.calnoza.photography.model.RecommendFilm;
import com.calnoza.photography.rest.MyBackgroundTask;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.TimeUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.StringUtils;

@EActivity(R.layout.activity_play)
public class PlayActivity extends BaseActivity {
    /**
     * When true, the detail request is skipped and share links leave out the type parameter.
     * afterView overwrites it whenever movieSimple is absent.
     */
    @Extra
    boolean isFromOrder;
    @Extra
    MovieSimple movieSimple;
    @Extra
    RecommendFilm recommendFilm;
    @Extra
    boolean isRecommend;
    /**
     * Used only when movieSimple is not passed; for a recommended film, the film's own demo URLs
     * replace them.
     */
    @Extra
    String coverUrl, videoUrl;
    /**
     * Format string applied to the star value in setup.
     */
    @StringRes
    String star_num;
    @SystemService
    ClipboardManager clipboardManager;
    @Bean
    MyBackgroundTask myBackgroundTask;
    @ViewById
    CustomVideoView video_view;
    @ViewById
    TextView txt_title;
    @ViewById
    TextView txt_category;
    @ViewById
    TextView txt_author;
    @ViewById
    ImageView img_avatar;
    @ViewById
    TextView txt_bookmark;
    @ViewById
    TextView rb_score;
    @RestService
    MyRestClient myRestClient;
    @Bean
    MyErrorHandler myErrorHandler;
    @Bean
    CustomBottomSheetDialog customBottomSheetDialog;
    /**
     * Set in onPause only when playback was running, so onResume restarts only a video that the
     * pause stopped. Cleared on every resume.
     */
    boolean isStart;

    /**
     * Left empty; bus registration is done in afterView and undone in finish or onDestroy.
     */
    @Override
    protected void register() {

    }

    @Override
    protected void unregister() {

    }

    @Override
    protected void afterView() {
        //保持屏幕状态
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //解除锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // Paired with the unregister in finish, or in onDestroy when the activity is destroyed
        // without finishing.
        ottoBus.register(this);
        myRestClient.setRestErrorHandler(myErrorHandler);
        // A recommended film or an order's sample comes without a movieSimple. An order's sample
        // is played as given; a recommended film is a sample film whose details (editor, stars,
        // bookmark) are fetched by its sample id.
        if (movieSimple == null) {
            movieSimple = new MovieSimple();
            if (isRecommend) {
                movieSimple.setId(recommendFilm.getSampleId());
                movieSimple.setTitle(recommendFilm.getTitle());
                movieSimple.setCategoryName(recommendFilm.getFilmTypeName());
                movieSimple.setFileDuration(String.valueOf(recommendFilm.getFileDuration()));
                coverUrl = recommendFilm.getDemoCoverPageUrl();
                videoUrl = recommendFilm.getDemoUrl();
            }
            movieSimple.setDemoCoverPageUrl(coverUrl);
            movieSimple.setDemoUrl(videoUrl);
            // Decides below whether details are fetched and whether the share link gets "&type=1".
            isFromOrder = !isRecommend;
        }
        // setup runs first with the data at hand, so the screen fills before any detail request
        // returns.
        setShare();
        setup();
        if (!isFromOrder)
            getMovieDetail();
    }


    private void setShare() {
        // The chosen item's dictId selects the target: 1 and 3 go to createWxShare with that same
        // id, 2 to QQ, 4 to Qzone, and 6 copies the link. Any other id only dismisses the dialog.
        customBottomSheetDialog.setOnItemClickListener((viewHolder, item, position) -> {
            FilmCategory obj = (FilmCategory) item;
            // Example: id 57 from an order ends in "?video=57"; otherwise it ends in
            // "?video=57&type=1".
            String shareURL = "http://api.share-host.example/share/share.html?video=" + movieSimple.getId() + (isFromOrder ? "" : "&type=1");
            switch (obj.getDictId()) {
                case 1:
                    myBackgroundTask.createWxShare(1, shareURL, movieSimple.getTitle(), "", movieSimple.getDemoCoverPageUrl(), false);
                    break;
                case 3:
                    myBackgroundTask.createWxShare(3, shareURL, movieSimple.getTitle(), "", movieSimple.getDemoCoverPageUrl(), false);
                    break;
                case 2:
                    myBackgroundTask.shareToQQ(qZoneShareListener, shareURL, movieSimple.getTitle(), "", movieSimple.getDemoCoverPageUrl(), false);
                    break;
                case 4:
                    myBackgroundTask.shareToQzone(qZoneShareListener, shareURL, movieSimple.getTitle(), "", movieSimple.getDemoCoverPageUrl());
                    break;
                case 6:
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(null, shareURL));
                    AndroidTool.showToast(this, R.string.order_share_invite_friend_tip);
                    break;
            }
            customBottomSheetDialog.dismiss();
        });
        customBottomSheetDialog.setData(null, 0);
    }

    /**
     * Results for this request code and the next handler's are handed to Tencent with the same
     * listener, which shows the cancel, error or success toast.
     */
    @OnActivityResult(10103)
    void onQQShareResult(int resultCode, Intent data) {
        Tencent.onActivityResultData(10103, resultCode, data, qZoneShareListener);
    }

    @OnActivityResult(10104)
    void onQZoneShareResult(int resultCode, Intent data) {
        Tencent.onActivityResultData(10104, resultCode, data, qZoneShareListener);
    }

    /**
     * Shared by the QQ and Qzone shares and both result handlers, so every share outcome ends in
     * one of the same three toasts.
     */
    IUiListener qZoneShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            AndroidTool.showToast(PlayActivity.this, R.string.share_cancel);
        }

        @Override
        public void onError(UiError e) {
            AndroidTool.showToast(PlayActivity.this, R.string.share_error);
        }

        @Override
        public void onComplete(Object response) {
            AndroidTool.showToast(PlayActivity.this, R.string.share_success);
        }
    };

    @Click
    void txt_bookmark() {
        // A stored userId of 0 or less counts as signed out and opens login. Otherwise the label's
        // selected state decides between removing and adding the bookmark.
        if (pre.userId().get() > 0) {
            if (txt_bookmark.isSelected()) {
                deleteEditor();
            } else {
                addEditor();
            }
        } else {
            LoginActivity_.intent(this).start();
        }
    }

    @Background
    void getMovieDetail() {
        // Sends -1 as the user id when none is stored.
        if (movieSimple != null)
            afterGetMovieDetail(myRestClient.getMovieDetail(movieSimple.getId(), pre.userId().getOr(-1)));
    }

    @UiThread
    void afterGetMovieDetail(BaseModelJson<MovieSimple> result) {
        // A null result is treated as no network. Status 1 replaces movieSimple with the server's
        // copy and redraws; any other status shows the server's message.
        AndroidTool.dismissLoadDialog();
        if (result == null) {
            AndroidTool.showToast(this, R.string.no_net);
        } else if (result.getStatus() == 1) {
            movieSimple = result.getData();
            setup();
        } else {
            AndroidTool.showToast(this, result.getErrMsg());
        }
    }

    private void setup() {
        txt_title.setText(movieSimple.getTitle());
        // Only hides the label; its text is still set below.
        if (StringUtil.isEmpty(movieSimple.getCategoryName())) {
            txt_category.setVisibility(View.GONE);
        }
        // An empty duration counts as 0 seconds, and a non-numeric one throws
        // NumberFormatException from Integer.valueOf. Example: "125" passes 125 to
        // TimeUtil.getMinuteAndSecond.
        txt_category.setText("#" + movieSimple.getCategoryName() + "  /  " + TimeUtil.getMinuteAndSecond(StringUtils.isEmpty(movieSimple.getFileDuration()) ? 0 : Integer.valueOf(movieSimple.getFileDuration())));
        txt_author.setText(movieSimple.getEditorName());
        // Skipped once the activity is destroyed, since setup can also run from the late detail
        // callback and Glide.with rejects a destroyed activity.
        if (!isDestroyed())
            Glide.with(this).load(movieSimple.getEditorAvatar()).centerCrop().bitmapTransform(new CropCircleTransformation(this)).placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).into(img_avatar);
        rb_score.setText(String.format(star_num, movieSimple.getStar()));
        // video_view is null after onDestroy, so a late redraw skips the player.
        if (video_view != null) {
            video_view.setThumbnail(movieSimple.getDemoCoverPageUrl());
            video_view.setUp(movieSimple.getDemoUrl(), true);
        }
        // An isCollect of 1 means bookmarked; any other value shows the unbookmarked label.
        setBookmark(movieSimple.getIsCollect() == 1);
    }

    /**
     * The selected flag is also the state txt_bookmark reads to choose between delete and add.
     */
    private void setBookmark(boolean isBookmark) {
        if (isBookmark) {
            txt_bookmark.setText(R.string.bookmarked);
            txt_bookmark.setSelected(true);
        } else {
            txt_bookmark.setText(R.string.to_bookmark);
            txt_bookmark.setSelected(false);
        }
    }

    @Background
    void addEditor() {
        // The userId header is set on the shared client before each call.
        myRestClient.setHeader("userId", "" + pre.userId().get());
        afterAddEditor(myRestClient.addEditor(movieSimple.getEditorId(), pre.userId().get()));
    }

    @UiThread
    void afterAddEditor(BaseModel result) {
        // Same result handling as afterGetMovieDetail, but success only flips the label to
        // bookmarked.
        AndroidTool.dismissLoadDialog();
        if (result == null) {
            AndroidTool.showToast(this, R.string.no_net);
        } else if (result.getStatus() == 1) {
            setBookmark(true);
        } else {
            AndroidTool.showToast(this, result.getErrMsg());
        }
    }

    @Background
    void deleteEditor() {
        myRestClient.setHeader("userId", "" + pre.userId().get());
        // The argument order is the reverse of addEditor: user id first, then editor id.
        afterDeleteEditor(myRestClient.deleteEditor(pre.userId().get(), movieSimple.getEditorId()));
    }

    @UiThread
    void afterDeleteEditor(BaseModel result) {
        AndroidTool.dismissLoadDialog();
        if (result == null) {
            AndroidTool.showToast(this, R.string.no_net);
        } else if (result.getStatus() == 1) {
            setBookmark(false);
        } else {
            AndroidTool.showToast(this, result.getErrMsg());
        }
    }

    @Click
    void img_avatar() {
        // The editor page's result comes back to onBookmarkChange under request code 1000.
        FilmEditorInfoActivity_.intent(this).isSelect(false).editorId(movieSimple.getEditorId()).startForResult(1000);
    }

    @OnActivityResult(1000)
    void onBookmarkChange(int resultCode, @OnActivityResult.Extra boolean isBookmark) {
        // Only result code 1111 carries a bookmark state; other results leave the label unchanged.
        if (resultCode == 1111) {
            setBookmark(isBookmark);
        }
    }

    @Click
    void img_share() {
        customBottomSheetDialog.show();
    }

    @Click
    void img_close() {
       finish();
    }


    @Override
    public void onBackPressed() {
        // In full screen, back requests portrait instead of leaving; the orientation change is
        // handled in onConfigurationChanged.
        if (video_view.isFull()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared first so later calls to setup, onPause and onResume skip the player.
        video_view = null;
        myBackgroundTask.destroy();
        // Destroyed without finish, as when a configuration change recreates the screen: finish
        // has not unregistered it.
        if (!isFinishing()) {
            ottoBus.unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape switches the player to full screen; any other orientation returns it to normal
        // size.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            video_view.setFullScreen(this);
        } else {
            video_view.setNormalScreen(this);
        }
    }

    @Override
    public void finish() {
        // Unregisters here because onDestroy skips the unregister when the activity is finishing.
        ottoBus.unregister(this);
        if (video_view != null)
            video_view.release(true);
        Intent intent = new Intent();
        // The caller gets movieSimple's collect flag under "bookmark" with result code 2222.
        intent.putExtra("bookmark", movieSimple.getIsCollect());
        setResult(2222, intent);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Also forwards every result to the application's Tencent instance when one exists.
        if (app.tencent != null)
            app.tencent.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Remembers that playback was running so onResume can restart it.
        if (video_view != null && video_view.isPlaying()) {
            isStart = true;
            video_view.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (video_view != null && isStart)
            video_view.play();
        isStart = false;
    }


}
