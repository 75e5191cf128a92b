/*
 * User-centre screen. It shows the user's name and avatar when logged in (userId above 0), or
 * defaults when not. setData runs on every onResume, so changes made in the profile or settings
 * screens appear on return. The settings, profile and coupon entries need a login. When logged
 * out, each opens LoginActivity with its own request code (4323, 4322, 4320), and on result 1234
 * the screen first asked for is opened. Sharing goes through a bottom-sheet dialog, and Tencent
 * share results are reported to qZoneShareListener.
 */
package com.calnoza.photography.activities;

import android.content.Intent;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.customview.CustomBottomSheetDialog;
import com.calnoza.photography.glide.MyGlide;
import com.calnoza.photography.glide.progress.GlideOptions;
import com.calnoza.photography.model.UserInfo;
import com.calnoza.photography.rest.MyBackgroundTask;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.StatisticsTool;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.springframework.util.StringUtils;

@EActivity(R.layout.activity_mine)
public class MineActivity extends BaseActivity {
    @Bean
    CustomBottomSheetDialog shareBottomSheetDialog;
    @ViewById
    Toolbar toolbar;
    @ViewById
    ImageView img_avatar;
    @ViewById
    TextView txt_pro;
    @ViewById
    CollapsingToolbarLayout collapsing_toolbar;
    @Bean
    MyBackgroundTask myBackgroundTask;

    /**
     * One listener serves shareToQQ, shareToQzone and the result forwarded in onQQShareResult.
     * Each callback only shows a toast.
     */
    public IUiListener qZoneShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            AndroidTool.showToast(MineActivity.this, R.string.cancel);
        }

        @Override
        public void onError(UiError e) {
            AndroidTool.showToast(MineActivity.this, R.string.share_error);
        }

        @Override
        public void onComplete(Object response) {
            AndroidTool.showToast(MineActivity.this, R.string.share_success);
        }
    };

    @Override
    public void afterBaseView() {
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        setShare();
    }

    @Click
    void txt_advanced_customization() {
        SpecialRequirementActivity_.intent(MineActivity.this).start();
    }

    @Click
    void txt_recommend_calnoza() {
        shareBottomSheetDialog.show();
    }

    private void setShare() {
        // The item's dictId picks the channel. Ids 1 and 2 both call createWxShare, with first
        // argument 1 and 3. Unknown ids do nothing, and the dialog is dismissed in every case.
        shareBottomSheetDialog.setOnItemClickListener((viewHolder, obj, position) -> {
            String shareURL = "http://api.photo-share.example/toc/wechat/shareApp.html";
            String shareTitle = getString(R.string.share_title);
            String shareContent = getString(R.string.share_content);
            // 1: WeChat friend, 2: WeChat moments, 3: QQ, 4: QZone
            switch (obj.getDictId()) {
                case 1:
                    myBackgroundTask.createWxShare(1, shareURL, shareTitle, shareContent, null, true);
                    break;
                case 2:
                    myBackgroundTask.createWxShare(3, shareURL, shareTitle, shareContent, null, true);
                    break;
                case 3:
                    myBackgroundTask.shareToQQ(this, qZoneShareListener, shareURL, shareTitle, shareContent, null, true);
                    break;
                case 4:
                    myBackgroundTask.shareToQzone(this, qZoneShareListener, shareURL, shareTitle, shareContent, null);
                    break;
                default:
                    break;
            }
            shareBottomSheetDialog.dismiss();
        });
        shareBottomSheetDialog.setData(null, 0);
    }

    /**
     * Request 1000 comes from both SettingActivity and ProfileActivity. Result 6666 sends the user
     * to SuggestLoginActivity and closes this screen. Any other result code, including a cancel,
     * sets 3334 as this screen's result.
     */
    @OnActivityResult(1000)
    void onAvatarChanged(int resultCode) {
        if (6666 == resultCode) {
            SuggestLoginActivity_.intent(this).start();
            finish();
        } else {
            setResult(3334);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setData();
    }

    @Click
    void txt_setting() {
        StatisticsTool.onEvent(this, "UserCenterSettingClickCount");
        // A logged-out user goes to login with 4323. onLoginResultThree then opens settings only
        // on result 1234.
        if (pre.userId().get() > 0) {
            SettingActivity_.intent(MineActivity.this).startForResult(1000);
        } else {
            LoginActivity_.intent(this).startForResult(4323);
        }
    }

    @Click
    void img_info() {
        if (pre.userId().get() > 0) {
            StatisticsTool.onEvent(this, "UserCenterUserHeadClickCount");
            ProfileActivity_.intent(this).startForResult(1000);
        } else {
            StatisticsTool.onEvent(this, "UserCenterLoginClickCount");
            LoginActivity_.intent(this).startForResult(4322);
        }
    }

    @Click
    void txt_my_coupon() {
        StatisticsTool.onEvent(this, "UserCenterCouponClickCount");
        if (pre.userId().get() > 0) {
            // Coupons open without a request code, so nothing comes back from that screen.
            CouponActivity_.intent(this).witchMethod("my_coupon").start();
        } else {
            LoginActivity_.intent(this).startForResult(4320);
        }
    }

    @OnActivityResult(4320)
    void onLoginResult(int resultCode) {
        // Result 1234 reopens the coupon screen the user first tapped. Any other result leaves
        // this screen as it is.
        if (1234 == resultCode) {
            CouponActivity_.intent(this).witchMethod("my_coupon").start();
        }
    }

    @OnActivityResult(4322)
    void onLoginResultTwo(int resultCode) {
        if (1234 == resultCode) {
            ProfileActivity_.intent(this).startForResult(1000);
        }
    }

    @OnActivityResult(4323)
    void onLoginResultThree(int resultCode) {
        if (1234 == resultCode) {
            SettingActivity_.intent(MineActivity.this).startForResult(1000);
        }
    }

    private void setData() {
        // Logged-in state is only pref userId above 0, and the user record is then read from
        // userInfoDao by that id.
        if (pre.userId().get() > 0) {
            UserInfo userInfo = userInfoDao.getUser(pre.userId().get());
            collapsing_toolbar.setTitle(userInfo.getUserName());
            txt_pro.setVisibility(View.VISIBLE);
            // The avatar URL comes from preferences, not from userInfo. An empty one shows
            // default_avatar without a load.
            if (!StringUtils.isEmpty(pre.avatar().get())) {
                MyGlide.create(img_avatar).load(pre.avatar().get(), "?x-oss-process=image/resize,h_70", GlideOptions.circleCropTransform().placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar));
            } else {
                img_avatar.setImageResource(R.mipmap.default_avatar);
            }
        } else {
            collapsing_toolbar.setTitle(getString(R.string.app_name_login));
            img_avatar.setImageResource(R.mipmap.default_avatar);
            // INVISIBLE hides txt_pro but keeps its space in the layout.
            txt_pro.setVisibility(View.INVISIBLE);
        }
    }

    @OnActivityResult(10103)
    void onQQShareResult(int resultCode, Intent data) {
        // The request code, result and data go to the Tencent SDK, which calls back into
        // qZoneShareListener.
        Tencent.onActivityResultData(10103, resultCode, data, qZoneShareListener);
    }
}
