/*
 * Review screen for one HistoryFilm sample passed as an extra. The sample video plays in a player
 * that goes full screen in landscape, pauses and resumes with the activity, and is released on
 * finish. The confirm-finished action first asks in a dialog. It then sends the order number,
 * sample id and user id on a background thread and handles the reply on the UI thread. Success
 * posts two bus events and closes; the other action posts the film itself on the bus and closes.
 */
package com.calnoza.photography.activities;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.calnoza.photography.R;
import com.calnoza.photography.customview.CustomVideoView;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.model.HistoryFilm;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_film_comment)
public class InspectFilmActivity extends BaseActivity {

    @Extra
    HistoryFilm historyFilm;
    @RestService
    MyRestClient myRestClient;
    @Bean
    MyErrorHandler myErrorHandler;

    @ViewById
    CustomVideoView video_play;
    @ViewById
    LinearLayout ll_ll;
    boolean isStart;

    @Override
    protected void afterView() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);//解锁时显示锁屏上得Activity
        // The error handler must be set before the first request from handleOrderSample.
        myRestClient.setRestErrorHandler(myErrorHandler);
        video_play.setThumbnail(historyFilm.getCoverPageUrl());
        video_play.setUp(historyFilm.getSampleUrl(), true);
        // ll_ll is hidden once the sample has been accepted and shown while it has not.
        ll_ll.setVisibility(historyFilm.isAcceptSample() ? View.GONE : View.VISIBLE);
    }

    @Click
    void inspect_film() {
        // The request runs only from the dialog's right button, after the dialog is dismissed; no
        // other listener is set, so closing the dialog any other way sends nothing.
        customDialog.setTitle(R.string.order_finished_title).setContent(R.string.order_finished_tip).setRightText(R.string.confirm_finished).setOnRightListener(v -> {
            customDialog.dismiss();
            handleOrderSample();
        }).createDialog();
        customDialog.show();
    }

    @Click
    void img_close() {
        finish();
    }

    @Click
    void txt_inspect() {
        // Posts the HistoryFilm object itself, so a bus subscriber for that type receives the film
        // being reviewed.
        ottoBus.post(historyFilm);
        finish();
    }

    /**
     * Runs off the UI thread because the REST call blocks, then hands the reply to
     * afterHandleOrderSample on the UI thread.
     */
    @Background
    void handleOrderSample() {
        Map<String, Object> map = new HashMap<>();
        map.put("orderNo", historyFilm.getOrderNo());
        map.put("sampleId", historyFilm.getSampleId());
        // The user id comes from stored preferences, not from the film.
        map.put("userId", pre.userId().get());
        afterHandleOrderSample(myRestClient.handleOrderSample(map));
    }

    @UiThread
    void afterHandleOrderSample(BaseModel baseModel) {
        AndroidTool.dismissLoadDialog();
        // A null reply shows the no-network toast, status 1 counts as success, and any other
        // status shows the server's error message.
        if (baseModel == null) {
            AndroidTool.showToast(this, R.string.no_net);
        } else if (baseModel.getStatus() == 1) {
            // Both events are posted before finish, because finish unregisters this activity from
            // the bus.
            ottoBus.post("order_inspect");
            ottoBus.post("refresh_data");
            finish();
        } else {
            AndroidTool.showToast(this, baseModel.getErrMsg());
        }
    }

    @Override
    public void onBackPressed() {
        if (video_play.isFull()) {
            // While the player is full screen, back requests portrait instead of leaving.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            video_play.setFullScreen(this);
        } else {
            video_play.setNormalScreen(this);
        }
    }

    @Override
    public void finish() {
        if (video_play != null) {
            // Released before the field is nulled, so onPause or onResume after finishing skip the
            // player.
            video_play.release(true);
        }
        video_play = null;
        ottoBus.unregister(this);
        super.finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (video_play != null && video_play.isPlaying()) {
            // Remembers that playback was interrupted, so onResume restarts only a video that was
            // actually playing.
            isStart = true;
            video_play.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (video_play != null && isStart) {
            video_play.play();
        }
        // Cleared on every resume, so an earlier pause cannot trigger playback later.
        isStart = false;
    }
}
