/*
 * Runs the splash screen. It makes the status bar transparent and fullscreen, and when the
 * installed version code is newer than the stored one it re-enables the intro flags. It then shows
 * a permission notice dialog or goes straight to the runtime permission request. Once all four
 * permissions are granted, it initialises the storage directories and background data, and after
 * two seconds it opens either the intro page or the main screen.
 */
package com.calnoza.photography.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.calnoza.photography.R;
import com.calnoza.photography.rest.MyBackgroundTask;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.PathUtil;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@EActivity(R.layout.activity_welcome)
@RuntimePermissions
public class WelcomeActivity extends BaseActivity {
    @Bean MyBackgroundTask myBackgroundTask;
    int versionCode=0;
    private View decorView;
    @Override
    protected void afterView() {
        //透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Two listed device models get a layout-fullscreen window with dark status bar icons.
        // Every other model gets FLAG_FULLSCREEN plus no-limits layout.
        if("FS8016".equalsIgnoreCase(Build.MODEL)||"FS8010".equalsIgnoreCase(Build.MODEL)){
            // decorView is only assigned in this branch, and setLightStatusBar depends on it, so
            // it is only called here.
            decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            setLightStatusBar(true);
        }else{
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        // If the lookup fails, versionCode stays 0, which never exceeds a non-negative stored
        // code, so the flags below are left alone.
        try {
            versionCode= getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // For example, with stored code 5 and installed code 6, the intro and sweet flags are set
        // true and 6 is stored. On the next launch 6 > 6 is false, so nothing is reset.
        if(versionCode>pre.verCode().get()){
            pre.isShowIndexPage().put(true);
            pre.isShowSweet().put(true);
            pre.verCode().put(versionCode);
        }
        // When the tip flag is set, the permission request waits for the dialog's agree button.
        if(pre.isShowTip().get()){
            tip();
        }else{
            WelcomeActivityPermissionsDispatcher.checkPermissionsWithCheck(WelcomeActivity.this);
        }
    }
    /**
     * Sets or clears only the light-status-bar bit and keeps every other visibility flag as it
     * was.
     */
    private void setLightStatusBar(boolean enable) {
        //        设置状态栏字体颜色
        int oldSystemUiVisibility = decorView.getSystemUiVisibility();
        int newSystemUiVisibility = oldSystemUiVisibility;
        if (enable) {
            newSystemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            newSystemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(newSystemUiVisibility);
    }
    /**
     * Reached only when all four permissions are held, through the dispatcher. The directories are
     * initialised before background data loads and before the delayed start.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO,Manifest.permission.CAMERA})
    void checkPermissions() {
        PathUtil.getInstance().initDirs("leo", "lu", this);
        myBackgroundTask.initData();
        start();
    }
    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO,Manifest.permission.CAMERA})
    void onPermissionDenied(){
        AndroidTool.showToast(this,R.string.use_write_read);
    }
    /**
     * Forwards the result so the dispatcher can call checkPermissions or onPermissionDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WelcomeActivityPermissionsDispatcher.onRequestPermissionsResult(WelcomeActivity.this, requestCode, grantResults);
    }
    /**
     * The 2000 ms delay keeps the splash visible for two seconds. The intro route also plays a
     * slide-in transition.
     */
    @UiThread(delay = 2000)
    void start(){
        if(pre.isShowIndexPage().get()){
            IndexActivity_.intent(WelcomeActivity.this).start();
            WelcomeActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
        }else{
            MainActivity_.intent(this).start();
        }
    }
    /**
     * The agree button sits in the negative slot and triggers the permission request. isShowTip is
     * saved as the inverse of the checkbox, so ticking it hides the notice on later launches. The
     * other button closes the activity.
     */
    private void tip(){
        View view=layoutInflater.inflate(R.layout.permission_notice, null);
        CheckBox checkBox=(CheckBox)view.findViewById(R.id.cb_never_notice);
        AlertDialog.Builder adb=new AlertDialog.Builder(WelcomeActivity.this);
        adb.setView(view).setNegativeButton(R.string.agree, (dialog, which) -> {
            WelcomeActivityPermissionsDispatcher.checkPermissionsWithCheck(WelcomeActivity.this);
            pre.isShowTip().put(!checkBox.isChecked());
        }).setPositiveButton(R.string.order_attention_service_cancel, (dialog, which) -> finish()).show();
    }
}
