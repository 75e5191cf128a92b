/*
 * Shows one film item in detail: title, description, HTML service text, a pager of sample videos
 * and share and order actions. `afterBaseView` fills everything from the `commemorate` extra. It
 * chooses high-end or ordinary behaviour from `isHighEnd`, and for ordinary items it also uses
 * `orderType`. Video playback is tied to pager paging and to the activity lifecycle through
 * `GSYVideoManager`. The bus and the RichText binding are released in `onDestroy`. Order and login
 * flows return through request code 1000, and a 3333 result is forwarded to the caller before this
 * screen closes.
 */
package com.calnoza.photography.activities;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.velmelio.datastatistics.VelmelioStatistics;
import cn.velmelio.datastatistics.data.BaseDataBo;
import cn.velmelio.datastatistics.data.RequestWrapper;

import com.calnoza.photography.R;
import com.calnoza.photography.adapters.BaozhangAdapter;
import com.calnoza.photography.adapters.FragmentPagerAdapter;
import com.calnoza.photography.bean.HighEnd;
import com.calnoza.photography.customview.CustomBottomSheetDialog;
import com.calnoza.photography.fragments.VideoFragment;
import com.calnoza.photography.fragments.VideoFragment_;
import com.calnoza.photography.model.Commemorate;
import com.calnoza.photography.model.CommemorateDetail;
import com.calnoza.photography.model.UserInfo;
import com.calnoza.photography.rest.MyBackgroundTask;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.StatisticsTool;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zzhoujay.richtext.CacheType;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.SimpleImageFixCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.springframework.util.StringUtils;

@EActivity(R.layout.activity_commemorate_detail)
public class CommemorateDetailActivity extends BaseActivity {

    @ViewById
    TextView txt_title;
    @ViewById
    TextView txt_describe;
    @ViewById
    TextView txt_service;
    /**
     * Required: its fields are read without a null check throughout `afterBaseView` and the share
     * handler.
     */
    @Extra
    Commemorate commemorate;
    @ViewById
    ViewPager viewPager;

    @ViewById
    NestedScrollView nsc;
    @ViewById
    FrameLayout fl_title;

    @Bean
    BaozhangAdapter baozhangAdapter;
    @Bean
    HighEnd highEnd;
    @Bean
    MyBackgroundTask myBackgroundTask;
    @ViewById
    FrameLayout fm_root;

    @ViewById
    FrameLayout toolbar;
    @ViewById
    TextView title;

    @ViewById
    TextView title_back;
    @ViewById
    View fl_consultation;
    @ViewById
    Button btn_make_it;
    @ViewById
    TextView txt_chat;
    /**
     * One of "1", "6" or "8" from the list screen. For non-high-end items it must be non-null,
     * since a switch on a String dereferences it.
     */
    @Extra
    String orderType;
    @Bean
    CustomBottomSheetDialog shareBottomSheetDialog;

    /**
     * When true, the make button becomes a consult action and the chat and consultation views are
     * hidden.
     */
    @Extra
    boolean isHighEnd;

    FragmentPagerAdapter fragmentPagerAdapter;

    /**
     * Gives the pager adapter this activity's support fragment manager, which it needs before
     * `viewPager` uses it.
     */
    @Bean
    void setFragmentPagerAdapter(FragmentPagerAdapter adapter) {
        adapter.setFragmentManager(getSupportFragmentManager());
        fragmentPagerAdapter = adapter;
    }

    @Override
    public void afterBaseView() {
        // Sets the player show type for this screen; `onDestroy` sets it to 4 on the way out.
        GSYVideoType.setShowType(1);
        // Paired with the unregister call in `onDestroy`.
        ottoBus.register(this);
        txt_title.setText(commemorate.getTitle());
        title.setText(commemorate.getTitle());
        if (!StringUtils.isEmpty(commemorate.getExplain())) {
            // Full-width semicolons in the explanation become line breaks; for example, "A；B"
            // shows as two lines.
            txt_describe.setText(commemorate.getExplain().replace("；", "\n"));
        }
        // RichText needs its cache directory set before `fromHtml` renders below.
        RichText.initCacheDir(this);
        StatisticsTool.onEvent(this, "DiscoverDetailEnterCount");
        if (isHighEnd) {
            StatisticsTool.onEvent(this, "DiscoverDetailHighendFilmEnterCount");
            btn_make_it.setText(R.string.to_ask_and_take);
            fl_consultation.setVisibility(View.GONE);
            txt_chat.setVisibility(View.GONE);
        } else {
            highEnd.setDetail(true);
            // Order types "6" and "8" record the same event; unknown values record nothing.
            switch (orderType) {
                case "1":
                    StatisticsTool.onEvent(this, "DiscoverDetailSouvenirEnterCount");
                    break;
                case "6":
                    StatisticsTool.onEvent(this, "DiscoverDetailMvFilmEnterCount");
                    break;
                case "8":
                    StatisticsTool.onEvent(this, "DiscoverDetailMvFilmEnterCount");
                    break;
            }
        }
        if (!StringUtils.isEmpty(commemorate.getServiceRichText())) {
            // Stripping "px" leaves inline sizes unitless, and empty paragraphs collapse to single
            // line breaks.
            RichText
                    .fromHtml(commemorate.getServiceRichText().replace("px", "").replace("<p><br/></p>", "<br/>"))
                    .autoFix(false)
                    .scaleType(ImageHolder.ScaleType.center)
                    .fix(new SimpleImageFixCallback() {

                        @Override
                        public void onLoading(ImageHolder holder) {
                            // The available width is the screen minus 40dp, and the holder's width
                            // is converted from dp to px. Example at density 3: a 400dp by 300dp
                            // image gives 1200px, which is over 600, so the width becomes the
                            // available width, say 1000, and the height becomes 900 / 1200 × 1000
                            // = 750.
                            int width = AndroidTool.getScreenWidth(CommemorateDetailActivity.this) - AndroidTool.pxFromDp(CommemorateDetailActivity.this, 40);
                            int targetWidth = AndroidTool.pxFromDp(CommemorateDetailActivity.this, holder.getWidth());
                            if (targetWidth > 600) {
                                holder.setWidth(width);
                            } else if (targetWidth > 0) {
                                holder.setWidth(Math.min(width, targetWidth));
                            }
                            if (targetWidth > 600) {
                                holder.setHeight((int) ((float) AndroidTool.pxFromDp(CommemorateDetailActivity.this, holder.getHeight()) / targetWidth * width));
                            } else if (holder.getHeight() > 0) {
                                holder.setHeight(holder.getHeight());
                            }
                        }

                        @Override
                        public void onImageReady(ImageHolder holder, int width, int height) {

                        }

                        @Override
                        public void onSizeReady(ImageHolder holder, int width, int height, ImageHolder.SizeHolder sizeHolder) {
                            // Once real sizes are known, images wider than 600px are scaled to the
                            // screen minus 45dp and keep their aspect ratio: 800×400 with 1000
                            // available becomes 1000×500. Smaller positive widths are only capped,
                            // and zero or negative widths are left alone.
                            int screenWidth = AndroidTool.getScreenWidth(CommemorateDetailActivity.this) - AndroidTool.pxFromDp(CommemorateDetailActivity.this, 45);
                            if (width > 600) {
                                sizeHolder.setSize(screenWidth, (int) ((float) height / width * screenWidth));
                                holder.setScaleType(ImageHolder.ScaleType.fit_start);
                            } else if (width > 0) {
                                holder.setWidth(Math.min(screenWidth, width));
                                holder.setHeight(height);
                            }
                        }
                    })
                    .urlClick(s -> {
                        // Links open in the in-app web view, and returning true marks the click as
                        // handled.
                        CommonWebViewActivity_
                                .intent(this)
                                .title("爱影")
                                .method(s)
                                .start();
                        return true;
                    })
                    .imageClick((imageUrls, position) -> {
                    })
                    .cache(CacheType.none)
                    .bind(CommemorateDetailActivity.this)
                    .into(txt_service);
        }

        baozhangAdapter.loadData();
        highEnd.loadData();
        setListener();

        // Builds one VideoFragment per sample detail. With no details, the whole video area is
        // hidden.
        if (null != commemorate.getDiscoverCardClassifySampleDetailList() && commemorate.getDiscoverCardClassifySampleDetailList().size() > 0) {  //不为空
            for (CommemorateDetail commemorateDetail : commemorate.getDiscoverCardClassifySampleDetailList()) {
                fragments.add(VideoFragment_.builder().commemorateDetail(commemorateDetail).build());
            }
            // An empty second list is passed alongside the fragments.
            fragmentPagerAdapter.insertAll(fragments, new ArrayList());
            viewPager.setPageMargin(AndroidTool.pxFromDp(this, 10f));
            viewPager.setAdapter(fragmentPagerAdapter);
            // Sets the offscreen limit to the page count, so every video page stays in memory.
            viewPager.setOffscreenPageLimit(commemorate.getDiscoverCardClassifySampleDetailList().size());  //显示缓存页数
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Indexes match pager positions because the adapter was filled from this same
                    // list.
                    VideoFragment item = (VideoFragment) fragments.get(position);
                    item.startPlayLogic();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Playback pauses while the pager is dragged or settling and resumes when it
                    // comes to rest.
                    if (state != ViewPager.SCROLL_STATE_IDLE) {
                        GSYVideoManager.onPause();
                    } else {
                        GSYVideoManager.onResume();
                    }
                }
            });
            // The first page is started directly, because selecting the initial page does not call
            // `onPageSelected`.
            VideoFragment item = (VideoFragment) fragments.get(0);
            item.startPlayLogic();
        } else {
            fm_root.setVisibility(View.GONE);
        }

        setShare();
    }
    /**
     * Filled once in `afterBaseView` and read by the page listener.
     */
    List<Fragment> fragments = new ArrayList<>();

    /**
     * 返回键退出
     */
    @Click
    void title_back() {
        onBackPressed();
    }

    /**
     * 立即制作
     */
    @Click
    void btn_make_it() {
        // High-end items log an event and go to chat. Others log events, with code 10051 for order
        // type "6" and 10050 otherwise, and open the order screen with request code 1000.
        if (isHighEnd) {
            StatisticsTool.onEvent(this, "DiscoverDetailHighendSubmitCount");
            VelmelioStatistics.Companion.getInstance().velmelioEvent(this, new RequestWrapper<BaseDataBo>("10052", pre.userId().getOr(-1)));
            txt_chat();
        } else {
            VelmelioStatistics.Companion.getInstance().velmelioEvent(this, new RequestWrapper<BaseDataBo>("6".equals(orderType) ? "10051" : "10050", pre.userId().getOr(-1)));

            StatisticsTool.onEvent(this, "DiscoverDetailOrderClickCount");
            StatisticsTool.onEvent(this, "6".equals(orderType) ? "DiscoverDetailCreativeSubmitCount" : "DiscoverDetailSouvenirSubmitCount", commemorate.getTitle());
            // Type "8" records an extra MV event in addition to the two above.
            if ("8".equals(orderType)) {
                StatisticsTool.onEvent(this, "DiscoverDetailMvSubmitCount", commemorate.getTitle());
            }
            MakeOrderActivity_
                    .intent(this)
                    .commemorate(commemorate)
                    .orderType(orderType)
                    .startForResult(1000);
        }
    }

    /**
     * 分享
     */
    @Click
    void txt_share() {
        shareBottomSheetDialog.show();
    }

    /**
     * 分享列表
     */
    private void setShare() {
        shareBottomSheetDialog.setOnItemClickListener((holder, data, position) -> {
            // The share link embeds the item id. `%d` is formatted with the default locale.
            String shareUrl = String.format(Locale.getDefault(), "https://share.example/wxad/sharesample.html?id=%d", commemorate.getId());
            String title = getString(R.string.share_title);
            String description = getString(R.string.share_content);
            String imgUrl = commemorate.getNavigationUrl();
            // The dict id of the chosen option selects the share channel; other ids share nothing
            // but still close the dialog.
            switch (data.getDictId()) {
                case 1://微信好友
                    // Friend shares also carry a mini-program path built from the item's type and
                    // id.
                    myBackgroundTask.createWxShare(10, shareUrl, getString(R.string.share_min_title), "", imgUrl, true,
                            String.format("pages/movieDetails/movieDetails?share=1&type=%d&id=%d", commemorate.getType(), commemorate.getId()));
                    break;
                case 2://微信朋友圈
                    myBackgroundTask.createWxShare(3, shareUrl, title, description, imgUrl, true, null);
                    break;
                case 3://QQ
                    myBackgroundTask.shareToQQ(this, qZoneShareListener, shareUrl, title, description, imgUrl, true);
                    break;
                case 4://QQ空间
                    myBackgroundTask.shareToQzone(this, qZoneShareListener, shareUrl, title, description, imgUrl);
                    break;
                case 5://新浪微博
                    myBackgroundTask.createSinaShare(this, title, description, shareUrl, imgUrl);
                    break;
            }
            shareBottomSheetDialog.dismiss();
        });
        shareBottomSheetDialog.setData(null, 0, "1,2,3,5");
    }


    /**
     * 监听qq分享的结果
     */
    IUiListener qZoneShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            AndroidTool.showToast(CommemorateDetailActivity.this, R.string.share_cancel);
        }

        @Override
        public void onError(UiError e) {
            AndroidTool.showToast(CommemorateDetailActivity.this, R.string.share_error);
        }

        @Override
        public void onComplete(Object response) {
            AndroidTool.showToast(CommemorateDetailActivity.this, R.string.share_success);
        }
    };


    /**
     * 咨询按钮
     */
    @Click
    void txt_chat() {
        // A stored user id above 0 counts as logged in. The chat opens only when the user record
        // has a producer; otherwise the tap does nothing.
        if (pre.userId().get() > 0) {
            StatisticsTool.onEvent(this, "DiscoverDetailChatClickCount");

            UserInfo userInfo = userInfoDao.getUser(pre.userId().get());
            if (null != userInfo && null != userInfo.getProducer()) {
                MyChatActivity_.start(this, userInfo.getProducer().getGroupId(), null, null, MyChatActivity_.class);
            }
        } else {
            // 跳转到登录页面
            SuggestLoginActivity_.intent(this).startForResult(4329);
            finish();
        }
    }

    /**
     * 返回结果为 3333 时 setResult 并退出该 activity
     */
    @OnActivityResult(1000)
    void loginSuccess(int result) {
        // Forwards 3333 so the list screen that started this one also closes.
        if (3333 == result) {
            setResult(3333);
            finish();
        }
    }

    /**
     * NestedScrollView 监听
     */
    private void setListener() {
        nsc.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // The title fades in with scrolling. With a 200px header, scrollY 50 gives alpha 0.25,
            // and from 200 on it stays at 1.
            float venue = (float) scrollY / fl_title.getHeight();  //在比例0~1之间
            if (scrollY >= fl_title.getHeight()) {
                title.setAlpha(1f);
            } else {
                title.setAlpha(venue);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While a video is full-screen, back only leaves full-screen.
        if (StandardGSYVideoPlayer.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        StatisticsTool.onPause(this);
        super.onPause();
        // Pauses playback along with the activity; `onResume` resumes it.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
        StatisticsTool.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Releases the RichText binding and the bus registration, then restores the show type and
        // releases every video player.
        RichText.clear(this);
        ottoBus.unregister(this);
        super.onDestroy();
        GSYVideoType.setShowType(4);
        GSYVideoPlayer.releaseAllVideos();
    }

    @OnActivityResult(10103)
    void onQQShareResult(int result, Intent data) {
        // Hands the QQ result for request code 10103 to the Tencent SDK, which reports it through
        // `qZoneShareListener`.
        Tencent.onActivityResultData(10103, result, data, qZoneShareListener);
    }

    @Override
    protected void register() {

    }

    @Override
    protected void unregister() {

    }
}
