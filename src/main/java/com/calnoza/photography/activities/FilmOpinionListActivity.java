/*
 * Shows one sample film of an order in a video player, with a list of opinions left on it that
 * users can select, delete or add to. Setting the current film rebuilds the player, sets the
 * header title and loads that film's opinions into the adapter. The header opens a film picker for
 * result code 1000, and the chosen film comes back through onActivityResultChange. Adding an
 * opinion pauses playback, records the playback position and opens the publish panel with the
 * keyboard. The REST calls run in @Background methods and pass their result to a @UiThread
 * overload of the same name.
 */
package com.calnoza.photography.activities;

import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.transition.Transition;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.velmelio.baserecyclerviewadapterhelper.divideritemdecoration.HorizontalDividerItemDecoration;
import com.velmelio.baserecyclerviewadapterhelper.BaseRecyclerViewActivity;
import com.calnoza.photography.R;
import com.calnoza.photography.adapters.OpinionAdapter;
import com.calnoza.photography.customview.MyVideoPlayer;
import com.calnoza.photography.glide.MyGlide;
import com.calnoza.photography.glide.progress.GlideOptions;
import com.calnoza.photography.listener.KeyboardChangeListener;
import com.calnoza.photography.listener.OnTransitionListener;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.model.Opinion;
import com.calnoza.photography.model.OrderModel;
import com.calnoza.photography.model.SampleFilm;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.KeyboardUtils;
import com.calnoza.photography.tools.StatisticsTool;
import com.calnoza.photography.tools.TimeUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * 意见清单
 */
@EActivity(R.layout.activity_film_opinion_list)
public class FilmOpinionListActivity extends BaseRecyclerViewActivity<Opinion, ItemView<Opinion>> implements KeyboardChangeListener.KeyBoardListener {

    /**
     * Player for the current sample film; setUp reconfigures it each time the film changes.
     */
    @ViewById
    MyVideoPlayer video_play;


    /**
     * Text of a new opinion; if it is empty, confirming only closes the keyboard.
     */
    @ViewById
    EditText edt_content;


    /**
     * Checked sends type 2 with timePoint 0 (the whole film); unchecked sends type 1 with the
     * captured timePoint.
     */
    @ViewById
    CheckBox cb_type;

    /**
     * Visible while at least one listed opinion is unsubmitted; it is recomputed after a delete
     * and shown after a successful add.
     */
    @ViewById
    TextView txt_submit;

    /**
     * Overlay shown while the keyboard is open; tapping it hides the keyboard.
     */
    @ViewById
    View view_cover;

    /**
     * Publish panel, shown by fl_add_opinion and hidden when the keyboard closes.
     */
    @ViewById
    RelativeLayout rl_publish;

    /**
     * Shows the captured timePoint as minutes and seconds.
     */
    @ViewById
    TextView txt_time;

    @RestService
    MyRestClient myRestClient;
    @Bean
    MyErrorHandler myErrorHandler;

    /**
     * Injected order; its sample film list drives both the first film shown and the picker.
     */
    @Extra
    OrderModel orderModel;

    SampleFilm currentSampleFilm;

    /**
     * Adapter index of the opinion marked current, or -1 for none; delete keeps it aligned and a
     * film switch resets it.
     */
    int position = -1;

    long timePoint;//可能出现为0的情况

    KeyboardChangeListener keyboardChangeListener;


    /**
     * Header row inflated here, showing the film version; clicking it opens the film picker.
     */
    TextView textView;

    /**
     * Set when the fullscreen button is pressed so keyboard callbacks leave the panel alone;
     * cleared when a negative keyboard height arrives.
     */
    boolean isFull;

    private OrientationUtils orientationUtils;
    private Transition transition;
    ImageView imageView;
    GSYBaseVideoPlayer gsyBaseVideoPlayer;
    /**
     * Hint anchored to cb_type; hidden on any checkbox change or when the keyboard closes.
     */
    Tooltip.TooltipView tooltipView;


    @Bean
    void setAdapter(OpinionAdapter myAdapter) {
        super.myAdapter = myAdapter;
        myAdapter.setMatch(true);
    }


    @Override
    public void afterBaseRecyclerView() {
        myRestClient.setRestErrorHandler(myErrorHandler);
        keyboardChangeListener = new KeyboardChangeListener(this);
        keyboardChangeListener.setKeyBoardListener(this);

        textView = (TextView) LayoutInflater.from(this).inflate(R.layout.activity_opinion_list_title, null);
        if (orderModel.getOrderSampleListDTOList() != null && orderModel.getOrderSampleListDTOList().size() > 0) {
            setCurrentSampleFilm(orderModel.getOrderSampleListDTOList().get(0));
        }
        myAdapter.addHeaderView(textView);
        setHorizontalDividerItemDecoration(AndroidTool.pxFromDp(this, 15), 0);
        // Reacts only to an opinion that is not already current. For example, with index 2 current
        // and row 5 tapped, row 5 is marked, row 2 is unmarked, every row is refreshed with the
        // "leo" payload, and position becomes 5. The player then seeks to the opinion's time point
        // and stays paused there.
        myAdapter.setmOnItemClickListener((container, data, position) -> {
            if (!data.isCurrent()) {
                data.setCurrent(true);
                if (this.position > -1) {
                    myAdapter.getItem(this.position).setCurrent(false);
                }
                myAdapter.notifyItemRangeChanged(0, myAdapter.getItemCount(), "leo");
                this.position = position;
                video_play.seekTo(data.getTimePoint());
                video_play.onVideoPause();
            }

        });
        myAdapter.setmOnItemLongClickListener((container, data, position) -> {
            // Only unsubmitted opinions can be deleted, and only after the dialog is confirmed.
            if (!data.isSubmit()) {
                StatisticsTool.onEvent(this, "ODOpinionDeleteCount");
                new AlertDialog.Builder(this).setMessage(R.string.delete)
                        .setPositiveButton(R.string.confirm, (dialog, which) -> {
                            deleteOpinion(data, position);
                        }).setNegativeButton(R.string.cancel, null).show();
            }
        });

        textView.setOnClickListener(v -> {
            StatisticsTool.onEvent(this, "ODOpinionVersionChangeCount");
            if (orderModel.getOrderSampleListDTOList() != null && orderModel.getOrderSampleListDTOList().size() > 0) {
                // Marks as inspected only the film whose sampleId matches the current one, so the
                // picker can highlight it.
                for (SampleFilm sampleFilm : orderModel.getOrderSampleListDTOList()) {
                    sampleFilm.setInspected(sampleFilm.getSampleId() == currentSampleFilm.getSampleId());
                }

                SampleFilmActivity_.intent(this).sampleFilms(orderModel.getOrderSampleListDTOList()).startForResult(1000);
            }
        });
    }


    @Background
    void deleteOpinion(Opinion data, int position) {
        deleteOpinion(myRestClient.deleteOpinion(data.getId()), position);
    }

    @UiThread
    void deleteOpinion(BaseModel baseModel, int position) {
        if (baseModel == null) {
            AndroidTool.showToast(this, R.string.net_error);
        } else {
            if (baseModel.getStatus() == 1) {
                myAdapter.remove(position);
                // Keeps the selection index aligned after the removal. For example, with current
                // index 3, deleting index 1 moves it to 2; deleting index 3 clears it to -1;
                // deleting index 5 leaves it at 3.
                if (position == this.position) {
                    this.position = -1;
                } else if (position < this.position) {
                    this.position--;
                }
                // Scans every remaining opinion for an unsubmitted one to decide whether the
                // submit button stays.
                boolean hasUnSubmit = false;
                for (Opinion opinion : myAdapter.getData()) {
                    if (!opinion.isSubmit()) {
                        hasUnSubmit = true;
                        break;
                    }
                }
                if (hasUnSubmit) {
                    txt_submit.setVisibility(View.VISIBLE);
                } else {
                    txt_submit.setVisibility(View.GONE);
                }
                AndroidTool.showToast(this, R.string.delete_success);
            } else {
                AndroidTool.showToast(this, baseModel.getErrMsg());
            }
        }
    }

    private void setCurrentSampleFilm(SampleFilm sampleFilm) {
        // Selection resets to -1 because the old index points into the previous film's list. The
        // player, title and list are then rebuilt for the new film.
        this.currentSampleFilm = sampleFilm;
        this.position = -1;
        setUp();
        textView.setText(getString(R.string.opinion_times, sampleFilm.getSampleVersion()));
        myAdapter.loadData(sampleFilm.getSampleId());
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    public void setHorizontalDividerItemDecoration(int paddingLeft, int paddingRight) {
        paint.setStrokeWidth(1);
        paint.setColor(line_color);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).margin(paddingLeft, paddingRight).paint(paint).visibilityProvider((position, parent) ->
                myAdapter.getItem(position) != null && myAdapter.getItem(position).isTitle()).build());
    }


    private void setUp() {
        // Creates a new thumbnail view for each film and loads its cover into it with a center
        // crop before giving it to the player.
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        MyGlide.create(imageView).load(currentSampleFilm.getCoverPageUrl(), GlideOptions.centerCropTransform());

        if (imageView.getParent() != null) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        video_play.setThumbImageView(imageView);
        video_play.setUp(currentSampleFilm.getSampleUrl(), true, "");
        //隐藏title
        video_play.getTitleTextView().setVisibility(View.GONE);
        //设置全屏按键功能
        video_play.getFullscreenButton().setVisibility(View.VISIBLE);
        //关闭返回按钮
        video_play.getBackButton().setVisibility(View.GONE);
        //是否根据视频尺寸，自动选择竖屏全屏或者横屏全屏，注意，这时候默认旋转无效
        video_play.setRotateViewAuto(false);
        //设置锁屏横屏
        video_play.setLockLand(false);
        //设置循环播放
        video_play.setLooping(false);
        //判断是否触摸mWidget
        video_play.setIsTouchWiget(true);
        //需要横屏
        video_play.setNeedLockFull(true);
        //旋转绑定
        orientationUtils = new OrientationUtils(this, video_play);
        // Automatic rotation is off, so landscape is entered only through the fullscreen button
        // below.
        orientationUtils.setEnable(false);

        video_play.getFullscreenButton().setOnClickListener(v -> {
            // isFull is set before going fullscreen so keyboard changes during the switch are
            // ignored. Inside the fullscreen player, both the back and fullscreen buttons go
            // through onBackPressed to leave fullscreen.
            isFull = true;
            //直接横屏
            orientationUtils.resolveByClick();

            //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
            gsyBaseVideoPlayer = video_play.startWindowFullscreen(this, true, true);
            gsyBaseVideoPlayer.getBackButton().setOnClickListener(v1 -> onBackPressed());
            gsyBaseVideoPlayer.getFullscreenButton().setOnClickListener(v1 -> onBackPressed());
        });

        initTransition();
        // Playback also restarts when a shared-element enter transition ends; see
        // addTransitionListener.
        video_play.startPlayLogic();
    }

    @Override
    public void onBackPressed() {
        // Restores portrait first. If a fullscreen window was closed, the back press stops there;
        // otherwise player callbacks are cleared and all videos are released before the activity
        // finishes.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (StandardGSYVideoPlayer.backFromWindowFull(this)) {
            return;
        }
        video_play.setStandardVideoAllCallBack(null);
        GSYVideoPlayer.releaseAllVideos();
        super.onBackPressed();
    }

    @Click
    void txt_confirm() {
        if (AndroidTool.checkEditTextIsEmpty(edt_content)) {
            KeyboardUtils.hideSoftInput(this, edt_content);
        } else {
            addOpinion();
        }

    }

    @Background
    void addOpinion() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("content", edt_content.getText().toString());
        params.put("sampleId", currentSampleFilm.getSampleId());
        params.put("source", "1");
        if (cb_type.isChecked()) {
            params.put("type", 2);
            params.put("timePoint", 0);
        } else {
            params.put("type", 1);
            params.put("timePoint", timePoint);
        }
        params.put("userId", pre.userId().get());
        addOpinion(myRestClient.addOpinion(params));
    }

    @UiThread
    void addOpinion(BaseModel baseModel) {
        AndroidTool.dismissLoadDialog();
        if (baseModel == null) {
            AndroidTool.showToast(this, R.string.net_error);
        } else {
            if (baseModel.getStatus() == 1) {
                KeyboardUtils.hideSoftInput(this, edt_content);
                edt_content.setText("");
                cb_type.setChecked(false);
                txt_submit.setVisibility(View.VISIBLE);
                myAdapter.loadData(currentSampleFilm.getSampleId());
            } else {
                AndroidTool.showToast(this, baseModel.getErrMsg());
            }
        }
    }

    @CheckedChange
    void cb_type(boolean checked) {
        if (tooltipView != null && tooltipView.isShown()) {
            tooltipView.hide();
        }
        if (checked) {
            cb_type.setText(R.string.text_opinion_all);
        } else {
            cb_type.setText(R.string.text_opinion_pic);
        }
    }

    @Click
    void fl_add_opinion() {
        StatisticsTool.onEvent(this, "ODOpinionAddClickCount");
        video_play.onVideoPause();
        timePoint = video_play.getCurrentPositionWhenPlaying();
        txt_time.setText(TimeUtil.getMinuteAndSecond(timePoint));
        rl_publish.setVisibility(View.VISIBLE);
        KeyboardUtils.showSoftInput(this, edt_content);
        // The hint shows only while the preference flag is true, which is cleared right after, so
        // it appears once.
        if (pre.showOpinionType().get()) {
            tooltipView = Tooltip.make(this,
                    new Tooltip.Builder(114)
                            .anchor(cb_type, Tooltip.Gravity.RIGHT)
                            .closePolicy(Tooltip.ClosePolicy.TOUCH_INSIDE_CONSUME, 4000)
                            .activateDelay(500)
                            .text(getString(R.string.text_opinion_tip))
                            .showDelay(500)
                            .maxWidth(1500)
                            .withArrow(true)
                            .withStyleId(R.style.ToolTipLayoutCustomStyle)
                            .withOverlay(false)
                            .floatingAnimation(Tooltip.AnimationBuilder.DEFAULT)
                            .build()
            );
            tooltipView.show();
            pre.showOpinionType().put(false);
        }


    }

    @OnActivityResult(1000)
    public void onActivityResultChange(int resultCode, @OnActivityResult.Extra SampleFilm sampleFilm) {
        if (3333 == resultCode) {
            setCurrentSampleFilm(sampleFilm);


        }
    }

    private void initTransition() {
        // Names the player "IMG_TRANSITION" to match the shared element of the entering
        // transition, and postpones the transition around attaching the listener.
        postponeEnterTransition();
        ViewCompat.setTransitionName(video_play, "IMG_TRANSITION");
        addTransitionListener();
        startPostponedEnterTransition();
    }

    private boolean addTransitionListener() {
        // Returns whether a listener was attached. The listener restarts playback when the
        // transition ends and removes itself, so it runs only once.
        transition = getWindow().getSharedElementEnterTransition();
        if (transition != null) {
            transition.addListener(new OnTransitionListener() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    super.onTransitionEnd(transition);
                    video_play.startPlayLogic();
                    transition.removeListener(this);
                }
            });
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the video whenever the activity leaves the foreground.
        video_play.onVideoPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // orientationUtils is null if no film was ever set up, hence the check.
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        if (!isFull) {
            if (!isShow) {
                if (tooltipView != null && tooltipView.isShown()) {
                    tooltipView.hide();
                }
                rl_publish.setVisibility(View.GONE);
                view_cover.setVisibility(View.GONE);
                txt_time.setVisibility(View.GONE);
            } else {
                edt_content.setText("");
                cb_type.setChecked(false);
                view_cover.setVisibility(View.VISIBLE);
                txt_time.setVisibility(View.VISIBLE);
            }
            video_play.onClickUiToggle();
        }
        // Only a negative height clears isFull, which resumes normal keyboard handling.
        if (keyboardHeight < 0) {
            isFull = false;
        }
    }


    @Click
    void img_close() {
        onBackPressed();
    }


    @Click
    void view_cover() {
        KeyboardUtils.hideSoftInput(this, edt_content);
    }

}
