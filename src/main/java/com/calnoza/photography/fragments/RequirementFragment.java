/*
 * Drives a screen that collects a film order request: it plays or shows a promotional header, can
 * show guide, advertising and tooltip overlays, and lets the user pick a film theme, a delivery
 * period and a duration, gathering the choices in one OrderItem. afterView runs first: it fixes
 * the header height, creates the OrderItem, sets up the header and popups and, when the app
 * already holds the lead-time list, wires the picker dialogs. Picker listeners and the name field
 * write straight into that OrderItem, which getOrderItem hands out and resetData restores to
 * defaults. The isShowCalnoZaVideo preference gates every tooltip show and hide, and is switched
 * off the first time the header image or the all-videos label is tapped.
 */
package com.calnoza.photography.fragments;

import android.os.Build;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurgle.blurkit.BlurLayout;
import com.calnoza.photography.R;
import com.calnoza.photography.activities.ActivityActivity_;
import com.calnoza.photography.activities.ActivityDetailActivity_;
import com.calnoza.photography.activities.CommonWebViewActivity_;
import com.calnoza.photography.activities.FilmActivity_;
import com.calnoza.photography.customview.CustomBottomSheetDialog;
import com.calnoza.photography.dao.ImageCache;
import com.calnoza.photography.dao.ImageCacheDao;
import com.calnoza.photography.ijk.IjkVideoView;
import com.calnoza.photography.items.ActivityADPopup;
import com.calnoza.photography.items.ActivityADPopup_;
import com.calnoza.photography.items.GuidePopup;
import com.calnoza.photography.items.GuidePopup_;
import com.calnoza.photography.model.ActivityBanner;
import com.calnoza.photography.model.ActivityModel;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.FilmCategory;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.rest.MyBackgroundTask;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.FileUtils;
import com.calnoza.photography.tools.KeyboardUtils;
import com.calnoza.photography.tools.MyGlide;
import com.orhanobut.logger.Logger;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * AndroidAnnotations generates a subclass that injects the annotated views, resources, beans and
 * REST client and then calls afterView, so those fields are only usable from afterView onward.
 */
@EFragment(R.layout.fragment_requirement)
public class RequirementFragment extends BaseFragment {
    @ViewById
    LinearLayout ll_logo;
    @ViewById
    ViewStub vs_video;
    @ViewById
    ImageView img_logo;
    @ViewById
    BlurLayout bl_all_video;
    @ViewById
    FrameLayout fl_root;
    @ViewById
    TextView txt_all_video, txt_deliver_time, txt_video_type, txt_video_time;
    @ViewById
    EditText edt_video_name;

    @StringRes
    String film_time, to_film_activity, give_time;
    @ColorRes
    int app_do_color, app_font_color;


    /**
     * filmCategoryDialog is created in setVideoTypeCustomBottomSheetDialogModelData and
     * deliverTimeDialog in initDeliverTimeDialog; each stays null until its builder runs.
     */
    BottomSheetDialog filmCategoryDialog, deliverTimeDialog;
    IjkVideoView ijk_video;
    @RestService
    MyRestClient myRestClient;
    @Bean
    CustomBottomSheetDialog customBottomSheetDialogFoliationTime, customBottomSheetDialogDeliverTime;

    @Bean
    MyErrorHandler myErrorHandler;
    @Bean
    MyBackgroundTask myBackgroundTask;

    /**
     * Set once the advert video finishes or fails, so a later prepared callback does not start
     * playback again.
     */
    boolean isPlayed;
    /**
     * The single order being built; created in afterView and then changed in place by every picker
     * listener and by the name field.
     */
    OrderItem orderItem;
    WheelView<String> filmCategorySelect;
    WheelView<String> deliverTimeSelect;
    /**
     * Built lazily by showCalnoZaTip and reused afterwards, so every hide call checks it for null
     * first.
     */
    Tooltip.TooltipView tooltipView;
    @Bean
    ImageCacheDao imageCacheDao;
    ActivityADPopup activityADPopup;
    GuidePopup guidePopup;

    /**
     * Receives the views whose ids are listed in the annotation and gives each one the light
     * typeface from the application object.
     */
    @ViewsById(2131755017)
    void setTypefaces(List<TextView> textViews) {
        for (TextView textView : textViews) {
            textView.setTypeface(app.getLight());
        }
    }

    @AfterViews
    void afterView() {
        // Registered before any REST call, so failures of the request in
        // getActivity(ActivityBanner) go to myErrorHandler.
        myRestClient.setRestErrorHandler(myErrorHandler);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fl_root.getLayoutParams();
        // The header height is 80 percent of the screen width, truncated to an int: 1080 px gives
        // 864, 1081 px gives 864 as well. The cast assumes fl_root sits inside a LinearLayout.
        layoutParams.height = (int) (AndroidTool.getScreenWidth(getActivity()) * 0.8);
        orderItem = new OrderItem();
        initAD();
        // checkData runs after the OrderItem is created because the picker setup reads and writes
        // it.
        checkData();


    }

    private void initAD() {
        if (app.getAdFilm() != null) {
            // Type 0 is a video advert streamed through the proxy URL; any other type shows the
            // first entry of the URL list as a still image.
            if (app.getAdFilm().getType() == 0) {
                String url = app.getProxy().getProxyUrl(app.getAdFilm().getUrl());
                ll_logo.setVisibility(View.GONE);
                img_logo.setVisibility(View.GONE);
                //play video
                ijk_video = (IjkVideoView) vs_video.inflate().findViewById(R.id.ijk_video);
                ijk_video.setVideoPath(url);
                // Playback starts only on a prepare before the first finish; the completion and
                // error listeners are attached here so both paths end in playFinish, which swaps
                // the video for a still frame.
                ijk_video.setOnPreparedListener(iMediaPlayer -> {
                    if (!isPlayed) {
                        ijk_video.setAspectRatio(1);
                        ijk_video.setOnCompletionListener(iMediaPlayer1 -> playFinish());
                        // Returning true marks the error as handled by this listener.
                        ijk_video.setOnErrorListener((iMediaPlayer1, what, extra) -> {
                            playFinish();
                            Logger.i("MEDIA_INFO_NETWORK_BANDWIDTH");
                            return true;
                        });
                        ijk_video.start();

                    }
                });
            } else {
                if (app.getAdFilm().getUrlList().size() > 0) {
                    // A cached local copy of the first image is used when its file still exists;
                    // otherwise the remote URL is loaded, both with the same resize query.
                    ImageCache imageCache = imageCacheDao.getImageCacheById(app.getAdFilm().getUrlList().get(0));
                    if (imageCache != null && FileUtils.exists(imageCache.getLocalUrl())) {
                        MyGlide.load(this, imageCache.getLocalUrl(), "?x-oss-process=image/resize,h_800").centerCrop().into(img_logo);
                    } else {
                        MyGlide.load(this, app.getAdFilm().getUrlList().get(0), "?x-oss-process=image/resize,h_800").centerCrop().into(img_logo);
                    }
                    // pauseBlur runs three seconds later on the UI thread; the video branch
                    // instead pauses the blur inside playFinish.
                    pauseBlur();

                    if (pre.isShowCalnoZaVideo().get()) {
                        showCalnoZaTip();
                    }

                }
            }
        } else {
            // With no advert at all the header keeps its layout defaults and only the delayed blur
            // pause and the tooltip run.
            pauseBlur();
            if (pre.isShowCalnoZaVideo().get()) {
                showCalnoZaTip();

            }


        }
        // The popups are queued in every branch, one second later.
        showPopup();

    }

    /**
     * The tooltip is built only once and then shown again on later calls. Every caller relies on
     * the isShowCalnoZaVideo preference still being true.
     */
    private void showCalnoZaTip() {
        if (pre.isShowCalnoZaVideo().get()) {


            if (tooltipView == null) {
                // The tooltip hangs below bl_all_video, is not closed by touches, waits one second
                // before appearing and shows the to_film_activity text.
                tooltipView = Tooltip.make(getActivity(),
                        new Tooltip.Builder(106)

                                .anchor(bl_all_video, Tooltip.Gravity.BOTTOM)
                                .closePolicy(Tooltip.ClosePolicy.TOUCH_NONE, 100000)
                                .activateDelay(1000)
                                .text(to_film_activity)
                                .maxWidth(1500)
                                .withArrow(true)
                                .withStyleId(R.style.ToolTipLayoutCustomStyle)
                                .withOverlay(false)
                                .floatingAnimation(Tooltip.AnimationBuilder.DEFAULT)
                                .build()
                );
            }
            tooltipView.show();
        }
    }

    private void hideCalnoZaTip() {
        if (pre.isShowCalnoZaVideo().get()) {
            if (tooltipView != null)
                tooltipView.hide();
        }
    }

    /**
     * Runs on the UI thread three seconds after the call; pauseBlurO below is the same step
     * without the delay.
     */
    @UiThread(delay = 3000)
    void pauseBlur() {
        bl_all_video.pauseBlur();

    }

    void pauseBlurO() {
        bl_all_video.pauseBlur();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // On becoming visible the blur is restarted and at once paused again, and the tooltip
        // returns if the preference still allows it; on hiding, only the tooltip is removed.
        if (!hidden) {
            bl_all_video.startBlur();
            pauseBlurO();
            showCalnoZaTip();

        } else {
            hideCalnoZaTip();
        }
    }

    /**
     * Ends the video advert: the current frame becomes the header image, the player stops and is
     * hidden, the logo views come back and the blur pauses.
     */
    private void playFinish() {

        isPlayed = true;
        // The frame is taken before stopPlayback, while the player still holds it.
        img_logo.setImageBitmap(ijk_video.getCurrentBitMap());
        ijk_video.stopPlayback();
        ijk_video.setVisibility(View.GONE);
        img_logo.setVisibility(View.VISIBLE);
        ll_logo.setVisibility(View.VISIBLE);
        bl_all_video.pauseBlur();
        if (pre.isShowCalnoZaVideo().get()) {
            showCalnoZaTip();

        }

    }


    @Click
    void img_logo() {
        // Opens the film screen; on the first tap the tooltip is hidden and the preference
        // cleared, so showCalnoZaTip and hideCalnoZaTip do nothing from then on.
        FilmActivity_.intent(this).start();
        if (pre.isShowCalnoZaVideo().get()) {
            if (tooltipView != null)
                tooltipView.hide();
            pre.isShowCalnoZaVideo().put(false);
        }

    }

    @Click
    void txt_all_video() {
        // Same behaviour as tapping the header image.
        FilmActivity_.intent(this).start();
        if (pre.isShowCalnoZaVideo().get()) {
            if (tooltipView != null)
                tooltipView.hide();
            pre.isShowCalnoZaVideo().put(false);
        }

    }

    /**
     * Overloads Fragment.getActivity(); runs the blocking REST request on a background thread with
     * the activity id, device model and stored user id, then passes the result to the UI thread.
     */
    @Background
    void getActivity(ActivityBanner activityBanner) {
        BaseModelJson<ActivityModel> result = myRestClient.getActivity(activityBanner.getActivityId(), Build.MODEL, pre.userId().get());
        afterGetActivity(result, activityBanner);
    }

    @UiThread
    void afterGetActivity(BaseModelJson<ActivityModel> result, ActivityBanner activityBanner) {
        // The loading dialog is dismissed whatever the outcome; a null result or a status other
        // than 1 opens nothing.
        AndroidTool.dismissLoadDialog();
        if (result != null && result.getStatus() == 1) {
            // The banner's HTML URL is copied onto the fetched model before any screen receives
            // it.
            result.getData().setHtmlUrl(activityBanner.getHtmlUrl());
            // Forward type 1 opens the banner page in a web view. Otherwise the activity screen
            // opens when the user has joined, there is at least one material and the banner status
            // is non-zero; every other case opens the detail screen, with isHidden set when the
            // status is 0.
            if (activityBanner.getForwardType() == 1) {
                CommonWebViewActivity_.intent(RequirementFragment.this).title(activityBanner.getTitle()).method(activityBanner.getHtmlUrl()).start();
            } else if (result.getData().isJoinActivity() && result.getData().getMaterialSize() > 0 && activityBanner.getStatus() != 0) {
                ActivityActivity_.intent(RequirementFragment.this).activityModel(result.getData()).start();
            } else {
                ActivityDetailActivity_.intent(RequirementFragment.this).isHidden(activityBanner.getStatus() == 0).activityModel(result.getData()).start();
            }
        }


    }

    /**
     * Runs on the UI thread one second after the call. The advert popup is built first so that
     * showAD, which may run later from the guide's dismiss listener, has an instance to show.
     */
    @UiThread(delay = 1000)
    void showPopup() {
        activityADPopup = ActivityADPopup_.build(getActivity());
        activityADPopup.setPopupWindow(this, app.getIndex());
        if (pre.isShowGuide().get()) {
            guidePopup = GuidePopup_.build(getActivity());
            guidePopup.setPopupWindow(this);
            guidePopup.show();
            // The advert is shown only after the guide is dismissed, so it follows the guide
            // instead of overlapping it.
            guidePopup.setOnDismissListener(() -> {
                showAD();
            });
        } else {
            showAD();
        }


    }

    void showAD() {


        activityADPopup.show();
    }


    /**
     * An empty lead-time list calls myBackgroundTask.initData and leaves all pickers unwired, so
     * rl_video_type then does nothing; otherwise the three pickers are set up from the lists held
     * by the app object.
     */
    private void checkData() {
        if (app.getLeadTimeList().size() <= 0) {
            myBackgroundTask.initData();
        } else {
            setVideoTypeCustomBottomSheetDialogModelData();
            initPayTimeSelectBottomDialog();
            setFoliationTimeCustomBottomSheetDialogModelData();
        }
    }

    /**
     * Restores the defaults: no order number, empty title, no theme, the delivery period whose
     * name contains "4" and the duration whose name contains "1-5". The loops do not stop at a
     * match, so if several names match, all are marked selected and the last match's code is kept.
     */
    @UiThread
    public void resetData() {
        orderItem.setOrderNo(null);
        edt_video_name.setText("");
        orderItem.setFilmTitle("");
        for (FilmCategory filmCategory : app.getLeadTimeList()) {
            if (filmCategory.getDictName().contains("4")) {
                txt_deliver_time.setText(filmCategory.getDictName());
                orderItem.setMakePeriod(filmCategory.getDictCode());
                filmCategory.setSelected(true);

            } else filmCategory.setSelected(false);
        }

        for (FilmCategory filmCategory : app.getFilmDurationList()) {
            if (filmCategory.getDictName().contains("1-5")) {
                txt_video_time.setText(filmCategory.getDictName());
                orderItem.setFilmTime(filmCategory.getDictCode());
                filmCategory.setSelected(true);
            } else filmCategory.setSelected(false);
        }
        // The placeholder text matches the theme cleared just below.
        txt_video_type.setText(R.string.please_select);
        orderItem.setFilmTheme(null);
        orderItem.setFilmThemeTitle("");


    }

    //初始化电影类别的下拉框
    private void setVideoTypeCustomBottomSheetDialogModelData() {


        // The wheel lists category names in the same order as getFilmCategoryList, so a wheel
        // position indexes straight back into that list through getDictCode.
        View timeView = this.layoutInflater.inflate(R.layout.film_category_select, null);
        filmCategoryDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialog);
        filmCategorySelect = (WheelView<String>) timeView.findViewById(R.id.time_wheelview);
        filmCategorySelect.setLoop(true);
        filmCategorySelect.setWheelAdapter(new ArrayWheelAdapter(getActivity())); // 文本数据源
        filmCategorySelect.setSkin(WheelView.Skin.None); // 无皮肤
        filmCategorySelect.setWheelSize(5);
        filmCategorySelect.setWheelData(createDayList());  // 数据集合
        filmCategorySelect.setSelection(0);
        filmCategorySelect.setWheelClickable(true);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = app_do_color;
        style.textColor = app_font_color;
        style.selectedTextSize = 20;
        style.selectedTextZoom = 100;
        filmCategorySelect.setStyle(style);
        filmCategoryDialog.setContentView(timeView);

        // A tap sets the theme and closes the sheet; scrolling onto an entry sets it without
        // closing.
        filmCategorySelect.setOnWheelItemClickListener((position, s) -> {
            txt_video_type.setText(s);
            orderItem.setFilmTheme(getDictCode(position, app.getFilmCategoryList()));
            orderItem.setFilmThemeTitle(s);
            filmCategoryDialog.dismiss();
        });

        filmCategorySelect.setOnWheelItemSelectedListener((position, s) -> {
            txt_video_type.setText(s);
            orderItem.setFilmTheme(getDictCode(position, app.getFilmCategoryList()));
            orderItem.setFilmThemeTitle(s);
        });

        // The label starts as the placeholder even though the wheel rests on the first entry, and
        // the theme stays unset until one of the listeners fires.
        txt_video_type.setText(R.string.please_select);

    }

    private List<String> createDayList() {
        List<String> list = new ArrayList<>();
        for (FilmCategory f : app.getFilmCategoryList()) {
            list.add(f.getDictName());
        }


        return list;
    }

    /**
     * Returns the code at index position, or 0 when position is outside the list: in a three-entry
     * list, position 2 gives the third entry's code and position 3 gives 0.
     */
    private int getDictCode(int position, List<FilmCategory> dictName) {
        int code = 0;
        for (int i = 0; i < dictName.size(); i++) {
            if (i == position) {
                code = dictName.get(position).getDictCode();
                break;
            }
        }
        return code;
    }

    /**
     * Returns the index of the first entry whose code equals code, or 0 when none does, so an
     * unknown code falls back to the first entry.
     */
    private int getPosition(int code, List<FilmCategory> dictName) {
        int index = 0;
        for (int i = 0; i < dictName.size(); i++) {
            if (code == (dictName.get(i).getDictCode())) {
                index = i;
                break;
            }
        }
        return index;
    }

    private List<String> createDeliverTimeList() {
        List<String> list = new ArrayList<>();
        for (FilmCategory f : app.getLeadTimeList()) {
            list.add(f.getDictName());
        }

        return list;
    }

    //交片时间
    private void initDeliverTimeDialog() {
        // Reuses the category picker layout with a new title; here the default entry is found by
        // code 4, while the custom sheet below finds it by a name containing "4".
        View timeView = this.layoutInflater.inflate(R.layout.film_category_select, null);
        TextView title = (TextView) timeView.findViewById(R.id.txt_title);
        title.setText(R.string.deliver_time);
        deliverTimeDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialog);
        deliverTimeSelect = (WheelView<String>) timeView.findViewById(R.id.time_wheelview);
        deliverTimeSelect.setLoop(true);
        deliverTimeSelect.setWheelAdapter(new ArrayWheelAdapter(getActivity())); // 文本数据源

        deliverTimeSelect.setSkin(WheelView.Skin.None); // 无皮肤
        deliverTimeSelect.setWheelSize(5);
        deliverTimeSelect.setWheelData(createDeliverTimeList());  // 数据集合
        // The wheel starts on the current period's entry, or on the entry with code 4 when no
        // period is set; getPosition gives index 0 if that code is absent.
        deliverTimeSelect.setSelection(getPosition(orderItem.getMakePeriod() != null && orderItem.getMakePeriod() > 0 ? orderItem.getMakePeriod() : 4, app.getLeadTimeList()));
        deliverTimeSelect.setWheelClickable(true);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = R.color.app_sub_font_color;
        style.textColor = R.color.app_font_color;
        style.selectedTextSize = 20;
        style.selectedTextZoom = 100;
        deliverTimeSelect.setStyle(style);
        deliverTimeDialog.setContentView(timeView);


        deliverTimeSelect.setOnWheelItemClickListener((position, s) -> {
            txt_deliver_time.setText(s);
            orderItem.setMakePeriod(getDictCode(position, app.getLeadTimeList()));
            deliverTimeDialog.dismiss();
        });

        deliverTimeSelect.setOnWheelItemSelectedListener((position, s) -> {
            txt_deliver_time.setText(s);
            orderItem.setMakePeriod(getDictCode(position, app.getLeadTimeList()));
        });

        // With a period already chosen only the label is synced; otherwise the first entry whose
        // name contains "4" becomes both the label and the period.
        if (orderItem.getMakePeriod() != null && orderItem.getMakePeriod() > 0) {
            for (FilmCategory filmCategory : app.getLeadTimeList()) {
                if (orderItem.getMakePeriod() == (filmCategory.getDictCode())) {
                    txt_deliver_time.setText(filmCategory.getDictName());

                    break;
                }
            }
        } else {

            for (FilmCategory filmCategory : app.getLeadTimeList()) {
                if (filmCategory.getDictName().contains("4")) {
                    txt_deliver_time.setText(filmCategory.getDictName());
                    orderItem.setMakePeriod(filmCategory.getDictCode());
                    break;

                }
            }
        }

    }

    /**
     * Sets up the delivery-period sheet: click handling, initial selection flags, then the data
     * together with the give_time string.
     */
    private void initPayTimeSelectBottomDialog() {
        customBottomSheetDialogDeliverTime.setOnItemClickListener((viewType, obj, position) -> {

            // Entries with a dictId of 0 or less only close the sheet and leave the order
            // unchanged.
            if (obj.getDictId() > 0) {
                orderItem.setMakePeriod(obj.getDictCode());
                txt_deliver_time.setText(obj.getDictName());
                changeSelect(app.getLeadTimeList(), obj);

            }
            customBottomSheetDialogDeliverTime.dismiss();

        });

        // An existing period keeps its entry marked and all others unmarked; without one, every
        // entry whose name contains "4" is marked and the last such entry's code becomes the
        // period.
        if (orderItem.getMakePeriod() != null && orderItem.getMakePeriod() > 0) {
            for (FilmCategory filmCategory : app.getLeadTimeList()) {
                if (orderItem.getMakePeriod() == (filmCategory.getDictCode())) {
                    txt_deliver_time.setText(filmCategory.getDictName());
                    filmCategory.setSelected(true);

                } else filmCategory.setSelected(false);
            }
        } else {

            for (FilmCategory filmCategory : app.getLeadTimeList()) {
                if (filmCategory.getDictName().contains("4")) {
                    txt_deliver_time.setText(filmCategory.getDictName());
                    orderItem.setMakePeriod(filmCategory.getDictCode());
                    filmCategory.setSelected(true);

                } else filmCategory.setSelected(false);
            }
        }

        customBottomSheetDialogDeliverTime.setData(app.getLeadTimeList(), give_time);

    }

    /**
     * Compares by reference, so only the very object passed in, not an equal copy, ends up
     * selected.
     */
    private void changeSelect(List<FilmCategory> filmCategories, FilmCategory selected) {

        for (FilmCategory obj : filmCategories) {
            obj.setSelected(obj == selected);
        }
    }


    //初始化视频时长的下拉菜单
    private void setFoliationTimeCustomBottomSheetDialogModelData() {

        // Same pattern as the delivery sheet, writing the film time from the duration list and
        // ignoring entries with a dictId of 0 or less.
        customBottomSheetDialogFoliationTime.setOnItemClickListener((viewType, obj, position) -> {

            if (obj.getDictId() > 0) {
                orderItem.setFilmTime(obj.getDictCode());
                txt_video_time.setText(obj.getDictName());
                changeSelect(app.getFilmDurationList(), obj);

            }
            customBottomSheetDialogFoliationTime.dismiss();
        });

        // An existing duration is marked again; otherwise the "1-5" entry becomes the default,
        // with the same last-match rule as resetData.
        if (orderItem.getFilmTime() != null && orderItem.getFilmTime() > 0) {
            for (FilmCategory filmCategory : app.getFilmDurationList()) {
                if (filmCategory.getDictCode() == (orderItem.getFilmTime())) {
                    txt_video_time.setText(filmCategory.getDictName());
                    filmCategory.setSelected(true);

                } else filmCategory.setSelected(false);
            }
        } else {


            for (FilmCategory obj : app.getFilmDurationList()) {
                if (obj.getDictName().contains("1-5")) {
                    txt_video_time.setText(obj.getDictName());
                    orderItem.setFilmTime(obj.getDictCode());
                    obj.setSelected(true);
                } else obj.setSelected(false);
            }


        }
        // setData is called after the selection flags are set, so the sheet receives them already
        // marked.
        customBottomSheetDialogFoliationTime.setData(app.getFilmDurationList(), film_time);

    }


    /**
     * Does nothing until checkData has built the category sheet.
     */
    @Click
    void rl_video_type() {
        if (filmCategoryDialog != null) filmCategoryDialog.show();
    }

    /**
     * notifyDataSetChanged refreshes the sheet before it shows, so flag changes made elsewhere,
     * such as by resetData, appear.
     */
    @Click
    void rl_video_time() {
        if (customBottomSheetDialogFoliationTime != null) {
            customBottomSheetDialogFoliationTime.notifyDataSetChanged();
            customBottomSheetDialogFoliationTime.show();
        }
    }

    @Click
    void rl_deliver_time() {
        if (customBottomSheetDialogDeliverTime != null) {
            customBottomSheetDialogDeliverTime.notifyDataSetChanged();
            customBottomSheetDialogDeliverTime.show();
        }
    }

    /**
     * Keeps the order title in step with every edit, including the clearing done by resetData.
     */
    @TextChange
    void edt_video_name() {
        orderItem.setFilmTitle(edt_video_name.getText().toString());
    }

    @EditorAction
    void edt_video_name(int i) {
        // Action id 0 is EditorInfo.IME_ACTION_UNSPECIFIED, so the keyboard hides for that as well
        // as for Done.
        if (i == 0 || i == EditorInfo.IME_ACTION_DONE)
            KeyboardUtils.hideSoftInput(getActivity(), edt_video_name);
    }


    /**
     * Returns the same instance the pickers and the name field keep editing, not a snapshot.
     */
    public OrderItem getOrderItem() {
        return orderItem;
    }
}
