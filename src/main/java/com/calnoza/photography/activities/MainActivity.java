/*
 * Acts as the app's home screen: a three-tab bottom bar switches between a chat, a requirement and
 * a profile fragment in one container, and the centre upload button animates in only on the
 * requirement tab. On start it wires the upload popup's three choices, subscribes to
 * instant-messaging push notifications and recent-contact changes to drive the unread dot, and
 * asks the server in the background whether a newer app version exists. On each resume it reads an
 * invitation order number from the launching intent or the clipboard and decodes it. It then
 * fetches that order, or sends the user to log in first and replays the number when login returns.
 * Background REST calls hand their results to UI-thread methods that update the screen.
 */
package com.calnoza.photography.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.calnoza.photography.R;
import com.calnoza.photography.customview.MaterialTypePopupWindow;
import com.calnoza.photography.fragments.BaseFragment;
import com.calnoza.photography.fragments.ChatFragment_;
import com.calnoza.photography.fragments.MineFragment_;
import com.calnoza.photography.fragments.RequirementFragment;
import com.calnoza.photography.fragments.RequirementFragment_;
import com.calnoza.photography.model.AppUpdate;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.NoticeModel;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.rest.MyBackgroundTask;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.NotificationUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.orhanobut.logger.Logger;
import com.squareup.otto.Subscribe;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.tauth.Tencent;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.Base64Utils;
import org.springframework.util.StringUtils;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * AndroidAnnotations generates the subclass that inflates this layout, injects the annotated
 * fields and dispatches the click and activity-result handlers below; the window is created
 * without a title bar.
 */
@EActivity(R.layout.activity_main)
@WindowFeature(Window.FEATURE_NO_TITLE)

public class MainActivity extends BaseActivity {

    /**
     * Request codes whose results are forwarded unchanged to Tencent.onActivityResultData by the
     * two handlers at the end of the class.
     */
    private static final int REQUEST_CODE_QQ_SHARE = 10103;
    private static final int REQUEST_CODE_QZONE_SHARE = 10104;
    @ViewById
    ImageView imgBtn_chat, imgBtn_requirement, imgBtn_mine, imgBtn_upload_material;
    @Bean
    MyBackgroundTask myBackgroundTask;
    /**
     * Each set is built on its first use and reused on every later start.
     */
    AnimatorSet inAnimSet, outAnimSet;
    @Bean
    protected MyErrorHandler myErrorHandler;
    @RestService
    protected MyRestClient myRestClient;
    @Bean
    MaterialTypePopupWindow materialTypePopupWindow;
    FragmentManager manager;
    /**
     * Each tab fragment stays null until setIndex first builds it.
     */
    BaseFragment chatFragment, mineFragment;
    RequirementFragment requirementFragment;
    /**
     * Opened by setIndex and filled with hide operations by clearState, so it is only meaningful
     * between beginTransaction and commit in one setIndex call.
     */
    FragmentTransaction transaction;
    /**
     * Every fragment that must be hidden on a tab switch; it may hold null entries, which
     * clearState skips.
     */
    ArrayList<BaseFragment> fragments = new ArrayList<>(3);
    @StringRes
    String to_submit;
    @ViewById
    View view_message;
    Tooltip.TooltipView tooltipView;
    @Bean
    NotificationUtil notificationUtil;
    @SystemService
    ClipboardManager clipboardManager;
    /**
     * orderNo is scratch state filled from the intent or the clipboard and emptied at the end of
     * each checkInvite; loginOrderNo keeps the number across the login round-trip.
     */
    String orderNo, loginOrderNo;
    /**
     * Assigned only on the two device models checked in afterView, so setLightStatusBar must not
     * run before that assignment.
     */
    private View decorView;
    /**
     * Both observers are kept so onDestroy can unregister the same instances it registered.
     */
    private Observer<CustomNotification> customNotificationObserver;
    private Observer<List<RecentContact>> recentContactObserver;


    /**
     * Runs once the views and beans are injected. The bus and the REST error handler are set up
     * before any background call. setIndex(1) builds the requirement fragment, which the popup
     * listeners and the upload button later read through getOrderItem.
     */
    @Override
    protected void afterView() {

        //设置顶部状态栏黑色字体

        if("FS8016".equalsIgnoreCase(Build.MODEL) || "FS8010".equalsIgnoreCase(Build.MODEL)){
            // On these two models the status bar stays visible but transparent over a full-screen
            // layout with dark icons; every other device hides the status bar through
            // FLAG_FULLSCREEN.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            setLightStatusBar(true);
        }else{
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
        }

        ottoBus.register(this);
        myRestClient.setRestErrorHandler(myErrorHandler);

        try {
            // Catching Throwable rather than Exception means an Error thrown while loading the
            // player's native libraries is logged instead of ending startup.
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        } catch (Throwable e) {
            Logger.e("GiraffePlayer", "loadLibraries error", e);
        }

        // All three fields are still null here, so three null entries go in; setIndex appends each
        // fragment as it builds it.
        fragments.add(chatFragment);
        fragments.add(requirementFragment);
        fragments.add(mineFragment);

        manager = getSupportFragmentManager();
        setIndex(1);

        materialTypePopupWindow.setOnOneClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialTypePopupWindow.dismiss();
                // Clears the order number on the shared upload controller and resets the
                // requirement form before its order item goes to the picker.
                app.ossCenterController.setOrderNo(null);
                requirementFragment.resetData();
                PhotoPickerActivity_.intent(MainActivity.this).orderItem(requirementFragment.getOrderItem()).toSubmitRequirement(true).start();
            }
        });

        materialTypePopupWindow.setOnTwoClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialTypePopupWindow.dismiss();
                app.ossCenterController.setOrderNo(null);
                requirementFragment.resetData();
                CloudActivity_.intent(MainActivity.this).orderItem(requirementFragment.getOrderItem()).toSubmitRequirement(true).start();
            }
        });

        materialTypePopupWindow.setOnThreeClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialTypePopupWindow.dismiss();
                // Unlike the first two options, this one neither resets the form nor passes an
                // order item.
                DoorPickingActivity_.intent(MainActivity.this).start();
            }
        });

        // initMessageCount sets the dot right away, and the recent-contact observer refreshes it
        // later.
        initService();
        initMessageCount();
        checkInvite();
        checkUpdate();
    }


    /**
     * Both observers are registered with true, and onDestroy passes false for the same instances.
     */
    private void initService() {
        //添加监听推送消息.
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        customNotificationObserver = new Observer<CustomNotification>() {
            @Override
            public void onEvent(CustomNotification message) {
                // Content that is null is ignored; content that fails to parse as NoticeModel JSON
                // falls into the empty catch and posts no notification.
                String extra = message.getContent();
                Gson gson = new Gson();
                if (extra != null) {
                    Logger.json(extra);
                    try{
                        NoticeModel notice = gson.fromJson(extra, NoticeModel.class);
                        notificationUtil.postNotification(notice);
                    }catch(Exception e){

                    }
                }
            }
        };
        service.observeCustomNotification(customNotificationObserver, true);

        recentContactObserver = new Observer<List<RecentContact>>() {
            @Override
            public void onEvent(List<RecentContact> recentContactList) {
                // Any change recomputes the dot from the SDK's total unread count, not from the
                // list passed in.
                initMessageCount();
            }
        };
        service.observeRecentContact(recentContactObserver, true);
    }


    /**
     * Flips only the light-status-bar bit and keeps the other flags, such as the LAYOUT_FULLSCREEN
     * flag set in afterView: enable ORs the bit in, and disable ANDs with its complement.
     */
    private void setLightStatusBar(boolean enable){
        int vis = decorView.getSystemUiVisibility();
        if (enable) {
            decorView.setSystemUiVisibility(vis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decorView.setSystemUiVisibility(vis & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Otto delivers every posted String to this method, and only "reset_data" acts.
     */
    @Subscribe
    public void resetData(String event) {
        if ("reset_data".equals(event)) {
            requirementFragment.resetData();
        }
    }

    @Click
    void imgBtn_mine() {
        setIndex(2);
    }

    @Click
    void imgBtn_requirement() {
        setIndex(1);
    }

    @Click
    void imgBtn_chat() {
        // A userId of zero or less means no user is logged in, so the tap opens login instead of
        // switching tabs.
        if(pre.userId().get() <= 0){
            LoginActivity_.intent(this).start();
        }else{
            setIndex(0);
        }
    }

    /**
     * Hides every existing fragment and deselects chat and mine, then shows the target, or builds
     * it and adds it under the tag "0", "1" or "2", and commits. For example, the first
     * setIndex(2) builds the profile fragment, appends it to fragments and adds it with the tag
     * "2". An index outside 0 to 2 commits with every fragment hidden.
     */
    private void setIndex(int index) {
        transaction = manager.beginTransaction();
        clearState();
        switch (index) {

            case 0:
                hideTips();

                imgBtn_chat.setSelected(true);
                // Passing isShown means the hide animation runs only while the upload button is on
                // screen, so a switch between chat and mine does not replay it.
                executeAnimation(true, imgBtn_upload_material.isShown());
                if (chatFragment == null) {
                    chatFragment = ChatFragment_.builder().build();
                    fragments.add(chatFragment);
                    transaction.add(R.id.fl_container, chatFragment, index + "");
                } else {
                    transaction.show(chatFragment);
                }
                break;
            case 1:

                // The requirement tab plays the show animation on every selection, including the
                // first one from afterView.
                executeAnimation(false, true);
                if (requirementFragment == null) {
                    requirementFragment = RequirementFragment_.builder().build();
                    fragments.add(requirementFragment);
                    transaction.add(R.id.fl_container, requirementFragment, index + "");
                } else {
                    transaction.show(requirementFragment);
                }
                showTips();
                break;
            case 2:

                hideTips();

                executeAnimation(true, imgBtn_upload_material.isShown());
                imgBtn_mine.setSelected(true);
                if (mineFragment == null) {
                    mineFragment = MineFragment_.builder().build();
                    fragments.add(mineFragment);
                    transaction.add(R.id.fl_container, mineFragment, index + "");
                } else {
                    transaction.show(mineFragment);
                }
                break;
        }
        transaction.commit();
    }

    @Click
    void imgBtn_upload_material() {
        // Login is required. After the first use the home tooltip is hidden and the stored flag
        // set to false, so showTips never shows it again.
        if(pre.userId().get() > 0){
            app.ossCenterController.setOrderNo(null);
            PhotoPickerActivity_.intent(this).orderItem(requirementFragment.getOrderItem()).toSubmitRequirement(true).start();
            if (pre.isShowHomeTip().get()) {
                tooltipView.hide();
                pre.isShowHomeTip().put(false);
            }
        }else{
            LoginActivity_.intent(this).start();
        }
    }

    /**
     * true plays toOut, which hides the upload button, and false plays toIn; when animator is
     * false nothing runs.
     */
    private void executeAnimation(boolean isHiddenMaterial, boolean animator) {
        if (isHiddenMaterial) {
            if (animator)
                toOut();
        } else {
            if (animator)
                toIn();
        }
    }

    /**
     * The first call builds seven animators that run in parallel for 200 ms. Chat and the unread
     * dot slide 80 px right and mine slides 80 px left. The upload button rises from 100 px below
     * while scaling from 0 to 1, and the requirement button fades from 1 to 0.
     */
    private void toIn() {
        if (inAnimSet == null) {
            inAnimSet = new AnimatorSet();
            // Both buttons are made visible so each can animate; the end listener then settles
            // their final visibility.
            imgBtn_upload_material.setVisibility(View.VISIBLE);
            imgBtn_requirement.setVisibility(View.VISIBLE);
            ObjectAnimator chatObjectAnimator = ObjectAnimator.ofFloat(imgBtn_chat, "translationX", new float[]{0, 80});//0 80

            ObjectAnimator dotObjectAnimator = ObjectAnimator.ofFloat(view_message, "translationX", new float[]{0, 80});//0 80

            ObjectAnimator mineObjectAnimator = ObjectAnimator.ofFloat(imgBtn_mine, "translationX", new float[]{0, -80});//0 -80

            ObjectAnimator materialObjectAnimator = ObjectAnimator.ofFloat(imgBtn_upload_material, "translationY", new float[]{100, 0});//100 0
            ObjectAnimator materialObjectAnimatorA = ObjectAnimator.ofFloat(imgBtn_upload_material, "scaleX", new float[]{0, 1});
            ObjectAnimator materialObjectAnimatorB = ObjectAnimator.ofFloat(imgBtn_upload_material, "scaleY", new float[]{0, 1});

            ObjectAnimator plusObjectAnimator = ObjectAnimator.ofFloat(imgBtn_requirement, "alpha", new float[]{1, 0});//1 0

            inAnimSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    imgBtn_upload_material.setVisibility(View.VISIBLE);
                    imgBtn_requirement.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

            // play(...).with(...) starts every animator in the chain at the same moment.
            inAnimSet.play(chatObjectAnimator).with(mineObjectAnimator).with(materialObjectAnimator).with(materialObjectAnimatorA).with(dotObjectAnimator).with(plusObjectAnimator).with(materialObjectAnimatorB);
            inAnimSet.setInterpolator(new AccelerateDecelerateInterpolator());
            inAnimSet.setDuration(200);
        }
        inAnimSet.start();
    }

    /**
     * Mirrors toIn with each range reversed; at the end the upload button is GONE and the
     * requirement button is visible again.
     */
    private void toOut() {
        if (outAnimSet == null) {
            outAnimSet = new AnimatorSet();
            imgBtn_upload_material.setVisibility(View.VISIBLE);
            imgBtn_requirement.setVisibility(View.VISIBLE);
            ObjectAnimator chatObjectAnimator = ObjectAnimator.ofFloat(imgBtn_chat, "translationX", new float[]{80, 0});

            ObjectAnimator dotObjectAnimator = ObjectAnimator.ofFloat(view_message, "translationX", new float[]{80, 0});

            ObjectAnimator mineObjectAnimator = ObjectAnimator.ofFloat(imgBtn_mine, "translationX", new float[]{-80, 0});

            ObjectAnimator materialObjectAnimator = ObjectAnimator.ofFloat(imgBtn_upload_material, "translationY", new float[]{0, 100});
            ObjectAnimator materialObjectAnimatorA = ObjectAnimator.ofFloat(imgBtn_upload_material, "scaleX", new float[]{1, 0});
            ObjectAnimator materialObjectAnimatorB = ObjectAnimator.ofFloat(imgBtn_upload_material, "scaleY", new float[]{1, 0});

            ObjectAnimator plusObjectAnimator = ObjectAnimator.ofFloat(imgBtn_requirement, "alpha", new float[]{0, 1});

            outAnimSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    imgBtn_upload_material.setVisibility(View.GONE);
                    imgBtn_requirement.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

            outAnimSet.play(chatObjectAnimator).with(mineObjectAnimator).with(materialObjectAnimator).with(materialObjectAnimatorA).with(materialObjectAnimatorB).with(dotObjectAnimator).with(plusObjectAnimator);
            outAnimSet.setInterpolator(new AccelerateDecelerateInterpolator());
            outAnimSet.setDuration(200);
        }
        outAnimSet.start();
    }

    /**
     * Acts only while the tip is still enabled and a tooltip has been built.
     */
    private void hideTips(){
        if (pre.isShowHomeTip().get()) {
            if(tooltipView != null)
                tooltipView.hide();
        }
    }

    /**
     * Builds the tooltip once, anchored above the upload button with id 101. It ignores touches,
     * closes after 100000 ms, appears 1000 ms after show, and reuses the same view on later calls.
     */
    void showTips() {
        if (pre.isShowHomeTip().get()) {
            if(tooltipView == null)
                tooltipView = Tooltip.make(this,
                        new Tooltip.Builder(101)
                                .anchor(imgBtn_upload_material, Tooltip.Gravity.TOP)
                                .closePolicy(Tooltip.ClosePolicy.TOUCH_NONE, 100000)
                                .activateDelay(1000)
                                .text(to_submit)
                                .maxWidth(1500)
                                .withArrow(true)
                                .withStyleId(R.style.ToolTipLayoutCustomStyle)
                                .withOverlay(false)
                                .floatingAnimation(Tooltip.AnimationBuilder.DEFAULT)
                                .build()
                );
            tooltipView.show();
        }

    }

    /**
     * Requires transaction to be open already. The requirement button's selected state is not
     * reset here.
     */
    private void clearState() {
        for (BaseFragment fragment : fragments) {
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        imgBtn_mine.setSelected(false);
        imgBtn_chat.setSelected(false);
    }

    /**
     * Sends the user to the home screen instead of finishing, so this activity stays alive and
     * stays registered on the bus.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    /**
     * Left empty; this activity registers with the bus in afterView and unregisters in finish or
     * onDestroy.
     */
    @Override
    protected void unregister() {

    }

    @Override
    protected void register() {

    }

    /**
     * Otto handler for WeChat share responses; only cancel, common error and success show a toast,
     * and any other code shows nothing.
     */
    @Subscribe
    public void NotifyUI(SendMessageToWX.Resp response){
        switch(response.errCode){
            case SendMessageToWX.Resp.ErrCode.ERR_USER_CANCEL:
                AndroidTool.showToast(this,R.string.share_cancel);
                break;
            case SendMessageToWX.Resp.ErrCode.ERR_COMM:
                AndroidTool.showToast(this,R.string.share_error);
                break;
            case SendMessageToWX.Resp.ErrCode.ERR_OK:
                AndroidTool.showToast(this,R.string.share_success);
                break;
        }
    }

    @Override
    public void finish() {
        // Unregistering here is what lets onDestroy skip its own unregister while isFinishing is
        // true.
        ottoBus.unregister(this);
        super.finish();
    }

    /**
     * When nobody is logged in the count is 0 and the SDK is not queried.
     */
    public void initMessageCount() {
        if(pre.userId().get() > 0){
            int unreadNum = NIMClient.getService(MsgService.class).getTotalUnreadCount();
            setCount(unreadNum);
        } else {
            setCount(0);
        }
    }

    /**
     * Runs on the UI thread because the observer may call it from elsewhere. Login is checked
     * again so the dot cannot appear for a count left over from a logout.
     */
    @UiThread
    public void setCount(int count) {
        if(pre.userId().get() > 0 && count > 0){
            view_message.setVisibility(View.VISIBLE);
        } else {
            view_message.setVisibility(View.GONE);
        }
    }

    /**
     * A number set by onNewIntent takes precedence; the clipboard is read only while orderNo is
     * empty. Example: clipboard text "...?orderNo=abc&x=1" is cut after "orderNo=", whose length
     * is 8, to give "abc&x=1", then at the first "&" to give "abc", and decrypt then URL-decodes
     * and Base64-decodes that.
     */
    private void checkInvite() {
        if (StringUtils.isEmpty(orderNo) && clipboardManager.getPrimaryClip() != null && clipboardManager.getPrimaryClip().getItemCount() > 0 ) {
            if(clipboardManager.getPrimaryClip().getItemAt(0).getText() != null) {
                orderNo = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
                if(!StringUtils.isEmpty(orderNo)  && orderNo.contains("orderNo")){
                    orderNo = orderNo.substring(orderNo.indexOf("orderNo=") + 8, orderNo.length());
                    if(orderNo.contains("&")){
                        orderNo = orderNo.substring(0,orderNo.indexOf("&"));
                    }
                    orderNo = decrypt();
                    // The clipboard is emptied after a match so the same link is not processed
                    // again on every resume.
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(null, ""));
                } else {
                    // Clipboard text without the marker leaves no number to act on.
                    orderNo = "";
                }
            }
        }

        // A logged-in user, or an empty number, leads straight to a fetch when a number exists. A
        // logged-out user with a number is sent to login with request code 1003.
        if(pre.userId().get() > 0 || StringUtils.isEmpty(orderNo)){
            if(!StringUtils.isEmpty(orderNo)){
                getOrderDetail(orderNo);
            }
        } else {
            // kept for onLogin: orderNo is cleared below
            loginOrderNo = orderNo;
            LoginActivity_.intent(this).startForResult(1003);
        }
        // Cleared on every path, so only loginOrderNo carries a number past this call.
        orderNo = "";
    }

    /**
     * Only RESULT_OK replays the stored number; a cancelled login leaves it unused.
     */
    @OnActivityResult(1003)
    void onLogin(int result){
        if (result == RESULT_OK) {
            if (!StringUtils.isEmpty(loginOrderNo)) {
                getOrderDetail(loginOrderNo);
            }
        }
    }

    /**
     * Runs on a background thread and sets the userId header on the shared client before the
     * request.
     */
    @Background
    void getOrderDetail(String orderNo){
        myRestClient.setHeader("userId", ""+pre.userId().get());
        afterGetOrderDetail(myRestClient.getOrderInfoByOrderNo(orderNo));
    }

    @UiThread
    void afterGetOrderDetail(BaseModelJson<OrderItem> result){
        AndroidTool.dismissLoadDialog();
        // Opens the invite screen only for status 1 and an order whose userId differs from the
        // local id as text, so the user's own order shows nothing.
        if(result != null && result.getStatus() == 1 && !(""+pre.userId().get()).equals(result.getData().getUserId())){
            FriendInviteActivity_.intent(this).orderItem(result.getData()).start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // checkInvite also runs in afterView, and this call picks up numbers that arrive while the
        // activity lives on, through onNewIntent or the clipboard.
        checkInvite();
    }

    @Override
    protected void onDestroy() {
        // Passing false removes the same observer instances that initService registered.
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeCustomNotification(customNotificationObserver, false);
        service.observeRecentContact(recentContactObserver, false);
        // Destroyed without finish, as when a configuration change recreates the screen: finish
        // has not unregistered it.
        if (!isFinishing()) {
            ottoBus.unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Overwrites orderNo with its URL-decoded form and returns the Base64-decoded bytes as a
     * platform-default string. Any exception is printed and gives "", which checkInvite then
     * treats as no number.
     */
    private String decrypt() {
        String decryptStr = "";
        try {
            orderNo = URLDecoder.decode(orderNo, "UTF-8");
            decryptStr = new String(Base64Utils.decodeFromString(orderNo));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return decryptStr;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored for the onResume that follows; a missing extra leaves orderNo null, and
        // checkInvite then falls back to the clipboard.
        orderNo = intent.getStringExtra("orderNo");
    }

    @Background
    void checkUpdate(){
        afterCheckUpdate(myRestClient.checkUpdate());
    }

    @UiThread
    void afterCheckUpdate(BaseModelJson<AppUpdate> result){
        if(result != null && result.getStatus() == 1 && result.getData().getVersion() > pre.verCode().get()){
            updateNotice(result.getData().getUrl());
        }
    }

    /**
     * The confirm button opens the URL with ACTION_VIEW, and cancel just closes the dialog.
     */
    void updateNotice(final String url){
        new AlertDialog.Builder(this)
                .setTitle(R.string.notice)
                .setMessage(R.string.notice_upload_content)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .setCancelable(true)
                .create()
                .show();
    }

    /**
     * The QQ and Qzone results both go to the same qZoneShareListener on myBackgroundTask.
     */
    @OnActivityResult(REQUEST_CODE_QQ_SHARE)
    void onQQShareResult(int resultCode, Intent data) {
        Tencent.onActivityResultData(REQUEST_CODE_QQ_SHARE, resultCode, data, myBackgroundTask.qZoneShareListener);
    }

    @OnActivityResult(REQUEST_CODE_QZONE_SHARE)
    void onQZoneShareResult(int resultCode, Intent data) {
        Tencent.onActivityResultData(REQUEST_CODE_QZONE_SHARE, resultCode, data, myBackgroundTask.qZoneShareListener);
    }



}
