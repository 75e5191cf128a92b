/*
 * Sets up the shared injected services for each screen and keeps this screen registered on the
 * Otto bus only while it is resumed. It also reacts to connectivity broadcasts. Once views are
 * bound, baseAfterView reads the network status and then calls afterView, which by default
 * forwards to afterBaseView, so subclasses can hook in at either level. Each handled broadcast
 * rereads the status and posts an event on the bus. For status 0, and for status 2 when the
 * isCellular preference is off, it can cancel uploads on the application's upload controller and
 * show customDialog.
 */
package com.calnoza.photography.activities;

import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.calnoza.photography.MyApplication;
import com.calnoza.photography.R;
import com.calnoza.photography.customview.CustomDialog;
import com.calnoza.photography.dao.UserInfoDao;
import com.calnoza.photography.listener.OttoBus;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.tools.KeyboardUtils;
import com.calnoza.photography.tools.NetUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Shared paint that BaseUltimateRecyclerViewActivity recolors before each divider it adds.
     */
    protected Paint paint = new Paint();

    @SystemService protected LayoutInflater layoutInflater;
    @App            protected MyApplication app;
    @Bean
    protected OttoBus ottoBus;
    @Pref
    protected MyPrefs_ pre;
    @Bean
    protected CustomDialog customDialog;
    @Bean
    protected CustomDialog customUploadDialog;
    @Bean
    protected UserInfoDao userInfoDao;

    /**
     * Starts false, so the first connectivity broadcast only sets it to true and does nothing
     * else. The status-2 branch clears it again, so the broadcast after that one is skipped as
     * well.
     */
    boolean isVisible;

    /**
     * The view hook of the first generation of screens; screens of the second generation override
     * afterBaseView, which this calls.
     */
    protected void afterView() {
        afterBaseView();
    }

    protected void afterBaseView() {
    }

    @AfterViews
    protected void baseAfterView() {
        // Read before afterView so that subclass setup already sees the current status.
        currentNetType = NetUtils.getNetWorkStatus(this);
        afterView();
    }

    @Override
    protected void onPause() {
        // Unregistering before super.onPause and registering after super.onResume means this
        // screen's @Subscribe methods get bus events only while it is resumed.
        unregister();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        register();
    }

    protected void unregister() {
        ottoBus.unregister(this);
    }

    protected void register() {
        ottoBus.register(this);
    }

    @Override
    public void finish() {
        // The keyboard is hidden before super.finish runs.
        KeyboardUtils.hideSoftInput(this);
        super.finish();
    }

    /**
     * Holds the last value from NetUtils.getNetWorkStatus, and stays 0 until views are bound.
     */
    int currentNetType = 0;

    /**
     * 监听网络状态变化
     */
    @Receiver(actions = ConnectivityManager.CONNECTIVITY_ACTION)
    protected void netStateChange() {
        if (isVisible) {
            currentNetType = NetUtils.getNetWorkStatus(this);
            // With no dialog, the broadcast only updates currentNetType. Nothing is posted or
            // cancelled.
            if (customDialog == null) return;
            if (currentNetType == 0) {
                // Posts a boxed Integer, so only subscribers taking Integer receive it.
                ottoBus.post(currentNetType);
                app.ossCenterController.cancelAllUploadingTask();
                // Both buttons only dismiss, and the uploads stay cancelled.
                customDialog
                        .setTitle(R.string.notice)
                        .setContent("网络状态不可用请检查网络!")
                        .setOnRightListener(view -> customDialog.dismiss())
                        .setOnLeftListener(view -> customDialog.dismiss()).createDialog();
                customDialog.show();
            } else if (!pre.isCellular().get() &&currentNetType == 2) { // 手机网络
                isVisible = false;
                ottoBus.post(currentNetType);
                // Uploads are cancelled and the dialog shown only if a task is running. Otherwise
                // the status is just posted.
                if (app.ossCenterController.isUploadingTask()){
                    app.ossCenterController.cancelAllUploadingTask();
                    customDialog
                            .setTitle(R.string.notice)
                            .setContent("您目前正在移动网络状态，是否继续上传素材!")
                            .setOnRightListener(view -> {
                                // The right button restarts the paused tasks before closing. The
                                // left button only closes.
                                app.ossCenterController.restartAllPauseTask();
                                customDialog.dismiss();

                            })
                            .setOnLeftListener(view -> customDialog.dismiss()).createDialog();
                    customDialog.show();
                }
            } else {
                // Posts a String, so Integer subscribers never see the non-zero statuses handled
                // here.
                ottoBus.post("wifi网络状态!");
            }
        } else {
            isVisible = true;
        }
    }
}
