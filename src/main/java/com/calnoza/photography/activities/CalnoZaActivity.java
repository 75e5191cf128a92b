/*
 * Full-screen-capable video player for one CalnoZaDescribe item that arrives as an extra.
 * afterView loads the item's cover and video URL into the player. Rotating to landscape switches
 * the player to full screen, and back while full screen requests portrait instead of closing.
 * onPause and onResume share the isStart flag so a video resumes only if it was playing when
 * paused. finish releases the player and unregisters from the bus before closing.
 */
package com.calnoza.photography.activities;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager;

import com.calnoza.photography.R;
import com.calnoza.photography.customview.CustomVideoView;
import com.calnoza.photography.model.CalnoZaDescribe;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_calnoza)
public class CalnoZaActivity extends BaseActivity {
    @ViewById
    CustomVideoView video_play;
    @Extra
    CalnoZaDescribe calnoZaDescribe;
    /**
     * Set only when onPause interrupted active playback; read and then cleared by onResume.
     */
    boolean isStart;

    @Override
    protected void afterView() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);//解锁时显示锁屏上得Activity
        video_play.setThumbnail(calnoZaDescribe.getCoverUrl());
        video_play.setUp(calnoZaDescribe.getVideoUrl(), true);
    }

    @Click
    void img_close() {
        finish();
    }

    @Override
    public void onBackPressed() {
        if (video_play.isFull()) {
            // While the player is full screen, back requests portrait instead of leaving the
            // screen.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Any configuration change that is not landscape, portrait included, puts the player
            // back into normal screen.
            video_play.setFullScreen(this);
        } else {
            video_play.setNormalScreen(this);
        }
    }

    @Override
    public void finish() {
        // The player is released before the field is nulled, so a later onPause or onResume sees
        // null and skips it.
        if (video_play != null) {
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
        // Cleared on every resume, so a later resume with no interrupted playback does not restart
        // the video.
        isStart = false;
    }
}
