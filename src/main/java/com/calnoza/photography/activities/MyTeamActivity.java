/*
 * Extends a team chat screen with order features: a one-time tooltip on the right header control,
 * a popup of sample versions opened from the chat, and a route to the order's material manager or
 * cloud screen. It listens on the event bus for a chosen sample version, which it writes into the
 * input box as a mention. It also listens for "order_inspect", after which uploads are refused and
 * the popup closes. The order number and material type are fetched from the server on first use,
 * keyed by the session id.
 */
package com.calnoza.photography.activities;

import com.calnoza.photography.R;
import com.calnoza.photography.customview.SimpleFilmPopupWindow;
import com.calnoza.photography.listener.OttoBus;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.HistoryFilm;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;
import com.netease.nim.uikit.session.activity.TeamMessageActivity;
import com.squareup.otto.Subscribe;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.StringUtils;

@EActivity
public class MyTeamActivity extends TeamMessageActivity {

    @ColorRes
    int white;
    @Bean
    MyErrorHandler myErrorHandler;
    @RestService
    MyRestClient myRestClient;
    /**
     * Empty until the first successful fetch in getOrderNoAndEditorInfo, then reused by
     * startPickPhoto.
     */
    String orderNo;
    String orderMaterialType;
    @Pref
    MyPrefs_ pre;

    Tooltip.TooltipView tooltipView;
    @StringRes
    String your_all_order;
    @Bean
    OttoBus ottoBus;
    @Bean
    SimpleFilmPopupWindow simpleFilmPopupWindow;
    /**
     * Starts false and is set true only by the "order_inspect" event; it then stays set for this
     * instance, blocking uploads and being passed to the popup.
     */
    boolean isAcceptSample;

    @AfterViews
    void afterView() {
        // Registered here and unregistered in finish, or in onDestroy when destroyed without
        // finish.
        ottoBus.register(this);
        // The tip is shown only while the preference flag is still true; onClick clears it.
        if (pre.isShowChatTip().get() ){
            showTips();
        }
    }

    /**
     * Runs on the UI thread 2000 ms after the call; the created view is stored so onClick can hide
     * it.
     */
    @UiThread(delay = 2000)
    void showTips(){
        // create a builder
        final Tooltip.Builder builder = new Tooltip.Builder(101)
                .anchor(txt_right , Tooltip.Gravity.BOTTOM)
                .closePolicy(Tooltip.ClosePolicy.TOUCH_NONE , 100000)
                .activateDelay(1000)
                .text(your_all_order)
                .maxWidth(1500)
                .withArrow(true).withStyleId(R.style.ToolTipLayoutCustomStyle)
                .withOverlay(true)
                .floatingAnimation(Tooltip.AnimationBuilder.DEFAULT);

        // create the tooltip
        tooltipView = Tooltip.make(this, builder.build());
        // show it
        tooltipView.show();

    }

    @Override
    public void onClick(String sessionId) {
        // The first click while the tip is enabled hides the tooltip if it exists and turns the
        // flag off, so afterView no longer shows it on later visits.
        if (pre.isShowChatTip().get()){
            if (tooltipView != null) {
                tooltipView.hide();
            }
            pre.isShowChatTip().put(false);
        }
        // The popup is shown on the window's root view and told whether the sample has been
        // accepted.
        simpleFilmPopupWindow.show(sessionId,getWindow().getDecorView(),isAcceptSample);
    }

    @Subscribe
    public void publishComment(HistoryFilm tag){
        simpleFilmPopupWindow.dismiss();
        // Puts a mention into the chat input; a sample version of 3, for example, gives the text
        // "@V3".
        getFragment().getInputPanel().setMessageText("@"+"V"+tag.getSampleVersion());
    }

    @Override
    public void finish() {
        ottoBus.unregister(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Destroyed without finish, as when a configuration change recreates the screen: finish
        // has not unregistered it.
        if (!isFinishing()) {
            ottoBus.unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void toMaterialManager() {
        // The order number is fetched only while it is still empty; once stored, later calls go
        // straight to startPickPhoto.
        if (StringUtils.isEmpty(orderNo)) {
            AndroidTool.showLoadDialog(this);
            getOrderNoAndEditorInfo();
        } else {
            startPickPhoto();
        }
    }

    @Background
    void getOrderNoAndEditorInfo() {
        // Fetches on a background thread with the inherited session id and passes the result, null
        // included, to the UI-thread overload of the same name.
        getOrderNoAndEditorInfo(myRestClient.getOrderNoAndEditorInfo(sessionId));
    }

    @UiThread
    void getOrderNoAndEditorInfo(BaseModelJson<Map<String, String>> result) {
        AndroidTool.dismissLoadDialog();
        // A null result is reported as no network; status 1 stores both values and continues, and
        // any other status shows the server's error message.
        if (result == null) {
            AndroidTool.showToast(this, R.string.no_net);
        } else {
            if (result.getStatus() == 1) {
                orderNo = result.getData().get("orderNo");
                orderMaterialType = result.getData().get("orderMaterialType");
                startPickPhoto();
            } else {
                AndroidTool.showToast(this, result.getErrMsg());
            }
        }
    }

    private void startPickPhoto() {
        // Once the inspect event has arrived, uploads are refused with a toast.
        if (isAcceptSample){
            AndroidTool.showToast(this,R.string.can_not_upload);
            return;
        }
        OrderItem orderItem = new OrderItem();
        orderItem.setOrderNo(orderNo);
        // Any material type other than "1", null included, goes to the cloud screen.
        if ("1".equals(orderMaterialType)){
            //	资料集
            MaterialManagerActivity_.intent(this).orderItem(orderItem).start();
        }else{
            //	云端
            CloudActivity_.intent(this).orderItem(orderItem).start();
        }
    }

    @Subscribe
    public void inspect(String str){
        // Other string events on the bus are ignored here.
        if ("order_inspect".equals(str)){
            isAcceptSample = true;
            if (simpleFilmPopupWindow !=null && simpleFilmPopupWindow.isShowing() ){
                simpleFilmPopupWindow.dismiss();
            }
        }
    }
}
